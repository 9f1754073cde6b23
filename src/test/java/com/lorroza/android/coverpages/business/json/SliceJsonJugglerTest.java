package com.lorroza.android.coverpages.business.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;

import org.json.JSONObject;
import org.junit.Test;
import com.lorroza.android.coverpages.AppTest;


public class SliceJsonJugglerTest extends AppTest {

    @Test
    public void headingSurvivesRoundTripAndUnsetFieldsStayOut() throws Exception {
        Slice heading = new Slice("", SliceType.HEADING, false, "slide-1", "", 0, 0,
                new TextSliceContent("Hello"));

        JSONObject json = SliceJsonJuggler.toJson(heading);

        assertFalse(json.has("id"));
        assertFalse(json.has("createdOn"));
        assertEquals("Heading", json.getJSONObject("content").getString("_type"));
        assertEquals(heading, SliceJsonJuggler.fromJson(new JSONObject(json.toString())));
    }
}
