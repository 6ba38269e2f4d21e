/*
 * Shows a recipe's ingredients, one row each with the name, amount, measurement and direction,
 * from a list passed in by the caller. Rows are recycled through a ViewHolder that caches the four
 * text views.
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

/***
 * ADAPTER CLASS FOR  SHOW INGREDIENTS
 */
public class Showingredients_Adapter extends BaseAdapter {
private Context mContext;
private ArrayList<Ingredient> ingredientArrayList;
private LayoutInflater mLayoutInflater;
public Showingredients_Adapter(Context mCon,ArrayList<Ingredient> ingredient) {

this.mContext = mCon;
this.mLayoutInflater = LayoutInflater.from(mContext);
this.ingredientArrayList=ingredient;
}


@Override
public int getCount() {
return ingredientArrayList.size();
}
@Override
public Object getItem(int position) {
// Returns the position rather than the Ingredient.
return position;
}

@Override
public long getItemId(int position) {
return position;
}
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
ViewHolder viewhodler;
if (convertView == null) {
viewhodler = new ViewHolder();

convertView = mLayoutInflater.inflate(R.layout.showingredient_listitems, null);
viewhodler.ingredient = (TextView) convertView.findViewById(R.id.ingredient);
viewhodler.amount = (TextView) convertView.findViewById(R.id.amount);
viewhodler.measurement = (TextView) convertView.findViewById(R.id.measurement);
viewhodler.description = (TextView) convertView.findViewById(R.id.description);
convertView.setTag(viewhodler);

}else {
viewhodler = (ViewHolder) convertView.getTag();
}

// The name is trimmed, so stray spaces around it are not shown.
viewhodler.ingredient.setText(ingredientArrayList.get(position).getIngredient_name().trim());
// An amount of the literal text "null" (any case) shows as blank.
if(ingredientArrayList.get(position).getAmount().equalsIgnoreCase("null"))
viewhodler.amount.setText("");
else
viewhodler.amount.setText(ingredientArrayList.get(position).getAmount());

// Measurement and direction are shown exactly as stored.
viewhodler.measurement.setText(ingredientArrayList.get(position).getMeasuremnet());
viewhodler.description.setText(ingredientArrayList.get(position).getDirection());		






return convertView;
}

private class ViewHolder {
TextView ingredient,amount,measurement,description;


}

}
