/*
 * Stores a boolean beside a normal ImageButton; setChecked only saves it, so changing the image or
 * drawable state is left to the caller.
 */
package raltetix.explorer.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** Image button holding an on/off state; the screen sets it, a click does not change it. */
public class REToggleImageButton extends ImageButton {
    private boolean checked;

    public REToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
