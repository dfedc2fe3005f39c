/*
 * Shows and updates one status-bar notification that reports transfer progress, kept as a lazily
 * created singleton. Expected order: getInstance, then init with a Context, then show, which loads
 * titles, posts the notification and registers with NotificationRegistry so events arrive.
 * onEventReceived may run on any thread; it posts each event to a Handler, which picks a title
 * from the event type, rebuilds the notification views and repaints them. Frequent progress events
 * are throttled, while ready and end events always repaint. cancelNotification or destroy removes
 * the notification and unregisters.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import raltetix.androidViewer.cn.R;
import raltetix.explorer.ui.RETransferHistoryActivity;

public class 
TransferNotification implements EventSink
{
	protected final String TAG = "REStatusNotification";
	protected Context context = null;
	protected NotificationManager notificationManager = null;
	protected Notification notification = null;
	/**
	 * Created by getInstance and cleared by destroy, so after destroy the next getInstance returns
	 * a new object that needs init again.
	 */
	protected static TransferNotification instance = null;
	
	protected String appName = "";
	protected String readyTitle = "";
	protected String workingTitle = "";	
	protected String completeTitle = "";
	protected String failTitle = "";
	protected String cancelTitle = "";
	
	/**
	 * Current status title; the handler sets it and show and updateNotification display it.
	 */
	private String	fileInfo = "";

	/**
	 * Set true once show has posted the notification and false after cancelNotification; both
	 * check it so repeated calls do nothing.
	 */
	private boolean paused = false;
	/**
	 * Time of the last in-progress repaint; 0 means the next progress event is drawn immediately.
	 */
	private long lastNotifyTime = 0;
		
	/**
	 * A Handler built without a Looper binds to the thread that creates this object, so that
	 * thread must have a Looper, and all event handling runs there.
	 */
	Handler handler = new Handler() {
		  // Event types: 0 ready, 4 complete, 7 failed, 8 cancelled, 1/2/3/6 in progress
		  public void handleMessage(Message msg) {
			  // Messages without an event are ignored.
			  NotifyEvent event = (NotifyEvent)msg.obj;
			  if (event == null)
				  return;
			  
			  // Ready only resets the throttle and title, then falls through to the common repaint
			  // below.
			  if(event.type == 0){
				  lastNotifyTime = 0;
				  fileInfo = readyTitle;
			  } else if(event.type == 4){
					  // Completion always shows 100 percent, whatever the byte counts say.
					  fileInfo = completeTitle;
				  	  rebuildNotification();
				  	  updateNotification(fileInfo, event.completedCount, event.totalCount, event.transferredSize, event.totalSize, 100);
					  // Reset so a following transfer's first progress event is not throttled.
					  lastNotifyTime = 0;
					  return;
			  } else if(event.type == 7){
				  fileInfo = failTitle;
				  rebuildNotification();
				  updateNotification(fileInfo, event.completedCount, event.totalCount, event.transferredSize, event.totalSize, event.getProgressPercent());
				  lastNotifyTime = 0;
				  return;
			  } else if(event.type == 8){
				  fileInfo = cancelTitle;
				  rebuildNotification();
				  updateNotification(fileInfo, event.completedCount, event.totalCount, event.transferredSize, event.totalSize, event.getProgressPercent());
				  lastNotifyTime = 0;
				  return;
			  } else if(event.type == 3		||
					    event.type == 1		||
					    event.type == 2		||
					    event.type == 6		){
				
				  fileInfo = workingTitle;
				  // Example: last repaint at t=1000; an event at 1400 is skipped (400 ≤ 500) and
				  // one at 1501 is drawn. A skipped event still leaves fileInfo as the working
				  // title.
				  if(System.currentTimeMillis() - lastNotifyTime <= 500)
					  return;
				  
			  }

			  // Any other event type also lands here and repaints with fileInfo unchanged.
			  rebuildNotification();
			  updateNotification(fileInfo, event.completedCount, event.totalCount, event.transferredSize, event.totalSize, event.getProgressPercent());
			  lastNotifyTime = System.currentTimeMillis();
		  }
   	};

    @Override
   	public void onEventReceived(NotifyEvent event) {
		// Posting to the handler moves the notification work off the caller's thread; obtain
		// reuses a pooled Message.
		Message msg = Message.obtain();
		msg.obj = event;
		handler.sendMessage(msg);
    } 
   
	private TransferNotification() {
		
	}
	
	public static void destroy(){
		if(instance != null)
			instance.dismiss();
		instance = null;
	}
	
	/**
	 * Does nothing without a Context; otherwise resolves all titles, resets fileInfo to ready and
	 * builds the base notification.
	 */
	private void loadTitles(){
		if (this.context == null)
			return;
		
		appName = context.getResources().getString(R.string.app_name);
	    readyTitle = context.getResources().getString(R.string.re_transfer_titleinfo_ready);
		workingTitle = context.getResources().getString(R.string.re_transfer_titleinfo_working);
		completeTitle = context.getResources().getString(R.string.re_transfer_titleinfo_complete);
		failTitle = context.getResources().getString(R.string.re_transfer_titleinfo_fail);
		cancelTitle = context.getResources().getString(R.string.re_transfer_titleinfo_cancel);
		fileInfo = readyTitle;
		
		notification = newNotification();
	}
	
	/** A notification on the app's channel (RemoteViewApp creates it): Android 8 and later drop one without a channel. */
	private Notification newNotification() {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, "RemoteService") : new Notification.Builder(context);
		// The ticker shows fileInfo at build time and the timestamp is the build time.
		return builder.setSmallIcon(R.drawable.icon_statusbar).setTicker(fileInfo).setWhen(System.currentTimeMillis()).build();
	}

    /**
     * Not synchronized, so concurrent first calls could each create an instance.
     */
    public static TransferNotification getInstance() {
    	if (instance == null)
    		instance = new TransferNotification();
        return instance;
    }
	
    private void setPaused(boolean paused) {
        this.paused = paused;
    }
	
    /* Dismisses the notification */
    public void dismiss() {
        this.cancelNotification();
    }
    
	/**
	 * Sets the Context and gets the NotificationManager from it.
	 * 
	 * @param context
	 *            - Context used for resources and notifications
	 */
	public void init(Context context) {
		// Must run before show; setContext alone leaves the manager null, and show,
		// cancelNotification and updateNotification then fetch it when first needed.
		this.context = context;
		
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Gets the associated Context
	 * 
	 * @return The Context that's been set by init() or setContext()
	 */
	public Context getContext() {
		return context;
	}

    /**
     * Replaces the notification with a blank layout, so updateNotification must follow to fill in
     * text; it reads context directly, so a Context must already be set.
     */
    protected void rebuildNotification(){
		notification = null;
        notification = newNotification();
        notification.contentView = new RemoteViews(context.getPackageName(),R.layout.re_layout_transfer_notification);
	}
    
    /* Displays the transfer progress notification in the status bar */
    public void show() {
        if(context == null)
        	return;
        
		if (this.paused) {
			return; // already on.
		}
		
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		// The first show loads titles and creates the notification.
		if(notification == null)
			loadTitles();

		// Initial view: app title, the current status title, "0B / 0B" and an empty bar out of
		// 100.
		notification.contentView = new RemoteViews(context.getPackageName(),R.layout.re_layout_transfer_notification);
		String strAppTitle = this.appName + " - ";
		notification.contentView.setTextViewText(R.id.re_transfer_noti_apptitle, strAppTitle);		
		notification.contentView.setTextViewText(R.id.re_transfer_noti_fileinfo, fileInfo);
		notification.contentView.setTextViewText(R.id.re_transfer_noti_size, "0B / 0B");
		notification.contentView.setProgressBar(R.id.re_transfer_noti_progressinfo, 100, 0, false);
		
		int flagDetachable = 0;
		// From Android 12 (API level S) a PendingIntent has to declare whether it is mutable.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			flagDetachable = PendingIntent.FLAG_MUTABLE;

		Intent notificationIntent = new Intent(context, RETransferHistoryActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,	notificationIntent, flagDetachable);
		notification.contentIntent = pendingIntent;
		// updateNotification and cancelNotification use the same tag and id, so they replace or
		// remove this notification.
		notificationManager.notify("re_notification", 0x1932, notification);
		setPaused(true);
		
		// Registration is what routes transfer events to onEventReceived; cancelNotification
		// undoes it.
		NotificationRegistry.getInstance().register(this);
    }
    
    public void setContext(Context context) {
    	this.context = context;
    } 
    
	/**
	 * Hides the notification icon
	 */
	public void cancelNotification() {
		if (context == null)
			return;
		
		if (paused == false) {
			return; // already off.
		}
		
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		// Unregistered before cancelling so no late event posts the notification again.
		NotificationRegistry.getInstance().unregister(this);
		
		notificationManager.cancel("re_notification", 0x1932);
		setPaused(false);
	}
    
	// Edits the existing notification
	public void updateNotification(String fileName, int curFileIndex, int totalFile, long cur, long total, int percent) {
		if (context == null)
			return;
		
		// Returns quietly until show or rebuildNotification has created a content view.
		if(notification == null || notification.contentView == null)
			return;

		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		// Clamped to the bar's range: -5 becomes 0 and 130 becomes 100.
		if(percent < 0)
			percent = 0;			
		if(percent > 100)
			percent = 100;
		
		String strAppTitle = this.appName + " - ";
		// Example: fileName "a", index 2, total 5 gives "a(2/5)".
		String strFileInfo = String.format("%s(%d/%d)", fileName, curFileIndex, totalFile);
		// Both byte counts go through SizeFormatter and are joined as "current / total".
		String strSize = String.format( "%s / %s", SizeFormatter.format(cur), SizeFormatter.format(total) );
		
		notification.contentView.setTextViewText(R.id.re_transfer_noti_apptitle, strAppTitle);
		notification.contentView.setTextViewText(R.id.re_transfer_noti_fileinfo, strFileInfo);
		notification.contentView.setTextViewText(R.id.re_transfer_noti_size, strSize);
		notification.contentView.setProgressBar(R.id.re_transfer_noti_progressinfo, 100, percent, false);
		
		int flagDetachable = 0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			flagDetachable = PendingIntent.FLAG_IMMUTABLE;

		Intent notificationIntent = new Intent(context, RETransferHistoryActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,	notificationIntent, flagDetachable);
		notification.contentIntent = pendingIntent;
		
		// Pass the edited notification to the NotificationManager.
			notificationManager.notify("re_notification", 0x1932, notification);
	}
	
}
