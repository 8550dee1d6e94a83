/*
 * Collects a new customer's details, saves them as one row in the local ncustomer database, then
 * posts that row to the server and checks that the server has it. Saving must come first: the send
 * button stays hidden until a save succeeds, and the save writes the generated customer code into
 * the txtcust_code view. Sending, checking and the final status update all read the code back from
 * that view. On each save, the cell identifiers (mcc, mnc, cid, lac) and coordinates (strLat,
 * strLong) are captured into fields and stored with the row. Both background tasks share the bar
 * field for their progress dialog.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import location.tracker.R;

import mobile.database.ncustomer;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.searchadditem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the Play services callbacks so that it can pass itself as both listeners to
 * LocationClient. The callbacks do nothing; the location is read on demand when Save is pressed.
 */
public class newcustomeradd extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	/**
	 * Shared by both AsyncTask classes; each onPreExecute replaces it with a new dialog, and
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog bar;
	private TextView txtusername, txtheadlink;
	private EditText txtowner_name;
	private EditText txtcust_address,txtcust_kecamatan,txtcust_kelurahan,txtcust_provinsi,txtcust_kodepos;
	private EditText txtcust_address2;
	private EditText txtcust_phone, txtcust_no_npwp, txtcust_npwp_name,
			txtcust_fax;
	private EditText txtcust_kotamadya;
	private EditText txtcust_hp, txtcust_term;
	private EditText txtdescription;
	private TextView txtcust_date, txtcust_code;
	private EditText txtno_pkp;
	private TextView lbl_no_pkp;
	private Spinner cust_rute_pengiriman;
	private Spinner tipeharga;
	private Spinner namapt;
	private Spinner cust_group;
	ArrayList<searchadditem> Loadrute;
	ArrayList<searchadditem> Loadtipeharga;
	ArrayList<searchadditem> Loadnamapt;
	ArrayList<searchadditem> Loadgroup;
	private EditText txtcust_name;
	/**
	 * mcc through lac are refilled on every save attempt, or set to "000", "000", 0, 0 when the
	 * telephony lookup fails.
	 */
	private String mcc;
	private String mnc;
	private int cid;
	private int lac;
	private String strLat, strLong;
	private RadioGroup KuitansiGroup;
	private RadioButton kuitansi;
	private RadioButton nonkuitansi;
	private RadioButton btnKuitansi;
	private String varkuitansi = "Ya";
	private RadioGroup PajakGroup;
	private String varpajak = "Otomatis";
	private RadioButton pajak;
	private RadioButton nonpajak;
	private RadioButton PajakButton;
	private RadioGroup PkpGroup;
	private String varpkp = "pkp";
	private RadioButton pkp;
	private RadioButton nonpkp;
	private RadioButton PkpButton;
	private LocationClient locationclient;
	private String paramusername;
	private String paramname;
	Button btnsave;
	Button btnsend;
	/**
	 * Set true at the start of each Save click and cleared by the first failing required-field
	 * check; the row is inserted only while it stays true.
	 */
	boolean status = true;
	/**
	 * functioncek writes its result here. SendNewCustomerToServer sets it only when no row is
	 * found and returns a local variable of the same name.
	 */
	private String ErrorCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcustomeradd);

		// The launching intent must carry extras: getExtras returns null when there are none, and
		// the next line would then throw.
		Bundle extras = getIntent().getExtras();
		paramusername = extras.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			public void onClick(View open) {	
			}
		});

		paramname = extras.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		// Opens the main menu and passes the same username and name extras it received.
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View open) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle extras = new Bundle();
				extras.putString("bundleusername", paramusername);
				extras.putString("bundlename", paramname);
				i.putExtras(extras);
				startActivityForResult(i, 0);
			}
		});

		// Translensi Location
		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// The LocationClient is created only when Play services are available; otherwise
		// locationclient stays null and Save stores whatever strLat and strLong already hold.
		if (resp == ConnectionResult.SUCCESS) {
			locationclient = new LocationClient(this, this, this);
			locationclient.connect();
		} else {
			Toast.makeText(this, "Google Play Service Error " + resp,
					Toast.LENGTH_LONG).show();
		}

		txtcust_code = (TextView) findViewById(R.id.cust_code);
		txtcust_date = (TextView) findViewById(R.id.cust_date);
		txtcust_name = (EditText) findViewById(R.id.cust_name);
		txtcust_address = (EditText) findViewById(R.id.cust_address1);
		txtcust_address2 = (EditText) findViewById(R.id.cust_address2);
		txtcust_phone = (EditText) findViewById(R.id.cust_phone);
		txtcust_fax = (EditText) findViewById(R.id.cust_fax);
		txtcust_kotamadya = (EditText) findViewById(R.id.cust_kotamadya);

		btnsend = (Button) findViewById(R.id.btnsend);
		// Hidden until a successful save, because sending looks the row up by the code that only a
		// save assigns.
		btnsend.setVisibility(View.GONE);
		btnsend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SendTask().execute("main");
			}
		});

		// Button Save
		btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				status = true;

				// Any failure here falls back to the defaults in the catch: no cell location, a
				// non-GSM location failing the cast, or an operator string shorter than three
				// characters.
				try {
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
					String networkOperator = tm.getNetworkOperator();

					// The first three characters become mcc and the rest mnc, so an operator
					// string "12345" gives mcc "123" and mnc "45".
					mcc = networkOperator.substring(0, 3);
					mnc = networkOperator.substring(3);
					cid = loc.getCid();
					lac = loc.getLac();

				} catch (Exception e) {
					mcc = "000";
					mnc = "000";
					cid = 0;
					lac = 0;
				}

				try {
					// Coordinates are only refreshed when the location client is connected and has
					// a fix. Otherwise strLat and strLong keep their previous values, which is null
					// on the first save.
					Location loc = locationclient != null && locationclient.isConnected() ? locationclient.getLastLocation() : null;
					if (loc != null) {
						strLat = String.valueOf(loc.getLatitude());
						strLong = String.valueOf(loc.getLongitude());
					}

					// The checks run in order (name, address, city, phone) as an else-if chain, so
					// only the first empty field is reported and given focus.
					if (txtcust_name.getText().length() == 0) {
						Toast.makeText(getBaseContext(),"Customer Name Tidak Boleh Kosong ",Toast.LENGTH_LONG).show();
						status = false;
						txtcust_name.setFocusable(true);
						txtcust_name.requestFocus();
					}
					else if (txtcust_address.getText().length() == 0) {
						Toast.makeText(getBaseContext(),"Alamat Tidak Boleh Kosong ",Toast.LENGTH_LONG).show();
						status = false;
						txtcust_address.setFocusable(true);
						(txtcust_address).requestFocus();
					}
					else if (txtcust_kotamadya.getText().length() == 0) {
						Toast.makeText(getBaseContext(), "Kota Tidak Boleh Kosong ",Toast.LENGTH_LONG).show();
						status = false;
						txtcust_kotamadya.setFocusable(true);
						(txtcust_kotamadya).requestFocus();
					}
					else if (txtcust_phone.getText().length() == 0) {
						Toast.makeText(getBaseContext(), "No.Telp Tidak Boleh Kosong ",Toast.LENGTH_LONG).show();
						status = false;
						txtcust_phone.setFocusable(true);
						(txtcust_phone).requestFocus();
					} 
					
					if (status) { // true ok simpan
						final ncustomer Ncustomer = new ncustomer(getBaseContext());
						Ncustomer.open();

						// MENCARI KODE SJAM MENIT DETIK
						SimpleDateFormat s = new SimpleDateFormat(
								"ddMMyyyyHHmmss");
						// Code is day, month, year, then 24-hour hour, minute, second, followed by
						// the username. For example 2:05:09 PM on 3 Mar 2024 for user "ab" gives
						// "03032024140509ab".
						String custcode = s.format(new Date());

						// Appending the username keeps codes from different users apart within the
						// same second. A null username throws here and ends up in the catch toast.
						custcode = custcode.concat(paramusername);

						// Ambil Tanggal
						SimpleDateFormat set = new SimpleDateFormat(
								"yyyy-MM-dd");
						String custdate = set.format(new Date());
						// Parsed to the int 0 for the insert; SendTask later updates the status of
						// this row by its code.
						String txtcuststatus = "0";

						// Difault Date
						txtcust_code.setText(custcode);
						txtcust_date.setText(custdate);
						// The name is upper-cased before storing, and strLat and strLong may still
						// be null if no location fix was ever obtained.
						long id = Ncustomer.insert(txtcust_code.getText().toString(),
								txtcust_name.getText().toString().toUpperCase(),
								txtcust_date.getText().toString(),
								txtcust_address.getText().toString(),
								txtcust_address2.getText().toString(),
								txtcust_phone.getText().toString(),
								txtcust_fax.getText().toString(),
								Integer.valueOf(txtcuststatus),
								txtcust_kotamadya.getText().toString(), "T",
								strLat, strLong, mnc, mcc, String.valueOf(cid),String.valueOf(lac));
						Ncustomer.close();
						// Hiding Save after an insert prevents a second row for the same form;
						// Send is shown in its place.
						btnsave.setVisibility(View.GONE);
						btnsend.setVisibility(View.VISIBLE);
						Toast.makeText(getBaseContext(),"Data Telah Berhasil di simpan ",Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					// Any exception from validation or the insert is shown as a toast with its
					// text, and the buttons stay as they were.
					Toast.makeText(getBaseContext(), e.toString(),Toast.LENGTH_LONG).show();
				}
			}

		});

	}

	/**
	 * Reads the stored row(s) with the current code, turns each column into a form parameter and
	 * posts them to the base link plus sendnewcustomertoserver.php. It returns "true" only when
	 * the trimmed reply is exactly "sukses"; any other reply or any exception gives "false". It
	 * runs on SendTask's background thread.
	 */
	public String SendNewCustomerToServer() {
		Weblink Link = new Weblink();
		// Requires the application object to be a GlobalVariable; otherwise the cast throws
		// outside any catch.
		GlobalVariable appState = ((GlobalVariable) getApplicationContext());
		String vargloballink = Link.getLink(appState);

		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

		ncustomer Ncustomer = new ncustomer(this);
		Ncustomer.open();
		Cursor c = Ncustomer.getExactData(txtcust_code.getText().toString());

		// With no matching row the parameter list stays empty, and the post is still made with no
		// fields.
		if (c.getCount() == 0) {
			ErrorCode = "Tidak Ada Data";
		} else {
			if (c.moveToFirst()) {
				do {
					// emp_id comes from the username view, not from the stored row. If more than
					// one row matched, every field would be added again for each row.
					postParameters.add(new BasicNameValuePair("emp_id",
							txtusername.getText().toString()));
					postParameters.add(new BasicNameValuePair("cust_code", c
							.getString(c.getColumnIndex("cust_code"))));
					postParameters.add(new BasicNameValuePair("cust_name", c
							.getString(c.getColumnIndex("cust_name"))));
					postParameters.add(new BasicNameValuePair("cust_date", c
							.getString(c.getColumnIndex("cust_date"))));
					postParameters.add(new BasicNameValuePair("cust_address", c
							.getString(c.getColumnIndex("cust_address"))));
					postParameters.add(new BasicNameValuePair("cust_address2", c
							.getString(c.getColumnIndex("cust_address2"))));
					postParameters.add(new BasicNameValuePair("cust_phone", c
							.getString(c.getColumnIndex("cust_phone"))));
					postParameters.add(new BasicNameValuePair("cust_fax", c
							.getString(c.getColumnIndex("cust_fax"))));
					postParameters.add(new BasicNameValuePair("jenis_saran", c
							.getString(c.getColumnIndex("jenis_saran"))));
					postParameters
							.add(new BasicNameValuePair("deskripsi_saran", c
									.getString(c
											.getColumnIndex("deskripsi_saran"))));
					postParameters.add(new BasicNameValuePair("cust_term", c
							.getString(c.getColumnIndex("cust_term"))));
					postParameters
							.add(new BasicNameValuePair("cust_kotamadya", c
									.getString(c
											.getColumnIndex("cust_kotamadya"))));
					postParameters.add(new BasicNameValuePair("latitude", c
							.getString(c.getColumnIndex("latitude"))));
					postParameters.add(new BasicNameValuePair("longitude", c
							.getString(c.getColumnIndex("longitude"))));
					postParameters.add(new BasicNameValuePair("mcc", c
							.getString(c.getColumnIndex("mcc"))));
					postParameters.add(new BasicNameValuePair("mnc", c
							.getString(c.getColumnIndex("mnc"))));					
					postParameters.add(new BasicNameValuePair("lac", c
							.getString(c.getColumnIndex("lac"))));
					postParameters.add(new BasicNameValuePair("cid", c
							.getString(c.getColumnIndex("cid"))));
				} while (c.moveToNext());
			}
		}
		// The cursor and database are closed before the network call, so neither stays open during
		// the post.
		c.close();
		Ncustomer.close();

		String response = "";
		String ErrorCode = "false";
		try {

			response = CustomHTTPClient.executeHttpPost(vargloballink
					+ "sendnewcustomertoserver.php", postParameters).toString();

			String result = response.toString();
			result = result.trim();

			if (result.equals("error")) {
				ErrorCode = "false";
			} else if (result.equals("sukses")) {
				ErrorCode = "true";
			} else {
				ErrorCode = "false";
			}
		} catch (Exception e) {
			ErrorCode = "false";
		}
		return ErrorCode;
	}

	// NEW UPDATE CHECK
	public String functioncek(String history_no) {
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

		Weblink Link = new Weblink();
		GlobalVariable appState = ((GlobalVariable) getApplicationContext());
		String vargloballink = Link.getLink(appState);

		try {
			postParameters.add(new BasicNameValuePair("noso", history_no));
			String response = CustomHTTPClient.executeHttpPost(vargloballink
					+ "newcustomercheck.php", postParameters).toString();
			String res = response.toString();
			// PEMBERSIHAN KARAKTER ANEH [START]
			res = res.trim();
			StringBuilder properString = new StringBuilder("");
			char[] utf8 = res.toCharArray();
			for (int i = 0; i < utf8.length; i++) {
				if (utf8[i] < 0xfde8)
					properString.append(utf8[i]);
			}
			res = properString.toString();
			// PEMBERSIHAN KARAKTER ANEH [STOP]

			if (res.equals("tidakadadata")) {
				ErrorCode = "false";
			} else if (res.equals("error")) {
				ErrorCode = "false";
			} else {
				try {
					// Pemisahan dari ajax
					JSONArray jArray = new JSONArray(res);
					for (int i = 0; i < jArray.length(); i++) {
						// The result is discarded, but getJSONObject throws JSONException for any
						// element that is not an object, which turns the result into "false".
						jArray.getJSONObject(i);
					}
					ErrorCode = "true";
				} catch (JSONException e) {
					ErrorCode = "false";
				} catch (ParseException e1) {
					ErrorCode = "false";
				}
			}

		} catch (Exception e) {
			ErrorCode = "false";
		}
		return ErrorCode;
	}

	// Translensi Location
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {

	}

	@Override
	public void onDisconnected() {

	}

	/**
	 * Shows an indeterminate progress dialog and dismisses it when done; its background step
	 * returns at once without doing any work.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(newcustomeradd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
		}
	}

	// Send to Server
	class SendTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			bar = new ProgressDialog(newcustomeradd.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The post's own return value is not used. The outcome the user sees comes from the
			// check that follows.
			SendNewCustomerToServer();
			// The server check is a network round trip too, so it runs here, off the UI thread.
			return functioncek(txtcust_code.getText().toString());
		}

		@Override
		protected void onPostExecute(String varStatus) {
			// functioncek only ever returns "true" or "false", so the "queue" branch below is
			// never taken.
			bar.dismiss();
	
			if (varStatus.equals("queue")) {
				btnsave.setEnabled(false);
				btnsend.setEnabled(false);
		
				ncustomer Ncustomer = new ncustomer(getBaseContext());
				Ncustomer.open();
				Ncustomer.updateStatus(txtcust_code.getText().toString(),"true");
				Ncustomer.close();
				Toast.makeText(getBaseContext(), "Data Berhasil Dikirim!",Toast.LENGTH_LONG).show();
			} else if (varStatus.equals("true")) {
				btnsave.setEnabled(false);
				btnsend.setEnabled(false);
				
				ncustomer Ncustomer = new ncustomer(getBaseContext());
				Ncustomer.open();
				Ncustomer.updateStatus(txtcust_code.getText().toString(),"true");
				Ncustomer.close();
				Toast.makeText(getBaseContext(), "Data Berhasil Dikirim!",Toast.LENGTH_LONG).show();
			} else if (varStatus.equals("false")) {
				btnsave.setEnabled(true);
				btnsend.setEnabled(true);
				Toast.makeText(getBaseContext(), "Error Saat Menyimpan Data!",Toast.LENGTH_LONG).show();
			}
		}
	}

	// Back Pressed
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getBaseContext(), newcustomer.class);
		Bundle extras = new Bundle();
		extras.putString("bundleusername", paramusername);
		extras.putString("bundlename", paramname);
		i.putExtras(extras);
		startActivityForResult(i, 0);
	}

}
