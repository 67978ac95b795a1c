package com.moduyues.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The book API stand-in's search and feedback endpoints, over the books and search.json (hot word
 * seeds, titles, feedback types, each book's details). Searches reported are counted into the hot
 * words; feedback sent is kept, newest first, in memory.
 */
final class SearchEndpoints {
    private final List<JsonObject> books;
    private final JsonObject data;
    private final JsonObject details;
    private final Map<String, Integer> counts = new HashMap<>();
    private final Set<String> batches = new HashSet<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    SearchEndpoints(List<JsonObject> books, Path dataFile, Map<String, Function<JsonObject, JsonElement>> endpoints)
            throws IOException {
        this.books = books;
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        details = data.getAsJsonObject("details");
        for (Map.Entry<String, JsonElement> seed : data.getAsJsonObject("counts").entrySet()) {
            counts.put(seed.getKey(), seed.getValue().getAsInt());
        }
        endpoints.put("search/hotWords", this::hotWords);
        endpoints.put("search/billboard", this::billboard);
        endpoints.put("search/keyword", this::keyword);
        endpoints.put("search/result", this::result);
        endpoints.put("search/author", this::author);
        endpoints.put("search/recommend", this::recommend);
        endpoints.put("search/count", this::count);
        endpoints.put("feed/config", this::feedConfig);
        endpoints.put("feed/commit", this::feedCommit);
        endpoints.put("feedBackHistory", this::feedBackHistory);
    }

    private JsonObject detail(JsonObject book) {
        return details.getAsJsonObject(book.get("id").getAsString());
    }

    private static String text(JsonObject request, String name) {
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString().trim() : "";
    }

    /** The keyword to look up, lower case; null (refused) when blank. */
    private static String keywordOf(JsonObject request) {
        String keyword = text(request, "keyword");
        return keyword.isEmpty() ? null : keyword.toLowerCase(Locale.ROOT);
    }

    private static boolean contains(JsonObject book, String field, String keyword) {
        return book.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** search/hotWords: the words searched most (seeds plus reports), top 10; the top 3 are marked. */
    private JsonElement hotWords(JsonObject request) {
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonArray words = new JsonArray();
        for (int i = 0; i < Math.min(10, ranked.size()); i++) {
            JsonObject word = new JsonObject();
            word.addProperty("word", ranked.get(i).getKey());
            word.addProperty("isShowIcon", i < 3 ? 1 : 0);
            words.add(word);
        }
        JsonObject reply = new JsonObject();
        reply.add("hotSearchTitle", data.get("hotSearchTitle"));
        reply.add("moreList", words);
        return reply;
    }

    private List<JsonObject> byPopularity(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject book : books) {
            if (filter.test(book)) {
                list.add(book);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject book) -> detail(book).get("popularity").getAsInt()).reversed());
        return list;
    }

    /** search/billboard: the 8 most popular books. */
    private JsonElement billboard(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonObject book : byPopularity(book -> true).subList(0, Math.min(8, books.size()))) {
            JsonObject row = new JsonObject();
            row.add("id", book.get("id"));
            row.add("name", book.get("name"));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("billboardTitle", data.get("billboardTitle"));
        reply.add("commentList", list);
        return reply;
    }

    private Map<String, Integer> authorsMatching(String keyword) {
        Map<String, Integer> authors = new LinkedHashMap<>();
        for (JsonObject book : books) {
            if (contains(book, "authorName", keyword)) {
                authors.merge(book.get("authorName").getAsString(), 1, Integer::sum);
            }
        }
        return authors;
    }

    /** search/keyword {keyword}: the authors whose name holds it, then up to 10 titles holding it. */
    private JsonElement keyword(JsonObject request) {
        String keyword = keywordOf(request);
        if (keyword == null) {
            return null;
        }
        JsonArray authors = new JsonArray();
        for (String author : authorsMatching(keyword).keySet()) {
            authors.add(author);
        }
        JsonArray titles = new JsonArray();
        for (JsonObject book : books) {
            if (titles.size() < 10 && contains(book, "name", keyword)) {
                JsonObject row = new JsonObject();
                row.add("bookName", book.get("name"));
                titles.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("keywords", authors);
        reply.add("books", titles);
        return reply;
    }

    /** Page currentCursor (from 1) of the books that pass the filter, as result rows. */
    private JsonObject resultPage(JsonObject request, Predicate<JsonObject> filter) {
        int from = (BookApiServer.intParam(request, "currentCursor", 1) - 1) * BookApiServer.PAGE_SIZE;
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject book : books) {
            if (filter.test(book)) {
                matches.add(book);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + BookApiServer.PAGE_SIZE, matches.size()); i++) {
            JsonObject book = matches.get(i);
            JsonObject row = detail(book).deepCopy();
            row.remove("popularity");
            row.add("bookId", book.get("id"));
            row.add("bookName", book.get("name"));
            row.add("author", book.get("authorName"));
            row.addProperty("type", 102);
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("commentList", list);
        return reply;
    }

    /** search/result {keyword, currentCursor}: books by title or author; page 1 also lists the authors. */
    private JsonElement result(JsonObject request) {
        String keyword = keywordOf(request);
        if (keyword == null) {
            return null;
        }
        JsonObject reply = resultPage(request, book -> contains(book, "name", keyword) || contains(book, "authorName", keyword));
        if (BookApiServer.intParam(request, "currentCursor", 1) == 1) {
            JsonArray authors = new JsonArray();
            for (Map.Entry<String, Integer> author : authorsMatching(keyword).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("authName", author.getKey());
                row.addProperty("totalSize", author.getValue());
                authors.add(row);
            }
            reply.add("authList", authors);
        }
        return reply;
    }

    /** search/author {keyword, currentCursor}: that author's books. */
    private JsonElement author(JsonObject request) {
        String keyword = keywordOf(request);
        return keyword == null ? null : resultPage(request, book -> book.get("authorName").getAsString().equalsIgnoreCase(keyword));
    }

    /**
     * search/recommend {bookIds "1,2,"}: up to 8 other books of those books' categories, most popular
     * first; with no ids, the 8 most popular books.
     */
    private JsonElement recommend(JsonObject request) {
        Set<String> ids = new HashSet<>();
        for (String id : text(request, "bookIds").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        Set<String> categories = new HashSet<>();
        for (String id : ids) {
            if (details.has(id)) {
                categories.add(details.getAsJsonObject(id).get("category").getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject book : byPopularity(book -> !ids.contains(book.get("id").getAsString())
                && (ids.isEmpty() || categories.contains(detail(book).get("category").getAsString())))) {
            if (list.size() < 8) {
                JsonObject row = new JsonObject();
                row.add("bookId", book.get("id"));
                row.add("title", book.get("name"));
                list.add(row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("bookList", list);
        return reply;
    }

    /** search/count {searchList [{keyword, count}], batchNumber}: adds the counts once per batch. */
    private JsonElement count(JsonObject request) {
        if (batches.add(text(request, "batchNumber")) && request.has("searchList")) {
            for (JsonElement item : request.getAsJsonArray("searchList")) {
                String keyword = text(item.getAsJsonObject(), "keyword");
                if (!keyword.isEmpty()) {
                    counts.merge(keyword, BookApiServer.intParam(item.getAsJsonObject(), "count", 0), Integer::sum);
                }
            }
        }
        return new JsonObject();
    }

    private JsonElement feedConfig(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.add("configList", data.get("feedTypes"));
        return reply;
    }

    /** feed/commit {feedId, content, qq, phone}: kept when the type is known and the content not blank. */
    private JsonElement feedCommit(JsonObject request) {
        boolean knownType = false;
        for (JsonElement type : data.getAsJsonArray("feedTypes")) {
            knownType |= type.getAsJsonObject().get("id").getAsInt() == BookApiServer.intParam(request, "feedId", 0);
        }
        if (!knownType || text(request, "content").isEmpty()) {
            return null;
        }
        feedback.add(0, request);
        return new JsonObject();
    }

    /** feedBackHistory {params {cursor}}: page cursor (from 1) of the feedback kept, newest first. */
    private JsonElement feedBackHistory(JsonObject request) {
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        int cursor = BookApiServer.intParam(params, "cursor", 1);
        JsonArray list = new JsonArray();
        for (int i = Math.max((cursor - 1) * BookApiServer.PAGE_SIZE, 0); i < Math.min(cursor * BookApiServer.PAGE_SIZE, feedback.size()); i++) {
            JsonObject row = new JsonObject();
            row.add("content", feedback.get(i).get("content"));
            list.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cursor", cursor);
        reply.add("list", list);
        return reply;
    }
}
