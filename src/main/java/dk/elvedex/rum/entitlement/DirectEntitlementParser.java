/*
 * Builds the XML credentials body sent to the direct entitlement service and reads the service's
 * sign-in reply. Serialising escapes both values, so user input cannot change the XML structure.
 * Parsing uses the pull-parser helpers inherited from BaseXmlParser: createParser opens the
 * stream, readXmlTextNoFail reads the token text, and skipTag consumes any other element. The
 * result goes into a fresh DirectEntitlementResponse, and any fields the reply does not supply
 * keep their defaults.
 */
package dk.elvedex.rum.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import dk.elvedex.rum.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds the credentials payload for the direct entitlement service and parses its sign-in response.
 */
@Singleton
public class DirectEntitlementParser extends BaseXmlParser
{
    @Inject
    DirectEntitlementParser()
    {}

    public String createCredentialsPayload(String userName, String password) throws DirectEntitlementParserException
    {
        // The content escaper replaces markup characters, so a password of a<b is sent as a&lt;b.
        // A null user name or password is written as an empty element rather than failing.
        Escaper escaper = XmlEscapers.xmlContentEscaper();
        return String.format("<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>",
                escaper.escape(userName == null ? "" : userName),
                escaper.escape(password == null ? "" : password)
        );
    }

    public DirectEntitlementResponse parseSignInResponse(InputStream stream) throws DirectEntitlementParserException
    {
        DirectEntitlementResponse response = new DirectEntitlementResponse();
        // With a null stream nothing is read, and the caller gets a default response with
        // httpResponseCode -1 and a null token.
        if (stream != null) {
            try {
                XmlPullParser parser = createParser(stream);
                // The loop ends when next() returns an END_TAG. It depends on readXmlTextNoFail
                // and skipTag consuming each child element up to and including its own end tag, so
                // that the tag stopping the loop is the one that encloses them.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        String xmlTag = parser.getName();
                        if (xmlTag.equals("result")) {
                            // If the httpResponseCode attribute is missing, getAttributeValue
                            // returns null and Integer.parseInt(null) throws
                            // NumberFormatException. That exception is wrapped below, as is a
                            // non-numeric value such as "abc".
                            response.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, "httpResponseCode"));
                            response.errorCode = parser.getAttributeValue(null, "errorCode");
                        } else if (xmlTag.equals("authToken")) {
                            response.token = readXmlTextNoFail(parser);
                        } else {
                            skipTag(parser);
                        }
                    }
                }
            } catch (IOException e) {
                // Each failure type is wrapped in the one checked exception that callers handle.
                throw new DirectEntitlementParserException(e);
            } catch (XmlPullParserException e) {
                throw new DirectEntitlementParserException(e);
            } catch (NumberFormatException e) {
                throw new DirectEntitlementParserException(e);
            } finally {
                // The stream is closed on both success and failure. A failure while closing is
                // ignored, so it cannot replace an earlier exception or the parsed result.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ignored) {}
                }
            }
        }
        return response;
    }
}
