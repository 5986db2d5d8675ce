// Stand-in for the SDK server's token check, which can't be had here.
// POST /verifyToken with uid and token, form-encoded: an empty token gets 401, any other
// gets 200 and a JSON object with a uid made from the token, and the token.
// Run alone: java stubs/com/belvazo/msdk/server/TokenCheckServer.java 8037
package com.belvazo.msdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class TokenCheckServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/verifyToken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String token = "";
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    if (pair.startsWith("token=")) {
                        token = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8).replace("\\", "\\\\").replace("\"", "\\\"");
                    }
                }
                byte[] body = (token.isEmpty() ? "empty token" : "{\"uid\":\"" + Integer.toHexString(token.hashCode()) + "\",\"token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(token.isEmpty() ? 401 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
