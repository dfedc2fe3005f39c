/*
 * Lets a user type an emailed verification code and, depending on the integer request mode, routes
 * to remote control, remote explorer, the agent list or a result for the caller. The code is
 * passed to the remote launcher object, and later progress arrives through eventDelivery. A
 * main-looper Handler receives numbered messages that update the button, progress, email field,
 * timer text and error dialog. After an explorer request is sent, a java.util.Timer polls the
 * server until the agent answers or the agree timeout passes. Storage permission results go
 * through proceedAfterPermission, which reuses the same mode routing.
 */
package raltetix.androidViewer.authentication;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import decorder.model.AgentInfo;

import java.util.Timer;
import java.util.TimerTask;

import app.core.AgentApi;
import app.core.AgentHelper;
import app.core.AnalyticsTracker;
import app.core.AppLogger;
import app.core.AppSession;
import app.core.AppState;
import app.core.DeviceIdProvider;
import app.core.IntentFactory;
import app.core.LoginHelper;
import app.core.RemoteConnector;
import app.core.ResponseException;
import app.core.RsException;
import app.core.StringUtils;

import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.MainActivity;
import raltetix.androidViewer.login.MainActivityForArc;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import raltetix.explorer.ui.REStandByActivity;

public class EmailAuthActivity extends AgentAuthBaseActivity
{
	private Button           m_btnAuth;
	private EditText         m_edtEmail;
	private EditText         m_edtCode;

	/**
	 * Lets the anonymous Runnable and TimerTask classes pass this activity as a Context without
	 * qualifying it.
	 */
	private EmailAuthActivity selfActivity;

	private String           m_strMail;

	private LoginHelper m_progressDialogHandler = null;

	private String           m_strGroupName;
	private AgentInfo agentInfo;

	/**
	 * These named modes are not referenced below; the code compares m_nRequestMode with literal
	 * numbers such as -1, 0, 1, 2, 4 and 5.
	 */
	private final int     MODE_CONNECT   = 1;
	private final int     MODE_REMOTE    = 2;
	private final int     MODE_EXPLORER  = 3;
	private final int     MODE_OTP       = 4;
	private final int     MODE_FILE      = 5;
	private final int     MODE_NONE      = 0;
	private final int     MODE_DEFAULT   = MODE_CONNECT;

	private boolean m_bFinish           = false;
	private boolean m_bAgentIsInit      = false;

	/**
	 * -1 routes back to the login and agent-list screens, 0 means remote control, and the other
	 * values select the explorer or result paths in runAuthentication.
	 */
	private int     m_nRequestMode      = -1;
	private TextView mTimer;
	private long          m_lastActionTime         = 0;

	private boolean m_bApproved = false;
	/**
	 * Start time of the current approval poll; the TimerTask compares elapsed milliseconds against
	 * agreeTimeout seconds.
	 */
	long requestTime = 0;
	Timer chkTimer;
	private Handler messageHandler;
	/**
	 * Polled approval states: "1" approved, "0" denied, "-1" no answer yet.
	 */
	static final String APPROVED = "1";
	static final String DENY = "0";

	static final String WAITING = "-1";

	/**
	 * Swaps the progress message for an approval prompt, then polls on the Timer thread, not the
	 * UI thread, until approval, denial or timeout.
	 */
	private void startCountdown() {
		hideProgressHandler();

		if( m_nRequestMode == 0 ) {
			showToast( getString( R.string.msg_remote_agree_request ) );
			showProgressHandler( getString( R.string.msg_remote_agree_loading ) );
		} else {
			showToast( getString( R.string.msg_explorer_agree_request ) );
			showProgressHandler( getString( R.string.msg_explorer_agree_loading ) );
		}

		requestTime = System.currentTimeMillis();
		chkTimer = new Timer();
		chkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Polls only inside the timeout window: with agreeTimeout 30 and agreePollInterval
				// 2, polls run at 500 ms, 2500 ms and so on through 28500 ms (15 polls), and the
				// run at 30500 ms reports the time-over error.
				if( (AgentHelper.agreeTimeout*1000 > System.currentTimeMillis() - requestTime) ) {
					String response =
							AgentApi.INSTANCE.getLocalAddress(AppState.getInstance().getStatistics().requestId);

					if(response.equals(DENY)){
						// falls through to the failure message below
					} else if(response.equals(WAITING) || !response.equals(APPROVED)) {
						return;
					} else {
						// Mode 0 opens the screen canvas and any other mode opens the explorer
						// standby screen; the timer is cancelled before finishing so no later poll
						// can fire.
						if( m_nRequestMode == 0 ) {
							startScreenCanvas( selfActivity );
						} else {
							startRemoteExplorerView( selfActivity );
						}

						stopCountdown();
						finish();
						return;
					}

					// Reached only for a denial; the message names remote control or explorer to
					// match the mode.
					int nId = R.string.weberr_remote_agree_fail;
					if( m_nRequestMode != 0 ) {
						nId = R.string.weberr_explorer_agree_fail;
					}

					showErrorMessage( getString( nId ) );
				} else {
					showErrorMessage( getString( R.string.weberr_remote_agree_timeover ) );
				}

				// Cancels the timer after a denial or timeout, so each countdown shows at most one
				// error.
				stopCountdown();
			}
		}, 500, AgentHelper.agreePollInterval*1000);
	}

	/**
	 * The Handler is built here, before onCreate, and is bound to the main looper, so
	 * handleMessage runs on the UI thread whichever thread posts.
	 */
	public EmailAuthActivity()
	{
		m_bFinish = false;
		m_bAgentIsInit = false;

		m_nRequestMode = -1;

		m_progressDialogHandler = null;
		m_lastActionTime = 0;

		m_bApproved = false;
		requestTime = 0;

		messageHandler = new Handler( Looper.getMainLooper() )
		{
			@Override
			public void handleMessage( Message msg )
			{
				switch( msg.what )
				{
					case 1:
						m_btnAuth.setEnabled( false );
						showProgressHandler( getString( R.string.remotepc_loading_waiting_message ) );
						break;
					case 2:
						m_btnAuth.setEnabled( true );
						hideProgressHandler();
						break;
					case 4:
						m_edtEmail.setText( msg.obj + "" );
						break;
					case 5: // Show timer
						mTimer.setText( (String)msg.obj );
						break;
					// msg.obj must be an RsException; a ResponseException gets a message formatted
					// with the selected agent's name, and any other exception uses its own
					// description.
					case 3: // Error Dialog show
					{
						RsException messageInfo = (RsException) msg.obj;
						String resultMessage;
						if(messageInfo instanceof ResponseException) {
							ResponseException exception = (ResponseException) messageInfo;
							resultMessage = exception.getMessage(
									EmailAuthActivity.this, agentInfo.agentName );
						} else {
							resultMessage = messageInfo.getDescription();
						}
						showErrorMessage(resultMessage);
					}
					break;
				}
			}
		};
	}

	protected String getScreenName()
	{
		return "sc_email_auth";
	}

	/**
	 * Wires the views and header back button, records this activity in AppState and prefills the
	 * email from the remote launcher when one exists.
	 */
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		selfActivity = this;

		// Stores the device id in the static AgentHelper field before any request is built from
		// it.
		AgentHelper.deviceId = DeviceIdProvider.getDeviceId();

		agentInfo = AppSession.getInstance().getSelectedAgent();
		m_progressDialogHandler = new LoginHelper( this );
		setContentView(R.layout.email_auth, R.layout.layout_common_bg_margin);

		setBackgroundColorRes(R.color.color07);

		setTitle( getString( R.string.label_email_auth ), true, false );

		setLeftButtonBackground( R.drawable.button_headerback );
		((ImageButton) findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				handleBackPressed();
			}
		});

		m_edtEmail = (EditText) findViewById(R.id.et_email);
		m_btnAuth = (Button) findViewById(R.id.btn_confirmcode);
        m_edtCode = (EditText) findViewById(R.id.et_inputcode);
        mTimer = (TextView) findViewById(R.id.tv_email_timer);

        m_btnAuth.setOnClickListener(v -> onConfirmClicked(v));

		AppState.getInstance().setActivity( this );

		if( getRemoteLauncher() != null ) {
			m_edtEmail.setText( getRemoteLauncher().getEmail() );
		}
	}

	/**
	 * Dismisses any open dialog, then gives the remote launcher the first chance to consume the
	 * event; only unconsumed events reach the switch.
	 */
	@Override
	public void eventDelivery(int eventId) {
		if(dialog != null) { dialog.dismiss(); }
		if( getRemoteLauncher() != null && getRemoteLauncher().handleEvent(eventId) ) {
			return;
		}
		switch(eventId) {
			case 9001:
				hideProgressHandler();
				break;
			case 0:
				if(m_bApproved) {
					navigateBack(this, false);
					finish();
				}
				break;
		}
	}

	/**
	 * Hides progress and cancels the poll timer; a cancelled Timer cannot be reused, so
	 * startCountdown creates a new one each time.
	 */
	private void stopCountdown() {
		hideProgressHandler();

		if( chkTimer != null ) {
			chkTimer.cancel();
		}
	}

	/**
	 * Cancels the poll timer so no TimerTask runs against a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if( chkTimer != null ) {
			chkTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{

		switch (id) {
			// Id 0 gives a titled, cancelable indeterminate dialog; id 1 gives one without a title
			// that is cancelled before being returned.
			case 0: // ProgressDialog 생성

				ProgressDialog dialog = new ProgressDialog(this);
				dialog.setTitle("Indeterminate");
				dialog.setMessage("Please wait while loading...");
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);

				return dialog;
			case 1:
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Please wait while loading...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(true);
				progressDialog.cancel();

				return progressDialog;
		}
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array comes from an interrupted request, so nothing is decided.
		if(grantResults.length == 0){
			return;
		}
		switch (requestCode)
		{
			case 1678:
				// From Android R on, only all-files access counts; below R, both requested
				// permissions must be granted, since PERMISSION_GRANTED is 0.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()){
					proceedAfterPermission();
				}
				else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R && grantResults[0] == 0 && grantResults[1] == 0){
					proceedAfterPermission();
				} else {
					showToast(getString(R.string.msg_deny_permission_write_storage));
					navigateBack(EmailAuthActivity.this, false);
				}
				break;
		}
	}

	/**
	 * Returns true only when read and write storage are both granted; otherwise it starts the
	 * request with code 1678 and returns false, and the outcome arrives in
	 * onRequestPermissionsResult.
	 */
	private boolean checkStoragePermissions() {
		if ( (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
				(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

			shouldShowRequestPermissionRationale( Manifest.permission.WRITE_EXTERNAL_STORAGE);
			shouldShowRequestPermissionRationale( Manifest.permission.READ_EXTERNAL_STORAGE );
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1678);
			return false;
		}
		else {
			return true;
		}
	}

    /**
     * An empty code shows an error; a non-empty code does nothing when there is no remote
     * launcher.
     */
    private void submitVerificationCode() {
        String inputCode = m_edtCode.getText().toString();

        if (StringUtils.isEmpty(inputCode)) {
            showErrorMessage(getString(R.string.msg_input_not_token_number));
        } else {
			if( getRemoteLauncher() != null ) {
				getRemoteLauncher().submitCode(inputCode);
			}
        }
    }

	/**
	 * Routes by mode: -1 goes to the agent list, 0 starts a remote connection thread for the
	 * selected agent with empty credential strings, and other modes run runAuthentication.
	 */
	private void proceedAfterPermission() {
		if (m_nRequestMode == -1) {
			goToAgentList(this);
		} else if( m_nRequestMode == 0 ) {
			RemoteConnector.ConnectThread connector = new RemoteConnector.ConnectThread(
					this,
					0,
					agentInfo,
					"",
					"",
					true
			);
			connector.start();
		} else {
			runAuthentication();
		}
	}

	private void onConfirmClicked(View view) {
        submitVerificationCode();
        AnalyticsTracker.INSTANCE.logEvent("email_auth");
    }

    private void showErrorMessage(String message) {
        showAlertDialog(null, message, 0, R.string.common_ok, 0);
    }

	private void goToAgentList( Context p_oActivity )
	{
		Intent intent = AgentListActivity.createReturnIntent(this);
		startActivity(intent);

		finish();
	}

	/**
	 * Mode -1 returns to the login screen; any other mode reopens the agent list. The second
	 * parameter is not read.
	 */
	private void navigateBack( Context p_oActivity, boolean p_bIsDispConfigView )
	{
		if( m_nRequestMode == -1 )
		{
			goToMainLogin( this );
		}
		else
		{
			p_oActivity.startActivity(AgentListActivity.createReturnIntent(this));
		}

		startLeftSlideAnimation();
	}

	/**
	 * Chooses the China login screen first, then the ARC variant, else the default MainActivity,
	 * and sets the BACKPAGE extra to "true".
	 */
	private void goToMainLogin(Context p_oActivity )
	{
		Intent p_oIntent = new Intent( p_oActivity, MainActivity.class );

		if (IntentFactory.useCnLogin(this)) {
			p_oIntent = new Intent( this, raltetix.androidViewer.cn.ui.login.MainActivity.class );
		} else if (AppSession.getInstance().isArc() )
		{
			p_oIntent = new Intent( p_oActivity, MainActivityForArc.class );
		}

		p_oIntent.putExtra("BACKPAGE", "true");
		p_oIntent.addFlags(67174400);

		p_oActivity.startActivity( p_oIntent );

		startLeftSlideAnimation();
	}

	/**
	 * Runs on a worker thread, so the progress and error calls made here must be safe to call off
	 * the UI thread.
	 */
	private void runAuthentication()
	{
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				showProgressHandler( getString( R.string.remotepc_loading_waiting_message ) );

				if (m_nRequestMode == 1)
				{
					AppSession session = AppSession.getInstance();
					try
					{
						// Mode 1 sends the explorer OTP request; a false return or an RsException
						// shows the error dialog and stops, with no countdown started.
						if (!AgentApi.INSTANCE.sendAgentDetails(
										agentInfo.guid,
										session.userInfo.userId,
										session.userInfo.password,
										"REMOTEEXPLOREROTP",
										session.appProperty.accessToken,
										"0",
										"3",
										AgentHelper.getClientAddress(selfActivity),
										DeviceIdProvider.getDeviceId(),
										null,
										agentInfo.key))
						{
							hideProgressHandler();
							showErrorDialogHandler();

							return;
						}
					}
					catch (RsException auth2)
					{
						// A server error response stores its code and result text in static
						// AgentHelper fields for the error dialog to read.
						if (auth2 instanceof ResponseException) {
							ResponseException exception = (ResponseException) auth2;
							AgentHelper.errorCode = exception.getErrorCode();
							AgentHelper.errorMessage = exception.getResponse().result;
						}

						hideProgressHandler();
						showErrorDialogHandler();
						return;
					}

					// An agreeTimeout of 0 means the agent needs no approval, so the explorer
					// opens at once; any other value starts polling.
					if (AgentHelper.agreeTimeout != 0)
					{
						startCountdown();
					}
					else
					{
						startRemoteExplorerView( selfActivity );
					}
				}
				else
				{
					// Modes 9, 8, 7 and 4 return only the result code. Modes 5, 2 and 12 also
					// return an intent marking OTP with empty credentials.
					if ( m_nRequestMode == 9 ||
							m_nRequestMode == 8 ||
							m_nRequestMode == 7 ||
							m_nRequestMode == 4) {
						setResult(m_nRequestMode);
					} else if (m_nRequestMode == 5 ||
							m_nRequestMode == 2 ||
							m_nRequestMode == 12) {
						Intent intent = new Intent();
						intent.putExtra("isOtp", true);
						intent.putExtra("userId", "");
						intent.putExtra("password", "");
						setResult(m_nRequestMode, intent);
					} else {
						// Any other mode returns without setting a result or finishing.
						return;
					}

					finish();
				}
			}
		});

		t.start();
	}

	/**
	 * Falls back to this activity when the given Context is null, and sets the static
	 * REStandByActivity.activity to this activity before starting it.
	 */
	private void startRemoteExplorerView( Context p_oActivity )
	{
		Context oActivity = this;

		if( p_oActivity != null )
		{
			oActivity = p_oActivity;
		}

		AppLogger.debug( "startRemoteExplorerView : " + m_nRequestMode );
		Intent oIntent = new Intent( oActivity, REStandByActivity.class );
		oIntent.putExtra("groupname", m_strGroupName );
		REStandByActivity.activity = this;
		oActivity.startActivity( oIntent );
	}

	/**
	 * Chooses the mobile or desktop canvas activity by AgentHelper.isMobile, then finishes this
	 * screen.
	 */
	private void startScreenCanvas( Context p_oActivity )
	{
		Intent i = AgentHelper.isMobile()
				? new Intent( p_oActivity, ScreenCanvasMobileActivity.class )
				: new Intent( p_oActivity, ScreenCanvasActivity.class );

		p_oActivity.startActivity(i);

		finish();
	}
}
