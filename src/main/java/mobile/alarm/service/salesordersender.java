/*
 * Runs as a started service that uploads locally queued sales data to a server, one queue entry
 * per start, on a background task. Each start checks for a network, reads the base URL from
 * Weblink, takes the first row of the queue sorted by priority, and branches on its queue name
 * ("Sales Order", "Absen", "checkin" or "Tracking"). For each kind, a Send method reads the local
 * rows for that number, posts them as form fields, and a matching check method then asks the
 * server whether the number is now on record. Only when that check returns "true" are the local
 * row's status and the queue entry updated; otherwise both stay and the same entry is tried again
 * on a later start.
 */
package mobile.alarm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import mobile.database.tabsen;
import mobile.database.tinsalesactivitytracker;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each start handles at most one queue entry, so the queue is drained one entry per start.
 */
public class salesordersender extends Service {
	/**
	 * Tqueue reads the head of the queue and Tqueue2 deletes a confirmed entry; both are created
	 * anew on each run of the background task.
	 */
	private tqueue Tqueue,Tqueue2;
	/**
	 * Set on each run from Weblink before any request; the send and check methods get it as their
	 * Link argument and use a local copy of the same name.
	 */
	private String vargloballink = "";
	/**
	 * The #.## pattern rounds to at most two decimals with DecimalFormat's default half-even
	 * rounding; for example, 2.125 is sent as "2.12" and 2.135 as "2.14".
	 */
	private final DecimalFormat amount = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
	
	/**
	 * Returning null means clients cannot bind; the service only works when started.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
	    Toast.makeText(this, "Service Destroyed", Toast.LENGTH_SHORT).show();
		super.onDestroy();
	}
	/**
	 * Each call starts one BackgroundTask, which does all the database and network work off the
	 * main thread.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		//Memulai Service 
		super.onStart(intent, startId);
	    
		//Melakukan aksi pertama kali service ini dijalankan 
	    if (Build.VERSION.SDK_INT >= 11) //Code 11 adalah honeycomb
		{
			 // The serial executor runs one start's task after another, so two starts never pick
			 // the same first queue row at the same time or share the table helpers.
			 new BackgroundTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
		else{
			 // The "Main" argument is never read, since doInBackground ignores its params.
			 new BackgroundTask().execute("Main");
		}
	}
	@Override
	public boolean onUnbind(Intent intent) {
	    Toast.makeText(this, "MyAlarmService.onUnbind()",Toast.LENGTH_LONG).show();
	    return super.onUnbind(intent);
	}
	
	/**
	 * Builds one POST from the order header in tinsellorderhistory and its lines in
	 * tinsellorderhistorydetail, then sends it to sendtoserver.php. The result is "true" only when
	 * the trimmed reply is exactly "sukses"; "error", any other reply, or any exception gives
	 * "false". The background task ignores this value and relies on functioncek to confirm.
	 */
	public String SendToServer(String noso, String Link){
		String vargloballink = Link;
		
		String varhasil = "false";
		
		try{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			
			tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
			Tinsellorderhistory.open();
			Cursor c = Tinsellorderhistory.getData(noso);
			// If no header row matches, no header fields are added, but the item fields and the
			// request are still sent.
			if (c.getCount()==0){
				
			}else{
				if (c.moveToFirst()){
					// looping through all rows and adding to list
					do{
						// Some server keys differ from the column names, for example tanggal from
						// so_date and lamapembayaran from term. If several header rows matched,
						// each row would add its own copy of every key.
						postParameters.add(new BasicNameValuePair("noso", c.getString(c.getColumnIndex("history_no"))));
						postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));
						postParameters.add(new BasicNameValuePair("tanggal", c.getString(c.getColumnIndex("so_date"))));
						postParameters.add(new BasicNameValuePair("tanggalsave", c.getString(c.getColumnIndex("save_date"))));
						postParameters.add(new BasicNameValuePair("tanggal_kirim", c.getString(c.getColumnIndex("send_date"))));
						postParameters.add(new BasicNameValuePair("tanggal_kirim_so", c.getString(c.getColumnIndex("so_send_date"))));
						postParameters.add(new BasicNameValuePair("emp_id", c.getString(c.getColumnIndex("emp_id"))));
						postParameters.add(new BasicNameValuePair("cara_bayar", c.getString(c.getColumnIndex("cara_bayar"))));
						postParameters.add(new BasicNameValuePair("lamapembayaran", c.getString(c.getColumnIndex("term"))));
						postParameters.add(new BasicNameValuePair("discount", c.getString(c.getColumnIndex("discount"))));
						postParameters.add(new BasicNameValuePair("disc3", c.getString(c.getColumnIndex("disc3"))));
						// amount keeps two decimal places with a dot, whatever the default locale,
						// and drops trailing zeros, so 12.0 is sent as "12" and 12.35 as "12.35".
						postParameters.add(new BasicNameValuePair("ndisc3", amount.format(c.getDouble(c.getColumnIndex("ndisc3")))));
						postParameters.add(new BasicNameValuePair("disc4", c.getString(c.getColumnIndex("disc4"))));
						postParameters.add(new BasicNameValuePair("ndisc4", amount.format(c.getDouble(c.getColumnIndex("ndisc4")))));
						postParameters.add(new BasicNameValuePair("disc5", c.getString(c.getColumnIndex("disc5"))));
						postParameters.add(new BasicNameValuePair("ndisc5", amount.format(c.getDouble(c.getColumnIndex("ndisc5")))));
						postParameters.add(new BasicNameValuePair("grand_total", amount.format(c.getDouble(c.getColumnIndex("grand_total")))));
						postParameters.add(new BasicNameValuePair("grand_totalppn", amount.format(c.getDouble(c.getColumnIndex("grand_totalppn")))));
						postParameters.add(new BasicNameValuePair("remark", c.getString(c.getColumnIndex("remark"))));
						postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude"))));
						postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude"))));
						postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
						postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
						postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
						postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
						// status is always posted empty, whatever is stored locally.
						postParameters.add(new BasicNameValuePair("status", ""));
					}while (c.moveToNext());
				}
			}
			c.close();
			Tinsellorderhistory.close();
			
			tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this);
			Tinsellorderhistorydetail.open();
			c = Tinsellorderhistorydetail.getDataByHistoryNo(noso);
			// If the order has no lines, varcountitem is left out of the request entirely.
			if (c.getCount()==0){
				
			}else{
				// Item keys carry a zero-based suffix that matches this count; with three lines
				// the request has varcountitem "3" and keys item_code0, item_code1 and item_code2.
				postParameters.add(new BasicNameValuePair("varcountitem", String.valueOf(c.getCount())));
				Integer varurut = 0;
				if (c.moveToFirst()){
					// looping through all rows and adding to list
					do{
						postParameters.add(new BasicNameValuePair("item_code"+varurut, c.getString(c.getColumnIndex("item_code"))));
						postParameters.add(new BasicNameValuePair("item_brand"+varurut, c.getString(c.getColumnIndex("item_brand"))));
						postParameters.add(new BasicNameValuePair("item_qty"+varurut, amount.format(c.getDouble(c.getColumnIndex("item_qty")))));
						postParameters.add(new BasicNameValuePair("item_sellprice"+varurut, amount.format(c.getDouble(c.getColumnIndex("item_sellprice")))));
						postParameters.add(new BasicNameValuePair("item_discpercent1"+varurut, c.getString(c.getColumnIndex("item_discpercent1"))));
						postParameters.add(new BasicNameValuePair("item_discpercent2"+varurut, c.getString(c.getColumnIndex("item_discpercent2"))));
						varurut = varurut + 1;
					}while (c.moveToNext());
				}
			}
			c.close();
			Tinsellorderhistorydetail.close();
			
			String response="";
			// The reply is trimmed so that a trailing newline or spaces from the server do not
			// stop the exact match against "sukses".
			response = CustomHTTPClient.executeHttpPost(vargloballink+"sendtoserver.php", postParameters).toString();
			
			response = response.trim();
			
			if(response.equals("error")){
				varhasil = "false";
			}
			else if(response.equals("sukses")) {
				varhasil = "true";
			}else
				varhasil = "false";
		}
		catch(Exception e){
			
		}
		
		return varhasil;
	}
	
	/**
	 * Posts the order number to historynocheck.php and classifies the reply. A literal
	 * "tidakadadata" or "error" is returned as is. A reply that parses as a JSON array whose
	 * elements all have NO_TIKET gives "true", and an empty array "[]" also gives "true". A reply
	 * that is not such an array is returned as it stands, and any other exception returns its
	 * text. The caller treats only "true" as confirmed.
	 */
	public String functioncek(String history_no, String Link){
		String vargloballink = Link;
		
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String varhasil 	= "";
	    try{
	    	postParameters.add(new BasicNameValuePair("noso", history_no));	
	    	String response = "";
	    	response = CustomHTTPClient.executeHttpPost(vargloballink+"historynocheck.php", postParameters).toString().trim();
	    	
	    	StringBuilder properString = new StringBuilder( "" );
	        char[] utf8 = response.toCharArray();
	        for (int i = 0; i < utf8.length; i++) {
	            if (utf8[i] < 0xfde8) { properString.append( utf8[i] ); }
	        }
	        response = properString.toString();
	        
	    	if(response.equals("tidakadadata")) {    	
		    	 varhasil= "tidakadadata";
		    }
	    	else if (response.equals("error")){
	    		varhasil= "error";
	    	}
	    	else
	    	{
	    		// extract data from returned json object
	    		try{
	 	            JSONArray jArray = new JSONArray(response);
	 	            for (int i=0; i<jArray.length();i++) 
	 	            {
	 	            	JSONObject json_data = jArray.getJSONObject(i);
	 	            	// Each element overwrites varhasil and the next line replaces it with
	 	            	// "true"; reading NO_TIKET only makes sure every element has that field.
	 	            	varhasil = json_data.getString("NO_TIKET");
	 	            }
	 	            varhasil = "true";
	    		}catch(JSONException e){
	                varhasil = response;
	    		}catch(ParseException e){
		            varhasil  = e.toString();
		        } 
	    	} 
	        
	    }catch(Exception e){	    
	    	varhasil = e.toString();
	    } 
	    return varhasil;
	}
	
	/**
	 * Same flow as SendToServer for attendance rows in tabsen, posted to sendabsentoserver.php.
	 * The table read sits outside the try, so a database exception here reaches the caller instead
	 * of becoming "false".
	 */
	public String SendAbsenToServer(String History_No, String Link){
		String vargloballink = Link;
		
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
		tabsen Tabsen = new tabsen(this);
		Tabsen.open();
		Cursor c = Tabsen.getData(History_No);
		if (c.getCount()==0){
			
		}else{
			if (c.moveToFirst()){
				// looping through all rows and adding to list
				do{
					// Every value is posted as the stored string, with no number formatting.
					postParameters.add(new BasicNameValuePair("history_no", c.getString(c.getColumnIndex("history_no"))));
					postParameters.add(new BasicNameValuePair("tanggal", c.getString(c.getColumnIndex("tanggal"))));
					postParameters.add(new BasicNameValuePair("username", c.getString(c.getColumnIndex("username"))));
					postParameters.add(new BasicNameValuePair("tanggal_absen", c.getString(c.getColumnIndex("tanggal_absen"))));
					postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
					postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
					postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
					postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
				}while (c.moveToNext());
			}
		}
		c.close();
		Tabsen.close();
		
		String varhasil = "false";
		
		try{
			String response="";
			response = CustomHTTPClient.executeHttpPost(vargloballink+"sendabsentoserver.php", postParameters).toString();
			
			response = response.trim();
			
			if(response.equals("error")){
				varhasil = "false";
			}
			else if(response.equals("sukses")) {
				varhasil = "true";
			}else
				varhasil = "false";
		}
		catch(Exception e){
			
		}
		
		return varhasil;
	}
	
	/**
	 * Works the same way as functioncek, but posts the number as history_no to
	 * absenhistorynocheck.php and requires NO_TIKET_ABSEN in each array element.
	 */
	public String functioncekabsen(String history_no, String Link){
		String vargloballink = Link;
		
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String varhasil 	= "";
	    try{
	    	postParameters.add(new BasicNameValuePair("history_no", history_no));	
	    	String response = "";
	    	response = CustomHTTPClient.executeHttpPost(vargloballink+"absenhistorynocheck.php", postParameters).toString().trim();
	    	
	    	StringBuilder properString = new StringBuilder( "" );
	        char[] utf8 = response.toCharArray();
	        for (int i = 0; i < utf8.length; i++) {
	            if (utf8[i] < 0xfde8) { properString.append( utf8[i] ); }
	        }
	        response = properString.toString();
	        
	    	if(response.equals("tidakadadata")) {    	
		    	 varhasil= "tidakadadata";
		    }
	    	else if (response.equals("error")){
	    		varhasil= "error";
	    	}
	    	else
	    	{
	    		// extract data from returned json object
	    		try{
	 	            JSONArray jArray = new JSONArray(response);
	 	            for (int i=0; i<jArray.length();i++) 
	 	            {
	 	            	JSONObject json_data = jArray.getJSONObject(i);
	 	            	varhasil = json_data.getString("NO_TIKET_ABSEN");
	 	            }
	 	            varhasil = "true";
	    		}catch(JSONException e){
	                varhasil = response;
	    		}catch(ParseException e){
		            varhasil  = e.toString();
		        } 
	    	} 
	        
	    }catch(Exception e){	    
	    	varhasil = e.toString();
	    } 
	    return varhasil;
	}
	
	/**
	 * Posts the route check-in rows from tinsalesroutehistory to insertsendcheckintoserver.php. It
	 * maps the reply to "true" or "false" exactly as SendToServer does, and any exception also
	 * gives "false".
	 */
	public String SendCheckInToServer(String History_No, String Link){
		String vargloballink = Link;
		
		String varhasil = "false";
		
		try{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			
			tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(this);
			Tinsalesroutehistory.open();
			Cursor c = Tinsalesroutehistory.getData(History_No);
			if (c.getCount()==0){
				
			}else{
				if (c.moveToFirst()){
					// looping through all rows and adding to list
					do{
						postParameters.add(new BasicNameValuePair("check_in", c.getString(c.getColumnIndex("check_in"))));
						postParameters.add(new BasicNameValuePair("route_date", c.getString(c.getColumnIndex("route_date"))));
						postParameters.add(new BasicNameValuePair("sales_id", c.getString(c.getColumnIndex("sales_id"))));
						postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));
						postParameters.add(new BasicNameValuePair("history_no", c.getString(c.getColumnIndex("history_no"))));	
						postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
						postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
						postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
						postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));				
					}while (c.moveToNext());
				}
			}
			c.close();
			Tinsalesroutehistory.close();
			
			String response="";
			response = CustomHTTPClient.executeHttpPost(vargloballink+"insertsendcheckintoserver.php", postParameters).toString();
			
			response = response.trim();
			
			if(response.equals("error")){
				varhasil = "false";
			}
			else if(response.equals("sukses")) {
				varhasil = "true";
			}else
				varhasil = "false";
		}
		catch(Exception e){
			
		}
		
		return varhasil;
	}
	
	/**
	 * Confirms a check-in through insertcheckinhistorynocheck.php, using the same reply handling
	 * as functioncek, and requires NO_TIKET_CHECKIN in each element.
	 */
	public String functioncekcheckin(String history_no, String Link){
		String vargloballink = Link;
		
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String varhasil 	= "";
	    try{
	    	postParameters.add(new BasicNameValuePair("history_no", history_no));	
	    	String response = "";
	    	response = CustomHTTPClient.executeHttpPost(vargloballink+"insertcheckinhistorynocheck.php", postParameters).toString().trim();
	    	
	    	StringBuilder properString = new StringBuilder( "" );
	        char[] utf8 = response.toCharArray();
	        for (int i = 0; i < utf8.length; i++) {
	            if (utf8[i] < 0xfde8) { properString.append( utf8[i] ); }
	        }
	        response = properString.toString();
	        
	    	if(response.equals("tidakadadata")) {    	
		    	 varhasil= "tidakadadata";
		    }
	    	else if (response.equals("error")){
	    		varhasil= "error";
	    	}
	    	else
	    	{
	    		// extract data from returned json object
	    		try{
	 	            JSONArray jArray = new JSONArray(response);
	 	            for (int i=0; i<jArray.length();i++) 
	 	            {
	 	            	JSONObject json_data = jArray.getJSONObject(i);
	 	            	varhasil = json_data.getString("NO_TIKET_CHECKIN");
	 	            }
	 	            varhasil = "true";
	    		}catch(JSONException e){
	                varhasil = response;
	    		}catch(ParseException e){
		            varhasil  = e.toString();
		        } 
	    	} 
	        
	    }catch(Exception e){	    
	    	varhasil = e.toString();
	    } 
	    return varhasil;
	}
	
	/**
	 * The noso argument is matched against the tracker rows' history number. All rows found go to
	 * sendtrackingtoserver.php under the same keys, so several rows repeat each key.
	 */
	public String SendTrackingToServer(String noso, String Link){
		String vargloballink = Link;
		
		String varhasil = "false";
		
		try{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			
			tinsalesactivitytracker Tinsalesactivitytrackers = new tinsalesactivitytracker(this);
			Tinsalesactivitytrackers.open();
			Cursor c = Tinsalesactivitytrackers.getData(noso);
			if (c.getCount()==0){
				
			}else{
				if (c.moveToFirst()){
					// looping through all rows and adding to list
					do{
						postParameters.add(new BasicNameValuePair("history_no", c.getString(c.getColumnIndex("history_no"))));
						postParameters.add(new BasicNameValuePair("sales_id", c.getString(c.getColumnIndex("sales_id"))));
						postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
						postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
						postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
						postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
						postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude"))));
						postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude"))));
						postParameters.add(new BasicNameValuePair("waktu_track", c.getString(c.getColumnIndex("waktu_track"))));
					}while (c.moveToNext());
				}
			}
			c.close();
			Tinsalesactivitytrackers.close();
			
			String response="";
			response = CustomHTTPClient.executeHttpPost(vargloballink+"sendtrackingtoserver.php", postParameters).toString();
			response = response.trim();
			
			if(response.equals("error")){
				varhasil = "false";
			}
			else if(response.equals("sukses")) {
				varhasil = "true";
			}else
				varhasil = "false";
		}
		catch(Exception e){
			
		}
		
		return varhasil;
	}
	
	/**
	 * Confirms tracking through trackinghistorynocheck.php and uses the same NO_TIKET field as the
	 * sales order check.
	 */
	public String functioncektracking(String history_no, String Link){
		String vargloballink = Link;
		
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		String varhasil 	= "";
	    try{
	    	postParameters.add(new BasicNameValuePair("history_no", history_no));	
	    	String response = "";
	    	response = CustomHTTPClient.executeHttpPost(vargloballink+"trackinghistorynocheck.php", postParameters).toString().trim();
	    	
	    	StringBuilder properString = new StringBuilder( "" );
	        char[] utf8 = response.toCharArray();
	        for (int i = 0; i < utf8.length; i++) {
	            if (utf8[i] < 0xfde8) { properString.append( utf8[i] ); }
	        }
	        response = properString.toString();
	        
	    	if(response.equals("tidakadadata")) {    	
		    	 varhasil= "tidakadadata";
		    }
	    	else if (response.equals("error")){
	    		varhasil= "error";
	    	}
	    	else
	    	{
	    		// extract data from returned json object
	    		try{
	 	            JSONArray jArray = new JSONArray(response);
	 	            for (int i=0; i<jArray.length();i++) 
	 	            {
	 	            	JSONObject json_data = jArray.getJSONObject(i);
	 	            	varhasil = json_data.getString("NO_TIKET");
	 	            }
	 	            varhasil = "true";
	    		}catch(JSONException e){
	                varhasil = response;
	    		}catch(ParseException e){
		            varhasil  = e.toString();
		        } 
	    	} 
	        
	    }catch(Exception e){	    
	    	varhasil = e.toString();
	    } 
	    return varhasil;
	}
					
	/**
	 * onPreExecute and onPostExecute do nothing, so the task gives no result or feedback to the
	 * UI.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
	    @Override
	    protected void onPreExecute() {
	    	
	    }
	 
	    @Override
	    protected Void doInBackground(String... params) {
	    	try{
		    	// With no connected network the queue is not opened at all and its entries wait
		    	// for a later start.
		    	if (isConnected(getApplicationContext())){
			    	Weblink link = new Weblink();
			        // The application object must be a GlobalVariable for this cast to work;
			        // Weblink uses it to produce the base URL shared by every request in this run.
			        GlobalVariable appState = ((GlobalVariable)getApplicationContext());
			        vargloballink = link.getLink(appState);
			    	
			    	Tqueue = new tqueue(getBaseContext());
			    	Tqueue.close();
			    	Tqueue.open();
			    	String varqueueno = "";
			    	String varqueuename = "";
			    	// Highest priority first, so a queued order (100) goes before the location rows
			    	// (1) that only the daily report sends.
			    	Cursor c = Tqueue.getAllSortByPriority();
					// An empty queue ends the run after releasing the cursor and table.
					if (c.getCount() == 0){ //gak ada data
						c.close();
						Tqueue.close();
					}else{
						// Only the first row is read; every other entry waits for later starts.
						if (c.moveToFirst()){ 
							//mengambil queue pertama.
							varqueueno = c.getString(c.getColumnIndex("queue_no"));
		                    varqueuename = c.getString(c.getColumnIndex("queue_name"));
		                }
						c.close();
						Tqueue.close();
						
						//Ketahuan antrinya queue apa
						if (varqueuename.equals("Sales Order")){
							// The send result is not checked; the server check is the only test.
							// So an order that reached the server on an earlier try is still
							// confirmed and cleared even if this send fails.
							SendToServer(varqueueno, vargloballink); //Kirim Sales Order yang antri di Queue
							// The status is marked as sent and then the queue row is deleted, and
							// only after confirmation. If the check returns anything but "true",
							// both stay and the next start resends the same number.
							if (functioncek(varqueueno, vargloballink).equals("true") ){
								//update status --> Artinya Sudah dikirim
								tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());;
								Tinsellorderhistory.open();
								Tinsellorderhistory.updateStatus(varqueueno);
								Tinsellorderhistory.close();
								
								//Kalau plh disini. baru dihapus di Queue..
								Tqueue2 = new tqueue(getBaseContext());
				     	    	Tqueue2.open();
				     	    	// The delete is by number and queue name, so an entry with the
				     	    	// same number under another name stays queued.
				     	    	Tqueue2.delete(varqueueno, "Sales Order");
				     	    	Tqueue2.close();
							}
						}else if (varqueuename.equals("Absen")){
							SendAbsenToServer(varqueueno, vargloballink);
							if (functioncekabsen(varqueueno, vargloballink).equals("true") ){
								//update status --> Artinya Sudah dikirim
								tabsen Tabsen = new tabsen(getBaseContext());;
								Tabsen.open();
								Tabsen.updateStatus(varqueueno);
								Tabsen.close();
								
								//Kalau plh disini. baru dihapus di Queue..
								Tqueue2 = new tqueue(getBaseContext());
				     	    	Tqueue2.open();
				     	    	Tqueue2.delete(varqueueno, "Absen");
				     	    	Tqueue2.close();
							}
						}else if (varqueuename.equals("checkin")){
							SendCheckInToServer(varqueueno, vargloballink);
							if (functioncekcheckin(varqueueno, vargloballink).equals("true") ){
								//update status --> Artinya Sudah dikirim
								tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());;
								Tinsalesroutehistory.open();
								Tinsalesroutehistory.updateStatus(varqueueno);
								Tinsalesroutehistory.close();
								
								//Kalau plh disini. baru dihapus di Queue..
								Tqueue2 = new tqueue(getBaseContext());
				     	    	Tqueue2.open();
				     	    	Tqueue2.delete(varqueueno, "checkin");
				     	    	Tqueue2.close();
							}
						}else if(varqueuename.equals("Tracking")) {
							// Tracking follows the same send, check, mark and delete order as the
							// other three kinds, using its own table and check method.
							SendTrackingToServer(varqueueno, vargloballink); //Kirim Tracking yg ada di Queue
							if (functioncektracking(varqueueno, vargloballink).equals("true")){
								//update status --> Artinya Sudah dikirim
								tinsalesactivitytracker Tinsalesactivitytracker = new tinsalesactivitytracker(getBaseContext());;
								Tinsalesactivitytracker.open();
								Tinsalesactivitytracker.updateStatus(varqueueno);
								Tinsalesactivitytracker.close();
								
								//Kalau plh disini. baru dihapus di Queue..
								Tqueue2 = new tqueue(getBaseContext());
				     	    	Tqueue2.open();
				     	    	Tqueue2.delete(varqueueno, "Tracking");
				     	    	Tqueue2.close();
							}
						}
					}
			    	
		    	}
	    	}catch (SQLException e){
	    		e.printStackTrace();
	    	}
	        return null;
	    }
	 
	    @Override
	    protected void onPostExecute(Void result) {
	    	
	    }
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected; when there is
	 * no active network, getActiveNetworkInfo gives null and the result is false.
	 */
	public static boolean isConnected(Context ctx) {
	    ConnectivityManager connMgr = (ConnectivityManager)
	ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    if (networkInfo != null && networkInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
	}
