package app.core;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Ordered keyframes for one animated property. Keyframe fractions are expected to rise from first
 * to last, because getValue walks the list in order and divides by the gap between neighbours.
 */
class KeyframeSet {

    TypeEvaluator evaluator;
    int count;
    Keyframe first;
    Keyframe last;
    Interpolator interpolator;
    ArrayList<Keyframe> keyframes;

    /**
     * Needs at least one keyframe, since an empty argument fails at get(0). With one keyframe,
     * first and last are the same object. The set's interpolator comes from the last keyframe.
     */
    public KeyframeSet(Keyframe ... keyframes) {
        this.count = keyframes.length;
        this.keyframes = new ArrayList<Keyframe>();
        this.keyframes.addAll(Arrays.asList(keyframes));
        this.first = this.keyframes.get(0);
        this.last = this.keyframes.get(this.count - 1);
        this.interpolator = this.last.getInterpolator();
    }

    /**
     * Gets the animated value, given the elapsed fraction of the animation and the evaluator
     * used to calculate in-between values. This function maps the input fraction to the
     * appropriate keyframe interval and a fraction between them and returns the interpolated
     * value. Each keyframe may apply its own interpolator while the evaluator stays the same.
     *
     * @param fraction The elapsed fraction of the animation
     * @return The animated value.
     */
    public Object getValue(float fraction) {
        // Special-case optimization for the common case of only two keyframes
        if (this.count == 2) {
            // With exactly two keyframes the input fraction is used directly as the interval
            // fraction, so the keyframes' own fractions play no part here.
            float intervalFraction = fraction;
            if (this.interpolator != null) {
                intervalFraction = this.interpolator.getInterpolation(fraction);
            }
            return this.evaluator.evaluate(intervalFraction, this.first.getValue(),
                    this.last.getValue());
        }
        // At or below zero the first interval is used and the result can extrapolate. Without an
        // interpolator, keyframes at 0 and 0.5 and a fraction of -0.1 give an interval fraction of
        // -0.2.
        if (fraction <= 0f) {
            final Keyframe nextKeyframe = keyframes.get(1);
            final Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            final float prevFraction = first.getFraction();
            float intervalFraction = (fraction - prevFraction) /
                    (nextKeyframe.getFraction() - prevFraction);
            return this.evaluator.evaluate(intervalFraction, first.getValue(),
                    nextKeyframe.getValue());
        } else if (fraction >= 1f) {
            // At or above one the last interval is used, extrapolating past the last keyframe in
            // the same way.
            final Keyframe prevKeyframe = keyframes.get(count - 2);
            final Interpolator interpolator = last.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            final float prevFraction = prevKeyframe.getFraction();
            float intervalFraction = (fraction - prevFraction) /
                    (last.getFraction() - prevFraction);
            return this.evaluator.evaluate(intervalFraction, prevKeyframe.getValue(),
                    last.getValue());
        }
        // Finds the first keyframe whose fraction is above the input, and that keyframe's
        // interpolator shapes the fraction. Without an interpolator, prev 0.25, next 0.75 and
        // fraction 0.5 give an interval fraction of 0.5.
        Keyframe prevKeyframe = first;
        for (int i = 1; i < count; ++i) {
            Keyframe nextKeyframe = keyframes.get(i);
            if (fraction < nextKeyframe.getFraction()) {
                final Interpolator interpolator = nextKeyframe.getInterpolator();
                if (interpolator != null) {
                    fraction = interpolator.getInterpolation(fraction);
                }
                final float prevFraction = prevKeyframe.getFraction();
                float intervalFraction = (fraction - prevFraction) /
                        (nextKeyframe.getFraction() - prevFraction);
                return this.evaluator.evaluate(intervalFraction, prevKeyframe.getValue(),
                        nextKeyframe.getValue());
            }
            prevKeyframe = nextKeyframe;
        }
        // shouldn't get here
        return last.getValue();
    }

    /**
     * Gets a set of keyframes from a set of float values. The Keyframe objects are
     * constructed automatically and the fraction values are calculated given the index of
     * each value and the length of the <code>values</code> array.
     * @param values The set of values, which are evenly distributed along a fraction range
     * of 0 to 1.
     */
    public static KeyframeSet ofFloat(float... values) {
        // At least two keyframes are always built. A single value becomes the end keyframe at
        // fraction 1, and the start keyframe gets fraction 0 with no value. Values are spaced
        // evenly, so four values sit at 0, 1/3, 2/3 and 1. An empty array fails at values[0].
        int numKeyframes = values.length;
        Keyframe.FloatKeyframe keyframes[] = new Keyframe.FloatKeyframe[
                Math.max(numKeyframes, 2)];
        if (numKeyframes == 1) {
            keyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0f);
            keyframes[1] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(1f, values[0]);
        } else {
            keyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0f, values[0]);
            for (int i = 1; i < numKeyframes; ++i) {
                keyframes[i] = (Keyframe.FloatKeyframe) Keyframe.ofFloat((float) i /
                        (numKeyframes - 1), values[i]);
            }
        }
        return new FloatKeyframeSet(keyframes);
    }

    /**
     * Following the same rules as {@see #ofFloat(float...)}, but for ints.
     */
    public static KeyframeSet ofInt(int... values) {
        // Same spacing and single-value rule as ofFloat, producing IntKeyframes.
        int numKeyframes = values.length;
        Keyframe.IntKeyframe keyframes[] = new Keyframe.IntKeyframe[Math.max(numKeyframes, 2)];
        if (numKeyframes == 1) {
            keyframes[0] = (Keyframe.IntKeyframe) Keyframe.ofInt(0f);
            keyframes[1] = (Keyframe.IntKeyframe) Keyframe.ofInt(1f, values[0]);
        } else {
            keyframes[0] = (Keyframe.IntKeyframe) Keyframe.ofInt(0f, values[0]);
            for (int i = 1; i < numKeyframes; ++i) {
                keyframes[i] = (Keyframe.IntKeyframe) Keyframe.ofInt((float) i /
                        (numKeyframes - 1), values[i]);
            }
        }
        return new IntKeyframeSet(keyframes);
    }

    /**
     * Builds a set from the given keyframes; a float or int set is used when all
     * keyframes are of that type.
     */
    public static KeyframeSet ofKeyframes(Keyframe... keyframes) {
        // Classifies every keyframe by subclass before choosing the set type.
        int numKeyframes = keyframes.length;
        boolean hasFloat = false;
        boolean hasInt = false;
        boolean hasOther = false;
        for (int i = 0; i < numKeyframes; ++i) {
            Keyframe keyframe = keyframes[i];
            if (keyframe instanceof Keyframe.FloatKeyframe) {
                hasFloat = true;
            } else if (keyframe instanceof Keyframe.IntKeyframe) {
                hasInt = true;
            } else {
                hasOther = true;
            }
        }

        // A typed set is chosen only when every keyframe is of that one subclass. Any mix, or an
        // empty array, falls back to the generic set, whose constructor needs at least one
        // keyframe.
        if (hasFloat && !hasInt && !hasOther) {
            Keyframe.FloatKeyframe floatKeyframes[] = new Keyframe.FloatKeyframe[numKeyframes];
            for (int i = 0; i < numKeyframes; ++i) {
                floatKeyframes[i] = (Keyframe.FloatKeyframe) keyframes[i];
            }
            return new FloatKeyframeSet(floatKeyframes);
        }

        if (hasInt && !hasFloat && !hasOther) {
            Keyframe.IntKeyframe intKeyframes[] = new Keyframe.IntKeyframe[numKeyframes];
            for (int i = 0; i < numKeyframes; ++i) {
                intKeyframes[i] = (Keyframe.IntKeyframe) keyframes[i];
            }
            return new IntKeyframeSet(intKeyframes);
        }

        return new KeyframeSet(keyframes);
    }

    /**
     * Following the same rules as {@see #ofFloat(float...)}, but for Objects.
     */
    public static KeyframeSet ofObject(Object... values) {
        // Same spacing as ofFloat, but object values always go into the generic KeyframeSet.
        int numKeyframes = values.length;
        Keyframe.ObjectKeyframe keyframes[] = new Keyframe.ObjectKeyframe[Math.max(numKeyframes,
                2)];
        if (numKeyframes == 1) {
            keyframes[0] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(0f);
            keyframes[1] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(1f, values[0]);
        } else {
            keyframes[0] = (Keyframe.ObjectKeyframe) Keyframe.ofObject(0f, values[0]);
            for (int i = 1; i < numKeyframes; ++i) {
                keyframes[i] = (Keyframe.ObjectKeyframe) Keyframe.ofObject((float)i /
                        (numKeyframes - 1), values[i]);
            }
        }
        return new KeyframeSet(keyframes);
    }

    /**
     * Sets the TypeEvaluator to be used when calculating animated values.
     *
     * @param evaluator The TypeEvaluator to be used to calculate animated values.
     */
    public void setEvaluator(TypeEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    /**
     * Each keyframe is cloned, so the copy shares no keyframe objects with this set.
     */
    @Override
    public KeyframeSet clone() {
        ArrayList<Keyframe> keyframes = this.keyframes;
        int numKeyframes = this.keyframes.size();
        Keyframe[] newKeyframes = new Keyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = keyframes.get(i).clone();
        }
        KeyframeSet newSet = new KeyframeSet(newKeyframes);
        return newSet;
    }

    @Override
    public String toString() {
        // Starts with one space and puts two spaces after each keyframe value.
        String returnVal = " ";
        for (int i = 0; i < count; ++i) {
            returnVal += keyframes.get(i).getValue() + "  ";
        }
        return returnVal;
    }
}
