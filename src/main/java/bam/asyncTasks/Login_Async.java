/*
 * Sends a username and password as a form-encoded POST to a login URL on a background thread, and
 * returns the raw response text to a GetApiResult callback under "BuildAMenu_loginResult". Unlike
 * tasks that read the saved token, it uses no shared preferences. It shows no progress dialog of
 * its own, and on success onPostExecute leaves any open dialog untouched. On failure, the
 * progress_flag given to the constructor decides whether a dialog is hidden at once on the
 * background thread, before a posted runnable hides it and shows a connection-error alert.
 */
package bam.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.constant_keyStore.Constant_keys;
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

public class Login_Async extends AsyncTask<String, Void, String> {

	private Context mContext;
	private GetApiResult mONGetApiResult;
	/**
	 * Only the value 0 is tested, in the catch block, where it triggers an immediate
	 * hideProgressDialog call.
	 */
	int hideProgress;
	private String mUsername = "";
	private String mPassword = "";
	private String mUrl = "";

	/**
	 * Stores the credentials and flag only; the request is sent when the task is executed, and
	 * execute's arguments are ignored.
	 */
	public Login_Async(Context mCon,GetApiResult onGetApiResult, String url, String uname, String password,
			int progress_flag) {
		this.mContext = mCon;
		this.mUsername = uname;
		this.mPassword = password;
		this.mUrl = url;
		this.mONGetApiResult = onGetApiResult;
		this.hideProgress = progress_flag;
	}

	/**
	 * Left empty, so no dialog is shown here; any dialog open while logging in was opened before
	 * this task ran.
	 */
	protected void onPreExecute() {
	}

	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			// The username is sent under the key useridentifier and the password under password,
			// both as plain form fields.
			nameValuePairs.add(new BasicNameValuePair("useridentifier",
					mUsername));
			nameValuePairs.add(new BasicNameValuePair("password", mPassword));
			
			BuildAMenu_AppDelegate.showLog("alex","username"+mUsername, 2);

			HttpParams httpParameters = new BasicHttpParams();
			// Both timeouts are 30000 ms, i.e. 30 seconds, for connecting and for reading; either
			// one expiring throws into the catch block.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters,
					timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(mUrl);
			httpPost.setHeader("Authorization",
					Constant_keys.getB64Auth());
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse mHttpResponse = httpClient.execute(httpPost);
			// Only a non-null stream with a non-empty body is returned; a missing or empty body
			// leads to return null with no alert.
			if (mHttpResponse != null) {
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				InputStream inStream = mHttpEntity.getContent();
				if (inStream != null) {
					String s = BuildAMenu_AppDelegate
							.convertStreamToString(inStream);
					// Called after the body is read into a string, since shutting down earlier
					// would close the stream being read.
					httpClient.getConnectionManager().shutdown();
					if (s != null && s.length() > 0) {
						
						BuildAMenu_AppDelegate.showLog("alex","login Result : "+s, 2);
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// With progress_flag 0 the dialog is hidden here at once; any other value leaves it to
			// the posted runnable below.
			if (hideProgress == 0) {
				BuildAMenu_AppDelegate.hideProgressDialog(mContext);
			}
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				public void run() {
					// Runs on the main thread and hides the dialog whatever the flag was, then
					// shows the alert.
					BuildAMenu_AppDelegate.hideProgressDialog(mContext);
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
		// No dialog is hidden on this path, and the callback receives null after a failure or an
		// empty response.
		mONGetApiResult.onReciveApiResult("BuildAMenu_loginResult", result);
	}
}
