/*
 * Describes a single recipe: id, name, float cost, favorite, legend, serves, custom and shared
 * flags held as strings, plus UI state (a check flag, a header index and a spinner value). The
 * Parcel constructor and writeToParcel move nine fields in a fixed order. The check flag and the
 * spinner value are left out of that order, so they do not survive a Parcel round trip.
 */
package bam.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Recipes_Bean implements Parcelable{
	
	private String recipe_id = "";
	private String recipe_name = "";
	private float cost;
	private String is_favorite = "";
	private String legend = "";
	private String serves = "";
	/**
	 * is_custom and is_shared have no initializer, so they are null until set; Parcel writes a
	 * null string and reads it back as null.
	 */
	private String is_custom;
	private String is_shared;
	
	private boolean  isRecipecheck = false;
	/**
	 * Defaults to 0 and is carried through the Parcel as an int.
	 */
	private int isHeaderOf;
	
	/**
	 * Starts as "-1"; it is not parceled, so a rebuilt copy is back at "-1".
	 */
	private String spinner_value = "-1";

	public Recipes_Bean()
	{

	}
	/**
	 * Must read in exactly the order writeToParcel writes: id, name, cost, legend, serves,
	 * is_favorite, isHeaderOf, is_custom, is_shared. Moving one read or write on either side
	 * shifts every later field, for example giving legend the value of serves.
	 */
	public Recipes_Bean(Parcel in)
	{
		recipe_id = in.readString();
		recipe_name	= in.readString();
		cost	= in.readFloat();
		legend = in.readString();
		serves = in.readString();
		is_favorite = in.readString();
		isHeaderOf = in.readInt();
		is_custom = in.readString();
		is_shared = in.readString();
	}

	public int describeContents() {
		return 0;
	}
	
	/**
	 * The float and the int sit at fixed points in this sequence, so changing their place here
	 * means changing the reads in the constructor the same way.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recipe_id);
		dest.writeString(recipe_name);
		dest.writeFloat(cost);
		dest.writeString(legend);
		dest.writeString(serves);
		dest.writeString(is_favorite);
		dest.writeInt(isHeaderOf);
		dest.writeString(is_custom);
		dest.writeString(is_shared);

	}
	
	
	
	public String getRecipe_id() {
		return recipe_id;
	}
	public void setRecipe_id(String recipe_id) {
		this.recipe_id = recipe_id;
	}
	public String getRecipe_name() {
		return recipe_name;
	}
	public void setRecipe_name(String recipe_name) {
		this.recipe_name = recipe_name;
	}
	public float getCost() {
		return cost;
	}
	public void setCost(float cost) {
		this.cost = cost;
	}

	public String getLegend() {
		return legend;
	}
	public void setLegend(String legend) {
		this.legend = legend;
	}
	public String getServes() {
		return serves;
	}
	public void setServes(String serves) {
		this.serves = serves;
	}
	public boolean isRecipecheck() {
		return isRecipecheck;
	}
	public void setRecipecheck(boolean isRecipecheck) {
		this.isRecipecheck = isRecipecheck;
	}
	public String getSpinner_value() {
		return spinner_value;
	}
	public void setSpinner_value(String spinner_value) {
		this.spinner_value = spinner_value;
	}
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	
	public int getIsHeaderOf() {
		return isHeaderOf;
	}
	
	public void setIsHeaderOf(int isHeaderOf) {
		this.isHeaderOf = isHeaderOf;
	}
	public String getIs_custom() {
		return is_custom;
	}
	public void setIs_custom(String is_custom) {
		this.is_custom = is_custom;
	}
	public String getIs_shared() {
		return is_shared;
	}
	public void setIs_shared(String is_shared) {
		this.is_shared = is_shared;
	}

	
}
