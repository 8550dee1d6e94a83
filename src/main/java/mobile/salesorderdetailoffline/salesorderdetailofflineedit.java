/*
 * Edits or deletes one line of an offline sales order kept in local tables. onCreate fills the
 * form from the extras sent by the order-detail list, reads the discount-2 limits for the current
 * item and wires the buttons. The search button splits the typed text into at most three words and
 * starts BackgroundTask, which fills the spinner through LoadItem; picking a spinner entry
 * replaces the item fields and limits. Save checks quantity and discounts, computes the line
 * amount, updates the detail row and the order totals, and Delete removes the row and updates the
 * totals; both then reopen salesorderdetailoffline with the order header extras.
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
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class salesorderdetailofflineedit  extends Activity { 
	//___Form Objects	
	Spinner CBSearch;	
	EditText txtItemQtyBig,txtItemQtySmall, txtSearch;
	TextView txtItemCode,txtnoso,txtItemName,txtusername,txtCustCode,txtCustName,txtItemMetrics,txtItemDiscPercent1,txtItemDiscPercent2,txtItemDiscprice,txtItemSellprice,txtGeneralQty,txtheadlink,txtcurrstockpcs,txtcurrstockctn;
	Button btnSave,btnDelete,btnSearch;
	TextView tvDisplayDate;
	//___Data Objects
	private String ErrorCode,paramname;	
	/**
	 * The param fields keep the values as they arrived in the extras, while the form fields can be
	 * overwritten by a spinner pick; SaveItem adds paramitemcode, paramitemqtysmall and
	 * paramitemsellprice under o-prefixed keys next to the current form values.
	 */
	String paramitemid,paramitemcode,paramitemqtysmall,paramitemqtybig,Item_Brand,paramitemsellprice,paramitemdiscprice,paramitemdiscpercent1,paramitemdiscpercent2;
	/**
	 * mindisc2 and maxdisc2 bound discount 2 in SaveItem; they are set in onCreate from the item
	 * table and again on every spinner pick. nilai_bruto and nilai_netto hold the line amount
	 * computed in SaveItem.
	 */
	private Double item_ppn, nilai_bruto, nilai_netto, mindisc2, maxdisc2;	
	/**
	 * Written by LoadItem on the worker thread in doInBackground and read in onPostExecute to
	 * build the spinner adapter.
	 */
	ArrayList<searchadditem> Item_List;
	/**
	 * Search words for getDataByItemCust; the search click handler sets them before the task
	 * starts, and LoadItem reads them.
	 */
	String Cari1,Cari2,Cari3;
	//___Params Table
	String  paramgeneralqty,parampaymentdue;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of BackgroundTask.
	 */
	private ProgressDialog bar;
	/**
	 * Splits a string on spaces into v; each Pisah call appends to the same vector, so the search
	 * handler makes a fresh instance per click.
	 */
	public class PisahKata
	{
        Vector v = new Vector(10);
        public void Pisah(String x)
            {
                
                  // Only the space character is a delimiter and runs of spaces give no empty
                  // tokens, so "sabun  cair" yields "sabun" and "cair"; a tab stays inside a word.
                  StringTokenizer token = new StringTokenizer(x, " ");
                  while (token.hasMoreTokens())
                       v.add(token.nextToken()); 
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Sets the process default locale and the resource configuration to "id", so resources and
		// default formatting follow that locale for the rest of the app.
		String languageToLoad  = "id";      
	    Locale locale = new Locale(languageToLoad);
	    Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    getBaseContext().getResources().updateConfiguration(config,
	    getBaseContext().getResources().getDisplayMetrics());
	    setContentView(R.layout.salesorderdetailofflineedit); 
	    //___Ambil Objek dari Sales Order Detail
		Bundle bundle = getIntent().getExtras();
		// Local final copy of the detail row ID, captured by the Save and Delete listeners, which
		// pass it to Integer.parseInt.
		final String paramitemid = bundle.getString("bundleitemid");
		parampaymentdue = bundle.getString("bundlepaymentdue");
		//___Terima session username
		final String paramusername = bundle.getString("bundleusername");
		// The username is shown and later forwarded in the extras; its click listener does
		// nothing.
		txtusername = (TextView) findViewById(R.id.constusername);txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
			  	}
		  	});
        //___Ambil nama dari login
 		paramname = bundle.getString("bundlename");
 		TextView txtname = (TextView) findViewById(R.id.txtname);txtname.setText(paramname);
 		//___Header Link
 		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);     
	    txtheadlink.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	        // The header link opens the main menu, passing only the username and display name.
	        Intent i = new Intent(salesorderdetailofflineedit.this.getBaseContext(), mainmenu.class);
	        Bundle bundle = new Bundle();
	        bundle.putString("bundleusername",paramusername);	      
	        bundle.putString("bundlename", paramname);
	        i.putExtras(bundle);
	        startActivityForResult(i, 0);
	      }
	    });	
	    
			        
	    //___Terima Cust Code
		String paramcustcode = bundle.getString("bundlecustcode");
		txtCustCode = (TextView) findViewById(R.id.lblCustCode);txtCustCode.setText(paramcustcode);
		//___Terima Cust Name
		String paramcustname = bundle.getString("bundlecustname");
		txtCustName = (TextView) findViewById(R.id.lblCustName);txtCustName.setText(paramcustname);
		//___Terima Tanggal SO
		String paramtanggalso = bundle.getString("bundletanggalso");
		tvDisplayDate = (TextView) findViewById(R.id.lblDate);tvDisplayDate.setText(paramtanggalso);
		//___Terima No SO				 
		String paramnoso = bundle.getString("bundlenoso");
		txtnoso = (TextView) findViewById(R.id.noso);txtnoso.setText(paramnoso);
		//___Terima data Item code  
		paramitemcode = bundle.getString("bundleitemcode");
		txtItemCode = (TextView) findViewById(R.id.lblItemCode);txtItemCode.setText(paramitemcode);
		//___Terima data Item name
        String paramitemname = bundle.getString("bundleitemname");  
        txtItemName = (TextView) findViewById(R.id.lblItemName);txtItemName.setText(paramitemname);
        //___Terima data Item metric
		String paramitemmetrics = bundle.getString("bundleitemmetrics");
        txtItemMetrics = (TextView) findViewById(R.id.item_metrics);txtItemMetrics.setText(paramitemmetrics);
        //___Ambil data brand      
        Item_Brand  = bundle.getString("bundleitembrand");	        
        //___Item Qty Small Dari List     
        paramitemqtysmall = bundle.getString("bundleitemqtysmall");  
        // The quantity field starts with the stored quantity, so saving without a new pick keeps
        // the same item with an edited quantity.
        txtItemQtySmall = (EditText) findViewById(R.id.qtysmall); txtItemQtySmall.setText(paramitemqtysmall);
        
        
        //___general qty dari list
		paramgeneralqty = bundle.getString("bundlegeneralqty");  
  	 	txtGeneralQty = (TextView) findViewById(R.id.txtgeneralqty);txtGeneralQty.setText(paramgeneralqty);
        //Sell Price
		paramitemsellprice = bundle.getString("bundleitemsellprice");
        txtItemSellprice = (TextView) findViewById(R.id.sell_price);txtItemSellprice.setText(paramitemsellprice);
        //Disc Percent1
        paramitemdiscpercent1 = bundle.getString("bundleitemdiscpercent1");
        txtItemDiscPercent1 = (TextView) findViewById(R.id.disc_percent1);txtItemDiscPercent1.setText(paramitemdiscpercent1);
        //Disc Percent2
        paramitemdiscpercent2 = bundle.getString("bundleitemdiscpercent2");
        txtItemDiscPercent2 = (TextView) findViewById(R.id.disc_percent2);txtItemDiscPercent2.setText(paramitemdiscpercent2);
        //___The line's own limits for discount 2, as picking the item from the search sets them
        tinitem Tinitem = new tinitem(this);
        Tinitem.open();
        // The item code is passed as all three search words so the same customer query as LoadItem
        // is used; the loop keeps the limits from the row whose item_code matches exactly, the
        // last such row winning. If no row matches, both limits stay null until a spinner item is
        // picked.
        Cursor cdisc = Tinitem.getDataByItemCust(paramitemcode, paramitemcode, paramitemcode, paramcustcode);
        for (boolean more = cdisc.moveToFirst(); more; more = cdisc.moveToNext()) {
        	if (cdisc.getString(cdisc.getColumnIndex("item_code")).equals(paramitemcode)) {
        		mindisc2 = cdisc.getDouble(cdisc.getColumnIndex("min_disc2"));
        		maxdisc2 = cdisc.getDouble(cdisc.getColumnIndex("max_disc2"));
        	}
        }
        // Cursor and table are closed here, before any user action opens the tables again.
        cdisc.close();
        Tinitem.close();
        //___TextView Stok Cabang
  	 	txtcurrstockpcs = (TextView) findViewById(R.id.txtcurrstockpcs);
  	 //___Field Name dan Button Search
		txtSearch = (EditText) findViewById(R.id.selItemName);
        btnSearch = (Button) findViewById(R.id.btnLoad);  	 	
	    btnSearch.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			PisahKata p = new PisahKata();
    			String s = txtSearch.getText().toString();							
				// "~~~~" fills the words the text does not supply. Trace: "sabun" sets all three
				// to "sabun"; "sabun cair" gives Cari1 "sabun", Cari2 and Cari3 "cair"; words
				// after the third are ignored. Text of only spaces gives no tokens, so all three
				// stay "~~~~".
				Cari1="~~~~";Cari2="~~~~";Cari3="~~~~";						
    			p.Pisah(s);						    
					for(int i=0;i < p.v.size();i++){
						if (i==0){
						  	Cari1 = p.v.get(i).toString();
						  	Cari2 = p.v.get(i).toString();
						  	Cari3 = p.v.get(i).toString();
						}else if(i==1){
							Cari2 = p.v.get(i).toString();
							Cari3 = p.v.get(i).toString();
						}else if(i==2){
							Cari3 = p.v.get(i).toString();
						}
					}
				// Empty text replaces the words with empty strings rather than the placeholder.
				if (txtSearch.getText().toString().length()==0){Cari1 = "";Cari2 = "";Cari3 = "";}
    			// The task reads the Cari fields on its worker thread, so they must be set before
    			// execute.
    			new BackgroundTask().execute("Main");    		
    		}
    	});
	  //___SearchSpinner
      CBSearch = (Spinner)findViewById(R.id.SItemName);

      CBSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           
      	@Override
      	public void onNothingSelected(AdapterView<?> arg0) {
      		
      	}
      	@Override
      	public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
      		// Entries are the searchadditem objects from Item_List, through the customadditem
      		// adapter. A Spinner also reports its first selection after a new adapter is set, so
      		// each search fills the form with the first result.
      		Object o = CBSearch.getItemAtPosition(position);
            searchadditem  fullObject = (searchadditem)o;
            txtItemCode.setText(fullObject.getCode());
            txtItemName.setText(fullObject.getName());
            txtItemMetrics.setText(fullObject.getMetrics());
            txtItemSellprice.setText(String.valueOf(fullObject.getSellPrice()));
            txtGeneralQty.setText(fullObject.getGeneralQty());
            Item_Brand  = fullObject.getBrand();
            // Quantity is cleared so the old quantity is not carried over to a different item.
            txtItemQtySmall.setText("");
            txtItemDiscPercent1.setText(String.valueOf(fullObject.getDisc1()));
            txtItemDiscPercent2.setText(String.valueOf(fullObject.getDisc2()));
            // Values use a decimal comma, swapped for a dot before parsing, so "2,5" becomes 2.5.
            item_ppn       = Double.parseDouble(fullObject.getPPn().replace(",", "."));
            mindisc2       = Double.parseDouble(fullObject.getMinDisc2().replace(",", "."));
            maxdisc2       = Double.parseDouble(fullObject.getMaxDisc2().replace(",", "."));
            txtcurrstockpcs.setText(String.valueOf(fullObject.getCurrQty()));            
            txtItemQtySmall.setFocusable(true);
            txtItemQtySmall.requestFocus();        	
      	

      	}			
      });    
	    
	    //Save
   	 	btnSave = (Button) findViewById(R.id.btnSave);
	    btnSave.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    		// Save needs an item code on screen; otherwise only a toast asks the user to choose an
    		// item.
    		if(txtItemCode.getText().length()  >0){
    			SaveItem(paramitemid);
    		}else{
    			Toast.makeText(getBaseContext(),"Pilih Barang Terlebih Dahulu!" , Toast.LENGTH_LONG).show();	
    		}
    	}
    	});
        
	  	//_____Delete      
	 	btnDelete = (Button) findViewById(R.id.btnDelete);
	    btnDelete.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		// Deletes by the row ID received in the extras, whatever item is shown on the
	    		// form.
	    		DeleteItem(paramitemid);
    		}
    	});
	    
	}
	
 
	
	//________________________________________________________ Function Lain ____________________________________________________________________________	

	
	//Read
	private String readFromFile(String filename) {
	    
	    // Reads an app-private file and joins its lines without separators, so lines "a" and "b"
	    // give "ab"; a missing file or read error returns the empty string.
	    String ret = "";
	    
	    try {
	        InputStream inputStream = openFileInput(filename );
	        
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
	    }
	    catch (FileNotFoundException e) {
	    } catch (IOException e) {
	    }
	    
	    return ret;
	}
	
	
	
	/**
	 * Runs on the BackgroundTask worker thread. The query uses the Cari fields and the customer
	 * code shown on the form.
	 */
	private ArrayList<searchadditem> LoadItem(String name){
		ArrayList<searchadditem> results = new ArrayList<searchadditem>();
		searchadditem sr = new searchadditem();
        Weblink Link = new Weblink();
		GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		Link.getLink(appState);
 		tinitem Tinitem = new tinitem(this);
 		// Reset on each call so onPostExecute sees only this run's message: "Tidak Ada Data" for
 		// zero rows, or the exception text on failure, in which case results holds the rows read
 		// before it.
 		ErrorCode = "";
		Tinitem.open();
		try {				 
			Cursor c = Tinitem.getDataByItemCust(Cari1,Cari2,Cari3,txtCustCode.getText().toString());			
			if(c.getCount()==0){
	  			ErrorCode = "Tidak Ada Data";	  			
	  		}else{	  					  			
	  			try {
  					if (c.moveToFirst()) {
  						do 
  						{
  							// A new object per row is needed because the list stores references;
  							// reusing one object would leave every entry showing the last row.
  							sr = new searchadditem();
  							sr.setCode(c.getString(c.getColumnIndex("item_code")));
  							sr.setName(c.getString(c.getColumnIndex("item_name")));
  							sr.setMetrics(c.getString(c.getColumnIndex("item_metrics")));
  							sr.setBrand(c.getString(c.getColumnIndex("item_brand")));
  							sr.setQty(c.getDouble(c.getColumnIndex("item_qty")));
  							sr.setSellQty(c.getDouble(c.getColumnIndex("sell_qty")));
  							sr.setGeneralQty(c.getDouble(c.getColumnIndex("general_qty")));
  							sr.setSellPrice(c.getDouble(c.getColumnIndex("item_sellprice")));
  							sr.setDisc1(c.getDouble(c.getColumnIndex("disc1")));
  							sr.setDisc2(c.getDouble(c.getColumnIndex("disc2")));
  							sr.setMinDisc2(c.getDouble(c.getColumnIndex("min_disc2")));
  							sr.setMaxDisc2(c.getDouble(c.getColumnIndex("max_disc2")));
  							//Tambahkan object ke ArrayList
  							results.add(sr);
  						} while (c.moveToNext());
  					}
	  			} catch (Exception e) {
	  				ErrorCode = e.toString();
	  			}
	  		}		  		
  		} catch (Exception e) {
  			ErrorCode = e.toString();
  		}   		
		
        Tinitem.close();
        return results;
	}
	
	//___Save data SO
	// Save
	private void SaveItem(String ID)
	{
        Weblink Link = new Weblink();
		GlobalVariable appState = ((GlobalVariable)getApplicationContext());
		Link.getLink(appState);
		
		// Pairs the current form values with the original values from the extras.
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		postParameters.add(new BasicNameValuePair("noso",txtnoso.getText().toString())); 
		postParameters.add(new BasicNameValuePair("item_code",txtItemCode.getText().toString()));
		postParameters.add(new BasicNameValuePair("qtysmall",txtItemQtySmall.getText().toString()));
		postParameters.add(new BasicNameValuePair("sell_price",txtItemSellprice.getText().toString()));
		
		postParameters.add(new BasicNameValuePair("oitem_code",paramitemcode));
		postParameters.add(new BasicNameValuePair("oqtysmall",paramitemqtysmall));
		postParameters.add(new BasicNameValuePair("osell_price",paramitemsellprice));
    	tinsellorderhistorydetail Tinsellorderhistorydetail =new tinsellorderhistorydetail(getApplicationContext());
    	Tinsellorderhistorydetail.open();

		tinsellorderhistory Tinsellorderhistory =new tinsellorderhistory(this);
		Tinsellorderhistory.open();

			//Cari barang berdasarkan no SO                 
            Cursor detailhistorybyheader =  Tinsellorderhistorydetail.getDataByHistoryNoItemCodeID(txtnoso.getText().toString(),txtItemCode.getText().toString(),ID,Item_Brand.toString());
            if (detailhistorybyheader.getCount()>0){	        
            	Toast.makeText(getBaseContext(),"Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya" , Toast.LENGTH_LONG).show();	
            }else{
                try {
                	//cek jika kosong
                	if (txtItemQtySmall.getText().length()==0){txtItemQtySmall.setText("0");}
                	if (txtItemSellprice.getText().length()==0){txtItemSellprice.setText("0");}
                	if (txtItemDiscPercent1.getText().length()==0){txtItemDiscPercent1.setText("0");}
                	if (txtItemDiscPercent2.getText().length()==0){txtItemDiscPercent2.setText("0");}
	
                	
                	// Numbers are read in Indonesian format: dots removed as thousands separators,
                	// then the comma turned into a decimal point, so "1.250,5" becomes "1250.5".
                	String ItemQtySmall = txtItemQtySmall.getText().toString().replace(".", "");                	
                	String ItemSellPrice = txtItemSellprice.getText().toString().replace(".", "");
                    String ItemDiscPercent1 = txtItemDiscPercent1.getText().toString().replace(".", "");                    
                    String ItemDiscPercent2 = txtItemDiscPercent2.getText().toString().replace(".", "");
                    ItemQtySmall = ItemQtySmall.replace(",", ".");
                	ItemSellPrice = ItemSellPrice.replace(",", ".");
                    ItemDiscPercent1 = ItemDiscPercent1.replace(",", ".");                    
                    ItemDiscPercent2 = ItemDiscPercent2.replace(",", ".");                    
                    //Jumlah Order
                    if(Double.parseDouble(ItemQtySmall)==0){
        	        	Toast.makeText(getBaseContext(),"Jumlah Barang Order Tidak boleh 0" , Toast.LENGTH_LONG).show();	
        	        //Cek disc1
        	        }else if(Double.parseDouble(ItemDiscPercent1)>100){
        	        	Toast.makeText(getBaseContext(),"Diskon 1 Tidak Boleh Melebihi 100" , Toast.LENGTH_LONG).show();	
                		//Cek disc2                     
                    }else if(Double.parseDouble(ItemDiscPercent2)>100){
                    	Toast.makeText(getBaseContext(),"Diskon 2 Tidak Boleh Melebihi 100" , Toast.LENGTH_LONG).show();
                    	txtItemDiscPercent2.requestFocus();
                    }else if(Double.parseDouble(ItemDiscPercent2)>maxdisc2){
                    	Toast.makeText(getBaseContext(),"Diskon 2 Tidak Boleh Melebihi ".concat(String.valueOf(maxdisc2)).concat(" %") , Toast.LENGTH_LONG).show();
                    	txtItemDiscPercent2.requestFocus();
                    }else if(Double.parseDouble(ItemDiscPercent2)<mindisc2){
                    	Toast.makeText(getBaseContext(),"Diskon 2 Tidak Boleh Kurang Dari ".concat(String.valueOf(mindisc2)).concat(" %") , Toast.LENGTH_LONG).show();
                    	txtItemDiscPercent2.requestFocus();
                    }else{
                   	//Hitung subtotal per barang              
                    nilai_bruto = Double.parseDouble(ItemQtySmall)*Double.parseDouble(ItemSellPrice);
					nilai_bruto = nilai_bruto*((100-Double.parseDouble(ItemDiscPercent1))/100);
					nilai_bruto = nilai_bruto*((100-Double.parseDouble(ItemDiscPercent2))/100);
					nilai_bruto	=(double)Math.round(nilai_bruto); //Pembulatan
					// Net equals gross; no tax is applied to the line here.
					nilai_netto=nilai_bruto;
					//Update data
					Boolean Updatedetailhistory = Tinsellorderhistorydetail.updateData(
							Integer.parseInt(ID), txtItemCode.getText().toString(), txtItemName.getText().toString(),
							txtItemMetrics.getText().toString(), Item_Brand, 1.0,
							Double.parseDouble(ItemQtySmall), 0d, Double.parseDouble(ItemQtySmall),
							Double.parseDouble(ItemSellPrice), 0d, Double.parseDouble(ItemDiscPercent1),Double.parseDouble(ItemDiscPercent2), 0d,
							nilai_bruto, nilai_netto);
					// Only after the detail update succeeds are the order's gross and net totals
					// updated and the list screen reopened.
					if (Updatedetailhistory)
					{
						//update total
						Tinsellorderhistory.updateGrandTotal(txtnoso.getText().toString());	
						Tinsellorderhistory.updateGrandTotalNett(txtnoso.getText().toString());	
						Toast.makeText(getBaseContext(),"Data Berhasil disimpan!" , Toast.LENGTH_LONG).show();	
						// The header extras for the list screen come from the fields shown on this
						// form.
						Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername",txtusername.getText().toString());	      
						bundle.putString("bundlename", paramname);
						bundle.putString("bundletanggalso",tvDisplayDate.getText().toString());			      
						bundle.putString("bundlenoso",txtnoso.getText().toString());
						bundle.putString("bundlecustname", txtCustName.getText().toString());			    
						bundle.putString("bundlecustcode", txtCustCode.getText().toString());
						bundle.putString("bundlepaymentdue", parampaymentdue);
						i.putExtras(bundle);
						startActivityForResult(i, 0);
					}else{
						Toast.makeText(getBaseContext(),"Update Data Gagal, Mohon Ulangi Proses Update!" , Toast.LENGTH_LONG).show();	
					}
                   }
                } catch (Exception e) {
                // A parse or database exception is shown as a toast; the tables are still closed
                // below.
                Toast.makeText(getBaseContext(), e.toString() , Toast.LENGTH_LONG).show();           	
                }				
            }            
		
        // Reached on every path, including the duplicate case, so both tables are closed.
        Tinsellorderhistory.close();
        Tinsellorderhistorydetail.close();
	}
	

	//___Delete SO
	// Delete
	private void DeleteItem(String ID)
	{
		tinsellorderhistorydetail Tinsellorderhistorydetail =new tinsellorderhistorydetail(this);
		Tinsellorderhistorydetail.open();

		tinsellorderhistory Tinsellorderhistory =new tinsellorderhistory(this);
		Tinsellorderhistory.open();
		
		// The row is deleted before the totals are updated so the totals leave it out; a
		// non-numeric ID throws at parseInt and only the toast is shown.
		try {
			//hapus data
			Tinsellorderhistorydetail.delete(Integer.parseInt(ID));
			//Update total
			Tinsellorderhistory.updateGrandTotal(txtnoso.getText().toString());	
			Tinsellorderhistory.updateGrandTotalNett(txtnoso.getText().toString());	
    		Toast.makeText(getBaseContext(), "Data Berhasil dihapus!", Toast.LENGTH_LONG).show();
			Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername",txtusername.getText().toString());	      
			bundle.putString("bundlename", paramname);
			bundle.putString("bundletanggalso",tvDisplayDate.getText().toString());			      
			bundle.putString("bundlenoso",txtnoso.getText().toString());
			bundle.putString("bundlecustname", txtCustName.getText().toString());			    
			bundle.putString("bundlecustcode", txtCustCode.getText().toString());
    		bundle.putString("bundlepaymentdue", parampaymentdue);
			i.putExtras(bundle);
			startActivityForResult(i, 0);	        	
		} catch (Exception e) {
        Toast.makeText(getBaseContext(), e.toString() , Toast.LENGTH_LONG).show();           	
		}				
        Tinsellorderhistorydetail.close();
        Tinsellorderhistory.close();
	}
	

	
	//___AsynchExecution
	// Background Runnable thread
		class BackgroundTask extends AsyncTask<String, Integer, Void>{
			@Override
			  protected void onPreExecute() {
			    // Show a progress dialog while items load
				bar = new ProgressDialog(salesorderdetailofflineedit.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			}	 
			@Override
			protected Void doInBackground(String... params) {
				// Fills Item_List off the UI thread.
				Item_List = LoadItem(txtSearch.getText().toString());
				
				return null;
			}
	
			@Override
			  protected void onPostExecute(Void result) {
			    // do UI work here
				bar.dismiss();
				try{

					 // The adapter is replaced on every search; an empty list leaves the spinner
					 // empty and shows a message.
					 CBSearch.setAdapter(new customadditem(getBaseContext(), Item_List));		
					if(CBSearch.getCount()==0){
						// Falls back to "Tidak Ada Data" when LoadItem left no message.
						if(ErrorCode.equals("")) {ErrorCode = "Tidak Ada Data";	}
						Toast.makeText(getBaseContext(),ErrorCode, Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex){
					Toast.makeText(getBaseContext(),ex.toString(), Toast.LENGTH_LONG).show();
				}
			}
					
		}
	

}
