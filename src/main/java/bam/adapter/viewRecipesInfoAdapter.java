/*
 * Renders a list of Ingredient objects as list rows. Each row shows the ingredient name with its
 * first letter upper-cased, an optional quantity in parentheses, and a direction line. The
 * constructor's source string picks the quantity fields: "ingredient" in any case reads amount and
 * measurement, and anything else reads qty. Row views are recycled through a ViewHolder stored as
 * each view's tag, so getView inflates the layout only when it is given no view to reuse.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bam.beans.Ingredient;
import bam.buildmenu.R;

import java.util.ArrayList;

public class viewRecipesInfoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * The caller's list, kept as given; getCount and getView read it afresh on every call, so its
	 * current size bounds the valid positions.
	 */
	private ArrayList<Ingredient> viewrecipeIngredients_ArrayList;
	/**
	 * Chooses the display branch in getView and must not be null, since getView calls
	 * equalsIgnoreCase on it.
	 */
	private String source_val="";

	public viewRecipesInfoAdapter(Context mCon,
			ArrayList<Ingredient> viewrecipeIngredients, String source) {
		mContext = mCon;
		viewrecipeIngredients_ArrayList = viewrecipeIngredients;
		mLayoutInflater = LayoutInflater.from(mContext);
		source_val=source;

	}

	@Override
	public int getCount() {
		return viewrecipeIngredients_ArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewhodler;
		if (convertView == null) {
			viewhodler = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.viewrrecipe_ingredients, null);
			viewhodler.namequantity_text = (TextView) convertView
					.findViewById(R.id.namequantity_text);
			viewhodler.direction_text = (TextView) convertView
					.findViewById(R.id.direction_text);
			// Storing the holder on the view lets a recycled view skip findViewById on later
			// calls.
			convertView.setTag(viewhodler);
		} else {
			viewhodler = (ViewHolder) convertView.getTag();
		}
		if(source_val.equalsIgnoreCase("ingredient")){
			// Capitalizes only the first character, so "flour" becomes "Flour"; the name needs at
			// least one character or substring(0, 1) throws.
			String output = viewrecipeIngredients_ArrayList.get(position).getIngredient_name().substring(0, 1).toUpperCase() + viewrecipeIngredients_ArrayList.get(position).getIngredient_name().substring(1);
			// Quantity formatting applies when either amount or measurement holds something other
			// than empty or the text "null".
			if ((!viewrecipeIngredients_ArrayList.get(position).getAmount().equalsIgnoreCase("") && !viewrecipeIngredients_ArrayList.get(position).getAmount().equalsIgnoreCase("null"))||(!viewrecipeIngredients_ArrayList.get(position).getMeasuremnet().equalsIgnoreCase("")&& !viewrecipeIngredients_ArrayList.get(position).getMeasuremnet().equalsIgnoreCase("null"))) {
				if(!viewrecipeIngredients_ArrayList.get(position).getAmount().equals("") && !viewrecipeIngredients_ArrayList.get(position).getAmount().equals("null") && (viewrecipeIngredients_ArrayList.get(position).getMeasuremnet().equals("") || viewrecipeIngredients_ArrayList.get(position).getMeasuremnet().equals("null"))){
					// Amount only: amount "2" with measurement "null" gives "Flour (2)".
					viewhodler.namequantity_text.setText(output+ " (" +viewrecipeIngredients_ArrayList.get(position).getAmount() + ")");
				}else if(!viewrecipeIngredients_ArrayList.get(position).getMeasuremnet().equals("") && !viewrecipeIngredients_ArrayList.get(position).getMeasuremnet().equals("null") && (viewrecipeIngredients_ArrayList.get(position).getAmount().equals("") || viewrecipeIngredients_ArrayList.get(position).getAmount().equals("null"))){
					// Measurement only: amount "" with measurement "cup" gives "Flour (cup)".
					viewhodler.namequantity_text.setText(output+ " (" +viewrecipeIngredients_ArrayList.get(position).getMeasuremnet() + ")");
				}else if(!viewrecipeIngredients_ArrayList.get(position).getAmount().equals("") && !viewrecipeIngredients_ArrayList.get(position).getAmount().equals("null") && (!viewrecipeIngredients_ArrayList.get(position).getMeasuremnet().equals("") || viewrecipeIngredients_ArrayList.get(position).getMeasuremnet().equals("null"))){
					// Both present: amount "2" and measurement "cups" give "Flour (2 cups)".
					viewhodler.namequantity_text.setText(output+ " (" +viewrecipeIngredients_ArrayList.get(position).getAmount() + " " + viewrecipeIngredients_ArrayList.get(position).getMeasuremnet()+ ")");
				}
				else{
					// Falls back to the name exactly as stored, without the capitalization applied
					// to output.
					viewhodler.namequantity_text.setText(viewrecipeIngredients_ArrayList.get(position).getIngredient_name());
				}	
			}else {
				viewhodler.namequantity_text.setText(output);
			}
			// A direction equal to the text "null" in any case shows as an empty line, which also
			// clears text left over from a recycled row.
			if(!viewrecipeIngredients_ArrayList.get(position).getDirection().equalsIgnoreCase(null) && !viewrecipeIngredients_ArrayList.get(position).getDirection().equalsIgnoreCase("null")){
				viewhodler.direction_text.setText(viewrecipeIngredients_ArrayList.get(position).getDirection());
			}else{
				viewhodler.direction_text.setText("");
			}
		}else{
			String output = viewrecipeIngredients_ArrayList.get(position).getIngredient_name().substring(0, 1).toUpperCase() + viewrecipeIngredients_ArrayList.get(position).getIngredient_name().substring(1);
			// Qty is trimmed before checking, so a blank qty, a whitespace-only qty or the text
			// "null" shows just the capitalized name.
			if ((!viewrecipeIngredients_ArrayList.get(position).getQty().trim().equalsIgnoreCase("") && !viewrecipeIngredients_ArrayList.get(position).getQty().equalsIgnoreCase(null) && !viewrecipeIngredients_ArrayList.get(position).getQty().trim().equalsIgnoreCase("null"))) {
				if(!viewrecipeIngredients_ArrayList.get(position).getQty().trim().equals("")){
					// A qty of " 3 " is shown trimmed, giving "Flour (3)".
					viewhodler.namequantity_text.setText(output+ " (" +viewrecipeIngredients_ArrayList.get(position).getQty().trim()+ ")");
				}else{
					viewhodler.namequantity_text.setText(viewrecipeIngredients_ArrayList.get(position).getIngredient_name());
				}
			}else {
				viewhodler.namequantity_text.setText(output);
			}
			if(!viewrecipeIngredients_ArrayList.get(position).getDirection().equalsIgnoreCase(null) && !viewrecipeIngredients_ArrayList.get(position).getDirection().equalsIgnoreCase("null")){
				viewhodler.direction_text.setText(viewrecipeIngredients_ArrayList.get(position).getDirection());
			}else{
				viewhodler.direction_text.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Holds the two TextViews found once per inflated row and attached to it with setTag.
	 */
	private class ViewHolder {
		TextView namequantity_text;
		TextView direction_text;

	}
}
