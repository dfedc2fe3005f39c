/*
 * Shows the transfer history as an expandable list, with groups of transfer entries loaded from
 * the tracker's notification registry, and lets the user open or remove single entries or cancel
 * all transfers. Transfer events come in through onTransferEvent, where progress types are
 * throttled, and pass through the handler to the adapter. A type 0 event also reloads the list and
 * scrolls to the event's group. A child click stores the entry's path and positions and shows a
 * popup, and the popup's item callback uses that stored selection to open or remove the entry.
 * onStart and onStop swap the shared PowerUtil and DialogUtil context; onCreate registers this
 * activity as a registry listener and onDestroy unregisters it.
 */
package raltetix.explorer.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import app.core.OnDialogResultListener;
import app.core.OnTransferEventListener;
import app.core.EventTracker;
import app.core.ItemInfo;
import app.core.NotifyEvent;
import app.core.Logger;
import app.core.NotificationRegistry;
import app.core.TransferGroup;
import app.core.RemoteTransferListAdapter;
import app.core.AnalyticsTracker;
import app.core.PopupListAdapter;
import app.core.DialogUtil;
import app.core.PowerUtil;

import raltetix.androidViewer.cn.R;
import raltetix.explorer.REMainActivity;
import raltetix.explorer.ui.popup.REPopupWindow;

public class RETransferHistoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PopupListAdapter.OnItemClickListener, OnTransferEventListener,
		ExpandableListView.OnChildClickListener, OnDialogResultListener, View.OnTouchListener, ExpandableListView.OnGroupClickListener
{
	/**
	 * PowerUtil's context as it was before onStart replaced it, kept so onStop can give it back;
	 * stays null until setWakeLockEnabled(true) has run.
	 */
	private Context          context       = null;
	/**
	 * Time in ms of the last forwarded event, used by the 500 ms progress throttle; 0 lets the
	 * next progress event through at once.
	 */
	private long             lastEventTime = 0;

	protected final String   logTag        = "RETransferHistoryActivity";
	protected ExpandableListView listView      = null;
	protected RemoteTransferListAdapter
	                         adapter		 = null;
	private TextView         subtitleView  = null;
	protected REPopupWindow          popupWindow   = null;
	/**
	 * Last touch point on the list view, recorded by onTouch and used by showPopupMenu as an
	 * offset from the list's on-screen corner.
	 */
	protected int            touchX        = 0;
	protected int            touchY        = 0;
	/**
	 * Path read from the tag of the clicked entry's name view; set to "" after it is opened.
	 */
	private String           selectedPath  = null;
	/**
	 * -1 here and in groupPosition means no entry is selected; onChildClick sets both and
	 * removeSelectedItem resets both.
	 */
	private int              childPosition = -1;
	private int              groupPosition = -1;

	/**
	 * On true, saves PowerUtil's current context and points both PowerUtil and DialogUtil at this
	 * activity. On false, gives both the saved PowerUtil context, so DialogUtil's earlier context
	 * is not restored separately. A false call before any true call does nothing, because the
	 * saved context is still null.
	 */
	private void setWakeLockEnabled(boolean bLocked)
	{
		if(bLocked)
		{
			context = PowerUtil.getContext();
			PowerUtil.setContext(this);
			DialogUtil.setContext(this);
		}
		else if(context != null)
		{
			PowerUtil.setContext(context);
			DialogUtil.setContext(context);
		}
	}

	/**
	 * Built in a field initializer with no Looper, so messages run on the thread that creates the
	 * activity, where the list views can be touched. A type 0 event first reloads the whole list,
	 * and every event then goes to adapter.updateProgress.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			NotifyEvent event = (NotifyEvent)msg.obj;
			if(event == null)
				return;
			
			if( event.type == 0 )
			{
				Logger.info(logTag, "sftp_start - onProgress updateItem group:"+event.group);
				refreshTransferList(event);
			}
			adapter.updateProgress(event);
		}
	};
	
	/**
	 * Removes the entry at groupPosition/childPosition from the adapter's group and adjusts the
	 * registry group at the same index, so it relies on both lists being ordered alike, as
	 * refreshTransferList sets them. Example: with 3 children, removing index 1 leaves 2 and keeps
	 * the group; with 1 child, the child is removed and the group is then dropped from the adapter
	 * and the registry.
	 */
	private void removeSelectedItem()
	{
		ArrayList<ItemInfo> items = adapter.getGroup(groupPosition).getChildren();

		NotificationRegistry item = EventTracker.getInstance().getRegistry();
		if(item == null)
			return;
		ArrayList<TransferGroup> group = item.getGroups();
		if(group.size() > 0)
		{
			// remainCount goes down when the group has no finished entries yet or the removed
			// entry is not complete, so finished entries don't lower it a second time.
			if( group.get(groupPosition).getDoneCount() <= 0 || !group.get(groupPosition).getChildren().get(childPosition).isComplete())
			{
				group.get(groupPosition).remainCount--;
			}
		}
		if(items.size() > 1)
		{
			items.remove(childPosition);
		}
		else
		{
			items.remove(childPosition);
			adapter.removeAt(groupPosition);
			group.remove(groupPosition);
		}

		adapter.notifyDataSetChanged();
        groupPosition = -1;
        childPosition = -1;
    }

    /**
     * Reloads the adapter from the registry groups, then scrolls to a group. With an event, it
     * scrolls to the event's group; with null, to the current transfer's group. A null registry
     * leaves the adapter untouched, and an unknown group id (index below 0) or no current transfer
     * leaves the scroll where it is.
     */
    private void refreshTransferList(NotifyEvent event)
    {
        EventTracker win = EventTracker.getInstance();
        NotificationRegistry item = win.getRegistry();
        if(item == null)
            return;

        ArrayList<TransferGroup> group = item.getGroups();
        adapter.setItems(group);
        adapter.refresh();
        if(event != null)
        {
            int position = adapter.indexOfId(event.group);
            if( position < 0)
                return;
            listView.setSelection(position);
        }
        else
        {
            if(win.getCurrentTransfer() == null)
                return;

            int position = adapter.indexOfId(win.getCurrentTransfer().getGroup());
            if( position < 0)
                return;
            listView.setSelection(position);
        }
    }

    /**
     * With isCheck, dismisses only a popup that is showing; without it, dismisses unconditionally.
     * The field is cleared either way.
     */
    public void dismissPopup(boolean isCheck)
    {
        if(popupWindow != null)
        {
            if(isCheck)
            {
                if(popupWindow.isShowing())
                    popupWindow.dismiss();
            }
            else
                popupWindow.dismiss();
        }
        popupWindow = null;
    }


    /**
     * Chooses a viewer by file extension and starts it as ACTION_VIEW with a file URI. Returns
     * quietly for an empty name, a missing extension, a file that does not exist, archive types or
     * any extension not listed. If no app handles the intent, the exception is caught, so the user
     * sees nothing; only pdf and html log it.
     */
    protected void openFile(String filePath)
    {
        String ext = null;

        if(filePath == null)
            return;
        if(filePath.length() <= 0)
            return;

        int index = filePath.lastIndexOf(".");

        // Catches both "no dot" (-1) and a leading dot such as ".profile" (0).
        if(index <= 0)
            return;

        // Only the last extension counts: "a.tar.gz" gives "gz". A trailing dot, as in "file.",
        // gives "" and returns below.
        ext = filePath.substring(index + 1);

        if(ext == null)
            return;
        if(ext.length() <= 0)
            return;
        ext = ext.toLowerCase();

        if(ext.length() <= 0)
            return;

        File file = new File(filePath);
        if(!file.exists())
        {
            Logger.debug(logTag, "file didn't find("+filePath+")");
            return;
        }

        Logger.debug(logTag, "file executed name:"+filePath);
        Intent intent = null;

        if( ext.equals("mp4") || ext.equals("avi") || ext.equals("wmv") || ext.equals("m4v") || ext.equals("mov")
                || ext.equals("mpeg") || ext.equals("mpg") || ext.equals("asf") || ext.equals("asx") || ext.equals("flv")
                || ext.equals("rm"))
        {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "video/*");

            try
            {
                startActivity( intent );
            }
            catch(android.content.ActivityNotFoundException e)
            {
            }
            return;
        }
        if( ext.equals("mp3") || ext.equals("ogg") || ext.equals("wma") || ext.equals("wav") || ext.equals("au") || ext.equals("mid") )
        {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "audio/*");

            try
            {
                startActivity( intent );
            }
            catch(android.content.ActivityNotFoundException e)
            {

            }
            return;
        }
        // Archive types return without starting any activity.
        if( ext.equals("zip") || ext.equals("gz") || ext.equals("tar") || ext.equals("rar") || ext.equals("bz2")
                || ext.equals("alz") || ext.equals("ace") || ext.equals("arj") || ext.equals("7z") || ext.equals("z")
                || ext.equals("lzh") || ext.equals("jar") )
            return;
        if( ext.equals("pdf") )
        {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Logger.debug(logTag, "Sorry, couldn't find a pdf viewer");
            }
            return;
        }

        if( ext.equals("apk") )
        {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
            }
            return;
        }
        if( ext.equals("htm") || ext.equals("html") || ext.equals("xml"))
        {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "text/html");
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Logger.debug(logTag, "Sorry, couldn't find a HTML viewer");
            }
            return;
        }
        // Office and text formats are all offered as text/plain first.
        if(ext.equals("doc") || ext.equals("docx") || ext.equals("hwp") || ext.equals("txt") || ext.equals("ppt")
                || ext.equals("xls") || ext.equals("xlsx") || ext.equals("dot") || ext.equals("gul")
                || ext.equals("text") || ext.equals("log") || ext.equals("pptx")  )
        {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "text/plain");

            try
            {
                startActivity( intent );
            }
            catch(ActivityNotFoundException e) {
                intent.setDataAndType(Uri.fromFile(file), "text/*");
                try
                {
                    startActivity( intent );
                }
                catch(ActivityNotFoundException e2) {
                }
            }
            return;
        }

        if( ext.equals("png") || ext.equals("jpg") || ext.equals("bmp") || ext.equals("gif") || ext.equals("jpeg") )
        {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "image/*");

            try
            {
                startActivity( intent );
            }
            catch(ActivityNotFoundException e) {
            }
            return;
        }

        return;
    }

    /**
     * Replaces any open popup with a list popup whose items come from a string array chosen by
     * mode. Mode 5006 uses the file-limit-size array, and every other mode the normal child-click
     * array. The popup is 180 dp wide (360 px at density 2.0), placed at the list's on-screen
     * top-left plus the last touch point, and the method always returns true.
     */
    public boolean showPopupMenu(int mode, String title)
    {
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        //-- dismiss before action
        dismissPopup(false);

        int arrayId = R.array.re_popup_childclick_listview;

        if( mode == 5006)
            arrayId = R.array.re_popup_childclick_filelimitsize_listview;

        int popupViewId = R.layout.re_layout_listview_popup;

        View view = inflater.inflate(popupViewId, null);
        ListView list = (ListView)view.findViewById(R.id.re_popup_list);

        // This local adapter hides the adapter field. It is given this activity and the mode, so
        // taps come back through onPopupItemClick.
        PopupListAdapter adapter = new PopupListAdapter(this, getResources().getStringArray(arrayId), mode, this);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        list.setOnItemClickListener(adapter);

        float dp_temp = 180;
        int width = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp_temp,
                this.getResources().getDisplayMetrics()));

        popupWindow = new REPopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        if(title != null)
        {
            TextView titleView = (TextView)view.findViewById(R.id.re_popup_list_title);
            if( titleView != null )
            {
                titleView.setText(title);
            }
        }

        Rect rect = new Rect();
        listView.getGlobalVisibleRect(rect);

        popupWindow.showAtLocation(listView, Gravity.NO_GRAVITY, rect.left+this.touchX, rect.top+this.touchY);

        return true;
    }

    /**
     * Mode 5005 is a normal entry: item 0 opens the stored path and clears it, and item 1 removes
     * the entry. Mode 5006 is an entry showing a fail message, and its item 0 removes it. The
     * guards return only when both stored positions are negative.
     */
    @Override
    public void onPopupItemClick(View v, int mode, int position)
    {
        if(mode == 5005)
        {
            if(popupWindow != null)
                popupWindow.dismiss();
            if(position == 0)
            {
                if(selectedPath == null || selectedPath.length() <= 0)
                    return;
                openFile(selectedPath);
                selectedPath = "";
            }
            else if(position == 1)
            {
                if(groupPosition < 0 && childPosition < 0)
                    return;
                removeSelectedItem();
            }
        }
        else if(mode == 5006)
        {
            if(popupWindow != null)
                popupWindow.dismiss();
            if(position == 0)
            {
                if(groupPosition < 0 && childPosition < 0)
                    return;
                removeSelectedItem();
            }
        }
    }

    @Override
    public void onTransferEvent(NotifyEvent event)
    {
        // Types 1, 2, 3 and 6 count as progress and are throttled. Every other type is always
        // forwarded.
        boolean isProgressEvent = ( event.type == 3
                                        || event.type == 1
                                        || event.type == 2
                                        || event.type == 6);

        // progress events are passed on at most once every 500 ms
        if( !isProgressEvent || System.currentTimeMillis() - lastEventTime > 500)
        {
            Message msg = Message.obtain();
            msg.obj     = event;

            handler.sendMessage(msg);

            // After type 0 or 4 the timer is reset to 0, so the next progress event passes at
            // once. Any other forwarded type restarts the 500 ms window.
            lastEventTime = (event.type == 0
                                 || event.type == 4 ? 0 : System.currentTimeMillis());
        }
    }

    @Override
    public void onDialogResult(int type, int result, Object data)
    {
        // 6008 is the request code of the cancel-all confirmation shown in onClick; a result of 1
        // cancels every transfer through the tracker.
        switch(type)
        {
            case 6008 :
                if( result == 1 )
                {
                    EventTracker item = EventTracker.getInstance();

                    item.cancelAll();
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
    }

    /**
     * Sets up the list, its empty view, the buttons, and the adapter's state labels and icons. It
     * then registers as a registry listener and hands the registry the adapter before the first
     * refresh. The null refresh scrolls to the current transfer's group.
     */
    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate( b );

        this.setContentView(R.layout.re_layout_transferhistory);

        listView = (ExpandableListView)findViewById(R.id.re_transferhistory_listview);
        listView.setGroupIndicator(null);
        adapter = new RemoteTransferListAdapter( this, R.layout.re_layout_transferhistory_list );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this); 
		listView.setOnTouchListener(this);
		
        LayoutInflater inflater = 
            	(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        		View view = inflater.inflate(R.layout.re_layout_listview_emptyview
        								, null);

        TextView emptyview = (TextView)view.findViewById(R.id.re_emptyview);
        listView.setEmptyView(emptyview);

        listView.setBackgroundColor(getResources().getColor(R.color.re_list_background));

        subtitleView = (TextView)findViewById(R.id.re_transferhistory_subtitle_navi);
        subtitleView.setOnClickListener(this);

        Button all_cancel_button = (Button)findViewById(R.id.re_transferhistory_button_allcancel);
        Button remove_complete_button = (Button)findViewById(R.id.re_transferhistory_button_removecompletefiles);

        all_cancel_button.setOnClickListener(this);
        remove_complete_button.setOnClickListener(this);

        String title_ready = getResources().getString(R.string.re_transfer_titleinfo_ready);
        String title_working = getResources().getString(R.string.re_transfer_titleinfo_working);
        String title_complete = getResources().getString(R.string.re_transfer_titleinfo_complete);
        String title_cancel = getResources().getString(R.string.re_transfer_titleinfo_cancel);
        String title_failed = getResources().getString(R.string.re_transfer_titleinfo_fail);

        Drawable copytopc_drawable = getResources().getDrawable(R.drawable.re_icon_copytopc);
        Drawable copytomobile_drawable = getResources().getDrawable(R.drawable.re_icon_copytomobile);
        adapter.setLabels( title_ready, title_working, title_complete, title_cancel, title_failed );
        adapter.setIcons(copytopc_drawable, copytomobile_drawable );

        NotificationRegistry.getInstance().addListener(this);
        NotificationRegistry.getInstance().setAdapter(adapter);
        REMainActivity.currentActivity = this;

        refreshTransferList(null);

        AnalyticsTracker.INSTANCE.trackScreen(this, "sc_explorer_transmit_list");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The static reference is cleared here and in onStop, and set again in onResume.
        REMainActivity.currentActivity = null;

        // Pairs with addListener in onCreate, so no events arrive after the activity is destroyed.
        NotificationRegistry.getInstance().removeListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        REMainActivity.currentActivity = this;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with onStop: PowerUtil and DialogUtil point at this activity while it is visible,
        // and the tracker's history-visible flag follows the same span.
        setWakeLockEnabled(true);
        EventTracker.getInstance().setHistoryVisible(true);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        REMainActivity.currentActivity = null;
        setWakeLockEnabled(false);

        EventTracker.getInstance().setHistoryVisible(false);

    }

    /**
     * The subtitle closes the screen, and "remove complete" hands off to the registry. Cancel-all
     * asks for confirmation only when there is something to cancel: in batch mode a running
     * transfer, otherwise a current transfer.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if(id == R.id.re_transferhistory_subtitle_navi)
        {
            finish();
        }
        else if(id == R.id.re_transferhistory_button_allcancel)
        {
            Context ctx = DialogUtil.getContext();
            EventTracker	item =	EventTracker.getInstance();

            if(item.isBatchMode())
            {
                if(!item.hasRunningTransfer())
                {
                    return;
                }
            }
            else
            {
                if( item.getCurrentTransfer() == null )
                    return;
            }
            // DialogUtil's context is switched to this activity only while the dialog is created
            // and shown, then set back to what it was.
            DialogUtil.setContext(this);
            DialogUtil.showDialog(DialogUtil.createDialog(0,
                                R.string.re_app_name,
                                R.string.re_transfer_msg_cancelall,
                                11),
                                6008,
                                this,
                                null);

            DialogUtil.setContext(ctx);
        }
        else if(id == R.id.re_transferhistory_button_removecompletefiles)
        {
            NotificationRegistry.getInstance().removeCompleted();
        }
    }

    /**
     * Returning false leaves scrolling and clicks to the list; the event is only sampled for the
     * popup position.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        this.touchX = (int)event.getX();
        this.touchY = (int)event.getY();

        return false;
    }

    /**
     * Trims the entry's displayed name to its last path segment for the popup title, checking
     * backslash before slash. For example, "C:\Docs\a.txt" gives "a.txt" and "/sdcard/b.mp3" gives
     * "b.mp3". It stores the path and both positions for onPopupItemClick and picks menu 5006 when
     * the fail message is visible.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        TextView failMessage = null;
        TextView name = ( (TextView)v.findViewById(R.id.re_transferhistory_name) );
        failMessage = ( (TextView)v.findViewById(R.id.re_transferhistory_fail_message) );

        String title = name.getText().toString();
    	int index = title.lastIndexOf("\\");
    	if(index == -1)
    	{
    		index = title.lastIndexOf("/");
    	}
    	
    	if(index != -1)
    		title = title.substring(index+1);
    	
    	selectedPath = (String)name.getTag();
    	this.childPosition = childPosition;
    	this.groupPosition = groupPosition;
    	
        showPopupMenu((failMessage.getVisibility() == View.VISIBLE ? 5006 : 5005), title);
    
		return false;
	}

    /**
     * Returning true consumes the click and blocks expand/collapse. This happens when the
     * tracker's current group, not necessarily the clicked one, is in state 7.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        TransferGroup currentItem = EventTracker.getInstance().getCurrentGroup();
        if(currentItem.state == 7)
            return true;

        return false;
    }
}
