package im.helmsman.helmsmanandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.server.Backend;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javy.lib.jsave.JSave;

/**
 * Starts one stand-in backend per test class loader and points the app at it through the
 * "app.server" setting; sets up accounts over plain HTTP.
 */
public class TestBackend {
    private static Backend backend;
    private static int accounts;

    public static synchronized String url() {
        if (backend == null) {
            backend = new Backend();
            try {
                backend.start();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("app.server", backend.url());
        return backend.url();
    }

    /** The running stand-in, for what a test checks on the server's side. */
    public static Backend backend() {
        url();
        return backend;
    }

    /** A fresh user name for each call, e.g. "user7". */
    public static String newName() {
        return "user" + (++accounts);
    }

    /** Registers name@example.com with the given password; gives the new user's id. */
    public static int register(String name, String password) {
        return call("POST", "api/v2.1/users", null,
                "{\"username\":\"" + name + "\",\"email\":\"" + name + "@example.com\",\"password\":\"" + password + "\"}").get("id").getAsInt();
    }

    /** Signs in as the app does and keeps the token where the app keeps it. */
    public static void signIn(String email, String password) {
        String basic = Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8));
        JSave.put("token", call("GET", "api/v2.1/token", "Basic " + basic, null).get("token").getAsString());
    }

    /** Sends a request as the signed-in user, e.g. send("POST", "api/v2.1/users/me/follow?id=3", null). */
    public static JsonObject send(String method, String path, String body) {
        return call(method, path, UserMe.getUserToken(), body);
    }

    /** Sends a request to the backend, e.g. call("GET", "api/v2.1/users/3", null, null); fails on an error status. */
    public static JsonObject call(String method, String path, String authorization, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url() + path).openConnection();
            connection.setRequestMethod(method);
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            assertTrue(method + " " + path, connection.getResponseCode() < 300);
            return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
