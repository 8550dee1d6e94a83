/*
 * Screen that adds one item line to an offline sales order identified by the order number passed
 * in the launching bundle. A search button splits the typed text into up to three terms and runs
 * BackgroundTask, which queries items for those terms and the customer code and loads them into
 * the CBSearch spinner. Picking a spinner entry fills the entry fields and the allowed range for
 * discount 2. Save checks for a duplicate, validates and inserts the line into
 * tinsellorderhistorydetail, then recomputes the order totals through tinsellorderhistory. Back
 * and Review both open salesorderdetailoffline with the same user and order extras.
 */
package mobile.salesorderdetailoffline;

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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import location.tracker.R;

import mobile.database.tharga;
import mobile.database.tinitem;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.mainmenu.mainmenu;


public class salesorderdetailofflineadd  extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	
	private TextView tvDisplayDate;
	private TextView txtCustCode;
	private TextView txtCustName;
	private TextView txtnoso;
	private TextView txtheadlink;
	private TextView txtusername;
	private TextView txtcurrstockctn;
	private TextView txtcurrstockpcs;
	private TextView txtItemDiscPercent1;
	private TextView txtItemDiscPercent2;
	private TextView txtItemDiscprice;
	private TextView txtItemSellprice;
	private TextView txtItemMetrics;
	private Cursor charga;
	private Double varharga;
	int jumlahbarangvalid;
	EditText txtItemQtyBig;
	EditText txtItemQtySmall;
	TextView txtItemCode;
	TextView txtItemName;
	TextView txtGeneralQty;
	Button btnSearch;
	Button buttonAddItem;
	Button buttonSaveItem;
	Button buttonReview;
	LinearLayout ll;
	Spinner CBSearch;
	Spinner CBAddItem;
	EditText txtSearch;
	int resID;
	ArrayList<searchadditem> LoadItem;
	private Double nilai_bruto;
	private Double nilai_netto;
	private Double item_ppn;
	private Double mindisc2;
	private Double maxdisc2;
	private ProgressDialog bar;
	String Item_Brand; 
	int varpackageno;
	private String paramusername;
	private String paramname;
	private String paramnoso;	
	private tharga Tharga;
	String Cari1;
	String Cari2;
	String Cari3;
	/**
	 * maxitem and item_component have no reader in this class.
	 */
	String[] Item_MaxAdd = {"13"};
	int maxitem=13;
	int item_component=11;
	
	private String ErrorCode = "";
	 
	ArrayList<String> varitemcode = new ArrayList<String>();
	ArrayList<String> varitemname = new ArrayList<String>();
	ArrayList<Double> varitemgeneralqty = new ArrayList<Double>();
	ArrayList<Double> varitemsellprice = new ArrayList<Double>();
	ArrayList<String> varitemcodepart = new ArrayList<String>();
	ArrayList<String> varitemnamepart = new ArrayList<String>();
	ArrayList<Double> varitemgeneralqtypart = new ArrayList<Double>();
	ArrayList<Double> varitemsellpricepart = new ArrayList<Double>();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "id" locale is set as the default and pushed into the base resources before
		// setContentView, so the layout is inflated under that configuration.
		String languageToLoad  = "id";
		Locale locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		
		setContentView(R.layout.salesorderdetailofflineadd);
		
		// Every screen value comes from the launching intent's extras; if it carries none, bundle
		// is null and the first getString throws.
		Bundle bundle = getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername); 
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
		
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname); 
        txtname.setText(paramname);
         
        String paramcustcode = bundle.getString("bundlecustcode");
        txtCustCode = (TextView) findViewById(R.id.lblCustCode);
        txtCustCode.setText(paramcustcode);
        
        String paramtanggalso = bundle.getString("bundletanggalso");
        tvDisplayDate = (TextView) findViewById(R.id.lblDate);
        tvDisplayDate.setText(paramtanggalso);
        
        paramnoso = bundle.getString("bundlenoso");
        txtnoso = (TextView) findViewById(R.id.noso);
        txtnoso.setText(paramnoso);
        
        String paramcustname = bundle.getString("bundlecustname");
        txtCustName = (TextView) findViewById(R.id.lblCustName);
        txtCustName.setText(paramcustname);
		
        Tharga = new tharga(this.getBaseContext());
        
        // MainMenu link
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu); 
        // The main menu receives only username and display name, not the order or customer.
        txtheadlink.setOnClickListener(new View.OnClickListener() {
		           @Override
		   public void onClick(View v) {
		        Intent i = new Intent(salesorderdetailofflineadd.this.getBaseContext(), mainmenu.class);
		        Bundle bundle = new Bundle();
		        bundle.putString("bundleusername", paramusername);
		        bundle.putString("bundlename", paramname);
		        i.putExtras(bundle);
		        startActivityForResult(i, 0);
		   }
		});
        
        //Add Item
		
		txtItemCode = (TextView)findViewById(R.id.txtitemcode1); 
		txtItemName = (TextView)findViewById(R.id.txtitemname1); 
		txtItemMetrics = (TextView)findViewById(R.id.metrics); 
		txtItemQtyBig = (EditText)findViewById(R.id.txtqtybig1); 
		txtItemQtySmall = (EditText)findViewById(R.id.txtqtysmall1); 
		txtGeneralQty = (TextView)findViewById(R.id.txtgeneralqty1); 
		txtItemSellprice = (TextView)findViewById(R.id.txtsell1);
		txtItemDiscPercent1 = (TextView)findViewById(R.id.txtdiscpercent1);
		txtItemDiscPercent2 = (TextView)findViewById(R.id.txtdiscpercent2);
		
		txtcurrstockctn = (TextView)findViewById(R.id.txtcurrstockctn);
		txtcurrstockpcs = (TextView)findViewById(R.id.txtcurrstockpcs);
		
		txtSearch = (EditText) findViewById(R.id.txtsearch1); 
		
		Button btnSearch = (Button) findViewById(R.id.btnsearch1);
		btnSearch.setOnClickListener(new Button.OnClickListener() {
		    public void onClick(View v) {
		    	PisahKata p = new PisahKata();
		    	
		    	String s = txtSearch.getText().toString();
		    	// All three search terms start as "~~~~" and are overwritten from the tokens. The
		    	// first token fills all three, a second fills Cari2 and Cari3, a third fills
		    	// Cari3, and any further tokens are ignored. For "abc def", Cari1 is "abc" and
		    	// Cari2 and Cari3 are "def".
		    	Cari1 = "~~~~";
		    	Cari2 = "~~~~";
		    	Cari3 = "~~~~";
		    	
		    	p.Pisah(s);
	
		    	for(int i=0;i<p.tokens.size();i++)
		    	{
		    		if (i==0){
		    			Cari1 = p.tokens.get(i).toString();
		    			Cari2 = p.tokens.get(i).toString();
		    			Cari3 = p.tokens.get(i).toString();
		    		} 
		    		else if (i==1){
		    			Cari2 = p.tokens.get(i).toString();
		    			Cari3 = p.tokens.get(i).toString();
		    		}
		    		else if(i==2){
		    			Cari3 = p.tokens.get(i).toString();
		    		}
		    	}
		    	
		    	// Only a truly empty box turns the terms into empty strings. Text made only of
		    	// spaces gives no tokens, so the terms stay "~~~~".
		    	if(txtSearch.getText().toString().length() == 0){
		    		Cari1 = "";
		    		Cari2 = "";
		    		Cari3 = "";
		    	}
		    	
		    	// The query runs off the UI thread; doInBackground does not read the "Main"
		    	// argument.
		    	new BackgroundTask().execute("Main");
		    }
		});
		
		//Dropdown Search
		CBSearch = (Spinner) findViewById(R.id.CbSearch1); 
		CBSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{ 
			@Override 
			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			} 
		 
			@Override 
			public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) { 
				// Spinner entries are searchadditem objects placed there by customadditem in
				// BackgroundTask.onPostExecute.
				Object o = CBSearch.getItemAtPosition(position); 
				searchadditem fullObject = (searchadditem)o;
				
				txtItemCode.setText(fullObject.getCode());
				txtItemName.setText(fullObject.getName());
				txtItemMetrics.setText(fullObject.getMetrics());
				Item_Brand = fullObject.getBrand();
				
				txtItemSellprice.setText(String.valueOf(fullObject.getSellPrice()));
				txtItemQtySmall.setText("");
				
				txtItemDiscPercent1.setText(String.valueOf(fullObject.getDisc1()));
				txtItemDiscPercent2.setText(String.valueOf(fullObject.getDisc2()));
				// PPN and the discount 2 bounds arrive as text with a decimal comma, which becomes
				// a dot before parsing, so "10,5" parses as 10.5. mindisc2 and maxdisc2 hold the
				// range that saveOrders enforces and stay null until an item is picked.
				item_ppn = Double.parseDouble(fullObject.getPPn().replace(",", "."));
				
				mindisc2 = Double.parseDouble(fullObject.getMinDisc2().replace(",", "."));
				maxdisc2 = Double.parseDouble(fullObject.getMaxDisc2().replace(",", "."));
				
				txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQty()));
				
				// Moves focus to the quantity box, which was just cleared for the new item.
				txtItemQtySmall.setFocusable(true);
				txtItemQtySmall.requestFocus();
			}
		});
		
		buttonSaveItem = (Button) findViewById(R.id.btnSave);
		buttonSaveItem.setOnClickListener(new Button.OnClickListener() {
		    public void onClick(View v) {
		    	// An empty item code means no spinner entry has been applied yet, or the fields
		    	// were cleared by a successful save.
		    	if(txtItemCode.getText().length() > 0){
		    		saveOrders(txtnoso.getText().toString());
		    	}else{
		    		Toast.makeText(getBaseContext(), "Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG).show();
		    	}
		    }
		});
		
		buttonReview = (Button) findViewById(R.id.btnReview);
		buttonReview.setOnClickListener(new Button.OnClickListener() {
		    public void onClick(View v) {
		    	// Review opens the order's detail list with the same extras that onBackPressed
		    	// uses.
		    	Intent i = new Intent(salesorderdetailofflineadd.this.getBaseContext(), salesorderdetailoffline.class);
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
	 * Adds the chosen item to order noso unless a line with the same order, item code and brand
	 * already exists. The field text is read in Indonesian number format: empty fields become "0",
	 * "." thousands separators are removed and "," becomes the decimal point, so "1.250,5" reads
	 * as 1250.5. The checks run in order and only the first failure is shown: quantity exactly
	 * zero, discount 1 over 100, discount 2 over 100, above maxdisc2, below mindisc2.
	 */
	public void saveOrders(String noso){
		 tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(salesorderdetailofflineadd.this);
		 tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(salesorderdetailofflineadd.this);
		 
		 Tinsellorderhistory.open();
		 Tinsellorderhistorydetail.open();
		 Cursor cek = Tinsellorderhistorydetail.getDataByHistoryNoItemCode(noso, txtItemCode.getText().toString(), Item_Brand.toString());
		 // If a duplicate exists, nothing is inserted and the user is told to edit the earlier
		 // line instead.
		 if (cek.getCount() > 0 )
		 {
			 Toast.makeText(getBaseContext(), "Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya", Toast.LENGTH_LONG).show(); 
		 }
		 else
		 {
			 try {
				
				// Empty fields are written back to the screen as "0", so the user sees the values
				// that were checked.
				if(txtItemQtySmall.getText().length()==0){
					txtItemQtySmall.setText("0");
	            }
				
				if(txtItemSellprice.getText().length()==0){
					txtItemSellprice.setText("0");
				}
				
				if(txtItemDiscPercent1.getText().length()==0){
					txtItemDiscPercent1.setText("0");
				}
				
				if(txtItemDiscPercent2.getText().length()==0){
					txtItemDiscPercent2.setText("0");
				}

				String ItemQtySmall = txtItemQtySmall.getText().toString().replace(".", "");
				String ItemSellPrice = txtItemSellprice.getText().toString().replace(".", "");
				String ItemDiscPercent1 = txtItemDiscPercent1.getText().toString().replace(".", "");
				String ItemDiscPercent2 = txtItemDiscPercent2.getText().toString().replace(".", "");
				
				ItemQtySmall = ItemQtySmall.replace(",", ".");
				ItemSellPrice = ItemSellPrice.replace(",", ".");
				ItemDiscPercent1 = ItemDiscPercent1.replace(",", ".");
				ItemDiscPercent2 = ItemDiscPercent2.replace(",", ".");
			
				if(Double.parseDouble(ItemQtySmall)==0){
					Toast.makeText(getBaseContext(), "Jumlah Barang Order Tidak boleh 0", Toast.LENGTH_LONG).show();
				}
				else if(Double.parseDouble(ItemDiscPercent1)>100){
					Toast.makeText(getBaseContext(), "Diskon 1 Tidak Boleh Melebihi 100", Toast.LENGTH_LONG).show();
				}
				else if(Double.parseDouble(ItemDiscPercent2)>100){
					Toast.makeText(getBaseContext(), "Diskon 2 Tidak Boleh Melebihi 100", Toast.LENGTH_LONG).show();
					txtItemDiscPercent2.requestFocus();
				}
				else if(Double.parseDouble(ItemDiscPercent2)>maxdisc2){
					Toast.makeText(getBaseContext(), "Diskon 2 Tidak Boleh Melebihi ".concat(String.valueOf(maxdisc2)).concat(" %"), Toast.LENGTH_LONG).show();
					txtItemDiscPercent2.requestFocus();
				}
				else if(Double.parseDouble(ItemDiscPercent2)<mindisc2){
					Toast.makeText(getBaseContext(), "Diskon 2 Tidak Boleh Kurang Dari ".concat(String.valueOf(mindisc2)).concat(" %"), Toast.LENGTH_LONG).show();
					txtItemDiscPercent2.requestFocus();
				}
				else{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					String currentDateandTime = sdf.format(new Date());
		
					// Gross value is quantity times price, reduced by each discount in turn and
					// rounded to a whole number. For 3 × 1333 with 10 % and 0 %: 3999 × 0.9 =
					// 3599.1, which rounds to 3599. Net is set to the same value.
					nilai_bruto = Double.parseDouble(ItemQtySmall)*Double.parseDouble(ItemSellPrice);
					nilai_bruto = nilai_bruto*((100-Double.parseDouble(ItemDiscPercent1))/100);
					nilai_bruto = nilai_bruto*((100-Double.parseDouble(ItemDiscPercent2))/100);
					nilai_bruto = (double) Math.round(nilai_bruto);
					nilai_netto = nilai_bruto;
					
		            // A negative result from insert is the failure signal. Quantity is passed in
		            // two argument positions, alongside the literal 1.0 and 0.0 values.
		            if (Tinsellorderhistorydetail.insert(
		            		noso, 
		            		txtItemCode.getText().toString(), 
		            		txtItemName.getText().toString(), 
		            		txtItemMetrics.getText().toString(),
		            		Item_Brand, 
		            		1.0, 
		            		Double.parseDouble(ItemQtySmall), 
		            		0.0, 
		            		Double.parseDouble(ItemQtySmall), 
		            		Double.parseDouble(ItemSellPrice), 
		            		0.0, 
		            		Double.parseDouble(ItemDiscPercent1), 
		            		Double.parseDouble(ItemDiscPercent2), 
		            		item_ppn, 
		            		nilai_bruto, 
		            		nilai_netto, 
		            		currentDateandTime) < 0)
		            {
		            	Toast.makeText(getBaseContext(), "Proses Simpan Data Gagal, Mohon Diulang kembali atau Lakukan Penghapusan Data Terlebih Dahulu", Toast.LENGTH_LONG).show();
		            }
		            else
		            {
		            	// Order totals are recomputed only after the line is stored, so a failed
		            	// insert leaves them unchanged.
		            	Tinsellorderhistory.updateGrandTotal(noso);
						Tinsellorderhistory.updateGrandTotalNett(noso);
						this.ErrorCode = "Data Berhasil di Simpan!";
						
						// Clearing the item code makes the next Save show the "choose an item"
						// message until another spinner entry is picked. Metrics, brand and the
						// discount bounds keep their last values.
						txtSearch.setText("");
						txtItemCode.setText("");
						txtItemName.setText("");
						
						txtItemSellprice.setText("");
						txtItemQtySmall.setText("");
						
						txtItemDiscPercent1.setText("");
						txtItemDiscPercent2.setText("");
						
						nilai_bruto=(double) 0;
						nilai_netto=(double) 0;
						item_ppn=(double) 0; 
						
						Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
		            }
				}
			} 
			catch (Exception e1) 
			{
				// Any parse failure, such as non-numeric text or a null discount bound, ends here
				// and the exception text is shown; nothing is inserted.
				Toast.makeText(getBaseContext(), e1.toString(), Toast.LENGTH_LONG).show();
			}
		 }
			
		 // The duplicate-check cursor and both tables are closed after either branch.
		 cek.close();
		 Tinsellorderhistory.close();
		 Tinsellorderhistorydetail.close();
	}
	
	/**
	 * The "#" pattern formats with no fraction digits, so the value is rounded to a whole number
	 * and parsed back, for example 12.7 to 13.0.
	 */
	double round(double d) 
	{
	    DecimalFormat twoDForm = new DecimalFormat("#");
	    return Double.valueOf(twoDForm.format(d));
	}

	//Get SearchResult -------------------------------------------
	private ArrayList<searchadditem> GetSearchResultstock(String name){
		//Search Results 
		ArrayList<searchadditem> results = new ArrayList<searchadditem>();

		//Inisiasi variable yang dibutuhkan --------------------------
		searchadditem sr = new searchadditem();
		Cursor c;
		
		tinitem Tinitem = new tinitem(this);
		
		ErrorCode = "";
		Tinitem.open();
		
		//Ambil Data Dari Database -----------------------------------
		try
		{
		  c = Tinitem.getDataByItemCust(Cari1,Cari2,Cari3,txtCustCode.getText().toString());
		  
		  //Cek Apakah Ada Data Atau Tidak -----------------------------
		  if(c.getCount() == 0) {
		   ErrorCode= "Tidak Ada Data";
		  } else {
		   try
		   { 
		    //Looping Result Data ----------------------------------
		    if (c.moveToFirst()) {
		     do 
		     {
		      sr = new searchadditem();
		      
		      sr.setCode(c.getString(c.getColumnIndex("item_code")));
		      sr.setName(c.getString(c.getColumnIndex("item_name")));
		      sr.setMetrics(c.getString(c.getColumnIndex("item_metrics")));
		      sr.setBrand(c.getString(c.getColumnIndex("item_brand")));
		      sr.setQty(c.getDouble(c.getColumnIndex("item_qty")));
		      sr.setSellQty(c.getDouble(c.getColumnIndex("sell_qty")));
		      sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
		      sr.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));
		      // Current piece stock is filled from the same item_qty column as setQty.
		      sr.setCurrQtyPcs(c.getDouble(c.getColumnIndex("item_qty")));
		      
		      sr.setDisc1(c.getDouble(c.getColumnIndex("disc1")));
		      sr.setDisc2(c.getDouble(c.getColumnIndex("disc2")));
		      sr.setMinDisc2(c.getDouble(c.getColumnIndex("min_disc2")));
		      sr.setMaxDisc2(c.getDouble(c.getColumnIndex("max_disc2")));
		      
		      results.add(sr);
		     } 
		     while (c.moveToNext());
		    }
		   }
		   catch(Exception e)
		   {
		    ErrorCode = e.toString();
		   }
		  }
		  // The cursor is closed once its rows have been copied, even when copying failed partway.
		  c.close();
		}
		catch (Exception ex)
		{
		ErrorCode = ex.toString();
		}
		Tinitem.close();
		return results;
	}
	
	/**
	 * The spinner uses its own anonymous listener, so these interface methods and onClick are not
	 * what react to selections or clicks.
	 */
	@Override 
	public void onNothingSelected(AdapterView<?> arg0) { 
	} 
 
	@Override 
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) { 
	}
 
    @Override
	public void onClick(View v) {
    	
	}
    
    @Override
    public void onBackPressed() {
    	// super.onBackPressed is not called, so the default finish does not happen; the detail
    	// list is opened on top instead.
    	Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
    	Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		bundle.putString("bundlenoso", paramnoso);
		i.putExtras(bundle);
		startActivityForResult(i, 0);
    	return;
    }
    
	//Async Background Task -------------------------------------------
	class BackgroundTask extends AsyncTask<String, Integer, Void>
	{
 
		@Override
		protected void onPreExecute()
		{
	          // The dialog is created and shown on the UI thread before doInBackground starts and
	          // is dismissed in onPostExecute.
	          bar = new ProgressDialog(salesorderdetailofflineadd.this);
		      bar.setMessage("Processing..");
	          bar.setIndeterminate(true);
	          bar.show();
		}
 
		@Override
		protected Void doInBackground(String... params)
		{
			// LoadItem is written here and read in onPostExecute; AsyncTask runs onPostExecute
			// only after doInBackground returns.
			LoadItem = GetSearchResultstock(txtSearch.getText().toString());
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			 bar.dismiss();
			 
			 // The new adapter replaces the earlier search's items.
			 CBSearch.setAdapter(new customadditem(getBaseContext(), LoadItem));
			 if (CBSearch.getCount() == 0)
			 {
				// An empty result with no recorded error still gets a message, while an exception
				// message is kept as is.
				if (ErrorCode.equals("")){ ErrorCode = "Tidak Ada Data"; }
			 }
			 
             // An error, or the no-data message above, is shown once.
             if(!ErrorCode.equals("")) {
            	  Toast.makeText(getBaseContext(), ErrorCode, Toast.LENGTH_LONG).show();
            	  }
			 
		  }
	}
	
   //Pisah Kata --------------------------------------------------------
   public class PisahKata {
        /**
         * Tokens accumulate across Pisah calls on the same instance; the search click makes a new
         * instance each time, so each search starts empty.
         */
        Vector tokens = new Vector(10);

        public void Pisah(String x)
        {
        // The text is split on spaces only, so tabs or other separators stay inside a token.
        StringTokenizer token = new StringTokenizer(x, " ");
        while(token.hasMoreTokens())
        {
        tokens.add(token.nextToken());
            }
        }

    }
}
