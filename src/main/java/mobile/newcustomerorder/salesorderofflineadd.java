/*
 * Starts the header of an offline sales order on a phone, for a new customer, and stores it in a
 * local order-history table. onCreate reads the user, customer and order fields from the intent
 * extras and looks the customer up locally to show its name and term. It also loads payment
 * methods into a spinner on a background task. When no customer code is passed, a search field,
 * load button and customer spinner appear; picking a customer fills the code, name and term
 * labels. Save builds an order number from the customer code and the current date-time, inserts
 * the header row, shows that number and reveals the button that opens item entry with it. Both
 * background tasks write the shared progress dialog field and ErrorCode, which the loaders set
 * when a query finds nothing or throws.
 */
package mobile.newcustomerorder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import mobile.database.ncustomer;
import mobile.database.tcarabayar;
import mobile.database.tinnewcustomerorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.newcustomerorderdetail.salesorderdetailofflineadd;
import mobile.salesorderoffline.searchcustomer;
import mobile.salesorderoffline.customloadcustomer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Widgets and date fields here are shared by the onCreate listeners, the two loaders and their
 * tasks; year, month and day are set by setCurrentDateOnView and feed the date that save stores.
 */
public class salesorderofflineadd<datePickerListener> extends Activity {

	private TextView tvDisplayDate;
	private TextView tvSendDate;
	private Button buttonChangeDate;
	private Button buttonGoToAddItem;
	private Button buttonsave;
	private Button buttonload;
	private TextView txtCustCode;
	private TextView txtCustName;
	private EditText txtRemark;
	private TextView txtselcustname;
	private TextView txtpaymentdue;
	private TextView txtnoso;
	private TextView txtheadlink;
	private TextView txtusername;
	private Spinner CBCaraBayar;
	private Spinner CBCustName;

	private String paramusername;
	private String paramname;
	private String varGudangValue;
	private String paramcustcode;
	private String paramcustname;
	private String paramcustpaymentdue;
	/**
	 * Only this id makes onCreateDialog build a date picker; any other id gets null.
	 */
	static final int DATE_DIALOG_ID = 999;
	private ProgressDialog bar;
	/**
	 * Each list is filled by its task's doInBackground and read in onPostExecute to build a
	 * spinner adapter.
	 */
	ArrayList<searchcustomer> LoadCustomer;
	ArrayList<mobile.salesorderoffline.searchcarabayar> LoadCaraBayar;
	/**
	 * Holds the last loader error or the no-data text; the tasks show it when a spinner ends up
	 * empty.
	 */
	private String ErrorCode;
	private int cust_pos_selected = 0;
	/**
	 * month follows Calendar and is zero-based, so code that shows or saves it adds 1.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Date-picker state read by onCreateDialog; the int fields start at 0.
	 */
	private int daysend;
	private int monthsend;
	private int yearsend;
	/**
	 * Cell data filled on each save, with "000" and 0 when it cannot be read.
	 */
	private String mcc;
	private String mnc;
	private int cid;
	private int lac;
	private String strLat, strLong;
	ArrayList<String> varcustcode = new ArrayList<String>();
	ArrayList<String> varcustname = new ArrayList<String>();
	private String[] array_spinner;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the default locale and the resources to the "id" language code, so default-locale
		// formats, such as the DateFormat used for the order number, follow it.
		String languageToLoad = "id"; // your language
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.salesorderofflineadd);

		// Each extra read below is null when its key is absent.
		Bundle b = getIntent().getExtras();
		paramusername = b.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		paramname = b.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the main menu and hands back the username and display name.
				Intent myIntent = new Intent(getBaseContext(), mainmenu.class);
				Bundle b = new Bundle();
				b.putString("bundleusername", paramusername);
				b.putString("bundlename", paramname);
				// Add the parameters bundle to our intent.
				myIntent.putExtras(b);
				startActivityForResult(myIntent, 0);
			}

		});

		paramcustcode = b.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		txtCustCode.setText(paramcustcode);

		paramcustname = b.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);
		txtpaymentdue = (TextView) findViewById(R.id.txtpaymentdue);
		txtCustName.setText(paramcustname);

		CBCaraBayar = (Spinner) findViewById(R.id.CBCaraBayar);
		// Payment methods load asynchronously, so the spinner stays empty until that task's
		// onPostExecute sets its adapter.
		new CaraBayarBackgroundTask().execute("Main");

		// Fills the name and term for the passed customer code; if several rows match, the loop
		// overwrites and the last row's values remain.
		ncustomer Ncustomer = new ncustomer(getBaseContext());
		Ncustomer.open();
		Cursor c = Ncustomer.getExactData(paramcustcode);
		if (c.getCount() == 0) {
			ErrorCode = "Tidak Ada Data";
		} else {
			try {
				if (c.moveToFirst()) {
					do {
						txtCustName.setText(c.getString(c
								.getColumnIndex("cust_name")));
						txtpaymentdue.setText(c.getString(c
								.getColumnIndex("cust_term")));
					} while (c.moveToNext());
				}
				Ncustomer.close();
			} catch (Exception e1) {
				ErrorCode = e1.toString();
			}
		}
		c.close();
		Ncustomer.close();

		String paramtanggalso = b.getString("bundletanggalso");
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		tvDisplayDate.setText(paramtanggalso);

		// Overwrites the passed order date with today's date and sets year, month and day, so save
		// uses today's date.
		setCurrentDateOnView();

		buttonGoToAddItem = (Button) findViewById(R.id.btnGoToAddItem);
		// Stays hidden until a header row has been saved and txtnoso holds its number.
		buttonGoToAddItem.setVisibility(View.GONE);

		buttonGoToAddItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the saved order number from txtnoso, so the detail screen links its items
				// to this header.
				Intent myIntent = new Intent(getBaseContext(),
						salesorderdetailofflineadd.class);
				Bundle b = new Bundle();
				b.putString("bundleusername", txtusername.getText().toString());
				b.putString("bundlename", paramname);
				b.putString("bundletanggalso", tvDisplayDate.getText()
						.toString());
				b.putString("bundlenoso", txtnoso.getText().toString());
				b.putString("bundlecustname", txtCustName.getText().toString());
				b.putString("bundlecustcode", txtCustCode.getText().toString());

				// Add the parameters bundle to our intent.
				myIntent.putExtras(b);
				startActivityForResult(myIntent, 0);

			}

		});

		buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
		buttonChangeDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		buttonChangeDate.setVisibility(View.GONE);

		String paramnoso = b.getString("bundlenoso");
		txtnoso = (TextView) findViewById(R.id.noso);
		txtnoso.setText(paramnoso);

		CBCustName = (Spinner) findViewById(R.id.SCustName);
		txtselcustname = (EditText) findViewById(R.id.selcustname);
		buttonload = (Button) findViewById(R.id.btnLoad);
		buttonload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new BackgroundTask().execute("Main");
			}
		});

		// With no customer code passed in, the user must search and pick one; otherwise the search
		// controls are hidden.
		if (paramcustcode == null) {
			CBCustName.setVisibility(View.VISIBLE);
			txtselcustname.setVisibility(View.VISIBLE);
			buttonload.setVisibility(View.VISIBLE);
		} else {
			CBCustName.setVisibility(View.GONE);
			txtselcustname.setVisibility(View.GONE);
			buttonload.setVisibility(View.GONE);
		}

		CBCustName.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Copies the chosen customer into the labels that save reads and validates.
				searchcustomer fullObject = (searchcustomer) CBCustName
						.getItemAtPosition(position);
				txtCustCode.setText(fullObject.getCode());
				txtCustName.setText(fullObject.getName());
				txtpaymentdue.setText(fullObject.getPaymentdue());
				// Displays the value in the textview
			}
		});

		txtRemark = (EditText) findViewById(R.id.txtRemark);

		buttonsave = (Button) findViewById(R.id.btnSave);
		buttonsave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty code means no customer was passed in or picked, so nothing is saved.
				if (txtCustCode.getText().length() == 0) {
					txtCustCode.setFocusableInTouchMode(true);
					txtCustCode.requestFocus();
					Toast.makeText(getBaseContext(), "Pelanggan Belum Dipilih!",
							Toast.LENGTH_LONG).show();
				} else {
					// Disabled so the header cannot be inserted twice; only the failure branch
					// turns it back on.
					buttonsave.setEnabled(false);
					Weblink Link = new Weblink();
					GlobalVariable appState = ((GlobalVariable) getApplicationContext());
					Link.getLink(appState);

					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("empid", txtusername.getText().toString()));
					postParameters.add(new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));
					postParameters.add(new BasicNameValuePair("bulan",String.valueOf(month + 1)));
					postParameters.add(new BasicNameValuePair("tahun",String.valueOf(year)));
					postParameters.add(new BasicNameValuePair("cust_code", txtCustCode.getText().toString()));

					try {
						// Any failure here, such as a cell location that is not GSM, a null
						// location or an operator string shorter than three characters, falls back
						// to "000" and 0. For an operator "12345", mcc is "123" and mnc is "45".
						TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						GsmCellLocation location = (GsmCellLocation) tm
								.getCellLocation();

						String networkOperator = tm.getNetworkOperator();

						mcc = networkOperator.substring(0, 3);
						mnc = networkOperator.substring(3);

						cid = location.getCid();
						lac = location.getLac();
					} catch (Exception e) {
						mcc = "000";
						mnc = "000";
						cid = 0;
						lac = 0;
					}

					// Zero-pads month and day: month index 2 and day 7 give "03" and "07", so dt
					// reads yyyy-03-07.
					String StrYear, StrMonth, StrDay;
					try {
						StrYear = String.valueOf(year);
						if ((month + 1) < 10) {
							StrMonth = "0" + String.valueOf(month + 1);
						} else {
							StrMonth = String.valueOf(month + 1);
						}
						if (day < 10) {
							StrDay = "0" + String.valueOf(day);
						} else {
							StrDay = String.valueOf(day);
						}

						String dt = StrYear + "-" + StrMonth + "-" + StrDay;
						// A malformed dt makes parse throw, which lands in the catch below and
						// re-enables save.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Calendar cal = Calendar.getInstance();
						cal.setTime(sdf.parse(dt));

						// The selected payment method supplies the code, the term length and disc3
						// for the row.
						mobile.salesorderoffline.searchcarabayar fullObject = (mobile.salesorderoffline.searchcarabayar) CBCaraBayar.getItemAtPosition(CBCaraBayar.getSelectedItemPosition());

						tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getApplicationContext());
						Tinnewcustomerorderhistory.open();
						
						
						
						// The order number is the customer code, a space, and the current
						// date-time in the default locale's format; it is both the row key and the
						// number shown.
						String varhistory_no = txtCustCode.getText().toString();
						varhistory_no = varhistory_no+ " " + DateFormat.getDateTimeInstance().format(new Date());

						// Creation timestamp stored beside the order date dt.
						SimpleDateFormat sdfcurrent = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss");
						String currentDateandTime = sdfcurrent
								.format(new Date());

						// Arguments must follow the insert signature's order; literal 0.0 values
						// fill the numeric columns a new header starts with.
						Tinnewcustomerorderhistory.insert(varhistory_no, dt,
								currentDateandTime, txtCustCode.getText().toString(),
								txtusername.getText().toString(), 
								fullObject.getkodebayar(), 
								0.0,
								txtRemark.getText().toString(),
								0.0, 0.0, 0.0,
								fullObject.getlamabayar(),
								0.0,
								fullObject.getdisc3(),
								0.0, 0.0, 0.0, 0.0, 0.0, strLat, strLong, mnc, mcc,
								String.valueOf(cid), String.valueOf(lac));
						Tinnewcustomerorderhistory.close();

						// Shows the new number and reveals item entry, which sends that number on.
						txtnoso.setText(varhistory_no);
						buttonGoToAddItem.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						buttonsave.setEnabled(true);
						Toast.makeText(getBaseContext(), e.toString(),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	// display current date
	public void setCurrentDateOnView() {

		// Sets year, month and day to today and shows them as month-day-year, unpadded and with a
		// trailing space; month index 0 and day 5 give "1-5-" then the year.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
		tvDisplayDate.setText(new StringBuilder()
		// Month is 0 based, just add 1
				.append(month + 1).append("-").append(day).append("-")
				.append(year).append(" "));
	}

	/**
	 * Reads every payment-method row into objects for the spinner; with no rows or on an exception
	 * it returns an empty list and records ErrorCode. It runs on the background thread of
	 * CaraBayarBackgroundTask.
	 */
	private ArrayList<mobile.salesorderoffline.searchcarabayar> LoadCaraBayar() {
		ArrayList<mobile.salesorderoffline.searchcarabayar> results = new ArrayList<mobile.salesorderoffline.searchcarabayar>();
		mobile.salesorderoffline.searchcarabayar sr = new mobile.salesorderoffline.searchcarabayar();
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
							sr = new mobile.salesorderoffline.searchcarabayar();
							sr.setkodebayar(c.getString(c
									.getColumnIndex("kodebayar")));
							sr.setnamabayar(c.getString(c
									.getColumnIndex("namabayar")));
							sr.setlamabayar(c.getDouble(c
									.getColumnIndex("lamabayar")));
							sr.setdisc3(c.getDouble(c.getColumnIndex("disc3")));
							results.add(sr);
						} while (c.moveToNext());
					}
				} catch (Exception e) {
					ErrorCode = e.toString();
				}
			}
		} catch (Exception e1) {
			ErrorCode = e1.toString();
		}
		return results;
	}

	/**
	 * Reads a file from app-private storage and joins its lines with no separator between them; a
	 * missing file or a read error returns an empty string.
	 */
	private String readFromFile(String fileName) {

		String ret = "";

		try {
			InputStream inputStream = openFileInput(fileName);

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
	 * Finds customers matching the text in the search field and returns them for the spinner; with
	 * no match or on an exception it returns an empty list and records ErrorCode. It is called
	 * from BackgroundTask's worker thread.
	 */
	private ArrayList<searchcustomer> LoadCust() {
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
		searchcustomer sr = new searchcustomer();

		try {
			ncustomer Tcustomer = new ncustomer(this);
			Tcustomer.open();
			Cursor c = Tcustomer.getData(txtselcustname.getText().toString());
			if (c.getCount() == 0) {
				ErrorCode = "Tidak Ada Data";
			} else {
				try {
					if (c.moveToFirst()) {
						do {
							sr = new searchcustomer();
							sr.setCode(c.getString(c.getColumnIndex("cust_code")));
							sr.setName(c.getString(c.getColumnIndex("cust_name")));
							sr.setPaymentdue(c.getString(c.getColumnIndex("cust_term")));
							results.add(sr);
						} while (c.moveToNext());
					}
					Tcustomer.close();
				} catch (Exception e) {
					ErrorCode = e.toString();
				}
			}
		} catch (Exception e1) {
			ErrorCode = e1.toString();
		}
		return results;
	}

	/**
	 * Builds the date picker starting at the stored send date, using the listener below.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, yearsend,
					monthsend, daysend);
		}
		return null;
	}

	/**
	 * Stores the picked date and shows it as year-month-day with a 1-based month, unpadded.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;

			// set selected date in textview
			tvSendDate.setText(new StringBuilder()
			// Month is 0 based, just add 1
					.append(yearsend).append("-").append(monthsend + 1)
					.append("-").append(daysend).append(" "));
		}
	};

	/**
	 * Runs LoadCust off the main thread behind a progress dialog, then binds the results to the
	 * customer spinner.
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

			// The dialog is dismissed first, so it closes even when binding throws; an empty
			// result shows ErrorCode, or the no-data text when ErrorCode is empty.
			bar.dismiss();
			try {
				customloadcustomer adapter = new customloadcustomer(
						getBaseContext(), LoadCustomer);
				CBCustName.setAdapter(adapter);

				if (CBCustName.getCount() == 0) {
					if (ErrorCode.equals("")) {
						ErrorCode = "Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Runs LoadCaraBayar off the main thread behind the same shared dialog field, then binds the
	 * payment methods to their spinner.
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

			// An empty result shows ErrorCode, or the no-data text when ErrorCode is empty;
			// exceptions while binding are shown as a toast.
			bar.dismiss();

			try {
				mobile.salesorderoffline.customloadcarabayar adapter = new mobile.salesorderoffline.customloadcarabayar(
						getBaseContext(), LoadCaraBayar);
				CBCaraBayar.setAdapter(adapter);

				if (CBCaraBayar.getCount() == 0) {
					if (ErrorCode.equals("")) {
						ErrorCode = "Tidak Ada Data";
					}
					Toast.makeText(getBaseContext(), ErrorCode,
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(), e.toString(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
