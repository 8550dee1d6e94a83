/*
 * Shows the stored route-history record of one customer for today and lets the user edit and save
 * the text held in its alasan_tidak_terkunjungi column. onCreate reads the user and customer
 * extras, queries tinsalesroutehistory by today's date and the customer code, and copies the row
 * into the views. Save writes the edited text back, keyed by the displayed date and code, then
 * opens submenuroute with the same four extras; the back key opens submenuroute too.
 */
package mobile.route;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import include.Weblink;

import java.util.Calendar;

import location.tracker.R;

import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;

public class alasantidakterkunjungi extends Activity{

	private TextView txtusername, txtheadlink, txttanggal, txtcode, txtnamecust, txtalamat;
	private EditText txtalasan;
	private Button btnclear, btnsave;
	
	Weblink Link = new Weblink();
	private int year;
	private int month;
	private int day;
	
	String paramusername, paramcustcode, paramcustname;
	private String paramname;
	
	private String ErrorCode;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.alasantidakterkunjungi);
		
		Bundle bundle = getIntent().getExtras();
		
		paramusername = bundle.getString("bundleusername");
		paramcustcode = bundle.getString("bundlecustcode");
		paramcustname = bundle.getString("bundlecustname");
		
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername); 
		txtusername.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) { }
		});
		
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				// Opens mainmenu with only the user extras; the customer extras are not carried
				// over.
				Intent i = new Intent(getBaseContext(),mainmenu.class);
			
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);
				bundle.putString("bundlename",paramname);
				i.putExtras(bundle);
				
				startActivityForResult(i, 0); 		
			}
		});
		
		txttanggal = (TextView) findViewById(R.id.txttanggal);
		txtcode = (TextView) findViewById(R.id.txtcode);
		txtnamecust = (TextView) findViewById(R.id.txtnamecust);
		txtalamat = (TextView) findViewById(R.id.txtalamat);
		txtalasan = (EditText) findViewById(R.id.txtalasan);
		
		// Builds today's date as yyyy-MM-dd for the route_date lookup; Calendar.MONTH is
		// zero-based, so month index 2 becomes "03", and day 5 becomes "05".
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		
		String StrYear = String.valueOf(year);
		String StrMonth;
		String StrDay;
		
		if ((month+1) < 10){
			StrMonth = "0"+String.valueOf((month+1));
		} else {
			StrMonth = String.valueOf((month+1));
		}
		
		if ((day) < 10){
			StrDay = "0"+String.valueOf((day));
		} else {
			StrDay = String.valueOf((day));
		}
		
		String dt = StrYear + "-" + StrMonth + "-" + StrDay;

		tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
		Tinsalesroutehistory.open();
		Cursor c = Tinsalesroutehistory.getDataByCust(dt, paramcustcode);
		
		// With no matching row only ErrorCode is set; the views keep their layout text, and Save
		// would later use that text as its key.
		if (c.getCount() == 0) 
		{
			ErrorCode = "Tidak Ada Data";
	    } else {
	    	// If several rows match, each pass overwrites the views, so the last row's values are
	    	// the ones shown.
	    	if (c.moveToFirst()) {
				do{
					txttanggal.setText(c.getString(c.getColumnIndex("route_date")));
					txtcode.setText(c.getString(c.getColumnIndex("cust_code")));
					txtnamecust.setText(c.getString(c.getColumnIndex("cust_name")));
					txtalamat.setText(c.getString(c.getColumnIndex("cust_address")));
					txtalasan.setText(c.getString(c.getColumnIndex("alasan_tidak_terkunjungi")));
				}while (c.moveToNext());
			}
	    }
		
		// Cursor and database are closed before the listeners are set up; Save opens its own
		// connection.
		c.close();
		Tinsalesroutehistory.close();
		
		btnclear = (Button) findViewById(R.id.btnclear);
		btnclear.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				txtalasan.setText("");
			}
		});
		
		btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
				Tinsalesroutehistory.open();
				// The update key is read from the shown date and code views rather than from dt or
				// paramcustcode, so it matches the row that was loaded.
				Tinsalesroutehistory.updateTidakTerkunjungi(txttanggal.getText().toString(), txtcode.getText().toString(), txtalasan.getText().toString());
				Tinsalesroutehistory.close();
				
				// Passes on all four extras received at start.
				Intent i = new Intent(getBaseContext(),submenuroute.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);
				bundle.putString("bundlename",paramname);
				bundle.putString("bundlecustcode",paramcustcode);
				bundle.putString("bundlecustname",paramcustname);
				i.putExtras(bundle);
				
				startActivityForResult(i, 0); 
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back opens submenuroute with the same extras as Save but writes nothing, so unsaved
		// edits to the text are dropped.
		Intent i = new Intent(getBaseContext(),submenuroute.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername",paramusername);
		bundle.putString("bundlename",paramname);
		bundle.putString("bundlecustcode",paramcustcode);
		bundle.putString("bundlecustname",paramcustname);
		i.putExtras(bundle);
		
		startActivityForResult(i, 0); 
	}
}
