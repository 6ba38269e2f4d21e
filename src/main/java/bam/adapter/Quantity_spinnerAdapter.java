/*
 * Supplies the string choices of a spinner, one text row each, reusing row views through a holder
 * in the view's tag.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bam.buildmenu.R;

import java.util.ArrayList;

public class Quantity_spinnerAdapter extends BaseAdapter{
private Context mContext;
/**
 * Public, so the choices can be read by position from outside.
 */
public ArrayList<String> spinnerArrayList;
private LayoutInflater mLayoutInflater;
	
	public Quantity_spinnerAdapter(Context mCon, ArrayList<String> spinner_arraylist) {
		mContext = mCon;
		spinnerArrayList = spinner_arraylist;
	

	}
	@Override
	public int getCount() {
		if(spinnerArrayList.size()>0){
			return (spinnerArrayList.size());
		}
		return (spinnerArrayList.size());		
	}

	@Override
	public Object getItem(int position) {
		
		// The position is returned instead of the string, so code reading the spinner's selected
		// item gets an Integer and must look up spinnerArrayList itself.
		return position;
	}

	@Override
	public long getItemId(int position) {	
		return position;
	}

	/**
	 * BaseAdapter's getDropDownView calls getView, so the open list and the closed spinner use
	 * this same layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder  mViewHolder;
		
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			mLayoutInflater = LayoutInflater.from(mContext);
			convertView = mLayoutInflater.inflate(R.layout.qunatity_spinner, null);
			mViewHolder.spinnertext  = (TextView) convertView.findViewById(R.id.spinnertext);
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.spinnertext.setText(spinnerArrayList.get(position));
		return convertView;
	}
	private class ViewHolder {
        public TextView spinnertext;
        
}
}
