package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Stand-in for the OSS object store (not to be had here): accepts the OSS SDK's PutObject with a
 * path-style address (PUT /bucket/key, as the SDK sends for an IP endpoint), writes the bytes to
 * ROOT/bucket/key and answers with the ETag and x-oss-request-id headers that the SDK reads, their
 * names spelled exactly so (the SDK looks them up case by case). Listens on 127.0.0.1.
 * Run: java server.OssServer PORT ROOT
 */
public class OssServer {

    public static ServerSocket start(int port, final File root) throws IOException {
        final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread loop = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    handle(socket, root);
                } catch (IOException e) {
                    // closed, or the client went away: take the next one
                }
            }
        }, "oss-stand-in");
        loop.setDaemon(true);
        loop.start();
        return server;
    }

    private static void handle(Socket socket, File root) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String[] request = readLine(in).split(" ");
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                throw new IOException("body cut short");
            }
            read += n;
        }
        String answer;
        // Any PUT is stored without checking its Authorization signature, unlike OSS, which
        // rejects a request whose signature does not match.
        if ("PUT".equals(request[0])) {
            File target = new File(root, request[1].split("\\?")[0]);
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), body);
            answer = "HTTP/1.1 200 OK\r\nETag: \"" + md5(body) + "\"\r\nx-oss-request-id: "
                    + UUID.randomUUID().toString().replace("-", "").toUpperCase() + "\r\n";
        } else {
            // Other methods, GET included, get 405 here, while OSS serves them.
            answer = "HTTP/1.1 405 Method Not Allowed\r\n";
        }
        OutputStream out = socket.getOutputStream();
        out.write((answer + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        ServerSocket server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "oss-store"));
        System.out.println("object store on http://127.0.0.1:" + server.getLocalPort());
        while (!server.isClosed()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
