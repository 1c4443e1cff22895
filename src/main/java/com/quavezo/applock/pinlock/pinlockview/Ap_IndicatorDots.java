/*
 * update adds margined Dots until there are at least pinLength children, then selects the first
 * entered ones; with entered 2 and pinLength 4, four dots show with the first two selected.
 */
package com.quavezo.applock.pinlock.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nightonke.blurlockview.Dot;

/**
 * One Dot per PIN digit, selected as digits are entered.
 */
public class Ap_IndicatorDots extends LinearLayout {

    public Ap_IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void update(int entered, int pinLength) {
        // Dots already added are kept, so repeated updates add none.
        while (getChildCount() < pinLength) {
            Dot dot = new Dot(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(12, 0, 12, 0);
            addView(dot, params);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < entered);
        }
    }
}
