/*
 * A ViewFlipper that adds nothing of its own. Its two constructors let it be created in code or
 * inflated from a layout.
 */
package raltetix.androidViewer.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The page flipper of ComputerActivity: one page per agent.
 */
public class ComputerViewFlipper extends ViewFlipper {
    public ComputerViewFlipper(Context context) {
        super(context);
    }

    public ComputerViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
