package bam.beans;

public class Ingredient {
	
	/**
	 * All strings start empty rather than null, because callers trim, substring and compare them
	 * without null checks. Measuremnet keeps the spelling its callers use. cost must be numeric
	 * text when it is summed (Float.valueOf).
	 */
	String qty = "";
	String amount = "";
	String ingredient_name = "";
	String measuremnet = "";
	String cost = "";
	String shop_category = "";
	String direction = "";
	
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getIngredient_name() {
		return ingredient_name;
	}
	public void setIngredient_name(String ingredient_name) {
		this.ingredient_name = ingredient_name;
	}
	public String getMeasuremnet() {
		return measuremnet;
	}
	public void setMeasuremnet(String measuremnet) {
		this.measuremnet = measuremnet;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public void setShop_category(String shop_category) {
		this.shop_category = shop_category;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	
	
}
