/*
 * Holds one sales-history row for the list adapter; numeric fields stay doubles and their getters
 * return locale-formatted text, while text fields come back as stored.
 */
package mobile.sellhistory;

import java.text.NumberFormat;

public class searchresults {

	private String no;
	private String name;
    private String code;
    private double qty;
    private String tanggal;
    private double total;
    private String paymentdue;
    private String tanggalpaymentdue;
    private double overdue;
    
    /**
     * Defaults keep every getter non-null until a setter receives null, as a cursor's getString
     * can return.
     */
    public searchresults(){
    	no = "";
    	name = "";
        code = "";
        qty = 0;
        tanggal = "";
        total = 0;
        paymentdue = "";
        tanggalpaymentdue = "";
        overdue = 0;
    }
    
	public void setNo(String _no) {
		no = _no;
	}
	
	public String getNo() {
		return no;
	}
	
	public void setCode(String _code) {
		code = _code;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setName(String _name) {
		name = _name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setQty(double _qty) {
		qty = _qty;
	}
	
	public String getQty() {
		// getNumberInstance uses the default locale at call time, so under the "id" default the
		// activities set, 1234.5 reads "1.234,5"; at most three fraction digits are kept, so
		// 2.34567 gives "2,346".
		NumberFormat formatter = NumberFormat.getNumberInstance();
		return(formatter.format(qty));
	}

	public void setOverdue(double _overdue) {
		overdue = _overdue;
	}
	
	public String getOverdue() {
		NumberFormat formatter = NumberFormat.getNumberInstance();
		return(formatter.format(overdue));
	}
	
	public void setTanggal(String _tanggal) {
		tanggal = _tanggal;
	}
	
	public String getTanggal() {
		return (tanggal);
	}
	
	public void setTanggalPaymentDue(String _tanggalpaymentdue) {
		tanggalpaymentdue = _tanggalpaymentdue;
	}
	
	public String getTanggalPaymentDue() {
		return (tanggalpaymentdue);
	}
	
	public void setTotal(double _total) {
		total = _total;
	}
	
	public String getTotal() {
		NumberFormat formatter = NumberFormat.getNumberInstance();
		return(formatter.format(total));
	}
		
	public void setPaymentDue(String _paymentdue) {
		paymentdue = _paymentdue;
	}
	
	public String getPaymentDue() {
		return (paymentdue);
	}
	
	
	private String remark = "";
	private String status = "";
	private String cash = "";
	public void setRemark(String _remark) {
		remark = _remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setStatus(String _status) {
		status = _status;
	}
	public String getStatus() {
		return status;
	}
	public void setCash(String _cash) {
		cash = _cash;
	}
	public String getCash() {
		return cash;
	}
}
