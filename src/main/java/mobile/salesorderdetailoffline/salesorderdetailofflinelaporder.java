/*
 * Shows one locally stored sales order, with its header and item lines, and lets the user put it
 * in the send queue. onCreate reads the header row for the order number passed in the intent,
 * fills the labels and sets varStatus, which then decides which buttons, screens and menu items
 * are active. BackgroundTask loads the item rows off the UI thread into searchResults and binds
 * them to the list. The Send confirmation starts SendTask, whose Queue call inserts a tqueue entry
 * and stamps the send date; the header status is then updated when varStatus comes back as
 * "queuesuccess". SendToServer and functioncek post order data to server scripts and map the text
 * replies to status strings.
 */
package mobile.salesorderdetailoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;
import mobile.salesorderoffline.salesorderofflineedit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance shows one order; every database read and post keys on the text of txtnoso, which
 * onCreate sets from the bundlenoso extra.
 */
public class salesorderdetailofflinelaporder<datePickerListener> extends Activity{

	static final int DATE_DIALOG_ID = 999;

	/**
	 * Filled by BackgroundTask on its worker thread and read in onPostExecute, which AsyncTask
	 * runs on the UI thread after doInBackground finishes, so the list is complete before it is
	 * bound.
	 */
	ArrayList<searchresults> searchResults;
	
	LinearLayout LLDrawer;
	private Button btnDrawer;
	private Button btnAdd;
	private Button btnEdit;
	private Button buttonSend;
	
	/**
	 * Holds 1 while the drawer is shown and -1 while it is hidden, because each tap multiplies it
	 * by -1.
	 */
	private int varStatusDrawer;
	private TextView txtheadlink;
	
	private TextView txtusername;
	private TextView txtnoso;
	private TextView txtSendDate;
	private TextView txtCaraBayar;
	private TextView txtCash;
	private TextView txtCustCode;
	private TextView txtCustName;
	

	private TextView txtDisc3;
	private TextView txtDisc4;
	private TextView txtDisc5;
	
	private TextView txtGudangMask;
	private TextView txtGudang;
	
	private TextView tvSendDate;
	private TextView tvDisplayDate;
	private TextView tvPaymentDue;

	private TextView txtdpp;
	private TextView txtppn;
	private TextView txtgrandtotal;
	private TextView txtgrandtotalbruto;
	private TextView txtRemark;
	
	/**
	 * Takes the header's status column in onCreate ("true", "false" or "queue"), and Queue later
	 * overwrites it with "queuesuccess" or "false"; button state, the Edit and Add handlers, the
	 * options menu and SendTask's result handling all read it.
	 */
	private String varStatus = "";
	private String paramfrommenu;
	private String paramusername;
	private String paramname;
	private String paramnoso;
	private ListView lvfakturdetail;

	/**
	 * Shared by both tasks; each onPreExecute replaces it, and the matching onPostExecute
	 * dismisses it.
	 */
	private ProgressDialog bar;
	/**
	 * functioncek builds its URL from this field, while SendToServer declares a local of the same
	 * name filled from Weblink.
	 */
	String vargloballink="";
	/**
	 * Carries a message from the loading code to the toast in BackgroundTask, and also serves as
	 * the return value of functioncek.
	 */
	private String ErrorCode;
	JSONArray jArray;
	/**
	 * The confirmation dialog is built with this activity rather than the base context, because an
	 * AlertDialog needs an activity window to attach to.
	 */
	final Context context = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// Sets Indonesian as the process default and in the resources before setContentView, so
		// the layout and the NumberFormat created below both use that locale.
		String languageToLoad  = "id"; // your language
	    Locale locale = new Locale(languageToLoad);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config, 
	      getBaseContext().getResources().getDisplayMetrics());
	    
		setContentView(R.layout.salesorderdetailoffline);
		
		// Only bundlenoso chooses which order is loaded; the username and name extras just fill
		// the header and are passed on to other screens.
		Bundle bundle = getIntent().getExtras();
		paramfrommenu = bundle.getString("bundlefrommenu");
		
		paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		
		txtusername.setOnClickListener(new View.OnClickListener()    {
		          public void onClick(View view) {
		          }});
		
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
		

		paramnoso = bundle.getString("bundlenoso");
		
		txtnoso = (TextView)findViewById(R.id.noso);
		txtnoso.setText(paramnoso);
		txtheadlink=(TextView) findViewById(R.id.txtmainmenu);
		// Returns to the main menu and passes the same username and name so the menu screen can
		// show the same user.
		txtheadlink.setOnClickListener(new View.OnClickListener()    {
		          public void onClick(View view) {
		        		Intent i = new Intent(getBaseContext(), mainmenu.class);
		        		Bundle bundle = new Bundle();
		        		bundle.putString("bundleusername", paramusername);
		        		bundle.putString("bundlename", paramname);
		        		i.putExtras(bundle);
		        		startActivityForResult(i, 0);		        		  
		     }});
		
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			
				// Editing is allowed only while the status is "false", meaning the order has been
				// neither sent nor queued; the totals are forwarded as the label text, so their
				// format carries over to the edit screen.
				if (varStatus.equals("false")) {
					Intent i = new Intent(getBaseContext(), salesorderofflineedit.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", txtusername.getText().toString());
					bundle.putString("bundlename", txtname.getText().toString());
					bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
					bundle.putString("bundlenoso", txtnoso.getText().toString());
					bundle.putString("bundlecustname", txtCustName.getText().toString());
					bundle.putString("bundlecustcode", txtCustCode.getText().toString());
					bundle.putString("bundlecarabayar", txtCaraBayar.getText().toString());
					bundle.putString("bundledisc3", txtDisc3.getText().toString());
					bundle.putString("bundledisc4", txtDisc4.getText().toString());
					bundle.putString("bundledisc5", txtDisc5.getText().toString());
					bundle.putString("bundlegrandtotal", txtgrandtotalbruto.getText().toString());
					bundle.putString("bundleremark", txtRemark.getText().toString());
					
					i.putExtras(bundle);
					startActivityForResult(i, 0);	
				}
			}
		});

		// Edit and Add start hidden, so Add is reached through the options menu; their click
		// handlers stay registered anyway.
		btnEdit.setVisibility(View.GONE);

		
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setVisibility(View.GONE);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (varStatus.equals("false")) {
					Intent i = new Intent(getBaseContext(), salesorderdetailofflineadd.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", txtusername.getText().toString());
					bundle.putString("bundlename", paramname);
					bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
					bundle.putString("bundlenoso", txtnoso.getText().toString());
					bundle.putString("bundlecustname", txtCustName.getText().toString());
					bundle.putString("bundlecustcode", txtCustCode.getText().toString());
					
					i.putExtras(bundle);
					startActivityForResult(i, 0);	
				}
			}
		});

		LLDrawer=(LinearLayout)findViewById(R.id.LLDrawer);
		varStatusDrawer=1;
		btnDrawer = (Button) findViewById(R.id.btnDrawer);
		// The label's arrows show which way the next tap will move the drawer.
		btnDrawer.setText("----^^^----");
		btnDrawer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (varStatusDrawer==1)
				{	        		
					LLDrawer.setVisibility(View.GONE);
	        		btnDrawer.setText("----vvv----");
	             }
	             else
	             {
	        		LLDrawer.setVisibility(View.VISIBLE);           		
	        		btnDrawer.setText("----^^^----");
	             }	
				varStatusDrawer=varStatusDrawer*-1;		
			}
		});	

		buttonSend = (Button) findViewById(R.id.btnSend);
		// Send is also hidden, but it is still enabled or disabled below by status and keeps its
		// click handler.
		buttonSend.setVisibility(View.GONE);

		// Uses the default locale set above. For example, 1234567.5 is shown as "1.234.567,5",
		// with dots as group separators and a comma before the decimals.
		NumberFormat nf = NumberFormat.getInstance();
		// Has no grouping and no decimals and rounds half to even, so 1234567.5 becomes "1234568".
		// That plain digit string is what the edit screen receives as bundlegrandtotal.
		DecimalFormat myFormatter = new DecimalFormat("############");
		
	    tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
		Tinsellorderhistory.open();
		
	    // If several header rows match, the loop leaves the values of the last one on screen.
	    Cursor c = Tinsellorderhistory.getDataByNoso(txtnoso.getText().toString()); 	    		
	    if (c.getCount()==0)
	    {
	    	ErrorCode="Tidak Ada Data";
	    }
	    else
	    {
	      if (c.moveToFirst()) 
	      {
	    	  do 
	    	  {
	    		  varStatus=c.getString(c.getColumnIndex("status"));

	    		  // These view fields are assigned only inside this loop, so the Edit, Add and
	    		  // menu handlers rely on at least one header row having loaded.
	    		  txtCustCode=(TextView) findViewById(R.id.lblCustCode);
	    		  txtCustCode.setText(c.getString(c.getColumnIndex("cust_code")));
	    		  tvDisplayDate=(TextView) findViewById(R.id.lblDate);
	    		  tvDisplayDate.setText(c.getString(c.getColumnIndex("so_date")));
	    		  bundle.getString("bundlecustname");
	    		  
	    		  txtCustName=(TextView) findViewById(R.id.lblCustName);
	    		  txtCustName.setText(c.getString(c.getColumnIndex("cust_name")));
	    		  
	    		  bundle.getString("bundleremark");
	    		  txtRemark = (TextView)findViewById(R.id.lblRemark);
	    		  txtRemark.setText(c.getString(c.getColumnIndex("remark")));
	    		  
	    		  txtgrandtotal=(TextView) findViewById(R.id.txtgrandtotal);
	    		  // The net total, DPP, PPN and discounts use locale grouping for display, while
	    		  // the gross total uses myFormatter so that it can be forwarded unformatted.
	    		  txtgrandtotal.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalnett"))));
	    		  txtgrandtotalbruto=(TextView) findViewById(R.id.txtgrandtotalbruto);
	    		  txtgrandtotalbruto.setText(myFormatter.format(c.getDouble(c.getColumnIndex("grand_total"))));
	    		  txtdpp=(TextView) findViewById(R.id.txtdpp);
	    		  txtdpp.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totaldpp"))));
	    		  txtppn=(TextView) findViewById(R.id.txtppn);
	    		  txtppn.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalppn"))));
	    		  txtDisc3=(TextView) findViewById(R.id.txtDisc3);
	    		  txtDisc3.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc3"))));
	    		  txtDisc4=(TextView) findViewById(R.id.txtDisc4);
	    		  txtDisc4.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc4"))));
	    		  txtDisc5=(TextView) findViewById(R.id.txtDisc5);
	    		  txtDisc5.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc5"))));
	    		  txtCaraBayar=(TextView) findViewById(R.id.lblCaraBayar);
	    		  txtCaraBayar.setText(c.getString(c.getColumnIndex("cara_bayar")));
	    	  } while (c.moveToNext());
	      }
	    }  
	    c.close();   
	    Tinsellorderhistory.close();
	    
	    // A status other than these three leaves the buttons in their default enabled state.
	    if(varStatus.equals("true"))
	    {
	    	buttonSend.setEnabled(false);
		    btnAdd.setEnabled(false);
		    btnEdit.setEnabled(false);
	    }
	    else if(varStatus.equals("false"))
	    {
	    	buttonSend.setEnabled(true);
		    btnAdd.setEnabled(true);
		    btnEdit.setEnabled(true);
	    }
	    else if(varStatus.equals("queue"))
	    {
	    	buttonSend.setEnabled(false);
		    btnAdd.setEnabled(false);
		    btnEdit.setEnabled(false);
	    }
	    
		buttonSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
	    	    tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getBaseContext());
	    		Tinsellorderhistorydetail.open();
	    		
	    	    Cursor c = Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString()); 	    		
	    	    // An order with no item rows cannot be queued; the user is told to add items
	    	    // first.
	    	    if (c.getCount()==0)
	    	    {
					Toast.makeText(getApplication(), "Silahkan tambahkan orderan barang terlebih dahulu!", Toast.LENGTH_SHORT).show();
	    	    }
	    	    else
	    	    {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		 					alertDialogBuilder.setTitle("Yakin akan mengirim data?");
		 		
		 					// set dialog message
		 					alertDialogBuilder
		 						.setMessage("Tekan Ya untuk mengirim!")
		 						.setCancelable(false)
		 						.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
		 						    public void onClick(DialogInterface dialog,int id) {
		 								// All three buttons are disabled before the task starts,
		 								// so a second tap cannot start another SendTask while one
		 								// is running.
		 								buttonSend.setEnabled(false);
		 							    btnAdd.setEnabled(false);
		 							    btnEdit.setEnabled(false);

	 							   		new SendTask().execute("Main");
		 						    }
		 					  })
		 					.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
		 						public void onClick(DialogInterface dialog,int id) {
		 							// if this button is clicked, just close
		 							// the dialog box and do nothing
		 							dialog.cancel();
		 						}
		 					});	
		 		
		 					// create alert dialog
		 					AlertDialog alertDialog = alertDialogBuilder.create();
		 					// show it
		 					alertDialog.show(); 
	    	    }
	    	    c.close();
	    	    Tinsellorderhistorydetail.close();
			}
		});	    
		
	    lvfakturdetail=(ListView)findViewById(R.id.lvsalesorderdetail);
	    
	    // The item list loads only after the header, so varStatus and the labels are set before
	    // the results are shown.
	    new BackgroundTask().execute("Main");

	} 
	
	class BackgroundTask extends AsyncTask<String, Integer, Void> {
		@Override
	    protected void onPreExecute ()
	    {
			// A ProgressDialog needs the activity as its context, so the outer instance is used
			// here instead of the base context.
			bar = new ProgressDialog(salesorderdetailofflinelaporder.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
	    }
		
		@Override
		protected Void doInBackground(String... params) {
			// Runs on the worker thread; GetSearchResults reads only the local database and the
			// text of txtnoso, and it does not touch any views.
			searchResults=GetSearchResults();
			return null;
		}
		@Override
	    protected void onPostExecute(Void result){
			bar.dismiss();
			
			try
			{
				// The adapter is created on the UI thread from the finished list; any exception is
				// shown as a toast and does not stop the activity.
				lvfakturdetail.setAdapter(new customlistfakturdetail(getBaseContext(), searchResults));
				
				// An empty list shows whatever GetSearchResults left in ErrorCode: either the
				// no-data message or the text of an exception.
				if (lvfakturdetail.getCount() == 0) 
				{
					Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			}
      }
	}
	
	class SendTask extends AsyncTask<String, Integer, Void> {
		@Override
	    protected void onPreExecute ()
	    {
			bar = new ProgressDialog(salesorderdetailofflinelaporder.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
	    }
		
		@Override
		protected Void doInBackground(String... params) {
				// The return value is ignored; onPostExecute reads varStatus instead. The order is
				// queued under the name "Sales Order" with priority 100.
				Queue(txtnoso.getText().toString(), "Sales Order", 100);	
			
			return null;
		}
		@Override
	    protected void onPostExecute(Void result){
			bar.dismiss();
			
			// This reads the field that Queue sets, not its return value. When the order was
			// already queued, Queue leaves the field as it was, so neither branch may run.
			if (varStatus.equals("queuesuccess"))
			{ 
				buttonSend.setEnabled(false);
				btnAdd.setEnabled(false);
				btnEdit.setEnabled(false);
				tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
				Tinsellorderhistory.open();
				// Asks the header table to update this order's status once it has been queued.
				Tinsellorderhistory.updateStatus(txtnoso.getText().toString());
				Tinsellorderhistory.close();
				Toast.makeText(getBaseContext(), "Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();								
			}
			else if (varStatus.equals("false"))
			{
				buttonSend.setEnabled(true);
				btnAdd.setEnabled(true);
				btnEdit.setEnabled(true);
				Toast.makeText(getBaseContext(), "Error Saat Menyimpan Data!", Toast.LENGTH_LONG).show();
			}		
      }
	}
	
	/**
	 * Checks tqueue for an entry with this document number and inserts one only when there is
	 * none; it then records the current time as the order's so_send_date. Each path closes the
	 * cursor and the queue table before returning.
	 */
	public String Queue(String noso,String name,Integer prioritas)
	{
		tqueue Tqueue = new tqueue(getBaseContext());
		Tqueue.open();
		Cursor c = Tqueue.getData(noso);
		
		// A zero count means the order is not queued yet; an existing entry takes the else branch,
		// so the same order is never inserted twice.
		if(c.getCount() == 0)
		{
			// The insert runs before the date update, so an exception from either step sets
			// "false", even if the queue row was already written.
			try
			{
				//Jika belum ada antrian dengan nomor dokumen tersebut, insert ke tabel queue
				Tqueue.insert(noso, name, prioritas);
				
				//Update so_send_date table tinsellorderhistory
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				// The timestamp uses a 24-hour clock, is zero-padded and follows the device's
				// default time zone.
				String currentDateandTime = sdf.format(new Date());
				
				tinsellorderhistory tsh = new tinsellorderhistory(getBaseContext());
				tsh.open();
				tsh.updateSoSendDate(noso, currentDateandTime);
				tsh.close();
						
				c.close();
				Tqueue.close();
				varStatus = "queuesuccess";
							
				return varStatus;
			}
			
			catch(Exception e)
			{
				c.close();
				Tqueue.close();
				varStatus="false";
				
				return varStatus;
			}
		}
		else
		{
			// If the order is already queued, this returns "queuesuccess" but leaves varStatus and
			// the send date unchanged.
			c.close();
			Tqueue.close();
			return "queuesuccess";
		}
	}
	   /**
	    * Builds one POST from the header fields and numbered item fields, then sends it to
	    * sendtoserver.php. It returns "true" only when the trimmed reply is exactly "sukses"; any
	    * other reply, or an exception, gives "false".
	    */
	   public String SendToServer(String noso)
	   {
			Weblink Link=new Weblink();
			GlobalVariable appState = ((GlobalVariable)getApplicationContext());
			// This local hides the field of the same name, so the base URL comes from Weblink and
			// the application's GlobalVariable state.
			String vargloballink=Link.getLink(appState);

			String varkirim="false";	
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
			Tinsellorderhistory.open();
			
		    // Uses getData rather than the getDataByNoso call used in onCreate, with the same
		    // order number.
		    Cursor c = Tinsellorderhistory.getData(txtnoso.getText().toString()); 
		    if (c.getCount()==0)
		    {
		    	ErrorCode="Tidak Ada Data";
		    }
		    else
		    {	    
		      if (c.moveToFirst()) 
		      {
		    	  do 
		    	  {
		    		  // Some server parameter names differ from the column names: noso comes from
		    		  // history_no, tanggal from so_date, lamapembayaran from term, and
		    		  // tanggal_kirim_so from so_send_date.
		    		  postParameters.add(new BasicNameValuePair("noso", c.getString(c.getColumnIndex("history_no"))));					    			            
		    		           				    			  
		    		  postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));					    			            					    			            					    			           				    			            				    			  
		    		  postParameters.add(new BasicNameValuePair("tanggal", c.getString(c.getColumnIndex("so_date"))));					    			            					    			            					    			           				    			            				    			  
		    		  postParameters.add(new BasicNameValuePair("tanggalsave", c.getString(c.getColumnIndex("save_date"))));					    			            					    			            					    			           				    			            					    			  
		    		  postParameters.add(new BasicNameValuePair("tanggal_kirim", c.getString(c.getColumnIndex("send_date"))));					    			            					    			            					    			           				    			            				    			  
		    		  postParameters.add(new BasicNameValuePair("tanggal_kirim_so", c.getString(c.getColumnIndex("so_send_date"))));					    			            
		    		  postParameters.add(new BasicNameValuePair("emp_id", c.getString(c.getColumnIndex("emp_id"))));					    			            					    			    
		    		  postParameters.add(new BasicNameValuePair("cara_bayar", c.getString(c.getColumnIndex("cara_bayar"))));					    			            					    			            				    			  
		    		  postParameters.add(new BasicNameValuePair("lamapembayaran", c.getString(c.getColumnIndex("term"))));
		    		  
		    		  postParameters.add(new BasicNameValuePair("discount", c.getString(c.getColumnIndex("discount"))));					    			            					    			            					    			           				    			            					    			  
		    		  postParameters.add(new BasicNameValuePair("disc3", c.getString(c.getColumnIndex("disc3"))));					    			            					    			            					    			           				    			            					    			  
		    		  postParameters.add(new BasicNameValuePair("ndisc3", c.getString(c.getColumnIndex("ndisc3"))));
		    		  postParameters.add(new BasicNameValuePair("disc4", c.getString(c.getColumnIndex("disc4"))));					    			            					    			            					    			           				    			            					    			  
		    		  postParameters.add(new BasicNameValuePair("ndisc4", c.getString(c.getColumnIndex("ndisc4"))));	
		    		  postParameters.add(new BasicNameValuePair("disc5", c.getString(c.getColumnIndex("disc5"))));					    			            					    			            					    			           				    			            					    			  
		    		  postParameters.add(new BasicNameValuePair("ndisc5", c.getString(c.getColumnIndex("ndisc5"))));
		    		  
		    		  postParameters.add(new BasicNameValuePair("grand_total", c.getString(c.getColumnIndex("grand_total"))));
		      		  postParameters.add(new BasicNameValuePair("grand_totalppn", c.getString(c.getColumnIndex("grand_totalppn"))));
		      		  
		      		  postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude"))));
		      		  postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude"))));
		      		  
		      		  postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
		      		  postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
		      		  postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
		      		  postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
		      		  
		      		  // The status is always sent as an empty string, whatever the local status
		      		  // column holds.
		      		  postParameters.add(new BasicNameValuePair("status", ""));	        			  
		    	  } while (c.moveToNext());
		      }
		    }  
		    c.close();   
		    Tinsellorderhistory.close();
	    
		    tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this);
			Tinsellorderhistorydetail.open();
			
			// Counts from 0 and is appended to each item key. Two item rows give item_code0 and
			// item_code1, with varcountitem set to 2.
			Integer i=0;
		    c = Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString()); 
		    if (c.getCount()==0)
		    {
		    	ErrorCode="Tidak Ada Data";
		    }
		    else
		    {	    
    			  // varcountitem is added only when there is at least one item, so an order
    			  // without items posts only the header fields.
    			  postParameters.add(new BasicNameValuePair("varcountitem", String.valueOf(c.getCount())));

		    	if (c.moveToFirst())
		    	{
			    	  do
			    	  {
			    	  	  postParameters.add(new BasicNameValuePair("item_code" + i, c.getString(c.getColumnIndex("item_code"))));
		    	  		  postParameters.add(new BasicNameValuePair("item_brand" + i, c.getString(c.getColumnIndex("item_brand"))));
		    	  		  postParameters.add(new BasicNameValuePair("item_qty" + i, c.getString(c.getColumnIndex("item_qty"))));
		    	  		  // The sell price is read as a double and turned into text, so a stored
		    	  		  // 15000 is sent as "15000.0", while the other item columns are sent as
		    	  		  // their stored strings.
		    	  		  postParameters.add(new BasicNameValuePair("item_sellprice" + i, String.valueOf(c.getDouble(c.getColumnIndex("item_sellprice")))));					    			            					    			            				    			  
				    	  postParameters.add(new BasicNameValuePair("item_discpercent1" + i, c.getString(c.getColumnIndex("item_discpercent1"))));
	    	    		  postParameters.add(new BasicNameValuePair("item_discpercent2" + i, c.getString(c.getColumnIndex("item_discpercent2"))));

			    	  	  i=i+1;		    	    				    	  	  
			    	  } while (c.moveToNext());
		    	}
		    }  
		    c.close();   
		    Tinsellorderhistorydetail.close();

			try {	
				// The script name is appended directly to the base link, so the base link must end
				// where a file name can follow.
				String res = CustomHTTPClient.executeHttpPost(vargloballink+"sendtoserver.php", postParameters).toString();						
			
					res = res.trim();
					// The reply is trimmed first, so surrounding whitespace or newlines still
					// match "error" and "sukses".
					if (res.equals("error"))
					{
						varkirim="false";
					}
					else if(res.equals("sukses")) // SUKSES
					{
						varkirim="true";
					}
					else // GAGAL
					{
						varkirim="false";
					}
				}
				catch (Exception e) 
				{
					varkirim="false";
				}	
	    
		return varkirim;
	}
	   
	   /**
	    * Posts the order number to historynocheck.php and returns one of the following:
	    * "tidakadadata" or "error" when the reply is exactly that, "true" when the reply parses as
	    * a JSON array whose objects all have history_no, the reply itself when it does not parse,
	    * or the text of an exception.
	    */
	   public String functioncek(String history_no)
	   {
		 Weblink Link=new Weblink();
		 String vargloballink=Link.getLink((GlobalVariable)getApplicationContext());
		 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 try 
		 		{	    	
		 			postParameters.add(new BasicNameValuePair("noso",history_no));
			 		String res = CustomHTTPClient.executeHttpPost(vargloballink+"historynocheck.php", postParameters).toString();
			 	    res = res.trim();
			      	  
			      	// keep only characters below U+FDE8
			      	StringBuilder properString = new StringBuilder();
			        char[] utf8 = res.toCharArray();
			        for (int i = 0; i < utf8.length; i++)
			        {
			         if (utf8[i] < 0xfde8)
			         {
			            properString.append(utf8[i]);
			         }
			        }
			      	
			      	res=properString.toString();
		    	
			 	if(res.equals("tidakadadata"))
					{
						ErrorCode = "tidakadadata";
					}
					else if(res.equals("error"))
					{
						ErrorCode = "error";
					}
					else
					{
					    	try
					    	{
								jArray = new JSONArray(res);			
								   // Each history_no is written to ErrorCode and then replaced by
								   // "true" after the loop, so the loop only checks that every
								   // element has that key. For example, [{"history_no":"A"}] gives
								   // "true", while [{}] throws JSONException and gives the raw
								   // reply.
								   for(int i=0;i<jArray.length();i++)
								   {				   		
									   JSONObject json_data = jArray.getJSONObject(i);
					
									   ErrorCode=json_data.getString("history_no");
								   }	
								   
								   ErrorCode="true";
							}
							catch (JSONException e1)
							{
								ErrorCode = res;
							}
							catch (ParseException e1)
							{
								ErrorCode = e1.toString();
							}						
					}
				}
				catch (Exception e) 
				{
					ErrorCode = e.toString();
				}    
	   
		 return ErrorCode;
	   }
	   
		/**
		 * Called after onCreate has set varStatus, so the Add item appears only for orders with
		 * status "false".
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			
			if (varStatus.equals("false"))
			{
				MenuInflater inflater = new MenuInflater(this);			
		        inflater.inflate(R.menu.menu_add, menu);
			}
	        return super.onCreateOptionsMenu(menu);	
		}
		
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	boolean isreturn = false;
	    	// The item is matched by its string form "Add" rather than by a resource id, and it
	    	// opens the same add screen as the hidden Add button.
	    	if (item.toString().equals("Add"))
	    	{
					Intent i = new Intent(getBaseContext(), salesorderdetailofflineadd.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", txtusername.getText().toString());
					bundle.putString("bundlename", paramname);					
					bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
					bundle.putString("bundlenoso", txtnoso.getText().toString());
					bundle.putString("bundlecustname", txtCustName.getText().toString());
					bundle.putString("bundlecustcode", txtCustCode.getText().toString());
					
					i.putExtras(bundle);
					startActivityForResult(i, 0);
					isreturn = true;
				}
	    	
				// Returns false for any other item without calling the superclass, so other items
				// are left to default handling.
				return isreturn;
	    }
	    
		 /**
		  * Reads the order's item rows from the local detail table and builds one searchresults
		  * per row. An exception is caught, its text goes into ErrorCode, and the rows gathered so
		  * far are still returned.
		  */
		 private ArrayList<searchresults> GetSearchResults()
		   {
			searchresults sr = new searchresults();
			ArrayList<searchresults> results = new ArrayList<searchresults>();
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();				
			postParameters.add(new BasicNameValuePair("noso",txtnoso.getText().toString()));
			
			tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this);
			Tinsellorderhistorydetail.open();
			
			try 
			{	
			    Cursor c = Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString()); 
			    if (c.getCount()==0)
			    {
			    	ErrorCode="Tidak Ada Data";
			    }
			    else
			    {						   
			      if (c.moveToFirst()) 
			      {
			    	  boolean moreData = true;
			    	  while (moreData) 
			    	  {
			    		  
			    		  sr = new searchresults();
			    		  // _id is read as text and parsed, so a non-numeric value throws here and
			    		  // ends the loop with the rows collected before it.
			    		  sr.setID(Integer.parseInt(c.getString(c.getColumnIndex("_id"))));
				    	  sr.setCode(c.getString(c.getColumnIndex("item_code")));
				    	  sr.setName(c.getString(c.getColumnIndex("item_name")));
				    	  sr.setMetrics(c.getString(c.getColumnIndex("item_metrics")));
				    	  sr.setBrand(c.getString(c.getColumnIndex("item_brand")));
				    	  sr.setQtySmall(c.getDouble(c.getColumnIndex("item_qty_small")));
				    	  sr.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));
				    	  sr.setNilaiBruto(c.getDouble(c.getColumnIndex("nilai_bruto")));					    	  
				    	  sr.setDiscPercent1(c.getDouble(c.getColumnIndex("item_discpercent1")));
				    	  sr.setDiscPercent2(c.getDouble(c.getColumnIndex("item_discpercent2")));
				    	  sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
			           	  results.add(sr);			           	  
			           	// moveToNext returns false after the last row, which ends the loop.
			           	moreData =c.moveToNext();
			    	  }
			        	  
			      }
			    }  
			    c.close();
					    
			} 
			catch (Exception e) 
			{	
				ErrorCode = e.toString();
			}
			
			// The detail table is closed on both the normal path and the exception path, because
			// the close comes after the try block.
			Tinsellorderhistorydetail.close();
			
			return results;
		}  
}
