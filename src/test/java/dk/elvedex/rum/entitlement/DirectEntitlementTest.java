/*
 * Tests direct entitlement sign-in in two ways: through DirectEntitlementService against the test
 * publisher that TestSupport starts, and through DirectEntitlementParser on literal XML. Which
 * request getToken makes depends on the "Endpoints/DirectEntitlementVersion" setting.
 */
package dk.elvedex.rum.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dk.elvedex.rum.TestSupport;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class DirectEntitlementTest {
    private final DirectEntitlementParser _parser = new DirectEntitlementParser();

    @Test
    public void getTokenByVersion1AndItsFailures() throws Exception {
        TestSupport.startPublisher();
        DirectEntitlementService s = TestSupport.get(DirectEntitlementService.class);
        // With the version setting left at its default, the response carries code -1 and no token.
        DirectEntitlementResponse r = s.getToken("reader@example.com", "");
        assertEquals(-1, r.httpResponseCode);
        assertNull(r.token);

        TestSupport.setSetting("Endpoints/DirectEntitlementVersion", "1");
        // Version 1 with the password "rum-reader" gets 200 and a non-empty token.
        r = s.getToken("reader@example.com", "rum-reader");
        assertEquals(200, r.httpResponseCode);
        assertTrue(r.token.length() > 0);

        // neither version: no credentials are sent, and the stand-in answers 400
        TestSupport.setSetting("Endpoints/DirectEntitlementVersion", "3");
        r = s.getToken("reader@example.com", "rum-reader");
        assertEquals(400, r.httpResponseCode);
        assertNull(r.token);
    }

    @Test
    public void parsesSignInResponses() throws Exception {
        // Nested unknown elements before authToken are skipped, and httpResponseCode is read as an
        // int attribute.
        DirectEntitlementResponse r = parse("<result httpResponseCode=\"200\"><x><y/></x><authToken>t1</authToken></result>");
        assertEquals(200, r.httpResponseCode);
        assertEquals("t1", r.token);
        assertNull(r.errorCode);

        r = parse("<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>");
        assertEquals(401, r.httpResponseCode);
        assertEquals("InvalidCredentials", r.errorCode);
        assertNull(r.token);

        // Parse failures are wrapped in DirectEntitlementParserException with the original as
        // cause: a non-numeric code gives NumberFormatException, an unclosed tag
        // XmlPullParserException.
        assertTrue(fails("<result httpResponseCode=\"x\"/>") instanceof NumberFormatException);
        assertTrue(fails("<result httpResponseCode=\"200\"><authToken>t</result>") instanceof XmlPullParserException);
    }

    @Test
    public void escapesTheCredentialsPayload() throws Exception {
        // &, < and > in the email are escaped as entities, and a null password becomes an empty
        // element.
        assertEquals("<credentials><emailAddress>a&amp;b&lt;c&gt;</emailAddress><password></password></credentials>",
                _parser.createCredentialsPayload("a&b<c>", null));
    }

    private DirectEntitlementResponse parse(String xml) throws Exception {
        return _parser.parseSignInResponse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    private Throwable fails(String xml) {
        return assertThrows(DirectEntitlementParserException.class, () -> parse(xml)).getCause();
    }
}
