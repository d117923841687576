package com.norvetec.ic.presentation.iconpack.more;

import B5.l_2;

import D4.f_2;
import D4.i_2;
import D4.k_2;
import D4.o_2;
import D4.r_2;

import java.io.EOFException;

import n5.K_2;

public final class MoreIconPackEntityJsonAdapter extends f_2 {

    private final k_2.a_2 options;

    /**
     * One String adapter serves all four fields, since every field is a String.
     */
    private final f_2 stringAdapter;

    public MoreIconPackEntityJsonAdapter(r_2 moshi) {
        l_2.f(moshi, "moshi");

        // Indices 0 to 3 follow this order and match the switch cases. Reordering the names
        // without renumbering the cases would put values into the wrong fields.
        k_2.a_2 options = k_2.a_2.a(
                "packageName", "title", "developer", "imageUrl");
        l_2.e(options, "of(...)");
        this.options = options;

        f_2 adapter = moshi.f(
                String.class, K_2.d(), "packageName");
        l_2.e(adapter, "adapter(...)");
        this.stringAdapter = adapter;
    }

    @Override
    public MoreIconPackEntity b(k_2 reader) throws i_2, EOFException {
        l_2.f(reader, "reader");

        reader.d();

        // A key absent from the JSON leaves its field null. If a key is repeated, the last value
        // read is kept.
        String packageName = null;
        String title = null;
        String developer = null;
        String imageUrl = null;
        while (reader.o()) {
            switch (reader.i0(this.options)) {
                case -1:
                    // Unknown name: skip it together with its value
                    reader.x0();
                    reader.G0();
                    break;
                case 0:
                    packageName = (String) this.stringAdapter.b(reader);
                    break;
                case 1:
                    title = (String) this.stringAdapter.b(reader);
                    break;
                case 2:
                    developer = (String) this.stringAdapter.b(reader);
                    break;
                case 3:
                    imageUrl = (String) this.stringAdapter.b(reader);
                    break;
            }
        }
        reader.h();

        return new MoreIconPackEntity(packageName, title, developer, imageUrl);
    }

    @Override
    public void f(o_2 writer, Object value_) {
        writeEntity(writer, (MoreIconPackEntity) value_);
    }

    public void writeEntity(o_2 writer, MoreIconPackEntity value_) {
        l_2.f(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        // The four names are written in this fixed order for every entity, whatever their values.
        writer.d();
        writer.A("packageName");
        this.stringAdapter.f(writer, value_.getPackageName());
        writer.A("title");
        this.stringAdapter.f(writer, value_.getTitle());
        writer.A("developer");
        this.stringAdapter.f(writer, value_.getDeveloper());
        writer.A("imageUrl");
        this.stringAdapter.f(writer, value_.getImageUrl());
        writer.n();
    }

    @Override
    public String toString() {
        // Capacity 40 fits the result exactly: 21 + 18 + 1 chars.
        String string = new StringBuilder(40).append("GeneratedJsonAdapter(").append("MoreIconPackEntity").append(')').toString();
        l_2.e(string, "toString(...)");
        return string;
    }
}
