/*
 * Sends a recipe's favorite status for the logged-in user to a server URL as a form-encoded POST
 * on a background thread, and returns the raw response text to a GetApiResult callback under
 * "BuildAMenu_ManageFavoriteRecipe_Result". The user id and access token are read from the
 * "buildamenu" shared preferences at run time, while the recipe id and status come from the
 * constructor. No progress dialog is shown here, but a failure hides one and builds a
 * non-cancelable error alert on the main looper. The callback then receives null.
 */
package bam.asyncTasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class ManageFavoriteRecipe extends AsyncTask<String, Void, String> {

	Context mContext;
	private GetApiResult mONGetApiResult;
	private String mUrl = "";
	/**
	 * Sent unchanged as recipe_id; the constructor sets it and nothing changes it afterwards.
	 */
	private String strRecipe_id = "";
	/**
	 * Passed through unchanged as the favorite_status form value; the code does not check or
	 * convert it.
	 */
	private String strIs_favorite = "";
	/**
	 * Left empty until doInBackground reads the saved "uid" preference, which also defaults to an
	 * empty string.
	 */
	private String strUser_id = "";
	private String accessToken = "";

	/**
	 * Takes no user or token; both are looked up from preferences each time the task runs, so they
	 * reflect the login state at execution time.
	 */
	public ManageFavoriteRecipe(Context mCon, GetApiResult onGetApiResult,
			String urlManageFavoriteRecipe, String strRecipe_id,
			String strIs_favorite) {
		this.mContext = mCon;
		this.mUrl = urlManageFavoriteRecipe;
		this.strRecipe_id = strRecipe_id;
		this.strIs_favorite = strIs_favorite;
		this.mONGetApiResult = onGetApiResult;
	}

	/**
	 * Left empty; no dialog is opened before the request starts.
	 */
	protected void onPreExecute() {

	}

	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			// Reassigns the shared static preferences handle before reading the token and user id
			// from it.
			SharedPreference_Data.mAppPreferences = mContext.getSharedPreferences("buildamenu", Context.MODE_PRIVATE);
			accessToken = SharedPreference_Data.mAppPreferences.getString("access_token", "");
			strUser_id = SharedPreference_Data.mAppPreferences.getString("uid", "");

			nameValuePairs.add(new BasicNameValuePair("recipe_id",strRecipe_id));
			nameValuePairs.add(new BasicNameValuePair("user_id", strUser_id));
			// The constructor's favorite value is sent as-is under favorite_status.
			nameValuePairs.add(new BasicNameValuePair("favorite_status",
					strIs_favorite));
			nameValuePairs.add(new BasicNameValuePair("access_token",accessToken));

			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 30000;
			// Both timeouts are 30000 ms, i.e. 30 seconds; exceeding either throws into the catch
			// block.
			HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters,timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(mUrl);
			httpPost.setHeader("Authorization",Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse mHttpResponse = httpClient.execute(httpPost);
			// A value is returned only when the body exists and is non-empty; otherwise control
			// falls to return null without any alert.
			if (mHttpResponse != null) {
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				InputStream inStream = mHttpEntity.getContent();
				if (inStream != null) {
					String s = BuildAMenu_AppDelegate
							.convertStreamToString(inStream);
					// Called after the body has been read, because shutting down the connection
					// manager closes the stream.
					httpClient.getConnectionManager().shutdown();

					if (s != null && s.length() > 0) {
						
						BuildAMenu_AppDelegate.showLog("alex","ManageFavoriteRecipe response: "+s,2);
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
					AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
					// setCancelable(false) stops back presses and outside taps from closing the
					// alert, so only the OK button dismisses it.
					dialog.setCancelable(false);
					dialog.setTitle(mContext.getResources().getString(R.string.app_name));
					dialog.setMessage(mContext.getResources().getString(R.string.serverConnectionError));
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Hides no dialog; the callback gets the response text, or null after an exception or an
		// empty body.
		mONGetApiResult.onReciveApiResult("BuildAMenu_ManageFavoriteRecipe_Result",result);
	}
}
