// Stand-in for the Splunk MINT crash-reporting service, which no registry serves.
// It only lets HomepageActivity's start-up call run; nothing is reported anywhere.
package com.splunk.mint;

import android.content.Context;

public class Mint {

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
