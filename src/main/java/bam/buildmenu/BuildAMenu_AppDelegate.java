/*
 * Holds process-wide static helpers and shared state: a map of menu beans emptied when the
 * Application starts, plus utilities other screens call to hide the keyboard, swap fragments, show
 * toasts, alerts and one progress dialog, and read a stream into text. The progress dialog lives
 * in one static field, so showProgressDialog and hideProgressDialog act as a pair on that shared
 * instance.
 */
package bam.buildmenu;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import bam.beans.BuildAMenu_Bean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class BuildAMenu_AppDelegate extends Application
{

	public static Context mActivity;
	/**
	 * Static, so one map keyed by Integer is shared by every caller in the process, and onCreate
	 * empties it at startup.
	 */
	public static HashMap<Integer, BuildAMenu_Bean> BAM_beanHashMap = new HashMap<Integer, BuildAMenu_Bean>();

	public static boolean calendar_saveFlag = false;
	public static boolean editMode_on;
	
	/**
	 * Called when the application is starting, before any other application
	 * objects
	 * have been created. Implementations should be as quick as possible (for
	 * example
	 * using lazy initialization of state) since the time spent in this function
	 * directly
	 * impacts the performance of starting the first activity, service, or
	 * receiver in a process.
	 * If you override this method, be sure to call super.onCreate().
	 */
	public void onCreate()
	{
		super.onCreate();

		// Clears the map before any activity runs, so startup begins with no beans.
		BAM_beanHashMap.clear();

	}

	public static void hideSoftKeyboard(Context mContext, View mView)
	{

		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);

	}

	public static void show_Fragment(FragmentActivity mContext, int fragmentid, String addtoStack_tag, Fragment fragment_obj, Bundle argument)
	{
		fragment_obj.setArguments(argument);
		FragmentManager fm = mContext.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The same tag names both the fragment and its back-stack entry, so pressing Back reverses
		// this replace and restores the previous fragment in the container.
		transaction.replace(fragmentid, fragment_obj, addtoStack_tag).addToBackStack(addtoStack_tag).commit();
	}

	public static void showLog(String TAG, String Message, int LogType)
	{
	}

	public static void showToast(Context mContext, String Message)
	{
		Toast.makeText(mContext, Message, Toast.LENGTH_LONG).show();
	}

	public static void ShowAlert(Context mContext, String mTitle, String mMessage, boolean isCancelBtn)
	{

		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		// Not cancelable, so the dialog closes only through its OK button or the optional Cancel
		// button.
		dialog.setCancelable(false);

		dialog.setTitle(mTitle);
		dialog.setMessage(mMessage);

		if (isCancelBtn)
			dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int arg1)
				{
					dialog.dismiss();
				}
			});
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();

			}

		});
		// Any exception from show, such as one raised for a context whose window is gone, is
		// dropped so the caller carries on without the alert.
		try
		{
			dialog.show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Only one dialog is tracked: a second showProgressDialog overwrites this reference, so
	 * hideProgressDialog dismisses only the latest one.
	 */
	private static ProgressDialog mProgressDialog;

	/**
	 * @method showProgressDialog
	 * @return void
	 * @param mContext
	 * @param mTitle
	 * @param mMessage
	 */
	public static void showProgressDialog(Context mContext, String mTitle, String mMessage)
	{
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(mTitle);
		mProgressDialog.setMessage(mMessage);
		
		mProgressDialog.show();
	}

	/**
	 * @method hideProgressDialog
	 * @return void
	 * @param mContext
	 */
	public static void hideProgressDialog(Context mContext)
	{

		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		else
		{
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.dismiss();
		}
	}

	public static String convertStreamToString(InputStream is)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			// readLine strips each line terminator and the loop appends a newline to every line,
			// so "a", CR LF, "b" comes back as "a", LF, "b", LF; an IOException mid-read returns
			// whatever was read so far.
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed here whether or not reading failed, so the caller must not
			// reuse it.
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
