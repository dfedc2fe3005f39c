/*
 * Binds a list of ListItem entries to editable rows. Each row shows an EditText filled from its
 * item's content, commits the item when the field loses focus, and scrolls the activity's scroll
 * view when the field gains focus. The title, content and menu hooks override ListAdapter's. When
 * the owning activity's getStartedApp returns true, both the text field and the menu button are
 * disabled.
 */
package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class EditItemAdapter extends ListAdapter {
	RVCommonActivity activity;
	
	public EditItemAdapter(RVCommonActivity activity, ArrayList<ListItem> list) {
		super(activity, list);
		this.activity = activity;
	}
	
	@Override
	protected void bindTitle(View view, ListItem item, TextView text) {
		super.bindTitle(view, item, text);
		LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.item_left_layout);
		int padding = (int) leftLayout.getResources().getDimension(R.dimen.padding_4);
		// Sets top padding to zero and bottom padding to padding_4, replacing what the superclass
		// bound.
		leftLayout.setPadding(leftLayout.getPaddingLeft(), 0, leftLayout.getPaddingRight(), padding);
	}
	
	@Override
	protected void bindContent(View view, ListItem item, final int position) {
		final EditText editText = (EditText) view.findViewById(R.id.item_content_edit);
		editText.setText(items.get(position).getContent());
		editText.setVisibility(View.VISIBLE);
		
		if (activity.getStartedApp()) {
			editText.setEnabled(false);
		}
		
		// Drops the bottom padding for items without hasBottomPadding, except on the last row. For
		// example, with 3 items, positions 0 and 1 lose it and position 2 keeps it.
		if (items.get(position).hasBottomPadding == false) {
			if (position < items.size() - 1) {	
				View leftLayout = (LinearLayout) view.findViewById(R.id.item_left_layout);
				leftLayout.setPadding(leftLayout.getPaddingLeft(), leftLayout.getPaddingTop(), leftLayout.getPaddingRight(), 0);
			}
		}
		
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					editText.getText().toString().trim();
					items.get(position).commit();
				} else {
					// After 100 ms, scrolls the shared scroll view 200 pixels down, provided the
					// activity returns one at that moment.
					editText.postDelayed(new Runnable() {
					@Override
					public void run()
						{
						ScrollView scrollView = activity.getCommonScrollView();
						if (scrollView != null)
							{
							scrollView.smoothScrollBy( 0, 200);
						}
					}
					}, 100);
				}
			}
		});
	}

	@Override
	protected void bindMenuButton(View view, ImageView btnMenu, ListItem item, final int position) {
		super.bindMenuButton(view, btnMenu, item, position);
		
			if (activity.getStartedApp())
				btnMenu.setEnabled(false);
	}

}
