/*
 * Stands in for the content server behind the app's placeholder hosts (moreapps.example, frames.example,
 * pipframes.example): the more-apps feed, the PIP frame list and the images they name. It answers for any host
 * from the files in stubs/contentserver/data:
 *   More_Apps/apps_json.php?dirpath=D  {"Sky":[{"IMG_URL","App_Package"}]}, one entry per icon in More_Apps/D
 *                                      (each icon file is named after its app's package)
 *   PiPCameraFolder/pipcamera.php      {"result":[{"id","Thumb","FrameImage","MaskImage"}]}, one entry per
 *                                      frame folder in PiPCameraFolder (thumb.png, frame.png, mask.png)
 *   any other path                     the file of that path under the data folder, else 404
 * start() runs it on 127.0.0.1 and points the JVM's http at it (http.proxyHost/http.proxyPort), so the app's
 * URLs stay as written.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer {

    /** The folder the answers are built from; read on each request. */
    public static File root = new File("stubs/contentserver/data");

    private static HttpServer server;

    /** Starts the server once per JVM and sends the JVM's http through it; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ContentServer::handle);
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.equals("/More_Apps/apps_json.php")) {
                String dirpath = query(exchange, "dirpath");
                File[] icons = dirpath == null || dirpath.contains("..") ? null
                        : new File(root, "More_Apps/" + dirpath).listFiles(File::isFile);
                if (icons == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Arrays.sort(icons);
                JSONArray apps = new JSONArray();
                for (File icon : icons) {
                    String name = icon.getName();
                    apps.put(new JSONObject()
                            .put("IMG_URL", base + "/More_Apps/" + dirpath + "/" + name)
                            .put("App_Package", name.substring(0, name.lastIndexOf('.'))));
                }
                sendJson(exchange, new JSONObject().put("Sky", apps));
            } else if (path.equals("/PiPCameraFolder/pipcamera.php")) {
                File[] frames = new File(root, "PiPCameraFolder").listFiles(File::isDirectory);
                JSONArray result = new JSONArray();
                if (frames != null) {
                    Arrays.sort(frames);
                    for (File frame : frames) {
                        String folder = base + "/PiPCameraFolder/" + frame.getName() + "/";
                        result.put(new JSONObject()
                                .put("id", frame.getName())
                                .put("Thumb", folder + "thumb.png")
                                .put("FrameImage", folder + "frame.png")
                                .put("MaskImage", folder + "mask.png"));
                    }
                }
                sendJson(exchange, new JSONObject().put("result", result));
            } else {
                File file = new File(root, path);
                if (path.contains("..") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
