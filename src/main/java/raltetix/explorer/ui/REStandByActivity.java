/*
 * A waiting screen that gets storage access before a remote explorer session starts. onCreate
 * starts a worker thread that runs run(). On API 30 and later, run() either offers the
 * all-files-access settings screen through a dialog or starts the session; on older versions it
 * asks for read and write storage permissions. The answers come back through onActivityResult or
 * onRequestPermissionsResult, which start the session on a new thread or fall back to launching
 * the remote explorer directly. startSession hands this activity's Handler and LoginHelper to the
 * shared EventTracker. That tracker's message then opens REMainActivity or launches the explorer,
 * and the activity finishes in both cases.
 */
package raltetix.explorer.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.remoteview.RemoteWork;
import com.raltetix.remoteview.RemoteLauncher;

import decorder.model.AgentInfo;

import app.core.ActionCallback;
import app.core.AgentHelper;
import app.core.AppLogger;
import app.core.AppSession;
import app.core.DialogFactory;
import app.core.EventTracker;
import app.core.LaunchCallback;
import app.core.LoginHelper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.core.RsException;

import raltetix.androidViewer.cn.R;
import raltetix.explorer.REMainActivity;

public class REStandByActivity extends AppCompatActivity implements Runnable, Handler.Callback {
	private final String className = "REStandByActivity";
	public static AppCompatActivity activity;
	private String groupName;
	private final int typeLoading = 0;
	private final int typeSettings = 1;
	private final int requestCodeStorage = 1678;
	/**
	 * Records whether wait dialog 1 is up, so onResume does not call showDialog again.
	 */
	private boolean dialogShowing = false;
	private DialogFactory dialog;
	/**
	 * Handed to EventTracker in startSession and cleared in onDestroy.
	 */
	private LoginHelper connector = null;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper whichever thread EventTracker posts from.
	 */
	protected Handler handler = new Handler(this);

	/**
	 * The launch uses the agent selected in the AppSession singleton and reports back through
	 * callback.
	 */
	private void startRemoteExplorer(Context context) {
		try {
			// The activity is finished whether or not launch throws; a throw is logged first.
			RemoteLauncher.launch(AppSession.getInstance().getSelectedAgent(), RemoteWork.RemoteExplorer, callback);
			finish();
		} catch (Exception e) {
			AppLogger.warn(className + " startRemoteExplorer failed: " + e);
			dismissWaitDialog();
			finish();
		}
	}

	/**
	 * Only the two navigation callbacks act: each closes the current dialog and then starts the
	 * given intent. All other events are ignored.
	 */
	private LaunchCallback callback = new LaunchCallback() {
		@Override
		@NonNull
		public AppCompatActivity getCurrentActivity() {
			return REStandByActivity.this;
		}
		@Override
		public void startNextActivity(@NonNull Intent intent) {
			AppLogger.log("startNextActivity");
			if(dialog != null) dialog.dismiss();
			startActivity(intent);
		}
		@Override
		public void startAuthActivity(@NonNull Intent intent) {
			AppLogger.log("startAuthActivity");
			if(dialog != null) dialog.dismiss();
			startActivity(intent);
		}
		public void onCanceled() {
		}
		@Override
		public void onAgentInactive(@NonNull AgentInfo agentInfo) {
		}
		@Override
		public void onError(@NonNull RemoteWork type, @NonNull RsException rsexception) {
		}
		public void onClosed() {
		}
		@Override
		public void onWorkComplete(@NonNull RemoteWork type) {
		}
		public void onServiceStopped(@NonNull RemoteWork type) {
		}
		public void onFinished() {
		}
	};

	private void showToast(final String message) {
		// Posting to the main looper lets the toast be requested from any thread.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(REStandByActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		handleResultMessage(msg);
		// Returning true marks every message as handled.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case requestCodeStorage :
				// Only API 30 and later acts on this result from the settings screen; on older
				// versions the result is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					if (Environment.isExternalStorageManager()) {
						// startSession runs off the main thread here, as it does from run().
						new Thread(new Runnable() {
							public void run() {
								startSession();
							}
						}).start();
					} else {
						AppLogger.warn("John## Not Permission Cancel");
						// A refusal posts the retry dialog, which offers the settings screen again
						// or the explorer launch.
						postRetryDialog();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.re_layout_standby);

		Intent intent = getIntent();

		// groupname is passed on to REMainActivity when the session succeeds.
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			groupName = (String) bundle.get("groupname");
		}

		// The layout's large progress bar is hidden; waiting is shown instead by dialog 1 from
		// onResume.
		setProgressBarVisibility(true);
		hideProgressBar();
		connector = new LoginHelper(this);

		EventTracker.getInstance().register(this);
		// Runs run() on a worker thread, so the storage checks start right after setup.
		new Thread(this).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			// Id 1 is the wait dialog, and no dialog is built while AgentHelper.isRunning is set.
			case 1:
				if (AgentHelper.isRunning) {
					return null;
				}
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Please wait while loading...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				return progressDialog;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		connector = null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result does nothing and leaves the wait dialog up.
		if(grantResults.length==0){
			return;
		}
		boolean isGranted = false;
		if(requestCode == requestCodeStorage){
			// On API 30 and later only the first result is read. Below that, both results must be
			// granted, in the order requested: read, then write.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				AppLogger.log("onRequestPermissionsResult : " + isGranted);
			}else{
				isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED;
			}

			if(isGranted){
				new Thread(new Runnable() {
					public void run() {
						startSession();
					}
				}).start();
			}else{
				// Without storage access, the screen still falls back to launching the remote
				// explorer.
				dismissWaitDialog();
				showToast(REStandByActivity.this.getString(R.string.msg_deny_permission_write_storage));
				startRemoteExplorer(REStandByActivity.this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showWaitDialog();
	}

	@Override
	public void run() {
		// API 30 is Android 11 (R), where all-files access takes the place of the runtime storage
		// permissions.
		if (Build.VERSION.SDK_INT >= 30) {
			if (!Environment.isExternalStorageManager()) {
				// The dialog is posted to the main looper because run() executes on the worker
				// thread.
				postSettingsDialog();
			} else {
				startSession();
			}
		} else {
			checkStoragePermission();
		}
	}

	private void checkStoragePermission() {
		int c = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int c2 = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
		if (c == PackageManager.PERMISSION_GRANTED && c2 == PackageManager.PERMISSION_GRANTED) {
			startSession();
		} else {
			shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
			shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
			// The answer arrives in onRequestPermissionsResult under requestCodeStorage.
			requestPermissions(
					new String[]{
							"android.permission.READ_EXTERNAL_STORAGE",
							"android.permission.WRITE_EXTERNAL_STORAGE"
					},
					requestCodeStorage);
		}
	}

	private void requestAllFilesAccess() {
		if(!Environment.isExternalStorageManager()){
			// Opens the all-files-access settings page for this package; the user's choice comes
			// back in onActivityResult.
			Uri uri = Uri.parse("package:raltetix.androidViewer.cn");
			Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivityForResult(intent, requestCodeStorage);
		}else{
			startSession();
		}
	}

	/**
	 * Starts nothing by itself. Registering the Handler and LoginHelper lets EventTracker report
	 * the outcome as a message, which handleResultMessage reads.
	 */
	private void startSession() {
		EventTracker eventTrack = EventTracker.getInstance();
		eventTrack.setHandler(handler);
		eventTrack.setLoginHelper(connector);
	}

	private DialogFactory.Builder createDialogBuilder(String title, String content) {
		DialogFactory.Builder builder = new DialogFactory.Builder(this);
		builder.setType(0);
		builder.setTitle(title);
		builder.setMessage(content);

		return builder;
	}

	private void dismissWaitDialog() {
		// removeDialog drops the cached dialog, so the next showDialog(1) builds a fresh one.
		removeDialog(1);
		dialogShowing = false;
	}

	private void showRetryDialog() {
		if(dialog != null)
			dialog.dismiss();
		DialogFactory.Builder builderForRetry = createDialogBuilder(null, getString(R.string.msg_file_access_permission_retry));
		// Retry's OK reopens the settings flow, and cancel launches the explorer without storage
		// access.
		ActionCallback onPositive = () -> {
			requestAllFilesAccess();
			return null;
		};
		ActionCallback onNagative = () -> {
			startRemoteExplorer(REStandByActivity.this);
			return null;
		};
		builderForRetry.setNegativeButton(getString(R.string.rv_cancel), -1);
		builderForRetry.setPositiveButton(getString(R.string.common_ok), -1);
		if(dialog!=null)
			dialog.dismiss();
		dialog = builderForRetry.create(onNagative , onPositive);
		dialog.show();
	}

	private void showSettingsDialog() {
		if(dialog != null)
			dialog.dismiss();
		DialogFactory.Builder builder = createDialogBuilder(getString(R.string.file_access_permission), getString(R.string.msg_file_access_permission));
		ActionCallback onPositive = () -> {
			requestAllFilesAccess();
			return null;
		};
		ActionCallback onNagative = () -> {
			startRemoteExplorer(REStandByActivity.this);
			return null;
		};
		builder.setNegativeButton(getString(R.string.setting), -1);
		builder.setPositiveButton(getString(R.string.rv_cancel), -1);
		dialog = builder.create(onPositive , onNagative);
		dialog.show();
	}

	private void postRetryDialog() {
		new Handler(Looper.getMainLooper()).post(() -> showRetryDialog());
	}

	private void postSettingsDialog() {
		new Handler(Looper.getMainLooper()).post(() -> showSettingsDialog());
	}

	private void showWaitDialog() {
		// Skipped while AgentHelper.isRunning is set. The flag is set even when showDialog was
		// already called, so repeated resumes don't stack dialogs.
		if (!AgentHelper.isRunning) {
			if (!dialogShowing) {
				showDialog(1);
			}
			dialogShowing = true;
		}
	}

	protected void handleResultMessage(Message resultMessage) {
		// Only message 13 with arg1 201 acts. An arg2 of -1 goes to the explorer launch, and any
		// other arg2 opens REMainActivity.
		if (resultMessage.what == 13) {
			if (resultMessage.arg1 == 201) {
				if(resultMessage.arg2 == -1) {
					dismissWaitDialog();
					startRemoteExplorer(REStandByActivity.this);
				} else {
					Intent intent = new Intent(REStandByActivity.this, REMainActivity.class);
					intent.putExtra("groupname", groupName);
					// The next screen starts before this one dismisses its dialog and finishes.
					startActivity(intent);

					dismissWaitDialog();
					finish();
				}
			}
		}
	}

	public void hideProgressBar() {
		((ProgressBar) findViewById(R.id.progresslarge)).setVisibility(View.INVISIBLE);
	}
}
