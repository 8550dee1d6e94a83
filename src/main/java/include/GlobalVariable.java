/*
 * Keeps process-wide settings (four address strings and a license count) as plain fields with
 * getters and setters. Screens reach the single instance by casting getApplicationContext(), as
 * the achievement screen does, so a value set on one screen is seen by the others.
 */
package include;

import android.app.Application;

public class GlobalVariable extends Application {
	private String Ip_Public;
	private String Ip_Local;
	private String Ip_Aplikasi_Public;
	private String Ip_Aplikasi_Local;
	/**
	 * Boxed, so it stays null until set; unboxing it before that throws.
	 */
	private Integer Jumlah_License;
   	
	public String getIpPublic(){
		return this.Ip_Public;
	}
	
	public void setIpPublic(String value){
		this.Ip_Public = value;
	}
	
	public String getIpLocal(){
		return this.Ip_Local;
	}
	
	public void setIpLocal(String value){
		this.Ip_Local = value;
	}
	
	public String getIpAplikasiPublic(){
		return this.Ip_Aplikasi_Public;
	}
	
	public void setIpAplikasiPublic(String value){
		this.Ip_Aplikasi_Public = value;
	}
	
	public String getIpAplikasiLocal(){
		return this.Ip_Aplikasi_Local;
	}
	
	public void setIpAplikasiLocal(String value){
		this.Ip_Aplikasi_Local = value;
	}
	
	public Integer getJumlahLicense(){
		return this.Jumlah_License;
	}
	
	public void setJumlahLicense(Integer value){
		this.Jumlah_License = value;
	}
}
