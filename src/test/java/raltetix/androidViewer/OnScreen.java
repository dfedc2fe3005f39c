/*
 * Makes tests check what a user's eye would check before touching a view. shown() drains the main
 * looper, asks the view's parents to scroll it into view, and asserts that it is visible, has a
 * size and has its centre inside its window. tap() and type() build on shown(). They also require
 * a word on the view or near it, through hasWord() or labelled(), and require the view to be
 * enabled. name() gives failure messages the view's resource entry name.
 */
package raltetix.androidViewer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/** What a user can do with a view: only touch or type into one that is shown on the phone screen, above 0 px, inside its window, with a word. */
public final class OnScreen {
    private OnScreen() {
    }

    /** Fails unless the view is shown, has a size, and its middle lies inside its window (scrolled into view where the screen is longer). */
    public static <V extends View> V shown(V view) {
        assertTrue("no such view", view != null);
        shadowOf(Looper.getMainLooper()).idle();
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        // The rectangle is in the view's own coordinates, so the whole view is asked for, and true
        // asks scrolling parents to jump there without animating. The idle that follows lets the
        // scroll and layout settle before sizes are read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        Rect visible = new Rect();
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre comes from the view's position in its window. For example, a 100 × 40 view at
        // (20, 700) gives (70, 720), which must lie in the visible rectangle and below the
        // window's width and height.
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        assertTrue(name + " is outside its window", view.getGlobalVisibleRect(visible) && visible.contains(x, y)
                && x < window.getWidth() && y < window.getHeight());
        return view;
    }

    /** Touches a shown, enabled control that carries a word (its own, a shown child's, or a label's). */
    public static void tap(View view) {
        assertTrue(name(shown(view)) + " carries no word", hasWord(view) || labelled(view));
        assertTrue(name(view) + " is disabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a shown, enabled field that carries a hint, a text or a label. */
    public static void type(View field, CharSequence text) {
        assertTrue(name(shown(field)) + " carries no word", hasWord(field) || labelled(field));
        assertTrue(name(field) + " is disabled", field.isEnabled());
        ((EditText) field).setText(text);
    }

    private static boolean hasWord(View view) {
        // A TextView has a word when its text holds a non-blank character or its hint is
        // non-empty; text of only spaces does not count.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().toString().trim().length() > 0 || (text.getHint() != null && text.getHint().length() > 0)) return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Failing that, a shown child with a non-zero size that has a word, searched
            // recursively, lends its word to the group.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.isShown() && child.getWidth() > 0 && child.getHeight() > 0 && hasWord(child)) return true;
            }
        }
        return false;
    }

    private static boolean labelled(View view) {
        // A view without an id cannot be labelled. Otherwise the whole window, from the root view
        // down, is searched for a shown TextView whose labelFor is this id and which has a word of
        // its own.
        return view.getId() != View.NO_ID && labels(view.getRootView(), view.getId());
    }

    private static boolean labels(View view, int id) {
        if (view instanceof TextView && view.getLabelFor() == id && view.isShown() && view.getWidth() > 0 && hasWord(view)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (labels(((ViewGroup) view).getChildAt(i), id)) return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // getResourceEntryName throws for NO_ID and for ids that are not resources, and then
            // the class's simple name is used.
            return view.getClass().getSimpleName();
        }
    }
}
