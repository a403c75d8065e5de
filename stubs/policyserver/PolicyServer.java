package policyserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the policy server behind api/getPolicyInfo, which can't be had here. It answers
 * from the documents it holds: code 200 and the page's path for a umengid it knows, code 404 for
 * one it doesn't. It listens on this machine only.
 */
public final class PolicyServer {
    private static final Map<String, String> PAGES = Map.of(
            "YOUR_APP_ID", "privacy_policy.html",
            "YOUR_APP_ID.UserRule", "user_agreement.html");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/getPolicyInfo", exchange -> {
            String page = null;
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair[0].equals("umengid") && pair.length == 2) {
                    page = PAGES.get(URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                }
            }
            byte[] answer = (page == null ? "{\"code\":404,\"msg\":\"unknown umengid\"}"
                    : "{\"code\":200,\"obj\":{\"pageUrl\":\"" + page + "\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("policy server: http://localhost:" + port + "/api/getPolicyInfo");
    }
}
