/*
 * Holds one payment-method entry: a code, a name, and the Double values lamabayar and disc3, with
 * plain getters and setters.
 */
package mobile.salesorderoffline;

public class searchcarabayar {

	private String kodebayar;
					
	private String namabayar;

    private Double lamabayar;
    
    private Double disc3;
    
    /**
     * Starts the text fields as empty strings and the numbers at 0.0, so getters return non-null
     * values until a setter is given null.
     */
    public searchcarabayar(){
    	
    	kodebayar = "";			
		namabayar = "";
        lamabayar = 0.0;
        disc3 = 0.0;
       
    }
    
	public void setkodebayar(String _kodebayar) {
		kodebayar = _kodebayar;
	}
	
	public String getkodebayar() {
		return kodebayar;
	}
	
	
	public void setnamabayar(String _namabayar) {
		namabayar = _namabayar;
	}
	
	public String getnamabayar() {
		return (namabayar);
	}
	
	public void setlamabayar(Double _lamabayar) {
		lamabayar = _lamabayar;
	}
	
	public Double getlamabayar() {
		return (lamabayar);
	}
	
	public void setdisc3(Double _disc3) {
		disc3 = _disc3;
	}
	
	public Double getdisc3() {
		return (disc3);
	}

	/** The text that the spinner adapters show for this entry. */
	@Override
	public String toString() {
		return getnamabayar();
	}
}
