package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the menu and user ids and the stored access token to mUrl; the menu's saved calendar comes
 * back under "BuildAMenu_getCalendarResult". Shows and hides its own progress dialog.
 */
public class GetCalendar_Async extends ApiPost_Async {

	private String mMenuId = "";
	private String mUser_id = "";

	public GetCalendar_Async(Context mCon, GetApiResult onGetApiResult, String url, String menuId, String user_id) {
		super(mCon, onGetApiResult, url, "BuildAMenu_getCalendarResult");
		this.mMenuId = menuId;
		this.mUser_id = user_id;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("menu_id", mMenuId));
		nameValuePairs.add(new BasicNameValuePair("user_id", mUser_id));
		nameValuePairs.add(new BasicNameValuePair("access_token", getPreference("access_token")));
	}
}
