/*
 * Reads and writes MoreIconPackEntity as a JSON object with the string keys packageName, title,
 * developer and imageUrl. The constructor prepares a name lookup table and one string adapter that
 * all four fields share. fromJson matches each incoming name to its index in that table and fills
 * the matching local variable. writeEntity emits the keys in the same fixed order from the
 * entity's getters. Unknown keys are skipped, and missing keys leave their field null.
 */
package com.norvetec.ic.presentation.iconpack.more;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.SetsKt;

public final class MoreIconPackEntityJsonAdapter extends JsonAdapter {

    private final JsonReader.Options options;

    private final JsonAdapter stringAdapter;

    public MoreIconPackEntityJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        // This order fixes the selectName indices 0 to 3 used by the switch in fromJson, so
        // reordering the names without reordering the cases would put values into the wrong
        // fields.
        JsonReader.Options options = JsonReader.Options.of(
                "packageName", "title", "developer", "imageUrl");
        Intrinsics.checkNotNullExpressionValue(options, "of(...)");
        this.options = options;

        // One adapter serves all four fields because they all have type String.
        JsonAdapter adapter = moshi.adapter(
                String.class, SetsKt.emptySet(), "packageName");
        Intrinsics.checkNotNullExpressionValue(adapter, "adapter(...)");
        this.stringAdapter = adapter;
    }

    @Override
    public MoreIconPackEntity fromJson(JsonReader reader) throws JsonDataException, IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");

        reader.beginObject();

        String packageName = null;
        String title = null;
        String developer = null;
        String imageUrl = null;
        // If a key appears twice, the later value overwrites the earlier one, since each case only
        // assigns.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    // Unknown name: skip it together with its value
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    packageName = (String) this.stringAdapter.fromJson(reader);
                    break;
                case 1:
                    title = (String) this.stringAdapter.fromJson(reader);
                    break;
                case 2:
                    developer = (String) this.stringAdapter.fromJson(reader);
                    break;
                case 3:
                    imageUrl = (String) this.stringAdapter.fromJson(reader);
                    break;
            }
        }
        reader.endObject();

        // No field is required, so an empty object {} yields an entity whose four fields are all
        // null.
        return new MoreIconPackEntity(packageName, title, developer, imageUrl);
    }

    @Override
    public void toJson(JsonWriter writer, Object value_) throws IOException {
        writeEntity(writer, (MoreIconPackEntity) value_);
    }

    /**
     * The null check runs before anything is written, so a null entity leaves the writer
     * untouched.
     */
    public void writeEntity(JsonWriter writer, MoreIconPackEntity value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }

        writer.beginObject();
        writer.name("packageName");
        this.stringAdapter.toJson(writer, value_.getPackageName());
        writer.name("title");
        this.stringAdapter.toJson(writer, value_.getTitle());
        writer.name("developer");
        this.stringAdapter.toJson(writer, value_.getDeveloper());
        writer.name("imageUrl");
        this.stringAdapter.toJson(writer, value_.getImageUrl());
        writer.endObject();
    }

    @Override
    public String toString() {
        // The capacity of 40 equals 21 + 18 + 1, the lengths of the three appended parts.
        String string = new StringBuilder(40).append("GeneratedJsonAdapter(").append("MoreIconPackEntity").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
