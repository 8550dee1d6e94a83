/*
 * Shows a daily report of customer location ticker rows stored on the device, and pushes queued
 * ticker rows to a server. onCreate reads the username and name extras, fills two counters from
 * the local tables and starts BackgroundTask, which loads the ticker rows off the UI thread and
 * binds them to the order list. The send button asks which connection to use, stores the matching
 * base link in vargloballink and starts BackgroundTaskSender. For each "cust_ticker" queue entry,
 * the sender posts the rows, asks the server to confirm them, then marks the rows and removes the
 * entry, and finally restarts this activity.
 */
package mobile.laporan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;
import include.listviewhelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import location.tracker.R;

import mobile.database.tcustlocationticker;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;
import mobile.sellhistory.searchresults;
import mobile.salesorderoffline.customlistfaktur;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class laporandailyorder extends Activity{
	TextView txttanggal,txtjumlahfakturorder,txtdalamqueue,txtheadlink,txtusername,txtcheckin,txtruteterkunjungi,txtrutetakterkunjungi,
	txttotalorderan,txttotalrute,txtterkirim,txtbelumterkirim;
	String errorcode="sukses";
	/**
	 * Shared cursor field reused by the two count queries in onCreate and closed after each; the
	 * other methods declare their own local cursor instead.
	 */
	Cursor c;
	Button btnsync,btnsend,btnso;
	ListView lvlistorder,lvorderdalamqueue,lvorderbelumterkirim;
	private ProgressDialog bar;
	ArrayList<searchresults> searchResults;
    ArrayList<searchresults> searchOrderDalamQueue;
    ArrayList<searchresults> searchOrderBelumTerkirim;
    int varjumlahqueue;
    private String paramusername,paramname,todt="";
    String vargloballink="";
	/**
	 * Set once in onCreate from the device clock, then read by GetSearchResults on the background
	 * thread to build a yyyy-MM-dd string.
	 */
	private int year;
	private int month;
	private int day;
	private Double total = 0.0;
	/**
	 * Lets the anonymous click listener hand the activity to AlertDialog.Builder, since this
	 * inside the listener refers to the listener object.
	 */
	final Context context = this;
	/**
	 * Opened in BackgroundTaskSender to walk the queue; Tqueue2 is a second instance used only to
	 * delete entries while this one's cursor is still open.
	 */
	private tqueue Tqueue;
	private tqueue Tqueue2;
	

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laporandailyorder);
        
        // getExtras returns null when the activity is started without extras, so both getString
        // calls assume the caller always supplies bundleusername and bundlename.
        Bundle bundle = getIntent().getExtras();
        //Extract the data…
        paramusername = bundle.getString("bundleusername");
        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {
                
                    public void onClick(View v) {			
                    }
        });
        
        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);
        
        //action click
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
    	// Opens the main menu with the same two extras; this activity is not finished, so it stays
    	// on the back stack.
    	txtheadlink.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(),mainmenu.class);
				Bundle bundle = new Bundle();
		        bundle.putString("bundleusername", paramusername);
		        bundle.putString("bundlename", paramname);
		        i.putExtras(bundle);
		        startActivityForResult(i, 0);  
			}
		});
    	
    	btnsend = (Button) findViewById(R.id.btnSendQueue);
    	btnsend.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				
				// set title
				alertDialogBuilder.setTitle("");
				
				// set dialog message
				alertDialogBuilder
					.setMessage("Silahkan pilih cara mengirim data..")
					.setCancelable(false)
					.setPositiveButton("Wi-Fi",new DialogInterface.OnClickListener() {
						// The Wi-Fi choice sends through the local link from Weblink.getLinkLocal;
						// the other choice uses Weblink.getLink. Both then run the same sender
						// task.
						public void onClick(DialogInterface dialog,int id) {
							// send the queue through the local link
							Weblink Link = new Weblink();
        		            // The application object is cast to GlobalVariable and passed to
        		            // Weblink to build the base URL.
        		            GlobalVariable appState = ((GlobalVariable)getApplicationContext());
        		            vargloballink = Link.getLinkLocal(appState);
        		            
        		            // The "main" argument is never read by doInBackground.
        		            new BackgroundTaskSender().execute("main");	
						}
					  })
					.setNegativeButton("Paket Data",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// send the queue through the public link
							Weblink Link = new Weblink();
        		            GlobalVariable appState = ((GlobalVariable)getApplicationContext());
        		            vargloballink = Link.getLink(appState);
        		            
        		            new BackgroundTaskSender().execute("main");		
						}
					});
				
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					
					// show it
					alertDialog.show();
				
				
			}
    		
    	});
        
       	txtjumlahfakturorder =(TextView) findViewById(R.id.txtjumlahfakturorder);
    	txtdalamqueue =(TextView) findViewById(R.id.txtdalamqueue);
    	lvlistorder = (ListView) findViewById(R.id.lvlistorder);
        
        // Calendar.MONTH is zero-based, so one is added before padding; for example, month value 2
        // and day 5 become "03" and "05" in todt.
        final Calendar cal = Calendar.getInstance();
        year  = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day   = cal.get(Calendar.DAY_OF_MONTH);
        
        final String StrYear = String.valueOf(year);
        final String StrMonth = (month + 1  < 10) ? "0"+String.valueOf(month+1) : String.valueOf(month+1);
        final String StrDay = (day < 10) ? "0"+String.valueOf(day) : String.valueOf(day);
        
        todt = StrYear+"-"+StrMonth+"-"+StrDay;
        
    	// Counts every ticker row in the table, with no filter on the date built above.
    	tcustlocationticker Tcustlocationticker = new tcustlocationticker(getBaseContext());
        Tcustlocationticker.open();
        c = Tcustlocationticker.getAll();
        txtjumlahfakturorder.setText(String.valueOf(c.getCount()));
        c.close();
        Tcustlocationticker.close();
    	
    	// This local Tqueue shadows the field of the same name, so the field stays unset until the
    	// sender task runs.
    	tqueue Tqueue = new tqueue(getBaseContext());
        Tqueue.open();
        c = Tqueue.getDataByTipe("cust_ticker");
        txtdalamqueue.setText(String.valueOf(c.getCount()));
        c.close();
        Tqueue.close();
        
        new BackgroundTask().execute("main");        
        
    }   
    
    /**
     * Posts every ticker row of one history number in a single request, so several rows give
     * repeated keys in the parameter list. Returns the string "true" only when the trimmed
     * response is exactly "sukses"; any other reply, or any exception, gives "false".
     */
    public String SendCustTickerToServer(String noso,String Link) {
        //send the customer ticker rows of this history number to the server
		   String vargloballink=Link;
	       String bisa="false";
	       try{ 
	        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	        tcustlocationticker Tcustlocationticker = new tcustlocationticker(this);
	        Tcustlocationticker.open();
	        Cursor c = Tcustlocationticker.getData(noso);
	        
	        if (c.getCount() != 0) {
			      if (c.moveToFirst()) {
			     	 do  { 
			     		 
			     		postParameters.add(new BasicNameValuePair("history_no",c.getString(c.getColumnIndex("history_no"))));
			     		postParameters.add(new BasicNameValuePair("save_date",c.getString(c.getColumnIndex("save_date"))));
			     		postParameters.add(new BasicNameValuePair("cust_code",c.getString(c.getColumnIndex("cust_code"))));
			     		postParameters.add(new BasicNameValuePair("emp_id",c.getString(c.getColumnIndex("emp_id"))));
			     		postParameters.add(new BasicNameValuePair("akurasi",c.getString(c.getColumnIndex("akurasi"))));
			     		postParameters.add(new BasicNameValuePair("nama_pt",c.getString(c.getColumnIndex("nama_pt"))));
			     		postParameters.add(new BasicNameValuePair("cabang",c.getString(c.getColumnIndex("cabang"))));
			     		postParameters.add(new BasicNameValuePair("latitude",c.getString(c.getColumnIndex("latitude"))));
			     		postParameters.add(new BasicNameValuePair("longitude",c.getString(c.getColumnIndex("longitude"))));
			     		postParameters.add(new BasicNameValuePair("mnc",c.getString(c.getColumnIndex("mnc"))));
			     		postParameters.add(new BasicNameValuePair("mcc",c.getString(c.getColumnIndex("mcc"))));
			     		postParameters.add(new BasicNameValuePair("lac",c.getString(c.getColumnIndex("lac"))));
			     		postParameters.add(new BasicNameValuePair("cid",c.getString(c.getColumnIndex("cid"))));
			     		// Status is always sent as an empty string, whatever the local row holds.
			     		postParameters.add(new BasicNameValuePair("status", ""));	     		
			     		 
			     	} while (c.moveToNext());
			      }
	        }
	        c.close();
	        Tcustlocationticker.close();
        
	       // The request is sent even when the cursor was empty, in which case the parameter list
	       // is empty.
	       String result= CustomHTTPClient.executeHttpPost(vargloballink+"sendcusttickertoserver.php", postParameters);
		   String res=result.toString();
	       res = res.trim();
		   
		   if(res.equals("error")){
			   bisa="false";
		   
		   }else if(res.equals("sukses")){
			   bisa="true";
		   
		   }else{
			   bisa="false";
		   
		   }
	     }catch (Exception e) {
	    	 bisa="false";
      }
	    return bisa;	   
	}
    /**
     * Asks the server whether a history number has arrived. It returns "tidakadadata" or "error"
     * when the server sends those words, and "true" when the reply is a JSON array whose every
     * element has NO_TIKET. When JSON parsing fails it returns the raw reply, and on any other
     * exception it returns the exception text.
     */
    public String functioncekcustticker(String history_no,String Link){
		 String vargloballink=Link;
		 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 String ErrorCode ="";
	     try{
	        postParameters.add(new BasicNameValuePair("history_no",history_no));
	        String res = CustomHTTPClient.executeHttpPost(vargloballink+"custtickerhistorynocheck.php", postParameters);
	        res = res.trim();
	        // drop characters at or above U+FDE8 before parsing the response
	        StringBuilder properString = new StringBuilder("");
	        char[] utf8 = res.toCharArray();
	        for(int i=0;i<utf8.length;i++){
	              if(utf8[i]<0xfde8){
	                properString.append(utf8[i]);
	              }
	        }
	        res=properString.toString();
		   
		   if(res.equals("tidakadadata")){
			   ErrorCode = "tidakadadata";
		   }else if(res.equals("error")){
			   ErrorCode = "error";
		   }else{
			   try{
			   // An empty JSON array also counts as confirmed, because the loop does not run and
			   // ErrorCode still becomes "true".
			   JSONArray jArray = new JSONArray(res);
			   for(int i=0;i<jArray.length();i++)
			   {
				 
			   // The value is discarded; getString throws JSONException when the key is missing,
			   // which sends the raw reply back as the result instead of "true".
			   jArray.getJSONObject(i).getString("NO_TIKET");
			    
			   }
			   ErrorCode="true";
			   }catch (JSONException e) {
			   ErrorCode = res;
			   } catch (ParseException e1) {
			   ErrorCode = e1.toString();
			   }
		   }   	
		  }catch (Exception e) {
	          ErrorCode = e.toString();
	      }
	    return ErrorCode;
	   
		}
    
 
    /**
     * Runs on the AsyncTask worker thread and builds one searchresults entry (name, code, status)
     * per ticker row. If the table is empty, it returns an empty list rather than null.
     */
    private ArrayList<searchresults> GetSearchResults(){
        ArrayList<searchresults> results = new ArrayList<searchresults>();
        searchresults sr = new searchresults();
        sr = null;
        
        tcustlocationticker Tcustlocationticker = new tcustlocationticker(this);
        
        final String StrYear = String.valueOf(year);
        final String StrMonth = (month + 1  < 10) ? "0"+String.valueOf(month+1) : String.valueOf(month+1);
        final String StrDay = (day < 10) ? "0"+String.valueOf(day) : String.valueOf(day);
        
        final String newdate = StrYear+"-"+StrMonth+"-"+StrDay;
             
        Tcustlocationticker.open();
        Cursor c = Tcustlocationticker.getAll();
 
            if (c.getCount() != 0) {
			      if (c.moveToFirst()) {
			     	 do  { 
			        sr = new searchresults();
			        sr.setName(c.getString(c.getColumnIndex("cust_name")));
			        sr.setCode(c.getString(c.getColumnIndex("cust_code")));
			        sr.setStatus(c.getString(c.getColumnIndex("status")));
			     	
	                results.add(sr);
	            } while (c.moveToNext());
	            }
            }
            c.close();
            Tcustlocationticker.close();
        return results;        
    }
    
	/**
	 * onPreExecute shows the progress dialog on the UI thread, and doInBackground fills the
	 * searchResults field. onPostExecute then dismisses the dialog and binds the list, so the
	 * adapter is built only after the list has loaded.
	 */
	class BackgroundTask extends AsyncTask <String, Integer, Void>
    {
        protected void onPreExecute()
        {
        	bar = new ProgressDialog(laporandailyorder.this);
            bar.setMessage("Processing..");
            bar.setIndeterminate(true);
            bar.show();
        }
 
        protected Void doInBackground(String... values)
        {
        	searchResults = GetSearchResults(); 
	        	
            return null;
        }
 
        protected void onPostExecute(Void result)
        {
        	bar.dismiss();
            try
            {
            	NumberFormat formatter = NumberFormat.getNumberInstance();
            	lvlistorder.setAdapter(new customlistfaktur(getBaseContext(),searchResults));
                listviewhelper.getListViewSize(lvlistorder);                                     
               
            }
            catch(Exception ex)
            {
            	// Any failure while building the adapter is shown to the user as a long toast
            	// instead of crashing the activity.
            	Toast.makeText(getBaseContext(), ex.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
	
	/**
	 * Shows no progress dialog, so the screen stays usable while the queue is sent; the restart in
	 * onPostExecute refreshes the view once it is done.
	 */
	class BackgroundTaskSender extends AsyncTask <String, Integer, Void>
    {
        protected void onPreExecute()
        {
        	
        }
 
        protected Void doInBackground(String... values)
        {
        	
    		try {	
    			
    			Tqueue = new tqueue(getBaseContext());
    	        Tqueue.open();
    		    Cursor c = Tqueue.getAll();
    		    if (c.getCount() != 0) {
    			      if (c.moveToFirst()) {
    			         do  {
    			        	 String varqueueno = c.getString(c.getColumnIndex("queue_no"));
    			        	 String varqueuename = c.getString(c.getColumnIndex("queue_name"));
    			        	 // Only "cust_ticker" entries are handled; entries with any other
    			        	 // queue_name stay in the queue untouched.
    			        	 if(varqueuename.equals("cust_ticker")){
									// The send result is ignored; the following server check alone
									// decides whether the entry counts as delivered.
									SendCustTickerToServer(varqueueno,vargloballink);
									String errorcek = functioncekcustticker(varqueueno,vargloballink);
									// Rows are marked and the queue entry deleted only on a
									// confirmed "true". Any other result leaves both as they are,
									// so the next send retries that history number.
									if(errorcek.equals("true")){
										
										tcustlocationticker Tcustlocationticker = new tcustlocationticker(getBaseContext());
										Tcustlocationticker.open();
										Tcustlocationticker.updateStatus(varqueueno);
										Tcustlocationticker.close();
								        
							        Tqueue2 = new tqueue(getBaseContext());
							        Tqueue2.open();
							        Tqueue2.delete(varqueueno,"cust_ticker");
							        Tqueue2.close();
								        
									}
    			        	 }
    			         			            
    			         } while (c.moveToNext()); 
    			      }    			      
    		  }    		  
				
					  c.close();
					  Tqueue.close();
						
				  } catch (SQLException e) {
				  e.printStackTrace();
				  }
	        	
            return null;
        }
 
        protected void onPostExecute(Void result)
        {
        	// After sending, the activity starts a new copy of itself with the same username and
        	// name extras, so the counts and the list are read again, and finishes this one.
        	Intent i = new Intent(getBaseContext(),laporandailyorder.class);
			Bundle bundle = new Bundle();
	        bundle.putString("bundleusername", paramusername);
	        bundle.putString("bundlename", paramname);
	        i.putExtras(bundle);
	        // The new copy rereads the counts and the list from the database, and finish removes
	        // the old screen so two reports do not stack.
	        startActivityForResult(i, 0);
	        finish();
        }
    }
	
}
