// Stand-in for the speed test's download servers: a loopback HTTP server whose every GET streams a fixed number of bytes.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * start binds an ephemeral loopback port, so port and url work only after it; each GET streams
 * responseBytes zero bytes (default 8 MiB, unthrottled), counted in bytesSent.
 */
public final class DownloadServer {
    private static final int CHUNK = 16 * 1024;
    private final long responseBytes;
    private final long bytesPerSecond;
    private final AtomicLong bytesSent = new AtomicLong();
    private HttpServer server;
    private ExecutorService executor;

    public DownloadServer() {
        this(8L << 20, 0);
    }

    /** Sends each response at most bytesPerSecond fast, as a server behind a real link would; 0 for no limit. */
    public DownloadServer(long responseBytes, long bytesPerSecond) {
        this.responseBytes = responseBytes;
        this.bytesPerSecond = bytesPerSecond;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** Bytes written to clients so far, over all requests. */
    public long bytesSent() {
        return bytesSent.get();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, responseBytes);
            byte[] chunk = new byte[CHUNK];
            OutputStream body = exchange.getResponseBody();
            for (long left = responseBytes; left > 0; left -= CHUNK) {
                int n = (int) Math.min(CHUNK, left);
                body.write(chunk, 0, n);
                body.flush();
                bytesSent.addAndGet(n);
                if (bytesPerSecond > 0) {
                    try {
                        // With 16 KiB chunks at 1 MiB/s this sleeps 16384 * 1000 / 1048576 = 15 ms
                        // per chunk.
                        Thread.sleep(n * 1000L / bytesPerSecond);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }
}
