package com.norvetec.ic.presentation.iconpack.more;

import B5.l_2;

import D4.f_2;
import D4.i_2;
import D4.k_2;
import D4.o_2;
import D4.r_2;
import D4.u_2;

import java.io.EOFException;
import java.util.List;

import n5.K_2;

public final class MoreIconPackDtoJsonAdapter extends f_2 {

    private final k_2.a_2 options;

    private final f_2 dataAdapter;

    public MoreIconPackDtoJsonAdapter(r_2 moshi) {
        l_2.f(moshi, "moshi");

        // Option index 0 is "data" and the switch below relies on that position, so new names must
        // be appended and given matching cases.
        k_2.a_2 options = k_2.a_2.a("data");
        l_2.e(options, "of(...)");
        this.options = options;

        f_2 adapter = moshi.f(
                u_2.j(List.class, MoreIconPackEntity.class), K_2.d(), "data");
        l_2.e(adapter, "adapter(...)");
        this.dataAdapter = adapter;
    }

    @Override
    public MoreIconPackDto b(k_2 reader) throws i_2, EOFException {
        l_2.f(reader, "reader");

        reader.d();
        // Stays null if "data" never appears. If "data" is repeated, the last value read is kept.
        List<MoreIconPackEntity> data = null;
        while (reader.o()) {
            switch (reader.i0(this.options)) {
                case -1:
                    // Unknown name: skip it together with its value
                    reader.x0();
                    reader.G0();
                    break;
                case 0:
                    data = (List<MoreIconPackEntity>) this.dataAdapter.b(reader);
                    break;
            }
        }
        reader.h();

        return new MoreIconPackDto(data);
    }

    @Override
    public void f(o_2 writer, Object value_) {
        writeDto(writer, (MoreIconPackDto) value_);
    }

    public void writeDto(o_2 writer, MoreIconPackDto value_) {
        l_2.f(writer, "writer");
        // A null DTO is rejected here. Nullable values need the wrapped adapter named in the
        // message.
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.d();
        writer.A("data");
        this.dataAdapter.f(writer, value_.getData());
        writer.n();
    }

    @Override
    public String toString() {
        // Capacity 37 fits the result exactly: 21 chars for "GeneratedJsonAdapter(", 15 for the
        // class name, 1 for ')'.
        String string = new StringBuilder(37).append("GeneratedJsonAdapter(").append("MoreIconPackDto").append(')').toString();
        l_2.e(string, "toString(...)");
        return string;
    }
}
