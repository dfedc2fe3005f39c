/*
 * Keeps login settings in a private preferences file. The constructor loads them into public
 * fields, decrypting the stored ids, password, corp id and phone number with Crypto, and save
 * writes the fields back encrypted. One instance is held statically, and getInstance returns null
 * until init has run. Loading also migrates an older pair of keys: it reads them, deletes them and
 * returns before the newer keys are read.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.GeneralSecurityException;

public class LoginPref {
	private static LoginPref instance = null;
	
	private static final String PREF_NAME = "pref.login";
	
	private static final String KEY_SAVE_USER_INFO = "saveuserinfo";
	private static final String KEY_CORP_ID = "corpid";
	private static final String KEY_CORP_ID_ENC = "corpid_enc";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_PW = "user_pw";
	private static final String KEY_SAVE_PHONE = "savephonenumber";
	private static final String KEY_SAVE_PHONE_OR_ID = "savephonenumberorid";
	private static final String KEY_PHONE_NUMBER = "phone_number";
	
	@Deprecated
	private static final String KEY_LEGACY_USER_ID = "userid";
	@Deprecated
	private static final String KEY_LEGACY_USER_PASSWD = "userpasswd";

	private SharedPreferences prefs;
	private Context context;
	
	public boolean saveUserInfo;
	public String corpId;
	
	public String userId;
	public String userPw;
	
	public boolean savePhoneNumber;
	public boolean savePhoneNumberOrId;
	public String phoneNumber;
	
	private LoginPref(Context context)
	{
	    // Using the application context keeps the static instance from holding on to a caller's
	    // shorter-lived context.
	    this.context = context.getApplicationContext();
	    String company;
        // company serves only as the default for the plaintext corp id key.
        if(AppEnvironment.getInstance() != null) {
            company = AppEnvironment.getInstance().company;
        } else {
            company = "";
        }
	    prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		saveUserInfo = prefs.getBoolean(KEY_SAVE_USER_INFO, true);
        // When phone login is off, both phone flags stay false, so the phone number below is never
        // decrypted.
        if(IntentFactory.isPhoneNumberLoginEnabled(context)) {
            savePhoneNumber = prefs.getBoolean(KEY_SAVE_PHONE, false);
            savePhoneNumberOrId = prefs.getBoolean(KEY_SAVE_PHONE_OR_ID, false);
        }
		
		try {
			Crypto crypto = new Crypto();
			
            // Legacy values are decrypted only when isLegacyEncrypted returns true. The old keys
            // are removed even when they are empty, and the early return leaves corpId and
            // phoneNumber null for this load.
            if (prefs.contains(KEY_LEGACY_USER_ID)) {
                String lid = prefs.getString(KEY_LEGACY_USER_ID, "");
                String lpw = prefs.getString(KEY_LEGACY_USER_PASSWD, "");
                if (!StringUtils.isEmpty(lid) && !StringUtils.isEmpty(lpw)) {
                    if(IntentFactory.isLegacyEncrypted()) {
                        userId = crypto.decrypt(lid);
                        userPw = crypto.decrypt(lpw);
                    } else {
                        userId = lid;
                        userPw = lpw;
                    }
                }
				SharedPreferences.Editor editor = prefs.edit();
                editor.remove(KEY_LEGACY_USER_ID);
                editor.remove(KEY_LEGACY_USER_PASSWD);
                editor.apply();
                return;
			}
            String id = prefs.getString(KEY_USER_ID, "");
            String pw = prefs.getString(KEY_USER_PW, "");

            // The encrypted corp id key wins whenever it exists. An empty value under it leaves
            // corpId null rather than falling back to the plaintext key.
            if (prefs.contains(KEY_CORP_ID_ENC)) {
                String encrypted = prefs.getString(KEY_CORP_ID_ENC, "");
                if (!StringUtils.isEmpty(encrypted)) {
                    corpId = crypto.decrypt(encrypted);
                }
            } else {
                corpId = prefs.getString(KEY_CORP_ID, company);
            }
            if(!StringUtils.isEmpty(id)) {
                userId = crypto.decrypt(id);
            }
            if(!StringUtils.isEmpty(pw)) {
                userPw = crypto.decrypt(pw);
            }
            String phone = prefs.getString(KEY_PHONE_NUMBER, "");
            if(savePhoneNumber && !StringUtils.isEmpty(phone)) {
                phoneNumber = crypto.decrypt(phone);
            }
		} catch (GeneralSecurityException e) {
			AppLogger.logException(e);
		} catch(Exception e) {
			AppLogger.logException(e);
		}
	}
	/**
	 * Each call builds a fresh instance and replaces the previous one.
	 */
	public static LoginPref init(Context context) {
	    instance = new LoginPref(context);
	    return instance;
    }
	
	public static LoginPref getInstance()
	{
	    return instance;
	}
	
	public void save()
	{
		if(prefs != null)
		{
			try {
				Crypto crypto = new Crypto();
				synchronized (prefs) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(KEY_SAVE_USER_INFO, saveUserInfo);
					// The corp id is always written encrypted and the plaintext key is removed, so
					// the next load takes the encrypted branch.
					editor.putString(KEY_CORP_ID_ENC, crypto.encrypt(corpId));
                    editor.remove(KEY_CORP_ID);
					editor.putString(KEY_USER_ID, crypto.encrypt(userId));
					editor.putString(KEY_USER_PW, crypto.encrypt(userPw));
                    if(IntentFactory.isPhoneNumberLoginEnabled(context)) {
                        editor.putBoolean(KEY_SAVE_PHONE, savePhoneNumber);
                        editor.putBoolean(KEY_SAVE_PHONE_OR_ID, savePhoneNumberOrId);
                        editor.putString(KEY_PHONE_NUMBER, crypto.encrypt(phoneNumber));
                    }
					// commit writes synchronously, unlike the apply used during migration.
					editor.commit();
				}
			} catch (GeneralSecurityException e) {
				AppLogger.logException(e);
			} catch(Exception e) {
				AppLogger.logException(e);
			}
		}
		else
            AppLogger.log("LoginPref::reference is not exists..");
	}

}
