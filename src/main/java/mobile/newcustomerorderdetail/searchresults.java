/*
 * Holds one search result row: an Integer id, text fields, paired big and small quantity fields,
 * prices, discount percentages and a gross value, each set independently. Setters store values
 * unchecked, and numeric getters return locale-formatted strings built by a fresh NumberFormat on
 * each call. getSellPriceNormalFormat is the only numeric getter that returns the raw double. No
 * field is derived from another, so callers must set every value they later read.
 */
package mobile.newcustomerorderdetail;

import java.text.NumberFormat;

public class searchresults
{
    private String code = "";
    private String name = "";
    private String metrics = "";
    private String brand = "";
    private double qtybig = 0;
    private double qtysmall = 0;
    
    private double generalqty = 0;
    private double curr_qty_big = 0;
    private double curr_qty_small = 0;
    private double sellprice = 0;
    private double discprice = 0;
    
    private double discpercent1 = 0;
    private double discpercent2 = 0;
    
    private double nilaibruto = 0;
    
    /**
     * id is a boxed Integer starting at 0. setID accepts null, and getID then returns null, so a
     * caller that unboxes it to int would get a NullPointerException.
     */
    private Integer id = 0;
    
    public searchresults()
    {    }
    
    public void setID(Integer p_s_value)
    {    id = p_s_value;    }
    
    public Integer getID()
    {    return id;    }
    
    public void setCode(String p_s_value)
    {    code = p_s_value;    }
    
    public String getCode()
    {    return code;    }
    
    public String getBrand()
    {    return brand;    }
    
    public void setBrand(String p_s_value)
    {    brand = p_s_value;    }
    
    public void setMetrics(String p_s_value)
    {    metrics = p_s_value;    }
    
    public String getMetrics()
    {    return metrics;    }
    
    public void setName(String p_s_value)
    {    name = p_s_value;    }
    
    public String getName()
    {    return name;    }
    
    public void setNilaiBruto(double p_d_value)
    {    nilaibruto = p_d_value;    }
    
    /**
     * Formats with the default locale's grouping and a three-digit fraction limit, so 1500000.25
     * becomes "1,500,000.25" under an English locale. The string is meant for display, and its
     * separators change with the locale.
     */
    public String getNilaiBruto()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(nilaibruto);    }

    public void setQtyBig(double p_d_value)
    {    qtybig = p_d_value;    }
    
    public String getQtyBig()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(qtybig);    }
    
    public void setQtySmall(double p_d_value)
    {    qtysmall = p_d_value;    }
    
    public String getQtySmall()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(qtysmall);    }
    
    public void setCurrQtyBig(double p_d_value)
    {    curr_qty_big = p_d_value;    }
    
    public String getCurrQtyBig()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(curr_qty_big);    }
    
    public void setCurrQtySmall(double p_d_value)
    {    curr_qty_small = p_d_value;    }
    
    public String getCurrQtySmall()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(curr_qty_small);    }
    
    public void setGeneralQty(double p_d_value)
    {    generalqty = p_d_value;    }

    public String getGeneralQty()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(generalqty);    }

    public void setSellPrice(double p_d_value)
    {    sellprice = p_d_value;    }

    public String getSellPrice()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(sellprice);    }

    /**
     * Skips formatting and returns the stored price exactly as set, for arithmetic where the
     * string from getSellPrice would first need parsing.
     */
    public double getSellPriceNormalFormat()
    {     return sellprice;    }
    
    public void setDiscPrice(double p_d_value)
    {    discprice = p_d_value;    }

    public String getDiscPrice()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(discprice);    }
    
    public void setDiscPercent1(double p_d_value)
    {    discpercent1 = p_d_value;    }

    public String getDiscPercent1()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(discpercent1);    }
    
    public void setDiscPercent2(double p_d_value)
    {    discpercent2 = p_d_value;    }

    public String getDiscPercent2()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(discpercent2);    }
}
