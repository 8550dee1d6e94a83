/*
 * Shows offline sales orders from the local database, either for the logged-in user on the
 * selected day or, when the launching intent carries a customer code, for that customer. onCreate
 * reads the caller's bundle, fills the header, stores today's date in year, month and day, then
 * starts BackgroundTask. BackgroundTask runs GetSearchResults on a worker thread and binds the
 * rows to the list in onPostExecute. The date fields are shared by setCurrentDateOnView, the date
 * picker listener and the query, so a picked date only takes effect on the next task run. Tapping
 * a row opens the detail screen with that order's fields, and the Add menu opens the new-order
 * screen.
 */
package mobile.salesorderoffline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tinsellorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.salesorderdetailofflinelaporder;
import mobile.sellhistory.searchresults;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class salesorderofflinelaporder<datePickerListener> extends Activity{
	
	private TextView txtusername;
	/**
	 * Written by BackgroundTask.doInBackground and read in onPostExecute; it stays null until the
	 * first task has run.
	 */
	ArrayList<searchresults> searchResults;
	private TextView tvDisplayDate;
    private Button buttonChangeDate; 
    private Button buttonFaktur; 
    private TextView txtheadlink;
    private ListView lvfaktur;
    /**
     * Calendar-style values shared by the label, the picker and the query; month is zero-based, so
     * 0 means January.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Set only when a query returns no rows and never cleared here, so an empty list shows
     * whatever message was stored last.
     */
    private String ErrorCode;
    /**
     * Must match the case label in onCreateDialog, which tests the literal 999.
     */
    static final int DATE_DIALOG_ID = 999;
    private ProgressDialog bar;
    String paramusername;
	String paramname;
	String paramfrommenu;
	String paramtipeharga;
	String paramcarabayar;
	/**
	 * Null when the intent has no "bundlecustcode"; that switches both the query mode and whether
	 * the Add menu appears.
	 */
	String paramcustcode;
	String paramcustname;
	
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		// Makes "id" the default locale and applies it to the resources before setContentView, so
		// inflated layouts and NumberFormat-based row text follow it.
		String languageToLoad  = "id";
		Locale locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
		getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.salesorderoffline);
		
		lvfaktur = (ListView) findViewById(R.id.lvsalesorder);
		
		// getExtras returns null for an intent without extras, and the getString calls below would
		// then throw, so every caller must pass a bundle.
		Bundle bundle = getIntent().getExtras();
		paramtipeharga = bundle.getString("bundletipeharga");
		paramcarabayar = bundle.getString("bundlecarabayar");
		paramfrommenu = bundle.getString("bundlefrommenu");
		
		//get parameter
		paramusername = bundle.getString("bundleusername");
		paramcustcode = bundle.getString("bundlecustcode");
		paramcustname = bundle.getString("bundlecustname");
		
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
       	public void onClick(View v) {
       	}
 		});
		
		//get parameter
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		//link
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		// Returns to the main menu, passing username and name back so that screen can show them.
		txtheadlink.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v){
                		Intent i=new Intent(getBaseContext(), mainmenu.class);
                		Bundle bundle = new Bundle();
                		bundle.putString("bundleusername", paramusername);
                		bundle.putString("bundlename", paramname);
                		i.putExtras(bundle);
			        	startActivityForResult(i, 0);
 			   }         
		});
		
		// Must run before the first BackgroundTask, because GetSearchResults reads tvDisplayDate
		// and the year, month and day fields.
		setCurrentDateOnView();
        buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
        buttonChangeDate.setOnClickListener(new View.OnClickListener() {
         @SuppressWarnings("deprecation")
		public void onClick(View v) {
         showDialog(DATE_DIALOG_ID);
        }
       });
		
		buttonFaktur = (Button) findViewById(R.id.btnFaktur);
        buttonFaktur.setOnClickListener(new View.OnClickListener() {
         @SuppressWarnings("deprecation")
		public void onClick(View v) {
         	new BackgroundTask().execute("Main");
        }
       });
		
		// Both buttons are hidden, so the list loads once from onCreate; the listeners above
		// remain attached if the buttons are ever shown.
		buttonChangeDate.setVisibility(View.GONE);
        buttonFaktur.setVisibility(View.GONE);
		
		new BackgroundTask().execute("Main");
		
		//jika item list view di klook
		lvfaktur.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The list returns the adapter's item, which is cast back to searchresults to read that
		// order's fields.
		Object o = lvfaktur.getItemAtPosition(position);
		searchresults fullObject = (searchresults)o;
		
	    // Hands the tapped order's date, number, customer, payment due, remark and cash value to
	    // the detail screen.
	    Intent i = new Intent(getBaseContext(),salesorderdetailofflinelaporder.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("bundleusername", paramusername);
	    bundle.putString("bundlename", paramname);
	    bundle.putString("bundletanggalso", fullObject.getTanggal());
	    bundle.putString("bundlenoso", fullObject.getNo());
	    bundle.putString("bundlecustname", fullObject.getName());
	    bundle.putString("bundlecustcode", fullObject.getCode());
	    bundle.putString("bundlepaymentdue", fullObject.getPaymentDue());
	    bundle.putString("bundleremark", fullObject.getRemark());
	    bundle.putString("bundlecash", fullObject.getCash());
		i.putExtras(bundle);
		startActivityForResult(i, 0);
			}
			});
    }	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// The Add menu is inflated only in the per-user view; when opened for one customer the
		// screen has no menu.
		if (paramcustcode == null) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menu_add, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		// Handle all of the possible menu actions.
		if (item.toString().equals("Add")){
		Intent x=new Intent(getBaseContext(), 
				salesorderofflineadd.class);
		
		Bundle bundle = new Bundle();
		
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		
		x.putExtras(bundle);
		startActivityForResult(x, 0);
		ret = true;
		}
		
		// Other items return false without calling super.
		return ret;
	}
	
	/**
	 * Resets the date fields to today and shows them as month-day-year with no zero padding and a
	 * trailing space, e.g. month index 2, day 5 gives "3-5-" then the year.
	 */
	public void setCurrentDateOnView() {
     
        tvDisplayDate = (TextView) findViewById(R.id.lblDate);
 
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
     * Runs on the worker thread: builds a year-month-day key, opens tinsellorderhistory, picks a
     * query, maps every row into a new searchresults, closes the helper and returns the list,
     * which is empty when nothing matched.
     */
    private ArrayList<searchresults> GetSearchResults(){
    	
		ArrayList<searchresults> results = new ArrayList<searchresults>();
		searchresults sr = new searchresults();
		
        final ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name",txtusername.getText().toString()));
		postParameters.add(new BasicNameValuePair("tanggal",tvDisplayDate.getText().toString()));

		tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
		String StrYear = String.valueOf(year);
		String StrMonth = "";
		String StrDay = "";
				
		// Pads to two digits so the key sorts and compares as text, e.g. month index 2 becomes
		// "03" and day 5 becomes "05".
		if ((month + 1) < 10){
			StrMonth = "0" + String.valueOf((month + 1));	
		}else{
			StrMonth = String.valueOf((month + 1));
		}
		
		if (day < 10){
			StrDay = "0" + String.valueOf(day);	
		}else{
			StrDay = String.valueOf(day);
		}
		
		String dateget = StrYear + "-" + StrMonth + "-" + StrDay;
		
		// The helper must be opened before querying and is closed only after every cursor row has
		// been read.
		Tinsellorderhistory.open();
		
		Cursor c;
		// Without a customer code the query filters by the date key and username; with one it
		// filters by username and customer code and ignores the date.
		if(paramcustcode == null){
			c = Tinsellorderhistory.getDataByDate(StrYear + "-" + StrMonth + "-" + StrDay,
					txtusername.getText().toString());
		}else{
			c = Tinsellorderhistory.getDataByCust(txtusername.getText().toString(),
					paramcustcode);
		}
		
	    if (c.getCount() == 0){
			ErrorCode = "Tidak Ada Data";
		}else{
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				do {
					// A new object per row is needed, otherwise every list entry would point to
					// the same instance holding the last row.
					sr = new searchresults();
					sr.setNo(c.getString(c.getColumnIndex("history_no")));
					sr.setName(c.getString(c.getColumnIndex("cust_name")));	
					sr.setCode(c.getString(c.getColumnIndex("cust_code")));
					// jumlah_jenis is read as text and parsed, so it must hold numeric text;
					// Double.parseDouble throws on null or non-numeric values.
					sr.setQty(Double.parseDouble(c.getString(c.getColumnIndex("jumlah_jenis"))));
					sr.setTanggal(c.getString(c.getColumnIndex("so_date")));
					sr.setTotal(c.getDouble(c.getColumnIndex("grand_totalnett")));
					sr.setRemark(c.getString(c.getColumnIndex("remark")));
					sr.setStatus(c.getString(c.getColumnIndex("status")));
					sr.setPaymentDue(c.getString(c.getColumnIndex("cust_paymentdue")));
					results.add(sr);
				} while (c.moveToNext());
			}
	    }
		c.close();
		Tinsellorderhistory.close();
		return results;
    }
	
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        // The picker opens at the stored year, month and day; any other id yields null.
        case 999:
        return new DatePickerDialog(this,
            datePickerListener, year, month, day);
        }
        return null;
    }

    /**
     * Stores the picked date in the shared fields and relabels the screen; the list changes only
     * when BackgroundTask runs again.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
 
// when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                int selectedMonth, int selectedDay) {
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
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker; each run
	 * replaces the bar field with a new dialog.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// set up dialog
			bar = new ProgressDialog(salesorderofflinelaporder.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			searchResults = GetSearchResults();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		// dismiss dialog when activity is finish
		bar.dismiss();
		try {
			// Any exception while building or attaching the adapter is caught and its text shown
			// as a toast.
			lvfaktur.setAdapter(new customlistfaktur(salesorderofflinelaporder.this							
					.getBaseContext(), searchResults));
			
			// An empty list means GetSearchResults found no rows, so the message it stored in
			// ErrorCode is shown.
			if (lvfaktur.getCount()==0){
				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			}
			       
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
    }
	
}
