/*
 * Builds the rows of a recipe picker: each row shows the recipe name, cost, an optional legend, a
 * favourite icon, a tick box with a quantity spinner, and an optional section header (Favorites,
 * Custom or Shared) chosen by the bean's header flag. getView reuses inflated rows through a
 * ViewHolder and tags each interactive view with its position, so the click and spinner listeners
 * supplied by the caller can find the bean. Before drawing, it copies the tick and spinner value
 * from the app-wide BuildAMenu_AppDelegate.BAM_beanHashMap into the bean. The adapter works on the
 * caller's list objects themselves, so those changes stay in the beans after the row is drawn.
 */
package bam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import bam.beans.Recipes_Bean;
import bam.buildmenu.BuildAMenu_AppDelegate;
import bam.buildmenu.R;
import bam.constant_keyStore.Constant_keys;

import java.util.ArrayList;

/***
 * ADAPTER CLASS FOR AVAILABLE RECIPES
 */
public class Recipe_Adapter extends BaseAdapter {
private Context mContext;
private ArrayList<Recipes_Bean> recipe_ArrayList;

/**
 * One listener serves both the tick box and the favourite image; it gets the row from the view's
 * position tag.
 */
private View.OnClickListener checkchangeListener;
private Recipes_Bean recipebean;
/**
 * The category position is the key into BAM_beanHashMap; outside edit mode the recipe type
 * position is the key into that category's recipe type map.
 */
private int BAM_category_position,BAM_recipetype_position;
/**
 * Values offered by every row's quantity spinner; each bind wraps them in a new Spinner_Adapter.
 */
private ArrayList<Integer> spinner_arrayList;
private AdapterView.OnItemSelectedListener onitem_spinnerListener;
private LayoutInflater mLayoutInflater;

/**
 * Stores the list reference as given, so the adapter and the caller share the same beans.
 */
public Recipe_Adapter(Context mCon, ArrayList<Recipes_Bean> recipe,
View.OnClickListener Change_Listener,
AdapterView.OnItemSelectedListener onitem_spinnerListener,
View.OnClickListener ingredient_listener,
ArrayList<Integer> spinner, int BAM_category_position, int BAM_recipetype_position) {
this.mContext = mCon;
this.recipe_ArrayList = recipe;
this.mLayoutInflater = LayoutInflater.from(mContext);
this.checkchangeListener = Change_Listener;
this.spinner_arrayList=spinner;
this.onitem_spinnerListener=onitem_spinnerListener;
this.BAM_category_position=BAM_category_position;
this.BAM_recipetype_position=BAM_recipetype_position;
}


@Override
public int getCount() {
return recipe_ArrayList.size();
}
@Override
public Object getItem(int position) {
// Unlike the other adapters here, returns the bean itself rather than the position.
return recipe_ArrayList.get(position);
}

@Override
public long getItemId(int position) {
return position;
}
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
ViewHolder viewhodler;
// A row is inflated only when no recycled view is offered; otherwise its cached holder is reused.
if (convertView == null) {
viewhodler = new ViewHolder();
convertView = mLayoutInflater.inflate(R.layout.recipe_li, null);
viewhodler.recipe_name = (TextView) convertView.findViewById(R.id.recipe_name);
viewhodler.cost = (TextView) convertView.findViewById(R.id.price_text);
viewhodler.legend = (TextView) convertView.findViewById(R.id.legend);
viewhodler.recipe_check = (ImageView) convertView.findViewById(R.id.recipe_check);
viewhodler.recipe_spinner = (Spinner) convertView.findViewById(R.id.recipe_spinner);
viewhodler.hint_text = (TextView) convertView.findViewById(R.id.hint_text);
viewhodler.img_fav = (ImageView) convertView.findViewById(R.id.img_fav);
convertView.setTag(viewhodler);

// Setting this after setTag still works because the tag holds the same holder object.
viewhodler.txt_Header = (TextView) convertView.findViewById(R.id.txt_Header_recipe_li);

}else {
viewhodler = (ViewHolder) convertView.getTag();
}

// If the header flag matches none of the four constants, txt_Header keeps the visibility and text
// of the row this view was last bound to.
if( recipe_ArrayList.get(position).getIsHeaderOf()==Constant_keys.GENERAL_ITEM){
viewhodler.txt_Header.setVisibility(View.GONE);
}else
if( recipe_ArrayList.get(position).getIsHeaderOf()==Constant_keys.FAVORITE_FIRST_ITEM){
viewhodler.txt_Header.setVisibility(View.VISIBLE);
viewhodler.txt_Header.setText(mContext.getString(R.string.Favorites));
}else if( recipe_ArrayList.get(position).getIsHeaderOf()==Constant_keys.CUSTOM_FIRST_ITEM){
viewhodler.txt_Header.setVisibility(View.VISIBLE);
viewhodler.txt_Header.setText(mContext.getString(R.string.Custom));
}
else if( recipe_ArrayList.get(position).getIsHeaderOf()==Constant_keys.SHARED_FIRST_ITEM){
viewhodler.txt_Header.setVisibility(View.VISIBLE);
viewhodler.txt_Header.setText(mContext.getString(R.string.Shared));
}

// Listeners and position tags are set again on every bind, so a recycled view reports its current
// row rather than its old one.
viewhodler.recipe_check.setOnClickListener(checkchangeListener);
viewhodler.img_fav.setOnClickListener(checkchangeListener);
viewhodler.recipe_spinner.setOnItemSelectedListener(onitem_spinnerListener);
viewhodler.recipe_name.setText(recipe_ArrayList.get(position).getRecipe_name());
viewhodler.recipe_spinner.setTag(position);
viewhodler.recipe_check.setTag(position);
viewhodler.cost.setTag(position);
viewhodler.legend.setTag(position);
viewhodler.recipe_name.setTag(position);
viewhodler.hint_text.setTag(position);
viewhodler.img_fav.setTag(position);
// The cost string is shown as-is after the dollar sign string, with no number formatting.
viewhodler.cost.setText(mContext.getResources().getString(
R.string.dollar_sign) + recipe_ArrayList.get(position).getCost());
// Only the literal text "null" (any case) hides the legend.
if(recipe_ArrayList.get(position).getLegend().equalsIgnoreCase("null"))
viewhodler.legend.setVisibility(View.GONE);
else{
viewhodler.legend.setVisibility(View.VISIBLE);
viewhodler.legend.setText(recipe_ArrayList.get(position).getLegend());
}
// Each bind creates a new spinner adapter over the same shared value list.
viewhodler.spinner_Adapter = new Spinner_Adapter(mContext,R.layout.spinner_items,
spinner_arrayList);

viewhodler.recipe_spinner.setAdapter(viewhodler.spinner_Adapter);
// In edit mode every recipe type index from 0 to getRecipe_typeArraysize()-1 of the category is
// searched. Otherwise only BAM_recipetype_position is searched. A case-insensitive recipe id match
// ticks the row and copies the saved spinner value. In edit mode the saved ids come from the
// server without the "_FAV" suffix that a favourite's row carries, so it is left out of both.
// Nothing here ever clears the tick.
if(BuildAMenu_AppDelegate.editMode_on){
if (BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(BAM_category_position)) {
// Type indexes missing from the map are skipped. When several saved recipes match, each one
// overwrites the spinner value, so the last match wins.
for(int x=0;x<BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getRecipe_typeArraysize();x++){
if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().containsKey(x)){
if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().get(x).getrecipesbean_ArrayList().size()>0)
for (int i = 0; i < BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().get(x).getrecipesbean_ArrayList().size(); i++) {
if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().get(x).getrecipesbean_ArrayList().get(i).getRecipe_id().replace("_FAV", "").equalsIgnoreCase(recipe_ArrayList.get(position).getRecipe_id().replace("_FAV", ""))){
recipe_ArrayList.get(position).setRecipecheck(true);
recipe_ArrayList.get(position).setSpinner_value(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().get(x).getrecipesbean_ArrayList().get(i).getSpinner_value());
}
}
}
}
}
}
else{
// Both keys must exist. Here ids are compared case-insensitively as they stand, with no suffix
// removed.
if (BuildAMenu_AppDelegate.BAM_beanHashMap.containsKey(BAM_category_position)&&BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().containsKey(BAM_recipetype_position)) {
if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().get(BAM_recipetype_position).getrecipesbean_ArrayList().size()>0)
for (int i = 0; i < BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().get(BAM_recipetype_position).getrecipesbean_ArrayList().size(); i++) {
if(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().get(BAM_recipetype_position).getrecipesbean_ArrayList().get(i).getRecipe_id().equalsIgnoreCase(recipe_ArrayList.get(position).getRecipe_id())){
recipe_ArrayList.get(position).setRecipecheck(true);
recipe_ArrayList.get(position).setSpinner_value(BuildAMenu_AppDelegate.BAM_beanHashMap.get(BAM_category_position).getrecipeType_hashMap().get(BAM_recipetype_position).getrecipesbean_ArrayList().get(i).getSpinner_value());
}
}
}
}
// "-1" means no quantity has been chosen, so the first entry is shown. Other values are 1-based,
// so "3" selects index 2. The value must parse as an int, or parseInt throws.
if(recipe_ArrayList.get(position).getSpinner_value().equalsIgnoreCase("-1")){

viewhodler.recipe_spinner.setSelection(0);
viewhodler.spinner_Adapter.notifyDataSetChanged();
}else{
viewhodler.recipe_spinner.setSelection(Integer.parseInt(recipe_ArrayList.get(position).getSpinner_value())-1);
viewhodler.spinner_Adapter.notifyDataSetChanged();
}

// The tick state decides whether the spinner and its hint are shown.
if (recipe_ArrayList.get(position).isRecipecheck()) {
viewhodler.recipe_spinner.setVisibility(View.VISIBLE);
viewhodler.hint_text.setVisibility(View.VISIBLE);
viewhodler.recipe_check.setImageResource(R.drawable.check_box);
} else {
viewhodler.recipe_spinner.setVisibility(View.GONE);
viewhodler.hint_text.setVisibility(View.GONE);

viewhodler.recipe_check.setImageResource(R.drawable.uncheck_box);
}
// Only the string "true" (any case) marks a favourite.
if(recipe_ArrayList.get(position).getIs_favorite().equalsIgnoreCase("true"))
viewhodler.img_fav.setImageResource(R.drawable.fav_image);
else{
viewhodler.img_fav.setImageResource(R.drawable.unfav_image);
}
return convertView;
}
@Override
public void notifyDataSetChanged() {
super.notifyDataSetChanged();
}
/**
 * Caches a row's child views so findViewById runs only once per inflated row.
 */
private class ViewHolder {
TextView cost,recipe_name,hint_text,legend;
ImageView img_fav;
Spinner recipe_spinner;
ImageView recipe_check;
Spinner_Adapter spinner_Adapter;

TextView txt_Header;
}
}
