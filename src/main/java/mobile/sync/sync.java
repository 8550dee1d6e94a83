/*
 * Drives a sync screen that pulls server data into local SQLite tables and shows how many rows
 * each table holds. Each per-table button stores a name in varsync and starts
 * ButtonBackgroundTask. Its background step calls the matching SyncData method, and its UI step
 * redraws the counts. The main sync button runs BackgroundTask instead, which pulls customers and
 * then records a new sync time on the server. The tasks, click handlers and SyncData methods all
 * share the fields errorcode, varsync, bar, c, vargloballink and varlastsync, and each task's UI
 * step reads what its background step left in them.
 */
package mobile.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Date;

import location.tracker.R;

import mobile.database.tbank;
import mobile.database.tberitaharian;
import mobile.database.tcarabayar;
import mobile.database.tcustlocationticker;
import mobile.database.tcustomer;
import mobile.database.tdiscount;
import mobile.database.tgroup;
import mobile.database.tgudang;
import mobile.database.tharga;
import mobile.database.tinbalance;
import mobile.database.tinitem;
import mobile.database.tinitempromomaterial;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellhistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinstock;
import mobile.database.tmanajemenkasinitial;
import mobile.database.tqueue;
import mobile.database.troute;
import mobile.database.tsalesbarang;
import mobile.laporan.laporandailyorder;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity that owns the sync screen; its background tasks are inner classes so they can read and
 * write the activity's fields directly.
 */
public class sync extends Activity {
	Button btnsync,btnkirimqueue,btnso;
	String paramname;
	private TextView txtheadlink,txtdisc,txtpromomaterial,txtcarapembayaran,txtjenispembayaran,txtpelanggan,txttanggal,txtusername,txtrute,txtgudang,txtstoksekarang,txtbarang,txttagihan, txtroute,txtharga,txtberitaharian,txtbank,txtgroup;
	private Button btndisc,btnpromomaterial,btncarapembayaran,btnjenispembayaran,btnpelanggan,btnrute,btngudang,btnstoksekarang,btnbarang,btntagihan,btnroute,btnharga,btnberitaharian,btnbank,btngroup;
	/**
	 * Holds the array parsed from the last getsynctime.php reply; only GetSyncTime writes it.
	 */
	JSONArray jArray;
	/**
	 * Progress dialog of the most recently started task; every onPreExecute replaces it and every
	 * onPostExecute dismisses whatever it points to at that moment.
	 */
	private ProgressDialog bar;
	private LinearLayout LLData;
	/**
	 * Shared status: "sukses" means no step has failed, and any other value is the message shown
	 * in a toast. Only failures overwrite it, so a run that must start clean has to reset it
	 * first.
	 */
	String errorcode = "sukses";
	/**
	 * Cursor field shared by the sync-button handler, the delete-confirm handler and
	 * QueueOrderYangBelumTerkirim; each one opens and closes its own cursor through it.
	 */
	Cursor c;
	/**
	 * Name of the table the last pressed button asked for; ButtonBackgroundTask reads it when the
	 * task runs, not when it is started.
	 */
	String varsync="";
	Weblink Link = new Weblink();
	/**
	 * vargloballink is the base address every endpoint name such as "getsynctime.php" is appended
	 * to directly; varlastsync carries the server's sync time to txttanggal.
	 */
	String vargloballink="",varlastsync;
	/**
	 * Kept so the anonymous listeners can hand the activity to AlertDialog.Builder, since inside
	 * them this is the listener.
	 */
	final Context context = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.sync); 
		  
		  // The application object must be GlobalVariable; this default link is the same one the
		  // "Paket Data" choice picks later.
		  GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		  vargloballink = Link.getLink(appState);
		  
		  // The launching intent must carry extras; getString on a null bundle would throw here,
		  // before any view is set up.
		  Bundle bundle = this.getIntent().getExtras();
	   	  final String paramusername = bundle.getString("bundleusername");
    	  txtusername = (TextView) findViewById(R.id.constusername);
    	  txtusername.setText(paramusername);
    	  txtusername.setOnClickListener(new View.OnClickListener(){
    		  public void onClick(View view){
    		  }
    	  });
    	  paramname = bundle.getString("bundlename");
    	  TextView txtname = (TextView) findViewById(R.id.txtname);
    	  txtname.setText(paramname);
    	  txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
    	  // Tapping the header opens the main menu and passes the same user name and display name
    	  // on.
    	  txtheadlink.setOnClickListener(new OnClickListener() {
				 public void onClick(View arg0) {
					Intent activity2Intent = new Intent(getBaseContext(),mainmenu.class);
	      			Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					activity2Intent.putExtras(bundle);
	      			startActivityForResult(activity2Intent, 0);
				 }
			});
		  LLData = (LinearLayout)findViewById(R.id.LLData);
		  LLData.setVisibility(View.VISIBLE);
		  		  
//		  Pelanggan
		  btnpelanggan = (Button)findViewById(R.id.btnpelanggan);
		  // Customers are wired separately from SyncButton because their count is refreshed by
		  // every task's UI step rather than through the labels map.
		  btnpelanggan.setOnClickListener(new OnClickListener() {
			   public void onClick(View arg0) {
				   varsync = "pelanggan";
				   new ButtonBackgroundTask().execute("main");
			   }
		  });
		  txtpelanggan = (TextView)findViewById(R.id.txtpelanggan);
		  // One button a table: each pulls its table and shows the rows it now holds.
		  btngroup = SyncButton(R.id.btngroup, R.id.txtgroup, "group", "tgroup");
		  // For example, "gudang" maps the button to txtgudang and the table tgudang, and
		  // ButtonBackgroundTask then calls SyncDataGudang.
		  btngudang = SyncButton(R.id.btngudang, R.id.txtgudang, "gudang", "tgudang");
		  btnrute = SyncButton(R.id.btnrute, R.id.txtrute, "rutepengiriman", "troute");
		  btnstoksekarang = SyncButton(R.id.btnstoksekarang, R.id.txtstoksekarang, "stoksekarang", "tinstock");
		  btnberitaharian = SyncButton(R.id.btnberitaharian, R.id.txtberitaharian, "beritaharian", "tberitaharian");
		  btntagihan = SyncButton(R.id.btntagihan, R.id.txttagihan, "tagihan", "tinsellhistory");
		  btnbank = SyncButton(R.id.btnbank, R.id.txtbank, "bank", "tbank");
		  btncarapembayaran = SyncButton(R.id.btncarapembayaran, R.id.txtcarapembayaran, "carabayar", "tcarabayar");
		  btnpromomaterial = SyncButton(R.id.btnpromomaterial, R.id.txtpromomaterial, "promomaterial", "tinitempromomaterial");
		  btnharga = SyncButton(R.id.btnharga, R.id.txtharga, "harga", "tharga");
		  btndisc = SyncButton(R.id.btndisc, R.id.txtdisc, "disc", "tdiscount");
		  btnroute = SyncButton(R.id.btnroute, R.id.txtroute, "route", "tinsalesroutehistory");
		  btnbarang = SyncButton(R.id.btnbarang, R.id.txtbarang, "barang", "tinitem");
		  // update time
		  txttanggal = (TextView) findViewById(R.id.Txttgl);
		  // The date passed in by the caller is shown first; SyncTask replaces it with the
		  // server's value if that lookup succeeds.
		  String paramlastsync = bundle.getString("bundlelastsync");
		  txttanggal.setText(paramlastsync);
		  // Fetches the last sync time in the background as soon as the screen opens.
		  new SyncTask().execute("Main");
		  
		  btnsync = (Button) findViewById(R.id.BtnSync);
		  btnsync.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				  // Runs a full sync only when the local queue is empty; any queued row stops it
				  // with a toast and nothing is pulled.
				  tqueue Tqueue = new tqueue(getBaseContext());
				  Tqueue.open();
				  c = Tqueue.getAll();
				  if(c.getCount()>0){
					  Tqueue.close();
					  c.close();
					  Toast.makeText(getApplication(),"Masih Ada Data Dalam Antrian, Silahkan Kirim Data Terlebih Dahulu!",Toast.LENGTH_SHORT).show();
				  }else{
					  Tqueue.close();
					  c.close();
					  
					  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			
						// set title
						alertDialogBuilder.setTitle("");
			
						alertDialogBuilder
							.setMessage("Silahkan pilih cara mengakses data..")
							.setCancelable(false)
							.setPositiveButton("Wi-Fi",new DialogInterface.OnClickListener() {
							// The Wi-Fi choice switches vargloballink to the local link, and it
							// stays switched for later per-table pulls in this activity too.
							public void onClick(DialogInterface dialog,int id) {
								// Link Local
								Weblink Link = new Weblink();
								GlobalVariable appState = ((GlobalVariable)getApplicationContext());
								vargloballink = Link.getLinkLocal(appState);
								new BackgroundTask().execute("main");
							}
						  })
						.setNegativeButton("Paket Data",new DialogInterface.OnClickListener() {
							// The mobile-data choice restores the default link from
							// Weblink.getLink before syncing.
							public void onClick(DialogInterface dialog,int id) {
								// Link GPRS
								Weblink Link = new Weblink();
								GlobalVariable appState = ((GlobalVariable)getApplicationContext());
								vargloballink = Link.getLink(appState);
								new BackgroundTask().execute("main");
							}
						});
						
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
			
						// show it
						alertDialog.show();
				  }
			}
		});
		  btnkirimqueue = (Button) findViewById(R.id.BtnKirimQueue);
		  btnkirimqueue.setOnClickListener(new OnClickListener(){
				  public void onClick(View v){
					  // Opens the daily order report with the same user extras, as the route to
					  // sending queued data.
					  Intent activity2Intent = new Intent(getBaseContext(),laporandailyorder.class);
		      			Bundle bundle = new Bundle();
		      			bundle.putString("bundleusername", paramusername);
		      			bundle.putString("bundlename", paramname);
		      			activity2Intent.putExtras(bundle);
		      			startActivityForResult(activity2Intent, 0);
					  }
				  });
		  btnso = (Button) findViewById(R.id.BtnSO);
		  btnso.setOnClickListener(new OnClickListener(){
			  public void onClick(View v){
				  AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		
					// set title
					alertDialogBuilder.setTitle("Yakin akan menghapus data transaksi harian?");
		
					alertDialogBuilder
						.setMessage("Tekan Ya untuk menghapus!")
						.setCancelable(false)
						.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
						// Deletes only when the queue is empty: the check reuses the shared cursor
						// field, and on success both the location ticker table and the queue table
						// are truncated.
						public void onClick(DialogInterface dialog,int id) {
							tqueue Tqueue = new tqueue(getBaseContext());
							Tqueue.open();
							c = Tqueue.getAll();
							if(c.getCount()>0){
								Toast.makeText(getApplication(),"Masih Ada Data Dalam Antrian, Mohon kirim data terlebih dahulu!",Toast.LENGTH_SHORT).show();
								Tqueue.close();
					     		c.close();
							}else{
								tcustlocationticker Tcustlocationticker = new tcustlocationticker(getBaseContext());
								Tcustlocationticker.open();
								Tcustlocationticker.truncate();
								Tcustlocationticker.close();
								// A second tqueue helper does the truncate while the first still
								// holds the open cursor from the emptiness check.
								tqueue Tqueue1 = new tqueue(getBaseContext());
								Tqueue1.open();
								Tqueue1.truncate();
								Tqueue1.close();
								// This closes the cursor and the table from the emptiness check.
								c.close();
								Tqueue.close();
								Toast.makeText(getApplication(),"Berhasil Reindex Tabel Transaksi Harian",Toast.LENGTH_SHORT).show();
							}
					    }})
						.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
					
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
				
							// show it
							alertDialog.show();
			  }});
		}
	  /**
	   * Runs once from onCreate to show the server's last sync time; it does not reset errorcode,
	   * so it relies on the field's starting value or on GetSyncTime setting it.
	   */
	  class SyncTask extends AsyncTask<String, Integer, Void> {
			 String res = "";
			
				 @Override
				 protected void onPreExecute() {	
					 bar = new ProgressDialog(sync.this);
					 bar.setMessage("Processing..");
					 bar.setIndeterminate(true);
					 bar.show();
				 }
				 
				 @Override
				 protected Void doInBackground(String... arg0) {
					 GetSyncTime();
					 return null;
				 }
			 
				 @Override
				 protected void onPostExecute(Void unused) {
					 try{
					 // On success varlastsync holds the LAST_SYNC value; on failure the toast
					 // shows the message GetSyncTime stored.
					 if (errorcode.equals("sukses")){
						 txttanggal.setText(varlastsync);
					 }else{
						 Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();
					 }
					 }catch (Exception e) {
						 Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();
					 }		
					 bar.dismiss();
				 }
		  }
	  /**
	   * Full sync started by the main button: pulls customers, then records a new sync time, and
	   * reports the result.
	   */
	  class BackgroundTask extends AsyncTask<String, Integer, Void> {
		 String res = "";

		 @Override
		 protected void onPreExecute() {	
			 bar = new ProgressDialog(sync.this);
			 bar.setMessage("Processing..");
			 bar.setIndeterminate(true);
			 bar.show();
			 // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
			 // dismisses it.
			 bar.setCancelable(false);
		 }
		 
		 @Override
		 protected Void doInBackground(String... arg0) {
			 	 // Resets the shared status so a message left by an earlier run does not count as
			 	 // a failure now.
			 	 errorcode = "sukses";
				 // ### Pelanggan
				 if (errorcode.equals("sukses")){
				 	SyncDataCust("");
				 }
				 // The sync time is updated only if the customer pull did not set a failure, so a
				 // failed pull leaves the old time on the server.
				 if (errorcode.equals("sukses")){
					 UpdateSyncTime();
				 }
			 return null;
		 }
		 @Override
		 protected void onPostExecute(Void unused) {
			 try{
			 // On success the date label takes the time returned by updatesynctime.php, and the
			 // customer count is re-read from the table.
			 if (errorcode.equals("sukses")){
				 txttanggal.setText(varlastsync);
			 // Reload
				 Toast.makeText(getBaseContext(), "Sinkronisasi Berhasil", Toast.LENGTH_LONG).show();
				 LLData.setVisibility(View.VISIBLE);
				 tcustomer cust = new tcustomer(getBaseContext());
				 cust.open();
				 Cursor c = cust.getAll();
				 txtpelanggan.setText(String.valueOf(c.getCount()));
				 c.close();
				 cust.close();
			 }else{
				 Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();
			 }
			 }catch (Exception e) {
				 Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();
			 }		
			 bar.dismiss();
		 }
	  }
	  /**
	   * The count label and the local table (in AndroidPOS) of each per-table button, by the
	   * varsync name that the button sets.
	   */
	  HashMap<String, TextView> labels = new HashMap<String, TextView>();
	  /**
	   * Both maps use the name SyncButton gives; a name missing from labels gets no count refresh
	   * after its pull.
	   */
	  HashMap<String, String> tables = new HashMap<String, String>();

	  /**
	   * Registers the label and table for name, then sets a click handler that records name in
	   * varsync and starts a pull; the found button is returned so the field can keep it.
	   */
	  private Button SyncButton(int buttonId, int labelId, final String name, String table) {
		  labels.put(name, (TextView) findViewById(labelId));
		  tables.put(name, table);
		  Button button = (Button) findViewById(buttonId);
		  button.setOnClickListener(new OnClickListener() {
			   public void onClick(View arg0) {
				   varsync = name;
				   new ButtonBackgroundTask().execute("main");
			   }
		  });
		  return button;
	  }

	  /**
	   * Per-table pull started by SyncButton handlers and the customer button; the table is chosen
	   * by varsync.
	   */
	  class ButtonBackgroundTask extends AsyncTask<String, Integer, Void> {
			
			 @SuppressWarnings("deprecation")
			 protected void onPreExecute() {	
				 bar = new ProgressDialog(sync.this);
				 bar.setMessage("Processing..");
				 bar.setIndeterminate(true);
				 bar.show();
				 bar.setCancelable(false);
			 }
			 protected Void doInBackground(String... arg0) {
				 // Reset before dispatch so each button press is judged only by its own pull.
				 errorcode = "sukses";
				 // The names are distinct, so at most one branch runs; a name with no branch pulls
				 // nothing and the status stays "sukses".
				 if (varsync.equals("group")){
				 	SyncDataListGroup();
				 }
				 if (varsync.equals("gudang")){
					 SyncDataGudang(txtusername.getText().toString());
				 }
				 if (varsync.equals("rutepengiriman")){
					 SyncDataListRoute();
				 }
				 if (varsync.equals("manajemenkas")){
					 SyncDataManajemenKas(txtusername.getText().toString());
				 }
				 if (varsync.equals("stoksekarang")){
				 	SyncDataStokSekarang(txtusername.getText().toString());
				 }
				 if (varsync.equals("beritaharian")){
				 	SyncDataBeritaHarian(txtusername.getText().toString());
				 }
				 // The tagihan button fills tinsellhistory, which is also the table its label
				 // counts.
				 if (varsync.equals("tagihan")){
				 	SyncDataSellHistory("");
				 }
				 if (varsync.equals("bank")){
					 SyncDataBank();
				 }
				 if (varsync.equals("carabayar")){
				 	SyncDataCaraBayar("");
				 }
				 if (varsync.equals("balance")){
				 	SyncDataBalance();
				 }
				 if (varsync.equals("promomaterial")){
					 SyncDataItemPromoMaterial();
				 }
				 if (varsync.equals("harga")){
				 	SyncDataHarga(txtusername.getText().toString());
				 }
				 if (varsync.equals("disc")){
				 	SyncDataDisc(txtusername.getText().toString());
				 }
				 if (varsync.equals("route")){
				 	SyncDataRoute(txtusername.getText().toString());
				 }
				 if (varsync.equals("barang")){
				 	SyncDataItem("");
				 }
	// ### Pelanggan
				 if (varsync.equals("pelanggan")){
					 SyncDataCust("");
				 }
				 return null;

			 }
			 /**
			  * Redraws the customer count and the pulled table's count, and tells whether the
			  * pull worked.
			  */
			 protected void onPostExecute(Void unused) {
				 LLData.setVisibility(View.VISIBLE);
					 tcustomer cust = new tcustomer(getBaseContext());
					 cust.open();
					 Cursor c = cust.getAll();
					 txtpelanggan.setText(String.valueOf(c.getCount()));
					 c.close();
					 cust.close();
					 // Counts the pulled table straight from the AndroidPOS database file. For
					 // example, after varsync "harga" the row count of tharga is written into
					 // txtharga. Counts are redrawn even when the pull failed.
					 if (labels.containsKey(varsync)) {
						 // Opened read-only and closed right after, apart from the table helper
						 // classes.
						 SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath("AndroidPOS").getPath(), null, SQLiteDatabase.OPEN_READONLY);
						 labels.get(varsync).setText(String.valueOf(DatabaseUtils.queryNumEntries(db, tables.get(varsync))));
						 db.close();
					 }
					 // One toast for both outcomes: the success text when the status is still
					 // "sukses", otherwise the stored failure message.
					 Toast.makeText(getBaseContext(), errorcode.equals("sukses") ? "Sinkronisasi Berhasil" : errorcode, Toast.LENGTH_LONG).show();
				 	bar.dismiss();
			 }
	  	}
	  /**
	   * Pulls customers for the user shown in txtusername; Name is passed to insert as given, and
	   * every shown caller passes an empty string.
	   */
	  public String SyncDataCust(String Name){
		 String res="";
		 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 postParameters.add(new BasicNameValuePair("cust_name", Name));
		 postParameters.add(new BasicNameValuePair("user_name", txtusername.getText().toString()));
		 tcustomer TCustomer = new tcustomer(this);
		 TCustomer.open();
		 // Prepares the table with creating() instead of truncate(), then closes and reopens it
		 // before inserting.
		 TCustomer.creating();
		 TCustomer.close();
		 TCustomer.open();
		 // Only the exact string "sukses" from insert counts as success; any other reply sets
		 // errorcode and the method still returns normally.
		 if(TCustomer.insert(Name,txtusername.getText().toString(),vargloballink).equals("sukses")){
			 
		 }
		 else
		 {
			errorcode= "Tidak Berhasil Mendapatkan Data Pelanggan";
		 }
		  TCustomer.close();
		
		 return res;
	  }
	  /**
	   * Sends one POST to updateroutehistory.php for each check-in row. A failed post sets
	   * errorcode and the loop goes on; the rows stay in the table. Always returns "".
	   */
	  public String FunctionSendRouteHistory(){
		  // Only rows returned by getDataCheckIn are sent.
		  tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		  Tinsalesroutehistory.open();
		  Cursor c = Tinsalesroutehistory.getDataCheckIn();
		  if (c.getCount() != 0){
			  if (c.moveToFirst()){
				  do {
					  	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
						postParameters.clear();
						postParameters.add(new BasicNameValuePair("cust_code",c.getString(c.getColumnIndex("cust_code"))));
						postParameters.add(new BasicNameValuePair("name",txtusername.getText().toString()));
						postParameters.add(new BasicNameValuePair("check_in",c.getString(c.getColumnIndex("check_in"))));
						postParameters.add(new BasicNameValuePair("order_time",c.getString(c.getColumnIndex("order_time"))));
						// Local columns are renamed for the server: jenis_saran goes as jenis,
						// deskripsi_saran as deskripsi, and alasan_tidak_terkunjungi as alasan.
						postParameters.add(new BasicNameValuePair("jenis",c.getString(c.getColumnIndex("jenis_saran"))));
						postParameters.add(new BasicNameValuePair("deskripsi",c.getString(c.getColumnIndex("deskripsi_saran"))));
						postParameters.add(new BasicNameValuePair("alasan",c.getString(c.getColumnIndex("alasan_tidak_terkunjungi"))));
						postParameters.add(new BasicNameValuePair("latitude",c.getString(c.getColumnIndex("latitude_in"))));
						postParameters.add(new BasicNameValuePair("longitude",c.getString(c.getColumnIndex("longitude_in"))));
						
						try {
							CustomHTTPClient.executeHttpPost(vargloballink+"updateroutehistory.php", postParameters);
						} catch (Exception e) {
							// Each failed post overwrites errorcode, so after the loop it holds
							// only the last failure's text.
							errorcode = e.toString();
						}

				  } while (c.moveToNext());
			  }
		  }
		  c.close();
		  Tinsalesroutehistory.close();
		    return "";
		}
	  /**
	   * insert gets the username from txtusername, which is the same value the one shown caller
	   * passes as name.
	   */
	  public String SyncDataHarga(String name){
		 String res="";
		 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 postParameters.add(new BasicNameValuePair("user_name", name));
		
		 tharga Tharga = new tharga(this);
		 Tharga.open();
		 // Empties the price table before the pull, so the table is left with only what insert
		 // adds.
		 Tharga.truncate();
		 Tharga.close();
		 Tharga.open();
		 if(Tharga.insert(txtusername.getText().toString(),vargloballink).equals("sukses")){

		 }
		 else
		 {
			errorcode = "Tidak Berhasil Mendapatkan Data Harga";
		 }
		 Tharga.close();	
		 
		 return res;
	  }
	  /**
	   * Like the price pull but the table is prepared with creating(); failure is reported only
	   * through errorcode.
	   */
	  public String SyncDataDisc(String name){
		 	 String res="";
		 	 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 	 postParameters.add(new BasicNameValuePair("user_name", name));
		
		 	 tdiscount Tdiscount = new tdiscount(this);
		 	 Tdiscount.open();
		 	 Tdiscount.creating();
		 	 Tdiscount.close();
		 	 Tdiscount.open();
		 	 if(Tdiscount.insert(txtusername.getText().toString(),vargloballink).equals("sukses")){
		 	 
		 	 }
		 	 else
		 	 {
		 		errorcode= "Tidak Berhasil Mendapatkan Data Discount";
		 	 }
		 	  Tdiscount.close();
		 	 
		 	 return res;
	  }
	  /**
	   * The payment-method pull sends no user to insert, only the link.
	   */
	  public String SyncDataCaraBayar(String Name){	 
		 	 String res="";
		 	 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 	 postParameters.add(new BasicNameValuePair("user_name", Name));
		
		 	 tcarabayar Tcarabayar = new tcarabayar(this);
		 	 Tcarabayar.open();
		 	 Tcarabayar.creating();
		 	 Tcarabayar.close();
		 	 Tcarabayar.open();
		 	 if(Tcarabayar.insert(vargloballink).equals("sukses")){

		 	 }
		 	 else
		 	 {
		 		errorcode= "Tidak Berhasil Mendapatkan Data Cara Pembayaran";
		 	 }
		 	 Tcarabayar.close();
		 	 
		 	 return res;
	  }
	  public String SyncDataStokSekarang(String Name){
		  String res="";
		 	 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 	 postParameters.add(new BasicNameValuePair("user_name", Name));
		
		 	 tinstock Tinstock = new tinstock(this);
		 	 Tinstock.open();
		 	 Tinstock.truncate();
		 	 Tinstock.close();
		 	 Tinstock.open();
		 	 // A failed stock pull leaves the table empty.
		 	 if(Tinstock.insert(txtusername.getText().toString(),vargloballink).equals("sukses")){

		 	 }
		 	 else
		 	 {
		 		errorcode = "Tidak Berhasil Mendapatkan Data Stok Sekarang";
		 	 }
		 	 Tinstock.close();	
		 	 
		 	 return res;
	  }
	  /**
	   * Fills tsalesbarang for the user in txtusername after truncating it; its failure message is
	   * its own.
	   */
	  public String SyncDataSalesBarang(String Name){
		 	 String res="";
		 	 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 	 postParameters.add(new BasicNameValuePair("user_name", Name));
		
		 	 tsalesbarang Tsalesbarang = new tsalesbarang(this);
		 	 Tsalesbarang.open();
		 	 Tsalesbarang.truncate();
		 	 Tsalesbarang.close();
		 	 
		 	 Tsalesbarang.open();

		 	 if(Tsalesbarang.insert(txtusername.getText().toString(),vargloballink).equals("sukses")){

		 	 }
		 	 else
		 	 {
		 		errorcode= "Tidak Berhasil Mendapatkan Data Pelanggan Harga";
		 	 }
		 	 Tsalesbarang.close();
		 	 
		 	 return res;
	  }
	  /**
	   * Refills tinbalance from the link alone after truncating it.
	   */
	  public String SyncDataBalance(){
		 	 String res="";
		 	 tinbalance Tinbalance = new tinbalance(this);
		 	 Tinbalance.open();
		 	 Tinbalance.truncate();
		 	 Tinbalance.close();
		 	 Tinbalance.open();
			 if(Tinbalance.insert(vargloballink).equals("sukses")){
			 }
		 	 else
		 	 {
		 		errorcode = "Tidak Berhasil Mendapatkan Tipe Bayar";
		 	 }
		 Tinbalance.close();	
		 
		 return res;
	  }
	  /**
	   * Passes an empty first argument to insert, so the promo-material pull does not depend on
	   * the user.
	   */
	  public String SyncDataItemPromoMaterial(){
		 	 String res="";
		 	 tinitempromomaterial Tinitempromomaterial = new tinitempromomaterial(this);
		 	 Tinitempromomaterial.open();
		 	 Tinitempromomaterial.truncate();
		 	 Tinitempromomaterial.close();
		 	 Tinitempromomaterial.open();
			 if(Tinitempromomaterial.insert("",vargloballink).equals("sukses")){
			 }
		 	 else
		 	 {
		 		errorcode = "Tidak Berhasil Mendapatkan Item Promo Material";
		 	 }
			 Tinitempromomaterial.close();
			 return res;
	  }
	  /**
	   * Group list pull: truncate, reopen, then insert from the link.
	   */
	  public String SyncDataListGroup(){
		 	 String res="";
		 	 tgroup Tgroup = new tgroup(this);
		 	 Tgroup.open();
		 	 Tgroup.truncate();
		 	 Tgroup.close();
		 	 Tgroup.open();
			 if(Tgroup.insert(vargloballink).equals("sukses")){

			 }
		 	 else
		 	 {
		 		errorcode = "Tidak Berhasil Mendapatkan Data Group";
		 	 }
			 Tgroup.close();
			 
			 return res;
	  }
	  /**
	   * Fills troute, which the "rutepengiriman" button counts.
	   */
	  public String SyncDataListRoute(){
		 	 String res="";
		 	 troute Troute = new troute(this);
		 	 Troute.open();
		 	 Troute.truncate();
		 	 Troute.close();
		 	 
		 	 Troute.open();
		 	 if(Troute.insert(vargloballink).equals("sukses")){
		
			 }
		 	 else
		 	 {
		 		errorcode  ="Tidak Berhasil Mendapatkan Daftar Rute";
		 	 }
		 	 Troute.close();
		 	 return res;
	  }
	  /**
	   * The cash-management pull never sets errorcode, so a task running it always reports
	   * success.
	   */
	  public String SyncDataManajemenKas(String Name){
		 	 String res="";
		 	 tmanajemenkasinitial Tmanajemenkasinitial = new tmanajemenkasinitial(this);
		 	 Tmanajemenkasinitial.open();
		 	 Tmanajemenkasinitial.truncate();
		 	 Tmanajemenkasinitial.close();
		 	 
		 	 Tmanajemenkasinitial.open();
		 	 // The result is ignored.
		 	 if(Tmanajemenkasinitial.insert(Name,vargloballink).equals("sukses")){
			 }
		 	 else
		 	 {
		 	 }
		 	 Tmanajemenkasinitial.close();
		 	 return res;
	  }
	  /**
	   * News pull for the user name given by the caller.
	   */
	  public String SyncDataBeritaHarian(String Name){
		 	 String res="";
		 	 tberitaharian Tberitaharian = new tberitaharian(this);
		 	 Tberitaharian.open();
		 	 Tberitaharian.truncate();
		 	 Tberitaharian.close();
		 	 
		 	 Tberitaharian.open();
		 	 if(Tberitaharian.insert(Name,vargloballink).equals("sukses")){
			 }
		 	 else
		 	 {		 
		 		errorcode = "Tidak Berhasil Mendapatkan Berita Harian";
		 	 }
		 	 Tberitaharian.close();
		 	 return res;
	  }
	  public String SyncDataBank(){
		 String res="";
		 tbank Tbank = new tbank(this);
	 	 Tbank.open();
	 	 Tbank.truncate();
	 	 Tbank.close();
	 	 
	 	 Tbank.open();
	 	 if(Tbank.insert(vargloballink).equals("sukses")){
		 }
	 	 else
	 	 {
	 		errorcode = "Tidak Berhasil Mendapatkan Daftar Bank";	 
	 	 }
	 	 Tbank.close();
	 	 return res;
	  }
	  
	  /**
	   * Pulls bills for the user in txtusername after preparing the table with creating(); Name is
	   * passed to insert unchanged.
	   */
	  public String SyncDataSellHistory(String Name){
		 String res="";
		 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 postParameters.add(new BasicNameValuePair("custcode", Name));
		 postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));
		 
		 tinsellhistory Tinsellhistory = new tinsellhistory(this);
		 Tinsellhistory.open();
		 Tinsellhistory.creating();
		 Tinsellhistory.close();
		 Tinsellhistory.open();
		 if(Tinsellhistory.insert(Name,txtusername.getText().toString(),vargloballink).equals("sukses")){
		 }
		 else
		 {
			 errorcode = "Tidak Berhasil Mendapatkan Data Tagihan";
		 }
		 Tinsellhistory.close();
		 return res;
	  }
	  public String SyncDataRoute(String Name){
			 String res="";
			 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			 postParameters.add(new BasicNameValuePair("name", Name));
			 
			 tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(this);
			 Tinsalesroutehistory.open();
			 Tinsalesroutehistory.creating();
			 Tinsalesroutehistory.close();
			 Tinsalesroutehistory.open();
			 // Before inserting, DeletePrevDate runs on the reopened table, and the table is not
			 // truncated first.
			 Tinsalesroutehistory.DeletePrevDate();
			 if(Tinsalesroutehistory.insert(Name,vargloballink).equals("sukses")){
			 }
			 else
			 {
				errorcode  ="Tidak Berhasil Mendapatkan Data Rute";
			 }
			 Tinsalesroutehistory.close();
			 return res;
	  }
	  /**
	   * Item pull after creating(); it takes both Name and the username from txtusername.
	   */
	  public String SyncDataItem(String Name){
			 String res="";
			 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			 postParameters.add(new BasicNameValuePair("name", Name));
			 postParameters.add(new BasicNameValuePair("username", txtusername.getText().toString()));
			 tinitem Titem = new tinitem(this);
			 Titem.open();
			 Titem.creating();
			 Titem.close();
			 Titem.open();
			 if(Titem.insert(Name,txtusername.getText().toString(),vargloballink).equals("sukses")){
	
			 }
			 else
			 {
				errorcode = "Tidak Berhasil Mendapatkan Data Barang";	 
			 }
			 Titem.close();
			 return res;
	  }
	  /**
	   * Warehouse pull; unlike the item pull, the table is truncated first.
	   */
	  public String SyncDataGudang(String Name){
			 String res="";
			 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			 postParameters.add(new BasicNameValuePair("name", Name));
			 postParameters.add(new BasicNameValuePair("username", txtusername.getText().toString()));
			 tgudang Tgudang = new tgudang(this);
			 Tgudang.open();
			 Tgudang.truncate();
			 Tgudang.close();
			 Tgudang.open();
			 if(Tgudang.insert(Name,txtusername.getText().toString(),vargloballink).equals("sukses")){
	
			 }
			 else
			 {
				errorcode = "Tidak Berhasil Mendapatkan Data Gudang";	 
			 }
			 Tgudang.close();
			 return res;
	  }
	  /**
	   * Asks updatesynctime.php to record a sync for the user. The trimmed reply "error" or
	   * "tidakadadata" sets a failure, and any other reply is taken as the new time as plain text,
	   * not JSON.
	   */
	  public void UpdateSyncTime(){
		 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 postParameters.add(new BasicNameValuePair("username", txtusername.getText().toString()));
		 
		 try {
				String res = CustomHTTPClient.executeHttpPost(vargloballink+"updatesynctime.php", postParameters).toString().trim();
				if (res.equals("error")){
					errorcode = "Error Saat Save Waktu Sync";	
				}else if (res.equals("tidakadadata")){
					errorcode = "Tidak Ada Data";
				}else{
					varlastsync = res;
				}
			}catch (Exception e) {
				errorcode = "Error Saat Save Waktu Sync";
			}
	  }
	  /**
	   * Writes data to a private app file named filename, replacing any earlier contents; an
	   * IOException is stored in errorcode.
	   */
	  private void writeToFile(String data,String filename) {
		 	try {
		 		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(filename, Context.MODE_PRIVATE));
		 		outputStreamWriter.write(data);
		 		outputStreamWriter.close();
		 	}
		 	catch (IOException e) {
		 		errorcode = e.toString();
		 	} 
	  }
	  /**
	   * Adds Noso to the queue only if it is not there yet. It returns "queuesuccess" after
	   * inserting and stamping the order's send date, "queue" when the order is already queued,
	   * and "false" when any step throws.
	   */
	  public String Queue(String Noso,String Login,Integer Priority){
		   	tqueue Tqueue = new tqueue(getBaseContext());
			Tqueue.open();
			// Uses a local cursor, so the shared field c that QueueOrderYangBelumTerkirim is
			// iterating is not replaced.
			Cursor c = Tqueue.getData(Noso);
			if (c.getCount()==0){
				try{
					Tqueue.insert(Noso, Login, Priority);
				
					//tanggal
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					String currentDateandTime = sdf1.format(new Date());
					
					tinsellorderhistory tsh = new tinsellorderhistory (getBaseContext());
					tsh.open();
					tsh.updateSoSendDate(Noso, currentDateandTime);
					tsh.close();
					c.close();
					Tqueue.close();
					return "queuesuccess";
				}
				catch(Exception e){
					c.close();
					Tqueue.close();
					return "false";
				}
			}
			else{
				c.close();
				Tqueue.close();
				return "queue";
			}
	  }
	  /**
	   * Queues every order whose status is "false" with the login "Sales Order" and priority 100.
	   * An order's status is updated only when Queue returns "queuesuccess", so orders already
	   * queued or failing keep their status.
	   */
	  private void QueueOrderYangBelumTerkirim() {
		 	tinsellorderhistory Order = new tinsellorderhistory(getBaseContext());
		 	Order.open();
		 	c = Order.getDataByStatus("false");
		 	if (c.getCount() != 0){
		 		if (c.moveToFirst()){
		 			do {
		 				//getfromOrder
		 				String varnoso = c.getString(c.getColumnIndex("history_no"));
		 				String Return = Queue(varnoso,"Sales Order",100);
		 				if (Return.equals("queuesuccess")){
		 					tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
		 					Tinsellorderhistory.open();
		 					Tinsellorderhistory.updateStatus(varnoso);
		 					Tinsellorderhistory.close();
		 				}
		 		 	}while (c.moveToNext());
		 		} 
		 	}
		  	c.close();
		  	Order.close();
	  }
	  /**
	   * Reads the user's last sync time from getsynctime.php. The reply must be a JSON array whose
	   * first object has LAST_SYNC. For example, [{"LAST_SYNC":"x"}] sets varlastsync to "x" and
	   * the status to "sukses".
	   */
	  private void GetSyncTime() {
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("username", txtusername.getText().toString()));
			try {
				String res = CustomHTTPClient.executeHttpPost(vargloballink+"getsynctime.php", postParameters).toString().trim();
				if (res.equals("error")){
					errorcode = "Error Saat Mengambil Waktu Sync Terakhir";	
				}else if (res.equals("tidakadadata")){
					errorcode = "Tidak Ada Data";
				}
				else{	
					try {
				        	jArray = new JSONArray(res);
				        	// An empty array makes getJSONObject(0) throw JSONException, which is
				        	// caught below and reported as a failure.
				        	varlastsync = jArray.getJSONObject(0).getString("LAST_SYNC");
				        	errorcode = "sukses";
				    } catch (JSONException | ParseException e) {
				        errorcode = "Error Update Waktu Sync";
				    }
				}
				}catch (Exception e) {
					errorcode = "Error Update Waktu Sync";
				}
	  }
}
