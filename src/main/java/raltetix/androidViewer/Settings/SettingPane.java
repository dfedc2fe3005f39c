/*
 * Builds the settings list and four proxy input rows inside a RelativeLayout inflated from XML,
 * and must be hosted by SettingActivity because it casts its context to that class. It shows a
 * ListView of six SettingItems backed by SettingAdapter, then the address, port, id and password
 * rows, each chained below the previous one by view id. Whether the proxy rows are shown follows
 * AppState.proxyUse. The language dialog reads its checked entry from the activity and hands
 * selections to listener objects that receive this pane.
 */
package raltetix.AndroidViewer.Settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import unnamed.AppState;

public class SettingPane extends RelativeLayout {
	
	/**
	 * Fixed list height: four rows of 50 dp and two of 35 dp, 270 dp before conversion, each part
	 * converted to pixels separately. The list sizes to this instead of wrapping its content so
	 * the proxy rows sit directly below it.
	 */
	private int getListHeight() {
		return 0 + AppState.dpToPx(this,50.0F) * 4 + AppState.dpToPx(this,35) * 2;  //제품정보, 지원언어
	}
	
	private void showLanguageDialog()
	{
		// Item order must match SettingActivity's language indexes 0 to 4 and the names tested in
		// getLanguageIndex.
		final CharSequence[] items = {
				"한국어",
				"English",
				"日本語",
				"中文 (简体)",
				"中文 (繁體)"
		};
       
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		// The preselected entry comes from the label text, so an unrecognised label preselects
		// Korean at index 0.
		builder.setSingleChoiceItems(items, activity.getLanguageIndex(), new LanguageChoiceListener(this) );		
		builder.setPositiveButton("OK", new LanguagePositiveListener(this) );
		builder.setNegativeButton("CANCEL", new LanguageNegativeListener(this) );
       
		AlertDialog dialog = builder.create();

		dialog.show();
	}
	
	private static void openSettingUrl(Context context) {
		Intent intent = new Intent(context, SettingUrlActivity.class);
		context.startActivity( intent );
	}
	
	/**
	 * Repeats initViews with the stored context and adds a fresh list and a fresh set of rows to
	 * this layout.
	 */
	private void rebuildViews() {
		
		listView = new ListView( context );
		
		items = new ArrayList();

		items.add( new SettingItem( 0 ) );
		items.add( new SettingItem( 1 ) );
		items.add( new SettingItem( 3 ) );
		items.add( new SettingItem( 4 ) );
		items.add( new SettingItem( 5 ) );
		items.add( new SettingItem( 6 ) );
		
		adapter = new SettingAdapter( context, items );
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new PaneItemClickListener(this) );
		
		int listMarginTop = 0;

		RelativeLayout.LayoutParams params_list = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, listMarginTop + getListHeight() );
		listView.setId( 1 );
		addView( listView, params_list );
		
		RelativeLayout.LayoutParams params_address = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params_address.addRule(RelativeLayout.BELOW, listView.getId() );
		proxyAddressRow = new ProxyAddressRow(context, View.GONE);
		proxyAddressRow.setId(2);
		addView( proxyAddressRow, params_address );
		
		RelativeLayout.LayoutParams params_port = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params_port.addRule(RelativeLayout.BELOW, proxyAddressRow.getId() );
		proxyPortRow = new ProxyPortRow(context);
		proxyPortRow.setId(3);
		addView( proxyPortRow, params_port );
		
		RelativeLayout.LayoutParams params_id = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params_id.addRule(RelativeLayout.BELOW, proxyPortRow.getId() );
		proxyIdRow = new ProxyIdRow(context, View.GONE);
		proxyIdRow.setId(4);
		addView( proxyIdRow, params_id );
		
		RelativeLayout.LayoutParams params_pass = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params_pass.addRule(RelativeLayout.BELOW, proxyIdRow.getId() );
		proxyPasswordRow = new ProxyPasswordRow(context, View.GONE);
		proxyPasswordRow.setId(5);
		addView( proxyPasswordRow, params_pass );
		
		setProxyRowsVisible( AppState.proxyUse );
	}
	
	/**
	 * @return the proxyAddressRow
	 */
	public final SettingRow getProxyAddressRow() {
		return proxyAddressRow;
	}
	
	public final void setProxyRowsVisible(boolean b) {
		// INVISIBLE, unlike GONE, keeps the rows' space in the layout, so the pane's height does
		// not change when the proxy is toggled.
		final int visible = b ? View.VISIBLE : View.INVISIBLE;
		proxyAddressRow.setVisibility(visible);
		proxyPortRow.setVisibility(visible);
		proxyIdRow.setVisibility(visible);
		proxyPasswordRow.setVisibility(visible);
	}
	
	/**
	 * @return the proxyPortRow
	 */
	public final SettingRow getProxyPortRow() {
		return proxyPortRow;
	}
	
	/**
	 * @return the proxyIdRow
	 */
	public final SettingRow getProxyIdRow() {
		return proxyIdRow;
	}
	
	/**
	 * @return the proxyPasswordRow
	 */
	public final SettingRow getProxyPasswordRow() {
		return proxyPasswordRow;
	}
	
	/**
	 * @return the adapter
	 */
	public final SettingAdapter getAdapter() {
		return adapter;
	}
	
	/**
	 * The constructor used when the pane is inflated from the layout XML, as SettingActivity does.
	 */
	public SettingPane( Context context, AttributeSet attrs ) {
		super(context, attrs);
		
		initViews(context);		
	}

	private void initViews( Context context ) {
		
		this.context = context;
		// Casting here means any host other than SettingActivity throws ClassCastException during
		// inflation.
		this.activity = (SettingActivity)context;
		
	    listView = new ListView( this.context );
		
		items = new ArrayList();

		// Item types 0, 1, 3, 4, 5 and 6; type 2 is not added, so the list holds six rows.
		items.add( new SettingItem( 0 ) );
		items.add( new SettingItem( 1 ) );
		items.add( new SettingItem( 3 ) );
		items.add( new SettingItem( 4 ) );
		items.add( new SettingItem( 5 ) );
		items.add( new SettingItem( 6 ) );

		adapter = new SettingAdapter( this.context, items );	
		listView.setAdapter( adapter );
		
		listView.setOnItemClickListener( new PaneItemClickListener(this) );
		

		int listMarginTop = 0;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, listMarginTop + getListHeight() );
		// Ids 1 to 5 let each row be placed with the BELOW rule relative to the view before it.
		listView.setId( 1 );
		addView( listView, params );
		
		RelativeLayout.LayoutParams params_address = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params_address.addRule(RelativeLayout.BELOW, listView.getId() );
		proxyAddressRow = new ProxyAddressRow(this.context, View.GONE);
		proxyAddressRow.setId(2);
		addView( proxyAddressRow, params_address );
		
		RelativeLayout.LayoutParams params_port = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params_port.addRule(RelativeLayout.BELOW, proxyAddressRow.getId() );
		proxyPortRow = new ProxyPortRow(this.context);
		proxyPortRow.setId(3);
		addView( proxyPortRow, params_port );
		
		RelativeLayout.LayoutParams params_id = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params_id.addRule(RelativeLayout.BELOW, proxyPortRow.getId() );
		proxyIdRow = new ProxyIdRow(this.context, View.GONE);
		proxyIdRow.setId(4);
		addView( proxyIdRow, params_id );
		
		RelativeLayout.LayoutParams params_pass = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		params_pass.addRule(RelativeLayout.BELOW, proxyIdRow.getId() );
		proxyPasswordRow = new ProxyPasswordRow(this.context, View.GONE);
		proxyPasswordRow.setId(5);
		addView( proxyPasswordRow, params_pass );
		
		// Initial visibility follows the proxy flag already loaded into AppState by the activity
		// before setContentView.
		setProxyRowsVisible( AppState.proxyUse );
	}

	/**
	 * Private, so the pane can only be created through inflation with attributes.
	 */
	private SettingPane( Context context ) {
		super(context);
		
		initViews(context);
	}
	
	Context context;
	SettingActivity activity;

	private SettingAdapter adapter;
	private ListView listView;
	private ArrayList items;
	
	private SettingRow proxyAddressRow;
	private SettingRow proxyPortRow;
	private SettingRow proxyIdRow;
	private SettingRow proxyPasswordRow;
}
