/*
 * Holds one stock row for the search list: brand, code and name as text, plus quantity, sold
 * quantity, general quantity and selling price as doubles. The numeric getters do not return
 * numbers; each one formats its value with the default-locale number format from
 * NumberFormat.getNumberInstance(), so callers receive display strings.
 */
package mobile.stock;

import java.text.NumberFormat;

public class searchresultstock { 	
	
	private 	String brand 		= "";
	private 	String code 		= "";
	private 	String name 		= "";
	/**
	 * All numeric fields start at 0, so an unset one formats as "0".
	 */
	private 	double qty 			= 0;
	private 	double sell_qty 	= 0;
	private 	double generalqty 	= 0;
	private 	double sellprice 	= 0;

	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getBrand() {
		return this.brand;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return this.code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return this.name;
	}
	public void setQty(double qty) {
		this.qty = qty;
	}	
	public String getQty() {		
		NumberFormat nfDec = NumberFormat.getNumberInstance(); 		
		return nfDec.format(this.qty);
	}
	public void setSellQty(double sell_qty) {
		this.sell_qty = sell_qty;
	}	
	public String getSellQty() {		
		NumberFormat nfDec = NumberFormat.getNumberInstance(); 
		return nfDec.format(this.sell_qty);
	}
	/**
	 * The current quantity is not stored but derived on each call as qty minus sell_qty, then
	 * formatted. For example, qty 10 and sell_qty 3 gives "7", and it goes negative when more was
	 * sold than held.
	 */
	public String getCurrQty() {		
		NumberFormat nfDec = NumberFormat.getNumberInstance(); 
		return nfDec.format(this.qty-this.sell_qty);
	}
	public void setGeneralQty(double generalqty) {
		this.generalqty = generalqty;
	}	
	public String getGeneralQty() {		
		NumberFormat nfDec = NumberFormat.getNumberInstance(); 
		return nfDec.format(this.generalqty);
	}

	public void setSellprice(double Sellprice){
		this.sellprice = Sellprice;
	}
	
	public String getSellprice(){
		NumberFormat nfDec = NumberFormat.getNumberInstance(); 
		return nfDec.format(this.sellprice);
	}

}
