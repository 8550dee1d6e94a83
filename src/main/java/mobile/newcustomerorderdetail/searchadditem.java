/*
 * Holds one item's text fields and numeric amounts as a plain mutable bean. Each setter stores its
 * value with no checks, and each numeric getter except getSellPriceNormalFormat returns the value
 * as text formatted for the JVM's default locale. Only getCurrQty computes anything: it subtracts
 * the sold quantity from the quantity at read time, so the order of setQty and setSellQty does not
 * matter. Callers that need arithmetic on the price must use getSellPriceNormalFormat, since the
 * other numeric getters return display strings.
 */
package mobile.newcustomerorderdetail;

import java.text.NumberFormat;

/**
 * Fields start as empty strings and zeros, so a getter called before its setter returns "" or "0"
 * rather than null. A setter given null for a text field stores it, and the matching getter then
 * returns null.
 */
public class searchadditem
{
    private String code = "";
    private String name = "";
    private String metrics = "";
    private String brand = "";
    
    /**
     * qty and sellqty are stored separately; neither setter changes the other field or any stored
     * total.
     */
    private double qty = 0;
    private double sellqty = 0;
    
    private double generalqty = 0;
    private double sellprice = 0;
    private double discprice = 0;
    private double ppn = 0;
    private double nilai_bruto = 0;
    private double nilai_netto = 0;
    
    private double curr_qty_ctn = 0;
    private double curr_qty_pcs = 0;
    
    private double disc1 = 0;
    private double disc2 = 0;
    private double min_disc2 = 0;
    private double max_disc2 = 0;
    
    public searchadditem()
    {    }
    
    public void setCode(String p_s_value)
    {    code = p_s_value;    }
    
    public String getCode()
    {    return code;    }
    
    public void setBrand(String p_s_value)
    {    brand = p_s_value;    }
    
    public String getBrand()
    {    return brand;    }
    
    public void setName(String p_s_value)
    {    name = p_s_value;    }
    
    public String getName()
    {    return name;    }
    
    public void setMetrics(String p_s_value)
    {    metrics = p_s_value;    }
    
    public String getMetrics()
    {    return metrics;    }
    
    public void setDisc1(double p_d_value)
    {    disc1 = p_d_value;    }
    
    /**
     * A new NumberFormat is built on every call, so no formatter instance is shared between calls.
     * The default number instance groups thousands and rounds to at most three fraction digits, so
     * 1234.5678 prints as "1,234.568" under an English locale and with other separators elsewhere.
     */
    public String getDisc1()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(disc1);    }
    
    public void setDisc2(double p_d_value)
    {    disc2 = p_d_value;    }
    
    public String getDisc2()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(disc2);    }
    
    public void setMinDisc2(double p_d_value)
    {    min_disc2 = p_d_value;    }
    
    public String getMinDisc2()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(min_disc2);    }
    
    public void setMaxDisc2(double p_d_value)
    {    max_disc2 = p_d_value;    }
    
    public String getMaxDisc2()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(max_disc2);    }
    
    public void setCurrQtyCtn(double p_d_value)
    {    curr_qty_ctn = p_d_value;    }
    
    public String getCurrQtyCtn()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(curr_qty_ctn);    }
    
    public void setCurrQtyPcs(double p_d_value)
    {    curr_qty_pcs = p_d_value;    }

    public String getCurrQtyPcs()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(curr_qty_pcs);    }
         
    public void setQty(double p_d_value)
    {    qty = p_d_value;    }

    public String getQty()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(qty);    }
    

    public void setSellQty(double p_d_value)
    {    sellqty = p_d_value;    }

    public String getSellQty()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(sellqty);    }
    
    /**
     * Computes qty minus sellqty on each call rather than storing it. With qty 10 and sellqty 4
     * this gives "6"; if sellqty exceeds qty, say 3 and 5, the result is "-2", since nothing
     * clamps it.
     */
    public String getCurrQty()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(qty - sellqty);    }

    
    public void setSellPrice(double p_d_value)
    {    sellprice = p_d_value;    }

    public String getSellPrice()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(sellprice);    }

    /**
     * Returns the raw double with no rounding or grouping, unlike getSellPrice, so the value can
     * go into further calculations.
     */
    public double getSellPriceNormalFormat()
    {     return sellprice;    }
    
    public void setDiscPrice(double p_d_value)
    {    discprice = p_d_value;    }

    public String getDiscPrice()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(discprice);    }
    
    public void setGeneralQty(double p_d_value)
    {    generalqty = p_d_value;    }

    public String getGeneralQty()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(generalqty);    }
    
    public void setPPn(double p_d_value)
    {    ppn = p_d_value;    }

    public String getPPn()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(ppn);    }
    
    public void setNilaiBruto(double p_d_value)
    {    this.nilai_bruto = p_d_value;    }

    public String getNilaiBruto()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(nilai_bruto);    }
    
    public void setNilaiNetto(double p_d_value)
    {    nilai_netto = p_d_value;    }

    public String getNilaiNetto()
    {    NumberFormat nf = NumberFormat.getNumberInstance();
         
         return nf.format(nilai_netto);    }
    
}
