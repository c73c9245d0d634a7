/*
 * Stand-in for the app's backend, which can't be had here. It serves one data folder: its files
 * (the remote config, category images, frames) by path, and the frames API that
 * ChooseFramesActivity.fetchFrameList posts to, answering from the folder frames/<package_name>.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    /** Where the frames API is, below the server's address. */
    public static final String FRAMES_API_PATH = "/get_frames";

    private final File dataDir;
    private final HttpServer server;

    /** Starts serving dataDir on this machine; port 0 takes a free one. */
    public BackendServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serveFile);
        server.createContext(FRAMES_API_PATH, this::listFrames);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Lists frames/<package_name>: each frame's id, name and Base64 path below the frames folder,
     * or success 0 with a message when there is none.
     */
    private void listFrames(HttpExchange exchange) throws IOException {
        String packageName = formParams(exchange).get("package_name");
        File[] frames = new File(new File(dataDir, "frames"), packageName).listFiles(File::isFile);
        StringBuilder json = new StringBuilder();
        if (frames == null || frames.length == 0) {
            json.append("{\"success\":0,\"msg\":\"No frames for ").append(packageName).append(" yet\"}");
        } else {
            Arrays.sort(frames);
            json.append("{\"success\":1,\"frames\":[");
            for (int i = 0; i < frames.length; i++) {
                String path = packageName + "/" + frames[i].getName();
                json.append(i == 0 ? "" : ",")
                        .append("{\"frame_id\":\"").append(i + 1)
                        .append("\",\"frame_name\":\"").append(frames[i].getName())
                        .append("\",\"frame_path\":\"")
                        .append(Base64.getEncoder().encodeToString(path.getBytes(StandardCharsets.UTF_8)))
                        .append("\"}");
            }
            json.append("]}");
        }
        send(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> formParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
