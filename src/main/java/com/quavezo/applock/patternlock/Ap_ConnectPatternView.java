/*
 * Touch events build pattern as an ordered list of linked nodes, and onDraw paints the nine
 * circles plus lines through the linked nodes, ending at the finger. Positions come from the
 * view's current size, so the grid scales with layout. On lift or cancel the list is copied,
 * cleared and handed to the listener. The fade methods only change alpha and call the listener's
 * start and end callbacks.
 */
package com.quavezo.applock.patternlock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavezo.applock.Ap_MyPrefs;

import java.util.ArrayList;

/**
 * A 3x3 grid of nodes numbered 0-8 row by row. Dragging links nodes; lifting the finger reports
 * them in the order linked, or reports the pattern abandoned when no node was linked.
 */
public class Ap_ConnectPatternView extends View {

    /**
     * Told of entered patterns and of the show and hide animations.
     */
    public interface OnConnectPatternListener {
        void onPatternEntered(ArrayList<Integer> result);

        void onPatternAbandoned();

        void animateInStart();

        void animateInEnd();

        void animateOutStart();

        void animateOutEnd();
    }

    /**
     * Emptied on each touch-down and after each report, so outside a gesture it is empty and
     * onDraw draws no lines.
     */
    private final ArrayList<Integer> pattern = new ArrayList<Integer>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linkedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnConnectPatternListener listener;
    /**
     * The last touch point; onDraw uses it as the loose end of the line from the last linked node.
     */
    private float touchX, touchY;

    public Ap_ConnectPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setColor(Color.LTGRAY);
        linkedPaint.setColor(Color.rgb(0, 150, 136));
        linePaint.setColor(Color.rgb(0, 150, 136));
        linePaint.setStrokeWidth(12);
    }

    public void setOnConnectPatternListener(OnConnectPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Example at 300x300: node 5 is column 5 % 3 = 2, so x = 2.5 * 100 = 250, and row 5 / 3 = 1,
     * so y = 1.5 * 100 = 150.
     */
    private float centerX(int node) {
        return (node % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int node) {
        return (node / 3 + 0.5f) * getHeight() / 3;
    }

    /**
     * A 300x300 view gives radius 25, and onTouchEvent links a node when the finger is within
     * twice that, 50 px, of its center.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                // fall through: the touch-down point may already be on a node
            case MotionEvent.ACTION_MOVE:
                // Nodes are tested in index order and already linked ones are skipped, so each
                // node joins at most once and dragging back over it adds nothing.
                for (int node = 0; node < 9; node++) {
                    if (!pattern.contains(node)
                            && Math.hypot(touchX - centerX(node), touchY - centerY(node)) < radius() * 2) {
                        pattern.add(node);
                        // Vibrates only when the setting is exactly "true"; null or any other
                        // value stays silent.
                        if ("true".equals(new Ap_MyPrefs(getContext()).getswitchvibration())) {
                            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Copied before clearing so the listener holds a list that later touches do not
                // change; CANCEL reports the same way as UP.
                ArrayList<Integer> result = new ArrayList<Integer>(pattern);
                pattern.clear();
                if (listener != null) {
                    if (result.isEmpty()) {
                        listener.onPatternAbandoned();
                    } else {
                        listener.onPatternEntered(result);
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps this view receiving MOVE and UP after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!"false".equals(new Ap_MyPrefs(getContext()).getswitchpatterncolor())) {
            for (int i = 0; i < pattern.size(); i++) {
                int from = pattern.get(i);
                // The last segment ends at the finger: pattern [0, 4] draws 0 to 4, then 4 to the
                // touch point.
                float toX = i + 1 < pattern.size() ? centerX(pattern.get(i + 1)) : touchX;
                float toY = i + 1 < pattern.size() ? centerY(pattern.get(i + 1)) : touchY;
                canvas.drawLine(centerX(from), centerY(from), toX, toY, linePaint);
            }
        }
        for (int node = 0; node < 9; node++) {
            canvas.drawCircle(centerX(node), centerY(node), radius(), pattern.contains(node) ? linkedPaint : nodePaint);
        }
    }

    /**
     * Made VISIBLE before the fade so the fade-in can be seen; animateOut leaves visibility as it
     * is and ends at alpha 0.
     */
    public void animateIn() {
        setVisibility(VISIBLE);
        animateAlpha(0f, 1f, true);
    }

    public void animateOut() {
        animateAlpha(1f, 0f, false);
    }

    private void animateAlpha(float from, float to, final boolean in) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", from, to);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener == null) {
                    return;
                }
                if (in) {
                    listener.animateInStart();
                } else {
                    listener.animateOutStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener == null) {
                    return;
                }
                if (in) {
                    listener.animateInEnd();
                } else {
                    listener.animateOutEnd();
                }
            }
        });
        animator.start();
    }
}
