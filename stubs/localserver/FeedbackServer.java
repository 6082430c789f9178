// Stand-in for the app's feedback server, which can't be reached from here: a loopback HTTP server.
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the messages of each well-formed post (a JSON array of objects with a message) and
 * answers {"errorCode":"200"}; anything else gets errorCode "400".
 */
public final class FeedbackServer {

    private final List<String> messages = new ArrayList<>();

    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String code = "400";
            try {
                JSONArray items = new JSONArray(read(exchange.getRequestBody()));
                List<String> received = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    received.add(item.getString("message"));
                }
                // An empty array or any method but POST leaves the code at "400", even when the
                // body parses.
                if ("POST".equals(exchange.getRequestMethod()) && !received.isEmpty()) {
                    synchronized (messages) {
                        messages.addAll(received);
                    }
                    code = "200";
                }
            } catch (Exception e) {
                // not well formed
            }
            byte[] answer = ("{\"errorCode\":\"" + code + "\"}").getBytes("UTF-8");
            // The HTTP status is 200 in every case; success or failure travels only in the
            // errorCode field.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/feedback";
    }

    public List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
