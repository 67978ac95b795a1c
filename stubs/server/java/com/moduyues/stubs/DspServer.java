package com.moduyues.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-ins for the DSP SDK's servers, over stubs/server/dsp.json: the DSP config and stats
 * server (test-server.example: /ps/dspConfig.do answers the configs of the posted groupId, the
 * stats uploads are kept), the 360 DSP (360.ads.example: /ad answers every creative, other paths 404, /img/ serves
 * a plain image of the creative's size, /apk/ the listed number of bytes, which is no real APK, or the
 * listed file, the real APK the build packs from stubs/server/dsp-app) and the tracking host (track.ads.example keeps each hit).
 */
public final class DspServer {
    /** Every report the SDK sent: tracking URLs and stats upload bodies, in order. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    private static JsonObject data;

    public static void start() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/dsp.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        StubServer.start();
        StubServer.register("test-server.example", DspServer::configAndStats);
        StubServer.register("360.ads.example", DspServer::ads);
        StubServer.register("track.ads.example", exchange -> {
            reports.add(exchange.getRequestURI().toString());
            StubServer.send(exchange, 200, "");
        });
    }

    private static void configAndStats(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/ps/dspConfig.do")) {
            String group = form(body, "groupId");
            JsonArray configs = new JsonArray();
            for (JsonElement config : data.getAsJsonArray("configs")) {
                for (JsonElement id : config.getAsJsonObject().getAsJsonArray("groupIds"))
                    if (id.getAsString().equals(group))
                        configs.add(config);
            }
            JsonObject reply = new JsonObject();
            reply.add("configs", configs);
            StubServer.send(exchange, 200, reply.toString());
        } else {
            reports.add(path + "?" + body);
            StubServer.send(exchange, 200, "{\"status\":\"ok\"}");
        }
    }

    private static void ads(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/apk/")) {
            JsonElement apk = data.getAsJsonObject("apks").get("http://360.ads.example" + path);
            byte[] bytes = apk == null ? null : apk.getAsJsonPrimitive().isNumber() ? new byte[apk.getAsInt()] : Files.readAllBytes(Paths.get(apk.getAsString()));
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            if (bytes != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            return;
        }
        if (path.startsWith("/img/")) {
            JsonObject image = findImage("http://360.ads.example" + path);
            if (image == null) {
                StubServer.send(exchange, 404, "");
                return;
            }
            StubServer.sendPng(exchange, image.get("w").getAsInt(), image.get("h").getAsInt());
            return;
        }
        if (!path.equals("/ad")) {
            StubServer.send(exchange, 404, "");
            return;
        }
        JsonObject space = new JsonObject();
        space.addProperty("adspace_id", "1");
        space.add("creative", data.getAsJsonArray("creatives"));
        JsonArray spaces = new JsonArray();
        spaces.add(space);
        JsonObject reply = new JsonObject();
        reply.add("ads", spaces);
        StubServer.send(exchange, 200, reply.toString());
    }

    private static JsonObject findImage(String url) {
        for (JsonElement creative : data.getAsJsonArray("creatives"))
            for (JsonElement image : creative.getAsJsonObject().getAsJsonObject("adm").getAsJsonObject("native").getAsJsonArray("images"))
                if (image.getAsJsonObject().get("url").getAsString().equals(url))
                    return image.getAsJsonObject();
        return null;
    }

    private static String form(String body, String key) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(key))
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
