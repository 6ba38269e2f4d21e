package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the store, menu and user ids and the stored access token to mUrl; the menu's categories
 * and recipes come back under "BuildAMenu_getEditMenuResult". Shows and hides its own progress
 * dialog (the caller's handler hides it again, which is harmless).
 */
public class GetEditMenu_Async extends ApiPost_Async {

	private String mStoreId = "";
	private String mMenuId = "";
	private String mUser_id = "";

	public GetEditMenu_Async(Context mCon, GetApiResult onGetApiResult, String url, String storeId,
			String menuId, String user_id) {
		super(mCon, onGetApiResult, url, "BuildAMenu_getEditMenuResult");
		this.mStoreId = storeId;
		this.mMenuId = menuId;
		this.mUser_id = user_id;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("store_id", mStoreId));
		nameValuePairs.add(new BasicNameValuePair("menu_id", mMenuId));
		nameValuePairs.add(new BasicNameValuePair("user_id", mUser_id));
		nameValuePairs.add(new BasicNameValuePair("access_token", getPreference("access_token")));
	}
}
