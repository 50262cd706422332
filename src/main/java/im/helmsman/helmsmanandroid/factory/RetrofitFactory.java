/*
 * Builds Retrofit ApiServer proxies for the API versions and helper services named by the key
 * constants, and caches one proxy for each key and server setting. Each proxy pairs a base URL
 * with an HTTPS OkHttpClient from OkHttpFactory, a Gson converter and a main-thread callback
 * executor. Versioned URLs pick the staging or service host from the app's debug flag. Every URL
 * then passes through local, so the app.server system property can send all requests to another
 * host. builder gives the shared instance, and getServer is the entry point.
 */
package im.helmsman.helmsmanandroid.factory;

import android.os.Handler;
import android.os.Looper;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.inet.ApiServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * Base URLs end in "/" because Retrofit rejects a base URL whose path does not, and local's
     * pattern needs the slash after the host.
     */
    public static final String BASE_URL_20_DEBUG = "https://staging.example/api/v2.0/";
    public static final String BASE_URL_20_RELEASE = "https://service.example/api/v2.0/";
    public static final String BASE_URL_21_DEBUG = "https://staging.example/api/v2.1/";
    public static final String BASE_URL_21_RELEASE = "https://service.example/api/v2.1/";
    public static final String BASE_URL_22_DEBUG = "https://staging.example/api/v2.2/";
    public static final String BASE_URL_22_RELEASE = "https://service.example/api/v2.2/";


    public static final String WX_GET_ACCECSS_TOKEN_BASE_ADDRESS = "https://api.weixin.qq.com/sns/oauth2/";
    public static final String WX_GET_USERINFO = "https://api.weixin.qq.com/sns/";
    //版本
    public static final String I20 = "20";
    public static final String I21 = "21";
    public static final String I22 = "22";
    /**
     * These keys, like the version strings above, are the only values createServer accepts; any
     * other key makes it throw.
     */
    public static final String WXACCESSTOKEN = "wxAccessToken";
    public static final String WXUSERINFO = "wxuserinfo";
    public static final String ZENDESK = "zendesk";
    public static final String JPUSH = "jpush";
    public static final String PUBLIC = "public";
    public static final String ZENDESK_BASE_URL = "https://support.example/";
    public static final String JPUSH_URL = "https://device.jpush.cn/";
    public static final String PUBLIC_URL = "https://service.example/";



    /**
     * volatile lets builder's unlocked first check see either null or a fully constructed factory,
     * never a half-built one.
     */
    private static volatile RetrofitFactory factory;
    /**
     * Callbacks run on the main thread, as Retrofit does by itself only when it detects Dalvik.
     */
    private static final Executor MAIN = new Handler(Looper.getMainLooper())::post;
    /**
     * Read and written only inside synchronized getServer. Entries for an earlier app.server value
     * stay in the map.
     */
    private Map<String, ApiServer> serverMap = new HashMap<>();

    /**
     * The first null check skips the lock once the instance exists; the second stops two threads
     * that both saw null from each creating one.
     */
    public static RetrofitFactory builder() {
        if (factory == null) {
            synchronized (RetrofitFactory.class) {
                if (factory == null) {
                    factory = new RetrofitFactory();
                }
            }
        }
        return factory;
    }

    /**
     * Synchronized so two callers with the same key cannot both build a proxy. The first call
     * builds and stores it, and later calls return that same object.
     */
    public synchronized ApiServer getServer(String version) {
        // The "app.server" setting is part of the key, so a changed setting gets its own servers.
        String key = version + local("");
        // local("") returns "" when app.server is unset, so the key for "21" is just "21". When
        // the property is set, local("") returns the server string itself, giving "21" followed by
        // it.
        ApiServer server = serverMap.get(key);
        if (server == null) {
            server = createServer(version);
            serverMap.put(key, server);
        }
        return server;
    }

    private ApiServer createServer(String version) {
        ApiServer apiServer = null;
        // Every new proxy gets its own client, but all of these clients share OkHttpFactory's
        // single cache.
        OkHttpClient okHttpClient = OkHttpFactory.getInstance().getHttpClient(OkHttpFactory.TYPE_HTTPS);
        // A null version throws NullPointerException from the string switch; an unknown one
        // reaches default and throws.
        switch (version) {
            case I20:
                // The three version cases take their URL from getBaseUrl20, getBaseUrl21 and
                // getBaseUrl22; the other cases pass a fixed constant through local.
                apiServer = new Retrofit.Builder()
                        .callFactory(okHttpClient)
                        .callbackExecutor(MAIN)
                        .baseUrl(getBaseUrl20())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiServer.class);
                break;
            case I21:
                apiServer = new Retrofit.Builder()
                        .callFactory(okHttpClient)
                        .callbackExecutor(MAIN)
                        .baseUrl(getBaseUrl21())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiServer.class);
                break;
            case I22:
                apiServer = new Retrofit.Builder()
                        .callFactory(okHttpClient)
                        .callbackExecutor(MAIN)
                        .baseUrl(getBaseUrl22())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiServer.class);
                break;
            case WXACCESSTOKEN:
                apiServer = new Retrofit.Builder()
                        .callFactory(okHttpClient)
                        .callbackExecutor(MAIN)
                        .baseUrl(local(WX_GET_ACCECSS_TOKEN_BASE_ADDRESS))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiServer.class);
                break;
            case WXUSERINFO:
                apiServer = new Retrofit.Builder()
                        .callFactory(okHttpClient)
                        .callbackExecutor(MAIN)
                        .baseUrl(local(WX_GET_USERINFO))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiServer.class);
                break;
            case ZENDESK:
                apiServer = new Retrofit.Builder()
                        .callFactory(okHttpClient)
                        .callbackExecutor(MAIN)
                        .baseUrl(local(ZENDESK_BASE_URL))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiServer.class);
                break;
            case JPUSH:
                apiServer = new Retrofit.Builder()
                        .callFactory(okHttpClient)
                        .callbackExecutor(MAIN)
                        .baseUrl(local(JPUSH_URL))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiServer.class);
                break;
            case PUBLIC:
                apiServer = new Retrofit.Builder()
                        .callFactory(okHttpClient)
                        .callbackExecutor(MAIN)
                        .baseUrl(local(PUBLIC_URL))
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(ApiServer.class);
                break;
            default:
                throw new RuntimeException("没有相应的api版本");
        }
        if (apiServer == null) {
            throw new NullPointerException("不能创建相应的api版本");
        }
        return apiServer;
    }

    /**
     * The system property "app.server" (e.g. "http://127.0.0.1:8080/") replaces the scheme and host
     * of every URL above; the path after the host stays.
     */
    static String local(String url) {
        String server = System.getProperty("app.server");
        // The property is joined directly to the rest of the path, so it must end in "/". Example:
        // with the loopback value above, the v2.1 release URL keeps "api/v2.1/" after its host and
        // becomes that server followed by "api/v2.1/". A URL the pattern does not match, such as
        // "", is appended whole.
        return server == null ? url : server + url.replaceFirst("^https?://[^/]+/", "");
    }

    /**
     * isApkInDebug chooses the staging host over the service host; getBaseUrl21 and getBaseUrl22
     * repeat this for their versions.
     */
    public static String getBaseUrl20() {
        String retrofitBaseUrl;
        if (MyApplication.getInstance().isApkInDebug()) {
            retrofitBaseUrl = BASE_URL_20_DEBUG;
        } else {
            retrofitBaseUrl = BASE_URL_20_RELEASE;
        }
        return local(retrofitBaseUrl);
    }


    public static String getBaseUrl21() {
        String retrofitBaseUrl;
        if (MyApplication.getInstance().isApkInDebug()) {
            retrofitBaseUrl = BASE_URL_21_DEBUG;
        } else {
            retrofitBaseUrl = BASE_URL_21_RELEASE;
        }
        return local(retrofitBaseUrl);
    }

    public static String getBaseUrl22() {
        String retrofitBaseUrl;
        if (MyApplication.getInstance().isApkInDebug()) {
            retrofitBaseUrl = BASE_URL_22_DEBUG;
        } else {
            retrofitBaseUrl = BASE_URL_22_RELEASE;
        }
        return local(retrofitBaseUrl);
    }

}
