/*
 * Shows a red drop-down banner under a given view when the boat link or GPS data is missing, and
 * otherwise reports success to a listener instead. The checks read wifiState and gpsState on the
 * application singleton at the moment of the call. Every show path shares one Handler that closes
 * the banner five seconds after the latest call, and a tap on the banner closes it sooner. Callers
 * set the listener before checking and can chain calls on the returned instance.
 */
package im.helmsman.helmsmanandroid.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;

public class CheckGpsAndWifiPopuWindow {
    private PopupWindow mPopupWindow ;
    private RelativeLayout mRelPopuBg ;
    private TextView mTvPopuConnection ;
    private TextView mTvPopuContent ;
    /**
     * The activity's destroyed state gates each dismiss, and its resources supply the texts for
     * the int overload of showPopupWindow.
     */
    private Activity mContext ;

    private View mPopupView ;
    /**
     * Holds only the pending auto-dismiss. Every call clears it before posting, so the banner
     * closes five seconds after the latest call; for example, calls at 0 s and 3 s close it at 8
     * s.
     */
    private Handler h ;
    private OnCheckGpsAndWifiListener mListener ;


    public CheckGpsAndWifiPopuWindow(Activity context){
        super();
        mContext = context ;
        h= new Handler() ;
        if (mPopupView == null){
            mPopupView = LayoutInflater.from(mContext).inflate(R.layout.item_popuwindow, null);
            // The window is not focusable, spans the full width and is as tall as its content.
            mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mRelPopuBg = (RelativeLayout) mPopupView.findViewById(R.id.rel_pupu) ;
            mTvPopuConnection = (TextView) mPopupView.findViewById(R.id.tv_popu_connection);
            mTvPopuContent = (TextView) mPopupView.findViewById(R.id.tv_popu_conection_content) ;

            mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        }
        mPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only a window that is showing, and only while the activity is alive.
                if (CheckGpsAndWifiPopuWindow.this.mPopupWindow!=null && CheckGpsAndWifiPopuWindow.this.mPopupWindow.isShowing() && !CheckGpsAndWifiPopuWindow.this.mContext.isDestroyed()) {
                    CheckGpsAndWifiPopuWindow.this.mPopupWindow.dismiss();
                }
            }
        });
    }


    /**
     * The missing boat link is checked before GPS. Only with the link up and gpsState equal to 2
     * is the listener called, and then nothing is shown. The timer is still reset on success, so a
     * banner left from an earlier call also closes five seconds later.
     */
    public CheckGpsAndWifiPopuWindow checkGpsAndWifi(View v){
        h.removeCallbacksAndMessages(null);
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CheckGpsAndWifiPopuWindow.this.mPopupWindow!=null && CheckGpsAndWifiPopuWindow.this.mPopupWindow.isShowing() && !CheckGpsAndWifiPopuWindow.this.mContext.isDestroyed()) {
                    CheckGpsAndWifiPopuWindow.this.mPopupWindow.dismiss();
                }
            }
        },5000);
        if(!MyApplication.getInstance().wifiState){
            mRelPopuBg.setBackgroundColor(Color.parseColor("#e0575b"));
            mTvPopuConnection.setText(R.string.main_no_boat_connected);
            mTvPopuContent.setText(R.string.main_no_boat_connected_message);
        }else if(MyApplication.getInstance().gpsState == 2){
            if(mListener!=null){
                mListener.GpsAndWifiSuccess();
            }
            return this;
        }else {
            mRelPopuBg.setBackgroundColor(Color.parseColor("#e0575b"));
            mTvPopuConnection.setText(R.string.main_no_gps_data_received);
            mTvPopuContent.setText(R.string.main_no_gps_data_received_message);
        }
        mPopupWindow.showAsDropDown(v);
        return this;
    }


    /**
     * Checks only the boat link and returns the window itself rather than this. With the link up
     * it shows nothing and calls the listener if one is set.
     */
    public PopupWindow checkWifi(View v){
        h.removeCallbacksAndMessages(null);
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CheckGpsAndWifiPopuWindow.this.mPopupWindow!=null && CheckGpsAndWifiPopuWindow.this.mPopupWindow.isShowing() && !CheckGpsAndWifiPopuWindow.this.mContext.isDestroyed()) {
                    CheckGpsAndWifiPopuWindow.this.mPopupWindow.dismiss();
                }
            }
        },5000);
        if(!MyApplication.getInstance().wifiState){
            mTvPopuConnection.setText(R.string.main_no_boat_connected);
            mTvPopuContent.setText(R.string.main_no_boat_connected_message);
            mRelPopuBg.setBackgroundColor(Color.parseColor("#e0575b"));
            mPopupWindow.showAsDropDown(v);
        }else if(mListener!=null){
            mListener.GpsAndWifiSuccess();
        }
        return this.mPopupWindow;
    }


    public CheckGpsAndWifiPopuWindow setOnCheckGpsAndWifi(OnCheckGpsAndWifiListener listener){
        mListener = listener ;
        return this;
    }

    /**
     * The given title and content replace whatever a check wrote, and the dismiss timer is reset
     * after showing.
     */
    public void showPopupWindow(View v , String title , String content){
        mRelPopuBg.setBackgroundColor(Color.parseColor("#e0575b"));
        mTvPopuConnection.setText(title);
        mTvPopuContent.setText(content);
        mPopupWindow.showAsDropDown(v);

        h.removeCallbacksAndMessages(null);
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CheckGpsAndWifiPopuWindow.this.mPopupWindow!=null && CheckGpsAndWifiPopuWindow.this.mPopupWindow.isShowing() && !CheckGpsAndWifiPopuWindow.this.mContext.isDestroyed()) {
                    CheckGpsAndWifiPopuWindow.this.mPopupWindow.dismiss();
                }
            }
        },5000);
    }

    public void showPopupWindow(View v , int stringIDTitle , int stringIDMessage){
        // Resolves both string ids through the activity, then shows them as above.
        showPopupWindow(v ,mContext.getString(stringIDTitle) , mContext.getString(stringIDMessage) );
    }



    public interface  OnCheckGpsAndWifiListener{
        void  GpsAndWifiSuccess();
    }



}
