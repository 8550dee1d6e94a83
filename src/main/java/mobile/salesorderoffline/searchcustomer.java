package mobile.salesorderoffline;

/**
 * One customer of the order header's customer spinner.
 */
public class searchcustomer {
	private String code = "";
	private String name = "";
	private String paymentdue = "";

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
	public void setPaymentdue(String _paymentdue) {
		paymentdue = _paymentdue;
	}
	public String getPaymentdue() {
		return paymentdue;
	}
	/** The text that the spinner shows for this customer. */
	@Override
	public String toString() {
		return name;
	}
}
