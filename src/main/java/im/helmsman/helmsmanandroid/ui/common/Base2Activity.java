/*
 * Each activity built on this class pushes itself onto a shared static stack in onCreate and
 * removes itself in onDestroy, so the stack holds live activities with the newest on top.
 * setContentView binds ButterKnife views when isBind is true. registerEventBus subscribes at most
 * once. onDestroy undoes both before the activity leaves the stack, and the static helpers read or
 * finish activities through that stack.
 */
package im.helmsman.helmsmanandroid.ui.common;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Stack;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类: 管理打开的 Activity 栈, 设置状态栏颜色, 绑定 ButterKnife 和 EventBus
 */
public class Base2Activity extends AppCompatActivity {
    /**
     * 打开中的 Activity, 栈顶为当前界面
     */
    public static Stack<Activity> activityStack = new Stack<>();
    /**
     * 平板布局, StartActivity 从资源读出
     */
    public static boolean isPad;
    /**
     * setContentView 后是否自动绑定 ButterKnife
     */
    protected boolean isBind = true;
    private Unbinder unbinder;
    private boolean eventBusRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so even an activity that finishes at once is on the stack
        // until its onDestroy removes it.
        push(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A subclass must set isBind to false before calling setContentView to skip binding.
        if (isBind) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        remove(this);
        super.onDestroy();
    }

    public static void push(Activity activity) {
        activityStack.push(activity);
    }

    public static void remove(Activity activity) {
        // Removes the first matching entry wherever it sits, so an activity that closes below the
        // top leaves the stack too.
        activityStack.remove(activity);
    }

    public static Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    public static boolean activityIsTop(Class<?> cls) {
        // Compares the exact class, so a subclass on top does not match. With WebViewActivity on
        // top, passing HelpCenterActivity.class gives false.
        return !activityStack.isEmpty() && activityStack.peek().getClass() == cls;
    }

    /**
     * 关闭指定类的所有 Activity
     */
    public static void finishActivity(Class<?> cls) {
        // Loops over a copy, so the loop is not affected if the stack changes while activities
        // finish.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivity() {
        // finish only asks each activity to close; each entry leaves the stack later, in that
        // activity's onDestroy.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    public void registerEventBus() {
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    public void setStatusBar(int colorRes) {
        // Window.setStatusBarColor needs API level 21 or higher.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
