// Stand-in for the app's REST backend (inet/ApiServer): accounts, tokens and start-up data kept in memory.
package im.helmsman.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.UserMe;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Serves the ApiServer paths on the JDK's HttpServer; "api/v2.0/", "api/v2.1/" and "api/v2.2/" lead
 * to the same table. "GET token" with Basic base64(email:password) hands out a token, and later calls
 * send Basic base64(token:). Failures answer with an HTTP status of 400 or more and an ErrorCode
 * body. No mail leaves this machine, so an e-mail address counts as verified once it is set.
 */
public class Backend {
    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Map<String, Object>> motors = new HashMap<>();
    private final byte[] launchImage = png();
    private final String launchName = crc(launchImage);
    private final String jpushKey = UUID.randomUUID().toString(), jpushSecret = UUID.randomUUID().toString();
    private final long policyTime = System.currentTimeMillis() / 1000;
    private HttpServer server;

    public Backend() {
        route("GET", "token", false, this::token);
        route("POST", "users", false, this::register);
        route("GET", "users/me", true, c -> me(c.account));
        route("PUT", "users/me", true, this::updateMe);
        route("GET", "users/(\\d+)", false, this::user);
        route("GET", "users/password/reset", false, c -> map("email", byEmail(c.query("email"), true).me.getEmail()));
        route("GET", "users/me/password", true, c -> map("password_is_null", c.account.password == null));
        route("PUT", "users/me/password", true, this::changePassword);
        route("PUT", "users/me/email", true, this::bindEmail);
        route("GET", "users/me/link", true, c -> map("email", c.account.me.getEmail(),
                "email_is_verified", c.account.me.getEmail() != null, "password_is_null", c.account.password == null));
        route("GET", "users/me/avatar/token", true, c -> map("key", "avatar/" + c.account.me.getId() + "/" + UUID.randomUUID() + ".png",
                "upload_token", UUID.randomUUID().toString()));
        route("PUT", "users/registrationID", true, this::registrationId);
        route("GET", "user/token/jpush", true, c -> map("app_key", jpushKey, "master_secret", jpushSecret));
        route("GET", "users/me/following/short_info/", true, this::following);
        route("GET", "launch_image", false, c -> map("name", launchName, "url", url() + "api/v2.0/launch_image/" + launchName + ".png"));
        route("GET", "launch_image/" + launchName + "\\.png", false, c -> launchImage);
        route("GET", "privacy_policy", false, c -> map("url", url() + "api/v2.2/privacy_policy.html?language=" + c.query("language"),
                "update_timestamp", policyTime));
        route("GET", "privacy_policy\\.html", false, c -> "<html><body><h1>Privacy policy (" + c.query("language") + ")</h1></body></html>");
        route("GET", "app/android/version", false, c -> map("version_code", 1, "version_name", "1.0", "description", "First release"));
        route("PUT", "trolling_motor/activate", false, this::activate);
        route("POST", "trolling_motor/coordinate", false, this::coordinate);
    }

    /** Listens on a free port of 127.0.0.1. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private Object token(Call c) {
        String[] pair = c.basic();
        Account account = byEmail(pair[0], false);
        if (account == null || account.password == null || !account.password.equals(pair[1])) {
            throw new Fail(401, 4012, "Wrong e-mail or password", 1);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return map("token", token);
    }

    private Object register(Call c) {
        String email = c.field("email"), username = c.field("username"), password = c.field("password");
        checkEmail(email, null);
        checkUsername(username, null);
        if (password == null || password.length() < 8) {
            throw new Fail(400, 4003, "The password needs at least 8 characters", 1);
        }
        Account account = new Account();
        account.me.setId(accounts.size() + 1);
        account.me.setEmail(email);
        account.me.setUsername(username);
        account.me.setMember_since(new Date().toString());
        account.password = password;
        accounts.add(account);
        return me(account);
    }

    /** Only the fields the profile screen edits are taken from the body. */
    private Object updateMe(Call c) {
        UserMe sent = gson.fromJson(c.body, UserMe.class);
        UserMe me = c.account.me;
        if (sent.getUsername() != null && !sent.getUsername().equals(me.getUsername())) {
            checkUsername(sent.getUsername(), c.account);
            me.setUsername(sent.getUsername());
        }
        me.setSex(sent.getSex());
        me.setCountry_code(sent.getCountry_code());
        me.setAbout_me(sent.getAbout_me());
        return me(c.account);
    }

    private Object user(Call c) {
        int id = Integer.parseInt(c.path.group(1));
        if (id < 1 || id > accounts.size()) {
            throw new Fail(404, 4041, "No such user", 3);
        }
        Account account = accounts.get(id - 1);
        UserMe me = me(account);
        return map("id", id, "username", me.getUsername(), "avatar_url", me.getAvatar_url(), "about_me", me.getAbout_me(),
                "followers_count", Integer.parseInt(me.getFollowers_count()), "following_count", account.following.size(),
                "is_following", c.account != null && c.account.following.contains(id));
    }

    private Object changePassword(Call c) {
        String old = c.field("old"), password = c.field("new");
        if (c.account.password != null && !c.account.password.equals(old)) {
            throw new Fail(403, 4031, "Wrong password", 1);
        }
        if (password == null || password.length() < 8) {
            throw new Fail(400, 4003, "The password needs at least 8 characters", 1);
        }
        c.account.password = password;
        return map();
    }

    private Object bindEmail(Call c) {
        String email = c.field("email");
        checkEmail(email, c.account);
        c.account.me.setEmail(email);
        return map("email", email);
    }

    private Object registrationId(Call c) {
        String id = c.field("registrationID");
        c.account.registrationId = id != null ? id : c.field("fcm_registrationID");
        return map();
    }

    private Object following(Call c) {
        List<Object> users = new ArrayList<>();
        for (int id : c.account.following) {
            UserMe me = accounts.get(id - 1).me;
            users.add(map("id", id, "username", me.getUsername(), "avatar_url", me.getAvatar_url()));
        }
        return map("users", users);
    }

    /** A motor the server has not seen yet answers 4011; its coordinate report registers it. */
    private Object activate(Call c) {
        Map<String, Object> motor = motors.get(c.query("ssid"));
        if (motor == null) {
            throw new Fail(404, 4011, "Unknown trolling motor, report its coordinate", 3);
        }
        motor.put("activate_count", (Integer) motor.get("activate_count") + 1);
        motor.put("last_activate", new Date().toString());
        return motor;
    }

    private Object coordinate(Call c) {
        String ssid = c.query("ssid");
        if (ssid == null || ssid.isEmpty()) {
            throw new Fail(400, 4004, "ssid is missing", 3);
        }
        Map<String, Object> motor = motors.computeIfAbsent(ssid, s -> map("id", motors.size() + 1,
                "uuid", UUID.randomUUID().toString(), "ssid", s, "activate_count", 0));
        motor.put("product_category", Integer.valueOf(c.query("trolling_motor")));
        motor.put("longitude", c.query("longitude"));
        motor.put("latitude", c.query("latitude"));
        return motor;
    }

    /** Refreshes the follow counts before the record is sent. */
    private UserMe me(Account account) {
        int followers = 0;
        for (Account other : accounts) {
            if (other.following.contains(account.me.getId())) {
                followers++;
            }
        }
        account.me.setFollowers_count(followers + "");
        account.me.setFollowing_count(account.following.size() + "");
        return account.me;
    }

    private Account byEmail(String email, boolean required) {
        for (Account account : accounts) {
            if (account.me.getEmail() != null && account.me.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        if (required) {
            throw new Fail(404, 4042, "No account with this e-mail", 1);
        }
        return null;
    }

    private void checkEmail(String email, Account self) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, 4001, "Invalid e-mail", 1);
        }
        Account owner = byEmail(email, false);
        if (owner != null && owner != self) {
            throw new Fail(409, 4091, "This e-mail is already used", 1);
        }
    }

    private void checkUsername(String username, Account self) {
        if (username == null || !username.matches("\\w+")) {
            throw new Fail(400, 4002, "The username may hold only letters, digits and _", 1);
        }
        for (Account account : accounts) {
            if (account != self && username.equalsIgnoreCase(account.me.getUsername())) {
                throw new Fail(409, 4092, "This username is already used", 1);
            }
        }
    }

    private void route(String method, String path, boolean signedIn, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), signedIn, handler));
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object out;
        try {
            out = dispatch(exchange);
        } catch (Fail fail) {
            status = fail.status;
            out = fail.error;
        } catch (RuntimeException e) {
            status = 400;
            out = new Fail(400, 4000, String.valueOf(e), 3).error;
        }
        String type = out instanceof byte[] ? "image/png" : out instanceof String ? "text/html" : "application/json";
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + (out instanceof byte[] ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/v2\\.\\d/", "");
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                Call call = new Call(exchange, matcher);
                if (route.signedIn && call.account == null) {
                    throw new Fail(401, 4010, "please send your authentication token", 3);
                }
                return route.handler.handle(call);
            }
        }
        throw new Fail(404, 4040, "No such endpoint: " + exchange.getRequestMethod() + " " + path, 3);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static byte[] png() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, 0x0060a0 + (y << 17));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return Long.toHexString(crc.getValue());
    }

    private static class Account {
        final UserMe me = new UserMe();
        String password;
        String registrationId;
        /** Ids of the users this one follows. */
        final List<Integer> following = new ArrayList<>();
    }

    /** One request: path groups, query, body and the account its token names. */
    private class Call {
        final Matcher path;
        final Map<String, String> query = new HashMap<>();
        final String body;
        final String authorization;
        final Account account;

        Call(HttpExchange exchange, Matcher path) throws IOException {
            this.path = path;
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            account = tokens.get(basic()[0]);
        }

        String query(String name) {
            return query.get(name);
        }

        /** A field of the JSON body, or null. */
        String field(String name) {
            JsonElement value = gson.fromJson(body, JsonObject.class).get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        /** The user and password of a Basic Authorization header; empty strings without one. */
        String[] basic() {
            if (authorization == null || !authorization.startsWith("Basic ")) {
                return new String[]{"", ""};
            }
            String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon < 0 ? new String[]{pair, ""} : new String[]{pair.substring(0, colon), pair.substring(colon + 1)};
        }
    }

    private interface Handler {
        Object handle(Call call);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean signedIn;
        final Handler handler;

        Route(String method, Pattern path, boolean signedIn, Handler handler) {
            this.method = method;
            this.path = path;
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    private static class Fail extends RuntimeException {
        final int status;
        final ErrorCode error;

        Fail(int status, int code, String message, int type) {
            super(message);
            this.status = status;
            error = new ErrorCode(message);
            error.setError_code(code);
            error.setType(type);
            error.setMsg(message);
            error.setMsg_chn(message);
        }
    }
}
