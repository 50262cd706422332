/*
 * OkHttp interceptor that adds a User-Agent, and the stored user's Basic credentials when a token
 * exists, to each request lacking an Authorization header. The agent string is built once per
 * instance, but the token is read again on every request, so login and logout take effect without
 * rebuilding the interceptor.
 */
package im.helmsman.helmsmanandroid.inet.Interceptor;

import android.os.Build;
import android.util.Log;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.inet.model.UserMe;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {

    /**
     * Built once; for example, Android release 9 and version code 42 give "Android/9 App/42".
     */
    private String agent;

    public TokenInterceptor() {
        agent = "Android/" + Build.VERSION.RELEASE + " App/" + MyApplication.getInstance().versionCode;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userToken = UserMe.getUserToken();
        // A request that already has Authorization passes through untouched, with no User-Agent
        // added either.
        if (request.header("Authorization") == null) {
            if (userToken != null) {
                Request satisfy = request.newBuilder()
                        .addHeader("Authorization", userToken)
                        .addHeader("User-Agent", agent)
                        .build();
                Log.d("User-Agent", agent);
                return chain.proceed(satisfy);
            } else {
                Request satisfy = request.newBuilder()
                        .addHeader("User-Agent", agent)
                        .build();
                return chain.proceed(satisfy);
            }
        }

        return chain.proceed(request);
    }
}
