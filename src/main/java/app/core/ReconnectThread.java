/*
 * Runs a reconnect loop on its own thread. It counts down ten seconds, then saves user settings,
 * requests a remote session and starts remote view, reporting each stage to the ReconnectListener.
 * A failed request restarts the countdown; success or interrupt() ends the loop, and onFinished is
 * always reported last.
 */
package app.core;

import android.content.Context;

import com.raltetix.data.AppProperty;
import com.raltetix.remoteview.service.RemoteViewService;

import decorder.model.AgentInfo;

public class ReconnectThread extends Thread {
	private boolean running = true;
	private Context context;
	private RemoteViewService remoteService;
	private AgentInfo agentInfo = null;
	private String deviceId = null;
	private boolean allowInput = false;

	private ReconnectListener listener;

	public ReconnectThread(@NonNull Context context, @NonNull RemoteViewService remoteService, @NonNull AgentInfo agentInfo, @NonNull String deviceId, boolean allowInput, @NonNull ReconnectListener listener) {
		this.context = context;
		this.remoteService = remoteService;
		this.agentInfo = agentInfo;
		this.deviceId = deviceId;
		this.allowInput = allowInput;
		this.listener = listener;
	}

	@Override
	public void interrupt() {
		running = false;
		super.interrupt();
	}

	@Override
	public void run() {
		listener.onStart();

		try {
			Thread.sleep(500);
			// count drops by one each second. At 0 a reconnect attempt runs, and any failure
			// resets count to 10.
			int count = 10;
			while(running) {
				if(count == 0) {
					AppLogger.info("Start reconnect...");
					listener.onReconnecting();

					RsNetApi api = RsNetApi.INSTANCE;
					//1. 사용자 설정 저장
					api.saveUserSetting(deviceId, AppState.getInstance().getStatistics().status);

					//2. 원격연결준비
					AppLogger.debug("Determine logkey...");
					final AppSession session = AppSession.current();
					AppProperty property = session.appProperty;

					boolean ret = false;
					// Example: an OTP agent gives REMOTECONTROLOTP; any other agent gives
					// REMOTECONTROL.
					String sessionType = "REMOTECONTROL"+ (agentInfo.isOtp() ? "OTP" : "");

					try {
						ret = api.requestRemote(deviceId, session.userInfo.userId, session.userInfo.userKey, sessionType, property.getClientId(), property.getClientVersion(), "3", AgentHelper.sessionHost, AgentHelper.sessionPort, null, agentInfo.connectionKey);
						if(ret) {
							//3. 원격시작
							AppLogger.debug("Start remote....");
							// The flag is reset first, so the wait below ends only once remote
							// start is signalled again through AgentHelper.remoteStarted.
							AgentHelper.remoteStarted = false;
							this.remoteService.startRemote(new RemoteStartOptions(! IntentFactory.isEnabled(), !allowInput, false));
							// Polls every 500 ms with no timeout, so only the flag or an interrupt
							// ends this wait.
							while (!AgentHelper.remoteStarted) {
								Thread.sleep(500);
							}
							listener.onReconnected();
							running = false;
							break;
						} else {
							//알수없는 이유로 실패
							listener.onReconnectFailed(AgentHelper.getErrorMessage(context));
							//카운트다운 다시 시작
							count = 10;
						}
					} catch(RsException e) {
						// Response errors store their code and result in AgentHelper before the
						// failure message is built.
						if(e instanceof ResponseException) {
							AgentHelper.lastErrorCode = ((ResponseException) e).getErrorCode();
							AgentHelper.lastErrorResult = ((ResponseException) e).getResponse().result;
						}

						listener.onReconnectFailed(AgentHelper.getErrorMessage(context));
						//카운트다운 다시 시작
						count = 10;
					}
				} else {
					// prepareReconnect runs at the start of every countdown, including each one
					// after a failed attempt.
					if(count == 10) {
						remoteService.prepareReconnect();
					}
					listener.onCountdown(count);

					Thread.sleep(1000);
					count--;
				}
			}

		} catch (InterruptedException e) {
			// An interrupt during any sleep lands here and leaves the loop early; onFinished still
			// follows.
			AppLogger.error(e);
		}

		//종료.
		this.listener.onFinished();
	}
}
