// Stand-ins, on this machine, for the three servers the app calls; stubs/hosts points their host
// names at 127.0.0.1 (the JVM's -Djdk.net.hosts.file), so no run reaches the real hosts:
// - the account portal (https://idioms-portal.example/apiv1/): api/auth/create-user keeps the
//   account in memory, api/auth/login checks a stored username and password;
// - the promotion service (http://promo.example): /promote serves stubs/promo/promote.json and
//   /images/<name> the image files beside it;
// - the translation server (https://glosbe.com/gapi_v0_1/translate): looks the phrase up in the
//   word list stubs/glosbe/<dest>.tsv and answers result, tuc and examples.
// The tests start it; alone (as root, for ports 80 and 443, after a build made the certificate):
//   java stubs/server/stubs/StubServers.java stubs target/stub-server.p12
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    /** username -> {email, password} */
    private static final Map<String, String[]> accounts = new HashMap<>();
    private static File dir;

    private StubServers() {
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]));
        System.out.println("Stub servers listening on 127.0.0.1:80 and :443");
    }

    /** Starts the servers once; in a JVM where they already listen, it does nothing. */
    public static synchronized void start(File stubsDir, File keyStore) throws Exception {
        dir = stubsDir;
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        http.createContext("/promote", exchange -> send(exchange, 200, file("promo/promote.json")));
        http.createContext("/images/", exchange -> {
            File image = new File(dir, "promo/" + new File(exchange.getRequestURI().getPath()).getName());
            send(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
        });
        http.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        // Under Robolectric the app's client speaks through Conscrypt, which needs the same engine here.
        SSLContext ssl = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/gapi_v0_1/translate", StubServers::translate);
        https.createContext("/apiv1/api/auth/", StubServers::portal);
        https.start();
    }

    private static void portal(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String username = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        String answer;
        synchronized (accounts) {
            if (exchange.getRequestURI().getPath().endsWith("/create-user")) {
                String email = form.getOrDefault("email", "");
                boolean emailTaken = false;
                for (String[] account : accounts.values()) {
                    emailTaken |= account[0].equalsIgnoreCase(email);
                }
                if (accounts.containsKey(username)) {
                    answer = "{\"result\":false,\"message\":\"The username has already been taken.\"}";
                } else if (emailTaken) {
                    answer = "{\"result\":false,\"message\":\"The email has already been taken.\"}";
                } else {
                    accounts.put(username, new String[] {email, password});
                    answer = "{\"result\":true}";
                }
            } else {
                String[] account = accounts.get(username);
                answer = account != null && account[1].equals(password)
                        ? "{\"auth\":true,\"isAdmin\":false}" : "{\"auth\":false}";
            }
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Word list lines: phrase, translations (;), English meanings (;), example, its translation. */
    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String phrase = query.getOrDefault("phrase", "");
        File list = new File(dir, "glosbe/" + new File(query.getOrDefault("dest", "")).getName() + ".tsv");
        StringBuilder tuc = new StringBuilder();
        StringBuilder examples = new StringBuilder();
        List<String> lines = list.isFile() ? Files.readAllLines(list.toPath()) : List.of();
        for (String line : lines) {
            String[] f = line.split("\t");
            if (!f[0].equals(phrase)) {
                continue;
            }
            StringBuilder meanings = new StringBuilder();
            for (String meaning : f[2].split(";")) {
                meanings.append(meanings.length() == 0 ? "" : ",").append("{\"text\":").append(json(meaning)).append('}');
            }
            for (String translation : f[1].split(";")) {
                tuc.append(tuc.length() == 0 ? "" : ",").append("{\"phrase\":{\"text\":").append(json(translation))
                        .append("},\"meanings\":[").append(meanings).append("]}");
            }
            if (f.length > 4) {
                examples.append("{\"first\":").append(json(f[3])).append(",\"second\":").append(json(f[4])).append('}');
            }
        }
        String answer = "{\"result\":\"ok\",\"tuc\":[" + tuc + "],\"examples\":[" + examples + "]}";
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type",
                exchange.getRequestURI().getPath().startsWith("/images/") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
