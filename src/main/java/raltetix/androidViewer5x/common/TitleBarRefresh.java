/*
 * A title bar that is centred and inflates the title2 layout into itself. setName changes the
 * tvTitle text, and init fixes that text at size 18.
 */
package raltetix.androidViewer5x.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.androidViewer.cn.R;

public class TitleBarRefresh extends RelativeLayout {
	private void setTitleTextSize() {
		TextView tv = ((TextView) findViewById(R.id.tvTitle));

		// setTextSize with a plain number uses scaled-pixel units, so 18 grows or shrinks with the
		// user's font-size setting.
		tv.setTextSize(18);
	}

	public void init(Context context) {
		this.setGravity(Gravity.CENTER);

		LayoutInflater.from(context).inflate(R.layout.title2, this, true);
		setTitleTextSize();
	}

	public TitleBarRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setName(String name) {
		((TextView) findViewById(R.id.tvTitle)).setText(name);
	}
}
