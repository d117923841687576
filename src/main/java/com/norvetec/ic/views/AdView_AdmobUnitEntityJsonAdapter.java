/*
 * Converts an AdView.AdmobUnitEntity to and from a JSON object with two string keys, "create" and
 * "bottom". A single Moshi String adapter, looked up in the constructor, reads and writes both
 * fields. fromJson collects the values in whatever key order they arrive before building the
 * entity. toJson routes through writeEntity, which always writes both keys, create first and then
 * bottom.
 */
package com.norvetec.ic.views;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.SetsKt;

public final class AdView_AdmobUnitEntityJsonAdapter extends JsonAdapter<AdView.AdmobUnitEntity> {

    /**
     * Index 0 matches "create" and index 1 matches "bottom"; these indexes must stay in step with
     * the branches in fromJson.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    public AdView_AdmobUnitEntityJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options names = JsonReader.Options.of("create", "bottom");
        Intrinsics.checkNotNullExpressionValue(names, "of(...)");
        this.options = names;
        // Requested under the name "create" but also used for "bottom", since both fields are
        // plain strings.
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "create");
        Intrinsics.checkNotNullExpressionValue(adapter, "adapter(...)");
        this.stringAdapter = adapter;
    }

    @Override
    public void toJson(JsonWriter writer, AdView.AdmobUnitEntity admobUnitEntity) throws IOException {
        writeEntity(writer, admobUnitEntity);
    }

    @Override
    public AdView.AdmobUnitEntity fromJson(JsonReader reader) throws JsonDataException, IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Either value stays null when its key is absent, and a repeated key keeps the last value
        // read.
        String create = null;
        String bottom = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index == -1) {
                // unknown key: skip its name and value
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                create = this.stringAdapter.fromJson(reader);
            } else if (index == 1) {
                bottom = this.stringAdapter.fromJson(reader);
            }
        }
        reader.endObject();
        return new AdView.AdmobUnitEntity(create, bottom);
    }

    public void writeEntity(JsonWriter writer, AdView.AdmobUnitEntity admobUnitEntity) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (admobUnitEntity == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("create");
        this.stringAdapter.toJson(writer, admobUnitEntity.getCreate());
        writer.name("bottom");
        this.stringAdapter.toJson(writer, admobUnitEntity.getBottom());
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 44 equals the final length: 21 for the prefix, 22 for the type name and 1 for
        // the parenthesis.
        String str = new StringBuilder(44).append("GeneratedJsonAdapter(").append("AdView.AdmobUnitEntity").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        return str;
    }
}
