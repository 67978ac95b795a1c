package com.moduyues.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Stand-in for the book API (host bookapi.example): works over the books of stubs/server/books.json.
 * Book-city modules, menus, columns, sites, rank kinds and category groups come from bookcity.json
 * next to it. A request is a POST of a JSON object to /<path>; the reply is
 * {"status":1,"msg":"ok","data":...}, or status 0 with a message for an unknown path or a request
 * an endpoint refuses (answers null).
 */
public final class BookApiServer implements HttpHandler {
    public static final String HOST = "bookapi.example";
    static final int PAGE_SIZE = 10;

    private final List<JsonObject> books = new ArrayList<>();
    private final JsonObject city;
    private final Map<String, Function<JsonObject, JsonElement>> endpoints = new HashMap<>();

    public BookApiServer(String dataFile) throws IOException {
        for (JsonElement book : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            books.add(book.getAsJsonObject());
        }
        city = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile).resolveSibling("bookcity.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        endpoints.put("book/list", this::bookList);
        endpoints.put("bookcity/index", this::bookCity);
        endpoints.put("bookcity/change", this::moduleChange);
        endpoints.put("bookcity/more", this::columnMore);
        endpoints.put("book/new/header", this::newBooks);
        endpoints.put("book/site", this::site);
        endpoints.put("book/rank", this::rank);
        endpoints.put("book/category", this::categories);
        endpoints.put("book/tag", this::tagBooks);
        endpoints.put("book/bag/complete", this::bagComplete);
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

    private static String stringParam(JsonObject request, String name) {
        return request.has(name) ? request.get(name).getAsString() : "";
    }

    private static JsonArray page(List<JsonObject> items, int pageIndex) {
        JsonArray list = new JsonArray();
        int from = (pageIndex - 1) * PAGE_SIZE;
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, items.size()); i++) {
            list.add(items.get(i));
        }
        return list;
    }

    private static JsonObject listOf(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The books with this tag (a category or sub-category name), leaving out the given ids. */
    private List<JsonObject> tagged(String tag, Set<String> leaveOut) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject book : books) {
            if (book.getAsJsonArray("tags").contains(new JsonPrimitive(tag))
                    && !leaveOut.contains(book.get("id").getAsString())) {
                matches.add(book);
            }
        }
        return matches;
    }

    private static Set<String> ids(String commaList) {
        return new HashSet<>(Arrays.asList(commaList.split(",")));
    }

    private JsonObject module(String id) {
        for (JsonElement module : city.getAsJsonArray("modules")) {
            if (module.getAsJsonObject().get("id").getAsString().equals(id)) {
                return module.getAsJsonObject();
            }
        }
        return null;
    }

    /** One child column: the first size books of the list. */
    private static JsonArray column(List<JsonObject> pool, int size) {
        JsonObject column = new JsonObject();
        column.add("books", page(pool.subList(0, Math.min(size, pool.size())), 1));
        JsonArray columns = new JsonArray();
        columns.add(column);
        return columns;
    }

    /** bookcity/index: the menus, each module with its first batch, and each column's books. */
    private JsonElement bookCity(JsonObject request) {
        JsonArray modules = new JsonArray();
        for (JsonElement element : city.getAsJsonArray("modules")) {
            JsonObject module = element.getAsJsonObject().deepCopy();
            module.add("childColumns", column(tagged(module.get("tag").getAsString(), Collections.emptySet()),
                    module.get("size").getAsInt()));
            JsonObject row = new JsonObject();
            row.add("bookCityModuleBean", module);
            modules.add(row);
        }
        JsonArray columns = new JsonArray();
        for (JsonElement element : city.getAsJsonArray("columns")) {
            JsonObject column = element.getAsJsonObject();
            columns.addAll(column(tagged(column.get("tag").getAsString(), Collections.emptySet()), column.get("size").getAsInt()));
        }
        JsonObject data = new JsonObject();
        data.add("menus", city.get("menus"));
        data.add("modules", modules);
        data.add("columns", columns);
        return data;
    }

    /** bookcity/change {columnId, tag, repeatBookId}: the module's next batch of books not yet shown. */
    private JsonElement moduleChange(JsonObject request) {
        JsonObject module = module(stringParam(request, "columnId"));
        List<JsonObject> rest = tagged(stringParam(request, "tag"), ids(stringParam(request, "repeatBookId")));
        if (module == null || rest.isEmpty()) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.add("childColumns", column(rest, module.get("size").getAsInt()));
        return data;
    }

    /** bookcity/more {tag, repeatBookId, quePages}: a page of the column's books, leaving out the repeat ids. */
    private JsonElement columnMore(JsonObject request) {
        return listOf(page(tagged(stringParam(request, "tag"), ids(stringParam(request, "repeatBookId"))),
                intParam(request, "quePages", 1)));
    }

    /** book/new/header {nextPage}: newest books first; nextPage is -1 on the last page. */
    private JsonElement newBooks(JsonObject request) {
        List<JsonObject> newest = new ArrayList<>(books);
        newest.sort(Comparator.comparingLong((JsonObject book) -> book.get("id").getAsLong()).reversed());
        int pageIndex = intParam(request, "nextPage", 1);
        JsonArray list = new JsonArray();
        for (JsonElement book : page(newest, pageIndex)) {
            JsonObject header = new JsonObject();
            header.add("id", book.getAsJsonObject().get("id"));
            header.add("name", book.getAsJsonObject().get("name"));
            list.add(header);
        }
        JsonObject data = listOf(list);
        data.addProperty("nextPage", pageIndex * PAGE_SIZE < newest.size() ? pageIndex + 1 : -1);
        return data;
    }

    /** book/site {site}: the site's books. */
    private JsonElement site(JsonObject request) {
        JsonArray ids = city.getAsJsonObject("sites").getAsJsonArray(stringParam(request, "site"));
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            if (ids != null && ids.contains(book.get("id"))) {
                list.add(book);
            }
        }
        return listOf(list);
    }

    /** book/rank {categoryId, pageIndex}: books by the rank's value, highest first, numbered from 1. */
    private JsonElement rank(JsonObject request) {
        String rankId = stringParam(request, "categoryId");
        for (Map.Entry<String, JsonElement> kind : city.getAsJsonObject("ranks").entrySet()) {
            if (kind.getValue().getAsJsonArray().contains(new JsonPrimitive(Long.parseLong(rankId)))) {
                List<JsonObject> ranked = new ArrayList<>();
                for (JsonObject book : books) {
                    ranked.add(book.deepCopy());
                }
                ranked.sort(Comparator.comparingLong((JsonObject book) -> book.get(kind.getKey()).getAsLong()).reversed());
                for (int i = 0; i < ranked.size(); i++) {
                    ranked.get(i).addProperty("rank", i + 1);
                }
                return listOf(page(ranked, intParam(request, "pageIndex", 1)));
            }
        }
        return null;
    }

    /** book/category {sex}: that sex's category groups. */
    private JsonElement categories(JsonObject request) {
        int sex = intParam(request, "sex", 1);
        JsonArray items = new JsonArray();
        for (JsonElement group : city.getAsJsonArray("categories")) {
            if (group.getAsJsonObject().get("sex").getAsInt() == sex) {
                items.add(group);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    /** book/tag {tag, nextPage}: a page of the tag's books as {bookId, bookName}. */
    private JsonElement tagBooks(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement book : page(tagged(stringParam(request, "tag"), Collections.emptySet()), intParam(request, "nextPage", 1))) {
            JsonObject row = new JsonObject();
            row.add("bookId", book.getAsJsonObject().get("id"));
            row.add("bookName", book.getAsJsonObject().get("name"));
            list.add(row);
        }
        return listOf(list);
    }

    /** book/bag/complete: the finished books. */
    private JsonElement bagComplete(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonObject book : books) {
            if (book.get("finished").getAsBoolean()) {
                list.add(book);
            }
        }
        return listOf(list);
    }
}
