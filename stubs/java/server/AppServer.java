package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's HTTP server (not to be had here): POST /userRegister/reg stores a user,
 * POST /userRegister/login checks phone and password, both answering the JSON that LoginBean
 * reads. The users live in a tab-separated file (id, phone, password, name) that it creates.
 * Listens on 127.0.0.1 over HTTPS, with the key of the JVM's default TLS context (the key store
 * named by javax.net.ssl.keyStore; the build makes one for 127.0.0.1 in target/tls).
 * Run: java -Djavax.net.ssl.keyStore=KEYSTORE -Djavax.net.ssl.keyStorePassword=PASS server.AppServer PORT USERS_FILE
 */
public class AppServer {

    private final File usersFile;

    private AppServer(File usersFile) {
        this.usersFile = usersFile;
    }

    public static HttpServer start(int port, File usersFile) throws IOException {
        if (!usersFile.exists()) {
            File parent = usersFile.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            usersFile.createNewFile();
        }
        final AppServer app = new AppServer(usersFile);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        server.createContext("/userRegister/", exchange -> {
            try {
                app.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "users.tsv"));
        System.out.println("app server on https://127.0.0.1:" + server.getAddress().getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"code\":1,\"msg\":\"POST only\"}");
            return;
        }
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String phone = form.getOrDefault("phone", "");
        String password = form.getOrDefault("password", "");
        List<String[]> users = readUsers();
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/reg")) {
            if (phone.isEmpty() || password.isEmpty()) {
                send(exchange, 200, "{\"code\":1,\"msg\":\"手机号和密码不能为空\"}");
                return;
            }
            if (find(users, phone) != null) {
                send(exchange, 200, "{\"code\":1,\"msg\":\"该手机号已注册\"}");
                return;
            }
            String name = "骑手" + phone.substring(Math.max(0, phone.length() - 4));
            String[] user = {String.valueOf(users.size() + 1), phone, password, name};
            Files.write(usersFile.toPath(), (String.join("\t", user) + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.APPEND);
            send(exchange, 200, answer(user, "注册成功"));
        } else if (path.endsWith("/login")) {
            String[] user = find(users, phone);
            if (user == null || !user[2].equals(password)) {
                send(exchange, 200, "{\"code\":1,\"msg\":\"手机号或密码错误\"}");
                return;
            }
            send(exchange, 200, answer(user, "登录成功"));
        } else {
            send(exchange, 404, "{\"code\":1,\"msg\":\"not found\"}");
        }
    }

    private static String answer(String[] user, String msg) {
        return "{\"code\":0,\"msg\":\"" + msg + "\",\"data\":{\"id\":" + user[0] + ",\"phone\":\"" + user[1]
                + "\",\"name\":\"" + user[3] + "\",\"headimg\":\"\"}}";
    }

    private static String[] find(List<String[]> users, String phone) {
        for (String[] user : users) {
            if (user[1].equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private List<String[]> readUsers() throws IOException {
        List<String[]> users = new ArrayList<>();
        for (String line : Files.readAllLines(usersFile.toPath(), StandardCharsets.UTF_8)) {
            String[] user = line.split("\t");
            if (user.length == 4) {
                users.add(user);
            }
        }
        return users;
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(readAll(body), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
