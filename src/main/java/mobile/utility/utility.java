/*
 * Utility menu screen offering password change, deletion of local data tables, and logout.
 * onCreate takes the username and display name from the launching intent's extras and passes both
 * to every screen it opens, including the main menu through the header link and the back button.
 * Deletion is gated by two dialogs: a masked password prompt compared with a fixed literal, then a
 * non-cancelable confirmation. That confirmation's Ya handler clears twenty-five local table
 * helpers one after another. The class also declares Play services connection and location
 * listener interfaces, whose callbacks here have empty bodies.
 */
package mobile.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

import location.tracker.R;

import login.main.login_2;

import mobile.database.ncustomer;
import mobile.database.tbank;
import mobile.database.tberitaharian;
import mobile.database.tcarabayar;
import mobile.database.tcustomer;
import mobile.database.tgroup;
import mobile.database.tharga;
import mobile.database.tinbalance;
import mobile.database.tinitem;
import mobile.database.tinitempromomaterial;
import mobile.database.tinnewcustomerorderhistory;
import mobile.database.tinnewcustomerorderhistorydetail;
import mobile.database.tinpromomaterial;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellhistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tinsellpayment;
import mobile.database.tinstock;
import mobile.database.tinstockoutlet;
import mobile.database.tmanajemenkas;
import mobile.database.tmanajemenkasinitial;
import mobile.database.tqueue;
import mobile.database.troute;
import mobile.database.tsalesbarang;
import mobile.mainmenu.mainmenu;

public class utility extends Activity implements 
									  GooglePlayServicesClient.ConnectionCallbacks,
									  GooglePlayServicesClient.OnConnectionFailedListener,
									  LocationListener{
	private TextView txtheadlink;
	private TextView txtusername;
	/**
	 * Holds the username and name extras for the life of the activity; every navigation intent
	 * built below copies them into a fresh Bundle.
	 */
	private String paramusername;
	private String paramname;
	private ImageButton IBUbahPassword;
	private ImageButton IBHapusData;
	private ImageButton IBLogout;
	final Context context = this;
	private LocationClient locationclient;
	private Intent mIntentService;
	private PendingIntent mPendingIntent;
	int resp;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utility);
        

    	// Requires extras on the launching intent; without them bundle is null and both getString
    	// calls throw. The change-password screen opens this one with both keys.
    	Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
				
		txtusername=(TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {															
				
			}
		});
		
		paramname = bundle.getString("bundlename");
		TextView txtname=(TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
		
		txtheadlink=(TextView)findViewById(R.id.txtmainmenu);
		// Same pattern as the change-password and logout buttons: a new intent, a new Bundle with
		// both keys, and request code 0. This activity is not finished, so it stays on the back
		// stack.
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);	
	            Bundle bundle = new Bundle();
	            bundle.putString("bundleusername",paramusername);
	            bundle.putString("bundlename",paramname);	                				
				i.putExtras(bundle);					
	            startActivityForResult(i, 0);
				
			}
		});
		
		IBUbahPassword = (ImageButton)findViewById(R.id.BtnUbahPassword);
		IBUbahPassword.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {
				// Opens the change-password screen, which reads exactly these two keys from its
				// extras.
				Intent i = new Intent(utility.this, ubahpassword.class);	
	            Bundle bundle = new Bundle();
	            bundle.putString("bundleusername",paramusername);
	            bundle.putString("bundlename",paramname);	                				
				i.putExtras(bundle);					
	            startActivityForResult(i, 0);
			}
		});
		
		IBHapusData = (ImageButton)findViewById(R.id.BtnHapusData);
		IBHapusData.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(utility.this);

				alert.setTitle("Konfirmasi");
				alert.setMessage("Masukkan Password Untuk Menghapus data :");

				// Set an EditText view to get user input
				final EditText input = new EditText(utility.this);
				// Combining the text class with the password variation masks the typed characters.
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				alert.setView(input);

				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface dialog, int whichButton) {
						// Exact, case-sensitive comparison with no trimming; any other entry shows
						// the wrong-password toast, and no table is touched.
						if (input.getText().toString().equals("DELETE_DATA_PASSWORD")){
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									context);
							// A second confirmation, so deletion needs both the correct password
							// and an explicit Ya.
							alertDialogBuilder.setTitle("Yakin akan menghapus data transaksi harian?");
							// setCancelable(false) stops the back key and outside touches from
							// dismissing this dialog, so the user must choose Ya or Tidak.
							alertDialogBuilder
									.setMessage("Tekan Ya untuk menghapus!")
									.setCancelable(false)
									.setPositiveButton("Ya",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int id) {
													// Each helper is created with getBaseContext, then
													// opened, truncated and closed before the next one
													// is created. There is no try block, so an exception
													// from any helper stops the sequence. Later tables
													// then stay as they were and the success toast is
													// skipped.
													tcustomer TCustomer = new tcustomer(getBaseContext());
													TCustomer.open();
													TCustomer.truncate();
													TCustomer.close();
													
													tharga Tharga = new tharga(getBaseContext());
													Tharga.open();
													Tharga.truncate();
													Tharga.close();
													
													tsalesbarang Tsalesbarang = new tsalesbarang(getBaseContext());
													Tsalesbarang.open();
													Tsalesbarang.truncate();
													Tsalesbarang.close();
												
													tinbalance Tinbalance = new tinbalance(getBaseContext());
													Tinbalance.open();
													Tinbalance.truncate();
													Tinbalance.close();
													
													tinitempromomaterial Tinitempromomaterial = new tinitempromomaterial(getBaseContext());
													Tinitempromomaterial.open();
													Tinitempromomaterial.truncate();
													Tinitempromomaterial.close();
													
													tgroup Tgroup= new tgroup(getBaseContext());
													Tgroup.open();
													Tgroup.truncate();
													Tgroup.close();
													
													troute Troute= new troute(getBaseContext());
													Troute.open();
													Troute.truncate();
													Troute.close();
													
													tmanajemenkasinitial Tmanajemenkasinitial = new tmanajemenkasinitial(getBaseContext());
													Tmanajemenkasinitial.open();
													Tmanajemenkasinitial.truncate();
													Tmanajemenkasinitial.close();
													
													tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
													Tberitaharian.open();
													Tberitaharian.truncate();
													Tberitaharian.close();
													
													tbank Tbank = new tbank(getBaseContext());
													Tbank.open();
													Tbank.truncate();
													Tbank.close();
													
													tinsellhistory Tinsellhistory = new tinsellhistory(getBaseContext());
													Tinsellhistory.open();
													Tinsellhistory.truncate();
													Tinsellhistory.close();
													
													tinitem Titem = new tinitem(getBaseContext());
													Titem.open();
													Titem.truncate();
													Titem.close();
													
													tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
													Tinsalesroutehistory.open();
													Tinsalesroutehistory.truncate();
													Tinsalesroutehistory.close();

													tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
													Tinsellorderhistory.open();
													Tinsellorderhistory.truncate();
													Tinsellorderhistory.close();
													
													tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(getBaseContext());
													Tinsellorderhistorydetail.open();
													Tinsellorderhistorydetail.truncate();
													Tinsellorderhistorydetail.close();
													
													tinsellpayment Tinsellpayment = new tinsellpayment(getBaseContext());
													Tinsellpayment.open();
													Tinsellpayment.truncate();
													Tinsellpayment.close();
													
													tqueue Tqueue = new tqueue(getBaseContext());
													Tqueue.open();
													Tqueue.truncate();
													Tqueue.close();
													
													tinpromomaterial Tinpromomaterial = new tinpromomaterial(getBaseContext());
													Tinpromomaterial.open();
													Tinpromomaterial.truncate();
													Tinpromomaterial.close();
													
													tinstockoutlet Tinstockoutlet = new tinstockoutlet(getBaseContext());
													Tinstockoutlet.open();
													Tinstockoutlet.truncate();
													Tinstockoutlet.close();
													
													// This helper and the five after it follow the same
													// open, truncate, close steps. Order matters only in
													// that a failure part-way leaves every later table
													// uncleared.
													tmanajemenkas Tmanajemenkas = new tmanajemenkas(getBaseContext());
									        		Tmanajemenkas.open();
									        		Tmanajemenkas.truncate();
									        		Tmanajemenkas.close();
									        		
									        		ncustomer Ncustomer = new ncustomer(getBaseContext());
									        		Ncustomer.open();
									        		Ncustomer.truncate();
									        		Ncustomer.close();
									        		
									        		tinnewcustomerorderhistory Tinnewcustomerorderhistory = new tinnewcustomerorderhistory(getBaseContext());
									        		Tinnewcustomerorderhistory.open();
									        		Tinnewcustomerorderhistory.truncate();
									        		Tinnewcustomerorderhistory.close();
									        		
									        		tinnewcustomerorderhistorydetail Tinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(getBaseContext());
									        		Tinnewcustomerorderhistorydetail.open();
									        		Tinnewcustomerorderhistorydetail.truncate();
									        		Tinnewcustomerorderhistorydetail.close();
									        		
									        		tinstock Tinstock = new tinstock(getBaseContext());
									        		Tinstock.open();
									        		Tinstock.truncate();
									        		Tinstock.close();
									        		
									        		tcarabayar Tcarabayar = new tcarabayar(getBaseContext());
									        		Tcarabayar.open();
									        		Tcarabayar.truncate();
									        		Tcarabayar.close();
													
													// Shown only after all twenty-five truncate calls
													// have returned, using the application context as
													// the toast's context.
													Toast.makeText(getApplication(),
															"Berhasil Menghapus Data",
															Toast.LENGTH_SHORT).show();
												}
											})
									.setNegativeButton("Tidak",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
														int id) {
													// Dismisses the confirmation without clearing
													// anything.
													dialog.cancel();
												}
											});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();
							
									// show it
									alertDialog.show();
						}
						else{
							// Wrong-password path: only a toast is shown, and the password dialog
							// closes as it does for any button press.
							Toast.makeText(utility.this,
									"Password Salah, Tidak Bisa Menghapus Data", Toast.LENGTH_LONG).show();
						}
					}
				});

				// Empty handler; the dialog still closes on the button press and nothing is
				// deleted.
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
				    // Canceled.
				  }
				});

				// Only the password dialog appears at this point; the confirmation is built and
				// shown later, inside its Ok handler.
				alert.show();
						
			}
		});

		
		IBLogout = (ImageButton)findViewById(R.id.BtnLogout);
		IBLogout.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {
				// Logout opens the login screen with both extras. This activity is not finished,
				// and no local data is cleared on this path.
				Intent i = new Intent(utility.this, login_2.class);	
	            Bundle bundle = new Bundle();
	            bundle.putString("bundleusername",paramusername);
	            bundle.putString("bundlename",paramname);	                				
				i.putExtras(bundle);					
	            startActivityForResult(i, 0);
			}
		});
		
    }
	
	/**
	 * Overrides back without calling super, so this activity is not finished; back instead opens a
	 * new main menu instance carrying both extras.
	 */
	public void onBackPressed() {    	
	 	Intent i = new Intent(getBaseContext(), mainmenu.class);	
        Bundle bundle = new Bundle();
        bundle.putString("bundleusername",paramusername);
        bundle.putString("bundlename",paramname);	                				
		i.putExtras(bundle);					
        startActivityForResult(i, 0);
		
    }

	/**
	 * Required by the interfaces the class declares; this and the following callbacks have empty
	 * bodies, so connection and location events reaching this activity have no effect.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		
	}

	@Override
	public void onConnected(Bundle arg0) {
		
	}

	@Override
	public void onDisconnected() {
		
	}

	@Override
	public void onLocationChanged(Location arg0) {
		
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
}
