// Stand-in for the YouTube Data API v3, which can't be reached here. A small HTTP server on
// 127.0.0.1 (a free port) that answers `playlists` and `playlistItems` from a JSON data file,
// {channelId: [{id, title, description, thumbnail, videos: [{id, title, description, thumbnail}]}]},
// filtered by channelId / playlistId and paged by maxResults and pageToken. Thumbnails name files
// beside the data file, which it serves under /files/.
package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves playlists and playlistItems reads from a local JSON file with only the fields the app
 * reads. Unlike the YouTube Data API, it ignores the part parameter, which the real API requires.
 * It returns no kind, etag or pageInfo fields, and its page tokens are plain item offsets such as
 * "5" rather than opaque strings.
 */
public class YouTubeApiStub {

    private final HttpServer server;
    private final File dir;
    private final JSONObject channels;

    public YouTubeApiStub(String dataFile) throws IOException, JSONException {
        File file = new File(dataFile).getAbsoluteFile();
        dir = file.getParentFile();
        channels = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** What DMSConstants.BASE_URL takes to point the app here. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], "UTF-8"));
        }
        try {
            if (path.startsWith("/files/")) {
                File image = new File(dir, new File(path).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    sendError(exchange, 404, "notFound");
                }
            } else if (path.equals("/playlists")) {
                JSONArray playlists = channels.optJSONArray(query.getOrDefault("channelId", ""));
                JSONArray items = new JSONArray();
                for (int i = 0; playlists != null && i < playlists.length(); i++) {
                    JSONObject playlist = playlists.getJSONObject(i);
                    items.put(new JSONObject().put("id", playlist.getString("id"))
                            .put("snippet", snippet(playlist)));
                }
                page(exchange, query, items);
            } else if (path.equals("/playlistItems")) {
                JSONObject playlist = findPlaylist(query.getOrDefault("playlistId", ""));
                if (playlist == null) {
                    sendError(exchange, 404, "playlistNotFound");
                    return;
                }
                JSONArray videos = playlist.getJSONArray("videos");
                JSONArray items = new JSONArray();
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    // Real playlistItems ids are opaque, and real snippets carry more fields, such
                    // as playlistId and position; here the id is the playlist id, a dot and the
                    // index, for example PL1.4.
                    items.put(new JSONObject().put("id", playlist.getString("id") + "." + i).put("snippet", snippet(video)
                            .put("resourceId", new JSONObject().put("videoId", video.getString("id")))));
                }
                page(exchange, query, items);
            } else {
                sendError(exchange, 404, "notFound");
            }
        } catch (JSONException e) {
            sendError(exchange, 500, "backendError");
        }
    }

    private JSONObject findPlaylist(String id) throws JSONException {
        for (Iterator<String> it = channels.keys(); it.hasNext(); ) {
            JSONArray playlists = channels.getJSONArray(it.next());
            for (int i = 0; i < playlists.length(); i++) {
                if (playlists.getJSONObject(i).getString("id").equals(id)) {
                    return playlists.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private JSONObject snippet(JSONObject entry) throws JSONException {
        JSONObject thumbnail = new JSONObject().put("url", baseUrl() + "files/" + entry.getString("thumbnail"));
        return new JSONObject().put("title", entry.getString("title"))
                .put("description", entry.optString("description"))
                .put("thumbnails", new JSONObject().put("default", thumbnail));
    }

    /** Sends maxResults items (5 when not given, 50 at most) from the page that pageToken names. */
    private void page(HttpExchange exchange, Map<String, String> query, JSONArray items) throws IOException, JSONException {
        int max;
        int start;
        try {
            max = Math.min(50, Integer.parseInt(query.getOrDefault("maxResults", "5")));
            String token = query.getOrDefault("pageToken", "");
            start = token.isEmpty() ? 0 : Integer.parseInt(token);
        } catch (NumberFormatException e) {
            sendError(exchange, 400, "invalidParameter");
            return;
        }
        if (max < 0 || start < 0 || start > items.length()) {
            sendError(exchange, 400, "invalidParameter");
            return;
        }
        JSONArray pageItems = new JSONArray();
        for (int i = start; i < Math.min(items.length(), start + max); i++) {
            pageItems.put(items.get(i));
        }
        JSONObject reply = new JSONObject().put("items", pageItems);
        if (start + max < items.length()) {
            reply.put("nextPageToken", String.valueOf(start + max));
        }
        send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendError(HttpExchange exchange, int code, String reason) throws IOException {
        try {
            // Real API error bodies also carry an errors array; this one has only code and
            // message.
            JSONObject error = new JSONObject().put("code", code).put("message", reason);
            send(exchange, code, "application/json; charset=UTF-8",
                    new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
