package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the meal category id, the store id and the stored access token to mUrl; the category's
 * recipe types come back under "BuildAMenu_getRecipeTypeResult". Shows and hides its own progress
 * dialog.
 */
public class GetRecipeType_Async extends ApiPost_Async {

	private String mCategoryId = "";
	private String mStoreId = "";

	public GetRecipeType_Async(Context mCon, GetApiResult onGetApiResult, String url, String categoryId, String storeId) {
		super(mCon, onGetApiResult, url, "BuildAMenu_getRecipeTypeResult");
		this.mCategoryId = categoryId;
		this.mStoreId = storeId;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("category_id", mCategoryId));
		nameValuePairs.add(new BasicNameValuePair("store_id", mStoreId));
		nameValuePairs.add(new BasicNameValuePair("access_token", getPreference("access_token")));
	}
}
