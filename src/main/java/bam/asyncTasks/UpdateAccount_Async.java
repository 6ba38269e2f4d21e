package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the stored user id, the new user name, the current and new passwords, the e-mail and the
 * caller's access token to mUrl; the reply comes back under "BuildAMenu_updateAccountResult".
 * Shows and hides its own progress dialog. On a "true" status the new name, e-mail and password
 * are stored, so later silent re-logins send them.
 */
public class UpdateAccount_Async extends ApiPost_Async {

	private String mUsername = "";
	private String mCurrentPassword = "";
	private String mNewPassword = "";
	private String mEmail = "";
	private String mAccessToken = "";

	public UpdateAccount_Async(Context mCon, GetApiResult onGetApiResult, String url, String user_name,
			String current_password, String new_password, String email, String access_token) {
		super(mCon, onGetApiResult, url, "BuildAMenu_updateAccountResult");
		this.mUsername = user_name;
		this.mCurrentPassword = current_password;
		this.mNewPassword = new_password;
		this.mEmail = email;
		this.mAccessToken = access_token;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("user_id", getPreference("uid")));
		nameValuePairs.add(new BasicNameValuePair("username", mUsername));
		nameValuePairs.add(new BasicNameValuePair("current_password", mCurrentPassword));
		nameValuePairs.add(new BasicNameValuePair("new_password", mNewPassword));
		nameValuePairs.add(new BasicNameValuePair("email", mEmail));
		nameValuePairs.add(new BasicNameValuePair("access_token", mAccessToken));
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			try {
				if (new JSONObject(result).getString("status").equalsIgnoreCase("true")) {
					mContext.getSharedPreferences("buildamenu", Context.MODE_PRIVATE).edit()
							.putString("uname", mUsername).putString("umail", mEmail)
							.putString("pass_word", mNewPassword).commit();
				}
			} catch (JSONException e) {
				// Not JSON: MyAccount_Fragment reports it; nothing is stored.
			}
		}
		super.onPostExecute(result);
	}
}
