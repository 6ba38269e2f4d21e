/*
 * Asks the server to start a password reset for one user email, posting it from a background task
 * as the single form field "user_email". A progress dialog is shown before the request and hidden
 * afterwards. The response text goes to the GetApiResult listener under
 * "BuildAMenu_ForgotPasswordResult"; it is null when the call fails or returns an empty body.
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
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ForgotPassword_Async extends AsyncTask<String, Void, String> {

	private Context mContext ;
	private GetApiResult mONGetApiResult ;
	private String mUsername ="",mPassword = "", mUrl="",mAccessToken ="";

	public ForgotPassword_Async(Context mCon,
			GetApiResult onGetApiResult, String url, String uname) {
		mContext = mCon ;
		// The username passed in is what gets sent as the email value.
		mUsername = uname ;
		mUrl = url ;
		mONGetApiResult = onGetApiResult ;

	}
	@Override
	protected void onPreExecute() {
		BuildAMenu_AppDelegate
		.showProgressDialog(mContext, mContext.getResources().getString(R.string.app_name),
				mContext.getResources().getString(R.string.ProgressDialogMessage));
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			nameValuePairs.add(new BasicNameValuePair("user_email",mUsername));
			
			BuildAMenu_AppDelegate.showLog("devlog", "username"+mUsername, 2);
			HttpParams httpParameters = new BasicHttpParams();
			// Sets 30000 ms limits on connecting and on waiting for data; a timeout throws and
			// ends in the catch block.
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
					// The connection manager is shut down only after the stream has been
					// converted, since reading needs the open connection.
					httpClient.getConnectionManager().shutdown();
					if (s != null && s.length() > 0) {
						BuildAMenu_AppDelegate.showLog("devlog", "Forgot Password Result : "+s, 2);
						return s;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The dialog is hidden here and again in onPostExecute, which runs after this method
			// returns null.
			BuildAMenu_AppDelegate
			.hideProgressDialog(mContext);
			// The alert must run on the main thread, so it is posted through a Handler bound to
			// the main looper.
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
		// Runs on the UI thread; a null result means no usable response came back.
		mONGetApiResult.onReciveApiResult("BuildAMenu_ForgotPasswordResult", result);
	}
}
