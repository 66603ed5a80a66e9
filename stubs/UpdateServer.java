/*
 * Stand-in for the editor's update server, which can't be had here. Run it with
 *
 *   java stubs/UpdateServer.java <port> <version> <folder>
 *
 * It listens on 127.0.0.1:<port> as an HTTP proxy: any host's .../warlords4/version.txt answers
 * <version>, .../warlords4/data/Warlords4Editor.zip answers a zip archive of the files in
 * <folder> (made at start), and anything else answers 404. Point the editor at it with
 * Preferences > Proxy: Use proxy gate, host 127.0.0.1, port <port>.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        byte[] version = args[1].getBytes(StandardCharsets.US_ASCII);
        byte[] archive = zip(new File(args[2]));

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = null;
            if (path.endsWith("/warlords4/version.txt")) {
                body = version;
            } else if (path.endsWith("/warlords4/data/Warlords4Editor.zip")) {
                body = archive;
            }
            System.out.println(exchange.getRequestURI() + (body == null ? " 404" : " 200"));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.out.println("Update server on 127.0.0.1:" + port + ", version " + args[1]);
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : folder.listFiles()) {
                if (file.isFile()) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    zip.write(Files.readAllBytes(file.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
