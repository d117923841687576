/*
 * Converts an AdView.AdmobUnitDto to and from a JSON object holding a single "data" key, and hands
 * the nested value to a Moshi adapter for AdView.AdmobUnitEntity. The constructor builds the key
 * table and looks up the nested adapter once, and every later read and write reuses them. toJson
 * routes through writeDto.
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

public final class AdView_AdmobUnitDtoJsonAdapter extends JsonAdapter<AdView.AdmobUnitDto> {

    /**
     * Prepared name table for selectName: "data" is at index 0, so any other key gives -1.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<AdView.AdmobUnitEntity> entityAdapter;

    public AdView_AdmobUnitDtoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options names = JsonReader.Options.of("data");
        Intrinsics.checkNotNullExpressionValue(names, "of(...)");
        this.options = names;
        // Looked up once here so that every read and write of the nested object shares one
        // adapter; the empty set means no qualifier annotations.
        JsonAdapter<AdView.AdmobUnitEntity> adapter = moshi.adapter(AdView.AdmobUnitEntity.class, SetsKt.emptySet(), "data");
        Intrinsics.checkNotNullExpressionValue(adapter, "adapter(...)");
        this.entityAdapter = adapter;
    }

    @Override
    public void toJson(JsonWriter writer, AdView.AdmobUnitDto admobUnitDto) throws IOException {
        writeDto(writer, admobUnitDto);
    }

    @Override
    public AdView.AdmobUnitDto fromJson(JsonReader reader) throws JsonDataException, IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Stays null if the object has no "data" key, and the DTO is then built with null; if the
        // key appears twice, the last value read is kept.
        AdView.AdmobUnitEntity admobUnitEntity = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index == -1) {
                // unknown key: skip its name and value
                reader.skipName();
                reader.skipValue();
            } else if (index == 0) {
                admobUnitEntity = this.entityAdapter.fromJson(reader);
            }
        }
        reader.endObject();
        return new AdView.AdmobUnitDto(admobUnitEntity);
    }

    public void writeDto(JsonWriter writer, AdView.AdmobUnitDto admobUnitDto) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (admobUnitDto == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("data");
        this.entityAdapter.toJson(writer, admobUnitDto.getData());
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 41 is exactly the result length: 21 for the prefix, 19 for the type name and 1
        // for the closing parenthesis.
        String str = new StringBuilder(41).append("GeneratedJsonAdapter(").append("AdView.AdmobUnitDto").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        return str;
    }
}
