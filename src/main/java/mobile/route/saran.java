/*
 * Loads a route-history record for one customer on today's date, shows its values in labels and
 * two editable fields, and writes those fields back on save. The user name, name, customer code
 * and customer name arrive in the launching Intent's extras. They are passed on unchanged to each
 * screen this activity starts. onCreate reads the record once through a helper that is opened and
 * closed around the query. The save button opens a new helper to run the update and then moves on
 * to submenuroute.
 */
package mobile.route;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tinsalesroutehistory;
import mobile.mainmenu.mainmenu;

public class saran extends Activity {
	
    String vargloballink = "";
	private TextView txtheadlink;
	private Button btnclear;
	private Button btnsave;
	/**
	 * paramname and the three param* fields below are filled from the extras in onCreate, and the
	 * click handlers and onBackPressed forward them. A listener that runs before onCreate finishes
	 * would see null.
	 */
	private String paramname;
	String paramusername;
	String paramcustcode;
	String paramcustname;
	
    private TextView txtusername;
    
    private TextView txttanggal;
    private TextView txtnamecust;
    private TextView txtcode;
    private TextView txtalamat;    
    private EditText txtjenis;
    private EditText txtdeskripsi;
    /**
     * month keeps Calendar's zero-based value, so the date formatting adds one.
     */
    private int year;
    private int month;
    private int day;
    private String ErrorCode;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // Sets the JVM default locale and the base context's resource configuration to "id" before
        // setContentView. The layout's resources therefore resolve for that locale, and formatters
        // that use the default locale are affected as well.
        String languageToLoad  = "id"; // your language
        Locale locale = new Locale(languageToLoad); 
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, 
        getBaseContext().getResources().getDisplayMetrics());
        
        setContentView(R.layout.newcustomersaran);
        
        // getExtras() is null when the starting Intent has no extras, so the caller must supply
        // bundleusername, bundlecustcode, bundlecustname and bundlename.
        Bundle bundle = this.getIntent().getExtras();
        paramusername = bundle.getString("bundleusername");
        paramcustcode = bundle.getString("bundlecustcode");
        paramcustname = bundle.getString("bundlecustname");
        
        txtusername=(TextView)findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
          
            }
        });        
        
        paramname = bundle.getString("bundlename");
        TextView txtname=(TextView)findViewById(R.id.txtname);
        txtname.setText(paramname);

        // The header link opens the main menu and passes only the user name and name, not the
        // customer extras.
        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(getBaseContext(), mainmenu.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);
                i.putExtras(bundle);
                startActivityForResult(i, 0);
            }
        });
        
        txttanggal = (TextView) findViewById(R.id.txttanggal);        
        txtcode = (TextView) findViewById(R.id.txtcode);
        txtnamecust = (TextView) findViewById(R.id.txtnamecust);
        txtalamat = (TextView) findViewById(R.id.txtalamat);
        txtjenis = (EditText) findViewById(R.id.txtjenis);
        txtdeskripsi = (EditText) findViewById(R.id.txtdeskripsi);
        
        // Calendar.getInstance() uses the device's default time zone, so "today" follows the
        // device clock.
        final Calendar cal = Calendar.getInstance();
        year  = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day   = cal.get(Calendar.DAY_OF_MONTH);
        
        String StrYear = String.valueOf(year);
        String StrMonth = "";
        // Pads month and day to two digits. For example, month index 2 and day 5 give "03" and
        // "05".
        if (month + 1 < 10){
        	StrMonth = "0" + String.valueOf(month + 1);
        }else{
            StrMonth = String.valueOf(month + 1);
        }
        String StrDay   = "";
        if (day < 10){
            StrDay   = "0" + String.valueOf(day);
        }else{
            StrDay   = String.valueOf(day);
        }
        // dt has the form year-MM-dd and is the date key for the query, for example "...-03-05".
        String dt = StrYear + "-" + StrMonth + "-" + StrDay;
        
        tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
        Tinsalesroutehistory.open();

        Cursor c = Tinsalesroutehistory.getDataByCust(dt, paramcustcode);
        // With no matching row the views keep their layout defaults, and saving later uses those
        // texts as keys.
        if (c.getCount() == 0)
        {
          ErrorCode = "Tidak Ada Data";
        }
        else
        {
            if (c.moveToFirst())
            {
              // Each row overwrites the same six views, so when several rows match, the screen and
              // any later save use the last row.
              do
              {
                txttanggal.setText(c.getString(c.getColumnIndex("route_date")));
                txtcode.setText(c.getString(c.getColumnIndex("cust_code")));
                txtnamecust.setText(c.getString(c.getColumnIndex("cust_name")));
                txtalamat.setText(c.getString(c.getColumnIndex("cust_address")));
                txtjenis.setText(c.getString(c.getColumnIndex("jenis_saran")));
                txtdeskripsi.setText(c.getString(c.getColumnIndex("deskripsi_saran")));
              }
              while (c.moveToNext());
            }
        }
      	// The cursor is read in full before it and the database are closed.
      	c.close();
      	Tinsalesroutehistory.close();       
      	
      	// Clear only empties the two editable fields on screen. Nothing is written until save.
      	btnclear = (Button) findViewById(R.id.btnclear);
      	btnclear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	txtjenis.setText("");
            	txtdeskripsi.setText("");            	
            }
         });        
        
        btnsave = (Button) findViewById(R.id.btnsave);
      	btnsave.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// A new helper is needed because the one from onCreate is already closed. The
            	// update is keyed on the date and code shown on screen, which came from the loaded
            	// row.
            	tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext()); 
                Tinsalesroutehistory.open();
                Tinsalesroutehistory.updateSaran(txttanggal.getText().toString(),
                                                  txtcode.getText().toString(), 
                                                  txtjenis.getText().toString(),
                                                  txtdeskripsi.getText().toString());
                Tinsalesroutehistory.close();
                
                // After saving, submenuroute starts with all four extras, the same as the back
                // key.
                Intent i = new Intent(getBaseContext(), submenuroute.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);
                bundle.putString("bundlecustcode", paramcustcode);
                bundle.putString("bundlecustname", paramcustname);
                i.putExtras(bundle);
                startActivityForResult(i, 0);
            }
         });        
    }
    
	/**
	 * super is not called, so back does not finish this activity. It starts submenuroute with the
	 * four extras and saves nothing.
	 */
	@Override
	public void onBackPressed() {
        Intent i = new Intent(getBaseContext(), submenuroute.class);
        Bundle bundle = new Bundle();
        bundle.putString("bundleusername", paramusername);
        bundle.putString("bundlename", paramname);
        bundle.putString("bundlecustcode", paramcustcode);
        bundle.putString("bundlecustname", paramcustname);
        i.putExtras(bundle);
        startActivityForResult(i, 0);		
	}    

}
