package cdn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the game box's CDN (a game's server is not rebuilt): a small server on 127.0.0.1
 * that serves zip/game_<id>.zip, made from the folder stubs/cdn/game_<id>/ as a zip holding that
 * folder's files at its root (index.html at the top). A game with no folder is 404; a path outside
 * zip/ is 403.
 */
public class CdnServer {
    private static final Pattern GAME_ZIP = Pattern.compile("/zip/(game_\\d+)\\.zip");
    private final HttpServer server;
    private final File root;

    public CdnServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The CDN's base URL, as GameBoxImpl.setCDN takes it.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher matcher = GAME_ZIP.matcher(path);
        byte[] body = new byte[0];
        int status = 403;
        if (matcher.matches()) {
            File folder = new File(root, matcher.group(1));
            status = folder.isDirectory() ? 200 : 404;
            if (status == 200) {
                body = zip(folder);
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : folder.listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
        return bytes.toByteArray();
    }
}
