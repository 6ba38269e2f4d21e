/*
 * Posts a shopping-list request for one user, store and menu to a server URL on a background
 * thread, and returns the raw response text to a caller-supplied GetApiResult. onPreExecute shows
 * a progress dialog on the UI thread, doInBackground sends a form-encoded HTTP POST, and
 * onPostExecute hides the dialog and passes the result on under the key
 * "BuildAMenu_getShoppingListResult". On any exception the dialog is hidden and a connection-error
 * alert is posted to the main looper. The callback still fires afterwards, with null.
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

public class GetShoppingList_Async extends AsyncTask<String, Void, String> {

	Context mContext;
	private GetApiResult mONGetApiResult;
	private String mUrl = "";
	private String mUserid = "";
	private String mStoreId = "";
	private String mMenuId = "";
	private String mAccessToken = "";
	/**
	 * Overwritten from shared preferences on each run; the token given to the constructor is kept
	 * separately in mAccessToken.
	 */
	private String accessToken ;
	/**
	 * Only stores the arguments; nothing is sent until the task is executed, and doInBackground
	 * ignores the params passed to execute.
	 */
	public GetShoppingList_Async(Context mCon,GetApiResult onGetApiResult, String url,String u_id, String store_id, String menu_id, String access_token) {
		this.mContext = mCon;
		this.mUrl = url;
		this.mUserid = u_id;
		this.mStoreId = store_id;
		this.mMenuId = menu_id;
		this.mAccessToken = access_token;
		this.mONGetApiResult = onGetApiResult;
	}

	protected void onPreExecute() {
		
		// Runs on the UI thread before doInBackground, so the dialog stays up for the whole
		// request until onPostExecute or the catch block hides it.
		BuildAMenu_AppDelegate.showProgressDialog(mContext, mContext.getResources().getString(R.string.app_name),mContext.getResources().getString(R.string.ProgressDialogMessage));
	}

	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			// Reassigns the shared static preferences handle, then reads the saved token; a
			// missing key gives an empty string, not null.
			SharedPreference_Data.mAppPreferences = mContext.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
			accessToken = SharedPreference_Data.mAppPreferences.getString("access_token", "");
			
			// Both tokens are sent under the same access_token key, the stored one first and the
			// constructor's one last.
			nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
			nameValuePairs.add(new BasicNameValuePair("user_id", mUserid));
			nameValuePairs.add(new BasicNameValuePair("store_id", mStoreId));
			nameValuePairs.add(new BasicNameValuePair("menu_id", mMenuId));
			nameValuePairs.add(new BasicNameValuePair("access_token", mAccessToken));
			
			BuildAMenu_AppDelegate.showLog("alex","Menuid= : "+mMenuId, 2);
			BuildAMenu_AppDelegate.showLog("alex","store_id : "+mStoreId, 2);
			BuildAMenu_AppDelegate.showLog("alex","mUserid: "+mUserid, 2);

			HttpParams httpParameters = new BasicHttpParams();
			// The connect and read timeouts are both 30000 ms, i.e. 30 seconds; exceeding either
			// throws and lands in the catch block.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters,
					timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(mUrl);
			// getB64Auth takes no arguments, so this header is the same on every request, unlike
			// the per-user values in the body.
			httpPost.setHeader("Authorization",
					Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse mHttpResponse = httpClient.execute(httpPost);
			// Only a non-empty body is returned; a null stream or an empty string falls through to
			// return null, with no alert shown.
			if (mHttpResponse != null) {
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				InputStream inStream = mHttpEntity.getContent();
				if (inStream != null) {
					String s = BuildAMenu_AppDelegate
							.convertStreamToString(inStream);
					// Shut down only after the body has been read fully, since closing the
					// connection manager first would cut off the stream.
					httpClient.getConnectionManager().shutdown();
					if (s != null && s.length() > 0) {
						
						BuildAMenu_AppDelegate.showLog("alex","getShopping LIst Result : "+s, 2);
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(mContext);
			// Dialogs must be created on the UI thread, so the alert is posted to the main looper
			// rather than shown from this background thread.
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
		// Reached after an exception or when the body is missing or empty; onPostExecute still
		// hands this null to the callback.
		return null;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Hides the dialog on every outcome before the callback runs, and the callback must handle
		// a null result.
		BuildAMenu_AppDelegate.hideProgressDialog(mContext);
		mONGetApiResult.onReciveApiResult("BuildAMenu_getShoppingListResult", result);
	}
}
