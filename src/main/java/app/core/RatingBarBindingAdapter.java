/*
 * Data-binding adapters for RatingBar: one attaches a change listener that also fires the two-way
 * binding callback, the other writes the rating only when it differs from the current one.
 */
package app.core;

import android.widget.RatingBar;

@ReverseBindingMethods({
        @ReverseBindingMethod(attribute = "android:rating", type = RatingBar.class)
})
@LibraryGroup(LibraryGroup.Scope.LIBRARY)
public class RatingBarBindingAdapter {
    /**
     * 绑定事件回调
     */
    @BindingAttr(
            value = {
                    "android:onRatingChanged",
                    "android:ratingAttrChanged"
            },
            requireAll = false
    )
    public static void setListeners(
            RatingBar ratingBar, final RatingBar.OnRatingBarChangeListener changeListener,
            final ChangeCallback callback
    ) {
        // With no callback, the given listener, which may be null, is set directly and no wrapper
        // is made.
        if (callback == null) {
            ratingBar.setOnRatingBarChangeListener(changeListener);
        } else {
            // The wrapper calls the caller's listener first, skipping it when null, then always
            // notifies callback.onChange.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (changeListener != null) {
                        changeListener.onRatingChanged(ratingBar, rating, fromUser);
                    }
                    callback.onChange();
                }
            });
        }
    }

    /**
     * 绑定双向数据
     */
    @BindingAttr("android:rating")
    public static void setRating(RatingBar ratingBar, float rating) {
        // Skipping an equal rating avoids setRating, which would re-fire the listener set above
        // and start another round of two-way binding.
        if (ratingBar.getRating() != rating) {
            ratingBar.setRating(rating);
        }
    }
}
