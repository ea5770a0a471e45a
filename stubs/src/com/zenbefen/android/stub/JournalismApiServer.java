/*
 * Stand-in for the app's API server, which can't be had here. Own code, written from what the
 * journalism module's screens send and parse. It serves stubs/data/journalism.json and models one
 * signed-in viewer: whom they follow and what they praised. Each start reads the file afresh.
 */
package com.zenbefen.android.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalismApiServer {

    private static final String DATA_FILE = "stubs/data/journalism.json";
    private static final int DEFAULT_COUNT = 20;

    private final HttpServer server;
    /** The column that lists the items of the users the viewer follows. */
    private final String followedColumnId;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> items = new ArrayList<>();
    private final Set<String> follows = new LinkedHashSet<>();

    private JournalismApiServer(HttpServer server, JSONObject data) throws JSONException {
        this.server = server;
        followedColumnId = data.getString("followed_column_id");
        JSONArray userArray = data.getJSONArray("users");
        for (int i = 0; i < userArray.length(); i++) {
            users.put(userArray.getJSONObject(i).getString("id"), userArray.getJSONObject(i));
        }
        JSONArray itemArray = data.getJSONArray("items");
        for (int i = 0; i < itemArray.length(); i++) {
            items.add(itemArray.getJSONObject(i));
        }
        // Newest start first, as the feeds list them.
        Collections.sort(items, (a, b) -> Long.compare(b.optLong("start_offset"), a.optLong("start_offset")));
        JSONArray followArray = data.getJSONArray("follows");
        for (int i = 0; i < followArray.length(); i++) {
            follows.add(followArray.getString(i));
        }
    }

    public static JournalismApiServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        JournalismApiServer stub;
        try {
            stub = new JournalismApiServer(http, new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("Unreadable " + DATA_FILE, e);
        }
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String api = exchange.getRequestURI().getPath().substring(1);
            Object answer = answer(api, params, System.currentTimeMillis() / 1000);
            if (answer == null) {
                status = 404;
                answer = error("404", "No such API: " + api);
            }
            body = answer.toString();
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = "{\"error_code\":\"500\",\"error_message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer of one API, or null when there is no such API. */
    private Object answer(String api, Map<String, String> params, long now) throws JSONException {
        switch (api) {
            case "journalism_hot_list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject item : items) {
                    if (!params.containsKey("harvest_id") || item.getString("user").equals(params.get("harvest_id"))) {
                        list.add(item);
                    }
                }
                return itemArray(page(list, params), now);
            }
            case "journalism_my_concernd_column":
                return ok(new JSONObject().put("column_id", follows.isEmpty() ? "-1" : followedColumnId));
            case "concerned_journalism_hot_list": {
                if (follows.isEmpty() || !followedColumnId.equals(params.get("column_id"))) {
                    return error("1001", "No such column");
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject item : items) {
                    if (follows.contains(item.getString("user"))) {
                        list.add(item);
                    }
                }
                return new JSONObject().put("list", itemArray(page(list, params), now));
            }
            case "living_journalism_list":
            case "concerned_journalism_list":
            case "hot_journalism_list":
                return ok(userArray(page(userList(api, params), params)));
            case "journalism_detail_info": {
                JSONObject user = users.get(params.get("id"));
                if (user == null) {
                    return error("1001", "No such user");
                }
                return ok(userJson(user).put("brief", user.optString("brief"))
                        .put("current_num", String.valueOf(user.getInt("fans"))));
            }
            case "journalism_concern_action":
                return concern(params.get("id"), params.get("operation"));
            case "journalism_praise":
                return praise(params.get("content_fromid"));
            default:
                return null;
        }
    }

    /** The users of one of the three user lists, filtered by the optional name. */
    private List<JSONObject> userList(String api, Map<String, String> params) throws JSONException {
        String name = params.containsKey("name") ? params.get("name").toLowerCase(Locale.ROOT) : "";
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : users.values()) {
            String id = user.getString("id");
            boolean wanted;
            if (api.equals("living_journalism_list")) {
                wanted = isLiving(id);
            } else if (api.equals("concerned_journalism_list")) {
                wanted = follows.contains(id);
            } else {
                wanted = !("1".equals(params.get("remove_user")) && follows.contains(id));
            }
            if (wanted && user.getString("name").toLowerCase(Locale.ROOT).contains(name)) {
                list.add(user);
            }
        }
        if (api.equals("hot_journalism_list")) {
            Collections.sort(list, (a, b) -> Integer.compare(b.optInt("fans"), a.optInt("fans")));
        }
        return list;
    }

    /** A user is living while one of their "vod" items has started and not yet ended. */
    private boolean isLiving(String userId) throws JSONException {
        for (JSONObject item : items) {
            if (item.getString("user").equals(userId) && "vod".equals(item.getString("module_id"))
                    && item.getLong("start_offset") <= 0 && item.getLong("end_offset") >= 0) {
                return true;
            }
        }
        return false;
    }

    private Object concern(String id, String operation) throws JSONException {
        JSONObject user = users.get(id);
        if (user == null) {
            return error("1001", "No such user");
        }
        boolean followed = follows.contains(id);
        if ("sub".equals(operation) && !followed) {
            follows.add(id);
            user.put("fans", user.getInt("fans") + 1);
        } else if ("unsub".equals(operation) && followed) {
            follows.remove(id);
            user.put("fans", user.getInt("fans") - 1);
        } else if ("sub".equals(operation) || "unsub".equals(operation)) {
            return error("1002", followed ? "Already followed" : "Not followed");
        } else {
            return error("1003", "Operation must be sub or unsub");
        }
        return ok(new JSONObject().put("id", id).put("is_subscribe", follows.contains(id) ? "1" : "0")
                .put("current_num", String.valueOf(user.getInt("fans"))));
    }

    private Object praise(String contentFromId) throws JSONException {
        for (JSONObject item : items) {
            if (item.getString("content_fromid").equals(contentFromId)) {
                if ("1".equals(item.getString("is_praise"))) {
                    return error("1002", "Already praised");
                }
                item.put("praise_count", item.getInt("praise_count") + 1).put("is_praise", "1");
                return new JSONArray().put(new JSONObject().put("praise_num", String.valueOf(item.getInt("praise_count"))));
            }
        }
        return error("1001", "No such content");
    }

    private static List<JSONObject> page(List<JSONObject> list, Map<String, String> params) {
        int offset = Math.max(0, toInt(params.get("offset"), 0));
        int count = Math.max(0, toInt(params.get("count"), DEFAULT_COUNT));
        return list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size()));
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JSONArray itemArray(List<JSONObject> list, long now) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject item : list) {
            JSONObject json = new JSONObject();
            for (String key : new String[]{"id", "column_id", "content_fromid", "title", "module_id", "brief", "outlink", "is_praise"}) {
                json.put(key, item.optString(key));
            }
            json.put("start_time", String.valueOf(now + item.getLong("start_offset")));
            json.put("end_time", String.valueOf(now + item.getLong("end_offset")));
            json.put("praise_count", String.valueOf(item.getInt("praise_count")));
            json.put("share_url", getHost() + "/share/" + item.getString("id"));
            json.put("indexpic", picture("items/", "i" + item.getString("id")));
            JSONObject user = users.get(item.getString("user"));
            JSONObject harvest = new JSONObject().put("id", user.getString("id")).put("name", user.getString("name"))
                    .put("indexpic", picture("users/", "u" + user.getString("id")))
                    .put("sort_name", user.optString("sort_name")).put("type_name", user.optString("type_name"));
            array.put(json.put("column_info", new JSONObject().put("harvest_info", harvest)));
        }
        return array;
    }

    private JSONArray userArray(List<JSONObject> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject user : list) {
            array.put(userJson(user));
        }
        return array;
    }

    private JSONObject userJson(JSONObject user) throws JSONException {
        String id = user.getString("id");
        return new JSONObject().put("id", id).put("name", user.getString("name"))
                .put("sort_name", user.optString("sort_name")).put("type_name", user.optString("type_name"))
                .put("is_subscribe", follows.contains(id) ? "1" : "0").put("indexpic", picture("users/", "u" + id));
    }

    /** Picture URLs point at this server, which has no art: they answer 404. */
    private JSONObject picture(String path, String name) throws JSONException {
        return new JSONObject().put("host", getHost() + "/").put("dir", "img/").put("filepath", path).put("filename", name + ".jpg");
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("error_code", "0").put("data", data);
    }

    private static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_message", message);
    }

    /** Adds the name=value pairs of a query string or form body; values may be raw or %-encoded UTF-8. */
    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
