/*
 * Stands in for the web site's register/upload server and for the static-map service (reached
 * through the HTTP proxy setting). POST /register, POST /upload, GET /staticmap; anything else 404.
 * Started with a file as its second argument, it keeps the accounts and sessions there.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class WebServer {
    /** The lines printed for accepted uploads: user, workType, distance, points. */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> accounts = new HashMap<>(); // e-mail -> password
    private static final Map<String, String> sessions = new HashMap<>(); // cookie -> e-mail
    private static final List<Document> workouts = new ArrayList<>();
    private static File file; // where accounts and sessions are kept; none: memory only

    public static void main(String[] args) throws IOException {
        if (args.length > 1) load(new File(args[1]));
        start(Integer.parseInt(args[0]));
    }

    private static void load(File f) throws IOException {
        file = f;
        if (!f.exists()) return;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        for (String key : p.stringPropertyNames()) {
            (key.startsWith("account ") ? accounts : sessions).put(key.substring(8), p.getProperty(key));
        }
    }

    private static void save() throws IOException {
        if (file == null) return;
        Properties p = new Properties();
        accounts.forEach((email, password) -> p.setProperty("account " + email, password));
        sessions.forEach((cookie, email) -> p.setProperty("session " + cookie, email));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, "accounts and sessions of the server stand-in");
        }
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", WebServer::handle);
        server.start();
        return server;
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        byte[] reply;
        if (path.equals("/register")) {
            reply = register(ex, body);
        } else if (path.equals("/upload")) {
            reply = json(upload(ex.getRequestHeaders().getFirst("Cookie"), body));
        } else if (path.equals("/staticmap")) {
            reply = map(ex.getRequestURI().getRawQuery());
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, reply.length);
        ex.getResponseBody().write(reply);
        ex.close();
    }

    private static byte[] register(HttpExchange ex, byte[] body) {
        String cookie = "session=" + UUID.randomUUID().toString().replace("-", "");
        int code = 1;
        try {
            Document doc = parse(body);
            String email = text(doc, "Email");
            String password = text(doc, "Password");
            if (email.length() > 0) {
                String known = accounts.get(email);
                code = known == null || known.equals(password) ? 0 : 2;
                if (code == 0) {
                    accounts.put(email, password);
                    sessions.put(cookie, email);
                    save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        return json(code);
    }

    private static int upload(String cookie, byte[] body) {
        String user = cookie == null ? null : sessions.get(cookie.trim());
        if (user == null) return 1;
        try {
            Document doc = parse(body);
            Element w = (Element) doc.getElementsByTagName("Workout").item(0);
            String line = user + " " + w.getAttribute("workType") + " " + w.getAttribute("distance")
                    + " " + doc.getElementsByTagName("Coord").getLength();
            workouts.add(doc);
            log.add(line);
            System.out.println(line);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Unlike a static-map service, which draws map imagery beneath the paths, this stub paints
     * only the paths on a white image, as 3-pixel blue lines. It ignores each path's style and
     * every parameter other than size and path, and uses 100x100 when no size is given. Latitude
     * and longitude are scaled alike, with no map projection, so the points fill the image inside
     * a margin of a tenth of its smaller side.
     */
    private static byte[] map(String query) throws IOException {
        int w = 100, h = 100;
        List<List<double[]>> paths = new ArrayList<>();
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (String param : query == null ? new String[0] : query.split("&")) {
            String p = URLDecoder.decode(param, "UTF-8");
            if (p.startsWith("size=")) {
                String[] s = p.substring(5).split("x");
                w = Integer.parseInt(s[0]);
                h = Integer.parseInt(s[1]);
            } else if (p.startsWith("path=")) {
                List<double[]> pts = new ArrayList<>();
                String[] parts = p.split("\\|");
                for (int i = 1; i < parts.length; i++) { // parts[0] is the style
                    String[] ll = parts[i].split(",");
                    double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
                    pts.add(new double[] {lat, lng});
                    minLat = Math.min(minLat, lat); maxLat = Math.max(maxLat, lat);
                    minLng = Math.min(minLng, lng); maxLng = Math.max(maxLng, lng);
                }
                paths.add(pts);
            }
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(3));
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int margin = Math.min(w, h) / 10;
        double scale = Math.min((w - 2 * margin) / Math.max(maxLng - minLng, 1e-9),
                (h - 2 * margin) / Math.max(maxLat - minLat, 1e-9));
        double cx = (minLng + maxLng) / 2, cy = (minLat + maxLat) / 2;
        for (List<double[]> pts : paths) {
            Path2D.Double line = new Path2D.Double();
            for (int i = 0; i < pts.size(); i++) {
                double x = w / 2.0 + (pts.get(i)[1] - cx) * scale;
                double y = h / 2.0 - (pts.get(i)[0] - cy) * scale;
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            g.draw(line);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Document parse(byte[] body) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
    }

    private static String text(Document doc, String tag) {
        org.w3c.dom.Node n = doc.getElementsByTagName(tag).item(0);
        return n == null ? "" : n.getTextContent().trim();
    }

    private static byte[] json(int code) {
        return ("{\"errorCode\":" + code + "}").getBytes();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
