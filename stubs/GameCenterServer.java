// Stand-in for the game-center server (a game's server is not rebuilt here): it answers the SDK's
// "players around" lookup that ShakeDialog makes after a shake. Each lookup (token, caller's
// address, time) is recorded; the answer holds the other known players whose own lookup came from
// the same address within the last few seconds, newest first, from index start, at most count.
// Run: java stubs/GameCenterServer.java <port> <token>=<nickname> ...
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class GameCenterServer {
    static final long WINDOW_MS = 10_000;

    record Lookup(String token, String address, long time) {}

    private final Map<String, String> nicknames;
    private final List<Lookup> lookups = new ArrayList<>(); // oldest first

    private GameCenterServer(Map<String, String> nicknames) {
        this.nicknames = nicknames;
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port, Map<String, String> nicknames) throws IOException {
        GameCenterServer stub = new GameCenterServer(nicknames);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/player/around", stub::around);
        server.start();
        return server;
    }

    private void around(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        List<String> players = lookup(query.get("token"), address);
        int start = Math.min(Integer.parseInt(query.getOrDefault("start", "0")), players.size());
        int end = Math.min(start + Integer.parseInt(query.getOrDefault("count", "10")), players.size());
        StringBuilder json = new StringBuilder("[");
        for (String nickname : players.subList(start, end)) {
            json.append(json.length() > 1 ? "," : "").append("{\"nickname\":\"")
                .append(nickname.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized List<String> lookup(String token, String address) {
        long now = System.currentTimeMillis();
        lookups.removeIf(l -> now - l.time() > WINDOW_MS);
        Set<String> tokens = new LinkedHashSet<>();
        for (int i = lookups.size() - 1; i >= 0; i--) {
            Lookup l = lookups.get(i);
            if (l.address().equals(address) && !Objects.equals(l.token(), token)
                    && nicknames.containsKey(l.token())) {
                tokens.add(l.token());
            }
        }
        lookups.add(new Lookup(token, address, now));
        return tokens.stream().map(nicknames::get).toList();
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> nicknames = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            nicknames.put(kv[0], kv[1]);
        }
        start(Integer.parseInt(args[0]), nicknames);
        System.out.println("game-center stand-in on http://127.0.0.1:" + args[0] + " knows " + nicknames.keySet());
    }
}
