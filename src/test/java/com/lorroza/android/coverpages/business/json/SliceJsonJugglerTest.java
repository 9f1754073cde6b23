/*
 * Round-trips slices through SliceJsonJuggler, checking what is left out of the JSON and that the
 * slice read back equals the one written.
 */
package com.lorroza.android.coverpages.business.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.SocialIconsSliceContent;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;

import org.json.JSONObject;
import org.junit.Test;
import com.lorroza.android.coverpages.AppTest;

import java.util.Collections;


public class SliceJsonJugglerTest extends AppTest {

    @Test
    public void headingSurvivesRoundTripAndUnsetFieldsStayOut() throws Exception {
        // Built with an empty id and zero values, the slice is expected to produce JSON with no id
        // or createdOn key.
        Slice heading = new Slice("", SliceType.HEADING, false, "slide-1", "", 0, 0,
                new TextSliceContent("Hello"));

        JSONObject json = SliceJsonJuggler.toJson(heading);

        assertFalse(json.has("id"));
        assertFalse(json.has("createdOn"));
        // The content kind is written as a _type tag inside the content object.
        assertEquals("Heading", json.getJSONObject("content").getString("_type"));
        // The text form is reparsed and compared with equals, so the slice read back must equal
        // the original in every field that equals compares.
        assertEquals(heading, SliceJsonJuggler.fromJson(new JSONObject(json.toString())));
    }

    @Test
    public void socialAccountsAndAHiddenDisplaySurviveRoundTrip() throws Exception {
        SocialAccount account = new SocialAccount();
        account.profileUrl = "https://twitter.com/alan";
        account.iconEnabled = true;
        account.serviceProvider = OAuthServiceProvider.TWITTER;
        Slice social = new Slice("", SliceType.SOCIAL_ICONS, false, "slide-1", "", 0, 0,
                new SocialIconsSliceContent(Collections.singletonList(account), false));

        Slice read = SliceJsonJuggler.fromJson(new JSONObject(SliceJsonJuggler.toJson(social).toString()));

        SocialIconsSliceContent content = (SocialIconsSliceContent) read.sliceContent;
        // The list comparison goes through SocialAccount equality, so the account read back must
        // equal the one written.
        assertEquals(Collections.singletonList(account), content.socialAccounts);
        // display was built as false and must still be false after the round trip.
        assertFalse(content.display);
    }
}
