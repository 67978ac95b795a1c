package com.moduyues.stubs;

import android.content.Context;

import com.bytedance.bdtracker.AdConfig2;
import com.bytedance.bdtracker.AdConfigManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * Stand-in for the app's ad config server (config.example): /ps/getSdkOnlineMediaPkgConfig.do
 * answers the SDK slot configs of stubs/server/ad_config.json as {"status":"ok","data":{"configs":[...]}},
 * packed like the app packs its posts (Base64 of the UTF-8 text); /domain/domainConfig.do answers
 * {"ip": the caller's address as this server sees it}. It also serves the ad SDK stand-ins'
 * pictures (ads.example: a plain 1280x720 picture under /img/, a 48x48 one elsewhere).
 */
public final class AdConfigServer {
    /**
     * Waits (10 s at most) until the app has stored this server's config and parsed it where its
     * ad calls read it: the fetch stores it first, and without the parsed list a show falls back to
     * the DSP ad.
     */
    public static void awaitConfig(Context app) throws InterruptedException {
        for (int i = 0; i < 200 && (app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).getString("sdk_config_info", null) == null
                || AdConfig2.SDK_ID_5.equals(AdConfigManager.chooseAdConfig(app, AdConfig2.SDK_ID_2, AdConfig2.TYPE_SPLASH, null).getSdkId())); i++) {
            Thread.sleep(50);
        }
    }

    public static void start() throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/ad_config.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        StubServer.start();
        StubServer.register("ads.example", exchange -> {
            boolean big = exchange.getRequestURI().getPath().startsWith("/img/");
            StubServer.sendPng(exchange, big ? 1280 : 48, big ? 720 : 48);
        });
        StubServer.register("config.example", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/domain/domainConfig.do")) {
                JsonObject ip = new JsonObject();
                ip.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                StubServer.send(exchange, 200, ip.toString());
                return;
            }
            if (!path.equals("/ps/getSdkOnlineMediaPkgConfig.do")) {
                StubServer.send(exchange, 404, "");
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "ok");
            reply.add("data", data);
            StubServer.send(exchange, 200, Base64.getEncoder().encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8)));
        });
    }
}
