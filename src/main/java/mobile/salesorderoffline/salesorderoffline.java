/*
 * A screen that lists saved sales orders from the local history table, either for one date or for
 * one customer. onCreate sets the Indonesian locale, reads the caller's extras and starts
 * BackgroundTask right away. That task queries tinsellorderhistory off the UI thread and then
 * installs a customlistfaktur adapter. Tapping a row opens salesorderdetailoffline with that
 * order's fields. The Add menu, offered only when no customer code was passed, opens
 * salesorderofflineadd. The year, month and day fields are shared by the label, the date dialog
 * and the query.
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
import mobile.salesorderdetailoffline.salesorderdetailoffline;
import mobile.sellhistory.searchresults;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class salesorderoffline<datePickerListener> extends Activity{
	String paramcarabayar, paramtipeharga,paramfrommenu,paramusername,paramcustcode,paramcustname,paramname;
	ArrayList<searchresults> searchResults;
	private ProgressDialog bar;
	private ListView lvfaktur;
    private Button buttonChangeDate;
	private Button buttonFaktur;
	private TextView tvDisplayDate;
	private TextView txtheadlink,txtusername;
    static final int DATE_DIALOG_ID = 999;
    private int year;
	private int month;
	private int day;
	private String ErrorCode;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	
        super.onCreate(savedInstanceState);
		// The locale is applied before setContentView so that inflated resources and any
		// default-locale formatting, such as NumberFormat in the row classes, already use
		// Indonesian.
		String languageToLoad  = "id";
		Locale locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, 
		getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.salesorderoffline);
        lvfaktur =(ListView)findViewById(R.id.lvsalesorder);
        
        // A null paramcustcode means the list is filtered by date; a non-null one switches both
        // the query and the options menu to customer mode. The screen needs extras to be present,
        // since getString is called on the bundle directly.
        Bundle bundle=this.getIntent().getExtras();
		this.paramtipeharga=bundle.getString("bundletipeharga");
		this.paramcarabayar=bundle.getString("bundlecarabayar");
		this.paramfrommenu=bundle.getString("bundlefrommenu");
        this.paramusername=bundle.getString("bundleusername");
        this.paramcustcode=bundle.getString("bundlecustcode");
        this.paramcustname=bundle.getString("bundlecustname");
        txtusername=(TextView)findViewById(R.id.constusername);
        txtusername.setText(this.paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {
	           	@Override
				public void onClick(View v) {
	           	}
        });
        this.paramname=bundle.getString("bundlename");
        TextView txtname=(TextView)findViewById(R.id.txtname);
        txtname.setText(this.paramname);
        txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new View.OnClickListener() {
	           	@Override
				public void onClick(View v) {
	           		Intent i = new Intent(getBaseContext(), mainmenu.class);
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
			@Override
			public void onClick(View arg0) {
			showDialog(DATE_DIALOG_ID);
			}
		});
		
		buttonFaktur = (Button) findViewById(R.id.btnFaktur);
		buttonFaktur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			 BackgroundTask refresh = new BackgroundTask();
			 refresh.execute("Main");
			}
		});
    	// Both date controls are hidden, so the list loads only once, with today's date, from the
    	// task started on the next line.
    	buttonChangeDate.setVisibility(View.GONE);
    	buttonFaktur.setVisibility(View.GONE);
    	new BackgroundTask().execute("Main");
    	 // Each row's fields are passed to the detail screen under fixed bundle keys, which that
    	 // screen must read by the same names.
    	 lvfaktur.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	 {
    	    public void onItemClick(AdapterView<?> lv, View view, int position, long id) 
    	    {
                Object o = lvfaktur.getItemAtPosition(position);
                searchresults fullObject = (searchresults)o;
         		Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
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
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		// The Add menu is inflated only in date mode, so opening this screen for a specific
		// customer never offers it.
		if (this.paramcustcode==null)
		{
			inflater.inflate(R.menu.menu_add, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = false;
		CharSequence title = item.toString();
		// The item is matched by its title text, so changing the menu resource's title from "Add"
		// would stop this branch from running.
		if (title.equals("Add")) {   		
			Intent i = new Intent(this.getBaseContext(), salesorderofflineadd.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", paramusername);
			bundle.putString("bundlename", paramname);
			i.putExtras(bundle);
			startActivityForResult(i, 0);
			returnVal = true;
    	}
    	return returnVal;
	}
    
    /**
     * Calendar.MONTH is zero-based, hence month+1. The label is month-day-year without padding and
     * with a trailing space: month 0, day 7 shows "1-7-" followed by the year.
     */
    public void setCurrentDateOnView() {
    	tvDisplayDate = (TextView) findViewById(R.id.lblDate);
    	final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		tvDisplayDate.setText(new StringBuilder()
		.append(month+1).append("-").append(day)
		.append("-").append(year)
		.append(" "));
	}
    
    /**
     * Runs on the background thread through doInBackground. It opens the history helper, picks a
     * query, copies each cursor row into a new searchresults, and closes the helper. An empty
     * result still returns an empty list, never null.
     */
    private ArrayList<searchresults> GetSearchResults(){
        ArrayList<searchresults> searchResults = new ArrayList<searchresults>();
        searchresults searchResult = new searchresults();
        
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));
		postParameters.add(new BasicNameValuePair("tanggal", tvDisplayDate.getText().toString()));

	    tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
    	String StrYear=String.valueOf(year);
		String StrMonth;	    
		// The date is zero-padded to year-month-day for the query: month index 2 and day 5 give
		// "-03-05".
		if (month+1<10)
		{
			StrMonth="0"+String.valueOf(month+1);
		}
		else
		{
			StrMonth=String.valueOf(month+1);
		}
		String StrDay;
		if (day<10)
		{	    		
			StrDay="0"+String.valueOf(day);
		}
		else
		{
			StrDay=String.valueOf(day);
		}
    	String StrDate=StrYear+"-"+StrMonth+"-"+StrDay;
	    Tinsellorderhistory.open();
	    Cursor c;
	    // In customer mode the date is ignored, and rows are selected by username and customer
	    // code instead.
	    if (this.paramcustcode==null)
	    {
	    	c= Tinsellorderhistory.getDataByDate(StrYear+"-"+StrMonth+"-"+StrDay, txtusername.getText().toString());
	    }
	    else
	    {
	    	c= Tinsellorderhistory.getDataByCust(txtusername.getText().toString(),this.paramcustcode);
	    }
		// ErrorCode is set only here and never cleared, so it holds the message from the last
		// empty query.
		if (c.getCount()==0)
		{
			this.ErrorCode="Tidak Ada Data";
		}
		else
		{
			if (c.moveToFirst()) {
				do {
		    		searchResult = new searchresults();
		    		searchResult.setNo(c.getString(c.getColumnIndex("history_no")));
		    		searchResult.setName(c.getString(c.getColumnIndex("cust_name")));
		    		searchResult.setCode(c.getString(c.getColumnIndex("cust_code")));
		    		// The count column is read as text and parsed, so a null or non-numeric value
		    		// throws NumberFormatException or NullPointerException.
		    		searchResult.setQty(Double.parseDouble(c.getString(c.getColumnIndex("jumlah_jenis"))));
		    		searchResult.setTanggal(c.getString(c.getColumnIndex("so_date")));
		    		searchResult.setTotal(c.getDouble(c.getColumnIndex("grand_totalnett")));
		    		searchResult.setRemark(c.getString(c.getColumnIndex("remark")));
		    		searchResult.setStatus(c.getString(c.getColumnIndex("status")));
		    		searchResult.setPaymentDue(c.getString(c.getColumnIndex("cust_paymentdue")));
		    		searchResults.add(searchResult);
				} while (c.moveToNext());
			}
		}
		c.close();
		Tinsellorderhistory.close();
        return searchResults;
    }
    
	/**
	 * Shows an indeterminate progress dialog and loads the rows in doInBackground. onPostExecute
	 * then runs on the UI thread, where views may be touched. The results pass between the two
	 * through the searchResults field.
	 */
	class BackgroundTask extends AsyncTask<String, Integer, Void> {

		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderoffline.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true); 
			bar.show();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			searchResults=GetSearchResults();
			return null;
        }
		
		/**
		 * A new adapter is created for every run, which also replaces the static list shared by
		 * all customlistfaktur instances. A toast reports an empty list or any exception raised
		 * while binding.
		 */
		protected void onPostExecute(Void result) {
			bar.dismiss();
			try{
					lvfaktur.setAdapter(new customlistfaktur(getBaseContext(),searchResults));
					if (lvfaktur.getCount()==0)
					{
	            		Toast.makeText(getBaseContext(),ErrorCode,Toast.LENGTH_LONG).show();
					}
				}
		    catch(Exception e){
		    	Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		    }
		}
		
	}
    /**
     * Called through showDialog(DATE_DIALOG_ID). The picker starts at the stored year, month and
     * day, and any other id returns null.
     */
    @Override
	protected Dialog onCreateDialog(int id) {

		Dialog dateofbirth;
	    	switch(id) {
	    		case DATE_DIALOG_ID:
	    			// set date picker as current date
	    			dateofbirth = new DatePickerDialog(
	    					this, datePickerListener, year,month,day);
	    			break;
	    		default:
	    			dateofbirth = null;
	    		break;
	    	}
	    	return dateofbirth; 
	}
    private DatePickerDialog.OnDateSetListener datePickerListener 
	= new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
			// Picking a date updates the fields and the label only. The list changes only when
			// BackgroundTask runs again, which rebuilds the query date from these fields.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			tvDisplayDate.setText(new StringBuilder().append(month + 1)
			.append("-").append(day).append("-").append(year)
			.append(" "));

		}
	};
}
