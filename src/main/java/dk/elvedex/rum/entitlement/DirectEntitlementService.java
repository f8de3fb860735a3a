/*
 * Signs in at the direct entitlement service with a user name and password and returns a
 * DirectEntitlementResponse holding a token or a failure code. getToken reads the protocol version
 * and the endpoint host from SettingsService. Device details from DeviceUtils go into the query
 * string, and the credentials are sent in the query string or as an XML POST body, depending on
 * the version. HttpUtils opens the connection; DirectEntitlementParser builds the body and reads a
 * successful reply. The collaborators are injected once and shared by every call to this
 * singleton.
 */
package dk.elvedex.rum.entitlement;

import com.google.common.base.Strings;

import dk.elvedex.rum.configuration.SettingsService;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.DeviceUtils;
import dk.elvedex.rum.utils.HttpUtils;
import dk.elvedex.rum.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs in with the user's credentials at the direct entitlement service to obtain a token.
 */
@Singleton
public class DirectEntitlementService
{
    /**
     * Assigned once in the constructor and never replaced afterwards.
     */
    private HttpUtils _httpUtils;
    private SettingsService _settingsService;
    private DeviceUtils _deviceUtils;
    private DirectEntitlementParser _xmlParser;

    /**
     * Constructor for Dagger injection.
     */
    @Inject
    public DirectEntitlementService(SignalFactory signalFactory, HttpUtils httpUtils,
            SettingsService settingsService, DeviceUtils deviceUtils,
            DirectEntitlementParser xmlParser)
    {
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _xmlParser = xmlParser;
    }

    /**
     * Returns a non-null response: the default response with code -1 when the credentials are
     * empty, the host setting is empty or no connection is created. Exceptions from the connection
     * or the parser pass to the caller, but only after the connection has been disconnected.
     */
    public DirectEntitlementResponse getToken(String userName, String password)
            throws Exception
    {

        HttpURLConnection connection = null;
        DirectEntitlementResponse res = new DirectEntitlementResponse();
        // Both values must be non-empty. A null or "" user name or password skips the request
        // entirely.
        if (!Strings.isNullOrEmpty(userName) && !Strings.isNullOrEmpty(password)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String httpMethod = "GET";
            String postData = null;

            // Version 1 sends GET with emailAddress and password as query parameters. Version 2
            // sends POST with an XML body. Any other version, such as 0, sends a GET that carries
            // no credentials at all.
            int version = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
            if (version == 1) {
                // these parameters go into the URL.
                params.add(new BasicNameValuePair("emailAddress", userName));
                params.add(new BasicNameValuePair("password", password));
            } else if (version == 2) {
                // these parameter go in the POST data.
                httpMethod = "POST";
                // The parser escapes both values before writing them into the XML body.
                postData = _xmlParser.createCredentialsPayload(userName, password);
            }

            // these parameters always go into the URL.
            params.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
            params.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
            params.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

            try {
                String host = _settingsService.getString("Endpoints/DirectEntitlement");
                if (!Strings.isNullOrEmpty(host)) {
                    List<Header> extraHeaders = new ArrayList<Header>();
                    extraHeaders.add(new BasicHeader("Accept", "application/xml"));
                    // The request goes to the host joined with /SignInWithCredentials and asks for
                    // XML in both the Accept header and the content type. postData is null unless
                    // version 2 set it.
                    connection = _httpUtils.createConnection(UriUtils.combinePathParts(host, "/SignInWithCredentials"),
                                                             params,
                                                             postData,
                                                             extraHeaders, "application/xml",
                                                             httpMethod,
                                                             0L);
                    if (connection != null) {
                        connection.connect();

                        // If the HTTP response is successful, parse the received XML.
                        int responseCode = connection.getResponseCode();
                        // Only a response code that HttpUtils counts as successful is parsed. The
                        // parsed result replaces res entirely, so an error code in the body is
                        // reported alongside a success code.
                        if (HttpUtils.isHttpSuccessful(responseCode)) {
                            res = _xmlParser.parseSignInResponse(connection.getInputStream());
                        } else {
                            // Return the response code with the response.
                            res.httpResponseCode = responseCode;
                            DpsLog.e(DpsLogCategory.ENTITLEMENT,
                                    "Unsuccessful response code [%d] received from direct entitlement server.",
                                    responseCode);
                        }
                    } else {
                        DpsLog.e(DpsLogCategory.ENTITLEMENT,
                                "no connection available for host: %s", host);
                    }
                } else {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT,
                            "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
                }
            } finally {
                // Disconnecting in finally releases the connection even when connect,
                // getResponseCode or parsing throws.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Guarantees a non-null result even if the parser were to return null.
            if (res == null) {
                res = new DirectEntitlementResponse();
            }
        } else {
            DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
        }
        return res;
    }
}
