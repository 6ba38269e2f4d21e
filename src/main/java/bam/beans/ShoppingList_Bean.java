/*
 * Describes one row of a shopping list: category, section, cost, quantity, purchase name and
 * ingredient text, all as strings, with a header flag and a checked flag. It only stores values
 * and does no parsing or checks.
 */
package bam.beans;

public class ShoppingList_Bean {

	String shopping_category = "";
	String section = "";
	/**
	 * Cost is kept as text with an empty default, so any arithmetic has to parse it outside this
	 * class.
	 */
	String cost = "";
	String recipe_byIngredient = "";
	String quantity = "";
	String purchasename = "";
	/**
	 * Defaults to false; its accessors are isHeader and setHeader rather than names built from the
	 * field.
	 */
	boolean isHeader;
	
	public boolean isHeader() {
		return isHeader;
	}
	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
	
	/**
	 * Starts false and is changed only through setIschecked.
	 */
	boolean ischecked = false;
	
	

	public boolean isIschecked() {
		return ischecked;
	}
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getPurchasename() {
		return purchasename;
	}
	public void setPurchasename(String purchasename) {
		this.purchasename = purchasename;
	}
	public String getShopping_category() {
		return shopping_category;
	}
	public void setShopping_category(String shopping_category) {
		this.shopping_category = shopping_category;
	}

	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getRecipe_byIngredient() {
		return recipe_byIngredient;
	}
	public void setRecipe_byIngredient(String recipe_byIngredient) {
		this.recipe_byIngredient = recipe_byIngredient;
	}
	
}
