package com.moduyues.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the news server (news.example), over the news of stubs/server/news.json, ordered by
 * weight, then newest first. /front/list answers {"news":[...]}: the 10 news after the one whose
 * id is lastId (from the top when lastId is 0 or unknown), each with its detailPath;
 * /detail/detailInfo?id= answers the news as a plain HTML page; /img/ a plain picture.
 */
public final class NewsServer {
    public static final String HOST = "news.example";
    static final int PAGE_SIZE = 10;

    public static void start() throws IOException {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement item : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/news.json")), StandardCharsets.UTF_8)).getAsJsonArray()) {
            news.add(item.getAsJsonObject());
        }
        news.sort(Comparator.comparingInt((JsonObject n) -> -n.get("weight").getAsInt()).thenComparingLong(n -> -n.get("pubtime").getAsLong()));
        StubServer.start();
        StubServer.register(HOST, exchange -> handle(exchange, news));
    }

    private static void handle(HttpExchange exchange, List<JsonObject> news) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            StubServer.sendPng(exchange, 160, 120);
        } else if (path.equals("/front/list")) {
            String lastId = param(exchange, "lastId");
            int start = 0;
            for (int i = 0; i < news.size(); i++) {
                if (news.get(i).get("id").getAsString().equals(lastId)) {
                    start = i + 1;
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject item : news.subList(start, Math.min(start + PAGE_SIZE, news.size()))) {
                JsonObject listed = item.deepCopy();
                listed.remove("content");
                listed.addProperty("detailPath", "http://" + HOST + "/detail/detailInfo?id=" + item.get("id").getAsString());
                page.add(listed);
            }
            JsonObject reply = new JsonObject();
            reply.add("news", page);
            StubServer.send(exchange, 200, reply.toString());
        } else if (path.equals("/detail/detailInfo")) {
            for (JsonObject item : news) {
                if (item.get("id").getAsString().equals(param(exchange, "id"))) {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    StubServer.send(exchange, 200, "<html><body><h1>" + item.get("title").getAsString() + "</h1><p>" + item.get("content").getAsString() + "</p></body></html>");
                    return;
                }
            }
            StubServer.send(exchange, 404, "");
        } else {
            StubServer.send(exchange, 404, "");
        }
    }

    private static String param(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(key)) {
                return kv[1];
            }
        }
        return "";
    }
}
