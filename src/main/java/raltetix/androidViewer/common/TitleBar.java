/*
 * Custom title bar built from XML: the constructor inflates the title layout into this centred
 * RelativeLayout and sizes its tvTitle text from the shared titleTextSize value, logging that size
 * truncated to an int.
 */
package raltetix.AndroidViewer.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import raltetix.AndroidViewer.cn.R;

public class TitleBar extends RelativeLayout
{
	private void updateTextSize()
	{
		TextView tv = (TextView)findViewById(R.id.tvTitle);
		tv.setTextSize(unnamed.AppState.titleTextSize);
		System.out.println("TitleBar setCustomTextSize : " + (int)unnamed.AppState.titleTextSize);
	}
	private void init(Context context)
	{
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching the inflated views to this layout is what lets the later findViewById calls
		// find tvTitle.
		inflater.inflate(R.layout.title, this, true);
		
		TextView tv = (TextView)findViewById(R.id.tvTitle);
		tv.setTextSize(unnamed.AppState.titleTextSize);
		System.out.println("TitleBar setCustomTextSize : " + (int)unnamed.AppState.titleTextSize);
	}
	private void setTitle(String title)
	{
		TextView tv = (TextView)findViewById(R.id.tvTitle);
		tv.setText(title);
	}
	public TitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

}
