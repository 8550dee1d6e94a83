/*
 * Two buttons open route with the username and name extras plus a bundleroutetype of "DalamRute"
 * or "LuarRute". A third button shows a Toast, and the header link opens mainmenu. Back starts
 * kegiatan again instead of finishing, so both extras must be passed on at every step.
 */
package mobile.kegiatan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import location.tracker.R;

import mobile.mainmenu.mainmenu;
import mobile.route.route;

public class kunjungan extends Activity{

	String paramusername;
	String paramname;
	String paramtiperute;
	
	TextView txtusername;
	TextView txtheadlink;
	ImageButton IBDalamRute;
	ImageButton IBLuarRute;
	ImageButton IBPelangganBaru;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kunjungan);
        // getExtras() is null if the caller set no extras, and the next line then throws; kegiatan
        // supplies both keys when it opens this screen.
        Bundle bundle = this.getIntent().getExtras();
        
        paramusername = bundle.getString("bundleusername");
        txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
			}
		});
        
        paramname = bundle.getString("bundlename");
    	TextView txtname = (TextView) findViewById(R.id.txtname);
    	txtname.setText(paramname);
        
        txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);
            	bundle.putString("bundlename",paramname);
            	i.putExtras(bundle);
            	// This class has no onActivityResult, so request code 0 is never read.
            	startActivityForResult(i,0);
			}
		});
		
		IBDalamRute = (ImageButton)findViewById(R.id.BtnDalamRute);
        IBDalamRute.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getBaseContext(), route.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);
				bundle.putString("bundlename",paramname);
				// route receives only this string; the two route buttons differ in nothing else.
				bundle.putString("bundleroutetype","DalamRute");
            	i.putExtras(bundle);
                startActivityForResult(i,0);
			}
		});
        
        IBLuarRute = (ImageButton)findViewById(R.id.BtnLuarRute);
        IBLuarRute.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getBaseContext(), route.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);
				bundle.putString("bundlename",paramname);
				bundle.putString("bundleroutetype","LuarRute");
            	i.putExtras(bundle);
                startActivityForResult(i,0);
			}
		});
        
      
        IBPelangganBaru = (ImageButton)findViewById(R.id.BtnPelangganBaru);
        IBPelangganBaru.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Shows a long Toast and opens nothing.
				Toast.makeText(kunjungan.this, "Menu Ini Belum Diaktifkan", Toast.LENGTH_LONG).show();
			}
		});
        
	}
	
	// rename fungsi BACK button device...jika hasil rename TIDAK ter-trigger oleh button BACK device...akan menjadi default function
	@Override
	public void onBackPressed()
	{
		// Because super.onBackPressed() is not called, this screen stays on the stack; Back starts
		// a new kegiatan, which reads both extras in its onCreate.
		Intent i = new Intent(getBaseContext(), kegiatan.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername",paramusername);
    	bundle.putString("bundlename",paramname);
    	i.putExtras(bundle);
    	startActivityForResult(i,0);
	}
	
}
