/*
 * Shows a customer passed in through the intent extras, tracks the device's GPS or network
 * location and its GSM cell (MCC, MNC, LAC, CID), and lets the user store the best fix in a local
 * table and queue it for sending. Location callbacks go through onLocationChanged to
 * updateWithNewLocation, which refreshes the live fields and keeps the most accurate fix in the
 * txtSave views. The Save button reads those views and the cell views, writes a row through
 * tcustlocationticker, then calls Queue and LastSavedLocation to enqueue the record and redraw the
 * last-saved panel. The fields mcc, mnc, cid, lac and strLat, strLong, strAccuracy are shared
 * state, written by every cell read and location update.
 */
package mobile.route;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tcustlocationticker;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;


/**
 * Is passed as the listener to requestLocationUpdates in onCreate, so every fix from either
 * provider reaches onLocationChanged.
 */
public class ticker extends Activity implements LocationListener {
	
	
	/**
	 * Request code handed to startActivityForResult when goToSettings opens this app's details
	 * page.
	 */
	private static final int REQUEST_APP_SETTINGS = 168;
	static final int DATE_DIALOG_ID = 999;
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private static final long MIN_TIME_BW_UPDATES = 2000; 
    private String ErrorCode;
    private int year;
    private int month;
    private int day;
	private String paramname;
	String paramusername,paramnamapt,paramcabang;
	private TextView txtheadlink,txtusername;
	private TextView txtCustCode,txtLat,txtLong,txtAccuracy,txtMCC,txtMNC,txtLAC,txtCID,txtCustName,txtCustAddress;
	private TextView txtLongLast,txtLatLast,txtAccuracyLast,txtMCCLast,txtMNCLast,txtLACLast,txtCIDLast;
	/**
	 * Best fix so far: filled from the first fix that has an accuracy, then replaced only by a fix
	 * with a smaller accuracy radius; these views are what Save stores.
	 */
	private TextView txtSaveLat,txtSaveLong,txtSaveAccuracy;
	/**
	 * Text of the latest fix, written by updateWithNewLocation ("0.0", "0.0", "-1" after a null
	 * location) and used to build the geo: URI.
	 */
	private String strLat,strLong,strAccuracy;
	/**
	 * Cell identity shared by onCreate, the cell-ID button, updateWithNewLocation and
	 * gettingCellID; the first three fall back to "000" and 0 when a read throws, while
	 * gettingCellID keeps whatever it assigned before the throw.
	 */
	private String mnc,mcc;
	private int cid,lac;
	private EditText txtsearch;
	private TextView tvDisplayDate;
	private Button btnsearch,btnOpenGoogleMaps,btnGetLocationByCellId,btnSave;
	private ProgressDialog bar;
	private ListView lvroute;
	/**
	 * Result of the last insert attempt in Queue: "queuesuccess" or "false".
	 */
	String varStatus;
	private int varpos = 0;
	ArrayList<searchresults> searchResults;
	final Context context = this;
	String paramcustcode,paramcustname,paramcustaddress;
	
	String paramroutetype;
	
	//variables
	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	Location location;
	LocationManager locationManager,locationManager2;
    
    

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forces the default locale to "id" before setContentView, so the layout and every later
		// DateFormat call, including the history key built in the Save handler, use it.
		String languageToLoad = "id";
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;		
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.ticker);
			
		
		// The activity must be started with extras; with no bundle, the getString calls below
		// throw.
		Bundle bundle = getIntent().getExtras(); 
		paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}});	
		
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);	 
		
		
		paramnamapt = bundle.getString("bundlenamapt");
		paramcabang = bundle.getString("bundlecabang");
		
		
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to mainmenu passing only the username and name; the company and branch
				// extras are not forwarded.
				Intent i = new Intent(getBaseContext(), mainmenu.class); 
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}});
		
		paramcustname = bundle.getString("bundlecustname");
		TextView txtCustName = (TextView) findViewById(R.id.txtCustName);
		txtCustName.setText(paramcustname);	
		
		paramcustcode= bundle.getString("bundlecustcode");
		TextView txtCustCode =  (TextView) findViewById(R.id.txtCustCode);
		txtCustCode.setText(paramcustcode);	
		
		paramcustaddress= bundle.getString("bundlecustaddress");
		TextView txtCustAddress =  (TextView) findViewById(R.id.txtCustAddress);
		txtCustAddress.setText(paramcustaddress);	
		
		
		txtLong =  (TextView) findViewById(R.id.txtLong);
		txtLat =  (TextView) findViewById(R.id.txtLat);
		txtAccuracy =  (TextView) findViewById(R.id.txtAccuracy);        
		txtSaveLong =  (TextView) findViewById(R.id.txtSaveLong);
		txtSaveLat =  (TextView) findViewById(R.id.txtSaveLat);
		txtSaveAccuracy =  (TextView) findViewById(R.id.txtSaveAccuracy);   
        
        
		// Registers for GPS updates at a 2000 ms minimum interval and 0 m minimum distance before
		// the providers are checked, the same values as MIN_TIME_BW_UPDATES and
		// MIN_DISTANCE_CHANGE_FOR_UPDATES.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); 
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
        // getting GPS status
       
        		        if (!isGPSEnabled) {
		            // Offers the location settings screen when GPS is off; the block below then
		            // re-checks both providers.
		            showSettingsAlert();
		        }
		        
		        try {
		             locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		             isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		             isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		             // Prompts again only if neither provider is on; otherwise the network
		             // provider is registered first, and GPS is consulted only when no cached
		             // network fix was found.
		             if (!isGPSEnabled && !isNetworkEnabled) {
		                 showSettingsAlert();
		             } else {
		                if (isNetworkEnabled) {
		                     locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,2000, 0, this);
		                     Log.d("Network", "Network");
		                     if (locationManager != null) {
		                         location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		                         if (location != null) {
		                        	strLat = location.getLatitude()+"";
		                        	strLong = location.getLongitude()+"";
		                        	strAccuracy = location.getAccuracy()+"";
		                        	txtLat.setText(strLat);
		         					txtLong.setText(strLong);
		         					txtAccuracy.setText(strAccuracy);
		                             
		                         }
		                     }
		                 }
		                 // If GPS enabled, get latitude/longitude using GPS Services
		                 if (isGPSEnabled) {
		                     // A cached network fix leaves location non-null, which skips the GPS
		                     // registration and lookup.
		                     if (location == null) {
		                         locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,2000, 0, this);
		                         Log.d("GPS Enabled", "GPS Enabled");
		                         if (locationManager != null) {
		                             location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		                             if (location != null) {
		                            	 strLat = location.getLatitude()+"";
		                            	 strLong = location.getLongitude()+"";
		                            	 strAccuracy = location.getAccuracy()+"";
		                            	 txtLat.setText(strLat);
		          					txtLong.setText(strLong);
		          					txtAccuracy.setText(strAccuracy);                 
		          					
		                             }
		                         }
		                     }
		                 }
		             }
		        } catch (Exception e) {
		             e.printStackTrace();
		         }
	
	        
	        
			// Stays disabled until updateWithNewLocation receives a fix that has an accuracy; a
			// null location disables it again.
			btnOpenGoogleMaps =   (Button) findViewById(R.id.btnOpenGoogleMaps);
			btnOpenGoogleMaps.setEnabled(false);
			btnOpenGoogleMaps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txtLat.setText(strLat);
					txtLong.setText(strLong);
					txtAccuracy.setText(strAccuracy);
					
	                // Builds a geo:lat,long URI from the latest fix strings and targets the maps
	                // app package directly.
	                Uri gmmIntentUri = Uri.parse("geo:" + strLat +"," + strLong);
	                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
	                mapIntent.setPackage("com.google.android.apps.maps");
	                startActivity(mapIntent);
				}
			});
	    
		txtMCC = (TextView) findViewById(R.id.txtMCC);
		txtMNC = (TextView) findViewById(R.id.txtMNC);
		txtLAC = (TextView) findViewById(R.id.txtLAC);
		txtCID = (TextView) findViewById(R.id.txtCID);
		txtLongLast = (TextView) findViewById(R.id.txtLongLast);
		txtLatLast = (TextView) findViewById(R.id.txtLatLast);
		txtAccuracyLast = (TextView) findViewById(R.id.txtAccuracyLast);
		txtMCCLast = (TextView) findViewById(R.id.txtMCCLast);
		txtMNCLast = (TextView) findViewById(R.id.txtMNCLast);
		txtLACLast = (TextView) findViewById(R.id.txtLACLast);
		txtCIDLast = (TextView) findViewById(R.id.txtCIDLast);
		 try 
 		{
			 TelephonyManager tm = (TelephonyManager)  this
						.getSystemService(Context.TELEPHONY_SERVICE);
				 		        
			 	// The cast throws on a non-GSM cell location, and getCid throws when the cell is
			 	// null; both cases land in the catch.
			 	GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
			 	String networkOperator = tm.getNetworkOperator();	
		        // The first three characters of the operator string become mcc and the rest become
		        // mnc, so a six-character operator gives a three-character MNC; a string shorter
		        // than three characters throws.
		        mcc = networkOperator.substring(0, 3);
            	mnc = networkOperator.substring(3);	
     			cid = cell.getCid();
     			lac = cell.getLac();
 		} 
 		catch (Exception e) 
 		{	
 			// These fallback values are shown when any step fails; Save treats a CID of 0 as
 			// missing.
 			mcc = "000";
         	mnc = "000";	
 			cid = 0;
 			lac = 0;
 		}  
		txtMCC.setText(mcc);
		txtMNC.setText(mnc);
		txtCID.setText(""+cid);
		txtLAC.setText(""+lac);
	    
		btnGetLocationByCellId = (Button) findViewById(R.id.btnGetLocationByCellId);
		btnGetLocationByCellId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 		        // Repeats the cell read on demand, with the same fallbacks, so the user can
 		        // refresh the cell fields without waiting for a location update.
 		        try 
         		{
         			TelephonyManager tm = (TelephonyManager)  getSystemService(Context.TELEPHONY_SERVICE);
         			GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();        
         			String networkOperator = tm.getNetworkOperator();
 		        	mcc = networkOperator.substring(0, 3);
                 	mnc = networkOperator.substring(3);
         			cid = cell.getCid();
         			lac = cell.getLac();
         		} 
         		catch (Exception e) 
         		{
         			mcc = "000";
                 	mnc = "000";	
         			cid = 0;
         			lac = 0;
         		}    
 		        txtMCC.setText(mcc);
         		txtMNC.setText(mnc);
         		txtCID.setText(""+cid);
         		txtLAC.setText(""+lac);
         		
 				
			}});
		
		// The cached fix read above is shown once every view it fills is looked up.
		if (location != null) {
			updateWithNewLocation(location);
		}
		// Fills the last-saved panel at start-up; it runs before any save, so it shows rows from
		// earlier sessions.
		LastSavedLocation(txtCustCode.getText().toString());
		
	    btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Rejects the save only when both sources are missing: no usable saved accuracy ("" or
			// "-1") and no usable CID ("", "-1" or "0"). For example, accuracy "" with CID "0"
			// shows the toast, while accuracy "8.0" with CID "0" goes on to the dialog.
			if ((txtSaveAccuracy.getText().toString().equals("") || txtSaveAccuracy.getText().toString().equals("-1")) && (txtCID.getText().toString().equals("") || txtCID.getText().toString().equals("-1") || txtCID.getText().toString().equals("0")))
			{
				Toast.makeText(getBaseContext(), "Penyimpanan Data Gagal, Data Antara (LATITUDE LONGITUDE) atau (MCC MNC LAC CID) Harus Terisi dan Valid  ", Toast.LENGTH_LONG).show();
			}
			else
			{	     
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	
				// set title
				alertDialogBuilder.setTitle("");
	
				// set dialog message
				alertDialogBuilder
					.setMessage("Apakah Anda Yakin Untuk Menyimpan dan Mengirim Data Lokasi Ini?")
					.setCancelable(false)
					.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							//===Save Data==//
							SimpleDateFormat sdfcurrent = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");					
					    	String currentDateandTime = sdfcurrent.format(new Date());
					    	
	 						tcustlocationticker Tcustlocationticker = new tcustlocationticker(getApplicationContext());
	 						Tcustlocationticker.open();
	 								String varhistory_no=txtCustCode.getText().toString();
	 								// The history key is the customer code, a space and the
	 								// default-locale date-time text, so two saves whose formatted
	 								// times match produce the same key, and Queue then does not
	 								// enqueue the second.
	 								varhistory_no=varhistory_no+" "+(DateFormat.getDateTimeInstance().format(new Date()));
	 								// Arguments are passed by position, with MNC before MCC, so
	 								// their order must match tcustlocationticker.insert; a
	 								// negative return is treated as a failed insert.
	 								long varinsertstatus = Tcustlocationticker.insert(varhistory_no,txtSaveLat.getText().toString(),txtSaveLong.getText().toString(),
											txtSaveAccuracy.getText().toString(),txtMNC.getText().toString(),txtMCC.getText().toString(),
											txtCID.getText().toString(),txtLAC.getText().toString(),txtusername.getText().toString(), 
											currentDateandTime, txtCustCode.getText().toString(), paramcustname, paramnamapt, paramcabang);	
	 			    		Tcustlocationticker.close();
	 			    		if (varinsertstatus < 0)
							{
								Toast.makeText(getBaseContext(), "Proses Simpan Data Gagal, Mohon Diulang kembali ", Toast.LENGTH_LONG).show();
							}
							else
							{
								// Only after a successful insert is the key queued under
								// "cust_ticker" with priority 1 and the last-saved panel redrawn.
								Queue(varhistory_no, "cust_ticker", 1);					    				
								LastSavedLocation(txtCustCode.getText().toString());	
								// The visit goes on in the customer's visit menu.
								Intent i = new Intent(getBaseContext(), submenuroute.class);
								Bundle bundle = new Bundle();
								bundle.putString("bundleusername", paramusername);
								bundle.putString("bundlename", paramname);
								bundle.putString("bundlecustcode", txtCustCode.getText().toString());
								bundle.putString("bundlecustname", paramcustname);
								i.putExtras(bundle);
								startActivityForResult(i, 0);
							}
					
					//===End Save Data===//
						}
					  })
					.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
						}
					});
	
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
	
					// show it
					alertDialog.show();	
		   }//End Else Check
		}});
    }   
	
	/**
	 * Reads the customer's rows from tcustlocationticker and writes each one into the Last views in
	 * turn, so the row the cursor returns last is the one left on screen. An empty table or a read error
	 * only sets ErrorCode and leaves the views untouched. Always returns an empty string.
	 */
	public String LastSavedLocation(String cust_code)
	{
		tcustlocationticker Tcustlocationticker = new tcustlocationticker(getApplicationContext());
 		Tcustlocationticker.open();
		Cursor c = Tcustlocationticker.getAll();
	    if(c.getCount()== 0)
	      {
	      	 ErrorCode="Tidak Ada Data";	      	
	      }
	      else
	      {
	    	try {
	                 if (c.moveToFirst()) {
	                     do {
	                    	 if (!cust_code.equals(c.getString(c.getColumnIndex("cust_code")))) continue;
	                    	 txtLatLast.setText(c.getString (c.getColumnIndex("latitude")));
	                    	 txtLongLast.setText(c.getString (c.getColumnIndex("longitude")));
	                    	 txtAccuracyLast.setText(c.getString (c.getColumnIndex("akurasi")));
	                    	 txtMNCLast.setText(c.getString (c.getColumnIndex("mnc")));
	                    	 txtMCCLast.setText(c.getString (c.getColumnIndex("mcc")));
	                    	 txtLACLast.setText(c.getString (c.getColumnIndex("lac")));
	                    	 txtCIDLast.setText(c.getString (c.getColumnIndex("cid")));    		
	                        } while (c.moveToNext());
	                     }
	        
	            } catch (Exception e1) {
	            	ErrorCode=e1.toString();
	     		}
	        	
	     }
	    // The helper and the cursor are closed on both the empty and non-empty paths.
	    Tcustlocationticker.close();
	    c.close();
		return "";
	}
	
/**
 * Enqueues noso once. If tqueue already has a row for it, nothing is inserted and "queuesuccess"
 * is still returned; a new key is inserted with name and prioritas. An insert that throws returns
 * "false". varStatus changes only when an insert is attempted, and every path closes the cursor
 * and the helper.
 */
public String Queue(String noso,String name,Integer prioritas)
	{
		String result = null;
        tqueue Tqueue = new tqueue(getBaseContext());
	    Tqueue.open();
	    Cursor c = Tqueue.getData(noso);
	    if(c.getCount()== 0)
	      {
	    	try{
		    	Tqueue.insert(noso,name,prioritas);
		    	c.close();
		    	Tqueue.close();
		    	varStatus = "queuesuccess";
		    	result = varStatus;
	    	}catch (Exception e) {
	 			varStatus = "false";
	 			result = varStatus;
	 			c.close();
	 	    	Tqueue.close();
	 		}
	      }else{
	    	result = "queuesuccess";
	    	c.close();
	    	Tqueue.close();
	      }
	    return result;
	}
/**
 * Opens the system location source settings when the positive button is pressed; Cancel only
 * dismisses the dialog. onCreate calls it when GPS, or both providers, are off.
 */
public void showSettingsAlert(){
    AlertDialog.Builder  alertDialog = new AlertDialog.Builder(context);
 
   alertDialog.setTitle("GPS is settings");
   alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
   alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
   public void onClick(DialogInterface dialog,int which) {
       Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
       context.startActivity(intent);
       }
   });
    // on pressing cancel button
    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
   public void onClick(DialogInterface dialog, int which) {
   dialog.cancel();
  }
   }
);
    alertDialog.show();

	}
	 
	/**
	 * Refreshes the cell fields on every update, then the location fields. A null location and a
	 * location without accuracy are handled differently below.
	 */
	private void updateWithNewLocation(Location location) {		
	        	 try 
	      		{
	      			TelephonyManager tm = (TelephonyManager)  getSystemService(Context.TELEPHONY_SERVICE);
	      			GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
	      			String networkOperator = tm.getNetworkOperator();
					
	      	        mcc = networkOperator.substring(0, 3);
	                	mnc = networkOperator.substring(3);
				
	      			
	      			cid = cell.getCid();
	      			lac = cell.getLac();
	      		} 
	      		catch (Exception e) 
	      		{
	      			
	    		       	mcc = "000";
	                    	mnc = "000";		    		        	
	      			cid = 0;
	      			lac = 0;
	      		}    

		        txtMCC.setText(mcc);
	      		txtMNC.setText(mnc);
	      		txtCID.setText(""+cid);
	      		txtLAC.setText(""+lac);
	      		
	        if (location !=null)
	        {	         
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				double accuracy = location.getAccuracy();
				// Then you can get accuracy
				if (location.hasAccuracy()) {		
				strLat = latitude+"";
				strLong = longitude+"";
				strAccuracy = accuracy+"";
					
				txtLat.setText(strLat);
				txtLong.setText(strLong);
				txtAccuracy.setText(strAccuracy);
				btnOpenGoogleMaps.setEnabled(true);
					if (txtSaveAccuracy.getText().toString().equals(""))
					{
						txtSaveLat.setText(strLat);
						txtSaveLong.setText(strLong);
						txtSaveAccuracy.setText(strAccuracy);
					}
					else
					{
						// Accuracy is a radius in metres, so smaller is better. For example, with
						// "25.0" saved, a new accuracy of 12.5 replaces the saved fix and 30.0
						// leaves it. The saved text is always a Double string written here, so
						// parseDouble accepts it.
						if (accuracy < Double.parseDouble(txtSaveAccuracy.getText().toString()))
						{						
							txtSaveLat.setText(strLat);
							txtSaveLong.setText(strLong);
							txtSaveAccuracy.setText(strAccuracy);
						}
					}				
					
				} // if
	        }
	        else 
	        {
	        	// A null location resets the live fields to "0.0", "0.0" and "-1" but leaves the
	        	// saved best fix as it was.
	        	strLat = "0.0";
	        	strLong = "0.0";
	        	strAccuracy = "-1";
	        	
				txtLat.setText(strLat);
				txtLong.setText(strLong);
				txtAccuracy.setText(strAccuracy);
				btnOpenGoogleMaps.setEnabled(false);
			}//else
	      	
	}


	
		
		/**
		 * Every provider update, GPS or network, goes to updateWithNewLocation without any
		 * filtering by provider.
		 */
		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		@Override
		protected void onDestroy() {
			locationManager.removeUpdates(this);
			super.onDestroy();
		}

		@Override
		public void onProviderDisabled(String provider) {
			
		}

		@Override
		public void onProviderEnabled(String provider) {
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}  

/**
 * Probes whether the cell identity can be read, and updates the shared cell fields as a side
 * effect.
 */
public boolean gettingCellID()
{
	boolean res=true;
	
	TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	// When the network type is unknown, no read is attempted and the method still returns true.
	boolean hasNetwork = tm.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN;
	if (hasNetwork) {
	   
	try 
		{            
			GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();        
			
			String networkOperator = tm.getNetworkOperator();
			
			mcc = networkOperator.substring(0, 3);
			mnc = networkOperator.substring(3);
		
			cid = cell.getCid();
			lac = cell.getLac();
		} 
		catch (Exception e) 
		{
			// Fields keep whatever was assigned before the throw: with a null cell, mcc and mnc
			// are updated but cid and lac keep their old values.
			res=false;
		}
	}

	return res;
}

/**
 * Opens this package's application details settings page in a new task, using REQUEST_APP_SETTINGS
 * as the request code.
 */
private void goToSettings() {
    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
}


/**
 * On newer Android versions, uses gettingCellID as a permission probe and, if the read fails, asks
 * whether to open the app settings through goToSettings.
 */
public void cekAndroidVersi23danlokasi()
{
	boolean res=true;
	 // SDK_INT greater than 22 means API 23 and later, where location and phone access are runtime
	 // permissions; on older versions nothing is checked.
	 if(android.os.Build.VERSION.SDK_INT > 22)
	 {
		 res=gettingCellID();		 
		 
		 if (res==false)
		 {
			 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
				// set title
				alertDialogBuilder.setTitle("");
 
				// set dialog message
				alertDialogBuilder
					.setMessage("Mohon Cek Mengakses Lokasi. Apakah anda ingin menuju ke setting Izin Aplikasi?")
					.setCancelable(false)
					.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							
							//If user want to change permission in Application
							goToSettings();
						}
					  })
					.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
						}
					});
 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
 
					// show it
					alertDialog.show();	
		 }
	 }
}


}
