package bam.beans;

public class GroceryStore_Beans {
	
	/**
	 * The strings start empty rather than null. ischeck is only written (by the adapter and the
	 * dashboard); no caller reads it back.
	 */
	String store_name = "";
	String store_id = "";
	String update_day = "";
	boolean ischeck;
	
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getUpdate_day() {
		return update_day;
	}
	public void setUpdate_day(String update_day) {
		this.update_day = update_day;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	
	
}
