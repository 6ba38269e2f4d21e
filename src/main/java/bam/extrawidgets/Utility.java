/*
 * Toggles a recipe's favorite status on the server. With a network it shows a progress dialog and
 * starts ManageFavoriteRecipe with the opposite status; without one it shows a no-network alert.
 */
package bam.extrawidgets;

import android.content.Context;

import bam.asyncTasks.ManageFavoriteRecipe;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.connection.CheckInternetConnection;
import bam.constant_keyStore.Api_keys;
import bam.iterfaces.GetApiResult;

public class Utility {

	public static void executeManageFavoriteRecipeAsync(Context mContext,
			GetApiResult mONGetApiResult, String recipe_id,
			String current_favorite_status) {
		String urlManageFavoriteRecipe = Api_keys.BaseUrl
				+ Api_keys.MANAGE_FAVORITE_RECIPE;
		if (CheckInternetConnection.checkconnection(mContext)) {
			// The dialog is shown before the task starts, and this method does not dismiss it.
			BuildAMenu_AppDelegate.showProgressDialog(mContext,
					mContext.getResources().getString(R.string.app_name),
					mContext.getResources()
							.getString(R.string.ProgressDialogMessage));
			// toggle the current favorite status
			if (current_favorite_status.equalsIgnoreCase("TRUE")) {
				// The comparison ignores case, so "true" or "True" also become "FALSE"; any other
				// value, including "false", becomes "TRUE", and a null status throws.
				new ManageFavoriteRecipe(mContext, mONGetApiResult,
						urlManageFavoriteRecipe, recipe_id, "FALSE").execute();
			} else {
				new ManageFavoriteRecipe(mContext, mONGetApiResult,
						urlManageFavoriteRecipe, recipe_id, "TRUE").execute();
			}
		} else {
			BuildAMenu_AppDelegate.ShowAlert(mContext,
					mContext.getString(R.string.app_name),
					mContext.getString(R.string.noNetworkConnectd), false);
		}
	}
}
