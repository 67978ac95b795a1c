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
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the book API (host bookapi.example): works over the books of stubs/server/books.json
 * and stubs/server/book_detail.json (each book's resume, state, fans, chapters and comments, by id).
 * Book-city modules, menus, columns, sites, rank kinds and category groups come from bookcity.json
 * next to them.
 * A request is a POST of a JSON object to /<path>; the reply is {"status":1,"msg":"ok","data":...},
 * or status 0 with a message for an unknown path or a request an endpoint refuses (answers null,
 * or throws IllegalArgumentException with the message).
 * A chapter's content is Base64 of its text DES-encrypted with its secret, 8 characters made on
 * first serving. Posted comments are kept in memory and listed first.
 */
public final class BookApiServer implements HttpHandler {
    public static final String HOST = "bookapi.example";
    static final int PAGE_SIZE = 10;

    private final List<JsonObject> books = new ArrayList<>();
    private final JsonObject city;
    private final Map<String, Function<JsonObject, JsonElement>> endpoints = new HashMap<>();
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<Long, List<JsonObject>> posted = new HashMap<>();
    private final Random random = new SecureRandom();

    public BookApiServer(String dataFile, String detailFile) throws IOException {
        JsonObject details = read(detailFile).getAsJsonObject();
        for (JsonElement book : read(dataFile).getAsJsonArray()) {
            JsonObject detail = details.getAsJsonObject(book.getAsJsonObject().get("id").getAsString());
            if (detail != null) {
                detail.entrySet().forEach(e -> book.getAsJsonObject().add(e.getKey(), e.getValue()));
            }
            books.add(book.getAsJsonObject());
        }
        city = read(Paths.get(dataFile).resolveSibling("bookcity.json").toString()).getAsJsonObject();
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
        endpoints.put("book/detail", this::bookDetail);
        endpoints.put("book/detail/recommend", this::recommend);
        endpoints.put("book/detail/otherRead", this::otherRead);
        endpoints.put("book/comment/list", this::commentList);
        endpoints.put("book/comment/save", this::saveComment);
        endpoints.put("book/randomPush", this::randomPush);
        endpoints.put("chapter/content", this::chapterContent);
        endpoints.put("chapter/download/options", this::downloadOptions);
        endpoints.put("chapter/download/check", this::downloadCheck);
        endpoints.put("chapter/download/list", this::downloadList);
        new SearchEndpoints(books, Paths.get(dataFile).resolveSibling("search.json"), endpoints);
    }

    private static JsonElement read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    /** Starts the stub server with the book API on it. */
    public static void start() throws IOException {
        StubServer.start();
        StubServer.register(HOST, new BookApiServer("stubs/server/books.json", "stubs/server/book_detail.json"));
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
        try {
            JsonElement data = endpoint.apply(request);
            reply.addProperty("status", data == null ? 0 : 1);
            reply.addProperty("msg", data == null ? "refused" : "ok");
            reply.add("data", data);
        } catch (IllegalArgumentException e) {
            reply.addProperty("status", 0);
            reply.addProperty("msg", e.getMessage());
        }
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
        JsonArray books = new JsonArray();
        pool.stream().limit(size).forEach(books::add);
        column.add("books", books);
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

    /**
     * bookcity/change {columnId, tag, repeatBookId}: the module's next batch, from the book after the
     * last repeat id, wrapping round at the end, without the repeat ids.
     */
    private JsonElement moduleChange(JsonObject request) {
        JsonObject module = module(text(request, "columnId"));
        String repeatIds = text(request, "repeatBookId");
        String lastId = repeatIds.substring(repeatIds.lastIndexOf(',') + 1);
        List<JsonObject> rest = tagged(text(request, "tag"), Collections.emptySet());
        int last = -1;
        for (int i = 0; i < rest.size(); i++) {
            if (rest.get(i).get("id").getAsString().equals(lastId)) {
                last = i;
            }
        }
        Collections.rotate(rest, -(last + 1));
        rest.removeIf(book -> ids(repeatIds).contains(book.get("id").getAsString()));
        if (module == null || rest.isEmpty()) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.add("childColumns", column(rest, module.get("size").getAsInt()));
        return data;
    }

    /** bookcity/more {tag, repeatBookId, quePages}: a page of the column's books, leaving out the repeat ids. */
    private JsonElement columnMore(JsonObject request) {
        return listOf(page(tagged(text(request, "tag"), ids(text(request, "repeatBookId"))),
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
        JsonArray ids = city.getAsJsonObject("sites").getAsJsonArray(text(request, "site"));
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
        String rankId = text(request, "categoryId");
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
        for (JsonElement book : page(tagged(text(request, "tag"), Collections.emptySet()), intParam(request, "nextPage", 1))) {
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

    private JsonObject book(JsonObject request) {
        long id = request.has("bookId") ? request.get("bookId").getAsLong() : 0;
        for (JsonObject book : books) {
            if (book.get("id").getAsLong() == id) {
                return book;
            }
        }
        throw new IllegalArgumentException("no such book");
    }

    private static String text(JsonObject book, String name) {
        return book.has(name) ? book.get(name).getAsString() : "";
    }

    private static int number(JsonObject book, String name) {
        return book.has(name) ? book.get(name).getAsInt() : 0;
    }

    private static JsonArray chapters(JsonObject book) {
        return book.has("chapters") ? book.getAsJsonArray("chapters") : new JsonArray();
    }

    private static JsonObject summary(JsonObject book) {
        JsonObject item = new JsonObject();
        item.addProperty("bookId", book.get("id").getAsLong());
        item.addProperty("bookName", text(book, "name"));
        item.addProperty("authorName", text(book, "authorName"));
        item.addProperty("cover", text(book, "cover"));
        item.addProperty("resume", text(book, "resume"));
        item.addProperty("state", number(book, "state"));
        return item;
    }

    private static JsonObject list(String name, List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        JsonObject page = new JsonObject();
        page.add(name, array);
        return page;
    }

    /** book/detail {bookId}: the book, with its chapter count. */
    private JsonElement bookDetail(JsonObject request) {
        JsonObject book = book(request);
        JsonObject detail = summary(book);
        detail.addProperty("chapterCount", chapters(book).size());
        return detail;
    }

    /** book/detail/recommend {bookId}: up to 3 other books of its channel and type, most fans first. */
    private JsonElement recommend(JsonObject request) {
        JsonObject book = book(request);
        List<JsonObject> items = new ArrayList<>();
        books.stream().filter(b -> b != book && b.get("chan").equals(book.get("chan")) && b.get("type").equals(book.get("type")))
                .sorted(Comparator.comparingInt((JsonObject b) -> -number(b, "fans")).thenComparingLong(b -> b.get("id").getAsLong()))
                .limit(3).forEach(b -> {
                    JsonObject item = summary(b);
                    item.addProperty("fansNum", number(b, "fans"));
                    items.add(item);
                });
        return list("list", items);
    }

    /** book/detail/otherRead {bookId}: up to 4 other books by its author. */
    private JsonElement otherRead(JsonObject request) {
        JsonObject book = book(request);
        List<JsonObject> items = new ArrayList<>();
        books.stream().filter(b -> b != book && b.get("authorName").equals(book.get("authorName")))
                .limit(4).forEach(b -> items.add(summary(b)));
        return list("list", items);
    }

    /** book/comment/list {bookId, pageIndex (from 1), pageSize}: posted comments, newest first, then the file's. */
    private JsonElement commentList(JsonObject request) {
        JsonObject book = book(request);
        List<JsonObject> all = new ArrayList<>(posted.getOrDefault(book.get("id").getAsLong(), new ArrayList<>()));
        if (book.has("comments")) {
            book.getAsJsonArray("comments").forEach(c -> all.add(c.getAsJsonObject()));
        }
        int size = intParam(request, "pageSize", 20);
        int from = Math.max((intParam(request, "pageIndex", 1) - 1) * size, 0);
        List<JsonObject> page = new ArrayList<>();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            JsonObject comment = all.get(i).deepCopy();
            comment.addProperty("avatar", "");
            page.add(comment);
        }
        return list("commentList", page);
    }

    /** book/comment/save {bookId, content, vote (1 to 5)}: keeps the comment at the head of the book's list and answers it. */
    private JsonElement saveComment(JsonObject request) {
        JsonObject book = book(request);
        String content = request.has("content") ? request.get("content").getAsString().trim() : "";
        int vote = intParam(request, "vote", 0);
        if (content.isEmpty()) {
            throw new IllegalArgumentException("empty comment");
        }
        if (vote < 1 || vote > 5) {
            throw new IllegalArgumentException("vote out of range");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("nick", "reader");
        comment.addProperty("vote", vote);
        comment.addProperty("content", content);
        synchronized (posted) {
            posted.computeIfAbsent(book.get("id").getAsLong(), k -> new ArrayList<>()).add(0, comment);
        }
        return comment;
    }

    /** book/randomPush {repeatBookId}: a random book with chapters, other than the one given. */
    private JsonElement randomPush(JsonObject request) {
        long repeat = request.has("repeatBookId") ? request.get("repeatBookId").getAsLong() : 0;
        List<JsonObject> candidates = new ArrayList<>();
        books.stream().filter(b -> chapters(b).size() > 0 && b.get("id").getAsLong() != repeat).forEach(candidates::add);
        if (candidates.isEmpty()) {
            throw new IllegalArgumentException("no book to push");
        }
        JsonObject book = candidates.get(random.nextInt(candidates.size()));
        JsonObject pushed = new JsonObject();
        pushed.addProperty("bookId", book.get("id").getAsLong());
        pushed.addProperty("bookName", text(book, "name"));
        JsonObject data = new JsonObject();
        data.add("book", pushed);
        return data;
    }

    /** The chapter of sequence number seq (from 1), its content encrypted with its secret. */
    private JsonObject chapter(JsonObject book, int seq) {
        JsonArray chapters = chapters(book);
        if (seq < 1 || seq > chapters.size()) {
            throw new IllegalArgumentException("no such chapter");
        }
        JsonObject source = chapters.get(seq - 1).getAsJsonObject();
        long id = book.get("id").getAsLong() * 1000 + seq;
        String secret;
        synchronized (secrets) {
            secret = secrets.computeIfAbsent(String.valueOf(id), k -> {
                String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < 8; i++) {
                    key.append(alphabet.charAt(random.nextInt(alphabet.length())));
                }
                return key.toString();
            });
        }
        JsonObject chapter = new JsonObject();
        chapter.addProperty("bookId", book.get("id").getAsString());
        chapter.addProperty("chapterId", id);
        chapter.addProperty("seqNum", seq);
        chapter.addProperty("chapterTitle", text(source, "title"));
        chapter.addProperty("secret", secret);
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(secret.getBytes(StandardCharsets.UTF_8))));
            chapter.addProperty("content", Base64.getEncoder().encodeToString(
                    cipher.doFinal(text(source, "text").getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return chapter;
    }

    /** chapter/content {bookId, seqNum}: one chapter. */
    private JsonElement chapterContent(JsonObject request) {
        return chapter(book(request), intParam(request, "seqNum", 1));
    }

    /** chapter/download/options {bookId}: 10, 50 and all chapters, each capped at the chapter count. */
    private JsonElement downloadOptions(JsonObject request) {
        int count = chapters(book(request)).size();
        if (count == 0) {
            throw new IllegalArgumentException("no chapters");
        }
        JsonArray options = new JsonArray();
        new TreeSet<>(Arrays.asList(Math.min(10, count), Math.min(50, count), count)).forEach(options::add);
        JsonObject data = new JsonObject();
        data.add("options", options);
        return data;
    }

    /** chapter/download/check {bookId, chapterCount, chapterSeqNumStr}: the comma list must hold that many chapters of the book. */
    private JsonElement downloadCheck(JsonObject request) {
        int count = chapters(book(request)).size();
        String[] seqs = request.has("chapterSeqNumStr") ? request.get("chapterSeqNumStr").getAsString().split(",") : new String[0];
        int first = Integer.MAX_VALUE;
        for (String seq : seqs) {
            int n = Integer.parseInt(seq.trim());
            if (n < 1 || n > count) {
                throw new IllegalArgumentException("chapters out of range");
            }
            first = Math.min(first, n);
        }
        if (seqs.length == 0 || seqs.length != intParam(request, "chapterCount", 0)) {
            throw new IllegalArgumentException("chapters out of range");
        }
        JsonObject data = new JsonObject();
        data.addProperty("seqNum", first - 1);
        data.addProperty("countNum", seqs.length);
        return data;
    }

    /** chapter/download/list {bookId, seqNum, countNum}: the chapters seqNum+1 to seqNum+countNum. */
    private JsonElement downloadList(JsonObject request) {
        JsonObject book = book(request);
        int seq = intParam(request, "seqNum", 0);
        List<JsonObject> chapters = new ArrayList<>();
        for (int i = 1; i <= intParam(request, "countNum", 0); i++) {
            chapters.add(chapter(book, seq + i));
        }
        return list("chapters", chapters);
    }
}
