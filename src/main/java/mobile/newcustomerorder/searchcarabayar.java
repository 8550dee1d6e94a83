/*
 * Holds one payment-method record, kodebayar, namabayar, lamabayar and disc3, as mutable fields
 * that start as empty strings and 0.0.
 */
package mobile.newcustomerorder;

public class searchcarabayar {
private String kodebayar;
private String namabayar;
private Double lamabayar;
private Double disc3;

    public searchcarabayar() {
    	this.kodebayar = "";
    	this.namabayar = "";
    	this.lamabayar = 0.0;
    	this.disc3 = 0.0;
      }

    public void setkodebayar(String kodebayar)
    {
    	this.kodebayar=kodebayar;
    }

    public String getkodebayar()
    {
    	return this.kodebayar;
    }

    public void setnamabayar(String namabayar)
    {
    	this.namabayar=namabayar;
    }

    public String getnamabayar()
    {
    	return this.namabayar;
    }

    /**
     * The numeric setters take a boxed Double, so a null passed in is stored and returned by its
     * getter.
     */
    public void setlamabayar(Double lamabayar)
    {
    	this.lamabayar=lamabayar;
    }

    public Double getlamabayar()
    {
    	return this.lamabayar;
    }

    public void setdisc3(Double disc3)
    {
    	this.disc3=disc3;
    }

    public Double getdisc3()
    {
    	return this.disc3;
    }

 }
