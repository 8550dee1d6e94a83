/*
 * Android screen showing a six-entry action menu for one customer during a sales route visit. It
 * reads the user and customer details from the launching intent's extras, shows them, and passes
 * them on as extras to whichever screen a menu entry opens. Two entries also work on the local
 * route-history rows for today's date and this customer code. "Tidak Terkunjungi" opens the
 * not-visited reason screen only when no row marks the visit as done. "Selesai Kunjungan" stamps
 * the check-out time and coordinates, then posts the day's rows to the server. The click handler
 * and the location listener share strLat and strLong.
 */
package mobile.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import location.tracker.R;

import mobile.database.tcustomer;
import mobile.database.tinsalesroutehistory;
import mobile.kegiatan.kegiatan;
import mobile.kegiatan.kunjungan;
import mobile.mainmenu.mainmenu;
import mobile.promomaterial.promomaterial;
import mobile.salesorderoffline.salesorderoffline;
import mobile.salesorderoffline.salesorderofflineadd;
import mobile.sellhistory.sellhistory;
import mobile.stockoutlet.stockoutlet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class submenuroute extends Activity{
	
	ListView lvmenu;
	private TextView txtheadlink;
	private TextView txtusername, txtactivecust;
	/**
	 * Filled once in onCreate from the intent extras and copied unchanged, under the same keys,
	 * into each outgoing bundle. A missing extra stays null and is passed on as null.
	 */
	String paramusername,paramname,paramcustcode,paramcustname,paramtipeharga,paramcarabayar;
	
	/**
	 * The click handler dispatches on the label text at the clicked position. Renaming a label
	 * here means changing the matching equals branch too, or the tap does nothing.
	 */
	String[] items = {"Order Baru", "Lihat Orderan", "Tagihan", "Saran", "Tidak Terkunjungi", "Selesai Kunjungan"};
	/**
	 * Coordinates as text, last set by updateWithNewLocation. They hold "0.0" when there is no
	 * fix, and these strings are what updateCheckOut stores.
	 */
	private String strLat;
	private String strLong;
	
	/**
	 * Base server address from Weblink. Endpoint file names are appended directly, as in base +
	 * "updateroutehistory.php".
	 */
	String vargloballink = "";
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Pilih Bahasa
        final String languageToLoad  = "id";
        Locale locale = new Locale(languageToLoad); 
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.submenuroute);
		
		Weblink Link = new Weblink();
		GlobalVariable appState = ((GlobalVariable) getApplicationContext());
		vargloballink = Link.getLink(appState);

		// The launching intent must carry extras: every field below is read from this bundle
		// without a null check.
		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramcustcode = bundle.getString("bundlecustcode");
		paramcustname = bundle.getString("bundlecustname");
		paramtipeharga = bundle.getString("bundletipeharga");
		paramcarabayar = bundle.getString("bundlecarabayar");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
    	});
		paramname = bundle.getString("bundlename");
		
		TextView txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);

		TextView txtactivecust = (TextView) findViewById(R.id.txtactivecust);
		txtactivecust.setText(paramcustname);
		
		txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        // Tapping the header opens the main menu. Only username and name are passed, because the
        // main menu does not work with a chosen customer.
        txtheadlink.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
       
		
		ListView lvmenu = (ListView) findViewById(R.id.menu);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items);
        lvmenu.setAdapter(adapter);
        
        lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// Each branch builds a fresh bundle holding just the keys its target screen reads,
				// then starts that screen.
				if(items[position].equals("Order Baru"))
				{
					Intent i = new Intent(getBaseContext(), salesorderofflineadd.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundlecustname", paramcustname);
					bundle.putString("bundletipeharga", paramtipeharga);
					bundle.putString("bundlecarabayar", paramcarabayar);
					// Adds the customer's payment-due value from the local customer table. If
					// several rows match, the last one's value overwrites the earlier ones. If
					// none match, the key is left out of the bundle.
					tcustomer Tcustomer = new tcustomer(getBaseContext());
					Tcustomer.open();
					Cursor c = Tcustomer.getExactData(paramcustcode);
					if (c.moveToFirst())
					{
						do {
							bundle.putString("bundlecustpaymentdue", c.getString(c.getColumnIndex("cust_paymentdue")));
						} while(c.moveToNext());
					}
					Tcustomer.close();
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
				else if(items[position].equals("Tagihan"))
				{
					Intent i = new Intent(getBaseContext(), sellhistory.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundlecustname", paramcustname);
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
				else if(items[position].equals("Promo Material"))
				{
					Intent i = new Intent(getBaseContext(), promomaterial.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundlecustname", paramcustname);
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
				else if(items[position].equals("Stock Outlet"))
				{
					Intent i = new Intent(getBaseContext(), stockoutlet.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundlecustname", paramcustname);
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
				else if(items[position].equals("Lihat Orderan"))
				{
					Intent i = new Intent(getBaseContext(), salesorderoffline.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundlecustname", paramcustname);
					bundle.putString("bundletipeharga", paramtipeharga);
					bundle.putString("bundlecarabayar", paramcarabayar);
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
				else if(items[position].equals("Saran"))
				{
					Intent i = new Intent(getBaseContext(), saran.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					bundle.putString("bundlecustcode", paramcustcode);
					bundle.putString("bundlecustname", paramcustname);
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
				else if(items[position].equals("Tidak Terkunjungi"))
				{
					// The default "false" means that with no route row for today, the customer
					// counts as not yet visited.
					String varterkunjungi = "false";
					tinsalesroutehistory Route = new tinsalesroutehistory(getBaseContext());
					Route.open();
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
					sdfDateTime.format(new Date(System.currentTimeMillis()));
					SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					// Day key in yyyy-MM-dd form with US digits. It is the same format used to
					// select today's route rows below.
					String newdate = sdfDate.format(new Date(System.currentTimeMillis()));
					Cursor c = Route.getDataByCust(newdate, paramcustcode);
					if (c.moveToFirst())
					{
						do {
							// With several rows, the last row's status decides.
							varterkunjungi = c.getString(c.getColumnIndex("status_terkunjungi"));
						} while(c.moveToNext());
					}
					Route.close();
					c.close();
					// Any stored status other than the exact text "false" counts as an existing
					// activity, so a toast is shown instead of opening the reason screen.
					if(varterkunjungi.equals("false"))
					{
						Intent i = new Intent(getBaseContext(), alasantidakterkunjungi.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername", paramusername);
						bundle.putString("bundlename", paramname);
						bundle.putString("bundlecustcode", paramcustcode);
						bundle.putString("bundlecustname", paramcustname);
						i.putExtras(bundle);
						startActivityForResult(i, 0);
					}
					else
					{
						Toast toast = Toast.makeText(getApplication(), "Sudah ada kegiatan untuk pelanggan ini!", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				else if(items[position].equals("Selesai Kunjungan"))
				{
					// The activity screen gets only username and name. The customer is already
					// identified by the route row updated below.
					Intent i = new Intent(getBaseContext(), kegiatan.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername", paramusername);
					bundle.putString("bundlename", paramname);
					
					// Location handler
					LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				    Criteria criteria = new Criteria();
				    // With enabledOnly set to true, getBestProvider returns null when no provider
				    // is on. That case skips both the last-known read and the update request.
				    String bestProvider = locationManager.getBestProvider(criteria, true);
				    // The last known fix is only read once here. The request registered below
				    // fills strLat and strLong later, at most every 35 seconds or every 10 metres
				    // of movement. With every provider off there is neither, and the fix is 0.0.
				    Location location = bestProvider == null ? null : locationManager.getLastKnownLocation(bestProvider);
				    // Initialize the location fields
				    updateWithNewLocation(location);
				    // onDestroy removes the listener.
				    if (bestProvider != null) {
				    	locationManager.requestLocationUpdates(bestProvider, 35000L, 10.0F, locationListener);
				    }
				    
					// cek apakah sudah save di tabel route
				    tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
					Tinsalesroutehistory.open();
					SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
					// Full timestamp recorded as the check-out time. The date-only string selects
					// today's rows.
					String newtime = sdfDateTime.format(new Date(System.currentTimeMillis()));
					SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					String newdate = sdfDate.format(new Date(System.currentTimeMillis()));
					
					Cursor c = Tinsalesroutehistory.getDataByCust(newdate, paramcustcode);
					// For each of today's rows whose check_out is empty (null, the text "null", or
					// ""), updateCheckOut is called with the date and customer code. The update is
					// keyed by that pair, not by the row. Rows that already have a check-out keep
					// it, so tapping again does not move the time.
					if (c.getCount() != 0 && c.moveToFirst())
					{
						do {
							if(c.getString(c.getColumnIndex("check_out")) == null || c.getString(c.getColumnIndex("check_out")).equals("null") || c.getString(c.getColumnIndex("check_out")).equals("")) {
								Tinsalesroutehistory.updateCheckOut(newdate, paramcustcode, newtime, strLat, strLong);
							}
						} while(c.moveToNext());
					}
					c.close();
					
					// The rows are queried again so the posted values include the check-out just
					// written.
					c = Tinsalesroutehistory.getDataByCust(newdate, paramcustcode);
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					if (c.getCount() != 0 && c.moveToFirst())
					{
						// Each row adds twelve pairs with the same names. With two rows, the list
						// holds 24 pairs and each name appears twice, in row order.
						do {
							postParameters.add(new BasicNameValuePair("cust_code", paramcustcode));
							postParameters.add(new BasicNameValuePair("name", paramusername));
							postParameters.add(new BasicNameValuePair("check_in", c.getString(c.getColumnIndex("check_in"))));
							postParameters.add(new BasicNameValuePair("check_out", c.getString(c.getColumnIndex("check_out"))));
							postParameters.add(new BasicNameValuePair("order_time", c.getString(c.getColumnIndex("order_time"))));
							postParameters.add(new BasicNameValuePair("jenis", c.getString(c.getColumnIndex("jenis_saran"))));
							postParameters.add(new BasicNameValuePair("deskripsi", c.getString(c.getColumnIndex("deskripsi_saran"))));
							postParameters.add(new BasicNameValuePair("alasan", c.getString(c.getColumnIndex("alasan_tidak_terkunjungi"))));
							postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude_in"))));
							postParameters.add(new BasicNameValuePair("latitude_out", c.getString(c.getColumnIndex("latitude_out"))));
							postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude_in"))));
							postParameters.add(new BasicNameValuePair("longitude_out", c.getString(c.getColumnIndex("longitude_out"))));
						} while(c.moveToNext());
					}
					c.close();
					// Any exception from the post only shows a toast. The local check-out stays
					// saved and the flow still goes on to the activity screen.
					try {
						String varlinkhttp = vargloballink+"updateroutehistory.php";
						CustomHTTPClient.executeHttpPost(varlinkhttp,postParameters);
						
					} catch(Exception ex) {
						Toast msg = Toast.makeText(getApplication(), "Gagal Kirim Data Selesai Kunjungan", Toast.LENGTH_SHORT);
						msg.show();
					}
					// The database is closed only after the post, since both cursors above are
					// read from it first.
					Tinsalesroutehistory.close();
					
					// Navigation happens whether or not the post succeeded.
					i.putExtras(bundle);
					startActivityForResult(i, 0);
				}
			}
			
		});
	}

	// Location handler
	private void updateWithNewLocation(Location location) {
        TextView myLocationText;
        myLocationText = (TextView) findViewById(R.id.myLocationText);
        // A fix such as latitude -6.2 becomes the text "-6.2" through String.valueOf. A null
        // location resets both fields to "0.0".
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            strLat = String.valueOf(lat);
            strLong = String.valueOf(lng);
        } else {
        	strLat = "0.0";
        	strLong = "0.0";
        }
    }

    /**
     * Unregisters the listener that the "Selesai Kunjungan" branch may have registered, so no more
     * updates reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        super.onDestroy();
    }

    /**
     * onLocationChanged refreshes the shared fields. onProviderDisabled resets them to "0.0".
     * Re-enabling a provider changes nothing until the next fix arrives.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
        }

        public void onProviderDisabled(String provider) {
            updateWithNewLocation(null);
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
            Bundle extras) {
        }
    };
    
	/**
	 * Back opens the visit screen with username and name. super is not called, so this screen is
	 * not finished by the back press.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getBaseContext(), kunjungan.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}
}
