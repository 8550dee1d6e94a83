/*
 * A plain value holder for one line item: product text fields plus quantities, prices, discounts,
 * tax and gross/net amounts, all set through setters. Numeric values are kept as doubles, and most
 * getters return them as locale-formatted strings for display. The only values the class computes
 * itself are the remaining quantity (qty minus sellqty) and the raw sell price. Nothing ties the
 * amount fields together, so callers must set each one.
 */
package mobile.salesorderdetailoffline;

import java.text.NumberFormat;

public class searchadditem {
    /**
     * Text fields start as empty strings and numeric fields as zero, so a getter returns a usable
     * value even if its setter was never called.
     */
    private String code="";
    private String name="";
    private String metrics="";
    private String brand="";
    private double qty=0;
    private double sellqty=0;
    private double sellprice=0;
    private double discprice=0;
    private double generalqty=0;
    private double ppn=0;
    private double nilai_bruto=0;
    private double nilai_netto=0;
    private double curr_qty_ctn=0;
    private double curr_qty_pcs=0;
    public void setCode(String code){this.code=code;}
    public String getCode(){return this.code;}
    
    public void setBrand(String brand){this.brand=brand;}
    public String getBrand(){return this.brand;}

    public void setName(String name){this.name=name;}
    public String getName(){return this.name;}

    public void setMetrics(String metrics){this.metrics=metrics;}
    public String getMetrics(){return this.metrics;}

    private double disc1=0;
    public void setDisc1(double disc1){this.disc1=disc1;}
    /**
     * Like every formatted getter here, it builds a fresh NumberFormat for the default locale at
     * call time, with grouping and at most three fraction digits: 1234.5 gives "1,234.5" under an
     * English default and "1.234,5" under an Indonesian one.
     */
    public String getDisc1()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.disc1);
        return formattedNumber;            
    }
    private double disc2=0;
    public void setDisc2(double disc2){this.disc2=disc2;}
    public String getDisc2()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.disc2);
        return formattedNumber;            
    }
        private double min_disc2=0;
    public void setMinDisc2(double min_disc2){this.min_disc2=min_disc2;}
    public String getMinDisc2()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.min_disc2);
        return formattedNumber;            
    }
    private double max_disc2=0;
    public void setMaxDisc2(double max_disc2){this.max_disc2=max_disc2;}
    public String getMaxDisc2()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.max_disc2);
        return formattedNumber;            
    }
    
    /**
     * The carton and piece quantities are stored apart from qty and sellqty, and no getter in this
     * class combines them.
     */
    public void setCurrQtyCtn(double curr_qty_ctn){this.curr_qty_ctn=curr_qty_ctn;}
    public String getCurrQtyCtn()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.curr_qty_ctn);
        return formattedNumber;            
    }
    public void setCurrQtyPcs(double curr_qty_pcs){this.curr_qty_pcs=curr_qty_pcs;}
    public String getCurrQtyPcs()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.curr_qty_pcs);
        return formattedNumber;            
    }
    
    
    public void setQty(double qty){this.qty=qty;}
    public String getQty()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.qty);
        return formattedNumber;            
    }
    /**
     * Computed at call time instead of stored: qty 10 and sellqty 3 give "7", and if sellqty is
     * larger, e.g. 12, the result is "-2".
     */
    public String getCurrQty()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.qty-this.sellqty);
        return formattedNumber;            
    }
    public void setSellQty(double sellqty){this.sellqty=sellqty;}
    public String getSellQty()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.sellqty);
        return formattedNumber;            
    }

    public void setSellPrice(double sellprice){this.sellprice=sellprice;}
    public String getSellPrice()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.sellprice);
        return formattedNumber;            
    }
    /**
     * Returns the unformatted double for arithmetic, because the formatted text can contain
     * grouping separators that Double.parseDouble rejects, such as "1,234".
     */
    public double getSellPriceNormalFormat()
    {
        return this.sellprice;
    }
    public void setDiscPrice(double discprice){this.discprice=discprice;}
    public String getDiscPrice()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.discprice);
        return formattedNumber;            
    }
    public void setGeneralQty(double generalqty){this.generalqty=generalqty;}
    public String getGeneralQty()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.generalqty);
        return formattedNumber;            
    }  
    public void setPPn(double ppn){this.ppn=ppn;}
    public String getPPn()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.ppn);
        return formattedNumber;            
    }  
    /**
     * The gross and net amounts are stored exactly as given; this class never derives them from
     * price, quantity, discount or tax.
     */
    public void setNilaiBruto(double nb){this.nilai_bruto=nb;}
    public String getNilaiBruto()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.nilai_bruto);
        return formattedNumber;            
    }  
    public void setNilaiNetto(double nb){this.nilai_netto=nb;}
    public String getNilaiNetto()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.nilai_netto);
        return formattedNumber;            
    }  

	/** The text that the spinner adapters show for this entry. */
	@Override
	public String toString() {
		return this.code + " " + this.name;
	}
}
