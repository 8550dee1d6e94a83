/*
 * Edits a stored sales order offline. The order number, customer, date, remark, grand total,
 * payment method code and discount amounts arrive as intent extras, and Save writes the revised
 * values to the local order history table. At start a background task loads the payment methods
 * from the local table into a spinner and selects the one whose kodebayar matches the passed code,
 * and every selection recomputes discount 3 from that method's disc3. Save turns the
 * Indonesian-formatted amounts into numbers, derives each discount's percentage against a running
 * total, stores them with the method's lamabayar and kodebayar, and then opens salesorderoffline.
 * The customer spinner, its search field and its load button are hidden, and the three AsyncTasks
 * share the single progress dialog field and ErrorCode.
 */
package mobile.newcustomerorder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import location.tracker.R;

import login.main.login_2;

import mobile.database.tcarabayar;
import mobile.database.tcustomer;
import mobile.database.tinnewcustomerorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.salesorderoffline.searchcustomer;
import mobile.salesorderoffline.customloadcustomer;
import mobile.salesorderoffline.searchcarabayar;
import mobile.salesorderoffline.customloadcarabayar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class salesorderofflineedit<datePickerListener> extends Activity {
	private TextView txtusername;
	private TextView txtheadlink;
	private String paramname;
	private TextView tvDisplayDate;
	private String paramgrandtotal;
	private String paramcarabayar;
	/**
	 * Discount amounts as passed in; only 4 and 5 are put on screen, because discount 3 is
	 * recomputed from the selected payment method.
	 */
	private String paramdisc3;
	private String paramdisc4;
	private String paramdisc5;
	/**
	 * Discount percentages that Save fills just before the database update, each rounded to two
	 * decimal places.
	 */
	private Double PDisc3;
	private Double PDisc4;
	private Double PDisc5;
	private Spinner CBCustName;
	private Spinner CBCaraBayar;
	private EditText txtDisc4;
	private EditText txtDisc5;
	private TextView tvSendDate;
	private Button buttonload;
	private Button buttonsave;
	private Button buttonChangeDate;
	private TextView txtnoso;
    private TextView txtselcustname;
    private TextView txtpaymentdue;
    private TextView txtDisc3;
    private TextView txtCustCode;
    private EditText txtRemark;
    private TextView txtCustName;
    private ProgressDialog bar;
	static final int DATE_DIALOG_ID = 999;
	/**
	 * Message from the last empty or failed load, toasted by a task's onPostExecute when its
	 * spinner has no items; it starts null and only the loaders set it.
	 */
	private String ErrorCode;
    private String varGudangValue;
	private int cust_pos_selected=0;
    /**
     * Order date parts, with month zero-based as Calendar gives it, so Save adds one before
     * padding.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Send date parts that seed the date picker; setCurrentDateOnView reads them from tvSendDate
     * and onDateSet overwrites them.
     */
    private int yearsend;
    private int monthsend;
    private int daysend;
    /**
     * Written by a task's doInBackground and read in its onPostExecute, which AsyncTask runs after
     * the background work has finished.
     */
    ArrayList<searchcustomer> LoadCustomer;
    ArrayList<searchcarabayar> LoadCaraBayar;
	private String[] array_spinner;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	       super.onCreate(savedInstanceState);

           // Forcing the Indonesian locale for the process and its resources makes
           // NumberFormat.getNumberInstance use '.' for grouping and ',' for decimals, the format
           // that Save strips back into plain numbers.
           String languageToLoad  = "id";
	       Locale locale = new Locale(languageToLoad);
	       Locale.setDefault(locale);
	       Configuration config = new Configuration();
	       config.locale = locale;
	       getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

	       setContentView(R.layout.salesorderofflineedit);
	       // The intent must carry extras, or every getString below fails on a null bundle.
	       Bundle bundle = this.getIntent().getExtras();
	       final String paramusername = bundle.getString("bundleusername");
	       txtusername = (TextView)findViewById(R.id.constusername);
	       txtusername.setText(paramusername);

	        txtusername.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View v) {
					Intent i = new Intent(getBaseContext(), login_2.class);
		            Bundle b = new Bundle();

		            /* Start Activity */
		            startActivityForResult(i, 0);
				}
			});
	        paramname = bundle.getString("bundlename");
	       TextView txtname = (TextView)findViewById(R.id.txtname);
	       txtname.setText(paramname);

	       String paramcustcode = bundle.getString("bundlecustcode");
	       txtCustCode = (TextView)findViewById(R.id.lblCustCode);
	       txtCustCode.setText(paramcustcode);

	       String paramcustname = bundle.getString("bundlecustname");
	       txtCustName = (TextView)findViewById(R.id.lblCustName);
	       txtCustName.setText(paramcustname);

	       final String paramtanggalso = bundle.getString("bundletanggalso");
	       tvDisplayDate = (TextView)findViewById(R.id.lblDate);
	       tvDisplayDate.setText(paramtanggalso);

	       // Parsed with Double.parseDouble in the selection listener and in Save, so it must be a
	       // plain number such as 500000, unlike the formatted discount strings.
	       paramgrandtotal = bundle.getString("bundlegrandtotal");

	       paramcarabayar = bundle.getString("bundlecarabayar");

	       paramdisc3 = bundle.getString("bundledisc3");
	       paramdisc4 = bundle.getString("bundledisc4");
	       paramdisc5 = bundle.getString("bundledisc5");

	       CBCaraBayar = (Spinner)findViewById(R.id.CBCaraBayar);

	       txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
	        txtheadlink.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View v) {
					Intent i = new Intent(getBaseContext(), mainmenu.class);
		            Bundle b = new Bundle();
	        		b.putString("bundleusername", paramusername);
	        		b.putString("bundlename", paramname);
	        		i.putExtras(b);
		            /* Start Activity */
		            startActivityForResult(i, 0);
				}
			});

	        String paramnoso = bundle.getString("bundlenoso");
	       txtnoso = (TextView)findViewById(R.id.noso);
	       txtnoso.setText(paramnoso);


		   CBCaraBayar = (Spinner)findViewById(R.id.CBCaraBayar);
		   CBCaraBayar.setVisibility(View.VISIBLE);
		   // The task's onPostExecute runs on the UI thread after onCreate returns, so the
		   // selection listener attached below is already in place when the adapter and the
		   // restored selection fire it.
		   new CaraBayarBackgroundTask().execute("Main");

		   // Read-only field: its text comes only from the payment-method listener, and Save
		   // parses it back into the stored discount 3 amount.
		   txtDisc3 = (TextView) findViewById(R.id.txtdisc3);

		   txtDisc4 = (EditText) findViewById(R.id.txtdisc4);
		   // The discount amounts arrive in the Indonesian format, which Save reads back, so
		   // they are shown as they are.
		   txtDisc4.setText(paramdisc4);

		   txtDisc5 = (EditText) findViewById(R.id.txtdisc5);
		   txtDisc5.setText(paramdisc5);

	        CBCaraBayar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	        {
				public void onNothingSelected(AdapterView<?> arg0) {
				}

				// disc3 is a percentage of the grand total: with disc3 10 and grand total 500000,
				// the field shows 50.000, in the format that Save reads. This also fires when the stored method is selected
				// after loading, so that value replaces any passed-in discount 3.
				public void onItemSelected(AdapterView<?> arg0, View v, int position,
						long id) {
					    Object o = CBCaraBayar.getItemAtPosition(position);
					    searchcarabayar fullObject = (searchcarabayar)o;
					    Double varParamgrandtotal = Double.parseDouble(paramgrandtotal);
					    Double varTemp = ((fullObject.getdisc3()*varParamgrandtotal)/100);
		                txtDisc3.setText(NumberFormat.getNumberInstance().format(varTemp));
				}
	        });

		   // The customer is fixed by the extras, so the customer spinner, its search field and
		   // the load button are hidden; BackgroundTask is the only code that gives this spinner
		   // an adapter.
		   CBCustName = (Spinner)findViewById(R.id.SCustName);
		   CBCustName.setVisibility(View.GONE);

		   txtselcustname = (EditText) findViewById(R.id.selcustname);
		   txtselcustname.setVisibility(View.GONE);

		   buttonload = (Button)findViewById(R.id.btnLoad);
		   buttonload.setVisibility(View.GONE);
		   buttonload.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View v) {
					new BackgroundTask().execute("Main");
				}
			});

	        // Copies the chosen customer's code and name into the labels; Save reads the customer
	        // code from txtCustCode.
	        CBCustName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	        {
				public void onNothingSelected(AdapterView<?> arg0) {
				}

				public void onItemSelected(AdapterView<?> arg0, View v, int position,
						long id) {
					    Object o = CBCustName.getItemAtPosition(position);
					    searchcustomer fullObject = (searchcustomer)o;
		                txtCustCode.setText(fullObject.getCode());
		                txtCustName.setText(fullObject.getName());
		                txtpaymentdue.setText(fullObject.getPaymentdue());
				}
	        });

		   String paramremark = bundle.getString("bundleremark");
		   txtRemark = (EditText) findViewById(R.id.txtRemark);
		   txtRemark.setText(paramremark);

		   buttonsave = (Button)findViewById(R.id.btnSave);
		   buttonsave.setOnClickListener(new View.OnClickListener()
		    {
				public void onClick(View v) {
						     Weblink Link = new Weblink();
						     GlobalVariable appState = ((GlobalVariable)getApplicationContext());
						     Link.getLink(appState);

				   	         ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				   	         postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));
							try{

				            	// Builds a zero-padded yyyy-MM-dd string from the year, month and
				            	// day fields; month is zero-based, so month 2 and day 5 become
				            	// -03-05.
				            	String StrYear = String.valueOf(year);
								String StrMonth;
								if((month+1)<10)
								{
									StrMonth = "0"+String.valueOf(month+1);
								}
								else{
									StrMonth = String.valueOf(month+1);
								}

								String StrDay;
								if(day<10)
								{
									StrDay = "0"+String.valueOf(day);
								}
								else{
									StrDay = String.valueOf(day);
								}
								String dt= StrYear+"-"+StrMonth+"-"+StrDay;

								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								Calendar c = Calendar.getInstance();
								// A string that sdf cannot parse throws ParseException, which the
								// catch below shows as a toast.
								c.setTime(sdf.parse(dt));

								// Dots are thousands separators and commas decimals, so removing
								// dots first and then turning commas into dots maps 50.000,5 to
								// 50000.5; converting commas first would let the dot removal erase
								// the decimal point.
								String Disc3 = txtDisc3.getText().toString().replace(".", "");
								String Disc4 = txtDisc4.getText().toString().replace(".", "");
								String Disc5 = txtDisc5.getText().toString().replace(".", "");

								Disc3 = Disc3.replace(",", ".");
								Disc4 = Disc4.replace(",", ".");
								Disc5 = Disc5.replace(",", ".");

								Double varParamgrandtotal = Double.parseDouble(paramgrandtotal);
					    	    // The selected payment method supplies the payment term, the payment
					    	    // code and, while the order has no lines, its discount 3.
					    	    Object o = CBCaraBayar.getItemAtPosition(CBCaraBayar.getSelectedItemPosition());
								searchcarabayar fullObject = (searchcarabayar)o;
					    		// A grand total of zero gives 0 of 0 for discounts 4 and 5, which round
					    		// turns into 0; an amount over zero gives Infinity, which BigDecimal
					    		// rejects, and the save ends in the catch toast.
					    		PDisc3 = varParamgrandtotal == 0 ? fullObject.getdisc3() : round((Double.parseDouble(Disc3)/varParamgrandtotal)*100, 2);
					    		// Each later discount is measured against what remains: with
					    		// 500000 and amounts 50000, 45000 and 0, discount 3 is 10 percent,
					    		// discount 4 is 10 percent of the remaining 450000, and discount 5
					    		// is 0 percent of 405000.
					    		varParamgrandtotal = varParamgrandtotal - Double.parseDouble(Disc3);
					    		PDisc4 = round((Double.parseDouble(Disc4)/varParamgrandtotal)*100, 2);
					    		varParamgrandtotal = varParamgrandtotal - Double.parseDouble(Disc4);
					    		PDisc5 = round((Double.parseDouble(Disc5)/varParamgrandtotal)*100, 2);
					    		Double varParamgrandtotalnetto = varParamgrandtotal - Double.parseDouble(Disc5);


								// Both writes use this one open helper and the same noso, and
								// close comes only after updateGrandTotalNett.
								tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
								Tinnewcustomerorderhistory.open();

								// paramtanggalso from the extras fills three argument positions;
								// the other slots take the method's lamabayar and kodebayar, the
								// three parsed amounts and the three percentages.
								Tinnewcustomerorderhistory.updateData(
									txtnoso.getText().toString(),
									paramtanggalso,
									paramtanggalso,
									txtCustCode.getText().toString(),
									paramtanggalso,
									txtRemark.getText().toString(),
									"0",
									fullObject.getlamabayar(),
									"0",
									Double.parseDouble(Disc3),
									Double.parseDouble(Disc4),
									Double.parseDouble(Disc5),
									PDisc3,
									PDisc4,
									PDisc5,
									fullObject.getkodebayar()
									);
								Tinnewcustomerorderhistory.updateGrandTotalNett(txtnoso.getText().toString());

								Tinnewcustomerorderhistory.close();

								// The toast and the move to salesorderoffline come only after both
								// writes succeed; any exception in the try shows its text instead.
								Toast.makeText(getBaseContext(),"Berhasil disimpan!", Toast.LENGTH_LONG).show();

								Intent i = new Intent(getBaseContext(), salesorderoffline.class);
				        		Bundle b = new Bundle();
				        		b.putString("bundleusername", paramusername);
				        		b.putString("bundlename", paramname);
				        		i.putExtras(b);
				        		/* Start Activity */
				        		startActivityForResult(i, 0);

							}
							catch(Exception e)
							{
							  	Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
							}
				}

				// new BigDecimal(double) takes the exact binary value, so half-up applies to that
				// value: 1.005 is stored just below 1.005 and rounds to 1.0.
				private Double round(double value, int places) {
				    if (places < 0) throw new IllegalArgumentException();
				    // An order without lines has a total of 0, and 0 of 0 is 0 percent for discounts 4 and 5.
				    if (Double.isNaN(value)) value = 0;

				    BigDecimal bd = new BigDecimal(value);
				    bd = bd.setScale(places, RoundingMode.HALF_UP);
				    return bd.doubleValue();
				}
			});


    }


	/**
	 * Runs on the worker thread. Each row of the getAll cursor becomes one object with kodebayar,
	 * namabayar, lamabayar and disc3; an empty table sets ErrorCode to the no-data text, and an
	 * exception is stored in ErrorCode instead of thrown, leaving the rows read so far.
	 */
	private ArrayList<searchcarabayar> LoadCaraBayar()
	{
		ArrayList<searchcarabayar> results = new ArrayList<searchcarabayar>();
        searchcarabayar sr = new searchcarabayar();

		      try
		      {
              tcarabayar Tcarabayar = new tcarabayar(this);
              Tcarabayar.open();
              Cursor c = Tcarabayar.getAll();

		          if(c.getCount()==0)
	              {
	                 ErrorCode = "Tidak Ada Data";

	              }
	              else
	              {
		          try{
		          if (c.moveToFirst()) {
                      do {
                    	  // A fresh object per row is needed because results keeps references;
                    	  // reusing sr would make every entry hold the last row.
                    	  sr = new searchcarabayar();
                    	  sr.setkodebayar(c.getString(c.getColumnIndex("kodebayar")));
                          sr.setnamabayar(c.getString(c.getColumnIndex("namabayar")));
                          sr.setlamabayar(c.getDouble(c.getColumnIndex("lamabayar")));
                          sr.setdisc3(c.getDouble(c.getColumnIndex("disc3")));
                          results.add(sr);
                      } while (c.moveToNext());
                  }

                  Tcarabayar.close();
	        } catch (Exception e) {
	        	ErrorCode = e.toString();
	        }
	    }
		}
		catch(Exception e)
		{
		       ErrorCode = e.toString();
		}

	    return results;
	}

 // set today's date and read the send date from tvSendDate
	public void setCurrentDateOnView() {

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		DateFormat formatter;
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing rejects impossible dates, such as month 13, instead of rolling them
		// into the next year.
		formatter.setLenient(false);
		String dateStr = tvSendDate.getText().toString();
		Date date = null;
		try {
			date = (Date)formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.setTime(date);

		yearsend = c.get(Calendar.YEAR);
		monthsend = c.get(Calendar.MONTH);
		daysend = c.get(Calendar.DAY_OF_MONTH);

	}

	 // reads a private app file into one string
	    private String readFromFile(String filename) {

	        String ret = "";

	        try {
	            InputStream inputStream = openFileInput(filename);

	            if ( inputStream != null ) {
	                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	                String receiveString = "";
	                StringBuilder stringBuilder = new StringBuilder();

	                // readLine drops line endings, so a file holding a and b on two lines yields
	                // ab; a missing or unreadable file gives an empty string.
	                while ( (receiveString = bufferedReader.readLine()) != null ) {
	                    stringBuilder.append(receiveString);
	                }

	                inputStream.close();
	                ret = stringBuilder.toString();
	            }
	        }
	        catch (FileNotFoundException e) {
	        } catch (IOException e) {
	        }

	        return ret;
	    }

	/**
	 * Runs on BackgroundTask's worker thread and looks up customers by the search field's text
	 * through tcustomer.getData, mapping cust_code, cust_name and cust_paymentdue per row; as in
	 * LoadCaraBayar, no rows or an error are reported only through ErrorCode.
	 */
	private ArrayList<searchcustomer> LoadCust()
	{
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
        searchcustomer sr = new searchcustomer();

        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("cust_name", txtselcustname.getText().toString()));

	    try
	    {
	        tcustomer Tcustomer = new tcustomer(this);
	        Tcustomer.open();

	        Cursor c = Tcustomer.getData(txtselcustname.getText().toString());

	    	if(c.getCount()==0)
		    {
	           ErrorCode = "Tidak Ada Data";
		    }
		    else
		    {
		    try{
                if (c.moveToFirst()) {
                      do {
                          sr = new searchcustomer();
                          sr.setCode(c.getString(c.getColumnIndex("cust_code")));
		        		  sr.setName(c.getString(c.getColumnIndex("cust_name")));
		        		  sr.setPaymentdue(c.getString(c.getColumnIndex("cust_paymentdue")));
                          results.add(sr);
                      } while (c.moveToNext());
                }
                Tcustomer.close();
		      }
		      catch (Exception e) {
		        	ErrorCode = e.toString();
		      }
		  }
	      }
	      catch(Exception e)
		  {
			  ErrorCode = e.toString();
		  }

	    return results;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener
    = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// DatePicker months are zero-based, hence the +1 below; the text has no zero padding
			// and ends in a space, so month index 2 and day 5 show as 3 and 5.
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;

			tvSendDate.setText(new StringBuilder().append(yearsend).append("-")
			.append(monthsend + 1).append("-").append(daysend).append(" "));


		}
    };

	/**
	 * Reached through showDialog; only DATE_DIALOG_ID gets a dialog, and any other id returns
	 * null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// date picker starts at the send date
			return new DatePickerDialog(this, datePickerListener, yearsend,monthsend, daysend);
		}
		return null;
	}

	/**
	 * Shows the progress dialog on the UI thread, runs LoadCust in the background, then installs
	 * the adapter and, if nothing came back, toasts ErrorCode or the no-data text when ErrorCode
	 * is empty.
	 */
	class BackgroundTask extends AsyncTask <String, Integer, Void>
		{

			@Override
			protected void onPreExecute()
			{
				// bar is one field shared by all three tasks, so each onPostExecute dismisses
				// whichever dialog the latest onPreExecute created.
				bar = new ProgressDialog(salesorderofflineedit.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			}


			@Override
			protected Void doInBackground(String... params)
			{
				LoadCustomer = LoadCust();
				return null;
			}



			@Override
			protected void onPostExecute(Void result)
				{
					bar.dismiss();
					try {
						CBCustName.setAdapter(new customloadcustomer(getBaseContext(), LoadCustomer));
						if (CBCustName.getCount()==0)
							{
							if(ErrorCode.equals("")){ErrorCode="Tidak Ada Data";}
							Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
						}
					}
		}

	/**
	 * Fills the payment-method spinner at start-up, then restores the stored method.
	 */
	class CaraBayarBackgroundTask extends AsyncTask <String, Integer, Void>
		{

			@Override
			protected void onPreExecute()
		{
			bar = new ProgressDialog(salesorderofflineedit.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}


			@Override
			protected Void doInBackground(String... params)
			{
				LoadCaraBayar = LoadCaraBayar();
				return null;
			}



			@Override
			protected void onPostExecute(Void result)
			{
					bar.dismiss();
					try {
						CBCaraBayar.setAdapter(new customloadcarabayar(getBaseContext(), LoadCaraBayar));
						if (CBCaraBayar.getCount()==0)
							{
							if(ErrorCode.equals("")){ErrorCode="Tidak Ada Data";}
							Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
							}

						// Linear search: the first kodebayar equal to paramcarabayar is selected;
						// with no match the spinner keeps its first item, whose disc3 then sets
						// discount 3.
						for (int i = 0; i < CBCaraBayar.getCount(); i++) {
							Object o = CBCaraBayar.getItemAtPosition(i);
							searchcarabayar fullObject = (searchcarabayar)o;
							if (fullObject.getkodebayar().toString().equals(paramcarabayar))
							{
								CBCaraBayar.setSelection(i);
										break;
							}
					    }

						} catch (Exception e) {
							Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
						}
			}
		}

	/**
	 * Reloads payment methods just as CaraBayarBackgroundTask does but skips the restore loop, so
	 * the spinner stays on its first item and the listener recomputes discount 3 from it.
	 */
	class GudangBackgroundTask extends AsyncTask <String, Integer, Void>
		{

		    @Override
			protected void onPreExecute()
		    {
					bar = new ProgressDialog(salesorderofflineedit.this);
					bar.setMessage("Processing..");
					bar.setIndeterminate(true);
					bar.show();
		    }


			@Override
			protected Void doInBackground(String... params)
			{
				LoadCaraBayar = LoadCaraBayar();
				return null;
			}



			@Override
			protected void onPostExecute(Void result)
			{
					bar.dismiss();
					try {
							CBCaraBayar.setAdapter(new customloadcarabayar(getBaseContext(), LoadCaraBayar));
							if (CBCaraBayar.getCount()==0)
							{
							if(ErrorCode.equals("")){ErrorCode="Tidak Ada Data";}
							Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_LONG).show();
						}
			}
		}
}
