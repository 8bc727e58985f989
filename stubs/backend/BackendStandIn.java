// Stand-in for the SDK's backend (the sign-in and configuration service at the address SdkApi
// names), which can't be had here. It does the backend's work on 127.0.0.1 with the JDK's own HTTP
// server: it decrypts each request body (AES/CBC, the scheme of app.security.CryptoUtil), issues
// one token per device uid for the get-token call and remembers it, answers check_v2 as valid only
// for a token it issued, returns the feature configuration of backend.json, and serves the icon
// files of icons/ at the URLs it hands out. The host example starts it and points the SDK's
// setting (system property gamehelper.backend) at it. For the web-game variant of the host it also
// serves the game's web page (game.html) at /game/index.html, as the game's own server would.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendStandIn {
    /** The setting the SDK reads for its backend's base address. */
    public static final String SETTING = "gamehelper.backend";

    private static BackendStandIn running;

    public final String baseUrl;
    /** Device uid → the token issued to it. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Request path → how many times it was asked for. */
    public final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();

    private final File dir;
    private final JsonObject data;
    private final HttpServer server;

    /** Starts the stand-in once per process and points the SDK's setting at it. */
    public static synchronized BackendStandIn start() {
        if (running == null) {
            try {
                running = new BackendStandIn(new File("stubs/backend"));
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty(SETTING, running.baseUrl);
        return running;
    }

    private BackendStandIn(File dir) throws IOException {
        this.dir = dir;
        this.data = JsonParser.parseString(
                new String(Files.readAllBytes(new File(dir, "backend.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/business/token/get", this::getToken);
        server.createContext("/business/token/check_v2", this::checkToken);
        server.createContext("/icons/", this::icon);
        server.createContext("/game/index.html", this::gamePage);
        server.start();
    }

    public int requestCount(String path) {
        AtomicInteger n = requests.get(path);
        return n == null ? 0 : n.get();
    }

    private void getToken(HttpExchange exchange) throws IOException {
        JsonObject request = readRequest(exchange);
        if (request == null || !request.has("uid")) {
            send(exchange, 400, "text/plain", "no uid".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = tokens.computeIfAbsent(request.get("uid").getAsString(),
                uid -> UUID.randomUUID().toString().replace("-", ""));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        for (String name : config.keySet()) {
            if (config.get(name).isJsonPrimitive() && config.get(name).getAsJsonPrimitive().isString()) {
                config.addProperty(name, config.get(name).getAsString().replace("{base}", baseUrl));
            }
        }
        JsonObject icons = data.getAsJsonObject("icons");
        for (String name : icons.keySet()) {
            config.addProperty(name, baseUrl + "/icons/" + icons.get(name).getAsString());
        }
        config.addProperty("token", token);
        reply.add("data", config);
        sendJson(exchange, reply);
    }

    private void checkToken(HttpExchange exchange) throws IOException {
        JsonObject request = readRequest(exchange);
        String token = request != null && request.has("token") ? request.get("token").getAsString() : "";
        boolean valid = tokens.containsValue(token) && !token.isEmpty();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", valid ? 0 : 1);
        reply.addProperty("data", valid ? "valid" : "");
        sendJson(exchange, reply);
    }

    private void icon(HttpExchange exchange) throws IOException {
        count(exchange);
        String name = exchange.getRequestURI().getPath().substring("/icons/".length());
        File file = new File(new File(dir, "icons"), name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private void gamePage(HttpExchange exchange) throws IOException {
        count(exchange);
        send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(dir, "game.html").toPath()));
    }

    private JsonObject readRequest(HttpExchange exchange) throws IOException {
        count(exchange);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseString(decrypt(body.trim())).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The scheme of CryptoUtil: key and IV are the first 16 hex digits of SHA-1 texts. */
    private String decrypt(String base64) throws Exception {
        String secret = data.get("key").getAsString();
        byte[] key = sha1Hex(secret + "_" + secret).substring(0, 16).getBytes(StandardCharsets.UTF_8);
        byte[] iv = sha1Hex("timestamp").substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String sha1Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private void count(HttpExchange exchange) {
        requests.computeIfAbsent(exchange.getRequestURI().getPath(), p -> new AtomicInteger()).incrementAndGet();
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
