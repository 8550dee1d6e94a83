/*
 * Edits a sales order stored on the device. The screen is filled from the intent extras, and the
 * payment methods are read from the local table on a background task. Picking a payment method
 * recomputes the discount 3 amount from that method's rate. On save, the three discount amounts
 * shown in Indonesian number format are turned back into plain numbers, and each is converted to a
 * percentage of the total left before it. The order row is then updated, the net grand total is
 * refreshed and the order list opens. The customer spinner and its load button are hidden, so the
 * customer saved is the one passed in.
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

import include.GlobalVariable;
import include.Weblink;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tcarabayar;
import mobile.database.tcustomer;
import mobile.database.tinsellorderhistory;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds all edit state in fields. The loaders run on a background thread and hand their lists and
 * ErrorCode back through fields that each task's onPostExecute then reads on the main thread.
 */
public class salesorderofflineedit<datePickerListener> extends Activity{
	/**
	 * Request id that onCreateDialog answers with the date picker; any other id gives a null
	 * dialog.
	 */
	static final int DATE_DIALOG_ID = 999;

	private TextView txtnoso;
	private TextView txtCustName;
	private TextView txtusername;
	private EditText txtRemark;
	private TextView tvDisplayDate;
	
	private Spinner CBCustName; 
	private Button buttonload;
    private Button buttonsave;
    private Button buttonChangeDate;
    private TextView txtheadlink;
    private ViewGroup RdGudangLayout;
    private String varGudangValue;
    private String[] array_spinner;

    private TextView tvSendDate;
    /**
     * Today's date from setCurrentDateOnView; month is zero-based as Calendar returns it, and Save
     * adds one when it builds its date string.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Date chosen in the picker dialog, also with a zero-based month; until a date is picked these
     * are 0, and the dialog opens with them as its start date.
     */
    private int yearsend;
    private int monthsend;
    private int daysend;
    private int cust_pos_selected = 0;
    
    
    /**
     * Last load error, set by LoadCaraBayar or LoadCust and shown by a task when its spinner ends
     * up empty; it stays null until a loader sets it.
     */
    private String ErrorCode;
    
    ArrayList<searchcustomer> LoadCustomer;
    /**
     * Progress dialog of whichever background task started last; that task's onPostExecute
     * dismisses it.
     */
    private ProgressDialog bar;

    private TextView txtselcustname;
    private TextView txtpaymentdue;
    private TextView txtCustCode;

    private Spinner CBCaraBayar;
    ArrayList<searchcarabayar> LoadCaraBayar;
    private TextView txtDisc3;
    private EditText txtDisc4;
    private EditText txtDisc5;
    private CheckBox chkCash;

    /**
     * Discount percentages worked out on save, each rounded to two decimals and stored next to the
     * amounts.
     */
    private Double PDisc3;
    private Double PDisc4;
    private Double PDisc5;

    /**
     * Values copied from the intent extras; paramgrandtotal must be a plain number such as
     * "100000" that Double.parseDouble accepts, because both the payment listener and Save parse
     * it that way.
     */
    private String paramcarabayar;
    private String paramname;
    private String paramdisc3;
    private String paramdisc4;
    private String paramdisc5;
    private String paramgrandtotal;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The process default locale is set to Indonesian, so NumberFormat.getNumberInstance
            // groups thousands with "." and uses "," for decimals, which is the format Save strips
            // again.
            String languageToLoad  = "id";
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, 
            		getBaseContext().getResources().getDisplayMetrics());
            
            setContentView(R.layout.salesorderofflineedit);
            
            // The screen must be started with the order's extras: getExtras returns null when the
            // intent carries none, and every getString below would then fail.
            Bundle bundle = this.getIntent().getExtras();
            final String paramusername = bundle.getString("bundleusername");
            txtusername = (TextView) findViewById(R.id.constusername);
            txtusername.setText(paramusername);
            
            txtusername.setOnClickListener(new  View.OnClickListener() {
  			  public void onClick(View v) {
  				  
  			  }
  			});
            
            paramname = bundle.getString("bundlename");
            TextView txtname = (TextView) findViewById(R.id.txtname);
            txtname.setText(paramname);
            
            final String paramcustcode = bundle.getString("bundlecustcode");
            txtCustCode = (TextView) findViewById(R.id.lblCustCode);
            txtCustCode.setText(paramcustcode);
            // The customer code stays hidden but is still read on save as the order's customer.
            txtCustCode.setVisibility(View.GONE);
            
            final String paramcustname = bundle.getString("bundlecustname");
            txtCustName = (TextView) findViewById(R.id.lblCustName);
            txtCustName.setText(paramcustname);
            
            final String paramtanggalso = bundle.getString("bundletanggalso");
            tvDisplayDate = (TextView) findViewById(R.id.lblDate);
            tvDisplayDate.setText(paramtanggalso);
            
        	paramgrandtotal = bundle.getString("bundlegrandtotal");
        	
        	paramcarabayar = bundle.getString("bundlecarabayar");
            
            paramdisc3 = bundle.getString("bundledisc3");
            paramdisc4 = bundle.getString("bundledisc4");
            paramdisc5 = bundle.getString("bundledisc5");
            
            
            
            txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
            // Opens the main menu with the same user extras; this activity is not finished, so it
            // stays beneath the menu.
            txtheadlink.setOnClickListener(new  View.OnClickListener() {
    			  public void onClick(View v) {
    				  Intent i = new Intent(getBaseContext(), mainmenu.class);
    				  Bundle bundle = new Bundle();
    	        	  bundle.putString("bundleusername", paramusername);
    	        	  bundle.putString("bundlename", paramname);
    	        	  i.putExtras(bundle);
    	        	  startActivityForResult(i, 0);
    			  }
    			});
            
            // Fills year, month and day with today's date, which Save reads later.
            setCurrentDateOnView();
           
            final String paramnoso = bundle.getString("bundlenoso");
            txtnoso = (TextView) findViewById(R.id.noso);
            txtnoso.setText(paramnoso);

            CBCustName = (Spinner) findViewById(R.id.SCustName);
            // Customer choice is hidden; the code and name come from the extras, and the customer
            // spinner listener changes them only if that spinner gets an adapter.
            CBCustName.setVisibility(View.GONE);
			
            CBCaraBayar = (Spinner) findViewById(R.id.CBCaraBayar);
            CBCaraBayar.setVisibility(View.VISIBLE);
            // Payment methods load off the main thread; the spinner is filled and set to the
            // order's method in onPostExecute.
            new CaraBayarBackgroundTask().execute("Main");
            
            txtDisc3 = (TextView) findViewById(R.id.txtdisc3);
            txtDisc4 = (EditText) findViewById(R.id.txtdisc4);
            // The discount values arrive from the bundle in the Indonesian format, which Save
            // reads back, so they are shown as they are.
            txtDisc4.setText(paramdisc4);
            txtDisc5 = (EditText) findViewById(R.id.txtdisc5);
            txtDisc5.setText(paramdisc5);

            
            CBCaraBayar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
              public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
              {
            
            	 // Runs both when the user picks a method and when onPostExecute selects the
            	 // order's method, so the discount 3 shown follows the chosen method's rate rather
            	 // than the disc3 extra, which is not put on screen.
            	 Object o = CBCaraBayar.getItemAtPosition(position);
            	 searchcarabayar fullObject = (searchcarabayar)o;
            	 
            	 // discount 3 amount from the payment method's percentage
            	 Double varParamgrandtotal = Double.parseDouble(paramgrandtotal);
            	 // Math.round gives a whole amount: a total of 100000 and a rate of 2.5 give 2500,
            	 // shown as "2.500" under the Indonesian default locale.
            	 Double varTemp = (Math.round(fullObject.getdisc3() * varParamgrandtotal / 100.0)) / 1.0;
            	 NumberFormat format = NumberFormat.getNumberInstance();
            	 txtDisc3.setText(format.format(varTemp));
            	             
              }
              public void onNothingSelected(AdapterView<?> adapterView)
              {
            	  
              }
            });
            
            // Hidden name filter read by LoadCust; nothing on screen fills it.
            txtselcustname = (EditText) findViewById(R.id.selcustname);
            txtselcustname.setVisibility(View.GONE);
            
            buttonload = (Button) findViewById(R.id.btnLoad);
            buttonload.setVisibility(View.GONE);
            
            
            // The load button is hidden, so this task only runs if the button is shown again.
            buttonload.setOnClickListener(new View.OnClickListener() {
            	@Override
                public void onClick(View v) {
                	
            		new BackgroundTask().execute("Main");
                    

                }
            });
                
            
            
            // Copies the picked customer's code and name into the labels that Save reads.
            CBCustName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
              public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
              {
            
            	 Object o = CBCustName.getItemAtPosition(position);
            	 searchcustomer fullObject = (searchcustomer)o;
                 txtCustCode.setText(fullObject.getCode());
                 txtCustName.setText(fullObject.getName());  
                 txtpaymentdue.setText(fullObject.getPaymentdue());  
              }
              public void onNothingSelected(AdapterView<?> adapterView)
              {
            	  
              }
            });
            
            final String paramremark = bundle.getString("bundleremark");
            txtRemark = (EditText) findViewById(R.id.txtRemark);
            txtRemark.setText(paramremark);

            
            buttonsave = (Button) findViewById(R.id.btnSave);
        	buttonsave.setOnClickListener(new View.OnClickListener() {
        		@Override
                public void onClick(View v) {

        			
        			Weblink Link = new Weblink();
        			GlobalVariable appState = ((GlobalVariable)getApplicationContext());
        			Link.getLink(appState);
                    
        			
        			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        			postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString() ));

                    
                    try {
                    	
                    	// Builds a zero-padded yyyy-MM-dd string from today's fields: month 2 from
                    	// Calendar becomes "03" and day 7 becomes "07". Parsing with
                    	// SimpleDateFormat can throw, and the catch below reports that.
                    	String StrYear = String.valueOf(year);
                		String StrMonth;
                		String StrDay;
                		
                		if (month + 1 < 10)
                			StrMonth = "0"+ String.valueOf(month+1);
                		else
                			StrMonth = String.valueOf(month+1);
                		
                		if (day < 10)
                			StrDay = "0"+ String.valueOf(day);
                		else
                			StrDay = String.valueOf(day);
                		
                		String dt=StrYear + "-" + StrMonth + "-" + StrDay;
                		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                		Calendar c = Calendar.getInstance();
                		c.setTime(sdf.parse(dt));
                		
                		
                    	// Amounts come back in Indonesian format, so the grouping dots go first
                    	// and the decimal comma then becomes a dot: "1.250,5" becomes "1250,5",
                    	// then "1250.5". In the other order the decimal point would be deleted
                    	// too. An empty field makes Double.parseDouble throw, which ends in the
                    	// catch toast.
                    	String Disc3 = txtDisc3.getText().toString().replace(".", "");
                    	String Disc4 = txtDisc4.getText().toString().replace(".", "");
                    	String Disc5 = txtDisc5.getText().toString().replace(".", "");
                        
                    	Disc3 = Disc3.replace(",", ".");
                    	Disc4 = Disc4.replace(",", ".");
                    	Disc5 = Disc5.replace(",", ".");

                             
                    	// Worked example with a total of 100000 and amounts 2500, 1000 and 0:
                    	// discount 3 is 2.5 percent and 97500 remains, discount 4 is 1000/97500 =
                    	// 1.03 percent and 96500 remains, and discount 5 is 0. If a discount
                    	// empties the remaining total while a later amount is not zero, the
                    	// division gives infinity, BigDecimal throws and the catch shows the
                    	// error.
                    	Double varParamgrandtotal = Double.parseDouble(paramgrandtotal);
                    	
                    	// The selected payment method supplies the code, payment term and rate
                    	// used below; with an empty spinner the item is null, and the first call
                    	// on it throws into the catch.
                    	Object o = CBCaraBayar.getItemAtPosition(CBCaraBayar.getSelectedItemPosition());
                    	searchcarabayar fullObject = (searchcarabayar)o;
                    	// each discount percentage is taken from the total left after the previous discount;
                    	// an order without lines keeps the payment method's own discount 3
                    	PDisc3 = varParamgrandtotal == 0 ? fullObject.getdisc3() : round(Double.parseDouble(Disc3) / varParamgrandtotal * 100 ,2);
                    	varParamgrandtotal = varParamgrandtotal - Double.parseDouble(Disc3);
                    	PDisc4 = round(Double.parseDouble(Disc4) / varParamgrandtotal * 100 ,2);
                    	varParamgrandtotal = varParamgrandtotal - Double.parseDouble(Disc4);
                    	PDisc5 = round(Double.parseDouble(Disc5) / varParamgrandtotal * 100 ,2);
                    	varParamgrandtotal = varParamgrandtotal - Double.parseDouble(Disc5);
                    	
             
         
             
                        // The table is opened here and closed on both branches;
                        // updateGrandTotalNett runs only after updateData reports success.
                        tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
                        Tinsellorderhistory.open();
                        // All date arguments take the order date from the extras, and each
                        // discount is passed both as an amount and as a percentage.
                        if (Tinsellorderhistory.updateData(txtnoso.getText().toString(), paramtanggalso, paramtanggalso, 
                                txtCustCode.getText().toString() ,
                                paramtanggalso, 
                                txtRemark.getText().toString(),
                                "0", fullObject.getlamabayar(),
                                "0",
                                Double.parseDouble(Disc3),Double.parseDouble(Disc4),Double.parseDouble(Disc5),
                                PDisc3, PDisc4, PDisc5, fullObject.getkodebayar())){
                        	
                        	//update grandtotal netto
                        	Tinsellorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
                            
                        	Tinsellorderhistory.close();
           
                            Toast.makeText(getBaseContext(), "Berhasil disimpan!", 
                                    Toast.LENGTH_LONG).show();            
                            // After a successful save the order list opens with the user extras;
                            // this screen is not finished.
                            Intent i = new Intent(getBaseContext(), salesorderoffline.class);
                            Bundle bundle = new Bundle();
                  	        bundle.putString("bundleusername", paramusername);
                  	        bundle.putString("bundlename", paramname);
                  	        i.putExtras(bundle);
                  	        startActivityForResult(i, 0);
       
                            
                        }else{
                            Tinsellorderhistory.close();
                            Toast.makeText(getBaseContext(), "Proses Update Data Gagal, Mohon Ulangi Proses Update!", 
                                    Toast.LENGTH_LONG).show();
                            
                        }
                        
         
                        
        
                    }catch(Exception e){
         
                    	// Any parse or update failure is shown as the exception text in a toast,
                    	// and the screen stays open for another try.
                    	Toast.makeText(getBaseContext(), e.toString(), 
                                Toast.LENGTH_LONG).show();
        
                    }
                    

                }
        		
        		// Rounds half up to the given number of places through BigDecimal, so 1.025641
        		// becomes 1.03; a negative places value is rejected.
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
	 * Reads every row of the payment method table into a list for the spinner. It runs in
	 * doInBackground, so it reports problems only through ErrorCode: "Tidak Ada Data" for an empty
	 * table, or the exception text. It returns whatever rows were read before any failure.
	 */
	private ArrayList<searchcarabayar> LoadCaraBayar(){
		
		ArrayList<searchcarabayar> results = new ArrayList<searchcarabayar>();
		searchcarabayar sr = new searchcarabayar();
   	 	
		try {
	    	    	
			tcarabayar Tcarabayar = new tcarabayar(this);
			Tcarabayar.open();
            Cursor c = Tcarabayar.getAll();
            if (c.getCount() == 0) 
	           	{
	           		ErrorCode = "Tidak Ada Data";
	           	}
           	else
           	{   
           		try {
		           	if (c.moveToFirst())
		            {
		             do  
		             {
		                  // A new object for each row, so every list entry keeps its own values.
		                  sr = new searchcarabayar();
		                  sr.setkodebayar(c.getString(c.getColumnIndex("kodebayar")));
		                  sr.setnamabayar(c.getString(c.getColumnIndex("namabayar")));
		                  sr.setlamabayar(c.getDouble(c.getColumnIndex("lamabayar")));
		                  sr.setdisc3(c.getDouble(c.getColumnIndex("disc3")));
		                  results.add(sr);
		             }while (c.moveToNext());
			            
		             
		        	} 
	           	}catch (Exception e)
	        	{
	           	 Tcarabayar.close();
           		 c.close();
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
	 * Stores today's date in year, month and day; month keeps Calendar's zero-based value, so
	 * January is 0.
	 */
	public void setCurrentDateOnView() {
        
		// get the current date
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyy-MM-dd", java.util.Locale.getDefault());
        dateFormatter.setLenient(false);
    }
  
	/**
	 * Returns the text of a private app file with its lines joined and no separators between them,
	 * or an empty string when the file is missing or cannot be read.
	 */
	private String readFromFile(String ParamFileName) {
        String ret = "";
        try {
            InputStream inputStream = openFileInput(ParamFileName);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) { 
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }catch (FileNotFoundException e) {
        	} catch (IOException e) {
        	}
        return ret;
    } 
    
	/**
	 * Loads the customers the local table returns for the hidden name filter into a list for the
	 * customer spinner; like LoadCaraBayar it runs in the background and reports problems only
	 * through ErrorCode.
	 */
	private ArrayList<searchcustomer> LoadCust(){
		
		ArrayList<searchcustomer> results = new ArrayList<searchcustomer>();
		searchcustomer sr = new searchcustomer();
        
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("cust_name", txtselcustname.getText().toString() ));
        
		try {
			
			tcustomer Tcustomer = new tcustomer(this);
			Tcustomer.open();
            Cursor c = Tcustomer.getData(txtselcustname.getText().toString());
            if (c.getCount() == 0) 
	           	{
	           		ErrorCode = "Tidak Ada Data";
	           	}
           	else
           	{   
           		try {
		           	if (c.moveToFirst())
		            {
		             do  
		             {
		                  sr = new searchcustomer();
		                  sr.setCode(c.getString(c.getColumnIndex("cust_code")));
		                  sr.setName(c.getString(c.getColumnIndex("cust_name")));
		                  sr.setPaymentdue(c.getString(c.getColumnIndex("cust_paymentdue")));
		                  results.add(sr);
		             }while (c.moveToNext());
		        	} 
		           	Tcustomer.close();
	           	}catch (Exception e)
	        	{
	           	 ErrorCode = e.toString();
	        	}  
           	}
           
		} catch (Exception e) {
    	  	ErrorCode = e.toString();
        }
        
		return results;
		
	}
	
	/**
	 * Fills the payment method spinner: it shows a progress dialog, loads the list off the main
	 * thread, then on the main thread sets the adapter and selects the order's method.
	 */
	class CaraBayarBackgroundTask extends AsyncTask <String, Integer, Void>{
    	
    	@Override
		protected void onPreExecute(){
    		
    		bar = new ProgressDialog(salesorderofflineedit.this);
 		   	bar.setMessage("Processing..");
 		   	bar.setIndeterminate(true);
 		   	bar.show();
    			
    	}
    	
    	@Override
		protected Void doInBackground(String... params) {
    		 
    		// Only the list field is written here; views are touched in onPostExecute, which runs
    		// on the main thread.
    		LoadCaraBayar = LoadCaraBayar(); 

    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void result){
    		
    		bar.dismiss();
    		
    		
    		try {
    			CBCaraBayar.setAdapter(new customloadcarabayar(getBaseContext(),LoadCaraBayar));
    			
    			// An empty spinner shows the stored error text, or "Tidak Ada Data" when that text
    			// is empty.
    			if (CBCaraBayar.getCount() == 0) {
   	        		               		
   	               		if (ErrorCode.equals(""))
   	               			ErrorCode = "Tidak Ada Data";
   	                   	
   	               		Toast.makeText(getBaseContext(), ErrorCode, 
		                   Toast.LENGTH_LONG).show();
   	               	}
    			
    			// select the order's current payment method
    			for (int i=0;i<CBCaraBayar.getCount();i++){
					  Object o = CBCaraBayar.getItemAtPosition(i);
					  searchcarabayar fullObject = (searchcarabayar)o;
					  // Matches on the payment code from the extras; if no code matches, the
					  // spinner stays on its first item.
					  if(fullObject.getkodebayar().toString().equals(paramcarabayar)){
						  CBCaraBayar.setSelection(i);
					    break;
					  }
				}
            	 
           } catch (Exception e){
        	   
        	   Toast.makeText(getBaseContext(), e.toString(), 
     		   			Toast.LENGTH_LONG).show(); 
        	   
           } 
    		
    	}
    	
   }
	
	/**
	 * Same flow as the payment method task, for the hidden customer spinner.
	 */
	class BackgroundTask extends AsyncTask <String, Integer, Void>{
    	
    	@Override
		protected void onPreExecute(){
    		
    		bar = new ProgressDialog(salesorderofflineedit.this);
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
    	protected void onPostExecute(Void result){
    		
    		bar.dismiss();
    		
    		
    		try {
    			CBCustName.setAdapter(new customloadcustomer(getBaseContext(),LoadCustomer));
    			
    			// When no customer is found, the stored error text or "Tidak Ada Data" is shown.
    			if (CBCustName.getCount() == 0) {
   	        		               		
   	               		if (ErrorCode.equals(""))
   	               			ErrorCode = "Tidak Ada Data";
   	                   	
   	               		Toast.makeText(getBaseContext(), ErrorCode, 
		                   Toast.LENGTH_LONG).show();
   	               	}
            	 
           } catch (Exception e){
        	   
        	   Toast.makeText(getBaseContext(), e.toString(), 
     		   			Toast.LENGTH_LONG).show(); 
        	   
           } 
    		
    	}
    	
   }
    
            // date picker
	
	  @Override
		protected Dialog onCreateDialog(int id) {
			// The picker opens at the last date set through datePickerListener, or at the zero
			// fields before any pick.
			Dialog dialog = null;

			switch (id) {
			case DATE_DIALOG_ID:
				dialog = new DatePickerDialog(this, datePickerListener, 
						yearsend, monthsend,daysend);
				break;
			
			}
			return dialog;
		}
	
	/**
	 * Stores the picked date in the send date fields and shows it without zero padding, so month
	 * index 2 and day 5 appear as "-3-5".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener 
    = new DatePickerDialog.OnDateSetListener() {

	// when dialog box is closed, below method will be called.
	@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			yearsend = selectedYear;
			monthsend = selectedMonth;
			daysend = selectedDay;

			// set selected date into textview
			tvSendDate.setText(new StringBuilder().append(yearsend)
					.append("-").append(monthsend + 1).append("-").append(daysend)
					.append(" "));

		}
	};
}
