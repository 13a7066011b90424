package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch (e.g. "show the balances") that tells its listener when the user turns it on
 * or off. Its state is read and set with {@link #isEnabled()} and {@link #setEnabled(boolean)}:
 * "enabled" means switched on, and a switch that is off stays usable. Setting the state from
 * code does not call the listener.
 */
public class Interruptor extends SwitchCompat {

    private OnActionListener onActionListener;
    private boolean settingFromCode;

    public Interruptor(Context context) {
        this(context, null);
    }

    public Interruptor(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingFromCode || onActionListener == null) {
                    return;
                }
                if (isChecked) {
                    onActionListener.onActivate();
                } else {
                    onActionListener.onDeactivate();
                }
            }
        });
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * True when the switch is on.
     */
    @Override
    public boolean isEnabled() {
        return isChecked();
    }

    /**
     * Turns the switch on or off without calling the listener.
     */
    @Override
    public void setEnabled(boolean on) {
        settingFromCode = true;
        setChecked(on);
        settingFromCode = false;
    }

    /**
     * What happens when the user turns the switch on or off.
     */
    public interface OnActionListener {
        void onActivate();

        void onDeactivate();
    }
}
