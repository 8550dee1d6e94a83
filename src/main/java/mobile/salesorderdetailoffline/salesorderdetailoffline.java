/*
 * Shows one locally stored sales order and lets the user change it until it is queued for sending.
 * onCreate reads the order number and user from the intent extras, then reads the header row from
 * tinsellorderhistory straight away on the UI thread. It then starts BackgroundTask, which loads
 * the detail lines from tinsellorderhistorydetail into the list. The shared field varStatus holds
 * the header's status; every button, the list tap handler and the options menu check it, and edits
 * are only allowed while it is "false". Sending asks for confirmation and then runs SendTask.
 * SendTask calls Queue to add a tqueue entry and afterwards marks the header as sent. SendToServer
 * and functioncek post form data to server scripts built from a base link and read back plain-text
 * or JSON replies.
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
import android.widget.AdapterView;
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
import mobile.laporan.laporandailyorder;
import mobile.mainmenu.mainmenu;
import mobile.route.submenuroute;
import mobile.salesorderoffline.salesorderofflineedit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click handlers, the two AsyncTasks and the helper methods all share the fields below, so
 * values set in onCreate (views, varStatus) must be in place before any of them run.
 */
public class salesorderdetailoffline<datePickerListener> extends Activity {

	static final int DATE_DIALOG_ID = 999;
	/**
	 * Both tasks use this one progress dialog: each onPreExecute replaces it and the matching
	 * onPostExecute dismisses it.
	 */
	private ProgressDialog bar;
	private TextView txtusername;
	private TextView txtheadlink, txtdpp, txtppn, 
					 txtDisc3, txtDisc4, txtDisc5, txtgrandtotalbruto, txtgrandtotal, txtCaraBayar, txtnoso;
	private TextView tvDisplayDate, tvSendDate, tvPaymentDue,txtGudang,txtGudangMask, txtCustCode, txtCustName, txtRemark, txtCash, txtSendDate;
	/**
	 * Holds 1 while the drawer is shown and -1 while it is hidden; the toggle flips it by
	 * multiplying by -1.
	 */
	private int varStatusDrawer;
	private Button btnEdit, btnAdd, btnDrawer, buttonSend;
	/**
	 * varStatus is the order's status string. The code reacts to "true", "false", "queue" and
	 * "queuesuccess". ErrorCode holds the last message from a load or check, and BackgroundTask
	 * shows it when the list comes back empty.
	 */
	private String ErrorCode, paramusername, paramname, paramfrommenu, varStatus = "", paramnoso;

	JSONArray jArray;
	LinearLayout LLDrawer;
	/**
	 * Written on the background thread by BackgroundTask.doInBackground and read on the UI thread
	 * in onPostExecute, which always runs after it.
	 */
	ArrayList<searchresults> searchResults;
	private ListView lvfakturdetail;
	/**
	 * Holds the Activity itself so the confirmation AlertDialog gets an Activity context, not the
	 * base context used elsewhere.
	 */
	final Context context = this;
	/**
	 * Base URL prefix that functioncek puts in front of its script name. SendToServer ignores this
	 * field and looks up its own local link through Weblink.
	 */
	String vargloballink="";
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Sets the default locale to "id" before any formatting. The NumberFormat made further down
	  // therefore uses Indonesian separators: 1234567.5 shows as "1.234.567,5".
	  String languageToLoad  = "id";
	  Locale locale = new Locale(languageToLoad); 
	  Locale.setDefault(locale);
	  Configuration config = new Configuration();
	  config.locale = locale;
	  getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
     
	  setContentView(R.layout.salesorderdetailoffline);
	  // The activity needs extras to start; every value read below comes from this bundle.
	  Bundle bundle = getIntent().getExtras();
	  // bundlefrommenu is only checked for null: onBackPressed returns to the route submenu when
	  // it is null and to the daily-order report otherwise.
	  paramfrommenu = bundle.getString("bundlefrommenu");
	  paramusername = bundle.getString("bundleusername");
	  txtusername = (TextView)findViewById(R.id.constusername);
	  txtusername.setText(paramusername);
	  txtusername.setOnClickListener(new TextView.OnClickListener()
	  {
		  public void onClick(View arg0) {
			 
		  }
	   });

	  paramname = bundle.getString("bundlename");
	  TextView txtname = (TextView)findViewById(R.id.txtname);
	  txtname.setText(paramname);
	  paramnoso = bundle.getString("bundlenoso");
	  txtnoso = (TextView)findViewById(R.id.noso);
	  txtnoso.setText(paramnoso);

	  
	  txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
	  // The header link opens the main menu and passes only the user name and display name.
	  txtheadlink.setOnClickListener(new TextView.OnClickListener()
	  {
		  public void onClick(View arg0) {

			    Intent i = new Intent(getBaseContext(),mainmenu.class);
			    Bundle bundle = new Bundle();
			    bundle.putString("bundleusername", paramusername);
			    bundle.putString("bundlename", paramname);
			    i.putExtras(bundle);
			    startActivityForResult(i, 0);		  
		  }
	   });

	  

	  btnEdit = (Button) findViewById(R.id.btnEdit);
	  btnEdit.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {  
		  // Editing the header is only allowed while the order has not been sent (status "false").
		  // The values passed come from the views filled from the database row.
		  if (varStatus.equals("false")){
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
		  // The bruto total goes to the edit screen as it appears in txtgrandtotalbruto. That text
		  // was formatted without grouping and without a fraction, unlike the other totals, which
		  // are locale formatted.
		  bundle.putString("bundlegrandtotal", txtgrandtotalbruto.getText().toString());		  
		  bundle.putString("bundleremark", txtRemark.getText().toString());		  		  		  
		  i.putExtras(bundle);
		  startActivityForResult(i, 0);		
		  }
	  }
	  });

	  btnAdd = (Button) findViewById(R.id.btnAdd);
	  btnAdd.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) { 
		  // Adding a line needs the same unsent status. Only the order number, date and customer
		  // go along, so the new line links to this order.
		  if (varStatus.equals("false")){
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

	  LLDrawer = (LinearLayout)findViewById(R.id.LLDrawer);
	  // The drawer starts out visible, which matches the "^^^" label set just below.
	  varStatusDrawer = 1;

	  btnDrawer = (Button) findViewById(R.id.btnDrawer);
	  btnDrawer.setText("----^^^----");
	  btnDrawer.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {  
		  // Hides the drawer when it is shown (1) and shows it when it is hidden (-1); the arrows
		  // in the label show which way the next tap will go.
		  if (varStatusDrawer == 1){
			  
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
	  
	    buttonSend = (Button)findViewById(R.id.btnSend);			  	  

	  	//Populate Customer Detail from Database
	    NumberFormat nf = NumberFormat.getInstance();	
	    // A pattern with only optional digits gives whole numbers with no grouping, rounded
	    // half-even; 1234567.5 becomes "1234568".
	    DecimalFormat myFormatter = new DecimalFormat("############");
	    tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
		Tinsellorderhistory.open();
		// Header rows for this order number. The loop writes to the same views for each row, so if
		// several rows come back, the last one is what shows.
		Cursor c = Tinsellorderhistory.getDataByNoso(txtnoso.getText().toString());    						  
		 	if ( c.getCount()==0)
			{
				// With no header row, the view fields set inside the loop stay unassigned and
				// varStatus stays "", which opens no action.
				ErrorCode="Tidak Ada Data";
			}
			else
			{	
				if (c.moveToFirst()) {
					do {
						// The status read here decides, below, which actions are open.
						varStatus = c.getString(c.getColumnIndex("status"));							    											
				    	txtCustCode = (TextView) findViewById(R.id.lblCustCode);
				    	txtCustCode.setText(c.getString(c.getColumnIndex("cust_code")));
				    	tvDisplayDate = (TextView) findViewById(R.id.lblDate);
				    	tvDisplayDate.setText(c.getString(c.getColumnIndex("so_date")));
				    	bundle.getString("bundlecustname");
				    	txtCustName = (TextView) findViewById(R.id.lblCustName);
				    	txtCustName.setText(c.getString(c.getColumnIndex("cust_name")));
				    	bundle.getString("bundleremark");
				    	txtRemark = (TextView) findViewById(R.id.lblRemark);
				    	txtRemark.setText(c.getString(c.getColumnIndex("remark")));
						
				    	txtgrandtotal = (TextView) findViewById(R.id.txtgrandtotal);
				    	// Net, DPP, PPN and the three discount amounts use the locale
				    	// NumberFormat, so they show grouping separators; only the bruto total
				    	// uses the plain formatter.
				    	txtgrandtotal.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalnett"))));								    	

				    	txtgrandtotalbruto = (TextView) findViewById(R.id.txtgrandtotalbruto);
				    	txtgrandtotalbruto.setText(myFormatter.format(c.getDouble(c.getColumnIndex("grand_total"))));								    	

				    	txtdpp = (TextView) findViewById(R.id.txtdpp);
				    	txtdpp.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totaldpp"))));								    	
				    	txtppn = (TextView) findViewById(R.id.txtppn);
				    	txtppn.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalppn"))));								    	

			    		txtDisc3 = (TextView) findViewById(R.id.txtDisc3);
			    		txtDisc3.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc3"))));								    	

						txtDisc4 = (TextView) findViewById(R.id.txtDisc4);
						txtDisc4.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc4"))));								    	

						txtDisc5 = (TextView) findViewById(R.id.txtDisc5);
						txtDisc5.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc5"))));								    	

			    		txtCaraBayar = (TextView) findViewById(R.id.lblCaraBayar);
			    		txtCaraBayar.setText(c.getString(c.getColumnIndex("cara_bayar")));								    	
			    		
				    } while(c.moveToNext());
				}						
			}
			
			c.close();
			Tinsellorderhistory.close();							

		 	//Enable buttons according to the order status
			if (varStatus.equals("true")){
					buttonSend.setEnabled(false);	  		  
					btnAdd.setEnabled(false);	
					btnEdit.setEnabled(false);	    		
			}
			else if (varStatus.equals("false")){
					buttonSend.setEnabled(true);			 	  
					btnAdd.setEnabled(true);	
					btnEdit.setEnabled(true);	    		
			}	
			else if (varStatus.equals("queue")){
				buttonSend.setEnabled(false);			 	  
				btnAdd.setEnabled(false);	
				btnEdit.setEnabled(false);	    		
		}	

	      		  buttonSend.setOnClickListener(new View.OnClickListener() {
	        	  @Override
	        	  public void onClick(View v) {   		  
	        	   		  // Before confirming, the order must have at least one detail line.
	        	   		  // Otherwise a toast asks the user to add items first and nothing is
	        	   		  // sent.
	        	   		  tinsellorderhistorydetail Tinsellorderhistorydetail= new tinsellorderhistorydetail(getBaseContext());
	        	      		Tinsellorderhistorydetail.open();
	        	      		Cursor c = Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());    						  
	        	      		if ( c.getCount()==0)
	        	   			{
	        	      			Toast.makeText(getApplication(), "Silahkan tambahkan orderan barang terlebih dahulu!", Toast.LENGTH_SHORT).show();								    															                      		
	        	   			}
	        	      		else
	        	      		{	
	        	   		  			  
	        	   		  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
	        	   			                context);
	        	   		 
	        	   			// set title
	        	   			alertDialogBuilder.setTitle("Yakin akan mengirim data?");
	        	   		 
	        	   			// set dialog message
	        	   			alertDialogBuilder
	        	   				.setMessage("Tekan Ya untuk mengirim!")
	        	   				.setCancelable(false)
	        	   				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
	        	   					public void onClick(DialogInterface dialog,int id) {
	        	   					// The buttons are disabled before the task starts, so a second
	        	   					// tap cannot queue the order twice while SendTask runs.
	        	   					// SendTask.onPostExecute turns them back on only if queuing
	        	   					// fails.
	        	   					buttonSend.setEnabled(false);
	        	   					btnAdd.setEnabled(false);	    		  
	        	   					btnEdit.setEnabled(false);	
	        	   		        
	        	   					//new Task for Send to Local Database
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
		 
	        // The list view must be found before BackgroundTask starts, because its onPostExecute
	        // sets the adapter on this field.
	        lvfakturdetail = (ListView) findViewById(R.id.lvsalesorderdetail);
	        
			//new Task for Get Table
			new BackgroundTask().execute("Main");	
			
		  	lvfakturdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
	        		// Tapping a line opens the line editor only while the order is unsent. The
	        		// header context and every field of the tapped searchresults go along,
	        		// including its row id, so the editor can find the stored line.
	        		if (varStatus.equals("false")){
	        			Object o = lvfakturdetail.getItemAtPosition(position);
	        			searchresults fullObject = (searchresults)o;
					    Intent i = new Intent(getBaseContext(), salesorderdetailofflineedit.class);
		        		  Bundle bundle = new Bundle();
						  bundle.putString("bundleusername", txtusername.getText().toString());
						  bundle.putString("bundlename", paramname);
						  bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());	  
						  bundle.putString("bundlenoso", txtnoso.getText().toString());
						  bundle.putString("bundlecustname", txtCustName.getText().toString());
						  bundle.putString("bundlecustcode", txtCustCode.getText().toString());
	
			        	  bundle.putString("bundleitemcode",fullObject.getCode().toString());		        	  
			        	  bundle.putString("bundleitemname",fullObject.getName().toString());
			        	  bundle.putString("bundleitembrand",fullObject.getBrand().toString());
			        	  bundle.putString("bundleitemmetrics",fullObject.getMetrics().toString());
			        	  bundle.putString("bundleitemsellprice",fullObject.getSellPrice());
			        	  bundle.putString("bundleitemdiscpercent1",fullObject.getDiscPercent1().toString());
			        	  bundle.putString("bundleitemdiscpercent2",fullObject.getDiscPercent2().toString());			        	  
			        	  bundle.putString("bundleitemqtysmall",fullObject.getQtySmall().toString());
			        	  bundle.putString("bundlegeneralqty", fullObject.getGeneralQty().toString());		        	  
			        	  bundle.putString("bundleitemid", fullObject.getID().toString());	        	 
					      i.putExtras(bundle);
					      startActivityForResult(i, 0);								
	        		}		        		
	        		else
	        		{						    	
        				// Once the status is anything other than "false", a tap only shows the
        				// "already sent" toast.
        				Toast.makeText(getBaseContext(), "Data Sudah Dikirim, Tidak Bisa Diedit Lagi!",Toast.LENGTH_LONG).show();							
	        		}
				  }
				});
	    
	}
	
	
	//Put the sales order into the send queue
	//------------------------------------------------------------------
	public String Queue(String noso,String type,Integer prioritas)
	{									
		// ---get a tqueue instance---
		String result = "";
		// Queue adds the order to tqueue only if it has no entry yet, then stamps the header's SO
		// send date with the current local time. It runs on SendTask's background thread. On
		// success it sets both varStatus and the return value to "queuesuccess"; any exception
		// sets both to "false". When an entry already exists, the order is queued all the same,
		// so both are "queuesuccess" too.
		tqueue Tqueue = new tqueue(getBaseContext());
		Tqueue.open();
		Cursor c = Tqueue.getData(noso);
	
	
			if ( c.getCount()==0)
			{
				// The insert comes first, so if it throws, the send date is not stamped and the
				// cursor and tqueue are still closed in the catch.
				try {	
					Tqueue.insert(noso,type,prioritas);	
					
					// The pattern has a 24-hour clock and no time zone, so the stored text is in
					// the device's default zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");			      
				    String currentDateandTime = sdf.format(new Date());
				    
					tinsellorderhistory tsh = new tinsellorderhistory(getBaseContext());
					tsh.open();
					tsh.updateSoSendDate(noso, currentDateandTime);
					tsh.close();																
					c.close();
					Tqueue.close();				
			    	// varStatus is set here, not returned to the task, because
			    	// SendTask.doInBackground ignores the return value and onPostExecute checks
			    	// this field.
			    	varStatus = "queuesuccess";
			    	result="queuesuccess";
				}
				catch(Exception e)
				{						
					c.close();
					Tqueue.close();	
			    	varStatus = "false";
			    	result="false";
				}
			}
			else
			{
				// The order is already queued, so nothing is written; the cursor and tqueue still
				// have to be closed on this path.
				c.close();
				Tqueue.close();				
				varStatus = "queuesuccess";
				result="queuesuccess";
			}				

						  
		return(result);		
	}
	//------------------------------------------------------------------
	

	
	//Sales Order - Send To Server
	//----------------------------
	public String SendToServer(String noso)
	{
		   // SendToServer builds one form post from the header row and all detail rows and sends
		   // it to the base link plus "sendtoserver.php". It returns "true" only when the trimmed
		   // reply is exactly "sukses"; an "error" reply, any other reply, or an exception all
		   // give "false".
		   Weblink Link = new Weblink();
		   GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		   String vargloballink = Link.getLink(appState);
		   
		   ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();		  		  
		   //Populate so
			tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(this);
			Tinsellorderhistory.open();
			// The header is read here with getData, while onCreate used getDataByNoso; both take
			// the order number from txtnoso.
			Cursor c = Tinsellorderhistory.getData(txtnoso.getText().toString());    						  
		 	if ( c.getCount()==0)
			{
				ErrorCode="Tidak Ada Data";
			}
			else
			{	
				if (c.moveToFirst()) {
					do {	
						// Each header column goes out under its own key, some renamed: history_no
						// as "noso", so_date as "tanggal", save_date as "tanggalsave" and term as
						// "lamapembayaran". The location and cell columns (latitude, longitude,
						// mcc, mnc, cid, lac) are sent as stored.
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
						postParameters.add(new BasicNameValuePair("mcc",c.getString(c.getColumnIndex("mcc"))));
						postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
						postParameters.add(new BasicNameValuePair("cid",c.getString(c.getColumnIndex("cid"))));
						postParameters.add(new BasicNameValuePair("lac",c.getString(c.getColumnIndex("lac"))));
						
						// "status" is always sent as an empty string.
						postParameters.add(new BasicNameValuePair("status", ""));
						
				    } while(c.moveToNext());
				}						
			}
		
			c.close();
			Tinsellorderhistory.close();		
			
			
		   //Populate so Detail
			tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(this);
			Tinsellorderhistorydetail.open();
			c = Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());    						  
		 	if (c.getCount()==0)
			{
				ErrorCode="Tidak Ada Data";
			}
			else
			{	
				Integer i=0;
				// Sends the line count, then each line's fields under keys ending in its 0-based
				// index. With two lines the post has varcountitem "2" and keys item_code0,
				// item_code1 and so on, which the receiving script can loop over.
				postParameters.add(new BasicNameValuePair("varcountitem", String.valueOf(c.getCount())));
				if (c.moveToFirst()) {
					do {	  
						postParameters.add(new BasicNameValuePair("item_code"+i,  c.getString(c.getColumnIndex("item_code"))));
						postParameters.add(new BasicNameValuePair("item_brand"+i, c.getString(c.getColumnIndex("item_brand"))));	
						postParameters.add(new BasicNameValuePair("item_qty"+i, c.getString(c.getColumnIndex("item_qty"))));	
						// The sell price is read as a double and turned back into text, so a
						// stored 15000 goes out as "15000.0". The other item fields are sent as
						// their raw column strings.
						postParameters.add(new BasicNameValuePair("item_sellprice"+i, String.valueOf(c.getDouble(c.getColumnIndex("item_sellprice")))));	
						postParameters.add(new BasicNameValuePair("item_discpercent1"+i, c.getString(c.getColumnIndex("item_discpercent1"))));	
						postParameters.add(new BasicNameValuePair("item_discpercent2"+i, c.getString(c.getColumnIndex("item_discpercent2"))));	
						i=i+1;								
				    } while(c.moveToNext());
				}									
			}			
			
			c.close();
			Tinsellorderhistorydetail.close();						
			
			String sendmethod ="";
			String s = "false";
			
			//try webservice connection
			try	{
				sendmethod="sendtoserver.php";
			    // The whole reply is turned into a string and trimmed before it is compared, so
			    // trailing whitespace or newlines from the script do not stop a "sukses" match.
			    String res = CustomHTTPClient.executeHttpPost(vargloballink + sendmethod, postParameters).toString();
			    res = res.trim();
			    if (res.equals("error"))
			    {
			    	s="false";
			    }
			    else if (res.equals("sukses"))
			    {
			    	s="true";
			    }	
			    else
			    {
			    	s="false";
			    }
			}
			catch(Exception e)
			{
				s="false";		
			}		
	
		return(s);
	}
	//-------------------------------------------


		//Check History Number			
		public String functioncek(String history_no)
		{
			 // functioncek posts the order number to "historynocheck.php" and returns the outcome
			 // through ErrorCode, which it also leaves in the shared field. "tidakadadata" and
			 // "error" replies come back as they are; any reply that parses as a JSON array, even
			 // an empty one, gives "true". A reply that is not an array gives the reply text, and
			 // a connection or other failure gives the exception text.
			 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				
			 try {    		 										
				    postParameters.add(new BasicNameValuePair("noso", history_no));					
					String sendmethod="historynocheck.php";
					String res = CustomHTTPClient.executeHttpPost(vargloballink + sendmethod, postParameters).toString();
					res= res.trim();
					StringBuilder properString = new StringBuilder("");
					char[] utf8 = res.toCharArray();
					// Only characters below 0xFDE8 are kept, so the text compared and parsed below
					// has every character at or above that value removed.
					for (int i = 0; i < utf8.length; i++) {
					    if (utf8[i] < 0xFDE8) {
					        properString.append(utf8[i]);
					    }
					}
					res=properString.toString();						

					if (res.equals("tidakadadata"))
					{
						ErrorCode="tidakadadata";
					}	
					else if (res.equals("error"))
					{
						ErrorCode="error";
					}		
					else 
					{
		 				try{
		 					
		 				    jArray = new JSONArray(res);
		 				    for (int i = 0; i < jArray.length(); i++) {
		 				        JSONObject json_data = jArray.getJSONObject(i);
		 	    				// Each element's history_no is written into ErrorCode, but the
		 	    				// line after the loop replaces it, so only whether the array
		 	    				// parsed matters.
		 	    				ErrorCode = json_data.getString("history_no");
		 				    } 		 				    
	 				    ErrorCode="true";

		 				} catch (JSONException e1) {
		 					//res a JSONObject. Handle this error.
		 					ErrorCode=res;
		 				}
		 				catch (ParseException e2) {
		 					//res an HTML response. Handle this error.
		 					ErrorCode=e2.toString();
		 				}					
					}			  
			 	}
				catch(Exception e)
				{
					ErrorCode=e.toString();
				}			

			return(ErrorCode);
		}
		
		//menu ADD
		   @Override
		   public boolean onCreateOptionsMenu(Menu menu) {
			   // The add menu is inflated only when the order is unsent. It depends on varStatus,
			   // which onCreate sets before the menu is first built.
			   if (varStatus.equals("false")){
				   MenuInflater inflater = new MenuInflater(this);
					inflater.inflate(R.menu.menu_add, menu);
			   }
			   return super.onCreateOptionsMenu(menu);
		   }

		   @Override
		   public boolean onOptionsItemSelected(MenuItem item) {  
		       // The selected item is matched by its text against "Add", so renaming that menu
		       // title changes whether this branch runs. The branch opens the line-add screen with
		       // the same extras as btnAdd. Every other item returns false.
		       if(item.toString().equals("Add")){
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
		    	    return true;
		       }
			return false;
		   }	    

		   //Load order detail rows from the local database
			private ArrayList<searchresults> GetSearchResults(){
				// Runs on BackgroundTask's background thread and builds one searchresults per
				// detail line of this order, in cursor order. With no lines it returns an empty
				// list and sets ErrorCode to the "no data" message. If a row fails, for example an
				// _id that does not parse as an integer, ErrorCode gets the exception text and the
				// lines read so far are still returned.
				ArrayList<searchresults> results = new ArrayList<searchresults>();
				
				searchresults sr = new searchresults();

				//simpan sesuai table		
			    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			    postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));
			    				
				tinsellorderhistorydetail Tinsellorderhistorydetail= new tinsellorderhistorydetail(this);
				Tinsellorderhistorydetail.open();
				try	{		
								Cursor c = Tinsellorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());    						  
								 	if ( c.getCount()==0)
									{
										ErrorCode="Tidak Ada Data";
									}
									else
									{	
										if (c.moveToFirst()) {
										    do {	
										    	//add items to arraylist
										    	sr = new searchresults();
										    	// The row id is read as text and parsed to an int,
										    	// and the line editor later receives it as
										    	// "bundleitemid".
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
		
										    } while (c.moveToNext());
										}
									}
				}
				catch(Exception e)
				{						
					ErrorCode=e.toString();
				}			

				// The helper is closed whether or not reading threw, because the try/catch above
				// handles every exception.
				Tinsellorderhistorydetail.close();						
							
				return results;
			}
					
		@Override
	    public void onBackPressed() {
			// Back never calls the superclass, so the default finish does not run. A new screen is
			// started instead: the route submenu with the customer when bundlefrommenu was absent,
			// otherwise the daily-order report.
			if (paramfrommenu == null){
				Intent i = new Intent(getBaseContext(), submenuroute.class);
				  Bundle bundle = new Bundle();
				  bundle.putString("bundleusername", paramusername);
				  bundle.putString("bundlename", paramname);
				  bundle.putString("bundlecustname", txtCustName.getText().toString());
				  bundle.putString("bundlecustcode", txtCustCode.getText().toString());
				  i.putExtras(bundle);
				  startActivityForResult(i, 0);	
			}
			else
			{
				Intent i = new Intent(getBaseContext(), laporandailyorder.class);
				  Bundle bundle = new Bundle();
				  bundle.putString("bundleusername", paramusername);
				  bundle.putString("bundlename", paramname);
				  i.putExtras(bundle);
				  startActivityForResult(i, 0);	
			}
	    }	
	    /**
	     * BackgroundTask shows the progress dialog, loads the detail lines off the UI thread and
	     * then binds them to the list. It is started once from onCreate.
	     */
	    class BackgroundTask extends AsyncTask<String, Integer, Void> {
	    // Runs on the UI thread before doInBackground
	    // Good for toggling visibility of a progress indicator
	    	@Override
	    	protected void onPreExecute() {
	    		bar = new ProgressDialog(salesorderdetailoffline.this);
	    		bar.setMessage("Processing..");
	    		bar.setIndeterminate(true);
	    		bar.show();
	    	}

	    // Called once onPreExecute is complete
	    // Runs on a background thread
	    // Should not interact with the UI
	    // Return data that you wish to pass to onPostExecute
	    	@Override
	    	protected Void doInBackground(String... params) {
	   	
	    		// Only database reads happen here; all view changes wait for onPostExecute on the
	    		// UI thread.
	    		searchResults = GetSearchResults();
	    		return null;
	    	}

	    // Called once doInBackground is complete
	    // Runs on the UI thread
	    // Good for removing progress indicators and updating the UI with results
	    	@Override
	    	protected void onPostExecute(Void result) {
	    		bar.dismiss();
	    	    
	    	    try	{   	    	
	    	    	// customlistfakturdetail gets the list filled in doInBackground. An exception
	    	    	// from the adapter or the count is shown as a toast and the screen stays open.
	    	    	lvfakturdetail.setAdapter(new customlistfakturdetail(getBaseContext(), searchResults));		    	
			    	
			    	if (lvfakturdetail.getCount()==0)
			    	{
	    				// An empty list shows whatever ErrorCode holds, usually the "no data"
	    				// message from GetSearchResults; it may also be text left by an earlier
	    				// step.
	    				Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();		    				
			    	}
	    	    }		    	
	    	    catch(Exception e)
				{		    		
					Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
				}
	    	}
	    }

	    /**
	     * SendTask queues the current order off the UI thread and then, on the UI thread, applies
	     * the result that Queue left in varStatus.
	     */
	    class SendTask extends AsyncTask<String, Integer, Void> {
	    	// Runs on the UI thread before doInBackground	    	
	    	@Override
	    	protected void onPreExecute() {
	    		bar = new ProgressDialog(salesorderdetailoffline.this);
	    		bar.setMessage("Processing..");
	    		bar.setIndeterminate(true);
	    		bar.show();
	    	}

	    // Called once onPreExecute is complete
	    // Runs on a background thread
	    // Should not interact with the UI
	    // Return data that you wish to pass to onPostExecute
	    	@Override
	    	protected Void doInBackground(String... params) {
	   	
	    		// The type "Sales Order" and priority 100 are stored with the queue entry; the
	    		// return value is dropped because onPostExecute checks varStatus instead.
	    		Queue(txtnoso.getText().toString(),"Sales Order", 100);
	    		return null;
	    	}

	    // Called once doInBackground is complete
	    // Runs on the UI thread
	    // Good for removing progress indicators and updating the UI with results
	    	@Override
	    	protected void onPostExecute(Void result) {
	    		// The progress dialog is dismissed before the status branches, so it also closes
	    		// when neither branch matches.
	    		bar.dismiss();

			    	// On "queuesuccess" the actions stay locked, updateStatus is called on the
			    	// header and a success toast is shown.
			    	if (varStatus.equals("queuesuccess"))
			    	{						    		
			    		buttonSend.setEnabled(false);			 	  
					    btnAdd.setEnabled(false);	
					    btnEdit.setEnabled(false);	
			    		
			    		//Change Status queue to server
				        tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
					    Tinsellorderhistory.open();
					    Tinsellorderhistory.updateStatus(txtnoso.getText().toString());
					    Tinsellorderhistory.close();
					    
						Toast.makeText(getBaseContext(), "Data Berhasil Dikirim!",Toast.LENGTH_LONG).show();

			    	}
			    	else if (varStatus.equals("false"))
			    	{
	    				buttonSend.setEnabled(true);			 	  
					    btnAdd.setEnabled(true);	
					    btnEdit.setEnabled(true);	
			    		
			    		Toast.makeText(getBaseContext(), "Error Saat Menyimpan Data!",Toast.LENGTH_LONG).show();	

			    	}

	    	}
	    }	    

}
