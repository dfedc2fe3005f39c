/*
 * A title bar that is centred and inflates the titlesub layout into itself. It shows a name and a
 * count in two text views. Both constructors run init, so the child views exist before setCount or
 * setName looks them up.
 */
package raltetix.androidViewer5x.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.androidViewer.cn.R;

public class TitleBarSub extends RelativeLayout {
	public TitleBarSub(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.setGravity(Gravity.CENTER);

		LayoutInflater.from(context).inflate(R.layout.titlesub, this, true);
	}

	public TitleBarSub(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The int is turned into a String first, because setText(int) would treat the number as a
	 * string resource id.
	 */
	public void setCount(int count) {
		((TextView) findViewById(R.id.tvTitlesubCount)).setText(String.valueOf(count));
	}

	public void setName(String name) {
		((TextView) findViewById(R.id.tvTitlesubName)).setText(name);
	}
}
