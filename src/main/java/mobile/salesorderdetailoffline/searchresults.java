/*
 * A value holder for one product search row: identity and text fields, large-unit and small-unit
 * quantities with their current counterparts, price, discount amount and two discount percentages.
 * Setters store raw doubles, and the getters turn them into default-locale display strings. The
 * one exception is getSellPriceNormalFormat, which returns the raw price for calculation. An
 * Integer id identifies the row.
 */
package mobile.salesorderdetailoffline;

import java.text.NumberFormat;

public class searchresults {
    private String code="";
    private String name="";
    private String metrics="";
    private String brand="";
    private double qtybig=0;
    private double qtysmall=0;
    private double generalqty=0;
    private double curr_qty_big=0;
    private double curr_qty_small=0;
    private double sellprice=0;
    private double discprice=0;
    private double discpercent1=0;
    private double discpercent2=0;
    private double nilaibruto=0;
    /**
     * The id is a boxed Integer starting at 0. If setID(null) is called, getID returns null, and
     * unboxing that into an int throws NullPointerException.
     */
    private Integer id=0;
    
    public void setID(Integer id){this.id=id;}
    public Integer getID(){return this.id;}
    
    public void setCode(String code){this.code=code;}
    public String getCode(){return this.code;}
    
    public String getBrand(){return this.brand;}
    public void setBrand(String brand){this.brand=brand;}

    public void setMetrics(String metrics){this.metrics=metrics;}
    public String getMetrics(){return this.metrics;}
    
    public void setName(String name){this.name=name;}
    public String getName(){return this.name;}

    public void setNilaiBruto(double nilaibruto){this.nilaibruto=nilaibruto;}
    /**
     * It formats with the default locale at call time, so the same value can read "1,500" or
     * "1.500" depending on which locale the process has set as its default.
     */
    public String getNilaiBruto()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.nilaibruto);
        return formattedNumber;            
    }    
    
    public void setQtyBig(double qtybig){this.qtybig=qtybig;}
    public String getQtyBig()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.qtybig);
        return formattedNumber;            
    }
    
    public void setQtySmall(double qtysmall){this.qtysmall=qtysmall;}
    public String getQtySmall()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.qtysmall);
        return formattedNumber;            
    }

    /**
     * The current big and small quantities are independent fields. Nothing here checks them
     * against qtybig or qtysmall.
     */
    public void setCurrQtyBig(double curr_qtybig){this.curr_qty_big=curr_qtybig;}
    public String getCurrQtyBig()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.curr_qty_big);
        return formattedNumber;            
    }
    
    public void setCurrQtySmall(double curr_qtysmall){this.curr_qty_small=curr_qtysmall;}
    public String getCurrQtySmall()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.curr_qty_small);
        return formattedNumber;            
    }
    
    
    public void setGeneralQty(double generalqty){this.generalqty=generalqty;}
    public String getGeneralQty()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.generalqty);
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
     * Use this getter for arithmetic instead of parsing getSellPrice, because grouped output such
     * as "12,000" would not parse as a double.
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
    
    /**
     * Percentages are formatted as plain numbers with no percent sign: 12.5 shows as "12.5" under
     * an English default locale.
     */
    public void setDiscPercent1(double discpercent1){this.discpercent1=discpercent1;}
    public String getDiscPercent1()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.discpercent1);
        return formattedNumber;            
    }
    
    public void setDiscPercent2(double discpercent2){this.discpercent2=discpercent2;}
    public String getDiscPercent2()
    {
        NumberFormat nf = NumberFormat.getNumberInstance();
        String formattedNumber = nf.format(this.discpercent2);
        return formattedNumber;            
    }
}
