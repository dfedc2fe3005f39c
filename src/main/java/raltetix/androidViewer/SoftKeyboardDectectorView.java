/*
 * Watches its own height to guess whether the soft keyboard is open, and tells registered
 * listeners when that state flips. Each size change measures the gap between the visible frame and
 * the screen height. The stored flag makes a listener fire only on a change of state, not on every
 * resize.
 */
package raltetix.androidViewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SoftKeyboardDectectorView extends View {
	private OnHiddenKeyboardListener hiddenListener;
	private OnShownKeyboardListener shownListener;
	/**
	 * Last reported state; it starts false, so a first measure with the keyboard closed notifies
	 * nothing.
	 */
	private boolean keyboardShown;
	public SoftKeyboardDectectorView(Context context) {
		this(context, null);
	}
	public SoftKeyboardDectectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void notifyHidden(){
		if(hiddenListener != null){
			hiddenListener.onKeyboardHidden();
		}
	}
	public void notifyShown(){
		if(shownListener != null){
			shownListener.onKeyboardShown();
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The context must be an Activity, or this cast throws.
		Activity activity =(Activity) getContext();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		
		// Counts as shown when the gap is more than a quarter of the screen: screen 1920, status
		// bar 60 and h 1000 give 860*4 = 3440 > 1920, so shown; h 1800 gives 240, so hidden.
		boolean keyboardShown = ((screenHeight - statusBarHeight - h)*4) > screenHeight;
	
		
		if(keyboardShown && !this.keyboardShown){
			this.keyboardShown = true;
			notifyShown();
		}else if(!keyboardShown && this.keyboardShown){
			this.keyboardShown = false;
			notifyHidden();
		}
	}
	public void setOnHiddenKeyboard(OnHiddenKeyboardListener listener){
		this.hiddenListener = listener;
	}
	public void setOnShownKeyboard(OnShownKeyboardListener listener){
		this.shownListener = listener;
	}
	
	
	/*
	 *  Custom Listeners
	 */
	public interface OnHiddenKeyboardListener {
		public void onKeyboardHidden();
	}
	public interface OnShownKeyboardListener {
		public void onKeyboardShown();
	}
}
