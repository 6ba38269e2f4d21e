package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the store id, the recipe id and the stored access token to mUrl; the recipe with its
 * ingredients comes back under "BuildAMenu_getIngredientsResult". Shows and hides its own
 * progress dialog.
 */
public class Show_IngredientAysc extends ApiPost_Async {

	private String mStoreId = "";
	private String mRecipeId = "";

	public Show_IngredientAysc(Context mCon, GetApiResult onGetApiResult, String url, String storeId, String recipeId) {
		super(mCon, onGetApiResult, url, "BuildAMenu_getIngredientsResult");
		this.mStoreId = storeId;
		this.mRecipeId = recipeId;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("store_id", mStoreId));
		nameValuePairs.add(new BasicNameValuePair("recipe_id", mRecipeId));
		nameValuePairs.add(new BasicNameValuePair("access_token", getPreference("access_token")));
	}
}
