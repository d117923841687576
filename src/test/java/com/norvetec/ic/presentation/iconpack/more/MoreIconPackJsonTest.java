/*
 * Parses a sample store response with Moshi's reflective adapter into MoreIconPackDto and checks
 * its MoreIconPackEntity items. The unknown extra and page fields must be skipped without error,
 * and an entry holding only a title must still parse, leaving packageName null.
 */
package com.norvetec.ic.presentation.iconpack.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.Moshi;

import org.junit.Test;

public class MoreIconPackJsonTest {
    @Test
    public void readsTheIconPackList() throws Exception {
        String json = "{\"data\":[{\"packageName\":\"com.example.pack\",\"title\":\"Pack\",\"developer\":\"Dev\","
                + "\"imageUrl\":\"http://127.0.0.1/p.png\",\"extra\":[1,2]},{\"title\":\"Only title\"}],\"page\":1}";
        MoreIconPackDto dto = new Moshi.Builder().build().adapter(MoreIconPackDto.class).fromJson(json);

        assertEquals(2, dto.getData().size());
        MoreIconPackEntity first = dto.getData().get(0);
        assertEquals("com.example.pack", first.getPackageName());
        assertEquals("Pack", first.getTitle());
        assertEquals("Dev", first.getDeveloper());
        assertEquals("http://127.0.0.1/p.png", first.getImageUrl());
        assertNull(dto.getData().get(1).getPackageName());
    }
}
