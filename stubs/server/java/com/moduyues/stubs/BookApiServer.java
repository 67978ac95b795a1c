package com.moduyues.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the book API (host bookapi.example): works over the books of stubs/server/books.json.
 * A request is a POST of a JSON object to /<path>; the reply is {"status":1,"msg":"ok","data":...},
 * or status 0 with a message for an unknown path or a request an endpoint refuses (answers null).
 */
public final class BookApiServer implements HttpHandler {
    public static final String HOST = "bookapi.example";
    static final int PAGE_SIZE = 10;

    private final List<JsonObject> books = new ArrayList<>();
    private final Map<String, Function<JsonObject, JsonElement>> endpoints = new HashMap<>();

    public BookApiServer(String dataFile) throws IOException {
        for (JsonElement book : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            books.add(book.getAsJsonObject());
        }
        endpoints.put("book/list", this::bookList);
        new SearchEndpoints(books, Paths.get(dataFile).resolveSibling("search.json"), endpoints);
    }

    /** Starts the stub server with the book API on it. */
    public static void start() throws IOException {
        StubServer.start();
        StubServer.register(HOST, new BookApiServer("stubs/server/books.json"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Function<JsonObject, JsonElement> endpoint = endpoints.get(exchange.getRequestURI().getPath().substring(1));
        JsonObject reply = new JsonObject();
        if (endpoint == null) {
            reply.addProperty("status", 0);
            reply.addProperty("msg", "no such endpoint");
            StubServer.send(exchange, 404, reply.toString());
            return;
        }
        JsonObject request;
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(in);
            request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
        JsonElement data = endpoint.apply(request);
        reply.addProperty("status", data == null ? 0 : 1);
        reply.addProperty("msg", data == null ? "refused" : "ok");
        reply.add("data", data);
        StubServer.send(exchange, 200, reply.toString());
    }

    static int intParam(JsonObject request, String name, int fallback) {
        return request.has(name) ? request.get(name).getAsInt() : fallback;
    }

    /** book/list {type, chan, pageIndex (from 1)}: that page of the channel's books of that type. */
    private JsonElement bookList(JsonObject request) {
        int type = intParam(request, "type", 0);
        int chan = intParam(request, "chan", 0);
        int from = (intParam(request, "pageIndex", 1) - 1) * PAGE_SIZE;
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject book : books) {
            if (book.get("type").getAsInt() == type && book.get("chan").getAsInt() == chan) {
                matches.add(book);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, matches.size()); i++) {
            list.add(matches.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        return page;
    }
}
