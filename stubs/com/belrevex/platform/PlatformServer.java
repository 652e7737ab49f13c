package com.belrevex.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static java.net.HttpURLConnection.*;

/**
 * Stand-in for the game platform's server. POST /login {channel, uid, sid, nickName}: 200 {"channel"} when uid
 * and sid are given, else 403. POST /order {orderId, channel, uid, itemId, itemName, amount}: 200, else 400 when amount <= 0.
 */
public class PlatformServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", exchange -> {
            JSONObject login = read(exchange);
            if (isEmpty(login.getString("uid")) || isEmpty(login.getString("sid"))) {
                answer(exchange, HTTP_FORBIDDEN, "login refused: uid and sid are required");
            } else {
                answer(exchange, HTTP_OK, new JSONObject().fluentPut("channel", login.getString("channel")).toJSONString());
            }
        });
        server.createContext("/order", exchange -> {
            JSONObject order = read(exchange);
            if (order.getIntValue("amount") <= 0) {
                answer(exchange, HTTP_BAD_REQUEST, "order refused: amount must be positive");
            } else {
                System.out.println("platform server: order " + order.toJSONString());
                answer(exchange, HTTP_OK, "{}");
            }
        });
        server.start();
        return server;
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        return JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
