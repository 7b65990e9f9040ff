// Stand-in for the museum content server that network/DatabaseService calls, which no registry serves: a small
// HTTP server on 127.0.0.1 answering the museum list, one museum, its database and POST /users from the data files
// in stubs/content/, and serving the files under stubs/content/files/. "{base}" in the JSON becomes this server's URL.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class ContentServer {

    private static final Path CONTENT = Paths.get("stubs", "content");

    private final HttpServer server;
    private final List<String> users = new CopyOnWriteArrayList<>();

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Bodies of the POST /users calls, in order. */
    public List<String> users() {
        return users;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        try {
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/users")) {
                users.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/museum") && !query.containsKey("museum_id")) {
                sendJson(ex, read("museums.json"));
            } else if (path.equals("/museum") || path.equals("/db")) {
                String museum = museum(query.get("museum_id"));
                if (museum == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    sendJson(ex, path.equals("/db") ? read("db-" + query.get("museum_id") + ".json") : museum);
                }
            } else if (path.startsWith("/files/") && isFile(CONTENT.resolve(path.substring(1)).normalize())) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/zip",
                        Files.readAllBytes(CONTENT.resolve(path.substring(1))));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private static boolean isFile(Path file) {
        return file.startsWith(CONTENT.resolve("files")) && Files.isRegularFile(file);
    }

    /** The museum object of museums.json with this ID, or null. */
    private static String museum(String id) throws IOException {
        if (id == null) {
            return null;
        }
        Pattern idField = Pattern.compile("\"ID\"\\s*:\\s*\"" + Pattern.quote(id) + "\"");
        String list = read("museums.json");
        int depth = 0;
        int start = 0;
        boolean inString = false;
        for (int i = 0; i < list.length(); i++) {
            char c = list.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' && depth++ == 0) {
                start = i;
            } else if (c == '}' && --depth == 0 && idField.matcher(list.substring(start, i + 1)).find()) {
                return list.substring(start, i + 1);
            }
        }
        return null;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(CONTENT.resolve(name)), StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange ex, String json) throws IOException {
        byte[] body = json.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server at " + server.baseUrl() + " serving " + CONTENT.toAbsolutePath());
    }
}
