/*
 * Fetches the store list by POSTing only the saved access token to a server URL on a background
 * thread, and returns the raw response text to a GetApiResult callback under
 * "BuildAMenu_getStoreResult". onPreExecute shows a progress dialog, doInBackground sends the
 * request with 30-second timeouts, and onPostExecute hides the dialog and calls back. A failure
 * hides the dialog, posts a connection-error alert to the main thread and yields a null result.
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

public class GetStores_Async extends AsyncTask<String, Void, String> {

	Context mContext;
	private GetApiResult mONGetApiResult;
	private String mUrl = "";
	
	/**
	 * Keeps only the context, callback and URL; the request parameters come from neither the
	 * constructor nor execute's arguments.
	 */
	public GetStores_Async(Context mCon, GetApiResult onGetApiResult, String url) {
		this.mContext = mCon;
		this.mUrl = url;
		this.mONGetApiResult = onGetApiResult;
	}

	protected void onPreExecute() {

		BuildAMenu_AppDelegate.showProgressDialog(mContext, mContext.getResources().getString(R.string.app_name),mContext.getResources().getString(R.string.ProgressDialogMessage));
	}

	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			// The token is read fresh from the "buildamenu" preferences on each run, so a login
			// saved after construction is still picked up.
			SharedPreference_Data.mAppPreferences = mContext.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
			String accessToken = SharedPreference_Data.mAppPreferences.getString("access_token", "");
			// The body holds this single pair; if no token was saved, the server receives
			// access_token with an empty value.
			nameValuePairs
					.add(new BasicNameValuePair("access_token", accessToken));
			
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 30000;
			// 30000 ms gives 30 seconds each for connecting and for waiting on data before an
			// exception is thrown.
			HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters,timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(mUrl);
			// The Authorization header comes from a no-argument call, so it does not depend on the
			// stored token.
			httpPost.setHeader("Authorization",Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse mHttpResponse = httpClient.execute(httpPost);
			// Only a non-null stream with a non-empty body returns a value; every other path ends
			// at the final return null.
			if (mHttpResponse != null) {
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				InputStream inStream = mHttpEntity.getContent();
				if (inStream != null) {
					String s = BuildAMenu_AppDelegate
							.convertStreamToString(inStream);
					// Called after convertStreamToString has consumed the stream, because shutting
					// down earlier would close the connection under it.
					httpClient.getConnectionManager().shutdown();
					if (s != null && s.length() > 0) {
						
						BuildAMenu_AppDelegate.showLog("alex","get store Result : "+s, 2);
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			BuildAMenu_AppDelegate.hideProgressDialog(mContext);
			// The alert is posted to the main looper because this catch block runs on the
			// background thread.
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
		return null;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the UI thread whether the request succeeded or not, so the dialog is hidden on
		// every path before the callback gets the string or null.
		BuildAMenu_AppDelegate.hideProgressDialog(mContext);
		mONGetApiResult.onReciveApiResult("BuildAMenu_getStoreResult", result);
	}
}
