package bam.asyncTasks;

import android.content.Context;

import bam.iterfaces.GetApiResult;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the ingredient name, the menu and user ids and the stored access token to mUrl, to remove
 * the ingredient from the menu's shopping list; the reply comes back under
 * "BuildAMenu_removeIngredientsResult". Shows and hides its own progress dialog, like
 * Add_IngredientAysc.
 */
public class Remove_IngredientAysc extends ApiPost_Async {

	private String mIngredient_name = "";
	private String mMenuId = "";
	private String mUser_id = "";

	public Remove_IngredientAysc(Context mCon, GetApiResult onGetApiResult, String url, String ingredient_name,
			String menuId, String user_id) {
		super(mCon, onGetApiResult, url, "BuildAMenu_removeIngredientsResult");
		this.mIngredient_name = ingredient_name;
		this.mMenuId = menuId;
		this.mUser_id = user_id;
	}

	@Override
	protected void addFormFields(List<NameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("name", mIngredient_name));
		nameValuePairs.add(new BasicNameValuePair("menu_id", mMenuId));
		nameValuePairs.add(new BasicNameValuePair("user_id", mUser_id));
		nameValuePairs.add(new BasicNameValuePair("access_token", getPreference("access_token")));
	}
}
