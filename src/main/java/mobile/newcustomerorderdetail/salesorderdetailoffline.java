/*
 * Shows one offline sales order for a new customer and sends it to the server. onCreate reads the
 * order header from the local order-history table, fills the screen and sets up the buttons. It
 * then starts BackgroundTask, which loads the item lines from the detail table through
 * GetSearchResults and binds them to the list view. Sending starts after a confirmation dialog:
 * SendTask posts the header and lines through SendToServer, then asks the server through
 * functioncek whether the order number is known, and calls updateStatus on the local header row
 * when it is. The shared field varStatus holds the order's status string and decides whether
 * editing, adding, the options menu and sending are allowed.
 */
package mobile.newcustomerorderdetail;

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
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.database.tqueue;
import mobile.mainmenu.mainmenu;
import mobile.newcustomer.submenunewcustomer;
import mobile.newcustomerorder.salesorderofflineedit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity whose fields are shared by onCreate, the click listeners, the menu handlers and the two
 * AsyncTasks. Most header text views are assigned only inside the header cursor loop, so every
 * handler that reads them relies on a header row having been found for the order number.
 */
public class salesorderdetailoffline<datePickerListener> extends Activity{
	static final int DATE_DIALOG_ID = 999;
	private Button buttonSend,btnEdit,btnAdd,btnDrawer;
	private TextView tvDisplayDate,tvSendDate,tvPaymentDue,txtusername,txtnoso,txtheadlink,txtGudang,txtGudangMask;
	private TextView txtgrandtotal,txtgrandtotalbruto,txtdpp,txtppn,txtRemark,txtCustCode,txtCustName,txtCaraBayar,txtCash,txtSendDate,txtDisc3,txtDisc4,txtDisc5;
	/**
	 * Drawer flag that flips between 1 and -1 on each tap; 1 means the drawer is currently shown.
	 */
	private int varStatusDrawer;
	private ListView lvfakturdetail;
	/**
	 * Filled on the background thread by BackgroundTask and read by its onPostExecute on the UI
	 * thread.
	 */
	ArrayList<searchresults> searchResults;
	/**
	 * Holds the last JSON array parsed from the server's order-number check in functioncek.
	 */
	JSONArray jArray;
	/**
	 * varStatus starts as the header row's status column and is overwritten after a send by
	 * functioncek's result. ErrorCode is a shared message slot: "Tidak Ada Data" for empty
	 * queries, exception text from GetSearchResults, or "true"/"false" from functioncek.
	 */
	private String paramusername,paramname,paramnoso,paramfrommenu,varStatus = "",ErrorCode;
	String vargloballink="";
	private final DecimalFormat amount = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
	/**
	 * One progress dialog shared by both tasks: each onPreExecute assigns a new dialog here, and
	 * each onPostExecute dismisses whatever this field holds at that moment.
	 */
	private ProgressDialog bar;
	LinearLayout LLDrawer;
	/**
	 * Kept so that dialog builders inside anonymous listeners get the activity, since "this" there
	 * is the listener.
	 */
	final Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Untuk mengatur Bahasa Inggris -> Indonesia
		String languageToLoad = "id"; // your language
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		//Akhir dari Bahasa Inggris -> Indonesia
		
		this.setContentView(R.layout.salesorderdetailoffline);
		//Mendapatkan Bundle
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras; bundlenoso decides which order the whole screen
		// loads.
		paramusername=bundle.getString("bundleusername");
		txtusername=(TextView) this.findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		// Click listener with an empty body, so tapping the user name does nothing.
		txtusername.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
            }
		});
		
		paramname=bundle.getString("bundlename");
		final TextView txtname=(TextView) this.findViewById(R.id.txtname);
		txtname.setText(paramname);

		paramnoso=bundle.getString("bundlenoso");
		txtnoso=(TextView) this.findViewById(R.id.noso);
		txtnoso.setText(paramnoso);

		txtheadlink=(TextView) this.findViewById(R.id.txtmainmenu);
		// Opens the main menu and passes along only the user name and display name.
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
	    		Bundle bundle = new Bundle();
	            bundle.putString("bundleusername", paramusername);
	            bundle.putString("bundlename", paramname);
	            i.putExtras(bundle);
	            startActivityForResult(i, 0);
			}
		});

		btnEdit=(Button) findViewById(R.id.btnEdit);
		// Copies the header as currently shown into the header editor. The grand total sent is the
		// bruto text, which is formatted without grouping or decimals so that it stays a plain
		// number string.
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), salesorderofflineedit.class);

				// Passing Value
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", txtusername.getText().toString());
				bundle.putString("bundlename", txtname.getText().toString());
				bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
				bundle.putString("bundlenoso", txtnoso.getText().toString());
				bundle.putString("bundlecustname", txtCustName.getText().toString());
				bundle.putString("bundleremark", txtRemark.getText().toString());
				bundle.putString("bundlecustcode", txtCustCode.getText().toString());
				bundle.putString("bundlecarabayar", txtCaraBayar.getText().toString());
				bundle.putString("bundledisc3", txtDisc3.getText().toString());
				bundle.putString("bundledisc4", txtDisc4.getText().toString());
				bundle.putString("bundledisc5", txtDisc5.getText().toString());
				bundle.putString("bundlegrandtotal", txtgrandtotalbruto.getText().toString());
				i.putExtras(bundle);
				startActivityForResult(i, 0);
				
			}
		});

		buttonSend=(Button) findViewById(R.id.btnSend);	
		btnAdd=(Button)findViewById(R.id.btnAdd);
		// Opens the item-add screen for this order, carrying the order number, date and customer
		// so that the new line is attached to the same order.
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), salesorderdetailofflineadd.class);

				// Passing Value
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
		});
		
		LLDrawer=(LinearLayout) findViewById(R.id.LLDrawer);
		varStatusDrawer=1;
		btnDrawer=(Button) findViewById(R.id.btnDrawer);
		btnDrawer.setText("----^^^----");
		// With the flag at 1 the drawer is hidden and the label turns to the down arrows;
		// otherwise it is shown again. Multiplying by -1 afterwards keeps the flag alternating.
		btnDrawer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					if (varStatusDrawer==1) {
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


		// Uses the default locale, which was just set to "id", so grouping uses dots and decimals
		// use a comma: 1234567.5 is shown as "1.234.567,5".
		NumberFormat nf = NumberFormat.getInstance();
		// The all-'#' pattern prints no grouping and no fraction digits, rounding half-even:
		// 1234567.6 becomes "1234568".
		DecimalFormat myFormatter = new DecimalFormat("############");
        tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
        Tinnewcustomerorderhistory.open();
        // Each header row found overwrites every field, so if several rows match the order number,
        // the last row's values are the ones shown.
        Cursor c = Tinnewcustomerorderhistory.getDataByNoso(txtnoso.getText().toString());
        if (c.getCount() == 0) {ErrorCode = "Tidak Ada Data";}
        else 
        {       	             
              if (c.moveToFirst()) {
                  do{
                  	varStatus=c.getString(c.getColumnIndex("status"));

			txtCustCode=(TextView) findViewById(R.id.lblCustCode);
			txtCustCode.setText(c.getString(c.getColumnIndex("cust_code")));

			tvDisplayDate=(TextView) findViewById(R.id.lblDate);
			tvDisplayDate.setText(c.getString(c.getColumnIndex("so_date")));

			bundle.getString("bundlecustname");
			txtCustName = (TextView) findViewById(R.id.lblCustName);
			txtCustName.setText(c.getString(c.getColumnIndex("cust_name")));

			bundle.getString("bundleremark");
			txtRemark=(TextView) findViewById(R.id.lblRemark);
			txtRemark.setText(c.getString(c.getColumnIndex("remark")));

			txtgrandtotal=(TextView) findViewById(R.id.txtgrandtotal);
			txtgrandtotal.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalnett"))));

			txtgrandtotalbruto=(TextView)findViewById(R.id.txtgrandtotalbruto);
			txtgrandtotalbruto.setText(myFormatter.format(c.getDouble(c.getColumnIndex("grand_total"))));

			txtdpp=(TextView) findViewById(R.id.txtdpp);
			txtdpp.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totaldpp"))));
			txtppn=(TextView) findViewById(R.id.txtppn);
			txtppn.setText(nf.format(c.getDouble(c.getColumnIndex("grand_totalppn"))));
			txtDisc3=(TextView) findViewById(R.id.txtDisc3);
			txtDisc3.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc3"))));
			txtDisc4=(TextView)findViewById(R.id.txtDisc4);
			txtDisc4.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc4"))));
			txtDisc5=(TextView)findViewById(R.id.txtDisc5);
			txtDisc5.setText(nf.format(c.getDouble(c.getColumnIndex("ndisc5"))));
			txtCaraBayar=(TextView)findViewById(R.id.lblCaraBayar);
			txtCaraBayar.setText(c.getString(c.getColumnIndex("cara_bayar")));

	                  } while (c.moveToNext());
	              }
            }
            // The cursor and the database are closed before the status check, which reads only the
            // copied varStatus string.
            c.close();
            Tinnewcustomerorderhistory.close();
			// "true" and "queue" both lock the send, add and edit buttons. Any other status leaves
			// them in the state the layout inflated them with.
			String buttonStatus=varStatus;
			if(buttonStatus.equals("true"))
			{
			    	//disabled controller
			    	buttonSend.setEnabled(false);
			    	btnAdd.setEnabled(false);
			    	btnEdit.setEnabled(false);
			}
			else if(buttonStatus.equals("true"))
			{
			    	//enabled controller
			    	buttonSend.setEnabled(true);
			    	btnAdd.setEnabled(true);
			    	btnEdit.setEnabled(true);
			}
			else if(buttonStatus.equals("queue"))
			{
					buttonSend.setEnabled(false);
				  	btnAdd.setEnabled(false);
				  	btnEdit.setEnabled(false);
			}


			// Sending always asks for confirmation first. "Ya" disables all three buttons before
			// starting SendTask, so the order cannot be sent twice while the task runs; only a
			// "false" result re-enables them.
			buttonSend.setOnClickListener(new View.OnClickListener() {
		   	      public void onClick(View view) { 

		   	    			//konfirmasi sebelum mengirim
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			        alertDialogBuilder.setTitle("Yakin akan mengirim data?");
			        alertDialogBuilder
			            	.setMessage("Tekan Ya untuk mengirim!")
			            	.setCancelable(false)
			            	.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
			            		public void onClick(DialogInterface dialog,int id) { 
						    						                
			            			buttonSend.setEnabled(false);
					  				btnAdd.setEnabled(false);
					  				btnEdit.setEnabled(false);

					  				//panggil fungsi kirim data ke server
					  				new SendTask().execute("Main");
		   	      					}
			            		})
			            	.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
			            		public void onClick(DialogInterface dialog,int id) {
									// "Tidak" only closes the dialog; nothing is sent and the
									// buttons are left untouched.
									dialog.cancel();
			            			}
			            		});

			            	AlertDialog alertDialog = alertDialogBuilder.create();

			            	alertDialog.show();

		   	      }
		   	    });

        lvfakturdetail = (ListView) this.findViewById(R.id.lvsalesorderdetail);
        // Started only after the list view reference is set, because the task's onPostExecute
        // binds the adapter to lvfakturdetail.
        new BackgroundTask().execute("Main");

        lvfakturdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
				// Line editing is allowed only while varStatus is exactly "false". Any other
				// value, including a status set after a send, shows the "already sent" toast
				// instead.
				if (varStatus.equals("false"))
				{
					//get listview ke-i
					Object o = lvfakturdetail.getItemAtPosition(position);
					// The cast holds because the adapter is built from the searchresults list
					// produced by GetSearchResults.
					searchresults fullObject = (searchresults)o;

					//kirim ke salesorderdetailofflineedit
					Intent i = new Intent(getBaseContext(), salesorderdetailofflineedit.class);

				    // Passing Value
				    Bundle bundle = new Bundle();
				    bundle.putString("bundleusername", txtusername.getText().toString());
				    bundle.putString("bundlename", paramname);
				    bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
				    bundle.putString("bundlenoso", txtnoso.getText().toString());
				    bundle.putString("bundlecustname", txtCustName.getText().toString());
				         
				    bundle.putString("bundlecustcode", txtCustCode.getText().toString());

				    bundle.putString("bundleitembrand", fullObject.getBrand().toString());
				    bundle.putString("bundleitemcode", fullObject.getCode().toString());
				    bundle.putString("bundleitemname", fullObject.getName().toString());
				    bundle.putString("bundleitemmetrics", fullObject.getMetrics().toString());
				    bundle.putString("bundleitemsellprice", String.valueOf(fullObject.getSellPrice()));
				    bundle.putString("bundleitemdiscpercent1", fullObject.getDiscPercent1().toString());
				    bundle.putString("bundleitemdiscpercent2", fullObject.getDiscPercent2().toString());
				    bundle.putString("bundleitemqtysmall", fullObject.getQtySmall().toString());
				    bundle.putString("bundlegeneralqty", fullObject.getGeneralQty().toString());
					// The detail row's _id is passed along so that the line editor can address
					// this exact row.
					bundle.putString("bundleitemid",fullObject.getID().toString());
					     
				    i.putExtras(bundle);
				    startActivityForResult(i, 0);
				}
				else
				{
					Toast.makeText(getBaseContext(), "Data Sudah Dikirim, Tidak Bisa Diedit Lagi!", Toast.LENGTH_LONG).show();
				}
				}
			});
	}
	
	/**
	 * Looks up the order number in the queue table. If it is absent, it inserts the order with the
	 * given name and priority and returns "queuesuccess"; if present, it returns "queue" and
	 * inserts nothing.
	 */
	public String Queue(String noso,String name,Integer prioritas)
	{
		String varQueue="false";
		tqueue Tqueue = new tqueue(getBaseContext());
        Tqueue.open();
        Cursor c = Tqueue.getData(noso);
        if (c.getCount() == 0) { Tqueue.insert(noso,name,prioritas);varQueue="queuesuccess";}else{varQueue="queue";}
	    c.close();
	    Tqueue.close();  
	    return varQueue;    
	}        
	   
	/**
	 * Builds one form post from the local header row and its detail rows, keyed by the order
	 * number shown in txtnoso. It returns "true" only when the server's trimmed reply is exactly
	 * "sukses".
	 */
	public String SendToServer(String noso)
	{
			String varSendToServer="false";
			Weblink Link = new Weblink();
			GlobalVariable appState = (GlobalVariable) getApplicationContext();
			// This local variable shadows the field of the same name; the base URL comes from
			// Weblink using the application-wide GlobalVariable.
			String vargloballink=Link.getLink(appState);
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
	        Tinnewcustomerorderhistory.open();
	        // Every matching header row appends the full set of header fields, so duplicate rows
	        // would repeat each parameter name in the post.
	        Cursor c = Tinnewcustomerorderhistory.getData(txtnoso.getText().toString());
	        if (c.getCount() == 0) {ErrorCode = "Tidak Ada Data";}
	        else 
	        {       	             
	              if (c.moveToFirst()) {
	                  do{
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
							// amount gives at most two fraction digits, no grouping and a dot,
							// whatever the default locale, so 12.75 stays "12.75" and 10.0 is "10".
							postParameters.add(new BasicNameValuePair("ndisc3", amount.format(c.getDouble(c.getColumnIndex("ndisc3")))));
							postParameters.add(new BasicNameValuePair("disc4", c.getString(c.getColumnIndex("disc4"))));
							postParameters.add(new BasicNameValuePair("ndisc4", amount.format(c.getDouble(c.getColumnIndex("ndisc4")))));
							postParameters.add(new BasicNameValuePair("disc5", c.getString(c.getColumnIndex("disc5"))));
							postParameters.add(new BasicNameValuePair("ndisc5", amount.format(c.getDouble(c.getColumnIndex("ndisc5")))));
							postParameters.add(new BasicNameValuePair("grand_total", amount.format(c.getDouble(c.getColumnIndex("grand_total")))));
							postParameters.add(new BasicNameValuePair("grand_totalppn", amount.format(c.getDouble(c.getColumnIndex("grand_totalppn")))));
							postParameters.add(new BasicNameValuePair("remark", c.getString(c.getColumnIndex("remark"))));
							postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude"))));
							postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude"))));
							postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
							postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
							postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
							postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
							// The status field is always posted empty.
							postParameters.add(new BasicNameValuePair("status", ""));

	                  } while (c.moveToNext());
	              }
	        }
	        c.close();
	        Tinnewcustomerorderhistory.close();

	        tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(this);
	        Tinnewcustomerorderhistorydetail.open();
	        c = Tinnewcustomerorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());
	        // Counter appended to each line's field names: the first line sends item_code0, the
	        // second item_code1, and so on up to count minus one.
	        Integer i=0;
	        if (c.getCount() == 0) {ErrorCode = "Tidak Ada Data";}
	        else 
	        {       	          
	        	// The line count is posted only when detail rows exist, so an order with no lines
	        	// arrives without varcountitem.
	        	postParameters.add(new BasicNameValuePair("varcountitem", String.valueOf(c.getCount())));
	              if (c.moveToFirst()) {
	                  do{

	                   postParameters.add(new BasicNameValuePair("item_code"+i, c.getString(c.getColumnIndex("item_code"))));
	                   postParameters.add(new BasicNameValuePair("item_brand"+i, c.getString(c.getColumnIndex("item_brand"))));
	                   postParameters.add(new BasicNameValuePair("item_qty"+i, amount.format(c.getDouble(c.getColumnIndex("item_qty")))));
	                   postParameters.add(new BasicNameValuePair("item_sellprice"+i, amount.format(c.getDouble(c.getColumnIndex("item_sellprice")))));
	                   postParameters.add(new BasicNameValuePair("item_discpercent1"+i, c.getString(c.getColumnIndex("item_discpercent1"))));
	                   postParameters.add(new BasicNameValuePair("item_discpercent2"+i, c.getString(c.getColumnIndex("item_discpercent2"))));
	                   i=i+1;
	                   } while (c.moveToNext());
	              }
	        }
	        c.close();
	        Tinnewcustomerorderhistorydetail.close();

			try
	    	{
		    	// Any reply other than exactly "sukses" after trimming, and any exception from the
		    	// post, yields "false".
		    	String res=CustomHTTPClient.executeHttpPost(vargloballink+"sendnewcustomerordertoserver.php", postParameters).toString();  
		    	res=res.trim();
		   
	    		if(res.equals("error")) {varSendToServer="false";}
	    		else if(res.equals("sukses")) {varSendToServer="true";}
	    		else {varSendToServer="false";}
	    	} 
	        catch (Exception e) {varSendToServer="false";}
			return varSendToServer;

		}
	       
	/**
	 * Posts the order number to the history-number check script and returns "true" when the reply
	 * is a JSON array whose elements are all objects. It returns "false" for "tidakadadata", for
	 * "error", for unparsable replies and for any exception. The result is also stored in
	 * ErrorCode.
	 */
	public String functioncek(String history_no)
	 {
			Weblink Link = new Weblink();
			GlobalVariable appState = (GlobalVariable) getApplicationContext();
			String vargloballink=Link.getLink(appState);
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	
			try
		    {      
				   	postParameters.add(new BasicNameValuePair("noso", history_no));	
			   		String res=CustomHTTPClient.executeHttpPost(vargloballink+"newcustomerhistorynocheck.php", postParameters).toString();
			   		res=res.trim();

					 //buang karakter di atas batas
					 StringBuilder properString = new StringBuilder("");
					   // Copies the reply char by char and drops every char whose code is 65000 or
					   // higher before the reply is compared or parsed.
					   char[] utf8 = res.toCharArray();
					   for(int i=0; i< utf8.length; i++)
					   {
					         if( utf8[i] <65000)
					               properString.append(utf8[i]);
					   }
					   res= properString.toString();
			   		
				    if (res.equals("tidakadadata"))
		    		{
						ErrorCode="false";
		    		}
		    		else if (res.equals("error"))
		    		{
		    			ErrorCode="false";
		    		}
		    		else
		    		{
					
			    			try {
			    				  jArray = new JSONArray(res);
								  for(int i=0;i<jArray.length();i++){
				    				 // Each getJSONObject call throws JSONException if the element
				    				 // is not an object, so this loop checks the array shape
				    				 // without keeping the values.
				    				 jArray.getJSONObject(i);
				    			  }
								  ErrorCode="true";
			    			    }
			    			    catch(JSONException e){
			    			        ErrorCode="false";
			    			    }
			    			    catch(ParseException e){
			    			    	ErrorCode="false";
			    			    }
		    		}
			    }
		 	   catch (Exception e)
		 	   {
						ErrorCode="false";
			   }   
			   return ErrorCode;	

		}
		
		
		
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The add menu is inflated only when varStatus equals "false"; otherwise the options menu
		// stays empty apart from what super adds.
		if (varStatus.equals("false")) 
		{
		MenuInflater inflater = new MenuInflater(this);
	        inflater.inflate(R.menu.menu_add, menu);
	           }
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
   	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		// Matches the selection by comparing the item's string form with "Add". It returns false
		// for anything else so that other handlers still get the event.
		if(item.toString().equals("Add")) 
		{
			Intent i = new Intent(getBaseContext(), salesorderdetailofflineadd.class);

			// Passing Value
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
		else {
			returnVal = false;
		}
		return returnVal;
	}
	
	/**
	 * Reads every detail row for the shown order number into searchresults objects, in cursor
	 * order. On no rows it sets ErrorCode to "Tidak Ada Data" and returns an empty list. On an
	 * exception, such as a non-numeric _id, it stores the exception text in ErrorCode and returns
	 * the rows built so far.
	 */
	private ArrayList<searchresults> GetSearchResults(){
        ArrayList<searchresults> results = new ArrayList<searchresults>();
        searchresults sr = new searchresults();
        
        Weblink Link = new Weblink();
		GlobalVariable appState = (GlobalVariable) getApplicationContext();
		Link.getLink(appState);
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		
		postParameters.add(new BasicNameValuePair("noso", txtnoso.getText().toString()));
		tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(this);
        Tinnewcustomerorderhistorydetail.open();
        try{
        Cursor c = Tinnewcustomerorderhistorydetail.getDataByHistoryNo(txtnoso.getText().toString());
        if (c.getCount() == 0) {ErrorCode = "Tidak Ada Data";}
        else 
        {       	             
              if (c.moveToFirst()) {
                  do{
                	  	// A fresh object is created for each row; reusing one would make every
                	  	// list entry point at the last row's values.
                	  	sr = new searchresults();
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
        catch (Exception e) { ErrorCode = e.toString();}
        // The close sits after the catch, so it also runs when reading a row throws.
        Tinnewcustomerorderhistorydetail.close();
        return results;
	}
	
	/**
	 * Replaces the default back behaviour: super is not called, so instead of finishing, this
	 * activity starts the new-customer submenu with the user and current customer.
	 */
	@Override
	public void onBackPressed() {
		
		Intent i = new Intent(getBaseContext(), submenunewcustomer.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		bundle.putString("bundlecustname", txtCustName.getText().toString());
		bundle.putString("bundlecustcode", txtCustCode.getText().toString());
		i.putExtras(bundle);
		startActivityForResult(i, 0);
		
	}
	
	
	
	//membaca detail order dari local storage
	class BackgroundTask extends AsyncTask<String, Integer, Void>{	
		/**
		 * Reads the order lines from local storage with a progress dialog showing. onPreExecute
		 * and onPostExecute run on the UI thread, and the database read runs in doInBackground.
		 */
		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderdetailoffline.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
	    }
		
		@Override
		protected Void doInBackground(String... arg0) {
			searchResults = GetSearchResults();
			return null;
		}
	    
	    protected void onPostExecute(final Void unused) {
	    	bar.dismiss();
	    	try{
	    		// When the list ends up empty, the toast shows ErrorCode, for example "Tidak Ada
	    		// Data" or exception text from GetSearchResults.
	    		lvfakturdetail.setAdapter(new customlistfakturdetail(getBaseContext(), searchResults));
	    		
	    		if (lvfakturdetail.getCount()==0)
	    		{
	    			Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();	
	    		}
	    	  	
			}
			catch(Exception e)
			{
				Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();	
			}
	    }
	}
	
	//sendtoserver
	class SendTask extends AsyncTask<String, Integer, String>{	
		/**
		 * Sends the order. The post and the server-side check run in doInBackground, and
		 * onPostExecute shows the outcome that the check decided.
		 */
		protected void onPreExecute() {
			bar = new ProgressDialog(salesorderdetailoffline.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
	    }
		 
		@Override
		protected String doInBackground(String... arg0) {
			// The string returned by SendToServer is not kept; what happens next depends only on
			// functioncek's answer.
			SendToServer((txtnoso.getText().toString()));
			return functioncek(txtnoso.getText().toString());
		}
	    
	    protected void onPostExecute(final String cek) {
	    	
	       	// The check's result replaces varStatus. This also changes whether list items can be
	       	// edited afterwards.
	       	varStatus=cek;
	    	bar.dismiss();
      		// "queue" and "true" are handled the same way: the buttons stay locked, updateStatus
      		// is called for this order in the local header table, and a success toast is shown.
      		if(varStatus.equals("queue"))
      		{
      				buttonSend.setEnabled(false);
      				btnAdd.setEnabled(false);
      				btnEdit.setEnabled(false);
		    		tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
        			Tinnewcustomerorderhistory.open();
        			Tinnewcustomerorderhistory.updateStatus(txtnoso.getText().toString());
        			Tinnewcustomerorderhistory.close();
      				Toast.makeText(getBaseContext(), "Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();
      		}
      		else if(varStatus.equals("true"))
         	{
         				buttonSend.setEnabled(false);
		 				btnAdd.setEnabled(false);
		 				btnEdit.setEnabled(false);
		 				tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
		 				Tinnewcustomerorderhistory.open();
		 				Tinnewcustomerorderhistory.updateStatus(txtnoso.getText().toString());
		 				Tinnewcustomerorderhistory.close();
      		 			Toast.makeText(getBaseContext(), "Data Berhasil Dikirim!", Toast.LENGTH_LONG).show();
         	}
         	else if(varStatus.equals("false"))
         	{
					// Only a "false" result re-enables sending, adding and editing so that the
					// user can retry. Any other result leaves the buttons disabled as set by the
					// confirmation dialog.
					buttonSend.setEnabled(true);
		 			btnAdd.setEnabled(true);
		 			btnEdit.setEnabled(true);
         			Toast.makeText(getBaseContext(), "Error Saat Menyimpan Data!", Toast.LENGTH_LONG).show();	
         	}     
	    }
	}
}
