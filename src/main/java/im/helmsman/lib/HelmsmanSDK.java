/*
 * Static entry point to the SDK. It holds the application Context passed to init, lazily creates
 * one shared DataIOManager, and delegates product and remote-control lookups to their own
 * singletons. init should run before getContext is used, because context stays null until then.
 */
package im.helmsman.lib;

import android.content.Context;

import im.helmsman.lib.component.TeleControlComponent;

public class HelmsmanSDK {


    private static final String HM_SDK_VERSION="1.0beta";
    private static final int HM_SDK_VERSIONCODE =1;

    private static Context context;

    private static volatile DataIOManager dataIOManager;


    public static void init(Context context){
        HelmsmanSDK.context =context;
    }

    public static Context getContext(){
        return context;
    }

    /**
     * Double-checked lazy creation on the HelmsmanSDK class lock. The volatile field makes the
     * finished instance visible to other threads.
     */
    public static DataIOManager getDataIOManager(){
        if (dataIOManager==null){
            synchronized (HelmsmanSDK.class){
                if (dataIOManager==null){
                    dataIOManager=new DataIOManager();
                }
            }
        }
        return dataIOManager;
    }

    public static ABaseProduct getProduct(){
        return ABaseProduct.getInstance();
    }

    public static TeleControlComponent getTeleControlComponent(){
        return TeleControlComponent.getTeleControlComponentInstance();
    }

    /**
     * True when ABaseProduct has no current instance. Check this before getProduct when a product
     * may not be connected yet.
     */
    public static boolean productIsNull(){
        return ABaseProduct.getInstance()==null;
    }

    /**
     * These are instance methods over static constants, so a HelmsmanSDK object is needed to call
     * them.
     */
    public String getHM_SDK_VERSION() {
        return HM_SDK_VERSION;
    }

    public int getHM_SDK_VERSIONCODE() {
        return HM_SDK_VERSIONCODE;
    }
}
