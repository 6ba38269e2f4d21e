/*
 * Requests recipe details for one user, store and menu from a server URL on a background thread,
 * and passes the raw response text to a GetApiResult callback under
 * "BuildAMenu_getViewRecipesResult". A progress dialog shown in onPreExecute covers the HTTP POST
 * in doInBackground and is hidden in onPostExecute. Any exception hides the dialog, posts a
 * server-connection alert to the main looper and leaves the result null. The callback is still
 * invoked in that case.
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GetViewRecipes_Async extends AsyncTask<String, Void, String> {

	Context mContext;
	private GetApiResult mONGetApiResult;
	private String mUrl = "";
	private String mUserid = "";
	private String mStoreId = "";
	/**
	 * Filled from shared preferences in doInBackground on every run, while mAccessToken holds the
	 * value passed to the constructor.
	 */
	private String accessToken;
	private String mMenuId = "";
	private String mAccessToken= "";
	
	/**
	 * Stores the arguments only; the network call happens when the task is executed, and the
	 * varargs given to execute are unused.
	 */
	public GetViewRecipes_Async(Context mCon,GetApiResult onGetApiResult ,String url, String u_id, String store_id, String menu_id, String access_token) {
		this.mContext = mCon;
		this.mUrl = url;
		this.mUserid = u_id;
		this.mStoreId = store_id;
		this.mONGetApiResult=onGetApiResult;
		this.mMenuId = menu_id;
		this.mAccessToken = access_token;		
	}

	protected void onPreExecute() {
		// Runs on the UI thread before the background work starts, so the dialog is visible for
		// the full request.
		BuildAMenu_AppDelegate.showProgressDialog(mContext, mContext.getResources().getString(R.string.app_name),mContext.getResources().getString(R.string.ProgressDialogMessage));
	}

	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// Replaces the shared static preferences reference, then reads the saved token; an
			// absent key yields an empty string.
			SharedPreference_Data.mAppPreferences = mContext.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
			accessToken = SharedPreference_Data.mAppPreferences.getString("access_token", "");
			
			// The form body sends access_token twice, the stored token first and the constructor's
			// token last, around user_id, store_id and menu_id.
			nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
			nameValuePairs.add(new BasicNameValuePair("user_id", mUserid));
			nameValuePairs.add(new BasicNameValuePair("store_id", mStoreId));
			nameValuePairs.add(new BasicNameValuePair("menu_id", mMenuId));
			nameValuePairs.add(new BasicNameValuePair("access_token", mAccessToken));
			BuildAMenu_AppDelegate.showLog("alex","Menuid= : "+mMenuId, 2);
			BuildAMenu_AppDelegate.showLog("alex","store_id : "+mStoreId, 2);
			BuildAMenu_AppDelegate.showLog("alex","mUserid: "+mUserid, 2);
			
			
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 30000;
			// Connect and read timeouts are each 30000 ms, i.e. 30 seconds; a timeout throws and
			// is handled by the catch block.
			HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters,timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(mUrl);
			// The Authorization header comes from a no-argument call and is identical for every
			// user.
			httpPost.setHeader("Authorization",Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse mHttpResponse = httpClient.execute(httpPost);
			// A result is returned only when the response has a non-null stream and a non-empty
			// body; otherwise control reaches return null without an alert.
			if (mHttpResponse != null) {
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				InputStream inStream = mHttpEntity.getContent();
				if (inStream != null) {
					String s = BuildAMenu_AppDelegate
							.convertStreamToString(inStream);
					// The body is converted to a string first, because shutting down the
					// connection manager closes the underlying stream.
					httpClient.getConnectionManager().shutdown();
					if (s != null && s.length() > 0) {
						BuildAMenu_AppDelegate.showLog("alex","get View RecipesINfo Result : "+s, 2);
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(mContext);
			// The catch block runs off the UI thread, so the alert is handed to the main looper to
			// be shown there.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					BuildAMenu_AppDelegate
							.ShowAlert(
									mContext,
									mContext.getResources().getString(
											R.string.app_name),
									mContext.getResources().getString(
											R.string.serverConnectionError),
									false);
				}
			});
		}
		// Reached after an exception or an empty or missing body; onPostExecute passes this null
		// straight to the callback.
		return null;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Hides the dialog on every outcome, then delivers the string or null; the key lets a
		// shared GetApiResult tell this response apart from the others.
		BuildAMenu_AppDelegate.hideProgressDialog(mContext);
		mONGetApiResult.onReciveApiResult("BuildAMenu_getViewRecipesResult", result);
	}

}
