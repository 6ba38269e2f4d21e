/*
 * Gathers the preference file name and the key names for stored user data, plus static slots for
 * the preferences object and its editor.
 */
package bam.constant_keyStore;

import android.content.SharedPreferences;

//this class is used for call shared preference methods
public class SharedPreference_Data 
{
	/**
	 * Both stay null until some caller assigns them, so they must be set before use.
	 */
	public static SharedPreferences mAppPreferences;
	public static SharedPreferences.Editor mAppEditor;
	
	public final static String AppPref_Key = "buildamenu";
	public final static String AppEditor_userName = "uname";
	public final static String AppEditor_passWord = "pass_word";
	public final static String AppEditor_userEmail = "umail";
	public final static String AppEditor_uId = "uid";
	public final static String AppEditor_MenuId = "menuid";
	public static final String AppEditor_accessToken = "access_token";
}
