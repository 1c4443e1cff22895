/*
 * Builds a grid of twelve cells in four rows and sends each key press to onKey, which edits pin,
 * refreshes any attached Ap_IndicatorDots and then tells the listener. Reaching pinLength reports
 * the PIN and resets it in the same press. pin is the only entry state, and it is kept in the
 * view, so the dots and the listener both follow it.
 */
package com.quavezo.applock.pinlock.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import com.quavezo.applock.Ap_MyPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * A keypad of the keys 1-9, 0 and a delete key. Each key changes the PIN entered so far; once it
 * reaches the PIN length it is reported complete and the keypad clears for the next try.
 */
public class AP_PinLockView extends LinearLayout {

    /**
     * Twelve entries fill four rows of three; the empty entry becomes a blank Space so 0 sits
     * under 8, and "DEL" is the delete key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "DEL"};

    /**
     * Only real keys are added, so the color and size setters skip the Space.
     */
    private final List<Button> buttons = new ArrayList<Button>();
    private String pin = "";
    private int pinLength = 4;
    private Ap_IndicatorDots indicatorDots;
    private Ap_PinLockListener pinLockListener;

    public AP_PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = KEYS[i];
            View cell;
            if (key.isEmpty()) {
                cell = new Space(context);
            } else {
                Button button = new Button(context);
                button.setText(key);
                button.setTextSize(24);
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                buttons.add(button);
                cell = button;
            }
            // Width 0 with weight 1 gives each of the three cells a third of the row.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onKey(String key) {
        // Vibrates on every press, including DEL on an empty PIN, which then returns without
        // telling the listener.
        if ("true".equals(new Ap_MyPrefs(getContext()).getswitchvibration())) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
        }
        if (key.equals("DEL")) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin = pin + key;
        }
        updateDots();
        if (pinLockListener == null) {
            return;
        }
        if (pin.isEmpty()) {
            pinLockListener.onEmpty();
        } else {
            pinLockListener.onPinChange(pin.length(), pin);
        }
        // With length 4, pressing 1, 2, 3, 4 calls onPinChange(4, "1234"), then clears pin and the
        // dots, then calls onComplete("1234").
        if (pin.length() == pinLength) {
            String complete = pin;
            pin = "";
            updateDots();
            pinLockListener.onComplete(complete);
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.update(pin.length(), pinLength);
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        updateDots();
    }

    public void setTextColor(int color) {
        for (Button button : buttons) {
            button.setTextColor(color);
        }
    }

    /** The height of each key; the keys of a row share its width. */
    public void setButtonSize(int size) {
        for (Button button : buttons) {
            button.getLayoutParams().height = size;
        }
        // Needed because the changed heights only apply at the next layout pass.
        requestLayout();
    }

    /**
     * The dots refresh at once, so attaching mid-entry shows the current count.
     */
    public void attachIndicatorDots(Ap_IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        updateDots();
    }

    public void setPinLockListener(Ap_PinLockListener pinLockListener) {
        this.pinLockListener = pinLockListener;
    }
}
