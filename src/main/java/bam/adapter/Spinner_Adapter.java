package bam.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows the recipe quantities (1 to 10) in a row's spinner; position p holds the value p+1. The
 * layout's root must be a TextView, which ArrayAdapter fills with each Integer's text.
 */
public class Spinner_Adapter extends ArrayAdapter<Integer> {

	public Spinner_Adapter(Context mCon, int resource, ArrayList<Integer> spinner_arraylist) {
		super(mCon, resource, spinner_arraylist);
	}
}
