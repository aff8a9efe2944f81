package stubs.host;

import com.app.internetspeedmeter.util.EncriptionJni;
import com.app.internetspeedmeter.util.crypto.HexUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the app's request API server (api.example:8101) and config server
 * (config.example:9105), both on 127.0.0.1, with their data in stubs/server.
 * POST /ism takes the form field "data": the hex of the AES/CBC/PKCS5 encrypted request JSON, with
 * the key and IV of EncriptionJni. It answers by domain: "sites" with sites.json, "genera" with
 * genera.json (code 200 with no data for a method other than "listall"), any other domain with
 * code 404, encrypted the same way. It also serves the sites'
 * icon, an empty ping answer and a download of download.bytes sent at download.rate bytes a
 * second. The config server answers /coc/switches/NAME with the switch's value.
 */
public class ReplacementServer {
    static final File DIR = new File("stubs/server");
    private static HttpServer api;
    private static HttpServer config;

    public static synchronized void start() throws IOException {
        if (api != null) {
            return;
        }
        final Properties props = new Properties();
        try (InputStream in = new FileInputStream(new File(DIR, "server.properties"))) {
            props.load(in);
        }
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 8101), 0);
        api.setExecutor(Executors.newCachedThreadPool());
        api.createContext("/ism", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String data = "";
                for (String field : form.split("&")) {
                    if (field.startsWith("data=")) {
                        data = URLDecoder.decode(field.substring(5), "UTF-8");
                    }
                }
                String answer;
                try {
                    JsonObject request = JsonParser.parseString(crypt(Cipher.DECRYPT_MODE, data)).getAsJsonObject();
                    String domain = request.get("domain").getAsString();
                    File file = new File(DIR, domain + ".json");
                    if (!domain.equals("sites") && !domain.equals("genera")) {
                        answer = "{\"code\":404}";
                    } else if (request.get("method").getAsString().equals("listall")) {
                        answer = "{\"code\":200,\"data\":" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}";
                    } else {
                        // A method that lists nothing.
                        answer = "{\"code\":200}";
                    }
                    send(exchange, 200, crypt(Cipher.ENCRYPT_MODE, answer).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    send(exchange, 400, new byte[0]);
                }
            }
        });
        api.createContext("/icon.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, Files.readAllBytes(new File(DIR, "icon.png").toPath()));
            }
        });
        api.createContext("/ping", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, new byte[0]);
            }
        });
        api.createContext("/download", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int size = Integer.parseInt(props.getProperty("download.bytes"));
                int rate = Integer.parseInt(props.getProperty("download.rate"));
                byte[] chunk = new byte[4096];
                exchange.sendResponseHeaders(200, size);
                long start = System.nanoTime();
                try (OutputStream out = exchange.getResponseBody()) {
                    for (int sent = 0; sent < size; ) {
                        int len = Math.min(chunk.length, size - sent);
                        out.write(chunk, 0, len);
                        out.flush();
                        sent += len;
                        // Each chunk waits until the set rate has caught up with it.
                        long wait = (start + sent * 1000000000L / rate - System.nanoTime()) / 1000000;
                        if (wait > 0) {
                            Thread.sleep(wait);
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        config = HttpServer.create(new InetSocketAddress("127.0.0.1", 9105), 0);
        config.createContext("/coc/switches/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/coc/switches/".length());
                String value = props.getProperty("switch." + name);
                if (value == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, value.getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        api.start();
        config.start();
    }

    public static synchronized void stop() {
        if (api != null) {
            api.stop(0);
            config.stop(0);
            api = null;
            config = null;
        }
    }

    /**
     * Its own cipher, not the app's AesEncryptor and AesDecryptor: those singletons keep one cipher
     * that the app's threads use while the server's threads answer.
     */
    static String crypt(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(EncriptionJni.getAK().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(EncriptionJni.getIK().getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.DECRYPT_MODE) {
            return new String(cipher.doFinal(HexUtils.hexStringToBytes(text)), StandardCharsets.UTF_8);
        }
        return HexUtils.bytesToHexString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
