// Stand-in for the app's web service (the *.php endpoints): a small in-memory HTTP server for tests, not the real service.
package webservicestub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the form POSTs of com.alvanix.rest.RestWebServiceHandler. Users, games and notes live in
 * memory only. Passwords are the digests the client sends and are compared as opaque strings.
 * The licence check never succeeds, so "paid" is always "0".
 */
public class WebServiceStub {

    // field name -> type (s = String, i = int, l = long, d = double), as RestWebServiceHandler sends them
    private static final String[][] GAME_FIELDS = {{"name", "s"}, {"buyin", "d"}, {"result", "d"},
            {"startDate", "l"}, {"endDate", "l"}, {"location", "s"}, {"isTournament", "i"},
            {"participants", "i"}, {"endposition", "i"}, {"comment", "s"}, {"blinds", "s"},
            {"pause", "l"}, {"isOnline", "i"}};
    private static final String[][] NOTE_FIELDS = {{"title", "s"}, {"body", "s"}, {"date", "l"}};

    // Illustrative fixed rates against EUR (no market data is available here)
    private static final String[] RATE_CODES = {"EUR", "USD", "GBP", "JPY", "CAD", "AUD", "CHF"};
    private static final double[] RATE_VALUES = {1.0, 1.08, 0.86, 160.0, 1.47, 1.65, 0.95};

    private static final Gson GSON = new Gson();
    private static final Map<String, User> USERS = new HashMap<String, User>(); // by lower-case e-mail
    private static final Map<Integer, Item> GAMES = new HashMap<Integer, Item>();
    private static final Map<Integer, Item> NOTES = new HashMap<Integer, Item>();

    private static class User {
        int id;
        String digest;
        String valuta;
    }

    private static class Item {
        int userId;
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
    }

    public static synchronized String ensureStarted() {
        String endPoint = System.getProperty("webservice.endpoint");
        if (endPoint == null) {
            HttpServer server;
            try {
                server = start(0);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            endPoint = "http://localhost:" + server.getAddress().getPort() + "/";
            System.setProperty("webservice.endpoint", endPoint);
        }
        return endPoint;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Web service stand-in listening on http://localhost:" + port + "/");
    }

    private static HttpServer start(int aPort) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", aPort), 0);
        server.createContext("/", WebServiceStub::serve);
        server.start();
        return server;
    }

    private static void serve(HttpExchange anExchange) throws IOException {
        String name = anExchange.getRequestURI().getPath().replaceFirst("^/", "").replaceFirst("\\.php$", "");
        int code = 200;
        String answer;
        try {
            answer = handle(name, parseForm(new String(anExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (answer == null) {
                code = 401;
                answer = "false";
            }
        } catch (IllegalArgumentException ex) { // unknown endpoint, or a missing/unparsable field
            code = 400;
            answer = "false";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        anExchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
        anExchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = anExchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parseForm(String aBody) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : aBody.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * Returns the answer body, or null for rejected credentials (sent as 401).
     */
    private static synchronized String handle(String anEndPoint, Map<String, String> f) {
        switch (anEndPoint) {
            case "createtrialuser": {
                String email = require(f, "email").toLowerCase();
                if (USERS.containsKey(email)) {
                    return "Emailadress already excists";
                }
                User user = new User();
                user.id = USERS.size() + 1;
                user.digest = require(f, "password");
                user.valuta = require(f, "valuta");
                USERS.put(email, user);
                return "true";
            }
            case "checkuser": {
                User user = USERS.get(require(f, "email").toLowerCase());
                if (user == null || !user.digest.equals(f.get("password"))) {
                    return null;
                }
                Map<String, String> json = new LinkedHashMap<String, String>();
                json.put("user_id", Integer.toString(user.id));
                json.put("valuta", user.valuta);
                json.put("paid", "0"); // the licence server always refuses
                return GSON.toJson(json);
            }
            case "resetpassword": {
                User user = USERS.get(require(f, "email").toLowerCase());
                if (user == null) {
                    return "false";
                }
                user.digest = require(f, "encpass");
                // Stands in for the mail that the real service sends with the new password.
                System.out.println("mail to " + f.get("email") + ": new password " + require(f, "pass"));
                return "true";
            }
            case "modifypassword": {
                User user = USERS.get(require(f, "email").toLowerCase());
                if (user == null || !user.digest.equals(f.get("encoldpass"))) {
                    return "false";
                }
                user.digest = require(f, "encnewpass");
                return "true";
            }
            case "addgame":
                return add(GAMES, "game_id", GAME_FIELDS, f);
            case "updategame":
                return update(GAMES, "game_id", GAME_FIELDS, f);
            case "removegame":
                return update(GAMES, "game_id", null, f);
            case "synchronise":
                return synchronise(GAMES, "games", "game", f);
            case "addcomment":
                return add(NOTES, "note_id", NOTE_FIELDS, f);
            case "updatecomment":
                return update(NOTES, "note_id", NOTE_FIELDS, f);
            case "removenote":
                return update(NOTES, "note_id", null, f);
            case "synchronisenotes":
                return synchronise(NOTES, "notes", "note", f);
            case "getexchangerates":
                return exchangeRates(require(f, "currency"));
            default:
                throw new IllegalArgumentException("Unknown endpoint " + anEndPoint);
        }
    }

    private static User userById(String anId) {
        for (User user : USERS.values()) {
            if (Integer.toString(user.id).equals(anId)) {
                return user;
            }
        }
        return null;
    }

    private static String add(Map<Integer, Item> aStore, String anIdField, String[][] aFields, Map<String, String> f) {
        if (userById(f.get("user_id")) == null) {
            return "false";
        }
        Item item = new Item();
        item.userId = Integer.parseInt(f.get("user_id"));
        int id = aStore.size() + 1;
        item.fields.put(anIdField, id);
        item.fields.put("visibility", 1);
        copyFields(item, aFields, f);
        aStore.put(id, item);
        return Integer.toString(id);
    }

    /**
     * Updates the fields of an item of the user, or hides it (visibility 0) when aFields is null.
     */
    private static String update(Map<Integer, Item> aStore, String anIdField, String[][] aFields, Map<String, String> f) {
        Item item = aStore.get(Integer.parseInt(require(f, anIdField)));
        if (item == null || !Integer.toString(item.userId).equals(f.get("user_id"))) {
            return "false";
        }
        if (aFields == null) {
            item.fields.put("visibility", 0);
            item.fields.put("timestamp", Long.parseLong(require(f, "timestamp")));
        } else {
            copyFields(item, aFields, f);
        }
        return "true";
    }

    private static void copyFields(Item anItem, String[][] aFields, Map<String, String> f) {
        for (String[] field : aFields) {
            String value = require(f, field[0]);
            switch (field[1]) {
                case "i": anItem.fields.put(field[0], Integer.parseInt(value)); break;
                case "l": anItem.fields.put(field[0], Long.parseLong(value)); break;
                case "d": anItem.fields.put(field[0], Double.parseDouble(value)); break;
                default: anItem.fields.put(field[0], value);
            }
        }
        anItem.fields.put("timestamp", Long.parseLong(require(f, "timestamp")));
    }

    /**
     * Items of the user changed after pm_timestamp, oldest first (the client keeps the last
     * timestamp), each as {"game": "<json string>"} in {"games": [...]}; hidden items included.
     */
    private static String synchronise(Map<Integer, Item> aStore, String aListName, String anItemName, Map<String, String> f) {
        User user = userById(f.get("pm_id"));
        if (user == null || !user.digest.equals(f.get("pm_pass"))) {
            return null;
        }
        long since = Long.parseLong(require(f, "pm_timestamp"));
        List<Item> changed = new ArrayList<Item>();
        for (Item item : aStore.values()) {
            if (item.userId == user.id && (Long) item.fields.get("timestamp") > since) {
                changed.add(item);
            }
        }
        if (changed.isEmpty()) {
            return "no sync needed";
        }
        changed.sort(Comparator.comparing(item -> (Long) item.fields.get("timestamp")));
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Item item : changed) {
            Map<String, String> wrapper = new HashMap<String, String>();
            wrapper.put(anItemName, GSON.toJson(item.fields));
            list.add(wrapper);
        }
        Map<String, Object> json = new HashMap<String, Object>();
        json.put(aListName, list);
        return GSON.toJson(json);
    }

    private static String exchangeRates(String aBase) {
        int base = List.of(RATE_CODES).indexOf(aBase);
        if (base < 0) {
            return "false";
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < RATE_CODES.length; i++) {
            Map<String, Object> rate = new LinkedHashMap<String, Object>();
            rate.put("abbreviation", RATE_CODES[i]);
            rate.put("rate", RATE_VALUES[i] / RATE_VALUES[base]);
            list.add(rate);
        }
        return GSON.toJson(list);
    }

    private static String require(Map<String, String> f, String aName) {
        String value = f.get(aName);
        if (value == null) {
            throw new IllegalArgumentException("Missing field " + aName);
        }
        return value;
    }
}
