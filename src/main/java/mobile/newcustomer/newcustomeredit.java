/*
 * Shows one locally stored customer, picked by the code passed in the starting intent, and lets
 * the user edit and save it, delete it or send it to the server. onCreate reads the extras, copies
 * the matching ncustomer row into the views and wires the three buttons. Save and a successful
 * delete both write to the local database and then open the newcustomer screen. Send runs
 * SendTask, which posts the stored row off the UI thread and then asks the server to confirm it. A
 * confirmed result marks the row's status "true", which disables all buttons here and on every
 * later opening. The ErrorCode field is written by the load, the send and the check, and both
 * tasks use the same progress dialog field.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import location.tracker.R;

import mobile.database.ncustomer;
import mobile.database.tinnewcustomerorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.searchadditem;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one customer record; the fields keep the views, the intent values and the loaded
 * status so the click handlers and tasks can read them after onCreate returns.
 */
public class newcustomeredit extends Activity {
	private TextView txtusername;
    private String paramusername;
    
    private TextView txtheadlink;
    private String paramname;
    private String paramcustcode;
    private TextView txtcust_code;
    private TextView txtcust_date;
    private EditText txtcust_name;
    private EditText txtcust_address;
    private EditText txtcust_address2;
    private EditText txtcust_phone;
    private EditText txtcust_fax;
    private EditText txtcust_kotamadya;
    
    private Spinner tipeharga;
    private String vartipeharga;
    
    private Spinner namapt;
    private String varnamapt;
    
    private Spinner cust_rute_pengiriman;
    private String varrutepengiriman;
    
    private Spinner cust_group;
    private String vargroup;
    
    private EditText txtcust_term;
    /**
     * Set to "Tidak Ada Data" when a lookup finds no row, and to "true" or "false" by functioncek,
     * which returns it; the last writer decides its value.
     */
    private String ErrorCode;
    private EditText txtdescription;
    
    //// variable integer
	private Integer inttipeharga=0;
	private Integer intnamapt= 0;
	private Integer intrute_pengiriman= 0;
	private Integer intgroup= 0;
	
	///keperluan radiobutton
	private RadioGroup KuitansiGroup;
	private RadioGroup PajakGroup;
	private RadioGroup PkpGroup;
	private String varkuitansi="Ya";
	private String varpajak="Otomatis";
	private String varpkp="pkp";
	
	/**
	 * Holds the "status" column of the loaded row; it stays null when no row matched, and it
	 * decides which buttons start enabled.
	 */
	private String varStatus;
	/**
	 * Shared by both tasks: each onPreExecute makes and shows a new dialog, and the matching
	 * onPostExecute dismisses whichever dialog the field holds then.
	 */
	private ProgressDialog bar;
	RadioButton kuitansi ;
	RadioButton nonkuitansi;
	RadioButton pajak ;
	RadioButton nonpajak;
	RadioButton pkp ;
	RadioButton nonpkp;
	private TextView lbl_no_pkp;
	private EditText txtno_pkp;
	private EditText txtcust_no_npwp;
	private EditText txtcust_npwp_name;
	private EditText txtcust_kecamatan;
	private EditText txtcust_kelurahan;
	private EditText txtcust_provinsi;
	private EditText txtcust_kodepos;
	private EditText txtcust_hp;
	private EditText txtowner_name;
	ArrayList<searchadditem> Loadtipeharga;
	ArrayList<searchadditem> Loadnamapt;
	ArrayList<searchadditem> Loadgroup;
	ArrayList<searchadditem> Loadrute;
	/**
	 * Reset to true on every save click and cleared by the first empty required field, so one
	 * click shows at most one message.
	 */
	boolean status=true;
	Button btnsave;
	Button btndelete;
	Button btnsend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newcustomeredit);       
        // The starting intent must carry extras: bundleusername, bundlename and bundlecustcode are
        // all read from this bundle.
        Bundle bundle = this.getIntent().getExtras();
      //mengambil balikan dari activity lain
        paramusername = bundle.getString("bundleusername");
        txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            }
        });
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
        // The header opens the main menu and passes the same username and name, so that screen
        // keeps the logged-in user.
        txtheadlink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(newcustomeredit.this.getBaseContext(), mainmenu.class);   
                Bundle bundle = new Bundle();
        		bundle.putString("bundleusername", paramusername);
        		bundle.putString("bundlename", paramname);
        		i.putExtras(bundle);
                startActivityForResult(i, 0);
            }
        });
        /// untuk menampilkan edit data customer
        txtcust_code=(TextView)findViewById(R.id.cust_code);
        txtcust_date=(TextView)findViewById(R.id.cust_date);
        txtcust_name=(EditText)findViewById(R.id.cust_name);
        txtcust_address=(EditText)findViewById(R.id.cust_address1);
        txtcust_address2=(EditText)findViewById(R.id.cust_address2);
        txtcust_phone=(EditText)findViewById(R.id.cust_phone);
        txtcust_fax=(EditText)findViewById(R.id.cust_fax);
        txtcust_kotamadya=(EditText)findViewById(R.id.cust_city);
        
       
        // This code is the key for the lookup below and for every later update, delete, send and
        // check on this screen.
        paramcustcode = bundle.getString("bundlecustcode");
		ncustomer  datacustomer = new ncustomer(getBaseContext());
		datacustomer.open();
		
		
		// Each matching row is copied into the views, so if several rows matched, the last one's
		// values stay; with no row the views keep their layout text.
		Cursor c = datacustomer.getExactData(paramcustcode);
		if (c.getCount()==0)  {
			ErrorCode="Tidak Ada Data";
		}
		else if (c.moveToFirst()) {
			
			do{	
				txtcust_code.setText(c.getString(c.getColumnIndex("cust_code")));
				txtcust_date.setText(c.getString(c.getColumnIndex("cust_date")));
				txtcust_name.setText(c.getString(c.getColumnIndex("cust_name")));
				txtcust_address.setText(c.getString(c.getColumnIndex("cust_address")));
				txtcust_address2.setText(c.getString(c.getColumnIndex("cust_address2")));
				txtcust_phone.setText(c.getString(c.getColumnIndex("cust_phone")));
				txtcust_fax.setText(c.getString(c.getColumnIndex("cust_fax")));
				txtcust_kotamadya.setText(c.getString(c.getColumnIndex("cust_kotamadya")));
				varStatus=c.getString(c.getColumnIndex("status"));
			}while(c.moveToNext());
		}
		// The cursor and database are closed here; each button handler and task opens its own
		// ncustomer instance.
		c.close();
		datacustomer.close();
		
		new BackgroundTask().execute("main");	
		
		btndelete = (Button)findViewById(R.id.btndelete);
        btndelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The delete only happens when the order history has no row for this customer; one
            	// or more rows only show a message and keep the record.
            	tinnewcustomerorderhistory order = new tinnewcustomerorderhistory(getBaseContext());
    			order.open();
     			Cursor c = order.getDataByCust(paramcustcode);
    			if (c.getCount()==0)  {
    				ncustomer  datacustomer = new ncustomer(getBaseContext());
    				datacustomer.open();
    				// On a failed delete, every open cursor and database is closed before
    				// returning, since the shared closing lines below are skipped.
    				try {
	    				 datacustomer.delete(paramcustcode);
	    			 } catch (Exception e) {
	    				 e.printStackTrace();
	    				 // A failed delete is told and the screen stays, with nothing removed.
	    				 Toast.makeText(getBaseContext(), "Data Tidak Berhasil dihapus!", Toast.LENGTH_LONG).show();
	    				 datacustomer.close();
	    				 c.close();
	    				 order.close();
	    				 return;
	    			 }
    				 Toast.makeText(getBaseContext(), 
							"Data berhasil dihapus!", Toast.LENGTH_LONG).show();
    				datacustomer.close();
    				// After a successful delete the newcustomer screen is opened with the same
    				// username and name, instead of finishing this one.
    				Bundle bundle = new Bundle();    			
            		bundle.putString("bundleusername", paramusername);
        			bundle.putString("bundlename", paramname);
        			
            		Intent i = new Intent(getBaseContext(), newcustomer.class);
            		i.putExtras(bundle);
                     startActivityForResult(i, 0);
    			 }
         		else  {
                	Toast.makeText(getBaseContext(), 
					"Data tidak bisa dihapus karena sudah ada orderan yang dibuat", Toast.LENGTH_LONG).show();
				}
    			 c.close();
    			 order.close();    			 
            }
        });
		
		btnsend = (Button)findViewById(R.id.btnsend);
        btnsend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	new SendTask().execute("main");
            	
            	
            	
            }
        });
        
		btnsave = (Button)findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	  // Name, then kotamadya, then phone are checked in that order; the first empty
            	  // one gets the message and the focus, and nothing is saved.
            	  status=true;            	  
            	  if (txtcust_name.getText().length()==0){
            		  Toast.makeText(getBaseContext(), "Customer Name Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
            		  status=false;
            		  txtcust_name.setFocusable(true);
            		  txtcust_name.requestFocus();
            	  }
            	  else if (txtcust_kotamadya.getText().length()==0){
            		  Toast.makeText(getBaseContext(), "Kotamadya Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
            		  status=false;
            		  txtcust_kotamadya.setFocusable(true);
            		  txtcust_kotamadya.requestFocus();
            	  }
            	  else if (txtcust_phone.getText().length()==0){
            		  Toast.makeText(getBaseContext(), "No.Telp Tidak Boleh Kosong " , Toast.LENGTH_LONG).show();
            		  status=false;
            		  txtcust_phone.setFocusable(true);
            		  txtcust_phone.requestFocus();
            	  }
            	  
            	  if (status==true) {
            		  ncustomer Ncustomer = new ncustomer(getBaseContext());
            		  Ncustomer.open();
						  // The saved code always comes from the intent, not from the screen, and
						  // the date shown is replaced by today's date as a four-digit year, month
						  // and day joined by hyphens.
						  String custcode = paramcustcode;
					   
					      SimpleDateFormat set = new SimpleDateFormat("yyyy-MM-dd");
					      String custdate = set.format(new Date());
					      txtcust_code.setText(custcode);
					      txtcust_date.setText(custdate);
            		  try {
            			  // The code and date passed come from the two views set just above; the
            			  // name is upper-cased, the term is always 0 and the last argument is
            			  // always the literal "T".
            			  Ncustomer.updateData(
		            				txtcust_code.getText().toString(),
		            				txtcust_name.getText().toString().toUpperCase(),
		            				txtcust_date.getText().toString(),//cust_date
		            				txtcust_address.getText().toString(),//cust_address
		            				txtcust_address2.getText().toString(),//cust_address2,
		            				txtcust_phone.getText().toString(), //cust_phone,
		            				txtcust_fax.getText().toString(),//cust_fax,
		            				0,//cust_term,
		            				txtcust_kotamadya.getText().toString(),//cust_kotamadya
		            				"T"
		            		  );
							} catch (Exception e) {
								Toast.makeText(getBaseContext(), 
												"Data Tidak Berhasil di update ", Toast.LENGTH_LONG).show();
								// The screen stays, so the user can save again.
								Ncustomer.close();
								return;
							}
            		  
            		  Toast.makeText(getBaseContext(), 
							"Data Telah Berhasil di update ", Toast.LENGTH_LONG).show();
            		  Ncustomer.close();
            		  Bundle bundle = new Bundle();
          			
     	        	  bundle.putString("bundleusername", paramusername);
     	        	  bundle.putString("bundlename", paramname);
     	        	  
          			 Intent i = new Intent(getBaseContext(), newcustomer.class);
          			 i.putExtras(bundle);
    				 startActivityForResult(i, 0);
            		  
            	  }            	  
            }
        });	
		// A stored status of "true" or "queue" disables all three buttons; any other value,
		// including null when no row was found, leaves them as the layout sets them.
		if ("true".equals(varStatus)) {
			 btnsave.setEnabled(false);
			 btndelete.setEnabled(false);
			 btnsend.setEnabled(false);
			 }
			 else if("true".equals(varStatus)){
				 btnsave.setEnabled(true);
				 btndelete.setEnabled(true);
				 btnsend.setEnabled(true);
			 }
			 else if ("queue".equals(varStatus)){
				 btnsave.setEnabled(false);
				 btndelete.setEnabled(false);
				 btnsend.setEnabled(false);
			 }
		
		
    }
    
    // Sends the stored customer record to the server
	 public String SendNewCustomerToServer(){
			// Builds the post parameters from the row stored under the code on screen, so unsaved
			// edits in the fields are not sent; emp_id comes from the username view.
			Weblink Link = new Weblink();
			GlobalVariable appState = ((GlobalVariable)getApplicationContext());
			String vargloballink = Link.getLink(appState);
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			ncustomer Ncustomer = new ncustomer(this);
			Ncustomer.open();
			Cursor c = Ncustomer.getExactData(txtcust_code.getText().toString());

			// With no stored row the parameter list stays empty and is still posted, and ErrorCode
			// is set to the no-data text.
			if (c.getCount() == 0) {
				ErrorCode = "Tidak Ada Data";
			} else if (c.moveToFirst()) {
				do{
					postParameters.add(new BasicNameValuePair("emp_id", txtusername.getText().toString()));
					postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));
					postParameters.add(new BasicNameValuePair("cust_name", c.getString(c.getColumnIndex("cust_name"))));
					postParameters.add(new BasicNameValuePair("cust_date", c.getString(c.getColumnIndex("cust_date"))));
					postParameters.add(new BasicNameValuePair("cust_address", c.getString(c.getColumnIndex("cust_address"))));
					postParameters.add(new BasicNameValuePair("cust_address2", c.getString(c.getColumnIndex("cust_address2"))));
					postParameters.add(new BasicNameValuePair("cust_phone", c.getString(c.getColumnIndex("cust_phone"))));
					postParameters.add(new BasicNameValuePair("cust_fax", c.getString(c.getColumnIndex("cust_fax"))));
					postParameters.add(new BasicNameValuePair("jenis_saran", c.getString(c.getColumnIndex("jenis_saran"))));
					postParameters.add(new BasicNameValuePair("deskripsi_saran", c.getString(c.getColumnIndex("deskripsi_saran"))));
					postParameters.add(new BasicNameValuePair("cust_term", c.getString(c.getColumnIndex("cust_term"))));					
					postParameters.add(new BasicNameValuePair("cust_kotamadya", c.getString(c.getColumnIndex("cust_kotamadya"))));
					postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude"))));
					postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude"))));
					postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
					postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
					postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
					postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));					
				}while(c.moveToNext());
			}c.close();
			Ncustomer.close();
			// Returns "true" only when the trimmed response is exactly "sukses"; "error", any
			// other text or any exception gives "false".
			String server_response="false";
			try {				
				String res = CustomHTTPClient.executeHttpPost(vargloballink +"sendnewcustomertoserver.php", postParameters).toString();
				res = res.trim();
				if (res.equals("error")){
					server_response="false";
				}
				else if (res.equals("sukses")) {
					server_response="true";
				}
			}catch(Exception e) {
				server_response="false"; 
			}
			return server_response;
		}
	 // Asks the server whether the customer has been received
	 public String functioncek(String history_no){
			// Posts the code as "noso" to the check endpoint and writes its verdict to ErrorCode
			// as well as returning it.
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			Weblink Link = new Weblink();
			GlobalVariable appState = ((GlobalVariable)getApplicationContext());
			String vargloballink = Link.getLink(appState);
			try{
				int i;
				
				postParameters.add(new BasicNameValuePair("noso", history_no));				
				String res = CustomHTTPClient.executeHttpPost(vargloballink +"newcustomercheck.php", postParameters).toString();
				res=res.trim();
				StringBuilder properString = new StringBuilder( "" );
				char[] utf8 = res.toCharArray(); 
				// Characters with a value of 0xFDE8 or higher are dropped before the response is
				// compared or parsed.
				for(i=0; i<utf8.length; i++ ) {
				   if( utf8[i] < 0xFDE8 ) {  properString.append( utf8[i] ); }
				}
				res = properString.toString();
				
				// "tidakadadata" and "error" both mean not confirmed; any other text is then tried
				// as a JSON array.
				if (res.equals("tidakadadata")) {
					ErrorCode = "false";						
				}
				else if (res.equals("error")) {
					ErrorCode = "false";					
				}
				else{
					try{
						JSONArray jArray = new JSONArray(res);
						JSONObject json_data = null;
						// Elements are only read; a successful parse alone gives "true", so even
						// an empty array "[]" counts as confirmed.
						for (i = 0; i < jArray.length(); i++) {
							json_data = jArray.getJSONObject(i);
						}
						ErrorCode = "true";						
					}
					catch(JSONException | ParseException e){							
						// Text that is not a JSON array gives "false", as does any network failure
						// caught below.
						ErrorCode = "false";
					}
				}
			}catch(Exception e)
			{   
				ErrorCode="false";				
			}
			return ErrorCode;
		}
	 /**
	  * Shows the progress dialog, then dismisses it as soon as doInBackground returns null.
	  */
	 class BackgroundTask extends AsyncTask<String, Integer, Void> {
		    @Override
		    protected void onPreExecute() {
		    	bar = new ProgressDialog(newcustomeredit.this);
		    	bar.setMessage("Processing..");
		    	bar.setIndeterminate(true);
		    	bar.show();
		    }

		    @Override
		    protected Void doInBackground(String... params) {
		    	return null;
		    }

		    @Override
		    protected void onPostExecute(Void result){
		    	 
		    	bar.dismiss();

		    }
		}
	 
	 
	 
	 /**
	  * Runs the send and then the check, and updates the buttons and the stored status from the
	  * check's string.
	  */
	 class SendTask extends AsyncTask<String, Integer, String> {
		    @Override
		    protected void onPreExecute() {
		    	bar = new ProgressDialog(newcustomeredit.this);
		    	bar.setMessage("Processing..");
		    	bar.setIndeterminate(true);
		    	bar.show();
		    }

		    @Override
		    protected String doInBackground(String... params) {
		    	// The send and the check run off the UI thread. The send's return value is
		    	// discarded: the outcome is decided by the check call, which also overwrites the
		    	// ErrorCode field.
		    	SendNewCustomerToServer();
		    	return functioncek(txtcust_code.getText().toString());
		    }

		    @Override
		    protected void onPostExecute(String varStatus){
		    	
		    	bar.dismiss();
		    	// Both "queue" and "true" disable the three buttons and store status "true" for
		    	// this code, so reopening the screen starts with them disabled.
		    	if (varStatus.equals("queue")) {
		    		 btnsave.setEnabled(false);
					 btndelete.setEnabled(false);
					 btnsend.setEnabled(false);
		    		 ncustomer Ncustomer = new ncustomer(getBaseContext());
	                	 Ncustomer.open();
	                	 Ncustomer.updateStatus(txtcust_code.getText().toString(), "true");
	                	 Ncustomer.close();
		    		 Toast.makeText(getBaseContext(),
								"Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();
				 }
				 else if (varStatus.equals("true")){
					 btnsave.setEnabled(false);
					 btndelete.setEnabled(false);
					 btnsend.setEnabled(false);
					 
					 ncustomer Ncustomer = new ncustomer(getBaseContext());
		             Ncustomer.open();
		             Ncustomer.updateStatus(txtcust_code.getText().toString(), "true");
		             Ncustomer.close();
					 Toast.makeText(getBaseContext(),
									"Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();
				 }
				 else if (varStatus.equals("false")){
					 // On "false" the buttons are enabled again so the user can edit, delete or
					 // send once more; the stored status is left as it was.
					 btnsave.setEnabled(true);
					 btndelete.setEnabled(true);
					 btnsend.setEnabled(true);
					 Toast.makeText(getBaseContext(),
								"Error Saat Menyimpan Data!", Toast.LENGTH_LONG).show();
				 }
		    }
		}
	 
}
