/*
 * Lists customers matching a search text and, when one is picked, opens ticker with that
 * customer's details and the selected date. Searching runs GetSearchResults on an AsyncTask behind
 * a progress dialog, and the results are shown through customlistfaktur. On SDK levels above 22, a
 * tap first reads the cell identity through TelephonyManager and, if that fails, offers to open
 * the app's settings page instead. The year, month and day fields are shared by the date label and
 * the date dialog, and a location listener, when it fires, stores coordinates in strLat and
 * strLong.
 */
package mobile.route;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tcustomer;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;
import mobile.sync.sync;


public class route extends Activity {
	private TextView tvDisplayDate;
	private Button buttonChangeDate, buttonFaktur, btnsearch;
	private TextView txtusername, txtheadlink;
	private ListView lvroute;
	private EditText txtsearch;
	private ProgressDialog bar;
	
	private int cid,lac;
	private String mcc,mnc;
	private String strLat,strLong;
	
	String paramusername,  paramroutetype;
	private String paramname;
	
	/**
	 * Position of the last tapped list row, read back when building the ticker intent.
	 */
	private int varpos=0;
	private String ErrorCode;
	
	private int year;
	private int month;
	private int day;
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Activity reference used to build dialogs inside anonymous listeners.
	 */
	final Context context = this;
	
	ArrayList<searchresults> searchResults;
	
	  /**
	   * Request code used when launching the app details settings screen.
	   */
	  private static final int REQUEST_APP_SETTINGS = 168;
	
	  private final LocationListener locationListener = new LocationListener() {
		  @Override
		  public void onLocationChanged(Location location) {
			  updateWithNewLocation(location);
		  }

		  @Override
		  public void onProviderDisabled(String provider) {
			  // A disabled provider is handled as a null location, which resets both coordinates
			  // to "0.0".
			  updateWithNewLocation(null);
		  }

		  @Override
		  public void onProviderEnabled(String provider) { }

		  @Override
		  public void onStatusChanged(String provider, int status, Bundle extras) { }
	  };
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Forces the "id" locale into the default and the resource configuration before
	    // setContentView, so the layout and strings load under that locale.
	    String languageToLoad  = "id"; // your language
	    Locale locale = new Locale(languageToLoad);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config,
	            getBaseContext().getResources().getDisplayMetrics());
	    
	    setContentView(R.layout.route);
	    
	    lvroute = (ListView) findViewById(R.id.lvroute);

	    Bundle bundle = getIntent().getExtras();
	    
	    paramusername = bundle.getString("bundleusername");

		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername); 
		txtusername.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) { }
		});
		
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(),mainmenu.class);
			
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);
				bundle.putString("bundlename",paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0); 		
			}
		});
	        
	    // Sets year, month and day to today; the date dialog and the label read these fields.
	    setCurrentDateOnView();  
	    
	    lvroute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,long id) {
				
				String StrYear = String.valueOf(year);
				String StrMonth;
				String StrDay;
				
				if ((month+1) < 10){
					StrMonth = "0"+String.valueOf((month+1));
				} else {
					StrMonth = String.valueOf((month+1));
				}
				
				if ((day) < 10){
					StrDay = "0"+String.valueOf((day));
				} else {
					StrDay = String.valueOf((day));
				}
				
				String dt = StrYear + "-" + StrMonth + "-" + StrDay;
				
				String varStatusSyncBarang = "true";
				
				varpos = position;
				// On SDK levels above 22 a failed cell lookup shows the settings prompt instead of
				// opening ticker, and that helper repeats the lookup before showing it. On lower
				// levels, or when the lookup succeeds, the tapped row's customer is used.
				if (android.os.Build.VERSION.SDK_INT>22 && gettingCellID() == false)
				{
					cekAndroidVersi23danlokasi();
				}
				else if (varStatusSyncBarang.equals("false"))		        
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setTitle("");
					alertDialogBuilder
						.setMessage(
								"Mohon Sinkronisasi Data Barang Terlebih Dahulu, Apakah Anda Ingin Menuju Menu Sinkronisasi?")
						.setCancelable(false)
						.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								Intent h = new Intent(getBaseContext(),sync.class);
								Bundle bundle = new Bundle();
								bundle.putString("bundleusername",paramusername);
								bundle.putString("bundlename",paramname);
								bundle.putString("bundlelastsync","");
								h.putExtras(bundle);
								startActivityForResult(h, 0); 	
							}
						  })
						.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								
							}
						 });
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
				else 
				{
					// The row item is the searchresults object built by GetSearchResults, so its
					// getters supply the customer extras.
					Object o = lvroute.getItemAtPosition(varpos);
					searchresults fullObject = (searchresults)o;
						
					Intent i = new Intent(getBaseContext(),ticker.class);
					
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername",paramusername);
					bundle.putString("bundlename",paramname);
					// The date is passed as the label's text, in the unpadded M-d-yyyy form with a
					// trailing space, not as the yyyy-MM-dd string built above.
					bundle.putString("bundletanggal",tvDisplayDate.getText().toString());
					bundle.putString("bundlecustname",fullObject.getCustName());
					bundle.putString("bundlecustcode",fullObject.getCustCode());
					bundle.putString("bundlecustaddress",fullObject.getAlamat());
					bundle.putString("bundlenamapt",fullObject.getNamaPt());
					bundle.putString("bundlecabang",fullObject.getCabang());
					
					i.putExtras(bundle);
					startActivityForResult(i, 0); 
				}
			} 
	    } );

	    txtsearch = (EditText) findViewById(R.id.txtsearch);
			
		btnsearch = (Button) findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(new View.OnClickListener() { 
			
			@Override	
			public void onClick(View arg0) {
				new BackgroundTask().execute("Main");
			}
		});
		
		// Runs a search as soon as the screen opens, using whatever text the search field holds;
		// each button press repeats it.
		new BackgroundTask().execute("Main");
	}
	/**
	 * Adds noso to the tqueue table unless a row for it already exists: returns "queuesuccess"
	 * after an insert, "queue" when the entry is already there, and "false" when the insert
	 * throws. Each path closes the cursor and the table before returning.
	 */
	public String Queue(String noso, String name, Integer prioritas)	
	{
		String result = "";
		tqueue Tqueue = new tqueue(getBaseContext());
		Tqueue.open();
		Cursor c = Tqueue.getData(noso);
		
		if (c.getCount() == 0)
		{
			try
			{
				Tqueue.insert(noso,name,prioritas);
				
				result = "queuesuccess";
				
				c.close();
				Tqueue.close();
			}
			catch(Exception e)
			{
				c.close();
				Tqueue.close();
				
				result = "false";
			}
		}
		else
		{
			c.close();
			Tqueue.close();
			
			result = "queue";
		}
		return result;
	}
	
	   /**
	    * Stores the fix as strings in strLat and strLong; a null location stores "0.0" for both.
	    */
	   private void updateWithNewLocation(Location location) 
	   {
		    TextView myLocationText = (TextView)findViewById(R.id.myLocationText);
		    if (location != null)
		    {
		      double lat = location.getLatitude();
		      double lng = location.getLongitude();
		      
		      strLat = String.valueOf(lat); 
		      strLong = String.valueOf(lng); 
		    } 
		    else 
		    {
		    	strLat = "0.0"; 
	  		    strLong = "0.0"; 
		    }  
	    }     
		    
	    // display current date
	  	  public void setCurrentDateOnView() 
	  	  {
	  	 
	  	    tvDisplayDate = (TextView) findViewById(R.id.lblDate);
	  	 
	  	    // The label shows month-day-year without zero padding plus a trailing space, so month
	  	    // index 0 and day 7 give "1-7-" followed by the year.
	  	    final Calendar c = Calendar.getInstance();
	  	    year = c.get(Calendar.YEAR);
	  	    month = c.get(Calendar.MONTH);
	  	    day = c.get(Calendar.DAY_OF_MONTH);
	  	 
	  	    // set current date into textview
	  	    tvDisplayDate.setText(new StringBuilder().append(month+1).append("-").append(day).append("-").append(year).append(" "));
		
	  	  }
	  	  
	  /**
	   * Called when the date dialog is confirmed; it replaces the shared date fields and rewrites
	   * the label in the same format as setCurrentDateOnView.
	   */
	  private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
	  
		  // when dialog box is closed, below method will be called.
		  @Override
		  public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
			  		
			  	year = selectedYear;
			  	month = selectedMonth;
			  	day = selectedDay;
		 
			  	// set selected date into textview
			  	tvDisplayDate.setText(new StringBuilder().append(month + 1)
			  		.append("-").append(day).append("-").append(year)
			  		.append(" "));
		  }
	  };
  
	  /**
	   * Queries tcustomer with the search field's text and turns each cursor row into a
	   * searchresults item. An empty cursor yields an empty list and sets ErrorCode, which
	   * onPostExecute shows as a toast when the list is empty. Runs from doInBackground, so the
	   * database work happens off the UI thread.
	   */
	  private ArrayList<searchresults> GetSearchResults() 
	  {
		  	ArrayList<searchresults> results = new ArrayList<searchresults>();
		  	searchresults sr = new searchresults();
			  	
			String StrYear = String.valueOf(year);
			String StrMonth;
			String StrDay;
			
			if ((month+1) < 10){
				StrMonth = "0"+String.valueOf((month+1));
			} else {
				StrMonth = String.valueOf((month+1));
			}
			
			if ((day) < 10){
				StrDay = "0"+String.valueOf((day));
			} else {
				StrDay = String.valueOf((day));
			}
			
			String dt = StrYear + "-" + StrMonth + "-" + StrDay;

			tcustomer Tcustomer = new tcustomer(this);
			Tcustomer.open();
			Cursor c = Tcustomer.getData(txtsearch.getText().toString());
				  
			if (c.getCount() == 0) 
			{
				ErrorCode = "Tidak Ada Data";
		    } 
		    else
		    {
		    	if (c.moveToFirst()) 
		    	{
		    		do
		    		{
		    			// A new object for each row, since the list holds a reference to every
		    			// item added.
		    			sr = new searchresults();
		    			sr.setCustName(c.getString(c.getColumnIndex("cust_name")));
		    			sr.setAlamat(c.getString(c.getColumnIndex("cust_address")));
		    			sr.setCustCode(c.getString(c.getColumnIndex("cust_code")));
		    			sr.setNamaPt(c.getString(c.getColumnIndex("nama_pt")));
		    			sr.setCabang(c.getString(c.getColumnIndex("cabang")));
		    			results.add(sr);
		    		}while (c.moveToNext());
		    	}
		    }
		    c.close();
		    Tcustomer.close();		      
		 return results;
	 }
	  
  	  @Override
  	  protected Dialog onCreateDialog(int id) {
  	    // Only DATE_DIALOG_ID yields a dialog, seeded with the current shared date fields; any
  	    // other id returns null.
  	    switch (id) {
  	    case DATE_DIALOG_ID:
  	       
  	    	return new DatePickerDialog(this, datePickerListener,  year, month, day);	    
  	           	
  	    }
  	   return null;
  	  }
  	  
  	  class BackgroundTask extends AsyncTask<String, Integer, Void>
  	  {
		  @Override
		  protected void onPreExecute() 
		  {
		   super.onPreExecute();
		 
		   // The progress dialog is kept in the bar field so onPostExecute can dismiss it.
		   bar = new ProgressDialog(route.this);
		   bar.setMessage("Processing..");
		   bar.setIndeterminate(true);
		   bar.show();
		  }
  		  @Override
  		  protected Void doInBackground(String... params) 
  		  {
  			  searchResults= GetSearchResults();
  			  return null;
  		  }
  		  
  		   @Override
  		   protected void onPostExecute(Void result) 
  		   {
  			   bar.dismiss();
  			   
  			   try
  			   {
  				  // Errors while setting the adapter are caught and shown as a toast with the
  				  // exception text.
  				  lvroute.setAdapter(new customlistfaktur(getBaseContext(),searchResults));
  				  
  				  if (lvroute.getCount() == 0)
  				  {
  					  Toast.makeText(getBaseContext()	,ErrorCode, Toast.LENGTH_LONG).show();
  				  }
  			   }
  			   catch(Exception e)
  			   {
  				  Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
  			   }
  		   }
  	  }
  	  
  	  /**
  	   * Takes mcc from the operator string's first three characters and mnc from the rest, and cid
  	   * and lac from the cell location. Returns true when the network type is 0 (unknown), since
  	   * no lookup is tried then. Any exception returns false, such as a cell location that is null
  	   * or not a GsmCellLocation, or an operator string shorter than three characters.
  	   */
  	  public boolean gettingCellID() {
			boolean valid = true;

			TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

			boolean hasNetwork;
			if (tm.getNetworkType() != 0) {
				hasNetwork = true;
			} else {
				hasNetwork = false;
			}

			if (hasNetwork == true) {
				try {
					GsmCellLocation loc = (android.telephony.gsm.GsmCellLocation) tm
							.getCellLocation();

					String networkOperator = tm.getNetworkOperator();

					mcc = networkOperator.substring(0, 3);
					mnc = networkOperator.substring(3);

					cid = loc.getCid();

					lac = loc.getLac();
				} catch (Exception e) {
					valid = false;
				}
			}
			
			return valid;
		}
  	  
  	private void goToSettings() 
	{
	  // Opens the system details page for this app's package in a new task, where its permissions
	  // can be changed.
	  Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
	  myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
	  myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
	}  
	  	
	public void cekAndroidVersi23danlokasi()
	{
		// Checks again, so the prompt appears only while the cell lookup still fails on SDK levels
		// above 22; "Ya" opens the settings page and "Tidak" only closes the dialog.
		if (android.os.Build.VERSION.SDK_INT>22 && gettingCellID() == false)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			
			alertDialogBuilder.setTitle("");
			alertDialogBuilder
				.setMessage("Mohon Cek Mengakses Lokasi. Apakah anda ingin menuju ke setting Izin Aplikasi?")
				.setCancelable(false)
				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						goToSettings();
					}
				  })
				.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
								
					}
				 });
			
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
}
