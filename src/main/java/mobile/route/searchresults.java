/*
 * Holds one row of route and customer values as getter and setter pairs that do no validation.
 * Strings start as "" and numbers as 0.0, so getters return null only if a setter stored null.
 * Each numeric field also has a *Numeric getter that formats it with the default-locale number
 * format. The check-in and order-time fields have getters that drop everything before the first
 * space.
 */
package mobile.route;

import java.text.NumberFormat;

public class searchresults {
	private String route_date="";
	private String sales_id="";
	private String cust_code="";
	/**
	 * The numeric fields are boxed Double, so setters accept null, which the *Numeric getters
	 * would then pass to the formatter.
	 */
	private Double limit=0.0;
	private String cust_name="";
	private String check_in="";
	private String order_time="";
	private Double total_tagihan=0.0;
	private String alamat="";
	private Double overdue=0.0;
	private Double omzet=0.0;
	private String tipe_harga="";
	private String cara_bayar="";
	private String history_no="";
	private String nama_pt="";
	private String cabang="";

	public searchresults(){
	  //do nothing
	}
		
	public void setRouteDate(String s){
	  route_date=s;
	}
	public String getRouteDate(){
	  return route_date ;
	}
		
	public void setHistoryNo(String s){
	  history_no=s;
	}
	public String getHistoryNo(){
	  return history_no ;
	}	
	
	public void setNamaPt(String s){
	  nama_pt=s;
	}
	public String getNamaPt(){
	  return nama_pt ;
	}	

	public void setCabang(String s){
	  cabang=s;
	}
	public String getCabang(){
	  return cabang ;
	}	
	
	public void setTipeHarga(String s){
	  tipe_harga=s;
	}
	public String getTipeHarga(){
	  return tipe_harga ;
	}
	
	public void setCaraBayar(String s){
	  cara_bayar=s;
	}
	public String getCaraBayar(){
	  return cara_bayar ;
	}
	
	public void setAlamat(String s){
	  alamat=s;
	}
	public String getAlamat(){
	  return alamat ;
	}

	public void setTotalTagihan(Double s){
		total_tagihan=s;
	}
	public Double getTotalTagihan(){
		return total_tagihan ;
	}
	/**
	 * Creates a new NumberFormat on each call using the default locale at that moment, so the text
	 * changes if Locale.setDefault runs elsewhere. The default settings group thousands and keep
	 * at most three fraction digits, so 1234567.5 gives "1,234,567.5" under an English locale and
	 * 0.12345 gives "0.123".
	 */
	public String getTotalTagihanNumeric(){
		NumberFormat nf_in = NumberFormat.getNumberInstance();
		
		return nf_in.format(this.total_tagihan);
	}
	
	public void setOmzet(Double s){
		omzet=s;
	}
	public Double getOmzet(){
		return omzet ;
	}
	/**
	 * Formats omzet the same way as getTotalTagihanNumeric.
	 */
	public String getOmzetNumeric(){
		NumberFormat nf_in = NumberFormat.getNumberInstance();
		
		return nf_in.format(this.omzet);
	}
	
	public void setLimit(Double s){
		limit=s;
	}
	public Double getLimit(){
		return limit ;
	}
	/**
	 * Formats limit the same way as getTotalTagihanNumeric.
	 */
	public String getLimitNumeric(){
		NumberFormat nf_in = NumberFormat.getNumberInstance();
		
		return nf_in.format(this.limit);
	}
		
	public void setOverdue(Double s){
		overdue=s;
	}
	public Double getOverdue(){
		return overdue ;
	}
	/**
	 * Formats overdue the same way as getTotalTagihanNumeric.
	 */
	public String getOverdueNumeric(){
		NumberFormat nf_in = NumberFormat.getNumberInstance();
		
		return nf_in.format(this.overdue);
	}	
	
	public void setSalesID(String s){
	  sales_id=s;
	}
	public String getSalesID(){
	  return sales_id ;
	}
	
	public void setCustCode(String s){
	  cust_code=s;
	}
	public String getCustCode(){
	  return cust_code ;
	}
	
	public void setCustName(String s){
	  cust_name=s;
	}
	public String getCustName(){
	  return cust_name ;
	}
	
	public void setCheckIn(String s){
	  check_in=s;
	}
	public String getCheckIn(){
	  return check_in;
	}	
	/**
	 * Values shorter than 10 characters, or without a space, come back unchanged. Longer ones keep
	 * everything from the first space on, leading space included, so "abcdefghij 08:15" gives
	 * " 08:15".
	 */
	public String getCheckInTimeOnly(){
	  String x = check_in;
	  
	  // Both conditions must hold. The cut starts at the first space, so later spaces stay in the
	  // result.
	  if (check_in.length()>=10 && check_in.contains(" ")){
		  x = check_in.substring(check_in.indexOf(" "));
	  }
	  
	  return x;
	}
	
	public void setOrderTime(String s){
		order_time=s;
	}
	public String getOrderTime(){
		return order_time;
	}
	/**
	 * Uses the same rule as getCheckInTimeOnly but on order_time. A nine-character value such as
	 * "12 345678" comes back whole even though it contains a space.
	 */
	public String getOrderTimeTimeOnly(){
		String x = order_time;
		  
		  if (order_time.length()>=10 && order_time.contains(" ")){
			  x = order_time.substring(order_time.indexOf(" "));
		  }
		  
		  return x;
	}
	
}
