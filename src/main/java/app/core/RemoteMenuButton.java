/*
 * Button that passes each touch's action and x position to a RemoteMenuPane's handleMotion. Only
 * the two-argument constructor sets a pane and installs the listener; the one-argument constructor
 * does neither. The listener returns false, so the event is not consumed and the button's own
 * touch handling still runs.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import raltetix.androidViewer.remoteview.RemoteMenuPane;

public class RemoteMenuButton extends androidx.appcompat.widget.AppCompatButton {
    private RemoteMenuPane menuPane;

    public RemoteMenuButton(Context context) {
        super(context);
    }
    
    static RemoteMenuPane getMenuPane(RemoteMenuButton button) {
        return button.menuPane;
    }

    private void installTouchListener(Context context) {
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                RemoteMenuButton.getMenuPane(RemoteMenuButton.this).handleMotion(event.getAction(), event.getX());
                return false;
            }
        });
    }

    public void setCustomPressed(boolean pressed) {
    }

    public RemoteMenuButton(Context context, RemoteMenuPane menuPane) {
        super(context);
        this.menuPane = menuPane;
        this.installTouchListener(context);
    }
}
