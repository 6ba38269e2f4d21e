package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the stored access token, the store, category and recipe type ids to mUrl; the recipes
 * come back under "BuildAMenu_getRecipesResult". The caller shows the progress dialog;
 * progress_flag is treated as in Login_Async.
 */
public class GetRecipes_Async extends ApiPost_Async {

	private String mStoreId = "";
	private String mCategoryId = "";
	private String mRecipeTypeId = "";

	public GetRecipes_Async(Context mCon, GetApiResult onGetApiResult, String url, String storeId,
			String categoryId, String recipeTypeId, int progress_flag) {
		super(mCon, onGetApiResult, url, "BuildAMenu_getRecipesResult", progress_flag);
		this.mStoreId = storeId;
		this.mCategoryId = categoryId;
		this.mRecipeTypeId = recipeTypeId;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("access_token", getPreference("access_token")));
		nameValuePairs.add(new BasicNameValuePair("store_id", mStoreId));
		nameValuePairs.add(new BasicNameValuePair("category_id", mCategoryId));
		nameValuePairs.add(new BasicNameValuePair("recipe_type_id", mRecipeTypeId));
	}
}
