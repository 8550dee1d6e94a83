/*
 * Lists sell-history rows from the local tinsellhistory table, either all rows or only those for
 * the customer code passed in the launching intent. onCreate reads the bundle, fills the header,
 * stores today's date and starts BackgroundTask. BackgroundTask builds the rows in
 * GetSearchResults on a worker thread and binds them to customlistfaktur in onPostExecute. The
 * date fields and date picker only change the displayed label here, since the query never reads
 * them, and tapping a row does nothing.
 */
package mobile.sellhistory;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.GlobalVariable;
import include.Weblink;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tinsellhistory;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;

public class sellhistory<datePickerListener> extends Activity{
	
	private TextView txtusername;
	ArrayList<searchresults> searchResults;
	private TextView tvDisplayDate;
    private Button buttonChangeDate; 
    private Button buttonFaktur;
    private TextView txtheadlink;
    private ListView lvfaktur;
    private int year;
    private int month;
    private int day;
    /**
     * Set only when the query finds no rows and never cleared here; onPostExecute shows it when
     * the list is empty.
     */
    private String ErrorCode;
    private ProgressDialog bar;
    static final int DATE_DIALOG_ID = 999;
    String paramusername;
	String paramname;
	/**
	 * Null when the intent carries no "bundlecustcode", which makes GetSearchResults load every
	 * row.
	 */
	String paramcustcode;
	String paramcustname;
	
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		// Applies the "id" locale to the resources before the layout is inflated, which also sets
		// how searchresults formats its numbers.
		String languageToLoad  = "id";
		Locale locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
		getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.sellhistory);
		
		lvfaktur = (ListView) findViewById(R.id.lvsalesorder);
		
		// getExtras returns null for an intent without extras, which would make the getString
		// calls below throw.
		Bundle bundle = getIntent().getExtras();
		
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
		
		setCurrentDateOnView();
        buttonChangeDate = (Button) findViewById(R.id.btnChangeDate);
        buttonChangeDate.setOnClickListener(new View.OnClickListener() {
         @SuppressWarnings("deprecation")
		public void onClick(View v) {
         showDialog(DATE_DIALOG_ID);
        }
       });
        
      // lvfaktur is already found above, which onPostExecute needs when this first load finishes.
      new BackgroundTask().execute("Main");
        
      buttonFaktur = (Button) findViewById(R.id.btnFaktur);
      buttonFaktur.setOnClickListener(new View.OnClickListener() {
       @SuppressWarnings("deprecation")
		public void onClick(View v) {
       new BackgroundTask().execute("Main");
      }
     });
      // Both buttons are hidden, so only the load started in onCreate runs.
      buttonFaktur.setVisibility(View.GONE);
      buttonChangeDate.setVisibility(View.GONE);
      
      //jika item list view di klook
      lvfaktur.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      	}
      });
      
    }	
	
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
     * Runs on the worker thread; the application object must be a GlobalVariable or the cast
     * throws ClassCastException.
     */
    private ArrayList<searchresults> GetSearchResults(){
    	
    	ArrayList<searchresults> results = new ArrayList<searchresults>();
    	searchresults sr = new searchresults();
    	
		//get link
		Weblink Link = new Weblink();
		GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		String Ip = Link.getLink(appState);
		
		//sqlite
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
		tinsellhistory Tinsellhistory = new tinsellhistory(this);
		
		Tinsellhistory.open();
		Cursor c;
		// No customer code loads every history row; otherwise only rows for that customer, in the
		// order the helper returns them.
		if (paramcustcode == null){
			c = Tinsellhistory.getAll();
		}
		else{
			c = Tinsellhistory.getDataByCustCode(paramcustcode);
		}
		if (c.getCount() == 0){
			ErrorCode = "Tidak Ada Data";
		}else{
			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				do {
					sr = new searchresults();
					sr.setNo(c.getString(c.getColumnIndex("history_no")));
					sr.setName(c.getString(c.getColumnIndex("cust_name")));	
					sr.setCode(c.getString(c.getColumnIndex("cust_code")));
					// sell_date becomes the invoice date, max_paydate the due date and
					// grand_totalcredit the total the list shows; grand_totalnett is stored in
					// qty.
					sr.setTanggal(c.getString(c.getColumnIndex("sell_date")));
					sr.setTanggalPaymentDue(c.getString(c.getColumnIndex("max_paydate")));
					sr.setTotal(c.getDouble(c.getColumnIndex("grand_totalcredit")));
					sr.setQty(c.getDouble(c.getColumnIndex("grand_totalnett")));
					sr.setOverdue(c.getDouble(c.getColumnIndex("overdue")));
					results.add(sr);
				} while (c.moveToNext());
			}
	    }
	
		// Closed only after every row has been copied out, since the cursor is read through this
		// helper.
		c.close();
		Tinsellhistory.close();
		return results;
    }
	
	/**
	 * Same three-phase flow as above: the progress dialog shows on the UI thread, rows load on the
	 * worker, and the list binds back on the UI thread.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			// set up dialog
			bar = new ProgressDialog(sellhistory.this);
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
			lvfaktur.setAdapter(new customlistfaktur(sellhistory.this							
					.getBaseContext(), searchResults));
			
			// An empty list means the cursor had no rows, so the ErrorCode message is shown.
			if (lvfaktur.getCount()==0){
				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
			}
			       
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
    }
	
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 999:
        // The picker opens at the stored date; any other id yields null.
        return new DatePickerDialog(this,
            datePickerListener, year, month, day);
        }
        return null;
    }

    /**
     * Updates the shared date fields and the label only; nothing here reloads the list.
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
}
