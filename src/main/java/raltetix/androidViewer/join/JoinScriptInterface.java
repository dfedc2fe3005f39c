/*
 * Object exposed to page script whose close() ends the hosting activity; finish() is posted
 * through the supplied Handler so it runs on that handler's thread, not the thread that calls
 * close().
 */
package raltetix.androidViewer.join;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.core.Logger;

public class JoinScriptInterface {
	final String tag = "AlcatelJoinScriptInterface";
	
	AppCompatActivity activity;
	Handler handler;
	
	JoinScriptInterface(AppCompatActivity activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
	}

	public void close() {
		Logger.info(tag, "close join");
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
