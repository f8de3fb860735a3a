/*
 * Builds an HTTP request with java.net. It appends URL-encoded params to the URL, sets the method,
 * If-Modified-Since and the extra headers, and writes the optional body before handing the
 * connection back. Reading the response is left to the caller, who can test the code with
 * isHttpSuccessful, where only 2xx counts.
 */
package dk.elvedex.rum.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils {

    @Inject
    public HttpUtils() {
    }

    /**
     * Opens a connection with the params in the query string and the post data, if any, as the
     * body. The response is not read yet.
     */
    public HttpURLConnection createConnection(String url, List<NameValuePair> params, String postData,
                                              List<Header> extraHeaders, String contentType,
                                              String httpMethod, long ifModifiedSince) throws IOException {
        StringBuilder query = new StringBuilder(url);
        for (NameValuePair param : params) {
            query.append(query.indexOf("?") < 0 ? '?' : '&')
                 .append(URLEncoder.encode(param.getName(), "UTF-8"))
                 .append('=')
                 .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
        connection.setRequestMethod(httpMethod);
        connection.setIfModifiedSince(ifModifiedSince);
        for (Header header : extraHeaders) {
            connection.setRequestProperty(header.getName(), header.getValue());
        }
        // The body goes last because the method and headers can't change once the output stream is
        // open.
        if (postData != null) {
            connection.setRequestProperty("Content-Type", contentType);
            connection.setDoOutput(true);
            OutputStream body = connection.getOutputStream();
            try {
                body.write(postData.getBytes(StandardCharsets.UTF_8));
            } finally {
                body.close();
            }
        }
        return connection;
    }

    public static boolean isHttpSuccessful(int responseCode) {
        return responseCode >= 200 && responseCode < 300;
    }
}
