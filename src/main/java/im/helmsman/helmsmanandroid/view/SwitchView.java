package im.helmsman.helmsmanandroid.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SwitchView2 that reports each toggle as one callback with the new state. The toggle is
 * finished here, so the listener only has to act on the state.
 */
public class SwitchView extends SwitchView2 {

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(final OnSwitchStateChangedListener listener) {
        setOnStateChangedListener(new OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                toggleSwitch(true);
                listener.stateChangeListener(true, getId());
            }

            @Override
            public void toggleToOff() {
                toggleSwitch(false);
                listener.stateChangeListener(false, getId());
            }
        });
    }

    public interface OnSwitchStateChangedListener {
        /**
         * @param viewId id of the switch, so one listener can tell several switches apart
         */
        void stateChangeListener(boolean state, int viewId);
    }
}
