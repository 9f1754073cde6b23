/*
 * Exercises the domain helpers without the network: input checks in DomainUtils, JSON round trips
 * for contacts and purchased domains through the juggler classes, and reading a contact field
 * error out of an exception's message. Each test builds its input inline and asserts on the
 * converted or parsed result.
 */
package com.lorroza.android.coverpages.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.business.json.DomainContactJsonJuggler;
import com.lorroza.android.coverpages.business.json.PurchasedDomainJsonJuggler;
import com.lorroza.android.coverpages.external.CoverPageResponseParser;
import com.lorroza.android.coverpages.external.model.DomainContactError;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.util.DomainUtils;

import org.json.JSONObject;
import org.junit.Test;

public class DomainRulesTest extends AppTest {

    @Test
    public void identifiersAndQueriesAreChecked() {
        // The cases pin the edges: a four-letter name fails while a five-character one passes, a
        // space fails, and the 31-character string fails, so any change to the length or character
        // rules shows up here.
        assertTrue(DomainUtils.isValidIdentifier("alan5"));
        assertFalse(DomainUtils.isValidIdentifier("alan"));
        assertFalse(DomainUtils.isValidIdentifier("alan turing"));
        assertFalse(DomainUtils.isValidIdentifier("a234567890123456789012345678901"));
        assertTrue(DomainUtils.isValidDomainQuery("alanturing"));
        assertFalse(DomainUtils.isValidDomainQuery("https://"));
        assertFalse(DomainUtils.isValidDomainQuery("www."));
        assertTrue(DomainUtils.isSquarespaceDomain("alan.lorroza.com"));
        assertFalse(DomainUtils.isSquarespaceDomain("alan.com"));
    }

    @Test
    public void contactAndPurchasedDomainSurviveJsonRoundTrips() throws Exception {
        DomainContact contact = new DomainContact();
        contact.id = "c1";
        contact.firstName = "Alan";
        contact.phone = "212-555-0100";
        contact.country = "US";
        contact.defaultedData = true;
        // The contact is turned into text and reparsed, so the check covers the string form and
        // not just the in-memory JSONObject; defaultedData set to true must come back true.
        DomainContact back = DomainContactJsonJuggler.fromJson(new JSONObject(DomainContactJsonJuggler.toJson(contact).toString()));
        assertEquals("Alan", back.firstName);
        assertEquals("212-555-0100", back.phone);
        assertEquals("US", back.country);
        assertTrue(back.defaultedData);

        ManagedDomain domain = new ManagedDomain("d1", "site", "alanturing.com", 3, true, 1, false, true, true, false, false,
                true, false, false, 2, ManagedDomain.DomainSubscriptionState.ACTIVE, "20", "basic", 3, 0, 0);
        ManagedDomain domainBack = PurchasedDomainJsonJuggler.fromJson(PurchasedDomainJsonJuggler.toJson(domain));
        assertEquals("alanturing.com", domainBack.name);
        assertTrue(domainBack.autoRenew);
        assertEquals(ManagedDomain.DomainSubscriptionState.ACTIVE, domainBack.subscriptionState);
    }

    @Test
    public void contactErrorsAreReadFromTheServersMessage() {
        // The message carries the status and a body of single-quoted JSON, which org.json accepts;
        // the error is read from the keys under errors.
        assertEquals(DomainContactError.PHONE, CoverPageResponseParser.parseDomainContactError(
                new RuntimeException("Response code: 400\nbody: {'errors':{'phone':'Invalid'}}")));
        // With postalCode and city both present the expected answer is CITY, so this assertion
        // depends on the order in which the parser looks at the keys.
        assertEquals(DomainContactError.CITY, CoverPageResponseParser.parseDomainContactError(
                new RuntimeException("Response code: 400\nbody: {'errors':{'postalCode':'x','city':'y'}}")));
        // A message with no body yields null rather than a guessed field.
        assertNull(CoverPageResponseParser.parseDomainContactError(new RuntimeException("Response code: 500")));
    }
}
