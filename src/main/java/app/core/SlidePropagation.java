/*
 * Computes each view's start delay for a transition. The delay grows with how far the view center
 * lies from the slide edge, plus its offset from the epicenter along the other axis. That
 * distance, divided by the scene root's width or height, scales the duration divided by
 * propagationSpeed. Views that leave the scene get a negative delay.
 */
package app.core;

import androidx.core.view.ViewCompat;
import androidx.transition.VisibilityPropagation;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class SlidePropagation extends VisibilityPropagation {
    private float propagationSpeed = 3.0f;
    private int slideEdge = 80;

    private int distanceToEdge(View sceneRoot, int viewX, int viewY, int epicenterX, int epicenterY, int left, int top, int right, int bottom) {
        int edge = this.slideEdge;
        // The two special edge values are resolved to 3 or 5 by layout direction before the
        // switch, and are swapped when the direction is 1.
        if (edge == 8388611) {
            edge = ViewCompat.getLayoutDirection(sceneRoot) == 1 ? 5 : 3;
        } else if (edge == 8388613) {
            edge = ViewCompat.getLayoutDirection(sceneRoot) == 1 ? 3 : 5;
        }
        switch (edge) {
            // Example for edge 3: a view center of (100, 50), an epicenter y of 80 and a right of
            // 400 give |80 - 50| + (400 - 100) = 330. An unknown edge gives 0.
            case 3:
                return Math.abs(epicenterY - viewY) + (right - viewX);
            case 5:
                return Math.abs(epicenterY - viewY) + (viewX - left);
            case 48:
                return Math.abs(epicenterX - viewX) + (bottom - viewY);
            case 80:
                return Math.abs(epicenterX - viewX) + (viewY - top);
            default:
                return 0;
        }
    }

    private int getViewSize(ViewGroup sceneRoot) {
        int edge = this.slideEdge;
        if (edge == 3 || edge == 5 || edge == 8388611 || edge == 8388613) {
            return sceneRoot.getWidth();
        }
        return sceneRoot.getHeight();
    }

    @Override // app.core.TransitionPropagation
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        int signum;
        TransitionValues positionValues;
        int epicenterX;
        int epicenterY;
        if (startValues == null && endValues == null) {
            return 0L;
        }
        Rect epicenter = transition.getEpicenter();
        // Missing end values, or a start visibility of 0, mark the view as leaving. Its start
        // position is then used and the delay is negated.
        if (endValues == null || getViewVisibility(startValues) == 0) {
            signum = -1;
            positionValues = startValues;
        } else {
            signum = 1;
            positionValues = endValues;
        }
        int viewCenterX = getViewX(positionValues);
        int viewCenterY = getViewY(positionValues);
        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // Without an epicenter rect, the center of the scene root on screen is used.
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        float fraction = (float) distanceToEdge(sceneRoot, viewCenterX, viewCenterY, epicenterX, epicenterY, left, top, right, bottom) / getViewSize(sceneRoot);
        long duration = transition.getDuration();
        // A negative duration falls back to 300 before scaling.
        if (duration < 0) {
            duration = 300;
        }
        // Example: a duration of 300, a speed of 3 and a fraction of 0.5 give 50, or -50 for a
        // leaving view.
        return Math.round(duration * signum / this.propagationSpeed * fraction);
    }

    public void setPropagationSpeed(float propagationSpeed) {
        // Rejected because the delay divides by this speed.
        if (propagationSpeed == 0.0f) {
            throw new IllegalArgumentException("propagationSpeed may not be 0");
        }
        this.propagationSpeed = propagationSpeed;
    }

    public void setSlideEdge(int slideEdge) {
        this.slideEdge = slideEdge;
    }
}
