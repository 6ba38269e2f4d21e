package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the store id and the stored access token to mUrl; the store's meal categories come back
 * under "BuildAMenu_getmealCategoryResult". Shows and hides its own progress dialog.
 */
public class GetMealCategory_Async extends ApiPost_Async {

	private String mStoreId = "";

	public GetMealCategory_Async(Context mCon, GetApiResult onGetApiResult, String url, String storeId) {
		super(mCon, onGetApiResult, url, "BuildAMenu_getmealCategoryResult");
		this.mStoreId = storeId;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("store_id", mStoreId));
		nameValuePairs.add(new BasicNameValuePair("access_token", getPreference("access_token")));
	}
}
