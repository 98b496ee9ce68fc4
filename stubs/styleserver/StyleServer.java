/*
 * Stand-in for the remote style service, which cannot be reached here: a small HTTP server on
 * 127.0.0.1. POST /<style> with the form field fileToUpload (a Base64 PNG) applies that style's
 * pixel transform to the picture, keeps the result and answers {"file_link":"<name>.png"};
 * GET /output/<name> serves the kept PNG. An unknown style or file answers 404, a field that is
 * not a picture 400.
 * Run: java stubs/styleserver/StyleServer.java 8080
 */
package styleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;
import javax.imageio.ImageIO;

public class StyleServer {

    /** Each style maps an RGB pixel to a new one. */
    static final Map<String, IntUnaryOperator> STYLES = Map.of(
            "mono", rgb -> {
                int y = (299 * red(rgb) + 587 * green(rgb) + 114 * blue(rgb)) / 1000;
                return pack(y, y, y);
            },
            "sepia", rgb -> pack(
                    (393 * red(rgb) + 769 * green(rgb) + 189 * blue(rgb)) / 1000,
                    (349 * red(rgb) + 686 * green(rgb) + 168 * blue(rgb)) / 1000,
                    (272 * red(rgb) + 534 * green(rgb) + 131 * blue(rgb)) / 1000),
            "negative", rgb -> pack(255 - red(rgb), 255 - green(rgb), 255 - blue(rgb)),
            "poster", rgb -> pack(red(rgb) / 64 * 85, green(rgb) / 64 * 85, blue(rgb) / 64 * 85));

    private final HttpServer server;
    private final Map<String, byte[]> outputs = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();

    public StyleServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("/output/")) {
                byte[] png = outputs.get(path.substring("/output/".length()));
                if (png == null) {
                    send(exchange, 404, "text/plain", "no such file");
                } else {
                    send(exchange, 200, "image/png", png);
                }
                return;
            }
            String style = path.substring(1);
            IntUnaryOperator transform = STYLES.get(style);
            if (!exchange.getRequestMethod().equals("POST") || transform == null) {
                send(exchange, 404, "application/json", "{\"error\":\"unknown style\"}");
                return;
            }
            BufferedImage image = readUpload(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (image == null) {
                send(exchange, 400, "application/json", "{\"error\":\"fileToUpload is not a picture\"}");
                return;
            }
            BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    result.setRGB(x, y, transform.applyAsInt(image.getRGB(x, y)));
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(result, "png", png);
            String name = style + "-" + counter.incrementAndGet() + ".png";
            outputs.put(name, png.toByteArray());
            send(exchange, 200, "application/json", "{\"file_link\":\"" + name + "\"}");
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json", "{\"error\":\"bad request\"}");
        }
    }

    /** The picture in the form's fileToUpload field, or null when there is none. */
    private static BufferedImage readUpload(String form) throws IOException {
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("fileToUpload")) {
                byte[] bytes = Base64.getMimeDecoder().decode(URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                return ImageIO.read(new ByteArrayInputStream(bytes));
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int red(int rgb) {
        return (rgb >> 16) & 0xff;
    }

    private static int green(int rgb) {
        return (rgb >> 8) & 0xff;
    }

    private static int blue(int rgb) {
        return rgb & 0xff;
    }

    private static int pack(int r, int g, int b) {
        return (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
    }

    public static void main(String[] args) throws IOException {
        StyleServer server = new StyleServer(Integer.parseInt(args[0]));
        System.out.println("Style service stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
