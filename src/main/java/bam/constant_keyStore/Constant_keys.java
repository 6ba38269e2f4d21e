package bam.constant_keyStore;

import android.util.Base64;

//this class is used for store data using final variable
public class Constant_keys
{
	//----------App Main Constants----------------//

	public static final String APPEND_FAV = "_FAV";
	/**
	 * Item type codes 0 to 3; each value must stay distinct from the others.
	 */
	public static final int GENERAL_ITEM = 0;
	public static final int FAVORITE_FIRST_ITEM = 1;
	public static final int SHARED_FIRST_ITEM = 2;
	public static final int CUSTOM_FIRST_ITEM = 3;
	
	//----Authorization---------------------//
	
	public static String getB64Auth ()
	{
		String source = "API_USER:API_PASSWORD";
		// URL_SAFE uses - and _ in place of + and /, and NO_WRAP keeps the header value on a
		// single line.
		String ret = "Basic " + Base64.encodeToString(source.getBytes(), Base64.URL_SAFE|Base64.NO_WRAP);
        return ret;
	}
	 
	

	/**
	 * Starts at -1, which is outside any valid list index.
	 */
	public static int selectedindex_recipes =-1;
		
}
