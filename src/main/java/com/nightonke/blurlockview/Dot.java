/*
 * A dot indicator that cross-fades between two stacked child views from the dot_view layout, one
 * shown when selected and one when not. The constructor inflates them and calls clear, so a new
 * dot shows the unselected view. setSelected acts only when the state changes. It then cancels any
 * fades still running and starts two 300 ms alpha animations in opposite directions.
 */
package com.nightonke.blurlockview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class Dot extends FrameLayout {

    private View selected;
    private View unselected;
    /**
     * The override never calls super, so this flag, not the View's own selected state, records
     * which way the dot last faded.
     */
    private boolean isSelected = false;

    /**
     * Kept so that a later state change can cancel fades that are still running.
     */
    private ObjectAnimator selectedAnimator;
    private ObjectAnimator unselectedAnimator;

    public Dot(Context context) {
        this(context, null);
    }

    public Dot(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dot_view, this, true);
        selected = findViewById(R.id.selected);
        unselected = findViewById(R.id.unselected);
        clear();
    }

    @Override
    public void setSelected(boolean selected) {
        // XOR is true only when the requested state differs from the current one, so repeating the
        // same value does not restart the fades.
        if(isSelected ^ selected) {

            isSelected = selected;

            if(selected) {
                // Alphas jump to the start values first, so a fade interrupted halfway still
                // restarts from a full 0 to 1.
                this.selected.setAlpha(0f);
                this.unselected.setAlpha(1f);
                // Cancelling stops two animators from driving the same view's alpha at once.
                if(selectedAnimator != null)
                    selectedAnimator.cancel();
                if(unselectedAnimator != null)
                    unselectedAnimator.cancel();
                // Both animators share a duration and the default interpolator, so the two alphas
                // add up to 1 at every frame.
                selectedAnimator = ObjectAnimator.ofFloat(this.selected, "alpha", 0f, 1f);
                selectedAnimator.setDuration(300);
                selectedAnimator.start();
                unselectedAnimator = ObjectAnimator.ofFloat(this.unselected, "alpha", 1f, 0f);
                unselectedAnimator.setDuration(300);
                unselectedAnimator.start();
            } else {
                this.selected.setAlpha(1f);
                this.unselected.setAlpha(0f);
                if(selectedAnimator != null)
                    selectedAnimator.cancel();
                if(unselectedAnimator != null)
                    unselectedAnimator.cancel();
                selectedAnimator = ObjectAnimator.ofFloat(this.selected, "alpha", 1f, 0f);
                selectedAnimator.setDuration(300);
                selectedAnimator.start();
                unselectedAnimator = ObjectAnimator.ofFloat(this.unselected, "alpha", 0f, 1f);
                unselectedAnimator.setDuration(300);
                unselectedAnimator.start();
            }
        }
    }

    /**
     * Sets the alphas directly with no animation and leaves isSelected unchanged.
     */
    public void clear() {
        selected.setAlpha(0f);
        unselected.setAlpha(1f);
    }

}
