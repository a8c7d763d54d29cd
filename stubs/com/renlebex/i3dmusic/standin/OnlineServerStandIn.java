package com.renlebex.i3dmusic.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the two outside servers the app talks to, which can't be reached here: the search
 * suggestion server (suggestqueries.google.com, toolbar XML) and the SoundCloud API
 * (api.soundcloud.com). One HTTP server on 127.0.0.1 answers both, computing its answers from a
 * tab-separated track file (see stubs/online-data.tsv):
 * <ul>
 * <li>GET /complete/search?q=TEXT: {@code <toplevel><CompleteSuggestion><suggestion data="..."/>
 * </CompleteSuggestion>...</toplevel>} with up to 10 track titles and user names containing TEXT
 * (case-insensitive), names starting with it first;</li>
 * <li>GET /tracks?genres=G&limit=N: a JSON array of the first N tracks of genre G (case-insensitive),
 * most played first, with SoundCloud's track fields;</li>
 * <li>GET /tracks/ID/stream: the track's audio (a silent 8 kHz WAV of its duration); 404 for an
 * unknown id.</li>
 * </ul>
 * The app is pointed at it by the system property of {@code setting.OnlineServerSetting}:
 * {@code System.setProperty(OnlineServerSetting.PROPERTY, server.getBaseUrl())}.
 */
public class OnlineServerStandIn {

    private final HttpServer server;
    private final List<JSONObject> tracks = new ArrayList<>();

    private OnlineServerStandIn(File dataFile) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                JSONObject t = new JSONObject();
                JSONObject user = new JSONObject();
                user.put("username", f[2]);
                t.put("id", Long.parseLong(f[0]));
                t.put("title", f[1]);
                t.put("user", user);
                t.put("genre", f[3]);
                t.put("duration", Long.parseLong(f[4]));
                t.put("playback_count", Long.parseLong(f[5]));
                t.put("likes_count", Long.parseLong(f[6]));
                t.put("created_at", f[7]);
                t.put("description", f[8]);
                t.put("artwork_url", JSONObject.NULL);
                t.put("permalink_url", "https://soundcloud.com/" + slug(f[2]) + "/" + slug(f[1]));
                tracks.add(t);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            reader.close();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/complete/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                suggest(exchange);
            }
        });
        server.createContext("/tracks", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                tracks(exchange);
            }
        });
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 over the given track file. */
    public static OnlineServerStandIn start(File dataFile) throws IOException {
        return new OnlineServerStandIn(dataFile);
    }

    /** "http://127.0.0.1:PORT", the value for the app's server setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String slug(String s) {
        return s.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    private static Map<String, String> params(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private void suggest(HttpExchange exchange) throws IOException {
        String q = params(exchange).get("q");
        q = q == null ? "" : q.trim().toLowerCase(Locale.US);
        Set<String> starting = new LinkedHashSet<>();
        Set<String> containing = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (JSONObject t : tracks) {
                for (String name : new String[]{t.optString("title"), t.optJSONObject("user").optString("username")}) {
                    String lower = name.toLowerCase(Locale.US);
                    if (lower.startsWith(q)) starting.add(lower);
                    else if (lower.contains(q)) containing.add(lower);
                }
            }
        }
        starting.addAll(containing);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        int n = 0;
        for (String s : starting) {
            if (n++ == 10) break;
            xml.append("<CompleteSuggestion><suggestion data=\"").append(escapeXml(s)).append("\"/></CompleteSuggestion>");
        }
        xml.append("</toplevel>");
        send(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void tracks(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        // parts: "", "tracks"[, ID, "stream"]
        if (parts.length == 2) {
            // Only genres and limit are read here, so a client id or any other parameter is
            // ignored, whereas SoundCloud's API requires a client id on its requests.
            Map<String, String> p = params(exchange);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject t : tracks) {
                if (t.optString("genre").equalsIgnoreCase(p.get("genres"))) found.add(t);
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.optLong("playback_count"), a.optLong("playback_count"));
                }
            });
            int limit = Integer.parseInt(p.get("limit"));
            JSONArray array = new JSONArray();
            for (int i = 0; i < found.size() && i < limit; i++) array.put(found.get(i));
            send(exchange, 200, "application/json", array.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject track = null;
        for (JSONObject t : tracks) {
            if (String.valueOf(t.optLong("id")).equals(parts[2])) track = t;
        }
        if (track == null || parts.length != 4 || !parts[3].equals("stream")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "audio/wav", silentWav(track.optLong("duration")));
        }
    }

    /** 8 kHz, 8-bit, mono silence lasting durationMs. */
    private static byte[] silentWav(long durationMs) throws IOException {
        int samples = (int) (durationMs * 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16, 4);      // fmt chunk size
        writeInt(out, 1, 2);       // PCM
        writeInt(out, 1, 2);       // channels
        writeInt(out, 8000, 4);    // sample rate
        writeInt(out, 8000, 4);    // byte rate
        writeInt(out, 1, 2);       // block align
        writeInt(out, 8, 2);       // bits per sample
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) out.write(0x80);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
