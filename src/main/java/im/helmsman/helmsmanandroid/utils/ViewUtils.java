/*
 * Collects static helpers for user feedback and screen metrics. Toasts are posted to a main-thread
 * Handler, while dialogs, popups and the screen-height lookup take their Activity from
 * Base2Activity.getTopActivity(). At most one ProgressDialog and one AlertDialog are tracked in
 * static fields. Showing a new one first dismisses the tracked one if it is showing, and the
 * cancel and dismiss helpers act on whichever is current. Resource-id overloads resolve strings
 * through MyApplication and delegate to the String overloads. The bar-height helpers read system
 * resources, partly by reflection, and fall back to 0 or false when the lookup fails.
 */
package im.helmsman.helmsmanandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

/**
 * View 常用工具类 Toast ProgressDialog PopupWindow
 */
public class ViewUtils {

    /**
     * Bound to the main Looper in the static initializer, so Runnables posted to it run on the UI
     * thread no matter which thread calls the toast helpers.
     */
    private static Handler handler;
    /**
     * The one ProgressDialog this class tracks; each showProgressDialog call replaces it, and it
     * is cleared to null when dismissed through this class.
     */
    private static ProgressDialog mPd;
    /**
     * Reused buffer that getMetrics fills on each screen-size call; created lazily on first use
     * and shared across calls.
     */
    private static DisplayMetrics metric;
    /**
     * Most recently created AlertDialog; showAlertDialog dismisses it before building the next
     * one, and dimissAlertDialog closes it.
     */
    private static AlertDialog alertDialog;

    static {
        //Looper.getMainLooper()主线程的Looper对象
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Toast 字符串
     *
     * @param msg
     *            字符串
     */
    public static void ShowToast(final String msg) {
        // Posting defers the top-Activity lookup to the UI thread, so the toast attaches to
        // whichever Activity is on top when the Runnable runs; if none is recorded or it has been
        // destroyed, the message is dropped silently.
        handler.post(new Runnable() {
            public void run() {
                Activity activity = Base2Activity.getTopActivity();
                if (activity != null && !activity.isDestroyed()) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Toast 字符串资源
     *
     * @param Msg
     *            字符串资源
     */
    public static void ShowToast(final int Msg) {
        // Same flow as the String overload; the int is passed to Toast.makeText as a string
        // resource id.
        handler.post(new Runnable() {
            public void run() {
                Activity activity = Base2Activity.getTopActivity();
                if (activity != null && !activity.isDestroyed()) {
                    Toast.makeText(activity, Msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 加载圈
     */
    public static ProgressDialog showProgressDialog(CharSequence message) {
        return showProgressDialog(null, message);
    }

    /**
     * Only a previous dialog that is still showing gets dismissed; one already hidden is simply
     * overwritten. The new dialog can be cancelled with back, and a null title leaves it untitled.
     */
    public static ProgressDialog showProgressDialog(CharSequence title, CharSequence message) {
        try {
            if (mPd != null && mPd.isShowing()) {
                mPd.dismiss();
                mPd = null;
            }

            // Built on the current top Activity; an IllegalArgumentException during construction
            // or show is swallowed, and the method still returns whatever mPd holds at that point.
            mPd = new ProgressDialog(Base2Activity.getTopActivity());
            mPd.setCancelable(true);
            mPd.setMessage(message);
            mPd.setTitle(title);
            mPd.show();
        } catch (IllegalArgumentException e) {
        }

        return mPd;
    }

    /**
     * Resolves the resource through the application instance and shows the dialog without a title.
     */
    public static ProgressDialog showProgressDialog(int resId) {
        return showProgressDialog(null, MyApplication.getInstance().getString(resId));
    }

    /**
     * Does nothing when no dialog is tracked or it is no longer showing, so progress updates that
     * arrive after a cancel are ignored.
     */
    public static void setProgressDialogText(String text) {
        if (mPd != null && mPd.isShowing()) {
            mPd.setMessage(text);
        }
    }

    /**
     * Clears mPd only when it was showing; a tracked but hidden dialog stays referenced until the
     * next showProgressDialog call.
     */
    public static void cancelProgressDialog() {
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
            mPd = null;
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     *            Activity
     */
    public static int getScreenWidth(Activity context) {
        if (metric == null) {
            metric = new DisplayMetrics();
        }
        // getMetrics overwrites the shared buffer on every call, so the width reflects the current
        // display rather than an earlier call.
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        // Unlike getScreenWidth, the Activity comes from Base2Activity.getTopActivity() rather
        // than from a parameter.
        Activity context = Base2Activity.getTopActivity();
        if (metric == null) {
            metric = new DisplayMetrics();
        }
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    /**
     * dp转px
     *
     * @param dpValue
     *            dp值
     * @return px值
     */
    public static int dpToPx(int dpValue) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: with
        // density 1.5, 3 dp gives 4.5 + 0.5 = 5 px, and 1 dp gives 1.5 + 0.5 = 2 px.
        final float scale = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     *            上下文
     * @return 状态栏高度,获取失败时为0
     */
    public static int getecorViewHeight(Context context) {
        int statusBarHeight1 = 0;
        try {
            // Reads the status_bar_height field of the platform's internal dimen class by
            // reflection to get its resource id, then resolves that id to pixels through the
            // caller's Resources; any failure is printed and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight1 = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight1;

    }

    /**
     * 检测是否有虚拟按键
     *
     * @param context
     *            上下文
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The framework's config_showNavigationBar boolean gives the starting value; if that
        // resource is not found (id 0), the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The qemu.hw.mainkeys system property, read by reflection through
            // SystemProperties.get, overrides the resource value: "1" forces false and "0" forces
            // true. Any other value, or a reflection failure, keeps the value taken from the
            // resource.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Log.w("err", e);
        }
        return hasNavigationBar;

    }

    /**
     * 获取虚拟按键的高度
     *
     * @param context
     *            上下文
     * @return 按键高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        // The height is returned only when the dimen exists and checkDeviceHasNavigationBar
        // reports a bar, so a device without one gets 0 even if the resource is defined.
        if (id > 0 && checkDeviceHasNavigationBar(context)) {
            result = rs.getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * View 生成 Bitmap
     *
     * @param view
     *            要生成bitmap的view
     */
    public static Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        // Measures with UNSPECIFIED specs so the view takes its natural size, then lays it out at
        // two thirds of that. For example, a view measuring 300 by 150 px is laid out at 200 by
        // 100 px, and that sets the drawing cache size.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, (int) (view.getMeasuredWidth() / 1.5), (int) (view.getMeasuredHeight() / 1.5));
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);// 拷贝图片
        cacheBitmap.recycle();
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * SnackBar 提示本视图
     *
     * @param view
     *            引用View
     * @param message
     *            字符串
     * @param quit
     *            是否消失
     */
    public static void showSnackBar(View view, String message, boolean quit) {
        // Make sure the view exists
        if (view == null) {
            return;
        }
        final com.google.android.material.snackbar.Snackbar snackbar;

        // A true quit uses LENGTH_LONG, so the bar hides on its own; false uses LENGTH_INDEFINITE,
        // so the bar stays until it is dismissed or replaced.
        snackbar = quit
            ? com.google.android.material.snackbar.Snackbar.make(view, message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
            : com.google.android.material.snackbar.Snackbar.make(view, message, com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);

        snackbar.show();
    }

    /**
     * SnackBar 提示本视图
     *
     * @param view
     *            引用View
     * @param Msg
     *            字符串资源
     * @param quit
     *            是否消失
     */
    public static void showSnackBar(View view, int Msg, boolean quit) {
        // Resolves the string resource through the application instance before delegating; the
        // String overload still handles a null view.
        showSnackBar(view, MyApplication.getInstance().getString(Msg), quit);
    }

    /**
     * SnackBar 提示本视图
     *
     * @param view
     *            引用View
     * @param message
     *            字符串
     * @param b
     *            按钮文字
     * @param quit
     *            是否消失
     * @param listener
     *            事件类,为空时点击按钮关闭
     */
    public static void showSnackBar(View view, String message, String b, boolean quit, View.OnClickListener listener) {
        // Make sure the view exists
        if (view == null) {
            return;
        }
        final com.google.android.material.snackbar.Snackbar snackbar;

        snackbar = quit
            ? com.google.android.material.snackbar.Snackbar.make(view, message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG)
            : com.google.android.material.snackbar.Snackbar.make(view, message, com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);

        // With no listener, the action button only dismisses the bar, which gives indefinite bars
        // a way to close. A supplied listener replaces that default entirely.
        if (listener == null) {
            snackbar.setAction(b, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        } else {
            snackbar.setAction(b, listener);
        }
        snackbar.show();
    }

    /**
     * SnackBar 提示本视图
     *
     * @param view
     *            引用View
     * @param message
     *            字符串资源
     * @param b
     *            按钮文字资源
     * @param quit
     *            是否消失
     * @param listener
     *            事件类
     */
    public static void showSnackBar(View view, int message, int b, boolean quit, View.OnClickListener listener) {
        // Both the message id and the button id are resolved through the application instance
        // before delegating; a null listener still gets the dismiss-on-click default.
        showSnackBar(view, MyApplication.getInstance().getString(message), MyApplication.getInstance().getString(b), quit,
            listener);
    }

    /**
     * 显示窗体
     *
     * @param parent
     *            引用View
     * @param titlename
     *            标题
     * @param contextname
     *            内容
     * @param buttonname
     *            按钮名称
     * @param listener
     *            事件监听类
     * @return PopupWindows
     */
    public static PopupWindow showPopupWindows(View parent, String titlename, String contextname, String buttonname,
        View.OnClickListener listener) {
        // Inflated with a null parent, so the popup's size comes from the explicit width and
        // height given to the PopupWindow, both passed through
        // AutoLayoutExtendsUtils.widthConvert.
        View view = LayoutInflater.from(Base2Activity.getTopActivity()).inflate(R.layout.popupwindows_dialog, null,
            false);
        PopupWindow pop = new PopupWindow(view, AutoLayoutExtendsUtils.widthConvert(643),
            AutoLayoutExtendsUtils.widthConvert(342));
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView context = (TextView) view.findViewById(R.id.tv_content);
        TextView button = (TextView) view.findViewById(R.id.tv_button_text);
        RelativeLayout btn = (RelativeLayout) view.findViewById(R.id.rel_byn);
        title.setText(titlename);
        button.setText(buttonname);
        context.setText(contextname);
        // The listener goes on the RelativeLayout container rather than on the label, and it does
        // not dismiss the popup itself; the caller keeps the returned PopupWindow to close it.
        btn.setOnClickListener(listener);

        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The owner is captured once, so the dismiss callback restores alpha on the same Activity
        // that was dimmed, even if another Activity is on top by then.
        final Activity owner = Base2Activity.getTopActivity();
        backgroundAlpha(owner, 0.7f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(owner, 1f);
            }
        });
        return pop;
    }

    /**
     * 显示窗体
     *
     * @param parent
     *            引用View
     * @param titlename
     *            标题
     * @param contextname
     *            内容
     * @param buttonname
     *            按钮名称
     * @param listener
     *            事件监听类
     * @return PopupWindows
     */
    public static PopupWindow showPopupWindows(View parent, int titlename, int contextname, int buttonname,
        View.OnClickListener listener) {
        // All three ids are resolved through the application instance, and the popup then behaves
        // exactly like the String overload.
        return showPopupWindows(parent, MyApplication.getInstance().getString(titlename),
            MyApplication.getInstance().getString(contextname),
            MyApplication.getInstance().getString(buttonname), listener);
    }

    /**
     * 使Activity窗口同步透明度
     *
     * @param bgAlpha
     *            透明度
     */
    public static void backgroundAlpha(float bgAlpha) {
        // Applies to whichever Activity is on top at call time; 1f is fully opaque, and lower
        // values such as 0.7f dim the whole window.
        backgroundAlpha(Base2Activity.getTopActivity(), bgAlpha);
    }

    private static void backgroundAlpha(Activity activity, float bgAlpha) {
        // The changed LayoutParams are written back with setAttributes, which is the call that
        // applies the new alpha to the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public static AlertDialog showAlertDialog(CharSequence title, CharSequence msg,
        CharSequence positiveButton, CharSequence negativeButton,
        DialogInterface.OnClickListener btnOkOnclick,
        DialogInterface.OnClickListener ntnOnclick) {
        try {
            // Any exception while dismissing the previous dialog is ignored, so the new dialog is
            // still built.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception ignored) {

        }

        // 由activity统一处理
        Activity activity = Base2Activity.getTopActivity();
        // With no top Activity, no dialog is built and null is returned; the previous dialog has
        // already been dismissed by this point.
        if (activity == null) return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);

        // An empty or null positive label falls back to the app_ok string, with a handler that
        // only dismisses the dialog; btnOkOnclick is then ignored.
        if (TextUtils.isEmpty(positiveButton)) {
            builder.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dimissAlertDialog();
                }
            });
        } else {
            builder.setPositiveButton(positiveButton, btnOkOnclick);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The negative button is added only for a non-empty label, so passing null leaves it out.
        if (!TextUtils.isEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, ntnOnclick);
        }

        alertDialog = builder.create();
        // Not cancelable, so back presses and outside taps do not close it; only a button or
        // dimissAlertDialog does.
        alertDialog.setCancelable(false);

        alertDialog.show();

        return alertDialog;
    }

    public static AlertDialog showAlertDialog(CharSequence title, CharSequence msg,
        CharSequence positiveButton, CharSequence negativeButton, DialogInterface.OnClickListener btnOkOnclick) {
        // Delegates with a null negative listener, so the negative button, if shown, only closes
        // the dialog.
        return showAlertDialog(title, msg, positiveButton, negativeButton, btnOkOnclick, null);
    }

    public static AlertDialog showAlertDialog(int titleRes, int msgRes, int positiveButtonRes,
        int negativeButtonRes, DialogInterface.OnClickListener btnOkOnclick) {

        // Strings are resolved with the application context. A negative id of 0 becomes null,
        // which hides the negative button, while the title, message and positive ids are always
        // looked up and must be valid resources.
        Context context = MyApplication.getContext();

        int pRes = positiveButtonRes;
        int nRes = negativeButtonRes;

        String negStr = null;
        if (nRes != 0) {
            negStr = context.getString(nRes);
        }

        return showAlertDialog(context.getString(titleRes), context.getString(msgRes),
            context.getString(pRes), negStr, btnOkOnclick);
    }

    /**
     * The alertDialog reference is left in place; the next showAlertDialog call replaces it.
     */
    public static void dimissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
