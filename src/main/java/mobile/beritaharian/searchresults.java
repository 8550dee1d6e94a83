/*
 * Holds what beritaharian reads from one tberitaharian row: id, sender, date, title, and the read
 * and selected flags.
 */
package mobile.beritaharian;

/**
 * One daily-news row of the news list.
 */
public class searchresults {
	private int id;
	/**
	 * Text fields start as empty strings, so a getter returns "" rather than null unless a setter
	 * stored null.
	 */
	private String dari = "";
	private String tanggal = "";
	private String judul = "";
	/**
	 * Kept as the stored text, unlike isselected, which the caller turns into a boolean.
	 */
	private String isread = "";
	private boolean isselected;

	public void setId(int _id) {
		id = _id;
	}
	public int getId() {
		return id;
	}
	public void setDari(String _dari) {
		dari = _dari;
	}
	public String getDari() {
		return dari;
	}
	public void setTanggal(String _tanggal) {
		tanggal = _tanggal;
	}
	public String getTanggal() {
		return tanggal;
	}
	public void setJudul(String _judul) {
		judul = _judul;
	}
	public String getJudul() {
		return judul;
	}
	public void setIsRead(String _isread) {
		isread = _isread;
	}
	public String getIsRead() {
		return isread;
	}
	public void setIsSelected(boolean _isselected) {
		isselected = _isselected;
	}
	public boolean getIsSelected() {
		return isselected;
	}
}
