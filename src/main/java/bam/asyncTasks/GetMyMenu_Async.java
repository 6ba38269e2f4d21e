package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the user id and the caller's access token to mUrl; the user's menus come back under
 * "BuildAMenu_getmyMenuResult". Shows and hides its own progress dialog.
 */
public class GetMyMenu_Async extends ApiPost_Async {

	private String mUserid = "";
	private String mAccessToken = "";

	public GetMyMenu_Async(Context mCon, GetApiResult onGetApiResult, String url, String user_id, String access_token) {
		super(mCon, onGetApiResult, url, "BuildAMenu_getmyMenuResult");
		this.mUserid = user_id;
		this.mAccessToken = access_token;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("user_id", mUserid));
		nameValuePairs.add(new BasicNameValuePair("access_token", mAccessToken));
	}
}
