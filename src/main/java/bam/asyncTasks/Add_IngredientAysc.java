/*
 * Sends a new ingredient to the server as a form-encoded POST in the background and passes the raw
 * response text to a GetApiResult listener. onPreExecute shows a progress dialog. doInBackground
 * builds the form from the constructor values plus the access token saved in shared preferences.
 * onPostExecute hides the dialog and reports the result under the key
 * "BuildAMenu_addIngredientsResult". On an exception, an empty body or a missing stream, the
 * listener receives null, and exceptions also raise an error alert.
 */
package bam.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.constant_keyStore.Constant_keys;
import bam.constant_keyStore.SharedPreference_Data;
import bam.iterfaces.GetApiResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Add_IngredientAysc extends AsyncTask<String, Void, String> {

	Context mContext;
	private GetApiResult mONGetApiResult;
	private String mUrl = "", mIngredient_name = "",mIngredient_quantity ="",mIngredient_category ="",
			mMenuId ="",mUser_id ="",mStoreId ="";


	public Add_IngredientAysc(Context mCon,
			GetApiResult onGetApiResult, String url, String Ingredient_name, String ingredient_quantity, String ingredient_category,
			String menuId, String user_id, String storeid) {
		mContext = mCon;
		mUrl = url;
		mIngredient_name = Ingredient_name;
		mIngredient_quantity = ingredient_quantity;
		mIngredient_category = ingredient_category;
		mMenuId = menuId;
		mUser_id =user_id;
		mStoreId=storeid;
		mONGetApiResult = onGetApiResult;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the dialog stays up for the whole
		// request.
		BuildAMenu_AppDelegate.showProgressDialog(mContext, mContext.getResources().getString(R.string.app_name),
				mContext.getResources().getString(R.string.ProgressDialogMessage));
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("name", mIngredient_name));
			nameValuePairs.add(new BasicNameValuePair("quantity", mIngredient_quantity));
			nameValuePairs.add(new BasicNameValuePair("category", mIngredient_category));
			nameValuePairs.add(new BasicNameValuePair("menu_id", mMenuId));
			nameValuePairs.add(new BasicNameValuePair("user_id", mUser_id));
			BuildAMenu_AppDelegate.showLog("devlog", "mIngredient_category"+mIngredient_category, 2);
			BuildAMenu_AppDelegate.showLog("devlog", "mIngredient_name"+mIngredient_name, 2);
			// Reads the token from the private "buildamenu" preferences, also assigning the shared
			// static field, and sends an empty token when none is saved.
			SharedPreference_Data.mAppPreferences = mContext.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
			String accessToken = SharedPreference_Data.mAppPreferences.getString("access_token","");
			nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
			HttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read timeout are 30000 ms, so a stalled server fails after
			// about 30 seconds and lands in the catch block.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(mUrl);
			httpPost.setHeader("Authorization", Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			BasicResponseHandler basicResponse = new BasicResponseHandler();
			HttpResponse mHttpResponse = httpClient.execute(httpPost);
			if (mHttpResponse != null) {
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				InputStream inStream = mHttpEntity.getContent();
				if (inStream != null) {
					String s = BuildAMenu_AppDelegate
							.convertStreamToString(inStream);
					// Releases the client's connections once the body has been read into a string.
					httpClient.getConnectionManager().shutdown();
					// An empty body is treated like a failure and falls through to return null.
					if (s != null && s.length() > 0) {
						BuildAMenu_AppDelegate.showLog("devlog", "Add Ingredients result : "+s, 2);
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate
			.hideProgressDialog(mContext);
			// ShowAlert is posted to the main looper because doInBackground runs on a worker
			// thread where UI calls are not allowed.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					BuildAMenu_AppDelegate.ShowAlert(mContext, mContext.getResources().getString(R.string.app_name),
							mContext.getResources().getString(R.string.serverConnectionError),false);
				}
			});

		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		BuildAMenu_AppDelegate
		.hideProgressDialog(mContext);
		// The listener must handle a null result, which signals that no usable response arrived.
		mONGetApiResult.onReciveApiResult("BuildAMenu_addIngredientsResult", result);
	}
}
