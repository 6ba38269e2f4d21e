/*
 * Reports whether the device has a connected active network, querying the system connectivity
 * service on every call.
 */
package bam.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection 
{
	public static ConnectivityManager connectivityManager;
	@SuppressWarnings("deprecation")
	public static Boolean checkconnection(Context mActivity) 
	{
		connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null means there is no default network, so it is checked first; a network that exists
        // but is not yet connected also returns false.
        NetworkInfo activeConnection = connectivityManager.getActiveNetworkInfo();
        if (activeConnection != null && activeConnection.isConnected()) 
        {
            // Network Available
            return true;
        } 
        else 
        {
            // No Network available.
            return false;
        }
	}
}
