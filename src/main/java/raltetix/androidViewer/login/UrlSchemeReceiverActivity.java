/*
 * Handles an app link opened from outside the app, processing the intent's data URI on a
 * background thread and finishing the activity when that thread ends. A "launch" host routes to
 * the main screen without credentials. Any other host carries AES-CBC encrypted JSON in query
 * parameters p1 to p6, under a key derived with PBKDF2. The JSON is decrypted and checked against
 * its timestamp and lifetime, and if it holds an id and a password it is routed with the stored
 * login state cleared. routeToMain inspects the app's first task, then either brings an existing
 * screen forward or starts MainActivity with the credentials as extras.
 */
package raltetix.androidViewer.login;

import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.app.ActivityManager.RecentTaskInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppLogger;
import app.core.SettingsStore;
import app.core.StringUtils;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.about.AboutActivity;
import raltetix.androidViewer.tutorial.TutorialActivity;

public class UrlSchemeReceiverActivity extends RVCommonActivity {
	private String loginId = "";
	private String loginPassword = "";
	private String bizId = "";

	@Override
	protected String getScreenName() {
		return getLocalClassName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.info("RemoteView URLScheme receiver created.");
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// Key derivation and decryption run off the main thread; the thread finishes this activity
		// itself when it is done.
		new UrlSchemeThread(uri).start();
	}

	private class UrlSchemeThread extends Thread {
		private Uri uri;
		
		private byte[] decodeBase64(String s)
		{
			// The values travel inside a URI, so the URL-safe alphabet is mapped back to the
			// standard one before decoding.
			return Base64.decode(toStandardBase64(s), Base64.NO_PADDING);
		}
		
		private String toStandardBase64(String s)
		{
			if (s != null) {
				// Maps '_' to '/' and '-' to '+', so "ab-_" becomes "ab+/". A null input is
				// returned unchanged.
				return s.replace('_', '/').replace('-', '+');
			}
			return s;
		}

		private void showToast(final String message) {
			// run() executes on the worker thread, which has no looper, so the toast is posted to
			// the main looper instead.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
				}
			});
		}

		public UrlSchemeThread(Uri uri) {
			this.uri = uri;
		}
		
		@Override
		public void run() {
			try {
				if (uri != null) {
					if ("launch".equals(uri.getHost())) {
						AppLogger.info("URLScheme received: " + uri.toString());
						routeLogin(UrlSchemeReceiverActivity.this, null, null, null, false);
					}
					else
					{
						// Missing or non-numeric p1, p3 and p4 become 0. p3 is passed to
						// PBEKeySpec as the key length in bits and p4 as the iteration count,
						// while p2, p5 and p6 are decoded as base64.
						int type = StringUtils.parseInt(uri.getQueryParameter("p1"), 0);
						String salt = uri.getQueryParameter("p2");
						int keyLength = StringUtils.parseInt(uri.getQueryParameter("p3"), 0);
						int iteration = StringUtils.parseInt(uri.getQueryParameter("p4"), 0);
						String ivParameter = uri.getQueryParameter("p5");
						String encryptedData = uri.getQueryParameter("p6");
						AppLogger.info("[moconavi] type = " + type);
						AppLogger.info("[moconavi] salt length = " + (salt == null ? 0 : salt.length()));
						AppLogger.info("[moconavi] keylen = " + keyLength + ", iteration = " + iteration);
						AppLogger.info("[moconavi] iv length = " + (ivParameter == null ? 0 : ivParameter.length()));
						AppLogger.info("[moconavi] data length = " + (encryptedData == null ? 0 : encryptedData.length()));
						
						String password = null;
						if (type == 1) {
							// The password is sent in front of the data, separated by ':'
							if (encryptedData == null) {
								throw new IllegalArgumentException("No data");
							}
							// The password part is split[0] and the data part is split[1];
							// anything after a second ':' is dropped.
							String[] split = encryptedData.split(":");
							if (split.length < 2) {
								throw new IllegalArgumentException("Invalid data format");
							}
							encryptedData = split[1];
							password = new String(decodeBase64(split[0]), "US-ASCII");
						}
						else if (type == 2) {
							// Fixed password
							password = "samplepassword";
						}
						else {
							// Any other type, including a missing p1 parsed as 0, ends up in the
							// IllegalArgumentException catch below and is only logged.
							throw new IllegalArgumentException("Cannot process type : " + type);
						}

						byte[] saltBytes = decodeBase64(salt);
						
						SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
						// PBEKeySpec rejects a zero iteration count or key length with
						// IllegalArgumentException. The key length is in bits, so p3 = 128 yields
						// 16 bytes, which gives AES-128; a length AES does not accept fails at
						// cipher.init.
						KeySpec spec = new PBEKeySpec(password.toCharArray(), saltBytes, iteration, keyLength);
						Key passwordKey = factory.generateSecret(spec);
						
						SecretKeySpec key = new SecretKeySpec(passwordKey.getEncoded(), "AES");

						byte[] iv = decodeBase64(ivParameter);
						Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
						// For AES-CBC the decoded IV must be 16 bytes, or init throws
						// InvalidAlgorithmParameterException.
						cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
						
						byte[] encrypted = decodeBase64(encryptedData);
						// doFinal removes the PKCS5 padding; a wrong password or salt usually
						// surfaces here as BadPaddingException.
						byte[] decrypted = cipher.doFinal(encrypted);
						
						String data = new String(decrypted, "US-ASCII");
						AppLogger.debug("Data length = " + data.length());
						
						// optString returns "" for absent keys, so a missing id or pwd falls
						// through to the "No user ID" or "No password" toast rather than throwing.
						JSONObject jsonData = new JSONObject(data);
						String loginId = jsonData.optString("id");
						String loginPassword = jsonData.optString("pwd");
						String companyId = jsonData.optString("companyid");
						AppLogger.info("Encrypted ID = " + loginId);
						AppLogger.info("company ID = " + companyId);
						AppLogger.debug("password = " + (StringUtils.isEmpty(loginPassword) ? "" : "****"));
						if (StringUtils.isEmpty(companyId)) {
							companyId = "";
						}
						jsonData.optString("callbackurl");

						long timestamp = StringUtils.parseLong(jsonData.optString("timestamp"), 0);
						long lifetime = StringUtils.parseLong(jsonData.optString("lifetime"), 0);
						// Timestamp and lifetime are in seconds since the epoch, and abs() allows
						// skew in both directions. With timestamp 1000, lifetime 300 and now 1400,
						// the difference 400 exceeds 300, so the data counts as expired. Missing
						// values parse to 0, and such data then counts as expired.
						long currentTime = System.currentTimeMillis() / 1000;
						long timeDiff = currentTime - timestamp;
						AppLogger.debug("timestamp = " + timestamp + ", lifetime = " + lifetime);
						AppLogger.debug("local diff = " + timeDiff);
						if (Math.abs(timeDiff) > lifetime) {
							showToast("Expired data");
						}
						else if (!StringUtils.isEmpty(loginId)) {
							if (!StringUtils.isEmpty(loginPassword)) {
								// clearLogin is true so that, on the branches that build the main
								// intent, the stored logged-in flag is reset before the new
								// credentials are delivered.
								routeLogin(UrlSchemeReceiverActivity.this, companyId, loginId, loginPassword, true);
							}
							else {
								AppLogger.warn("No password data");
								showToast("No password");
							}
						}
						else {
							AppLogger.warn("No userid data");
							showToast("No user ID");
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				// Every listed exception is only logged; the user sees no message, and execution
				// continues to finish() below.
				AppLogger.error(e);
			} catch (IllegalArgumentException e) {
				AppLogger.error(e);
			} catch (NoSuchAlgorithmException e) {
				AppLogger.error(e);
			} catch (InvalidKeySpecException e) {
				AppLogger.error(e);
			} catch (NoSuchPaddingException e) {
				AppLogger.error(e);
			} catch (InvalidKeyException e) {
				AppLogger.error(e);
			} catch (InvalidAlgorithmParameterException e) {
				AppLogger.error(e);
			} catch (IllegalBlockSizeException e) {
				AppLogger.error(e);
			} catch (BadPaddingException e) {
				AppLogger.error(e);
			} catch (JSONException e) {
				AppLogger.error(e);
			}
			// Reached after normal handling or any caught exception, so this activity closes
			// itself in both cases.
			finish();
		}
	}


	/**
	 * Static entry point that the inner thread class uses to reach the instance method
	 * routeToMain.
	 */
	static void routeLogin(UrlSchemeReceiverActivity activity, String bizId, String loginId, String loginPassword, boolean clearLogin) {
		activity.routeToMain(bizId, loginId, loginPassword, clearLogin);
	}
	
	/**
	 * Only non-empty values are added, so MainActivity finds an extra absent rather than empty.
	 * CLEAR_TOP closes whatever sits above an existing MainActivity in the task.
	 */
	private Intent buildMainIntent(String bizId, String loginId, String loginPassword) {
		Intent intent = new Intent(this, MainActivity.class);
		if (!StringUtils.isEmpty(loginId)) {
			intent.putExtra("extra_login_id", loginId);
		}
		if (!StringUtils.isEmpty(loginPassword)) {
			intent.putExtra("extra_login_pass", loginPassword);
		}
		if (!StringUtils.isEmpty(bizId)) {
			intent.putExtra("extra_login_bizid", bizId);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		return intent;
	}

	// Reads the login parameters of the scheme URI into the fields.
	private boolean parseSchemeUri(Uri uri) {
		if (uri != null) {
			if ("launch".equals(uri.getHost())) {
				loginId = null;
				loginPassword = null;
				bizId = null;
			}
			else {
				loginId = uri.getQueryParameter("id");
				loginPassword = uri.getQueryParameter("pw");
				bizId = uri.getQueryParameter("bizId");
				// After a non-launch URI the fields are never null, because missing parameters
				// become ""; only the launch branch leaves them null.
				if (StringUtils.isEmpty(loginId)) {
					loginId = "";
				}
				if (StringUtils.isEmpty(loginPassword)) {
					loginPassword = "";
				}
				if (StringUtils.isEmpty(bizId)) {
					bizId = "";
				}
			}
			AppLogger.debug("URL Scheme : " + loginId + " / " + (StringUtils.isEmpty(loginPassword) ? "" : "****") + " / " + bizId);
			AppLogger.info("URLScheme login id = " + loginId + "(" + bizId + ")");
			return true;
		}
		AppLogger.info("No scheme data");
		return false;
	}
	
	private void clearLoginState() {
		SettingsStore settings = SettingsStore.getInstance(this);
		// Marks the shared settings as logged out, so MainActivity starts without a prior session.
		settings.setLoggedIn(false);
	}
	
	private void routeToMain(String bizId, String loginId, String loginPassword, boolean clearLogin) {
		Intent intent = null;
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the first task of this app is examined; isRunning stays false and a fresh
		// MainActivity is started only when the list is empty.
		List<AppTask> appTaskList = activityManager.getAppTasks();
		if(appTaskList.size() > 0) {
		      AppTask appTask = appTaskList.get(0);
		       RecentTaskInfo appTaskInfo = appTask.getTaskInfo();
		       if(appTaskInfo.topActivity!=null) 
		       {
		          String topActivity = appTaskInfo.topActivity.getClassName();
		          AppLogger.info("RV App is running: " + topActivity);
		          isRunning = true;
		          // About on top: if already logged in, intent stays null, nothing is started and
		          // the URI credentials are dropped. Otherwise MainActivity is started without
		          // clearing the login state.
		          if (topActivity.equals(AboutActivity.class.getName())) {
		          	  SettingsStore settings = SettingsStore.getInstance(this);
		          	  if (settings.isLoggedIn) {
		          		  AppLogger.info("Logged in");
		          	  }
		          	  else {
		          		  AppLogger.info("Not logged in");
		          		  intent = buildMainIntent(bizId, loginId, loginPassword);
		          	  }
		          }
		          else if (topActivity.equals(TutorialActivity.class.getName())) {
		        	 if (clearLogin) {
		        		 clearLoginState();
		        	 }
	            	intent = buildMainIntent(bizId, loginId, loginPassword);
		          }
		          else if (topActivity.equals(UrlSchemeReceiverActivity.class.getName())) {
		        	  // When this receiver sits on top of other activities, their task is brought
		        	  // forward and nothing new is started. When the receiver is alone
		        	  // (numActivities == 1), MainActivity is started.
		        	  if (appTaskInfo.numActivities != 1) {
		        		  appTask.moveToFront();
		        		  finish();
		        	  }
		        	  else {
		        		  if (clearLogin) {
			        		 clearLoginState();
			        	  }
		            	  intent = buildMainIntent(bizId, loginId, loginPassword);
		        	  }
		          }
		          else {
			          // Any other top screen is just brought forward; intent stays null, so the
			          // credentials are not delivered.
			          appTask.moveToFront();
		          }
		       }
		       else {
		    	   // A task with no top activity is still counted as running, which keeps the
		    	   // not-running branch below from starting MainActivity a second time.
		    	   AppLogger.info("RV task exists but no activity");
		    	   isRunning = true;
	        	   if (clearLogin) {
		        		 clearLoginState();
		          }
	        	   intent = buildMainIntent(bizId, loginId, loginPassword);
		       }
		}
		
		if (!isRunning) {
			AppLogger.info("RV App is not running");
        	if (clearLogin) {
        		 clearLoginState();
        	}
        	intent = buildMainIntent(bizId, loginId, loginPassword);
		}
		// Null on the branches that only move a task forward or keep an existing login, so no
		// activity is started there.
		if (intent != null) {
       	 startActivity(intent);
        }
	}
}
