// Stand-in for the app's REST backend (inet/ApiServer): accounts, tokens and start-up data kept in memory.
package im.helmsman.server;

import android.hardware.GeomagneticField;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.UserMe;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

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
    /** The newest app version code the server offers. */
    public volatile int appVersion = 1;
    /** The boat-control firmware file the firmware server offers, none while null, and its version and build. */
    public volatile byte[] firmware;
    public volatile int firmwareVersion, firmwareBuild;
    /** Shared routes and the messages about them, ids from 1 in order of creation. */
    private final List<SharedRoute> sharedRoutes = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    /** Route pictures by the CRC of their PNG bytes. */
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, StringBuilder> logs = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private int commentIds;
    /** Push devices by registration id. */
    private final Map<String, Device> devices = new HashMap<>();
    /** WeChat's OAuth side: users by the one-time codes its app was handed, and by access token. */
    private final Map<String, WxUser> wxCodes = new HashMap<>(), wxTokens = new HashMap<>();
    /** Help-centre sections: id, category id, name. */
    private final Object[][] sections = {{204136968, 204136948, "Getting started"}, {204136988, 204136948, "On the water"},
            {206471047, 206471027, "Tutorials"}};
    /** Help-centre articles: id, section id, title, body. */
    private final Object[][] articles = {
            {115000101, 204136968, "Charging the battery", "Connect the charger to the battery and wait until the light turns green."},
            {115000102, 204136968, "Pairing the boat", "Switch the motor on, open the Bluetooth screen and tap your boat in the list."},
            {115000201, 204136988, "Anchor mode", "Anchor mode keeps the boat on its GPS position against wind and current."},
            {115000301, 206471047, "Planning a route", "Tap the map to drop waypoints; legs may be up to 2 km long."},
            {115000302, 206471047, "Calibrating the compass", "Turn the boat slowly through a full circle until the heading calibration ends."}};
    /** User manuals of product category 1: id, title, publication time, then the lines of the file. */
    private final Object[][] manuals = {
            {1, "Trolling motor manual", 1454577877, "Mount the motor on the transom.", "Charge the battery before first use."},
            {2, "Remote control guide", 1454577999, "Press and hold the power key for 2 seconds.", "The ring turns blue when paired."}};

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
                "email_is_verified", c.account.me.getEmail() != null, "password_is_null", c.account.password == null,
                "fb_id", c.account.fbId, "wx_union_id", c.account.wxUnionId));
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
        route("GET", "app/android/version", false, c -> map("version_code", appVersion, "version_name", appVersion + ".0",
                "description", "Release " + appVersion));
        route("PUT", "trolling_motor/activate", false, this::activate);
        route("POST", "trolling_motor/coordinate", false, this::coordinate);
        route("POST", "route/screenshot/fetch", true, c -> map("encoded_polyline", c.field("encoded_polyline"),
                "screenshot_url", draw(points(c))));
        route("GET", "images/(\\w+)\\.png", false, this::image);
        route("GET", "avatars/default\\.png", false, c -> launchImage);
        route("POST", "messages/routes", true, this::shareRoute);
        route("POST", "messages/favourites/routes/(\\d+)", true, this::favourite);
        route("GET", "routes/(\\d+)/download", true, this::download);
        route("GET", "users/me/timeline/messages/", true, c -> messagePage(c,
                m -> m.author == c.account || c.account.following.contains(m.author.me.getId())));
        route("GET", "users/me/messages/", true, c -> messagePage(c, m -> m.author == c.account));
        route("GET", "messages/(\\d+)\\.html", false, this::sharingPage);
        route("GET", "messages/(\\d+)", true, c -> message(messageById(c.path.group(1)), c.account));
        route("GET", "messages/(\\d+)/comments/", true, this::comments);
        route("POST", "messages/(\\d+)/comments", true, this::addComment);
        route("DELETE", "comments/(\\d+)", true, this::deleteComment);
        route("GET", "users/me/messages/comments/", true, this::commentsToMe);
        route("GET", "users/me/messages/favourited", true, c -> messagePage(c, m -> m.type == 1 && m.route.creator == c.account));
        route("GET", "users/(\\d+)/messages/", true, c -> {
            Account user = account(number(c.path.group(1)));
            return messagePage(c, m -> m.author == user);
        });
        route("GET", "user", false, c -> profile(byName(c.query("username")), c.account));
        route("GET", "users/search", true, this::search);
        route("POST", "users/me/follow", true, this::follow);
        route("POST", "users/me/unfollow", true, this::unfollow);
        route("GET", "users/(\\d+)/followers/", false, c -> follows(c, true));
        route("GET", "users/(\\d+)/following/", false, c -> follows(c, false));
        route("GET", "/?v3/devices/(\\w+)", false, this::device);
        route("POST", "/?v3/devices/(\\w+)", false, this::updateDevice);
        route("PUT", "/?v3/devices/(\\w+)", false, this::registerDevice);
        route("GET", "/api/v1\\.0/h1/boat_control/firmwares/latest", false, this::latestFirmware);
        route("GET", "/api/v1\\.0/h1/boat_control/firmwares/(\\d+)-(\\d+)\\.bin", false, c -> offeredFirmware());
        route("GET", "/?GetOnlineData\\.ashx", false, this::aidData);
        route("GET", "/?geomag-web/calculators/calculateDeclination", false, this::declination);
        route("GET", "/api/v2/help_center/([\\w-]+)/categories/(\\d+)/sections\\.json", false, this::helpSections);
        route("GET", "/api/v2/help_center/([\\w-]+)/sections/(\\d+)/articles\\.json", false, this::helpArticles);
        route("GET", "/api/v2/help_center/articles/search\\.json", false, this::searchArticles);
        route("GET", "/hc/([\\w-]+)/articles/(\\d+)", false, this::articlePage);
        route("GET", "product_categories/(\\d+)/user_manuals/", false, this::manuals);
        route("GET", "manuals/(\\d+)\\.pdf", false, c -> pdf(manual(c.path.group(1))));
        route("POST", "log", false, this::log);
        route("GET", "/?sns/oauth2/access_token", false, this::wxAccessToken);
        route("GET", "/?sns/userinfo", false, this::wxUserInfo);
        route("POST", "user/wechat", false, c -> social(c, byWechat(c), a -> a.wxUnionId = wxUser(c).unionId));
        route("POST", "user/wechat/link", true, c -> map("wx_union_id", link(c, byWechat(c), a -> a.wxUnionId = wxUser(c).unionId).wxUnionId));
        route("POST", "user/facebook", false, c -> social(c, byFacebook(c), a -> a.fbId = c.field("id")));
        route("POST", "user/facebook/link", true, c -> map("fb_id", link(c, byFacebook(c), a -> a.fbId = c.field("id")).fbId));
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

    /** The log text the boat with this ssid has uploaded, in the order received. */
    public synchronized String log(String ssid) {
        return String.valueOf(logs.get(ssid));
    }

    /** A gzip-compressed log file, posted as it is by the diagnostics screen. */
    private Object log(Call c) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(c.bytes))) {
            logs.computeIfAbsent(c.query("ssid"), k -> new StringBuilder())
                    .append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return map("filename", c.query("filename"));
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
        return profile(account(number(c.path.group(1))), c.account);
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

    private Account account(int id) {
        if (id < 1 || id > accounts.size()) {
            throw new Fail(404, 4041, "No such user", 3);
        }
        return accounts.get(id - 1);
    }

    /** Error 1005 is what the app checks for an unknown user name. */
    private Account byName(String username) {
        for (Account account : accounts) {
            if (account.me.getUsername().equalsIgnoreCase(username)) {
                return account;
            }
        }
        throw new Fail(404, 1005, "No user with this name", 1);
    }

    /** A user's public record as the viewer (null when not signed in) sees it. */
    private Map<String, Object> profile(Account account, Account viewer) {
        UserMe me = me(account);
        Map<String, Object> profile = author(account);
        profile.putAll(map("about_me", me.getAbout_me(), "followers_count", Integer.parseInt(me.getFollowers_count()),
                "following_count", account.following.size(), "is_following", viewer != null && viewer.following.contains(me.getId()),
                "is_followed_by", viewer != null && account.following.contains(viewer.me.getId())));
        return profile;
    }

    /** Other users whose name holds the text. */
    private Object search(Call c) {
        String text = c.query("username").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Account account : accounts) {
            if (account != c.account && account.me.getUsername().toLowerCase().contains(text)) {
                found.add(profile(account, c.account));
            }
        }
        return page(c, "users", found);
    }

    private Object follow(Call c) {
        Account other = account(number(c.query("id")));
        if (other == c.account) {
            throw new Fail(400, 4007, "You cannot follow yourself", 1);
        }
        if (!c.account.following.contains(other.me.getId())) {
            c.account.following.add(other.me.getId());
        }
        return map("id", other.me.getId());
    }

    private Object unfollow(Call c) {
        c.account.following.remove((Integer) account(number(c.query("id"))).me.getId());
        return map();
    }

    /** The followers of a user, or the users they follow, each as {"user": record}. */
    private Object follows(Call c, boolean followers) {
        Account user = account(number(c.path.group(1)));
        List<Map<String, Object>> users = new ArrayList<>();
        for (Account other : accounts) {
            if (followers ? other.following.contains(user.me.getId()) : user.following.contains(other.me.getId())) {
                users.add(map("id", other.me.getId(), "user", profile(other, c.account)));
            }
        }
        return page(c, "users", users);
    }

    /** A message's comments, newest first, with their total. */
    private Object comments(Call c) {
        Message m = messageById(c.path.group(1));
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).message == m) {
                found.add(comment(comments.get(i)));
            }
        }
        Map<String, Object> page = page(c, "comments", found);
        page.put("count", found.size());
        return page;
    }

    private Object addComment(Call c) {
        Message m = messageById(c.path.group(1));
        String text = c.field("comment");
        if (text == null || text.trim().isEmpty()) {
            throw new Fail(400, 4008, "A comment needs some text", 1);
        }
        Comment comment = new Comment();
        comment.id = ++commentIds;
        comment.message = m;
        comment.author = c.account;
        comment.text = text;
        comments.add(comment);
        m.comments++;
        return map("message_id", m.id);
    }

    /** Only its author may delete a comment. */
    private Object deleteComment(Call c) {
        int id = number(c.path.group(1));
        for (Comment comment : comments) {
            if (comment.id == id) {
                if (comment.author != c.account) {
                    throw new Fail(403, 4033, "You can only delete your own comments", 1);
                }
                comments.remove(comment);
                comment.message.comments--;
                return map();
            }
        }
        throw new Fail(404, 4051, "No such comment", 1);
    }

    /** Others' comments on the user's messages and comments that mention @username, newest first. */
    private Object commentsToMe(Call c) {
        Pattern mention = Pattern.compile("@" + Pattern.quote(c.account.me.getUsername()) + "\\s");
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment comment = comments.get(i);
            if (comment.author != c.account && (comment.message.author == c.account || mention.matcher(comment.text).find())) {
                Map<String, Object> shown = comment(comment);
                shown.put("message", map("id", comment.message.id, "route", map("route_id", comment.message.route.id)));
                found.add(shown);
            }
        }
        return page(c, "comments", found);
    }

    private Map<String, Object> comment(Comment comment) {
        return map("id", comment.id, "comment_text", comment.text, "timestamp", gmt(comment.time), "author", author(comment.author));
    }

    /**
     * Ten items a page, each with an "id", in the order given. A since_id keeps to the items up to it,
     * so later pages stay on the list the first page came from; the answer gives the newest id kept.
     * next_page is 0 on the last page.
     */
    private Map<String, Object> page(Call c, String key, List<Map<String, Object>> items) {
        int since = number(c.query("since_id")), page = Math.max(1, number(c.query("page"))), newest = 0;
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> item : items) {
            int id = (Integer) item.get("id");
            if (since == 0 || id <= since) {
                kept.add(item);
                newest = Math.max(newest, id);
            }
        }
        int from = Math.min(kept.size(), page * 10 - 10), to = Math.min(kept.size(), page * 10);
        return map(key, kept.subList(from, to), "next_page", to < kept.size() ? page + 1 : 0, "since_id", newest);
    }

    /** JPush's device API: the alias and tags the push service holds for a registration id. */
    private Object device(Call c) {
        Device device = jpushDevice(c, false);
        // JPush's device answer also carries the device's mobile number. Here only alias and tags
        // come back. A registration id this server has never seen gives an empty tag list and no
        // alias.
        return device == null ? map("tags", new ArrayList<>()) : map("alias", device.alias, "tags", device.tags);
    }

    /** JPush's device update: {"alias": a, "tags": {"add": [..], "remove": [..]}}. */
    private Object updateDevice(Call c) {
        Device device = jpushDevice(c, true);
        JsonObject body = gson.fromJson(c.body, JsonObject.class);
        // A mobile field, which JPush's update also takes, is ignored here. Only alias and the add
        // and remove tag lists have any effect.
        if (body.has("alias")) {
            device.alias = body.get("alias").getAsString();
        }
        JsonObject tags = body.has("tags") ? body.getAsJsonObject("tags") : new JsonObject();
        for (JsonElement tag : tags.has("add") ? tags.getAsJsonArray("add") : new JsonArray()) {
            device.tags.add(tag.getAsString());
        }
        for (JsonElement tag : tags.has("remove") ? tags.getAsJsonArray("remove") : new JsonArray()) {
            device.tags.remove(tag.getAsString());
        }
        return map();
    }

    /**
     * The phone's own JPush channel (the SDK stand-in), {"alias": a, "tags": [..]}: the device's
     * alias and its whole tag set. The SDK has no master secret; its registration id names it.
     */
    private Object registerDevice(Call c) {
        Device device = devices.computeIfAbsent(c.path.group(1), rid -> new Device());
        JsonObject body = gson.fromJson(c.body, JsonObject.class);
        device.alias = body.get("alias").getAsString();
        device.tags.clear();
        for (JsonElement tag : body.getAsJsonArray("tags")) {
            device.tags.add(tag.getAsString());
        }
        return map();
    }

    /**
     * u-blox's online assistance, a plain stand-in (real ephemeris can't be made here). Its query is
     * ";"-separated and the last lat, lon and alt count; the answer is a UBX AID-INI message that
     * hands the receiver that position.
     */
    /** The firmware server: the offered firmware's version, build and MD5, and where to fetch it, without the scheme. */
    private Object latestFirmware(Call c) {
        byte[] file = offeredFirmware();
        try {
            return map("version", firmwareVersion, "build", firmwareBuild,
                    "md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file))),
                    "download_url", url().replaceFirst("^http://", "") + "api/v1.0/h1/boat_control/firmwares/"
                            + firmwareVersion + "-" + firmwareBuild + ".bin");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] offeredFirmware() {
        if (firmware == null) {
            throw new Fail(404, 4044, "No firmware is offered", 3);
        }
        return firmware;
    }

    private Object aidData(Call c) {
        Map<String, Double> at = new HashMap<>();
        // Only lat, lon and alt are read from the ";"-separated query. The service's other fields,
        // such as the requested data types and the position accuracy, are ignored, so what the app
        // asks for makes no difference to the answer.
        for (String field : ("token=" + c.query("token")).split(";")) {
            String[] kv = field.split("=", 2);
            if (kv[0].matches("lat|lon|alt")) {
                at.put(kv[0], Double.valueOf(kv[1]));
            }
        }
        // The message's position accuracy, time, week, clock drift and their accuracy fields are
        // all left at zero and only the flags are set. Unlike an answer from the real service, it
        // gives the receiver a position but no time.
        ByteBuffer ini = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN);
        ini.put((byte) 0xB5).put((byte) 0x62).put((byte) 0x0B).put((byte) 0x01).putShort((short) 48);
        ini.putInt((int) Math.round(at.get("lat") * 1e7)).putInt((int) Math.round(at.get("lon") * 1e7))
                .putInt((int) Math.round(at.get("alt") * 100));
        ini.putInt(50, 0x21); // flags: the position is valid, as latitude, longitude and altitude
        int a = 0, b = 0;
        for (int i = 2; i < 54; i++) {
            a = (a + (ini.get(i) & 0xFF)) & 0xFF;
            b = (b + a) & 0xFF;
        }
        return ini.put(54, (byte) a).put(55, (byte) b).array();
    }

    /**
     * NOAA's declination calculator in its XML form: the declination at lat1, lon1 today from the
     * World Magnetic Model, with the calculator's stated accuracy of 30 minutes of arc.
     */
    private Object declination(Call c) {
        // Elevation is always 0 and the date is always the current time. Any date, elevation or
        // model parameters that the NOAA calculator accepts are ignored. The XML holds only
        // declination and declination_uncertainty, without the date, latitude, longitude,
        // elevation and other fields that NOAA's result carries.
        GeomagneticField field = new GeomagneticField(Float.parseFloat(c.query("lat1")), Float.parseFloat(c.query("lon1")),
                0, System.currentTimeMillis());
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><maggridresult><result><declination>" + field.getDeclination()
                + "</declination><declination_uncertainty>0.5</declination_uncertainty></result></maggridresult>";
    }

    /** Needs Basic app key:master secret, as handed out by user/token/jpush. */
    private Device jpushDevice(Call c, boolean create) {
        String[] pair = c.basic();
        if (!pair[0].equals(jpushKey) || !pair[1].equals(jpushSecret)) {
            throw new Fail(401, 4013, "Wrong JPush app key or master secret", 3);
        }
        return create ? devices.computeIfAbsent(c.path.group(1), rid -> new Device()) : devices.get(c.path.group(1));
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

    private Object helpSections(Call c) {
        List<Object> found = new ArrayList<>();
        for (Object[] s : sections) {
            if (s[1].equals(Integer.valueOf(c.path.group(2)))) {
                found.add(map("id", s[0], "category_id", s[1], "name", s[2], "locale", c.path.group(1)));
            }
        }
        if (found.isEmpty()) {
            throw new Fail(404, 4043, "No such help-centre category", 3);
        }
        // Zendesk's list answers also hold paging fields such as page, per_page, count and
        // next_page. Here the whole list comes back alone. An unknown category answers 404 with
        // the app's ErrorCode body rather than Zendesk's own error object.
        return map("sections", found);
    }

    private Object helpArticles(Call c) {
        Integer section = Integer.valueOf(c.path.group(2));
        List<Object> found = new ArrayList<>();
        for (Object[] s : sections) {
            if (s[0].equals(section)) {
                for (Object[] a : articles) {
                    if (a[1].equals(section)) {
                        found.add(article(a, c.path.group(1)));
                    }
                }
                return map("articles", found);
            }
        }
        throw new Fail(404, 4044, "No such help-centre section", 3);
    }

    /** Articles holding every word of the query in their title or body. */
    private Object searchArticles(Call c) {
        String query = c.query("query");
        if (query == null || query.trim().isEmpty()) {
            throw new Fail(400, 4005, "Please enter a search term", 3);
        }
        List<Object> found = new ArrayList<>();
        for (Object[] a : articles) {
            String text = (a[2] + " " + a[3]).toLowerCase();
            boolean all = true;
            for (String word : query.trim().toLowerCase().split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                // Zendesk's search uses the locale parameter to choose articles. Here it only
                // labels the results, so every matching article is returned whatever locale is
                // asked for. Matching is a plain substring test of each query word against the
                // title and body, with no paging fields in the answer.
                found.add(article(a, c.query.getOrDefault("locale", "en-us")));
            }
        }
        return map("results", found);
    }

    private Object articlePage(Call c) {
        for (Object[] a : articles) {
            if (a[0].toString().equals(c.path.group(2))) {
                return "<html><head><title>" + a[2] + "</title></head><body><h1>" + a[2] + "</h1><p>" + a[3] + "</p></body></html>";
            }
        }
        throw new Fail(404, 4046, "No such article", 3);
    }

    private Map<String, Object> article(Object[] a, String locale) {
        return map("id", a[0], "section_id", a[1], "title", a[2], "body", "<p>" + a[3] + "</p>", "locale", locale,
                "html_url", url() + "hc/" + locale + "/articles/" + a[0]);
    }

    private Object manuals(Call c) {
        if (!c.path.group(1).equals("1")) {
            throw new Fail(404, 4045, "No such product category", 3);
        }
        List<Object> found = new ArrayList<>();
        for (Object[] m : manuals) {
            found.add(map("id", m[0], "title", m[1], "download_url", url() + "api/v2.1/manuals/" + m[0] + ".pdf",
                    "pub_timestamp", m[2], "update_timestamp", m[2]));
        }
        return map("user_manuals", found);
    }

    private Object[] manual(String id) {
        for (Object[] m : manuals) {
            if (m[0].toString().equals(id)) {
                return m;
            }
        }
        throw new Fail(404, 4047, "No such manual", 3);
    }

    /** A one-page PDF showing the manual's title and lines. */
    private static byte[] pdf(Object[] manual) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 20 TL");
        for (int i = 1; i < manual.length; i++) {
            if (i != 2) {
                text.append(" (").append(manual[i]).append(") '");
            }
        }
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** Keeps the route with its creator and announces it with a message of type 0. */
    private Object shareRoute(Call c) {
        SharedRoute route = new SharedRoute();
        route.points = points(c);
        route.id = sharedRoutes.size() + 1;
        route.name = c.field("name");
        route.identifier = c.field("identifier");
        route.creator = c.account;
        route.image = draw(route.points);
        sharedRoutes.add(route);
        return message(post(c.account, 0, route, c.field("description")), c.account);
    }

    /** A message of type 1 holds the note; nobody favourites a route twice or one of his own. */
    private Object favourite(Call c) {
        SharedRoute route = sharedRoute(c.path.group(1));
        if (route.creator == c.account) {
            throw new Fail(403, 4032, "You cannot favourite your own route", 1);
        }
        if (route.favouredBy.contains(c.account)) {
            throw new Fail(409, 4093, "You have already favourited this route", 1);
        }
        route.favouredBy.add(c.account);
        post(c.account, 1, route, c.field("description"));
        return map("route_favourite_count", route.favouredBy.size());
    }

    private Object download(Call c) {
        SharedRoute route = sharedRoute(c.path.group(1));
        route.downloads++;
        return map("route_name", route.name, "route_download_count", route.downloads, "waypoints", waypoints(route.points));
    }

    /**
     * Ten messages a page, newest first. since_id 0 stands for the newest message; later pages send the
     * first page's newest id, so messages posted meanwhile do not shift them. next_page is 0 on the last page.
     */
    private Object messagePage(Call c, Predicate<Message> filter) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (filter.test(messages.get(i))) {
                found.add(message(messages.get(i), c.account));
            }
        }
        return page(c, "messages", found);
    }

    private Object sharingPage(Call c) {
        Message m = messageById(c.path.group(1));
        return "<html><body><h1>" + m.route.name + "</h1><p>" + m.description + "</p><img src=\"" + m.route.image
                + "\"></body></html>";
    }

    private Object image(Call c) {
        byte[] png = images.get(c.path.group(1));
        if (png == null) {
            throw new Fail(404, 4050, "No such image", 3);
        }
        return png;
    }

    private Message post(Account author, int type, SharedRoute route, String description) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.type = type;
        m.author = author;
        m.route = route;
        m.description = description;
        messages.add(m);
        return m;
    }

    /** A message as the route lists show it; is_favourite is the viewer's. */
    private Map<String, Object> message(Message m, Account viewer) {
        SharedRoute r = m.route;
        return map("id", m.id, "type", m.type, "description", m.description, "timestamp", gmt(m.time),
                "sharing_url", url() + "api/v2.1/messages/" + m.id + ".html", "message_comment_count", m.comments,
                "route_download_count", r.downloads, "route_favourite_count", r.favouredBy.size(), "author", author(m.author),
                "route", map("route_id", r.id, "route_name", r.name, "identifier", r.identifier, "static_image_url", r.image,
                        "distance", km(r.points), "waypoint_count", r.points.size(), "is_favourite", r.favouredBy.contains(viewer),
                        "creator", author(r.creator), "waypoints", waypoints(r.points)));
    }

    private Map<String, Object> author(Account account) {
        String avatar = account.me.getAvatar_url();
        return map("id", account.me.getId(), "username", account.me.getUsername(),
                "avatar_url", avatar != null ? avatar : url() + "api/v2.1/avatars/default.png");
    }

    private SharedRoute sharedRoute(String id) {
        int i = Integer.parseInt(id);
        if (i < 1 || i > sharedRoutes.size()) {
            throw new Fail(404, 4048, "No such route", 1);
        }
        return sharedRoutes.get(i - 1);
    }

    private Message messageById(String id) {
        int i = Integer.parseInt(id);
        if (i < 1 || i > messages.size()) {
            throw new Fail(404, 4049, "No such message", 1);
        }
        return messages.get(i - 1);
    }

    /** The body's waypoints in the order of their sequence numbers, as {latitude, longitude}. */
    private List<float[]> points(Call c) {
        JsonArray waypoints = gson.fromJson(c.body, JsonObject.class).getAsJsonArray("waypoints");
        if (waypoints == null || waypoints.size() == 0) {
            throw new Fail(400, 4006, "A route needs at least one waypoint", 1);
        }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement waypoint : waypoints) {
            sorted.add(waypoint.getAsJsonObject());
        }
        sorted.sort(Comparator.comparingInt(w -> w.has("sequence") ? w.get("sequence").getAsInt() : 0));
        List<float[]> points = new ArrayList<>();
        for (JsonObject w : sorted) {
            points.add(new float[]{w.get("latitude").getAsFloat(), w.get("longitude").getAsFloat()});
        }
        return points;
    }

    private static List<Object> waypoints(List<float[]> points) {
        List<Object> list = new ArrayList<>();
        for (float[] p : points) {
            list.add(map("latitude", p[0], "longitude", p[1]));
        }
        return list;
    }

    /** The length of the legs in km. */
    private static float km(List<float[]> points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            double lat1 = Math.toRadians(points.get(i - 1)[0]), lat2 = Math.toRadians(points.get(i)[0]);
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                    * Math.pow(Math.sin(Math.toRadians(points.get(i)[1] - points.get(i - 1)[1]) / 2), 2);
            km += 12742 * Math.asin(Math.sqrt(a));
        }
        return (float) km;
    }

    /** A 192x112 PNG of the points joined in order, north up, at one scale both ways; returns its address. */
    private String draw(List<float[]> points) {
        float minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (float[] p : points) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLon = Math.min(minLon, p[1]);
            maxLon = Math.max(maxLon, p[1]);
        }
        double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        double scale = Math.min(168 / Math.max((maxLon - minLon) * cos, 1e-6), 88 / Math.max(maxLat - minLat, 1e-6));
        int[] xs = new int[points.size()], ys = new int[points.size()];
        for (int i = 0; i < points.size(); i++) {
            xs[i] = (int) Math.round(96 + (points.get(i)[1] - (minLon + maxLon) / 2) * cos * scale);
            ys[i] = (int) Math.round(56 - (points.get(i)[0] - (minLat + maxLat) / 2) * scale);
        }
        BufferedImage image = new BufferedImage(192, 112, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xcfe6f5));
        g.fillRect(0, 0, 192, 112);
        g.setColor(new Color(0x1565c0));
        g.setStroke(new BasicStroke(2));
        g.drawPolyline(xs, ys, xs.length);
        g.setColor(new Color(0xd32f2f));
        for (int i = 0; i < xs.length; i++) {
            g.fillOval(xs[i] - 3, ys[i] - 3, 7, 7);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = crc(out.toByteArray());
        images.put(name, out.toByteArray());
        return url() + "api/v2.1/images/" + name + ".png";
    }

    /** The time as the app parses it (TimeUtils.parserGMT). */
    private static String gmt(Date time) {
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, d MMM y HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return gmt.format(time);
    }

    /** What WeChat hands its app once the user allows the sign-in: a one-time code for this WeChat user. */
    public synchronized String wechatCode(String unionId, int sex) {
        WxUser user = new WxUser();
        user.unionId = unionId;
        user.sex = sex;
        String code = UUID.randomUUID().toString().replace("-", "");
        wxCodes.put(code, user);
        return code;
    }

    /** WeChat's code exchange: a code is good for one access token. */
    private Object wxAccessToken(Call c) {
        WxUser user = wxCodes.remove(String.valueOf(c.query("code")));
        // WeChat reports a bad code with HTTP 200 and an errcode/errmsg body. This stub sends HTTP
        // 400 with the app's ErrorCode body instead. An unused code here never lapses, whereas
        // WeChat's codes expire after a short time.
        if (user == null || !"authorization_code".equals(c.query("grant_type"))) {
            throw new Fail(400, 40029, "invalid code", 3);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        wxTokens.put(token, user);
        // The token stays valid for good although expires_in says 7200 seconds, and the
        // refresh_token is not stored, so WeChat's refresh endpoint has no route here. The openid
        // is "o" plus the union id, whereas WeChat issues openids independently of union ids.
        return map("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                "openid", "o" + user.unionId, "scope", "snsapi_userinfo", "unionid", user.unionId);
    }

    private Object wxUserInfo(Call c) {
        WxUser user = wxTokens.get(String.valueOf(c.query("access_token")));
        // A wrong token or openid fails with HTTP 401 and the app's ErrorCode body rather than
        // WeChat's errcode/errmsg body sent with HTTP 200.
        if (user == null || !("o" + user.unionId).equals(c.query("openid"))) {
            throw new Fail(401, 40001, "invalid access_token or openid", 3);
        }
        // WeChat's userinfo answer also holds nickname, province, city, country and privilege,
        // none of which appear here. The sex is whatever was given to wechatCode, and the head
        // image is always the server's default avatar.
        return map("openid", "o" + user.unionId, "unionid", user.unionId, "sex", user.sex,
                "headimgurl", url() + "api/v2.1/avatars/default.png");
    }

    /** The WeChat user the sent access token belongs to, as WeChat confirms it; the ids sent must be his. */
    private WxUser wxUser(Call c) {
        WxUser user = wxTokens.get(String.valueOf(c.field("access_token")));
        if (user == null || !user.unionId.equals(c.field("union_id")) || !("o" + user.unionId).equals(c.field("open_id"))) {
            throw new Fail(401, 4014, "WeChat did not confirm this sign-in", 1);
        }
        return user;
    }

    /** The account linked to the WeChat user, or null. */
    private Account byWechat(Call c) {
        String unionId = wxUser(c).unionId;
        for (Account account : accounts) {
            if (unionId.equals(account.wxUnionId)) {
                return account;
            }
        }
        return null;
    }

    /** The account linked to the Facebook user, or null; Facebook itself can't be asked here, so its token is only required. */
    private Account byFacebook(Call c) {
        String id = c.field("id");
        if (id == null || id.isEmpty() || c.field("access_token") == null) {
            throw new Fail(400, 4009, "A Facebook id and access token are needed", 1);
        }
        for (Account account : accounts) {
            if (id.equals(account.fbId)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Signs in the linked account. A WeChat or Facebook user seen for the first time gets a new account
     * (is_registered false) with a generated username, the sent sex and the sent e-mail unless it is taken.
     */
    private Object social(Call c, Account account, Consumer<Account> link) {
        boolean registered = account != null;
        if (!registered) {
            account = new Account();
            account.me.setId(accounts.size() + 1);
            account.me.setUsername("member_" + UUID.randomUUID().toString().substring(0, 8));
            account.me.setSex(number(c.field("sex")));
            account.me.setMember_since(new Date().toString());
            if (byEmail(c.field("email"), false) == null) {
                account.me.setEmail(c.field("email"));
            }
            link.accept(account);
            accounts.add(account);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return map("token", token, "is_registered", registered);
    }

    /** Links the WeChat or Facebook user to the signed-in account, unless another account has him. */
    private Account link(Call c, Account owner, Consumer<Account> link) {
        if (owner != null && owner != c.account) {
            throw new Fail(409, 4094, "This account is already bound to another user", 1);
        }
        link.accept(c.account);
        return c.account;
    }

    private static int number(String text) {
        return text == null ? 0 : Integer.parseInt(text);
    }

    /** A WeChat user as WeChat's OAuth service knows him; his openid for this app is "o" + his union id. */
    private static class WxUser {
        String unionId;
        int sex;
    }

    /** A shared route; every message about it shows its favourite and download counts. */
    private static class SharedRoute {
        int id;
        String name;
        String identifier;
        Account creator;
        List<float[]> points;
        String image;
        int downloads;
        final List<Account> favouredBy = new ArrayList<>();
    }

    /** Type 0 shares a route, type 1 favourites one with a note (the description). */
    private static class Message {
        int id;
        int type;
        Account author;
        SharedRoute route;
        String description;
        final Date time = new Date();
        /** Raised by the comment endpoints. */
        int comments;
    }

    private static class Account {
        final UserMe me = new UserMe();
        String password;
        String registrationId;
        /** The linked WeChat union id and Facebook user id, or null. */
        String wxUnionId, fbId;
        /** Ids of the users this one follows. */
        final List<Integer> following = new ArrayList<>();
    }

    private static class Comment {
        int id;
        Message message;
        Account author;
        String text;
        final Date time = new Date();
    }

    /** A push device as JPush's service knows it. */
    private static class Device {
        String alias;
        final Set<String> tags = new TreeSet<>();
    }

    /** One request: path groups, query, body and the account its token names. */
    private class Call {
        final Matcher path;
        final Map<String, String> query = new HashMap<>();
        final byte[] bytes;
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
            bytes = exchange.getRequestBody().readAllBytes();
            body = new String(bytes, StandardCharsets.UTF_8);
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
