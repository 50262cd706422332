/*
 * Hands out OkHttpClients that each carry TokenInterceptor, 30-second connect, read and write
 * timeouts, and a shared 2 MiB on-disk cache under the app's cache directory. The factory is a
 * lazily created singleton. The Cache object lives in a static field, so it is built on the first
 * getHttpClient call and reused by every later client. loadCerFile separately turns a certificate
 * asset into an SSLSocketFactory.
 */
package im.helmsman.helmsmanandroid.factory;

import android.content.res.AssetManager;

import com.zhy.http.okhttp.https.HttpsUtils;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.inet.Interceptor.TokenInterceptor;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpFactory {
    private static OkHttpFactory instance;
    private static Cache cache;

    public static final String TYPE_HTTP = "http";
    public static final String TYPE_HTTPS = "https";


    private OkHttpFactory(){

    }

    public static OkHttpFactory getInstance(){
        if (instance == null){
            instance = new OkHttpFactory();
        }
        return instance;
    }

    public OkHttpClient getHttpClient(String type){

        // Only "http" or "https" pass, yet both build the same client. Any other string throws,
        // and a null type throws NullPointerException.
        if (!type.equals(TYPE_HTTP) && !type.equals(TYPE_HTTPS)) {
            throw new RuntimeException("无效的类型");
        }

        String cachePath = MyApplication.getContext().getCacheDir().getAbsolutePath() + "/okhttpCache";

        File file = new File(cachePath);
        if (!file.exists()){
            file.mkdirs();
        }


        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(30,TimeUnit.SECONDS);
        // 1024 * 1024 * 2 = 2,097,152 bytes. If mkdirs failed, the directory is missing and the
        // client is built without a cache.
        if (cache == null && file.exists()) {
            cache = new Cache(file, 1024 * 1024 * 2);
        }
        if (cache != null) {
            builder.cache(cache);
        }

        return builder.build();
    }


    public SSLSocketFactory loadCerFile(String fileName){
        SSLSocketFactory factory = null;
        // Any failure, such as a missing asset, is printed and turns into a null return rather
        // than an exception.
        try{
            AssetManager assetManager = MyApplication.getContext().getAssets();
            InputStream ins = assetManager.open(fileName);
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(new InputStream[]{ins},null,null);
            factory = sslParams.sSLSocketFactory;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return factory;

    }

}
