/* Stand-in for the three road services that the app downloads from, on this machine:
 * /district serves district.json (the district closures) and /highways serves highways.xml (the state
 * highway events), both read from a data folder at each request, so that a changed file is served
 * the next time; /geometry takes the posted geometries, one "x y" a line in New Zealand Transverse
 * Mercator 2000 (EPSG:2193), and answers one <return>POINT (lat long)</return> a line, in order, in
 * WGS84, converted by proj4j. A missing data file answers 404, as a service that is down. */
package roadservices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class RoadServices {
    private static final CRSFactory CRS = new CRSFactory();
    private static final CoordinateTransform TO_WGS84 = new CoordinateTransformFactory()
            .createTransform(CRS.createFromName("EPSG:2193"), CRS.createFromName("EPSG:4326"));

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/district", exchange -> serve(exchange, new File(data, "district.json")));
        server.createContext("/highways", exchange -> serve(exchange, new File(data, "highways.xml")));
        server.createContext("/geometry", exchange ->
                send(exchange, 200, convert(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.start();
        return server;
    }

    static String convert(String geometries) {
        StringBuilder answer = new StringBuilder();
        for (String geometry : geometries.split("\n")) {
            try {
                String[] xy = geometry.trim().split(" ");
                ProjCoordinate point = TO_WGS84.transform(
                        new ProjCoordinate(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])), new ProjCoordinate());
                answer.append("<return>POINT (").append(point.y).append(' ').append(point.x).append(")</return>\n");
            } catch (RuntimeException unreadable) {
                answer.append("<return></return>\n");
            }
        }
        return answer.toString();
    }

    private static void serve(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, Files.readString(file.toPath()));
        } else {
            send(exchange, 404, "");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: the data folder, then the port (8642, which the app's settings name, if none). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
        start(port, new File(args[0]));
        System.out.println("Road services on http://localhost:" + port + "/ serving " + args[0]);
    }
}
