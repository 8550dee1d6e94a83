/*
 * Adds one item line to an offline sales order whose number, customer and date arrive as intent
 * extras. The search button splits the search text into up to three terms in Cari1–Cari3 and runs
 * BackgroundTask, which queries tinitem through GetSearchResultstock off the UI thread and then
 * fills the CBSearch spinner from LoadItem. Picking a spinner entry copies its code, name, unit,
 * price, discounts, tax and stock into the form and sets Item_Brand and item_ppn. The save button
 * calls saveOrders, which needs that selection, refuses an item already on the order, validates
 * the input, inserts the detail row and updates the order totals.
 */
package mobile.newcustomerorderdetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import location.tracker.R;

import mobile.database.tharga;
import mobile.database.tinitem;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.searchadditem;
import mobile.salesorderdetailoffline.customadditem;


public class salesorderdetailofflineadd extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	 
	private TextView txtcurrstockpcs;
	EditText txtSearch;
	
	TextView txtItemName;
	TextView txtItemCode;
	EditText txtItemQtyBig;
	EditText txtItemQtySmall;
	TextView txtGeneralQty;
	private TextView txtItemSellprice;
	private TextView txtItemDiscPercent;
	private TextView txtItemDiscPercent1;
	private TextView txtItemDiscPercent2;
	private TextView txtItemDiscprice;
	private TextView txtItemMetrics;
	private TextView txtcurrstockctn;
	private TextView tvDisplayDate;
	private TextView txtusername;
	private TextView txtCustCode;
	private TextView txtCustName;
	private TextView txtnoso;
     int resID;
     int jumlahbarangvalid;
     private TextView txtheadlink;
     private String paramname;
     /**
      * Set only by a spinner selection; saveOrders calls toString on it, so it must not run before
      * an item is chosen, which the save button's item-code check ensures.
      */
     String Item_Brand;
     String Cari1;
     String Cari2;
     String Cari3;
     Spinner CBSearch;
     private ProgressDialog bar;
     /**
      * Written by doInBackground and read by onPostExecute, so the search result travels through
      * this field rather than the task's return value.
      */
     ArrayList<searchadditem> LoadItem;
     private tharga Tharga;
 	Spinner CBAddItem;
 	Button btnSearch;
 	Button buttonAddItem;
 	Button buttonReview;
	Button buttonSaveItem;
 	int varpackageno;
 	private Double varharga;
 	private Double nilai_bruto;
 	/**
 	 * Tax value of the selected item, parsed in the spinner listener and stored as it is with the
 	 * saved line; it takes no part in nilai_bruto or nilai_netto.
 	 */
 	private Double item_ppn;
 	private Double nilai_netto;
	private Cursor charga;
	String[] Item_MaxAdd = {"13"}; 
	int maxitem=13;
	int item_component = 11;
	LinearLayout ll;
	/**
	 * Message from the last search or save; GetSearchResultstock clears it first, and an empty
	 * string means there is nothing to report.
	 */
	private String ErrorCode="";
		ArrayList<String> varitemcode = new ArrayList<String>() ;
		ArrayList<String> varitemname = new ArrayList<String>() ;
		ArrayList<Double> varitemgeneralqty = new ArrayList<Double>() ;
		ArrayList<Double> varitemsellprice = new ArrayList<Double>() ;
		
		ArrayList<String> varitemcodepart = new ArrayList<String>() ;
		ArrayList<String> varitemnamepart = new ArrayList<String>() ;
		ArrayList<Double> varitemgeneralqtypart = new ArrayList<Double>() ;
		ArrayList<Double> varitemsellpricepart = new ArrayList<Double>() ;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			
			// The "id" locale becomes the process default and goes into the resources'
			// configuration before setContentView, so the layout is inflated under it.
			Locale locale; //variable for your locale
		 	String languageToLoad  = "id"; // the language code you want
		    locale = new Locale(languageToLoad); //set the locale
			Locale.setDefault(locale);
			Configuration config = new Configuration();	
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

			setContentView(R.layout.salesorderdetailofflineadd);

			// getExtras returns null when the intent carries no extras, so starting this screen
			// without them makes the first getString throw.
			Bundle bundle = getIntent().getExtras();
	        final String paramusername = bundle.getString("bundleusername");
	        txtusername = (TextView) findViewById(R.id.constusername);
	        txtusername.setText(paramusername);
	        txtusername.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		        	
		    }
		});		
		    this.paramname = bundle.getString("bundlename");
		    TextView txtname = (TextView) findViewById(R.id.txtname);
		    txtname.setText(paramname);
		    
		    final String paramcustcode = bundle.getString("bundlecustcode");
		    txtCustCode = (TextView) findViewById(R.id.lblCustCode);
		    txtCustCode.setText(paramcustcode);
		    
		    final String paramtanggalso = bundle.getString("bundletanggalso");
		    this.tvDisplayDate = (TextView) findViewById(R.id.lblDate);
		    tvDisplayDate.setText(paramtanggalso);
		    
		    final String paramnoso = bundle.getString("bundlenoso");
		    txtnoso = (TextView) findViewById(R.id.noso);
		    txtnoso.setText(paramnoso);		    
		    
		    final String paramcustname = bundle.getString("bundlecustname");
		    txtCustName = (TextView) findViewById(R.id.lblCustName);
		    txtCustName.setText(paramcustname);		    
		   
		    
	        Tharga=new tharga(getBaseContext());
		
	        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
			// Opens the main menu, handing on the user name and display name this screen received.
			txtheadlink.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		        	Intent i = new Intent(getBaseContext(),mainmenu.class);
		        	Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					i.putExtras(bundle);
					startActivityForResult(i, 0);	
		    }
		    });          
			
			txtItemCode = (TextView) findViewById(R.id.txtitemcode1);
			txtItemName = (TextView) findViewById(R.id.txtitemname1);
			txtItemQtyBig = (EditText) findViewById(R.id.txtqtybig1);
			txtItemMetrics = (TextView) findViewById(R.id.metrics);
			txtItemQtySmall = (EditText) findViewById(R.id.txtqtysmall1);
			txtGeneralQty = (TextView) findViewById(R.id.txtgeneralqty1);
			txtItemSellprice = (TextView) findViewById(R.id.txtsell1);
			txtItemDiscprice = (TextView) findViewById(R.id.txtdisc1);
			txtItemDiscPercent1 = (TextView) findViewById(R.id.txtdiscpercent1);
			txtItemDiscPercent2 = (TextView) findViewById(R.id.txtdiscpercent2);
			
			txtcurrstockctn = (TextView) findViewById(R.id.txtcurrstockctn);
			txtcurrstockpcs = (TextView) findViewById(R.id.txtcurrstockpcs);
			txtSearch = (EditText) findViewById(R.id.txtsearch1);

			Button btnSearch = (Button) findViewById(R.id.btnsearch1);
			btnSearch.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		    		// A new PisahKata per click keeps words from earlier searches out of its
		    		// vector.
		    		PisahKata p=new PisahKata();
		    		String s= txtSearch.getText().toString();
		    		// Terms start as "~~~~", so text of only spaces, which yields no words, keeps
		    		// that value; "a b" gives Cari1 "a" with Cari2 and Cari3 "b", and any fourth
		    		// word is ignored.
		    		Cari1="~~~~";
		    		Cari2="~~~~";
		    		Cari3="~~~~";
		    		p.Pisah(s);
		    		// up to three search words; missing ones repeat the previous word
		    		for(int i=0;i<p.v.size();i++)
		    		{
		    			if (i==0){
		    			Cari1=p.v.get(i).toString();
		    			Cari2=p.v.get(i).toString();
		    			Cari3=p.v.get(i).toString();
		    			}
		    			else if (i==1){
		    			Cari2=p.v.get(i).toString();
		    			Cari3=p.v.get(i).toString();
		    			}
		    			else if (i==2){
			    			Cari3=p.v.get(i).toString();
		    			}
		    			
		    		}
		            // Empty text blanks all three terms, which GetSearchResultstock passes to the
		            // item query as they are.
		            if (txtSearch.getText().toString().length() == 0)
		            {
		            	Cari1="";
		            	Cari2="";
		            	Cari3="";
		            }
		            // The item query runs off the UI thread, and its results reach the spinner in
		            // onPostExecute.
		            new BackgroundTask().execute(new String[] { "Main" });
		    }
		    });
			
	 			CBSearch = (Spinner)findViewById(R.id.CbSearch1);
           		CBSearch.setOnItemSelectedListener(
           				new AdapterView.OnItemSelectedListener() {
           					 public void onNothingSelected(AdapterView<?> arg0) {
           					 	
           					}
           					 public void onItemSelected(AdapterView<?> arg0, View v, int position,
           							long id) 

           					{
           					// Entries come from the customadditem adapter built over LoadItem in
           					// onPostExecute, so each one is a searchadditem.
           					Object o = CBSearch.getItemAtPosition(position);
           					searchadditem fullObject = (searchadditem)o;

           					txtItemCode.setText(fullObject.getCode());
           					txtItemName.setText(fullObject.getName());
           					txtItemMetrics.setText(fullObject.getMetrics());
           					Item_Brand=fullObject.getBrand();
           					txtItemSellprice.setText(fullObject.getSellPrice());
           					// The quantity is cleared for each newly chosen item; saveOrders
           					// treats an empty quantity as zero and rejects it.
           					txtItemQtySmall.setText("");
           					txtItemDiscPercent1.setText(String.valueOf(fullObject.getDisc1()));
           					txtItemDiscPercent2.setText(String.valueOf(fullObject.getDisc2()));
           					// The PPn text uses a comma as decimal mark, so "11,5" is parsed as
           					// 11.5.
           					item_ppn=Double.parseDouble(fullObject.getPPn().replace(",","."));
           					txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQty()));

           					txtItemQtySmall.setFocusable(true);
           					txtItemQtySmall.requestFocus();

           					}
           				});
	  			
	    buttonSaveItem = (Button) findViewById(R.id.btnSave);
		buttonSaveItem.setOnClickListener(new View.OnClickListener() 
		{
		public void onClick(View view) 
		{
		    		// txtItemCode is filled only by a spinner selection and cleared after each
		    		// successful save, so this check also ensures Item_Brand is set before
		    		// saveOrders uses it.
		    		if(txtItemCode.getText().length()>0){
		    			saveOrders(txtnoso.getText().toString());
		    		}
		    		else{
		    			Toast.makeText(getBaseContext(), "Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG).show();
		    		}
		    		}

		});				  
    buttonReview = (Button) findViewById(R.id.btnReview);
    buttonReview.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          
        	// Opens the order review screen for the same order number, passing the user's names.
        	Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
        	Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				bundle.putString("bundlenoso", paramnoso);
            	i.putExtras(bundle);
            	startActivityForResult(i, 0);	
    }
    });		

	    }	
		
		/**
		 * Opens both order tables and looks for a line with the same order number, item code and
		 * brand; only if none exists does it parse, validate and insert the new line.
		 */
		public void saveOrders(String noso){
			tinnewcustomerorderhistory Tinnewcustomerorderhistory=new tinnewcustomerorderhistory(this);
			tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail=new tinnewcustomerorderhistorydetail(this);
			Tinnewcustomerorderhistory.open();
			Tinnewcustomerorderhistorydetail.open();
			
			Cursor cek = Tinnewcustomerorderhistorydetail.getDataByHistoryNoItemCode(noso,txtItemCode.getText().toString(),Item_Brand.toString());
			
			if (cek.getCount()>0){
  		      Toast.makeText(getBaseContext(), "Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya" ,Toast.LENGTH_LONG).show();
			}
			else{
				try{
					// Empty fields become "0.0" so the parsing below has a number; after the '.'
					// stripping that text is "00", which parses as 0, so an empty quantity ends in
					// the zero-quantity rejection.
					if (txtItemQtySmall.getText().length() == 0)
					txtItemQtySmall.setText("0.0");
					if (txtItemSellprice.getText().length() == 0)
					txtItemSellprice.setText("0.0");	
					if (txtItemDiscPercent1.getText().length() == 0)
					txtItemDiscPercent1.setText("0.0");	
					if (txtItemDiscPercent2.getText().length() == 0)
					txtItemDiscPercent2.setText("0.0");	
					// inputs use '.' as thousands separator and ',' as decimal separator
					String ItemQtySmall = txtItemQtySmall.getText().toString().replace(".", "");
					String ItemSellPrice = txtItemSellprice.getText().toString().replace(".", "");
					String ItemDiscPercent1 = txtItemDiscPercent1.getText().toString().replace(".", "");
					String ItemDiscPercent2 = txtItemDiscPercent2.getText().toString().replace(".", "");
					// For example "1.250,5" becomes "1250,5" and then "1250.5".
					ItemQtySmall=ItemQtySmall.replace(",", ".");
					ItemSellPrice=ItemSellPrice.replace(",", ".");
					ItemDiscPercent1=ItemDiscPercent1.replace(",", ".");
					ItemDiscPercent2=ItemDiscPercent2.replace(",", ".");
					// The checks run in order, and the first failure only shows its message, so
					// nothing is inserted; only the second discount moves focus back to its field.
					if (Double.parseDouble(ItemQtySmall)==0.0){
    					Toast.makeText(getBaseContext(), "Jumlah Barang Order Tidak boleh 0", Toast.LENGTH_LONG).show();
					}
	    			else if (Double.parseDouble(ItemDiscPercent1)>100){
	    				Toast.makeText(getBaseContext(), "Diskon 1 Tidak Boleh Melebihi 100", Toast.LENGTH_LONG).show();
					}
	    			else if (Double.parseDouble(ItemDiscPercent2)>100){
	    				Toast.makeText(getBaseContext(), "Diskon 2 Tidak Boleh Melebihi 100", Toast.LENGTH_LONG).show();
	    				txtItemDiscPercent2.requestFocus();
					}
					else {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						String currentDateandTime = sdf.format(new Date());
						// Discounts compound rather than add: quantity 10 at price 1000 with
						// discounts 10 and 5 gives 10000, then 9000, then 8550, rounded to a whole
						// number; adding the discounts would give 8500.
						nilai_bruto=Double.parseDouble(ItemQtySmall)*Double.parseDouble(ItemSellPrice);
						nilai_bruto=nilai_bruto*((100-Double.parseDouble(ItemDiscPercent1))/100);
						nilai_bruto=nilai_bruto*((100-Double.parseDouble(ItemDiscPercent2))/100);
						nilai_bruto = (double)Math.round(nilai_bruto);
						// The net value is stored equal to the rounded gross value.
						nilai_netto=nilai_bruto;
							Tinnewcustomerorderhistorydetail.insert(noso, txtItemCode.getText().toString(), txtItemName.getText().toString(),txtItemMetrics.getText().toString(), 
							Item_Brand, 1.0, Double.parseDouble(ItemQtySmall), 0.0, Double.parseDouble(ItemQtySmall), Double.parseDouble(ItemSellPrice)
							, 0.0, Double.parseDouble(ItemDiscPercent1), Double.parseDouble(ItemDiscPercent2),item_ppn, 
							nilai_bruto, nilai_netto, currentDateandTime);
							// Both header totals for this order are updated after the insert, so
							// the new line counts toward them.
							Tinnewcustomerorderhistory.updateGrandTotal(noso);
							Tinnewcustomerorderhistory.updateGrandTotalNett(noso);
						ErrorCode="Data Berhasil di Simpan!";
						// Clearing the item code means the next save needs a new selection; the
						// unit, stock and Item_Brand keep the last item's values.
						txtSearch.setText("");
						txtItemCode.setText("");
						txtItemName.setText("");
						txtItemSellprice.setText("");
	    				txtItemQtySmall.setText("");
	    				txtItemDiscPercent1.setText("");
	    				txtItemDiscPercent2.setText("");
	    				nilai_bruto=0.0;
	    				nilai_netto=0.0;
	    				item_ppn=0.0;
	    				Toast.makeText(getBaseContext(), ErrorCode ,Toast.LENGTH_LONG).show();
					}
				} catch (Exception e1) {
					Toast.makeText(getBaseContext(), e1.toString() ,Toast.LENGTH_LONG).show();	
				}
			}
			// The check's cursor and both tables are closed on every path, including the
			// duplicate and error paths.
			cek.close();
			Tinnewcustomerorderhistory.close();
			Tinnewcustomerorderhistorydetail.close();
		}
		
		
		/**
		 * Runs on the background thread. It queries by the Cari1–Cari3 fields rather than its
		 * argument and builds one searchadditem per row, with both discounts and their limits set
		 * to zero. It reports problems through ErrorCode instead of throwing.
		 */
		private ArrayList<searchadditem> GetSearchResultstock(String name){	
		 	ArrayList<searchadditem> results = new ArrayList<searchadditem>();
		 	searchadditem sr = new searchadditem();	
			tinitem Tinitem= new tinitem(this);
			ErrorCode="";
			Tinitem.open();		

				try {
					Cursor c = Tinitem.getDataByItemCustForNCust(Cari1, Cari2, Cari3);
					// An empty cursor leaves the result list empty and sets the no-data message.
					if (c.getCount()==0)
					ErrorCode="Tidak Ada Data";
					else{							
			        	try{
							if (c.moveToFirst()) {
							do {
								sr = new searchadditem();	
								sr.setCode(c.getString(c.getColumnIndex("item_code")));
								sr.setName(c.getString(c.getColumnIndex("item_name")));
								sr.setMetrics(c.getString(c.getColumnIndex("item_metrics")));
								sr.setBrand(c.getString(c.getColumnIndex("item_brand")));
								sr.setQty(c.getDouble(c.getColumnIndex("item_qty")));
								sr.setSellQty(c.getDouble(c.getColumnIndex("sell_qty")));
								sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
								sr.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));
								sr.setDisc1(0.0);
								sr.setDisc2(0.0);
								sr.setMinDisc2(0.0);
								sr.setMaxDisc2(0.0);
								results.add(sr);	
							} while (c.moveToNext());
						}
		        	}catch (Exception e2) {
						// A failure while reading rows keeps the rows already added, so the
						// spinner can show a partial list next to the error text.
						ErrorCode=e2.toString();
					}
					}
					c.close();

		        } catch (Exception e1) {
					// A failure in the query itself is reported the same way, and the method
					// returns whatever was collected.
					ErrorCode=e1.toString();
				}		
				Tinitem.close();
		        return results;
		} 
		 
		    /**
		     * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the
		     * progress dialog stays up until the spinner is refilled.
		     */
		    class BackgroundTask extends AsyncTask<String, Integer, Void>
		    {
		        @Override
		        protected void onPreExecute()
		        {
		            bar = new ProgressDialog(salesorderdetailofflineadd.this);
		            bar.setMessage("Processing..");
		            bar.setIndeterminate(true);
		            bar.show();
		        }
		        @Override
		        protected Void doInBackground(String... params) {
		          	LoadItem = GetSearchResultstock(txtSearch.getText().toString());          			
		            return null;
		        }
		        @Override
		        protected void onPostExecute(Void result) {	
		            bar.dismiss();
		            // A fresh adapter replaces the previous results on each search.
		            CBSearch.setAdapter(new customadditem(getBaseContext(), LoadItem));
					// An empty result with no error gets "Tidak Ada Data", which the check below
					// shows once.
					if (CBSearch.getCount()==0){
					if (ErrorCode.equals(""))
					ErrorCode="Tidak Ada Data";
					}						
					// The query cleared ErrorCode first, so an earlier save message is not shown
					// again here.
					if (!ErrorCode.equals(""))
					Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		        }
		    }		
		    

			// splits text into space-separated words
			public class PisahKata {

				/**
				 * Holds the words of one split; Pisah appends, so the vector grows with each call
				 * on the same object.
				 */
				Vector v = new Vector(10);   

				public void Pisah(String x) {
					// StringTokenizer splits on spaces only and skips runs of them, so "a  b"
					// yields two words and no empty ones, while tabs stay inside words.
					StringTokenizer token = new StringTokenizer(x, " ");
					while (token.hasMoreTokens()){
						v.add(token.nextToken());
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}

			@Override
			public void onClick(View v) {
				
			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}

}
