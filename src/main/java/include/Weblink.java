/*
 * Looks up saved server settings in two local tables. The server name in the first row of
 * tuserip.getAll() is passed to tip.getUserIP, and one column of the returned cursor is read. Each
 * public method repeats this path and differs only in the column it reads and in its not-found
 * value, the string "false" or the number 0. The GlobalVariable argument only supplies a Context
 * for opening the tables; its stored fields are never read. Callers create it with new and use it
 * as a plain helper.
 */
package include;

import android.app.Application;
import android.database.Cursor;

import mobile.database.tip;
import mobile.database.tuserip;

public class Weblink extends Application {
	/**
	 * Returns the ip_public column of the first saved server, or "false" when none is saved, so
	 * callers must tell the sentinel apart from a real address.
	 */
	public String getLink(GlobalVariable appState)
	{
		String link;
		String usernameserver;
		
		tuserip Tuserip = new tuserip(appState.getApplicationContext());
	    Tuserip.open();
	    Cursor cuserip = Tuserip.getAll();
	    
	    // An empty tuserip table ends the lookup here, and tip is never opened.
	    if (cuserip.getCount() == 0)
	    {
			link = "false";
			
			Tuserip.close();
			cuserip.close();
	    }
	    else
	    {
	    	// Only the first saved server counts; any further rows in tuserip are ignored.
	    	if (cuserip.moveToFirst())
	    	{
	    		usernameserver = cuserip.getString(cuserip.getColumnIndex("nama_server"));
	    		
	    		tip Tip = new tip(appState.getApplicationContext());
	    	    Tip.open();
	    	    Cursor cip = Tip.getUserIP(usernameserver);
	    		
	    		// The cursor is read without any move call, so getUserIP has to hand it back
	    		// already on a row; at the default position before the first row, getString
	    		// throws.
	    		link = cip.getString(cip.getColumnIndex("ip_public"));
	    		
	    		// close cursors and databases
	    		Tuserip.close();
				cuserip.close();
				cip.close();
	    		Tip.close();
	    	}
	    	else
			{
	    		link = "false";
			}
	    	
	    }
		return link;
	}
	
	/**
	 * Same lookup as getLink, reading ip_local instead.
	 */
	public String getLinkLocal(GlobalVariable appState)
	{
		String link;
		String usernameserver;
		
		tuserip Tuserip = new tuserip(appState.getApplicationContext());
	    Tuserip.open();
	    Cursor cuserip = Tuserip.getAll();
	    
	    if (cuserip.getCount() == 0)
	    {
			link = "false";
			
			Tuserip.close();
			cuserip.close();
	    }
	    else
	    {
	    	if (cuserip.moveToFirst())
	    	{
	    		usernameserver = cuserip.getString(cuserip.getColumnIndex("nama_server"));
	    		
	    		tip Tip = new tip(appState.getApplicationContext());
	    	    Tip.open();
	    	    Cursor cip = Tip.getUserIP(usernameserver);
	    		
	    		link = cip.getString(cip.getColumnIndex("ip_local"));
	    		
	    		// close cursors and databases
	    		Tuserip.close();
				cuserip.close();
				cip.close();
	    		Tip.close();
	    	}
	    	else
			{
	    		link = "false";
			}
	    	
	    }
		return link;
	}
	
	/**
	 * Same lookup as getLink, reading ip_aplikasi_public instead.
	 */
	public String getLinkPublicDownload(GlobalVariable appState)
	{
		String link;
		String usernameserver;
		
		tuserip Tuserip = new tuserip(appState.getApplicationContext());
	    Tuserip.open();
	    Cursor cuserip = Tuserip.getAll();
	    
	    if (cuserip.getCount() == 0)
	    {
			link = "false";
			
			Tuserip.close();
			cuserip.close();
	    }
	    else
	    {
	    	if (cuserip.moveToFirst())
	    	{
	    		usernameserver = cuserip.getString(cuserip.getColumnIndex("nama_server"));
	    		
	    		tip Tip = new tip(appState.getApplicationContext());
	    	    Tip.open();
	    	    Cursor cip = Tip.getUserIP(usernameserver);
	    		
	    		link = cip.getString(cip.getColumnIndex("ip_aplikasi_public"));
	    		
	    		// close cursors and databases
	    		Tuserip.close();
				cuserip.close();
				cip.close();
	    		Tip.close();
	    	}
	    	else
			{
	    		link = "false";
			}
	    	
	    }
		return link;
	}
	
	/**
	 * Same lookup as getLink, reading ip_aplikasi_local instead.
	 */
	public String getLinkLocalDownload(GlobalVariable appState)
	{
		String link;
		String usernameserver;
		
		tuserip Tuserip = new tuserip(appState.getApplicationContext());
	    Tuserip.open();
	    Cursor cuserip = Tuserip.getAll();
	    
	    if (cuserip.getCount() == 0)
	    {
			link = "false";
			
			Tuserip.close();
			cuserip.close();
	    }
	    else
	    {
	    	if (cuserip.moveToFirst())
	    	{
	    		usernameserver = cuserip.getString(cuserip.getColumnIndex("nama_server"));
	    		
	    		tip Tip = new tip(appState.getApplicationContext());
	    	    Tip.open();
	    	    Cursor cip = Tip.getUserIP(usernameserver);
	    		
	    		link = cip.getString(cip.getColumnIndex("ip_aplikasi_local"));
	    		
	    		// close cursors and databases
	    		Tuserip.close();
				cuserip.close();
				cip.close();
	    		Tip.close();
	    	}
	    	else
			{
	    		link = "false";
			}
	    	
	    }
		return link;
	}
	
	/**
	 * Same lookup, reading jumlah_license as an int. It returns 0 both when no server is saved and
	 * when the stored count is 0, so callers cannot tell those cases apart.
	 */
	public Integer getJumlahLicense(GlobalVariable appState)
	{
		Integer jumlahlicense;
		String usernameserver;
		
		tuserip Tuserip = new tuserip(appState.getApplicationContext());
	    Tuserip.open();
	    Cursor cuserip = Tuserip.getAll();
	    
	    if (cuserip.getCount() == 0)
	    {
	    	jumlahlicense = 0;
			
			Tuserip.close();
			cuserip.close();
	    }
	    else
	    {
	    	if (cuserip.moveToFirst())
	    	{
	    		usernameserver = cuserip.getString(cuserip.getColumnIndex("nama_server"));
	    		
	    		tip Tip = new tip(appState.getApplicationContext());
	    	    Tip.open();
	    	    Cursor cip = Tip.getUserIP(usernameserver);
	    		
	    	    jumlahlicense = cip.getInt(cip.getColumnIndex("jumlah_license"));
	    		
	    		// close cursors and databases
	    		Tuserip.close();
				cuserip.close();
				cip.close();
	    		Tip.close();
	    	}
	    	else
			{
	    		jumlahlicense = 0;
			}
	    	
	    }
		return jumlahlicense;
	}
}
