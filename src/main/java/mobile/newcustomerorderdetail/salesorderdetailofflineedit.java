/*
 * Edits or deletes one stored line of an offline sales order for a new customer. onCreate fills
 * the screen from intent extras and reads the line's item_ppn from the local detail table. The
 * search button splits the typed text into up to three words (Cari1–Cari3), and BackgroundTask
 * runs LoadItem off the UI thread to fill the item spinner; picking an entry overwrites the shown
 * item. SaveItem validates the input, recomputes the line amount with two cascading percentage
 * discounts, updates the row and recalculates the order totals, while DeleteItem removes the row
 * and recalculates the totals. Both then open salesorderdetailoffline with the order header
 * extras.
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
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import location.tracker.R;

import mobile.database.tinitem;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.mainmenu.mainmenu;
import mobile.salesorderdetailoffline.searchadditem;
import mobile.salesorderdetailoffline.customadditem;


public class salesorderdetailofflineedit extends Activity {
	
    /**
     * onCreate declares a local final with the same name, and that local is the one its click
     * listeners capture and pass to SaveItem and DeleteItem.
     */
    String paramitemid;
    TextView txtheadlink,txtusername;
    String Item_Brand,paramgeneralqty;
    String parampaymentdue;
    /**
     * Search words handed to tinitem.getDataByItemCustForNCust. They are set by the search button
     * just before BackgroundTask starts, and LoadItem reads them on the background thread.
     */
    String Cari1,Cari2,Cari3;
    ArrayList<searchadditem> Item_List ;
    TextView tvDisplayDate,txtCustName,txtCustCode;
    Spinner CBSearch;
	EditText  txtSearch,txtItemQtyBig,txtItemQtySmall;
    TextView txtItemCode,txtItemName,txtItemSellprice,
    txtItemMetrics,txtItemDiscPercent1,txtItemDiscPercent2,
    txtItemDiscprice,txtcurrstockctn,txtcurrstockpcs,txtGeneralQty,txtnoso;
    /**
     * nilai_bruto and nilai_netto are recomputed on each save. item_ppn comes from the stored row
     * in onCreate and is replaced by the PPn of any item picked in the spinner.
     */
    private Double nilai_bruto,nilai_netto,item_ppn;
    Button btnSearch,btnSave,btnDelete;
    String paramitemcode,paramitemqtybig,paramitemqtysmall,paramitemdiscprice;
    private String paramname;
    String paramitemsellprice,paramitemdiscpercent1,paramitemdiscpercent2;
    /**
     * Holds either the last caught exception text or the "Tidak Ada Data" message. onPostExecute
     * shows it only when the search leaves the spinner empty.
     */
    private String ErrorCode;    
	private ProgressDialog bar;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "id" locale is applied to the base resources before setContentView, so the layout is
        // inflated with that configuration.
        String languageToLoad  = "id";
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
        getBaseContext().getResources().getDisplayMetrics());
    	
        setContentView(R.layout.salesorderdetailofflineedit);
        
        Bundle bundle = getIntent().getExtras();
        // Kept as a local final so the save and delete listeners can capture it. It must be a
        // numeric string, because Integer.parseInt is applied to it below and again in SaveItem
        // and DeleteItem.
        final String paramitemid =  bundle.getString("bundleitemid");
        
        parampaymentdue =  bundle.getString("bundlepaymentdue");

      	tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(getBaseContext());
      	Tinnewcustomerorderhistorydetail.open();
      	
      	// Reads the PPn of the row being edited. If several rows came back, the loop would keep
      	// the last one. With no row, item_ppn stays null, and a read error is only stored in
      	// ErrorCode, never shown.
      	Cursor c = Tinnewcustomerorderhistorydetail.getDataByID(Integer.parseInt(paramitemid));
		if(c.getCount()==0)
        {
        	
        }
        else
        {
        	try {
        		if (c.moveToFirst()) 
        		{
        			do 
        			{
        				item_ppn = c.getDouble(c.getColumnIndex("item_ppn"));
        				
        			} while (c.moveToNext());
        		}
        	}
        	catch (Exception e1)
        	{
        		ErrorCode=e1.toString();
        	}
        }
        
	    final String paramusername =  bundle.getString("bundleusername");
	    txtusername = (TextView) findViewById(R.id.constusername);
	    txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
	 
			public void onClick(View v) { 
		 }
	 });
	   
	    paramname =  bundle.getString("bundlename");
	    TextView txtname = (TextView) findViewById(R.id.txtname);
	    txtname.setText(paramname);
	    
	    txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
	    // The header link opens the main menu and passes the username and display name it needs.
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
	
	    String paramcustcode =  bundle.getString("bundlecustcode");
	    txtCustCode = (TextView) findViewById(R.id.lblCustCode);
	    txtCustCode.setText(paramcustcode);  
	    
	    String paramcustname =  bundle.getString("bundlecustname");
	    txtCustName = (TextView) findViewById(R.id.lblCustName);
	    txtCustName.setText(paramcustname); 
	    
	    String paramtanggalso =  bundle.getString("bundletanggalso");
	    tvDisplayDate = (TextView) findViewById(R.id.lblDate);
	    tvDisplayDate.setText(paramtanggalso); 
	    
	    String paramnoso = bundle.getString("bundlenoso"); 
        txtnoso = (TextView) findViewById(R.id.noso);
        txtnoso.setText(paramnoso);
        
        paramitemcode =  bundle.getString("bundleitemcode");
        txtItemCode = (TextView) findViewById(R.id.lblItemCode);
        txtItemCode.setText(paramitemcode);
        
        String paramitemname = bundle.getString("bundleitemname");
        txtItemName = (TextView) findViewById(R.id.lblItemName);
        txtItemName.setText(paramitemname); 
        
        // The brand is not displayed. It is kept for the duplicate check and the row update in
        // SaveItem.
        Item_Brand =  bundle.getString("bundleitembrand");
        
        String paramitemmetrics = bundle.getString("bundleitemmetrics"); 
        txtItemMetrics = (TextView) findViewById(R.id.item_metrics);
        txtItemMetrics.setText(paramitemmetrics);
        
        paramitemqtysmall = bundle.getString("bundleitemqtysmall");
        // Only the small quantity is editable. SaveItem writes a fixed big quantity of 1.0 and
        // uses the small quantity as the sell quantity.
        txtItemQtySmall = (EditText) findViewById(R.id.qtysmall);
        txtItemQtySmall.setText(paramitemqtysmall);

        paramgeneralqty = bundle.getString("bundlegeneralqty");
        txtGeneralQty = (TextView) findViewById(R.id.txtgeneralqty);
        txtGeneralQty.setText(paramgeneralqty);
        
        paramitemsellprice = bundle.getString("bundleitemsellprice");
        txtItemSellprice = (TextView) findViewById(R.id.sell_price);
        txtItemSellprice.setText(paramitemsellprice);
        
        paramitemdiscpercent1 = bundle.getString("bundleitemdiscpercent1");
        txtItemDiscPercent1 = (TextView) findViewById(R.id.disc_percent1);
        txtItemDiscPercent1.setText(paramitemdiscpercent1);
        
        paramitemdiscpercent2 = bundle.getString("bundleitemdiscpercent2");
        txtItemDiscPercent2 = (TextView) findViewById(R.id.disc_percent2);
        txtItemDiscPercent2.setText(paramitemdiscpercent2);
        
        txtcurrstockpcs = (TextView) findViewById(R.id.txtcurrstockpcs);
        
        txtSearch = (EditText) findViewById(R.id.selItemName);
           
        btnSearch = (Button) findViewById(R.id.btnLoad);
        btnSearch.setOnClickListener(new View.OnClickListener() {   
        public void onClick(View v) {
        	PisahKata p = new PisahKata();
            String s = txtSearch.getText().toString();

            // Words fill the search terms left to right, and a missing term repeats the previous
            // word. "susu bubuk" gives Cari1="susu", Cari2="bubuk", Cari3="bubuk". One word fills
            // all three, and any word after the third is ignored. If the text is only spaces,
            // there are no tokens and the length is not zero, so all three stay "~~~~".
            Cari1  ="~~~~";
            Cari2 = "~~~~";
            Cari3 = "~~~~";
            p.Pisah(s);
            
            for (int i = 0; i < p.v.size(); i++) {
                if (i==0)
                {
                	Cari1 = p.v.get(i).toString();
                	Cari2= p.v.get(i).toString();
                	Cari3= p.v.get(i).toString();
                }
                else if (i==1)
                {
                	Cari2= p.v.get(i).toString();
                	Cari3= p.v.get(i).toString();
                }
                else if (i==2)
                {
                	Cari3= p.v.get(i).toString();
                }
            }
            
            // Only a truly empty box sends three empty strings to the query.
            if(txtSearch.getText().toString().length()==0)
            {
            	Cari1="";
            	Cari2="";
            	Cari3="";
            }
            // The "Main" argument is not read by doInBackground, which takes its inputs from
            // Cari1–Cari3 instead.
            new BackgroundTask().execute("Main");
          }
        });
        
        CBSearch = (Spinner) findViewById(R.id.SItemName);
        CBSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener ()
	 	{
        	public void onNothingSelected(AdapterView<?> arg0) {
        		
        	}

        	public void onItemSelected(AdapterView<?> arg0, View v,
        			int position, long id) {
        		// Android's Spinner reports a selection for position 0 after a new adapter is laid
        		// out, so the first search result usually replaces the shown item right after a
        		// search, without a tap.
        		Object o = CBSearch.getItemAtPosition(position);
       		    searchadditem fullObject = (searchadditem)o;
       		    
       		    txtItemCode.setText(fullObject.getCode());
		        txtItemName.setText(fullObject.getName());
		        txtItemMetrics.setText(fullObject.getMetrics());
		        txtItemSellprice.setText(fullObject.getSellPrice());
		        txtGeneralQty.setText(fullObject.getGeneralQty());
		        Item_Brand = fullObject.getBrand();
		        
		        // Quantity and discounts are cleared for the newly chosen item. Left empty, they
		        // become 0.0 on save, and a zero quantity is then rejected.
		        txtItemQtySmall.setText("");
		        txtItemDiscPercent1.setText("");
		        txtItemDiscPercent2.setText("");
		        
		        // The PPn string is parsed directly, so a value that is not numeric throws
		        // NumberFormatException inside this listener.
		        item_ppn=Double.parseDouble(fullObject.getPPn());
		        
		        txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQty()));
		        
		        txtItemQtySmall.setFocusable(true);
		        txtItemQtySmall.requestFocus();
        	}
	 	});
        
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {   
            public void onClick(View v) {
            	// Saving needs a shown item code. An empty code only produces a toast.
            	if(txtItemCode.getText().length()>0)
            	{
            		//Panggil Fungsi Save item disini
            		SaveItem(paramitemid);
            	}
            	else
            	{
            		Toast.makeText(getBaseContext(),"Pilih Barang Terlebih Dahulu!", Toast.LENGTH_LONG).show();
            	}
            }
          });
        
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {   
            public void onClick(View v) {
            	
            	// Deletes the row at once, with no confirmation step.
            	DeleteItem(paramitemid);
            }
          });
    }
    
    /**
     * Reads an app-private file with openFileInput and joins its lines without separators. A
     * missing file or an I/O error returns "".
     */
    private String readFromFile(String Filename) 
	{
	    String ret = "";
	    
	    try 
	    {
	        InputStream inputStream = openFileInput(Filename);
	        
	        if ( inputStream != null ) 
	        {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();
	            
	            while ( (receiveString = bufferedReader.readLine()) != null ) 
	            {
	                stringBuilder.append(receiveString);
	            }
	            
	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) 
	    {
	    } 
	    catch (IOException e) 
	    {
	    }

	    return ret;
	}
    
    /**
     * Runs on BackgroundTask's worker thread. Rows are matched through the Cari1–Cari3 fields, and
     * each row becomes a searchadditem with every discount field set to 0.0.
     */
    private ArrayList<searchadditem> LoadItem(String pattern){
		
    	ArrayList<searchadditem> results = new ArrayList<searchadditem>();
    	searchadditem sr;
    	sr = new searchadditem();
    	
    	Weblink Link = new Weblink();
		GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		Link.getLink(appState);
        
        tinitem Tinitem = new tinitem(this);
        
        // ErrorCode is reset first, so a message from an earlier search is not shown for this one.
        ErrorCode = "";
			      
        
        Tinitem.open();
        
        try
        {		        	
	        Cursor c = Tinitem.getDataByItemCustForNCust(Cari1, Cari2, Cari3);
	        if(c.getCount()==0)
	        {
	        	// With no matching rows, the results list stays empty and this message is what
	        	// onPostExecute displays.
	        	ErrorCode = "Tidak Ada Data";
	        }
	        else
	        {
	        try {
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
	                                sr.setDisc1( 0.0);
	                                sr.setDisc2( 0.0);
	                                sr.setMinDisc2( 0.0);
	                                sr.setMaxDisc2( 0.0);
	                                results.add(sr);
	                                
	                    } while (c.moveToNext());
	                }
	        }catch (Exception e1) {
	         ErrorCode=e1.toString();
	       }
	  
	        }
        }catch (Exception e1) {
             ErrorCode=e1.toString();
        }    
        // Both catch blocks swallow their errors, so the table is closed on every path and a
        // partial list may be returned.
        Tinitem.close();
        
	    return results;
	 
    }
    
    /**
     * Checks for a duplicate first, then parses and validates the input, computes the amount,
     * updates the detail row and the order totals, and navigates away. Both tables stay open until
     * the end, whichever branch runs.
     */
    private void SaveItem(String ID)
    {
    	
    	tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(getApplicationContext());
    	Tinnewcustomerorderhistorydetail.open();
    	
    	tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
    	Tinnewcustomerorderhistory.open();
    	
    	//Cek Dulu
    	Cursor CheckSO = Tinnewcustomerorderhistorydetail.getDataByHistoryNoItemCodeID(txtnoso.getText().toString(), 
    			txtItemCode.getText().toString(),ID,Item_Brand.toString());
    	if(CheckSO.getCount()>0)
    	{
    		Toast.makeText(getBaseContext(),"Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya", Toast.LENGTH_LONG).show();
    	}
    	else
    	{	
	    	//Update Stuff
	    	try
	    	{
	    		String ItemQtySmall,ItemSellPrice,ItemDiscPercent1,ItemDiscPercent2;
				// Blank fields are written back as "0.0" in the UI, so each value parses and the
				// user sees the default used.
				if(txtItemQtySmall.getText().length()==0){txtItemQtySmall.setText("0.0");}
				if(txtItemSellprice.getText().length()==0){txtItemSellprice.setText("0.0");}
				if(txtItemDiscPercent1.getText().length()==0){txtItemDiscPercent1.setText("0.0");}
				if(txtItemDiscPercent2.getText().length()==0){txtItemDiscPercent2.setText("0.0");}
		    	
		    	// Input follows Indonesian number format, so dots are thousand separators and are
		    	// removed, and then the comma becomes the decimal point. "1.250,5" becomes
		    	// "1250,5" and then "1250.5". The "0.0" default turns into "00", which still
		    	// parses to 0.
		    	ItemQtySmall = txtItemQtySmall.getText().toString().replace(".","");
		    	ItemSellPrice = txtItemSellprice.getText().toString().replace(".","");
		    	ItemDiscPercent1 = txtItemDiscPercent1.getText().toString().replace(".","");
		    	ItemDiscPercent2 = txtItemDiscPercent2.getText().toString().replace(".","");
		    	
		    	ItemQtySmall = ItemQtySmall.replaceAll(",",".");
		    	ItemSellPrice = ItemSellPrice.replaceAll(",",".");
		    	ItemDiscPercent1 = ItemDiscPercent1.replaceAll(",",".");
		    	ItemDiscPercent2 = ItemDiscPercent2.replaceAll(",",".");
		    	
				// Checks run in order and stop at the first failure: zero quantity, then discount
				// 1 over 100, then discount 2 over 100. Only the discount 2 failure moves focus to
				// its field.
				if(Double.parseDouble(ItemQtySmall)==0)
				{
					  Toast.makeText(getBaseContext(),"Jumlah Barang Order Tidak boleh 0", Toast.LENGTH_LONG).show();
				}
				else if (Double.parseDouble(ItemDiscPercent1) > 100)
				{
					Toast.makeText(getBaseContext(),"Diskon 1 Tidak Boleh Melebihi 100", Toast.LENGTH_LONG).show();
				}
				else if (Double.parseDouble(ItemDiscPercent2) > 100)
				{
					Toast.makeText(getBaseContext(),"Diskon 2 Tidak Boleh Melebihi 100", Toast.LENGTH_LONG).show();
				    txtItemDiscPercent2.requestFocus();
				}
				else
				{
					// The discounts apply one after the other, not summed. For qty 10, price 5000,
					// disc1 10 and disc2 5: 50000 × 0.90 = 45000, then × 0.95 = 42750. A zero
					// discount skips its multiplication, which gives the same result as
					// multiplying by 1.
					nilai_bruto = (Double.parseDouble(ItemQtySmall) * Double.parseDouble(ItemSellPrice));
					 if(Double.parseDouble(ItemDiscPercent1)==0)
					 {
						 
					 }
					 else
					 {
						 nilai_bruto = nilai_bruto * ((100-Double.parseDouble(ItemDiscPercent1))/100);
					 }
					 
					 if(Double.parseDouble(ItemDiscPercent2)==0)
					 {
						 
					 }
					 else
					 {
						 nilai_bruto = nilai_bruto * ((100-Double.parseDouble(ItemDiscPercent2))/100);
					 }
					
						//round
						nilai_bruto = (double) java.lang.Math.round(nilai_bruto);
						
						// Net is set equal to the rounded gross. item_ppn is not used in this
						// calculation.
						nilai_netto = nilai_bruto;
						
				    	// Columns written: quantity big fixed at 1.0, discount price 0.0, sell
				    	// quantity equal to the small quantity, and the computed gross and net
				    	// amounts.
				    	Tinnewcustomerorderhistorydetail.updateData(
                                Integer.parseInt(ID),
                                txtItemCode.getText().toString(), 
                                txtItemName.getText().toString(), 
                                txtItemMetrics.getText().toString(),
                                Item_Brand, 
                                1.0, //qtybig 
                                Double.parseDouble(ItemQtySmall),
                                0.0, //disc price
                                Double.parseDouble(ItemQtySmall),//sell qty
                                Double.parseDouble(ItemSellPrice),
                                0.0,
                                Double.parseDouble(ItemDiscPercent1),
                                Double.parseDouble(ItemDiscPercent2),
                                0.0,
                                nilai_bruto,
                                nilai_netto);
						
						//Update TblsellOrderHistory
						Tinnewcustomerorderhistory.updateGrandTotal(txtnoso.getText().toString());						
						// The totals are recalculated after the row update, so they include the
						// new amount. Running them before updateData would keep the old line
						// value.
						Tinnewcustomerorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
						
						//switch ke Sales Order Detail
						Toast.makeText(getBaseContext(),"Data Berhasil disimpan!", Toast.LENGTH_LONG).show();
						
						// Rebuilds the header extras from the shown fields and passes
						// parampaymentdue through unchanged. This activity is not finished, so it
						// stays beneath the opened screen.
						Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", txtusername.getText().toString());
						bundle.putString("bundlename", paramname);
						bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
						bundle.putString("bundlenoso", txtnoso.getText().toString());
						bundle.putString("bundlecustname", txtCustName.getText().toString());
						bundle.putString("bundlecustcode", txtCustCode.getText().toString());
	   					bundle.putString("bundlepaymentdue",parampaymentdue);
						i.putExtras(bundle);
						startActivityForResult(i, 0);
							
				}
				
	    	}
	    	catch(Exception e1)
	    	{
	    		// Any failure before updateData, such as an unparsable number, leaves the row
	    		// unchanged and shows only the exception text.
	    		Toast.makeText(getBaseContext(),e1.toString(),Toast.LENGTH_LONG).show();
	        }
    	}
    	
    	// Both tables are closed whether the save was blocked, rejected, failed or succeeded.
    	Tinnewcustomerorderhistory.close();
    	
    	Tinnewcustomerorderhistorydetail.close();
    }
    
    /**
     * Deletes the row with the given ID, then recalculates both order totals so they no longer
     * count it. On success it opens the order detail screen with the same extras as SaveItem.
     */
    private void DeleteItem(String ID)
    {
    	tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(this);
    	Tinnewcustomerorderhistorydetail.open();
    	
    	tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(this);
    	Tinnewcustomerorderhistory.open();
    	
    	try
    	{
			//DELETE Stuff
    		Tinnewcustomerorderhistorydetail.delete(Integer.parseInt(ID));
			
			//Update TblsellOrderHistory
			
			Tinnewcustomerorderhistory.updateGrandTotal(txtnoso.getText().toString());						
			// The totals are recalculated after the delete, so the removed line's amount drops out
			// of them.
			Tinnewcustomerorderhistory.updateGrandTotalNett(txtnoso.getText().toString());
			
			Toast.makeText(getBaseContext(),"Data Berhasil dihapus!", Toast.LENGTH_LONG).show();
			
			Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername", txtusername.getText().toString());
			bundle.putString("bundlename", paramname);
			bundle.putString("bundletanggalso", tvDisplayDate.getText().toString());
			bundle.putString("bundlenoso", txtnoso.getText().toString());
			bundle.putString("bundlecustname", txtCustName.getText().toString());
			bundle.putString("bundlecustcode", txtCustCode.getText().toString());
   			bundle.putString("bundlepaymentdue",parampaymentdue);
			i.putExtras(bundle);
			startActivityForResult(i, 0);
	
    	}
    	catch(Exception e1)
    	{
    		Toast.makeText(getBaseContext(),e1.toString(),Toast.LENGTH_LONG).show();
        }
    	
    	Tinnewcustomerorderhistorydetail.close();
    	Tinnewcustomerorderhistory.close();
    	
    }
    
    /**
     * onPreExecute shows an indeterminate dialog on the UI thread. doInBackground stores the query
     * result in Item_List, and onPostExecute dismisses the dialog and binds Item_List to the
     * spinner.
     */
    class BackgroundTask extends AsyncTask<String, Integer, Void >{
		@Override
		protected void onPreExecute() {
			bar=new ProgressDialog(salesorderdetailofflineedit.this);
			bar.setMessage("Processing..");
			bar.setIndeterminate(true);
			bar.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			Item_List = LoadItem(txtSearch.getText().toString());
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			bar.dismiss();
			 try{
		        
		          customadditem customAdapter = new customadditem(getBaseContext(), Item_List);
		          CBSearch.setAdapter(customAdapter);
		        		    
			       // An empty spinner always produces a toast. If LoadItem recorded no error, the
			       // generic no-data text is used.
			       if (CBSearch.getCount() == 0){
			    	   if(ErrorCode.equals(""))
			    	   	 {
			    		   ErrorCode="Tidak Ada Data";
			    	   	 }
			    	   	 Toast.makeText(getBaseContext(),ErrorCode,Toast.LENGTH_LONG).show();
			       }
			      }
			      catch (Exception e1) {
					  Toast.makeText(getBaseContext(),e1.toString(),Toast.LENGTH_LONG).show();
			      }
		}
		
	}
	
	/**
	 * Splits text on single spaces into the raw Vector v. Tokens accumulate across calls, and the
	 * search button creates a new instance per click, so each search starts from an empty list.
	 */
	public class PisahKata {
        Vector v = new Vector(10);
        
        public void Pisah(String x) {
            
        StringTokenizer token = new StringTokenizer(x, " ");
   
        while (token.hasMoreTokens()) {
            v.add(token.nextToken());
          }
        }
	}
     
}
