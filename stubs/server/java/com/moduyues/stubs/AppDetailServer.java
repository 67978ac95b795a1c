package com.moduyues.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the app-detail server of the torch SDK's app-detail page (host appdetail.example,
 * /Iservice/GetAppDetail?pname=...): answers one app for any package name, its user count, two
 * screenshots on the creative CDN stand-in and a brief; no package name gets total 0.
 */
public final class AppDetailServer implements HttpHandler {
    public static final String HOST = "appdetail.example";

    public static void start() throws IOException {
        StubServer.start();
        StubServer.register(HOST, new AppDetailServer());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String pname = query == null ? "" : query.replaceAll("(^|.*&)pname=([^&]*).*", "$2");
        if (!exchange.getRequestURI().getPath().equals("/Iservice/GetAppDetail")) {
            StubServer.send(exchange, 404, "");
        } else if (pname.isEmpty() || pname.equals(query)) {
            StubServer.send(exchange, 200, "{\"errno\":\"0\",\"total\":\"0\",\"data\":[]}");
        } else {
            StubServer.send(exchange, 200, "{\"errno\":\"0\",\"total\":\"1\",\"data\":[{\"download_times\":\"12345678\","
                    + "\"trumb\":\"http://img.example/creative.png|http://img.example/creative.png\","
                    + "\"brief\":\"" + pname + ": a game for everyone.\"}]}");
        }
    }
}
