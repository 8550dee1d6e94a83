/*
 * Lets a signed-in user change their password through two server calls. onCreate reads the
 * username and display name from the launching intent's extras and wires a header link back to the
 * main menu, a clear button and a save button. Save first validates the three fields locally. It
 * then posts the username with the old and new passwords to a check script. Only when the returned
 * JSON reports a match does it post the same parameters to an update script, opening the utility
 * screen on success.
 */
package mobile.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.util.ArrayList;

import location.tracker.R;

import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ubahpassword extends Activity {
	TextView txtheadlink;
	TextView txtusername;
	TextView txttanggal;
	String paramname;
	EditText txtoldpassword;
	EditText txtpassword;
	EditText txtpassword2;
	String errorcode = "sukses";
	final Context context = this;
	JSONArray jArray;
	private ProgressDialog bar;
	Button btnclear;
	Button btnsave;
	String varlastsync;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ubahpassword);
        
    	// The launching intent must carry extras; with none, bundle is null and the getString call
    	// below throws, so callers such as the utility screen pass both "bundleusername" and
    	// "bundlename".
    	Bundle bundle = this.getIntent().getExtras();
		// Declared final so the click listeners below can capture it; both the main-menu link and
		// the success path forward it unchanged.
		final String paramusername = bundle.getString("bundleusername");
				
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
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Opens the main menu with the same two extras using request code 0; this activity
				// is not finished, so it stays on the back stack.
				Intent i = new Intent(getBaseContext(), mainmenu.class);	
	            Bundle bundle = new Bundle();
	            bundle.putString("bundleusername",paramusername);
	            bundle.putString("bundlename",paramname);	                				
				i.putExtras(bundle);					
	            startActivityForResult(i, 0);
				
			}
		});
		
		txtoldpassword = (EditText)findViewById(R.id.txtoldpassword);
		txtpassword = (EditText)findViewById(R.id.txtpassword);
		txtpassword2 = (EditText)findViewById(R.id.txtpassword2);
		
		btnclear = (Button)findViewById(R.id.btnclear);
		btnclear.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {		
				txtoldpassword.setText("");
				txtpassword.setText("");
				txtpassword2.setText("");
				
			}
		});
		
		btnsave = (Button)findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {
				// Checks run in a fixed order (old, new, verification, then equality), and only
				// the first failing one is reported with its field focused; e.g. old filled but
				// new empty shows the second toast and never reaches the comparison.
				if (txtoldpassword.getText().length()==0){
					Toast.makeText(ubahpassword.this,
							"Password Lama Belum Diisi", Toast.LENGTH_LONG).show();
					// Making the field focusable in touch mode before requestFocus lets focus land
					// on the empty field even when the user is working by touch.
					txtoldpassword.setFocusableInTouchMode(true);
					txtoldpassword.requestFocus();
					return;
				}
				else if (txtpassword.getText().length()==0){
					Toast.makeText(ubahpassword.this,
							"Password Baru Belum Diisi", Toast.LENGTH_LONG).show();
					txtpassword.setFocusableInTouchMode(true);
					txtpassword.requestFocus();
				}
				else if (txtpassword2.getText().length()==0){
					Toast.makeText(ubahpassword.this,
							"Verifikasi Password Baru Belum Diisi", Toast.LENGTH_LONG).show();
					txtpassword2.setFocusableInTouchMode(true);
					txtpassword2.requestFocus();					
				}
				else if (txtpassword.getText().toString().equals(txtpassword2.getText().toString()))
				{
					// pengecekan password, pastikan password sudah benar
			           	Weblink Link= new Weblink();
						GlobalVariable appState = ((GlobalVariable) getApplicationContext());  	
						String vargloballink = Link.getLink(appState);
						
						try{           			           			
		    				// One parameter list serves both requests, so the update script
		    				// receives the same user_name, oldpassword and newpassword fields as
		    				// the check script.
		    				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		    				postParameters.add(new BasicNameValuePair("user_name", txtusername.getText().toString()));
		    				postParameters.add(new BasicNameValuePair("oldpassword",txtoldpassword.getText().toString()));
		    				postParameters.add(new BasicNameValuePair("newpassword",txtpassword.getText().toString()));

				    		String response = CustomHTTPClient.executeHttpPost(vargloballink+"passwordcheck.php",postParameters).toString().trim();
				    		// buang karakter di atas U+FDE7 dari respons
				    		StringBuilder properString= new StringBuilder ("");
		        	        char[] tempStringArray = response.toCharArray();
		        	        // Example: a reply starting with U+FEFF (65279) loses that character,
		        	        // while '[' (91) is kept, so JSON parsing starts at the bracket.
		        	        for(int index=0; index<tempStringArray.length; index++){
		        	        	if(tempStringArray[index] < 65000){
		        	        		properString.append(tempStringArray[index]);
		        	        	}
		        	        }
		        	        response = properString.toString();
		    							    				
		    				// These two plain-text replies end the click silently, with no toast,
		    				// and leave the fields as typed.
		    				if (response.equals("tidakadadata")){
		    					return;
		    				}
		    				else  if (response.equals("error")){
		    					return;
		    				}
		    				try {						
		    					// A reply that is not a JSON array throws JSONException, which the
		    					// inner catch does not match, so it reaches the outer catch and
		    					// its text is shown as a toast.
		    					jArray = new JSONArray(response);
		    					JSONObject json_data = null;
		    					// Each array element is handled in turn; every element whose COCOK
		    					// is "true" sends its own update request, and every other element
		    					// shows the mismatch toast.
		    					for(int i=0;i<jArray.length();i++){
		    						json_data = jArray.getJSONObject(i);
		    						// The server compares the old password and answers only whether it matches.
		    						if (json_data.getString("COCOK").equals("true")){
		    							String response2 = CustomHTTPClient.executeHttpPost(vargloballink+"updatepassword.php", postParameters).trim();	
										// Only the exact trimmed reply "sukses" counts as success;
										// any other reply shows the retry toast and keeps the user
										// on this screen.
										if (response2.equals("sukses")){
											Toast.makeText(ubahpassword.this, "Password Berhasil Diubah!", Toast.LENGTH_LONG).show();
											Intent i2 = new Intent(ubahpassword.this, utility.class);	
								            Bundle bundle = new Bundle();
								            bundle.putString("bundleusername",paramusername);
								            bundle.putString("bundlename",paramname);	                				
											i2.putExtras(bundle);					
								            startActivityForResult(i2, 0);
										}
										else{
											Toast.makeText(ubahpassword.this, "Pengubahan Password Gagal.. Mohon Ulang Kembali!", Toast.LENGTH_LONG).show();
										}
		    						}
		    						else{
		    							Toast.makeText(ubahpassword.this, "Password Lama Tidak Cocok!", Toast.LENGTH_LONG).show();
		    						}
		    					}
		    				}	
		    				catch(ParseException x){
		    					return;
		    				}		    				
		        		} catch (Exception e) {
		        			// Any exception from the requests or the parsing ends up here and is
		        			// shown as its toString text rather than rethrown.
		        			String errorcode = e.toString();
		        			Toast.makeText(ubahpassword.this, errorcode , Toast.LENGTH_LONG).show();

		        		}
					// akhir dari pengecekkan password
				}
				else{
					// Reached only when all three fields are filled and the two new-password
					// entries differ; focus returns to the new-password field.
					Toast.makeText(ubahpassword.this,
							"Password Baru dan Verifikasi Password Tidak sama !", Toast.LENGTH_LONG).show();
					txtpassword.setFocusableInTouchMode(true);
					txtpassword.requestFocus();
				}
			}
		});
    }
}
