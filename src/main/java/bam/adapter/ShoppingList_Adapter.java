/*
 * Renders shopping list rows from ShoppingList_Bean objects. Each row shows an ingredient line
 * built from the capitalised category, the quantity and the purchase name, then the recipe it
 * belongs to, a formatted cost and, on header beans, a section title. A delete area appears only
 * on checked beans. The caller's single click listener is attached to it once at inflation, and
 * the area is tagged with the position on every bind so the listener can find the row. The strings
 * "-NA-", "" and "null" count as an absent purchase name.
 */
package bam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bam.beans.ShoppingList_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/***
 * ADAPTER CLASS FOR  SHOPPING LIST
 */
public class ShoppingList_Adapter extends BaseAdapter {
private Context mContext;
private ArrayList<ShoppingList_Bean> shoppingListArrayList;
private LayoutInflater mLayoutInflater;

/**
 * Click listener for each row's delete area; it reads the row from the area's position tag.
 */
View.OnClickListener mOnClickListener; 

public ShoppingList_Adapter(Context mCon,ArrayList<ShoppingList_Bean> shoppinglist,View.OnClickListener mOnClickListener) {
this.mContext = mCon;
this.shoppingListArrayList = shoppinglist;
this.mOnClickListener =mOnClickListener;
BuildAMenu_AppDelegate.showLog("jordan", "shoppingListArrayList size"+shoppingListArrayList.size(), 2);
this.mLayoutInflater = LayoutInflater.from(mContext);

}


@Override
public int getCount() {
return shoppingListArrayList.size();
}
@Override
public Object getItem(int position) {
// Returns the position rather than the bean.
return position;
}

@Override
public long getItemId(int position) {
return position;
}

@SuppressLint("DefaultLocale")
@Override
public View getView(final int position, View convertView, ViewGroup parent) {


ViewHolder viewhodler;
if (convertView == null) {
viewhodler = new ViewHolder();
convertView = mLayoutInflater.inflate(R.layout.shoppingcategory_list, null);
viewhodler.shoppingcategory_title = (TextView) convertView.findViewById(R.id.shoppingcategory_title);
viewhodler.ingredientName = (TextView) convertView.findViewById(R.id.ingredientName);
viewhodler.ingredientByrecipe = (TextView) convertView.findViewById(R.id.ingredientByrecipe);
viewhodler.costofingredient = (TextView) convertView.findViewById(R.id.costofingredient);
viewhodler.ingredientheader = (LinearLayout) convertView.findViewById(R.id.ingredientheader);
viewhodler.bottomLine=(View)convertView.findViewById(R.id.bottomLine);

viewhodler.delete_listitem=(LinearLayout) convertView.findViewById(R.id.delete_listitem);
// Attached only when the row is inflated; recycled rows keep the same listener.
viewhodler.delete_listitem.setOnClickListener(mOnClickListener);
convertView.setTag(viewhodler);
} else {
 viewhodler = (ViewHolder) convertView.getTag();
}


// The delete area is shown only while the bean is checked.
if(shoppingListArrayList.get(position).isIschecked()){
	viewhodler.delete_listitem.setVisibility(View.VISIBLE);
}else{
	viewhodler.delete_listitem.setVisibility(View.GONE);
}

// Capitalises the first letter, e.g. "dairy" becomes "Dairy". The category must not be empty, or
// substring(0, 1) throws.
String output = shoppingListArrayList.get(position).getShopping_category().substring(0, 1).toUpperCase() + shoppingListArrayList.get(position).getShopping_category().substring(1);

	

// This branch runs only when the purchase name is present, i.e. not "-NA-", "" or "null" in any
// case.
if(!shoppingListArrayList.get(position).getPurchasename().equalsIgnoreCase("-NA-") && !shoppingListArrayList.get(position).getPurchasename().equalsIgnoreCase("") && !shoppingListArrayList.get(position).getPurchasename().equalsIgnoreCase("null")){
	
	
	if( (shoppingListArrayList.get(position).getPurchasename().equals("-NA-")) && !shoppingListArrayList.get(position).getPurchasename().equalsIgnoreCase("") && !shoppingListArrayList.get(position).getPurchasename().equalsIgnoreCase("null")){
		viewhodler.ingredientName.setText(output);
		
		
	}else if((!shoppingListArrayList.get(position).getQuantity().equals("-NA-") && !shoppingListArrayList.get(position).getPurchasename().equals("") && !shoppingListArrayList.get(position).getPurchasename().equalsIgnoreCase("null")) || (!shoppingListArrayList.get(position).getPurchasename().substring(0, 1).equals("("))){
	
		// Used when the quantity is not "-NA-" or the purchase name does not start with "(". For
		// example, "Dairy", "2" and "cups milk" give "Dairy (2 cups milk)" with the 2 in bold.
		viewhodler.ingredientName.setText(Html.fromHtml(output +" "+ "(<b>"+shoppingListArrayList.get(position).getQuantity()+"</b> "+" "+shoppingListArrayList.get(position).getPurchasename()+")"));
	}else{
		// Reached when the quantity is "-NA-" and the purchase name starts with "(". The name is
		// then appended directly, e.g. "Dairy (1 gallon)".
		viewhodler.ingredientName.setText(Html.fromHtml(output +" </b>"+shoppingListArrayList.get(position).getPurchasename()));
	}
}else{	
	// With no purchase name, only the capitalised category is shown.
	viewhodler.ingredientName.setText(output);
	
}


String ingredientName=shoppingListArrayList.get(position).getRecipe_byIngredient();
String recipeBy_ingredient;
 // A value of exactly two space-separated words gets each word capitalised, e.g. "chicken soup"
 // becomes "Chicken Soup". Any other word count is shown unchanged.
 String[] splitday = ingredientName.split(" ");
if(splitday.length==2){
	 recipeBy_ingredient=splitday[0].substring(0, 1).toUpperCase() + splitday[0].substring(1) + " " + splitday[1].substring(0, 1).toUpperCase() + splitday[1].substring(1);
	viewhodler.ingredientByrecipe.setText(recipeBy_ingredient);
}else{
	viewhodler.ingredientByrecipe.setText(ingredientName);
}

// A zero cost ("0", "0.0" or "0.00") shows a blank.
if(shoppingListArrayList.get(position).getCost().matches("0(\\.00?)?")){
viewhodler.costofingredient.setText(" ");}
else
	if(!shoppingListArrayList.get(position).getCost().equalsIgnoreCase("")){
viewhodler.costofingredient.setText(mContext.getResources().
				getString(R.string.dollar_sign) + new DecimalFormat("##.##").format(Float.parseFloat(shoppingListArrayList.get(position).getCost())));
	}else{
		viewhodler.costofingredient.setText("");
	}

// Header rows show the section title and the column header. The bottom line separates them from
// the previous section, except on the very first row. An empty section hides only the title.
if(shoppingListArrayList.get(position).isHeader()){
	if(position!=0)
	viewhodler.bottomLine.setVisibility(View.VISIBLE);
	else
	viewhodler.bottomLine.setVisibility(View.GONE);
viewhodler.shoppingcategory_title.setVisibility(View.VISIBLE);
viewhodler.ingredientheader.setVisibility(View.VISIBLE);
if(!shoppingListArrayList.get(position).getSection().equals("")){
	viewhodler.shoppingcategory_title.setText(shoppingListArrayList.get(position).getSection());
}else{
viewhodler.shoppingcategory_title.setVisibility(View.GONE);
}
}
else{
	// Non-header rows hide all the header parts, which also clears any left from a recycled header
	// row.
	viewhodler.bottomLine.setVisibility(View.GONE);
viewhodler.shoppingcategory_title.setVisibility(View.GONE);
viewhodler.ingredientheader.setVisibility(View.GONE);
}
// Retagged on every bind so that a recycled delete area reports its current position.
viewhodler.delete_listitem.setTag(position);


return convertView;
}




private class ViewHolder {
TextView ingredientName,costofingredient;
TextView ingredientByrecipe,shoppingcategory_title;
LinearLayout ingredientheader,delete_listitem;

View bottomLine;
}

}
