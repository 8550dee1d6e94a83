/*
 * Shows a menu screen for the user named in the bundleusername and bundlename extras. It displays
 * both values and passes them on under the same keys to each screen it opens, except login_2. Each
 * button either starts another activity (mainmenu, kunjungan, laporan or login_2) or shows a
 * Toast. Every navigation here uses startActivityForResult with request code 0 and never calls
 * finish(), so each move adds to the back stack. The location and Play services callbacks it
 * implements have empty bodies.
 */
package mobile.kegiatan;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

import location.tracker.R;

import login.main.login_2;

import mobile.mainmenu.mainmenu;

public class kegiatan extends Activity implements
GooglePlayServicesClient.ConnectionCallbacks,
GooglePlayServicesClient.OnConnectionFailedListener,
LocationListener{
	
	private String paramusername;
	private String paramname;
	
	TextView txtusername;
	TextView txtheadlink;
	
	ImageButton IBKunjungan;
	ImageButton IBKas;
	ImageButton IBLaporan;
	ImageButton IBAkhiriKegiatan;
	ImageButton IBHasilKunjungan;
	private LocationClient locationclient;
	private Intent mIntentService;
	private PendingIntent mPendingIntent;
	private PendingIntent pendingIntent;
	int resp;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kegiatan);
        // The starting Intent must carry extras; otherwise getExtras() returns null and the next
        // line throws.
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
            	// This class does not override onActivityResult, so request code 0 is never
            	// checked here.
            	startActivityForResult(i,0);
			}
		});
        
        IBKunjungan = (ImageButton)findViewById(R.id.BtnKunjungan);
        IBKunjungan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getBaseContext(), kunjungan.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);
            	bundle.putString("bundlename",paramname);
            	i.putExtras(bundle);
            	startActivityForResult(i,0);
			}
		});
        
        IBKas = (ImageButton)findViewById(R.id.BtnManajemenKas);
        IBKas.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Stays on this screen and only shows a long Toast.
				Toast.makeText(kegiatan.this, "Menu ini belum diaktifkan!", Toast.LENGTH_LONG).show();
			}
		});
        
        IBLaporan = (ImageButton)findViewById(R.id.BtnLaporan);
        IBLaporan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i = new Intent(getBaseContext(), laporan.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername",paramusername);
            	bundle.putString("bundlename",paramname);
            	i.putExtras(bundle);
            	startActivityForResult(i,0);
			}
		});
        
        IBAkhiriKegiatan = (ImageButton)findViewById(R.id.BtnAkhiriKegiatan);
        IBAkhiriKegiatan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// The empty bundle carries no username or name, so login_2 starts without the
				// values forwarded everywhere else.
				Intent i = new Intent(getBaseContext(), login_2.class);
				Bundle bundle = new Bundle();
            	i.putExtras(bundle);
            	startActivityForResult(i,0);
			}
		});
        
	}
	
	

	
	// rename fungsi BACK button device...jika hasil rename TIDAK ter-trigger oleh button BACK device...akan menjadi default function
	@Override
	public void onBackPressed()
	{
		// Since super.onBackPressed() is not called, Back does not finish this screen; it opens
		// mainmenu on top with both extras instead.
		Intent i = new Intent(getBaseContext(), mainmenu.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername",paramusername);
    	bundle.putString("bundlename",paramname);
    	i.putExtras(bundle);
    	startActivityForResult(i,0);
	}






	/**
	 * This callback, like the ones below it, has an empty body, so connection and location events
	 * change nothing on this screen.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		
	}



	@Override
	public void onLocationChanged(Location location) {
		
	}



	@Override
	public void onProviderDisabled(String provider) {
		
	}



	@Override
	public void onProviderEnabled(String provider) {
		
	}



	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}



	@Override
	public void onDisconnected() {
		
	}



	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		
	}
	
}
