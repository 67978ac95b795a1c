/*
 * Serves the file under torch-cdn named by the request path, or 404 when the path leaves that
 * folder or is not a file. A Range start above 0 gets the bytes from there onward with 206, or 416
 * when it lies past the end.
 */
package com.moduyues.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the torch SDK's creative CDN (host img.example): serves the files of
 * stubs/server/torch-cdn by path (a "Range: bytes=N-" request gets the rest with 206), 404 for any
 * other path.
 */
public final class TorchCdnServer implements HttpHandler {
    public static final String HOST = "img.example";
    private final Path root = Paths.get("stubs/server/torch-cdn").toAbsolutePath().normalize();

    public static void start() throws IOException {
        StubServer.start();
        StubServer.register(HOST, new TorchCdnServer());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            StubServer.send(exchange, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from >= bytes.length && from > 0) {
            StubServer.send(exchange, 416, "");
            return;
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
    }
}
