/*
 * Stand-in for the publisher's servers, which can't be had here. JDK only, so it also runs as
 *   java stubs/publisher/PublisherServer.java <port> <users file> <library folder>
 *
 * - .../SignInWithCredentials: the direct entitlement sign-in. Credentials come as the
 *   emailAddress and password query parameters (version 1) or as the POSTed XML
 *   <credentials><emailAddress/><password/></credentials> (version 2), and are checked against
 *   the users file (email=password lines). Answers
 *   <result httpResponseCode="200"><authToken>a new token</authToken></result>, or a result with
 *   httpResponseCode 401 and an errorCode; HTTP 400 when no credentials were sent.
 * - Anything else: the file of that path in the library folder, such as the library feed and the
 *   cover images.
 */
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PublisherServer {
    private final HttpServer _server;
    private final Properties _users = new Properties();
    private final File _library;

    private PublisherServer(int port, File usersFile, File library) throws IOException {
        try (InputStream users = new FileInputStream(usersFile)) {
            _users.load(users);
        }
        _library = library.getCanonicalFile();
        _server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        _server.createContext("/", this::handle);
        _server.start();
    }

    public static PublisherServer start(int port, File usersFile, File library) throws IOException {
        return new PublisherServer(port, usersFile, library);
    }

    public void stop() {
        _server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("Publisher stand-in on http://localhost:" + args[0] + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/SignInWithCredentials")) {
                signIn(exchange);
            } else {
                File file = new File(_library, path).getCanonicalFile();
                if (file.isFile() && file.toPath().startsWith(_library.toPath())) {
                    respond(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    respond(exchange, 404, new byte[0]);
                }
            }
        } catch (Exception e) {
            respond(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void signIn(HttpExchange exchange) throws Exception {
        Map<String, String> credentials = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            credentials.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        if (exchange.getRequestMethod().equals("POST")) {
            Document body = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
            for (String name : new String[]{"emailAddress", "password"}) {
                credentials.put(name, body.getElementsByTagName(name).item(0).getTextContent());
            }
        }
        String email = credentials.get("emailAddress");
        String password = credentials.get("password");
        if (email == null || password == null) {
            respond(exchange, 400, new byte[0]);
        } else if (password.equals(_users.getProperty(email))) {
            respond(exchange, 200, ("<result httpResponseCode=\"200\"><authToken>" + UUID.randomUUID()
                    + "</authToken></result>").getBytes(StandardCharsets.UTF_8));
        } else {
            respond(exchange, 200, "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>"
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
