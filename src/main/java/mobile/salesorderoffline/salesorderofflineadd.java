/*
 * Creates an offline sales order header on the device and then hands off to item entry. onCreate
 * reads the starting extras, fills the labels and looks up the customer's stored payment code in
 * tcustomer. It then starts CaraBayarBackgroundTask, which fills the payment spinner and
 * preselects that code. When no customer code arrives, a search field, a Load button and a
 * customer spinner are shown, and Load runs BackgroundTask against tcustomer. Save inserts a row
 * into tinsellorderhistory and stamps today's route rows in tinsalesroutehistory; on success it
 * reveals the button that opens the detail screen with the new order number.
 */
package mobile.salesorderoffline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;

import include.GlobalVariable;
import include.Weblink;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tcarabayar;
import mobile.database.tcustomer;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.salesorderdetailofflineadd;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the Play Services callbacks and LocationListener so the activity can be passed as
 * every callback to LocationClient; the position is pulled only when Save runs, not pushed through
 * these callbacks.
 */
public class salesorderofflineadd<datePickerListener> extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,
GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Holds the latest load error text or the no-data marker set by LoadCust and LoadCaraBayar;
	 * the tasks' onPostExecute shows it only when the loaded spinner is empty.
	 */
	private String ErrorCode;

	private TextView txtusername;
	private TextView txtheadlink;

	/**
	 * Cell tower values are filled at Save time from TelephonyManager and stored with the order;
	 * on any failure all four fall back to "000" or 0.
	 */
	private int cid;
	private int lac;
	private String mcc;
	private String mnc;

	/**
	 * Today's date from setCurrentDateOnView, with month 0-based as Calendar returns it; Save
	 * turns these into the yyyy-MM-dd order date.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Send date that seeds the date picker and receives its result; setCurrentDateOnViewSend
	 * starts it at today.
	 */
	private int yearsend;
	private int monthsend;
	private int daysend;

	private TextView tvDisplayDate;
	private TextView tvSendDate;
	private Button buttonChangeDate;
	private Button buttonGoToAddItem;
	private TextView txtnoso;
	private EditText txtRemark;
	private Button buttonsave;
	private Button buttonload;
	/**
	 * Passed to showDialog by the date button and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 999;

	/**
	 * Shared by both tasks: each onPreExecute stores a new dialog here and onPostExecute dismisses
	 * whatever the field holds at that moment.
	 */
	private ProgressDialog bar;

	private TextView txtCustCode;
	private TextView txtCustName;

	private TextView txtpaymentdue;

	private Spinner CBCustName;
	/**
	 * Written by BackgroundTask on its worker thread and read in its onPostExecute to build the
	 * spinner adapter.
	 */
	ArrayList<searchcustomer> LoadCustomer;

	private String paramusername;
	private String paramname;
	private String paramcustcode;
	private String paramcustname;
	private String paramcustpaymentdue;

	private String strLat;
	private String strLong;
	private LocationClient locationclient;

	private TextView txtselcustname;

	private String paramtipeharga;

	private Spinner CBCaraBayar;
	/**
	 * Customer's stored payment code from tcustomer; stays null when the customer row is missing,
	 * and then no payment entry is preselected.
	 */
	private String paramcarabayar;
	ArrayList<searchcarabayar> LoadCaraBayar;

	private CheckBox chkCash;
	
	private String[] array_spinner;
    private Spinner CBGudang;
    private ViewGroup RdGudangLayout;
    private String varGudangValue;
    
	
	private int cust_pos_selected =0;
	
    ArrayList<String> varcustcode = new ArrayList<String>();
    ArrayList<String> varcustname = new ArrayList<String>();    

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        // Sets the default locale and the resource configuration to "id" before the layout is
        // inflated, so resources load for that language; DateFormat.getDateTimeInstance in Save
        // also follows this default locale.
        final String languageToLoad = "id"; // your language
        Locale locale = new Locale(languageToLoad); 
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, 
        getBaseContext().getResources().getDisplayMetrics());
        
		setContentView(R.layout.salesorderofflineadd);

		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		// The location client is only created when Play Services reports SUCCESS, and Save reads its
		// last fix. Otherwise strLat and strLong stay null and are saved as null with the order.
		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resp == ConnectionResult.SUCCESS) {
			locationclient = new LocationClient(this, this, this);
			locationclient.connect();
		} else {
			Toast.makeText(this,
					"Google Play Service Error " + resp, Toast.LENGTH_LONG)
					.show();
		}

		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		paramtipeharga = bundle.getString("bundletipeharga");

		// The header link opens the main menu and passes only the user name and display name back.
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);

			}

		});
		
		// The label is hidden but still carries the code that Save checks and that the detail
		// screen receives; picking a customer in the spinner overwrites it.
		paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);
		txtCustCode.setVisibility(View.GONE);

		paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtpaymentdue = (TextView) findViewById(R.id.txtpaymentdue);
		txtCustName.setText(paramcustname);

		// The passed order date shows only briefly, because setCurrentDateOnView below replaces
		// the label with today's date.
		String paramtanggalso = bundle.getString("bundletanggalso");
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);
		setCurrentDateOnView();
		setCurrentDateOnViewSend();

		// add a click listener to the button
		buttonGoToAddItem = (Button) findViewById(R.id.btnGoToAddItem);
		// Hidden until a save succeeds, so item entry can only start for a header that has been
		// inserted; it sends the order number that Save wrote into txtnoso.
		buttonGoToAddItem.setVisibility(View.GONE);
		buttonGoToAddItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(),
						salesorderdetailofflineadd.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", txtusername.getText()
						.toString());
				bundle.putString("bundlename", paramname);
				bundle.putString("bundletanggalso", tvDisplayDate.getText()
						.toString());
				bundle.putString("bundlenoso", txtnoso.getText().toString());
				bundle.putString("bundlecustname", txtCustName.getText()
						.toString());
				bundle.putString("bundlecustcode", txtCustCode.getText()
						.toString());

				i.putExtras(bundle);
				startActivityForResult(i, 0);

			}

		});

		buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
		buttonChangeDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}

		});
		// With the button hidden, the date picker and its send-date handling cannot be reached
		// from this screen.
		buttonChangeDate.setVisibility(View.GONE);

		String paramnoso = bundle.getString("bundlenoso");
		txtnoso = (TextView) findViewById(R.id.noso);
		txtnoso.setText(paramnoso);

		CBCustName = (Spinner) findViewById(R.id.SCustName);
		
		tcustomer Tcustomer = new tcustomer(this);
		Tcustomer.open();

		// Looks up the customer by exact code to read its payment code; zero rows shows a toast
		// saying the payment method is not set.
		Cursor c = Tcustomer.getExactData(txtCustCode
				.getText().toString());

		if (c.getCount() == 0) {
			Toast.makeText(getBaseContext(),
						"Cara Bayar Pelanggan Belum Di Set!",
						Toast.LENGTH_SHORT).show();
		} else {
			try {
				if (c.moveToFirst()) {

					paramcarabayar = c
							.getString(c
									.getColumnIndex("cara_bayar"));
				} 
	
			} catch (Exception e) {
				ErrorCode = e.toString();
			}

		}
		Tcustomer.close();
		c.close();
		
		CBCaraBayar = (Spinner) findViewById(R.id.CBCaraBayar);
		// Started after paramcarabayar is read, because its onPostExecute uses that value to
		// preselect the spinner entry.
		new CaraBayarBackgroundTask().execute("Main");
		
		

		txtselcustname = (EditText) findViewById(R.id.selcustname);

		buttonload = (Button) findViewById(R.id.btnLoad);
		buttonload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new BackgroundTask().execute("Main");

			}

		});

		// With no customer passed in, the user must search and pick one; with a code passed in,
		// the customer is fixed and the search controls are hidden.
		if (paramcustcode == null) {
			CBCustName.setVisibility(View.VISIBLE);
			txtselcustname.setVisibility(View.VISIBLE);
			buttonload.setVisibility(View.VISIBLE);
		} else {
			CBCustName.setVisibility(View.GONE);
			txtselcustname.setVisibility(View.GONE);
			buttonload.setVisibility(View.GONE);
		}

		CBCustName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Copies the chosen customer's code, name and payment due into the labels; the
				// hidden code label is what Save and the detail screen read.
				Object o = CBCustName.getItemAtPosition(position);
				searchcustomer fullObject = (searchcustomer) o;

				txtCustCode.setText(fullObject.getCode());
				txtCustName.setText(fullObject.getName());
				txtpaymentdue.setText(fullObject.getPaymentdue());

			}

		});

		txtRemark = (EditText) findViewById(R.id.txtRemark);
		buttonsave = (Button) findViewById(R.id.btnSave);
		buttonsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty customer code stops the save with a toast. Otherwise the button is
				// disabled at once, so repeated taps cannot insert the header twice; it is
				// re-enabled only on failure.
				if (txtCustCode.getText().length() == 0) {
					txtCustCode.setFocusableInTouchMode(true);
					txtCustCode.requestFocus();
					Toast.makeText(getBaseContext(), "Pelanggan Belum Dipilih!",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					buttonsave.setEnabled(false);
				}
				Weblink Link = new Weblink();
				GlobalVariable appState = (GlobalVariable) getApplicationContext();
				Link.getLink(appState);

		 		final ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 		postParameters.add(new BasicNameValuePair("empid", txtusername.getText().toString()));
				postParameters.add(new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));
				postParameters.add(new BasicNameValuePair("bulan", String.valueOf(month + 1)));
				postParameters.add(new BasicNameValuePair("tahun", String.valueOf(year)));
				postParameters.add(new BasicNameValuePair("cust_code", txtCustCode.getText().toString()));

		        try {
		        	
		            // The operator string is split after three characters, e.g. "12345" gives mcc
		            // "123" and mnc "45". A non-GSM cell location, a null or a too-short string
		            // throws, and the catch sets all four values to their zero fallbacks.
		            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);   
		            GsmCellLocation cellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
		            String networkOperator = telephonyManager.getNetworkOperator();
		            mcc = networkOperator.substring(0, 3);
		            mnc = networkOperator.substring(3);
		            cid = cellLocation.getCid();
		            lac = cellLocation.getLac();
		        } catch (Exception e) {
		        	mcc = "000";
		        	mnc = "000";
		        	cid = 0;
		        	lac = 0;
		        }
		        
		        
				try {
					
					// Pads month and day to two digits. For example, month field 2 (0-based) and
					// day 7 give "-03-07" in dt, which is the order date stored in the row.
					String StrYear = String.valueOf(year);
			    	String StrMonth;
			    	if( (month + 1) < 10)
			    	{
			    		StrMonth = "0" + String.valueOf(month+1);
			    	}
			    	else
			    	{
			    		StrMonth = String.valueOf(month+1);
			    	}
			    	
			    	String StrDay;
			    	if( day < 10)
			    	{
			    		StrDay = "0" + String.valueOf(day);
			    	}
			    	else
			    	{
			    		StrDay = String.valueOf(day);
			    	}
			    	String dt = StrYear + "-" + StrMonth + "-" + StrDay;
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					Calendar cal = Calendar.getInstance();
					// A malformed dt makes parse throw; the outer catch then re-enables Save and
					// shows the exception text.
					cal.setTime(sdf.parse(dt));

					tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(
							getApplicationContext());
					Tinsellorderhistory.open();

					// The order number is the customer code, a space and the current date-time in
					// the default locale's format. It is the value shown in txtnoso and passed to
					// the detail screen after success.
					String varhistory_no = txtCustCode.getText().toString();
					varhistory_no = varhistory_no + " "
							+ DateFormat.getDateTimeInstance().format(new Date());
					if (paramtipeharga == null) {
						paramtipeharga = "";
					}

					// When the payment list is empty, there is no selected position, so the object
					// is null; the getter calls in the insert then throw and end in the catch
					// below.
					Object o = CBCaraBayar
							.getItemAtPosition(CBCaraBayar
									.getSelectedItemPosition());
					searchcarabayar fullObject = (searchcarabayar) o;
					
					// Entry timestamp stored next to the order date; it uses slashes and time,
					// unlike dt.
					SimpleDateFormat sdfcurrent = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					String currentDateandTime = sdfcurrent.format(new Date());
					
					// A connected client with no fix returns null, which updateWithNewLocation
					// turns into "0.0" strings. When the client is not connected, the previous
					// values are kept.
					if (locationclient != null && locationclient.isConnected()) {
						updateWithNewLocation(locationclient.getLastLocation());
					}
					 // Payment code, term length and disc3 come from the selected payment entry.
					 // The call returns the new row id, or a negative value on failure, which is
					 // checked only after the route update below.
					 long varinsertstatus = Tinsellorderhistory.insert(
							varhistory_no, dt, currentDateandTime, txtCustCode.getText().toString(),
							txtusername.getText().toString(), fullObject.getkodebayar(), 0.0, txtRemark.getText().toString(),
							0.0, 0.0, 0.0, fullObject.getlamabayar(),
							0.0, fullObject.getdisc3(), 0.0, 0.0, 0.0,
							0.0, 0.0,
							strLat, strLong, mnc, mcc, String.valueOf(cid),
							String.valueOf(lac));

					Tinsellorderhistory.close();
					
					// The route table is updated whether or not the order insert succeeded,
					// because the status check comes afterwards.
					tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
					Tinsalesroutehistory.open();
					

					String newtime;
					// Both formats use Locale.US, so the date key matches the stored route rows no
					// matter what default locale was set in onCreate.
					SimpleDateFormat sdfDateTime =
					    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
					Date now = new Date(System.currentTimeMillis());
					newtime = sdfDateTime.format(now);
					
					String newdate;
					SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					Date nowdate = new Date(System.currentTimeMillis());
					newdate = sdfDate.format(nowdate);

					Cursor c = Tinsalesroutehistory.getDataByCust(newdate, txtCustCode.getText().toString());

					if (c.getCount() == 0) {
						ErrorCode = "Tidak Ada Data";
					} else {
						if (c.moveToFirst()) {
							do {
								
								// Only a route row whose order_time is still the text "null" or
								// empty gets stamped, so a later save for the same customer on the
								// same day keeps the first order time.
								if(c.getString(c.getColumnIndex("order_time")).equals("null") || c.getString(c.getColumnIndex("order_time")).equals(""))
								{
								Tinsalesroutehistory.updateOrderTime(newdate, txtCustCode.getText().toString(), newtime);
								}
							} while (c.moveToNext());

						}
						
						

					}

					c.close();
					Tinsalesroutehistory.close();
					
					// A negative row id means the insert failed. The save button is enabled again,
					// and the user is told to retry or delete data first.
					if (varinsertstatus < 0) {
						buttonsave.setEnabled(true);
						Toast.makeText(getBaseContext(),"Proses Simpan Data Gagal, Mohon Diulang kembali atau Lakukan Penghapusan Data Terlebih Dahulu", Toast.LENGTH_LONG).show();
					} else {
						
						// On success the Save button stays disabled, and the detail button becomes
						// the only way forward.
						txtnoso.setText(varhistory_no);
						buttonGoToAddItem.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					
					buttonsave.setEnabled(true);
					Toast.makeText(getBaseContext(), e.toString(),
							Toast.LENGTH_LONG).show();
				}

			}

		});
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Nothing happens on connect; Save reads getLastLocation when it runs instead.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {

	}

	@Override
	public void onDisconnected() {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	/**
	 * Sends any update into updateWithNewLocation; a disabled provider resets the coordinates to
	 * "0.0".
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * A null location yields the strings "0.0" rather than null, so a save made after this call
	 * always stores a coordinate text.
	 */
	private void updateWithNewLocation(Location location) {

		TextView view = (TextView) findViewById(R.id.myLocationText);

		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();

			strLat = String.valueOf(lat);
			strLong = String.valueOf(lng);
		} else {
			strLat = "0.0";
			strLong = "0.0";
		}

	}

	/**
	 * The label shows unpadded parts with a trailing space, e.g. month field 2 and day 7 give
	 * "-3-7 ", while Save builds its own padded date from the same fields.
	 */
	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
		tvDisplayDate
				.setText(new StringBuilder()
						// Month is 0 based, so you have to add 1
						.append(year).append("-").append(month + 1).append("-")
						.append(day).append(" "));

	}

	/**
	 * Seeds the picker with today; onDateSet later overwrites these fields.
	 */
	public void setCurrentDateOnViewSend() {

		final Calendar c = Calendar.getInstance();
		yearsend = c.get(Calendar.YEAR);
		monthsend = c.get(Calendar.MONTH);
		daysend = c.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * Reads an app-private file and joins its lines with no separator, so "a" and "b" on two lines
	 * give "ab". A missing file or an I/O error returns the empty string.
	 */
	private String readFromFile(String filename) {

		String ret = "";

		try {
			InputStream inputStream = openFileInput(filename);

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return ret;
	}

	/**
	 * Runs on the task's worker thread and searches tcustomer with the typed text. It returns one
	 * entry per matching row; on zero rows or an error it records ErrorCode and returns what it
	 * has built so far.
	 */
	private ArrayList<searchcustomer> LoadCust() {
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
		searchcustomer sr = new searchcustomer();

		try {

			tcustomer Tcustomer = new tcustomer(this);
			Tcustomer.open();

			Cursor c = Tcustomer.getData(txtselcustname.getText()
					.toString());

			if (c.getCount() == 0) {
				ErrorCode = "Tidak Ada Data";
			} else {
				try {

					if (c.moveToFirst()) {
						do {

							sr = new searchcustomer();

							sr.setCode(c.getString(c.getColumnIndex("cust_code")));
							sr.setName(c.getString(c.getColumnIndex("cust_name")));
							sr.setPaymentdue(c.getString(c
									.getColumnIndex("cust_paymentdue")));

							results.add(sr);

						} while (c.moveToNext());

					}
					Tcustomer.close();

				} catch (Exception e) {
					ErrorCode = e.toString();
				}

			}

		} catch (Exception e) {
			ErrorCode = e.toString();
		}

		return results;

	}

	/**
	 * Reads every payment row; lamabayar and disc3 are read as doubles because Save passes them
	 * straight into the order insert.
	 */
	private ArrayList<searchcarabayar> LoadCaraBayar() {
		ArrayList<searchcarabayar> results = new ArrayList<searchcarabayar>();
		searchcarabayar sr = new searchcarabayar();

		try {

			tcarabayar Tcarabayar = new tcarabayar(this);
			Tcarabayar.open();

			Cursor c = Tcarabayar.getAll();

			if (c.getCount() == 0) {
				ErrorCode = "Tidak Ada Data";
			} else {
				try {

					if (c.moveToFirst()) {
						do {

							sr = new searchcarabayar();

							sr.setkodebayar(c.getString(c.getColumnIndex("kodebayar")));
							sr.setnamabayar(c.getString(c.getColumnIndex("namabayar")));
							sr.setlamabayar(c.getDouble(c
									.getColumnIndex("lamabayar")));
							sr.setdisc3(c.getDouble(
									c.getColumnIndex("disc3")));

							results.add(sr);

						} while (c.moveToNext());

					}

				} catch (Exception e) {
					ErrorCode = e.toString();
				}

			}

			Tcarabayar.close();
			c.close();

		} catch (Exception e) {
			ErrorCode = e.toString();
		}

		return results;

	}

	/**
	 * Shows a progress dialog, loads the matching customers off the UI thread, then binds them to
	 * the customer spinner and shows a toast when nothing matched.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderofflineadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			LoadCustomer = LoadCust();

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
			try {
				CBCustName.setAdapter(new customloadcustomer(
						getBaseContext(), LoadCustomer));
				if (CBCustName.getCount() == 0) {
					// Replaces an empty error text with the no-data marker so the toast has
					// something to show.
					if (ErrorCode.equals("")) {
						ErrorCode = "Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {

				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Loads the payment methods the same way as BackgroundTask, then preselects the customer's
	 * stored payment code.
	 */
	class CaraBayarBackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderofflineadd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			LoadCaraBayar = LoadCaraBayar();

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
			try {
				CBCaraBayar.setAdapter(new customloadcarabayar(
						getBaseContext(), LoadCaraBayar));
				if (CBCaraBayar.getCount() == 0) {
					if (ErrorCode.equals("")) {
						ErrorCode = "Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}
				
				// preselect the customer's payment method
				for(int i=0; i < CBCaraBayar.getCount(); i++)
				{

					Object o = CBCaraBayar.getItemAtPosition(i);
					searchcarabayar fullObject = (searchcarabayar) o;
					
					
					// The first entry whose code equals paramcarabayar is selected. When none
					// matches, or paramcarabayar is null, the spinner stays at position 0.
					if(fullObject.getkodebayar().toString().equals(paramcarabayar))
					{
				        CBCaraBayar.setSelection(i);
				        break;
					}
				}
			} catch (Exception e) {

				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG)
						.show();
			}

		}
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created once per id, so later openings reuse the first dialog and
		// the date it started with; any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, yearsend,
					monthsend, daysend);
		}
		
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// Stores the picked date with month 0-based, and the label adds 1 when displaying it.
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;
			// set selected date into textview
			tvSendDate.setText(new StringBuilder().append(yearsend).append("-")
					.append(monthsend + 1).append("-").append(daysend)
					.append(" "));
			
		}

	};

}
