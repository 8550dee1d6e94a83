/*
 * Holds one server entry (a name, four address strings and a license count) as a mutable value
 * object whose setters and getters only store and return each field.
 */
package login.main;

public class searchserver {
	/**
	 * Fields start as empty strings and 0 rather than null, so a fresh object's getters return
	 * usable values; a setter given null replaces that.
	 */
	private String name = "";
	private String ip_public = "";
	private String ip_local = "";
	private String ip_aplikasi_local = "";
	private String ip_aplikasi_public = "";
	private Integer jumlah_license = 0;
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setIpPublic(String ip)
	{
		this.ip_public = ip;
	}
	
	public String getIpPublic()
	{
		return this.ip_public;
	}
	
	public void setIpLocal(String ip)
	{
		this.ip_local = ip;
	}
	
	public String getIpLocal()
	{
		return this.ip_local;
	}
	
	public void setIpAplikasiLocal(String ip)
	{
		this.ip_aplikasi_local = ip;
	}
	
	public String getIpAplikasiLocal()
	{
		return this.ip_aplikasi_local;
	}
	
	public void setIpAplikasiPublic(String ip)
	{
		this.ip_aplikasi_public = ip;
	}
	
	public String getIpAplikasiPublic()
	{
		return this.ip_aplikasi_public;
	}
	
	public void setJumlahLicense(Integer jumlah_license)
	{
		this.jumlah_license = jumlah_license;
	}
	
	public Integer getJumlahLicense()
	{
		return this.jumlah_license;
	}
}
