// Plain stand-in for the game server, used by the tests and the start example. It serves the app's
// api/ paths on 127.0.0.1 from in-memory state seeded from seed.json; every answer is computed from
// the request and that state.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameServer implements HttpHandler {
    static final Gson GSON = new Gson();
    static final List<String> GAME_IDS = Arrays.asList("3", "52", "16", "17", "12", "14", "15");
    static final String[] GAME_NAMES = {"Single", "Jodi", "Single Patti", "Double Patti", "Triple Patti", "Half Sangam", "Full Sangam"};
    static final String[] USER_FIELDS = {"id", "first_name", "email", "username", "bank_name", "bank_ifsc", "ac_no", "ac_holder_name", "mobile_no", "account_type"};
    static final String[] PROFILE_FIELDS = {"username", "mobile_no", "account_type", "ac_no", "bank_name", "bank_ifsc", "ac_holder_name"};
    static final String[] MARKET_FIELDS = {"BazarMasterName", "BazarMasterKey", "open_time", "close_time", "open"};
    static final String[] PLAY_FIELDS = {"khel_id", "bazar_id", "playamount", "user_id", "code_id", "date_time", "game_date", "input_number", "game_status",
            "gamewin", "win_pati", "BazarMasterName", "CodeMasterName", "CodeMasterNo", "game_code", "net_amount", "win_akar"};

    // The shape of seed.json.
    static class Seed {
        List<Map<String, String>> users, markets, rates, ledger;
        Map<String, String> news;
    }

    final HttpServer server;
    final Random random = new Random();
    final Seed data;
    final List<Map<String, String>> playedGames = new ArrayList<>(), plays = new ArrayList<>();
    final Map<String, String> fcmKeys = new LinkedHashMap<>();
    // The last OTP sent to each mobile number.
    final Map<String, String> vcodes = new LinkedHashMap<>();

    GameServer(HttpServer server, Seed data) {
        this.server = server;
        this.data = data;
    }

    public static GameServer start() throws IOException {
        Seed seed = GSON.fromJson(new InputStreamReader(GameServer.class.getResourceAsStream("seed.json"), "UTF-8"), Seed.class);
        GameServer s = new GameServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), seed);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Map<String, String> user(String username) {
        Map<String, String> u = find(data.users, "username", username);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    public synchronized List<Map<String, String>> plays() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> p : plays) copy.add(new LinkedHashMap<>(p));
        return copy;
    }

    public synchronized Map<String, String> fcmKeys() {
        return new LinkedHashMap<>(fcmKeys);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // POST bodies are read as a form when their Content-Type says so.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        Map<String, String> form = new LinkedHashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        for (String pair : type != null && type.startsWith("application/x-www-form-urlencoded") ? body.toString("UTF-8").split("&") : new String[0]) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        Object answer;
        synchronized (this) {
            answer = route(ex.getRequestURI().getPath().split("/"), form);
        }
        byte[] out = (answer == null ? "{\"message\":\"Not found\"}" : GSON.toJson(answer)).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    // p is the path split on "/": "", "api", the endpoint and an optional argument.
    Object route(String[] p, Map<String, String> f) {
        if (p.length < 3 || p.length > 4 || !p[0].isEmpty() || !p[1].equals("api")) return null;
        String arg = p.length == 4 ? p[3] : null;
        Map<String, String> u;
        switch (p[2] + (arg == null ? "" : "/")) {
            case "login":
                u = find(data.users, "username", f.get("username"));
                if (u == null || !u.get("password").equals(f.get("password"))) return failed("Invalid username or password");
                return obj("status", "OK", "userdetails", pick(u, USER_FIELDS));
            case "register":
                String name = str(f, "username");
                if (name.isEmpty()) return failed("Enter a user name");
                if (find(data.users, "username", name) != null) return failed("User name already registered");
                if (!str(f, "password").equals(str(f, "password_repeat"))) return failed("Passwords do not match");
                if (!str(f, "vcode").equals(vcodes.get(str(f, "mobile_no")))) return failed("Invalid OTP");
                int id = 0;
                for (Map<String, String> o : data.users) id = Math.max(id, Integer.parseInt(o.get("id")));
                u = pick(obj("id", "" + (id + 1), "username", name, "mobile_no", str(f, "mobile_no")), USER_FIELDS);
                u.put("password", str(f, "password"));
                u.put("balance", "0");
                data.users.add(u);
                return obj("status", "OK", "userdetails", pick(u, USER_FIELDS));
            case "updateprofile":
                u = find(data.users, "id", f.get("user_id"));
                if (u == null) return failed("Unknown user");
                if (!str(f, "password").equals(str(f, "password_repeat"))) return failed("Passwords do not match");
                for (String k : PROFILE_FIELDS) if (f.containsKey(k)) u.put(k, f.get(k));
                if (!str(f, "password").isEmpty()) u.put("password", f.get("password"));
                return obj("status", "OK", "message", "Profile updated");
            case "varifymobileno":
                if (find(data.users, "mobile_no", f.get("mobileno")) != null) return failed("Mobile number already registered");
                return obj("status", "OK", "vcode", sendOtp(str(f, "mobileno")));
            case "varifyopt":
                for (Map<String, String> o : data.users) {
                    if (o.get("username").equals(f.get("username")) && o.get("mobile_no").equals(f.get("mobileno"))
                            && str(f, "vcode").equals(vcodes.get(o.get("mobile_no")))) return obj("status", "OK", "message", "Mobile number verified");
                }
                return failed("User name and mobile number do not match");
            case "forgotpassword":
            case "forgotuserid":
                u = find(data.users, "mobile_no", f.get("mobileno"));
                if (u == null) return failed("Mobile number is not registered");
                if (p[2].equals("forgotpassword")) sendOtp(u.get("mobile_no"));
                return obj("status", "OK", "message", p[2].equals("forgotuserid") ? "Your user name is " + u.get("username")
                        : "Your password has been sent to your registered mobile number");
            case "update_fcm_key":
                fcmKeys.put(str(f, "devoice_id"), str(f, "fcm_id"));
                return obj("call_status", "1", "msg", obj("devoice_id", str(f, "devoice_id"), "fcm_id", str(f, "fcm_id")));
            case "newsupdates/":
                String message = data.news.get(arg);
                return message == null ? null : obj("message", message);
            case "bazar":
                return str(f, "auth_key").isEmpty() ? failed("auth_key is missing") : markets();
            case "bazarnews":
                List<Object> news = new ArrayList<>();
                for (Map<String, String> m : data.markets) {
                    news.add(obj("market_name", m.get("BazarMasterName"), "open", obj("time", m.get("open_time"), "result", m.get("open_result")),
                            "close", obj("time", m.get("close_time"), "result", m.get("close_result"))));
                }
                return news;
            case "netbalance/":
            case "mywinbalance/":
            case "mybalance/":
                u = find(data.users, "id", arg);
                if (u == null) return failed("Unknown user");
                if (p[2].equals("netbalance")) return obj("NetBalance", u.get("balance"));
                List<Map<String, String>> entries = new ArrayList<>();
                for (Map<String, String> e : data.ledger) {
                    if (e.get("user_id").equals(arg) && (p[2].equals("mybalance") || e.get("insert_type").equals("win"))) entries.add(e);
                }
                return obj("Transaction", obj("results", entries), "NetBalance", u.get("balance"));
            case "playedgame/":
                List<Map<String, String>> results = new ArrayList<>();
                for (Map<String, String> g : playedGames) if (g.get("user_id").equals(arg)) results.add(g);
                return obj("results", results);
            case "gamerate":
                return data.rates;
            case "playgamestart/":
                return GAME_IDS.contains(arg) ? obj("BazarListItems", markets(), "gameid", arg, "gamebox", gamebox(arg)) : null;
            case "gameplay":
                return play(f);
        }
        return null;
    }

    Object play(Map<String, String> f) {
        Map<String, String> u = find(data.users, "id", f.get("user_id"));
        Map<String, String> m = find(data.markets, "BazarMasterKey", f.get("bazarid"));
        int game = GAME_IDS.indexOf(str(f, "gamecodeid"));
        int amount = str(f, "gameamount").matches("\\d{1,9}") ? Integer.parseInt(f.get("gameamount")) : 0;
        if (u == null) return failed("Unknown user");
        if (m == null) return failed("Unknown market");
        if (!m.get("open").equals("1")) return failed("Market is closed");
        if (game < 0) return failed("Unknown game");
        if (amount <= 0) return failed("Enter a valid amount");
        int balance = Integer.parseInt(u.get("balance"));
        if (amount > balance) return failed("Insufficient balance");
        // Each played number as {input_number, playamount}.
        List<String[]> numbers = new ArrayList<>();
        if (f.containsKey("submit_game")) {
            try {
                for (JsonElement e : JsonParser.parseString(f.get("submit_game")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    numbers.add(new String[]{o.get("pananumber").getAsString(), o.get("points").getAsString()});
                }
            } catch (RuntimeException e) {
                return failed("Invalid game numbers");
            }
        } else if (f.containsKey("PananumberAnk")) {
            numbers.add(new String[]{f.get("PananumberAnk") + "-" + str(f, "PananumberPati"), "" + amount});
        } else {
            numbers.add(new String[]{str(f, "PananumberOpenPati") + "-" + str(f, "PananumberClosePati"), "" + amount});
        }
        u.put("balance", "" + (balance - amount));
        plays.add(new LinkedHashMap<>(f));
        String khel = "" + plays.size();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String[] n : numbers) {
            playedGames.add(pick(obj("khel_id", khel, "bazar_id", m.get("BazarMasterKey"), "playamount", n[1], "user_id", u.get("id"),
                    "code_id", GAME_IDS.get(game), "date_time", time, "game_date", time.substring(0, 10), "input_number", n[0], "game_status", "pending",
                    "BazarMasterName", m.get("BazarMasterName"), "CodeMasterName", GAME_NAMES[game]), PLAY_FIELDS));
        }
        data.ledger.add(obj("tr_id", "" + (data.ledger.size() + 1), "tr_type", "DR", "user_id", u.get("id"),
                "tr_narretion", GAME_NAMES[game] + " played in " + m.get("BazarMasterName"), "khel_id", khel, "tr_date", time,
                "tr_amount", "" + amount, "added_by", u.get("id"), "status", "1", "insert_type", "play"));
        return obj("status", "OK", "message", "Your game is submitted successfully");
    }

    List<Object> markets() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> m : data.markets) list.add(pick(m, MARKET_FIELDS));
        return list;
    }

    // Single: one box per digit under "0".."9"; Jodi: 00..99 under "10"; the Patti kinds: three digits
    // in ascending order with 0 counted as ten, grouped by the last digit of their sum; Sangam: none.
    static Map<String, List<Object>> gamebox(String id) {
        Map<String, List<Object>> box = new LinkedHashMap<>();
        if (id.equals("14") || id.equals("15")) return box;
        if (id.equals("52")) {
            for (int n = 0; n < 100; n++) add(box, "10", id, (n < 10 ? "0" : "") + n);
            return box;
        }
        for (int d = 0; d < 10; d++) box.put("" + d, new ArrayList<>());
        if (id.equals("3")) {
            for (int d = 0; d < 10; d++) add(box, "" + d, id, "" + d);
            return box;
        }
        int distinct = id.equals("16") ? 3 : id.equals("17") ? 2 : 1;
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    if (1 + (a < b ? 1 : 0) + (b < c ? 1 : 0) == distinct) add(box, "" + (a + b + c) % 10, id, "" + a % 10 + b % 10 + c % 10);
                }
            }
        }
        return box;
    }

    static void add(Map<String, List<Object>> box, String group, String id, String number) {
        if (!box.containsKey(group)) box.put(group, new ArrayList<>());
        box.get(group).add(obj("PanaMasterKey", id + "_" + number, "pananumber", number, "katamount", "", "amount", ""));
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) if (value != null && value.equals(m.get(key))) return m;
        return null;
    }

    // The given keys of m, "" for those it lacks.
    static Map<String, String> pick(Map<String, String> m, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, str(m, k));
        return out;
    }

    // Stands in for the SMS: the code is only kept here, and varifymobileno's answer carries it.
    String sendOtp(String mobile) {
        String code = "" + (1000 + random.nextInt(9000));
        vcodes.put(mobile, code);
        return code;
    }

    static String str(Map<String, String> m, String key) {
        return m.get(key) == null ? "" : m.get(key);
    }

    // A map of the given keys and values, in order.
    @SuppressWarnings("unchecked")
    static <T> Map<String, T> obj(Object... kv) {
        Map<String, T> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], (T) kv[i + 1]);
        return out;
    }

    static Map<String, Object> failed(String message) {
        return obj("status", "FAILED", "message", message);
    }
}
