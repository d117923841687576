package com.norvetec.ic.presentation.iconpack.more;

import B5.l_2;

import D4.e_2;
import D4.g_2;

import java.util.List;

@g_2(generateAdapter = true)
public final class MoreIconPackDto {

    /**
     * May be null: the adapter passes null when the JSON has no "data" key.
     */
    private final List<MoreIconPackEntity> data;

    public MoreIconPackDto(@e_2(name = "data") List<MoreIconPackEntity> data) {
        this.data = data;
    }

    public final List<MoreIconPackEntity> getData() {
        return this.data;
    }

    public final MoreIconPackDto copy(@e_2(name = "data") List<MoreIconPackEntity> data) {
        return new MoreIconPackDto(data);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MoreIconPackDto)) return false;

        MoreIconPackDto dto = (MoreIconPackDto) other;
        if (!l_2.b(this.data, dto.data)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0 instead of throwing.
        return this.data == null ? 0 : this.data.hashCode();
    }

    @Override
    public String toString() {
        return "MoreIconPackDto(data=" + this.data + ")";
    }
}
