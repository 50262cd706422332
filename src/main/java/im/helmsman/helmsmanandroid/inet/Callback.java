/*
 * Adapts Retrofit's callback to a simpler contract. Responses with a 2xx status reach
 * onResponse(Response). Non-2xx responses and transport failures both go through onFailure(Call,
 * Throwable), which parses them into a localized ErrorCode, shows a hint, and then calls
 * onFailure(ErrorCode).
 */
package im.helmsman.helmsmanandroid.inet;

import android.util.Log;

import com.google.gson.Gson;

import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.utils.LanguageUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base callback which turns non-2xx responses and failures into an {@link ErrorCode}
 * parsed from the error body and shows the matching hint.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void onResponse(Response<T> response);

    public abstract void onFailure(ErrorCode errorCode);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // This is the same range Response.isSuccessful checks, so a 204 reaches onResponse while a
        // 304 or 404 takes the error path.
        if (response.code() >= 200 && response.code() <= 299) {
            onResponse(response);
        } else {
            Log.e("callback:code", response.code() + "");
            Log.e("callback:isSuccess", response.isSuccessful() + "");
            try {
                // The raw error body becomes the Throwable's message, so the shared failure path
                // can parse it as JSON.
                String errorMessage = response.errorBody().string();
                Log.e("callback:response", errorMessage);
                onFailure(call, new Throwable(errorMessage));
            } catch (IOException e) {
                e.printStackTrace();
                onFailure(call, e);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String jsonError = t.getMessage();
        if (jsonError != null) {
            Log.e("jsonError", jsonError);
        }
        ErrorCode errorCode = null;
        try {
            // Gson returns null for a null or empty message, and text that is not a JSON object
            // throws. Both cases fall back to the unknown-error code.
            errorCode = new Gson().fromJson(jsonError, ErrorCode.class);
            if (errorCode == null) {
                errorCode = new ErrorCode("unknown error");
            } else {
                if (LanguageUtils.isZh()) {
                    errorCode.setTempMsg(errorCode.getMsg_chn());
                    errorCode.setTempTitle(errorCode.getTitle_chn());
                } else {
                    errorCode.setTempMsg(errorCode.getMsg());
                    errorCode.setTempTitle(errorCode.getTitle());
                }
            }
        } catch (Exception e) {
            errorCode = new ErrorCode("unknown error");
        } finally {
            // Runs in finally, so the hint appears and the progress dialog closes before the
            // subclass's onFailure(ErrorCode) runs.
            initHintWindow(errorCode);
            ViewUtils.cancelProgressDialog();
        }

        onFailure(errorCode);
    }

    private void initHintWindow(ErrorCode errorCode) {
        // Type 1 shows a toast, 2 a dialog, and 3 only logs; any other type shows nothing.
        int type = errorCode.getType();
        switch (type) {
            case 1: {
                ViewUtils.ShowToast(errorCode.getTempMsg());
            }
            break;

            case 2: {
                ViewUtils.showAlertDialog(errorCode.getTempTitle(), errorCode.getTempMsg(), null, null, null);
            }
            break;
            case 3: {
                String jsonString = errorCode.toString();
                Log.e("ErrorCode", jsonString);
            }
            break;
        }
    }
}
