/*
 * STAND-IN for the outside ad server that FullScreenAdHelper reads; not the real service.
 * It serves on 127.0.0.1 the ad JSON that FullScreenAdHelper.parseAdData reads ("data" with "applocker",
 * "image_url", "title", "description", "download_url"), built from the values given to it, and the
 * image that the JSON points to: a PNG of one colour. Used by the tests and by the start (RunApp).
 */
package adserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubAdServer {
    private final HttpServer server;

    public StubAdServer(int enabled, String title, String description, String downloadUrl, int imageColor) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("applocker", enabled);
        data.put("image_url", url("/ads/ad.png"));
        data.put("title", title);
        data.put("description", description);
        data.put("download_url", downloadUrl);
        serve("/ads/ad.json", "application/json",
                new Gson().toJson(Collections.singletonMap("data", data)).getBytes(StandardCharsets.UTF_8));

        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, imageColor);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        serve("/ads/ad.png", "image/png", png.toByteArray());

        server.start();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void serve(String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The address of the ad JSON, for FullScreenAdHelper.adUrl. */
    public String adUrl() {
        return url("/ads/ad.json");
    }

    public void stop() {
        server.stop(0);
    }
}
