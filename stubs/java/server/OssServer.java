package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Stand-in for the OSS object store (not to be had here): accepts the OSS SDK's PutObject with a
 * path-style address (PUT /bucket/key, as the SDK sends for an IP endpoint), writes the bytes to
 * ROOT/bucket/key and answers with the ETag and request id headers that the SDK reads.
 * Listens on 127.0.0.1. Run: java server.OssServer PORT ROOT
 */
public class OssServer {

    public static HttpServer start(int port, final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (!"PUT".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                File target = new File(root, path);
                byte[] body = AppServer.readAll(exchange.getRequestBody());
                target.getParentFile().mkdirs();
                Files.write(target.toPath(), body);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
                exchange.sendResponseHeaders(200, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "oss-store"));
        System.out.println("object store on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
