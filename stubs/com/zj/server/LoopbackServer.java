// Stand-in for the product's server (not reachable here): a loopback HTTP server on 127.0.0.1 that serves the
// config version and the encrypted config body from a config file, the plug-in jar, records the reports posted
// to it and every request; the news list (/api/v2/news_list) comes from a data file (newsFile) where {type_id} and
// {page} become the request's form values and {server} this server's base URL.
// In the config text, {server} becomes this server's base URL and {jar_md5} the MD5 of the jar it serves.
package com.zj.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LoopbackServer {

    public final HttpServer http;
    public final String url;
    public final byte[] jar;
    public volatile String config;
    /** "METHOD path" of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The bodies posted to the report endpoint, in order. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** The news list data file. */
    public volatile String newsFile = "example/news.json";

    public LoopbackServer(String configText) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new JarOutputStream(bytes, new Manifest()).close();
        jar = bytes.toByteArray();
        setConfig(configText);
        http.createContext("/", this::handle);
        http.start();
    }

    public void setConfig(String configText) throws Exception {
        config = configText.replace("{server}", url).replace("{jar_md5}", md5(jar));
    }

    public void stop() {
        http.stop(0);
    }

    public int count(String request) {
        int n = 0;
        for (String r : requests) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(ex.getRequestMethod() + " " + path);
        byte[] body;
        try {
            switch (path) {
                case "/api/conf/ver":
                    body = md5(config.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    break;
                case "/api/conf":
                    body = encrypt(config).getBytes(StandardCharsets.UTF_8);
                    break;
                case "/plug.jar":
                    body = jar;
                    break;
                case "/page.html":
                    body = "<html><title>ZJ page</title><body>ZJ page</body></html>".getBytes(StandardCharsets.UTF_8);
                    break;
                case "/api/v2/news_list":
                    String text = new String(Files.readAllBytes(Paths.get(newsFile)), StandardCharsets.UTF_8).replace("{server}", url);
                    for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
                        String[] kv = pair.split("=", 2);
                        text = text.replace("{" + kv[0] + "}", kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                    body = text.getBytes(StandardCharsets.UTF_8);
                    break;
                case "/api/report":
                    reports.add(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                    body = "ok".getBytes(StandardCharsets.UTF_8);
                    break;
                default:
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String encrypt(String text) throws Exception {
        byte[] key = new byte[16], iv = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(key);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        Base64.Encoder b64 = Base64.getEncoder();
        return "{\"data\":\"" + b64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                + "\",\"key\":\"" + b64.encodeToString(key) + "\",\"iv\":\"" + b64.encodeToString(iv) + "\"}";
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
