/*
 * Shows a user's sales achievement for the current month next to the full-month target and a
 * prorated month-to-date target. onCreate reads the username from the launching intent, records
 * today's date in fields, wires the two header links and starts BackgroundTask. On the worker
 * thread, GetAchievementResults posts name, month and year to achievement.php at the address from
 * Weblink.getLink, parses the JSON reply into the Double fields and leaves a status in errorcode.
 * onPostExecute then fills the labels when that status is "sukses" and otherwise shows it as a
 * toast.
 */
package mobile.achievement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.util.ArrayList;
import java.util.Calendar;

import location.tracker.R;

import login.main.login_2;

import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class achievement extends Activity {
		
		private ProgressDialog bar;
		JSONArray jArray;
		String paramusername;
		private TextView txtusername;
		private TextView txttanggal;
		private TextView txtheadlink;
		String errorcode;
		private TextView txtachievement;
		private TextView txtachievementmtd;
		private TextView txtpercentage;
		private TextView txtpercentagemtd;
		private TextView txttarget;
		private TextView txttargetmtd;
		Double percentage;
		Double percentagemtd;
		Double target;
		Double targetmtd;
		Double achievement;
		private int year;
		private int month;
		private int day;
	    private int endday;
	 

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.achievement);
	        
	        //-----------------------------------------------------------------------------

	        Bundle extras = getIntent().getExtras(); 
	        // getExtras() is null when the intent carries no extras, so this screen must be
	        // started with a bundleusername entry or it fails here.
	        paramusername = extras.getString("bundleusername");
		       
	        txtusername = (TextView)findViewById(R.id.constusername);
	        txtusername.setText(paramusername);
	        txtusername.setOnClickListener(new View.OnClickListener() { 
	        	@Override
	        	public void onClick(View v) { 
	        		Intent i = new Intent(getBaseContext(), login_2.class);
	        			Bundle bundle = new Bundle();
        			startActivityForResult(i, 0);
	        	}
	        });
	        
	        txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
	        // Passes the username on to the main menu under the same bundleusername key this
	        // screen reads.
	        txtheadlink.setOnClickListener(new View.OnClickListener() { 
	        	@Override
	        	public void onClick(View v) { 
	        		Intent i = new Intent(getBaseContext(), mainmenu.class);
	        			Bundle bundle = new Bundle();  
						bundle.putString("bundleusername", paramusername);
						
						// Add this bundle to the intent 
						i.putExtras(bundle); 
        			startActivityForResult(i, 0);
	        	}
	        });

	        
	        //-----------------------------------------------------------------------------
	        
	        setCurrentDateOnView();
	        txtachievement = (TextView)findViewById(R.id.lblachievement);
	        txtachievementmtd = (TextView)findViewById(R.id.lblachievementmtd);
	        txtpercentage = (TextView)findViewById(R.id.lblpersen);
	        txtpercentagemtd = (TextView)findViewById(R.id.lblpersenmtd);
	        txttarget = (TextView)findViewById(R.id.lbltarget);
	        txttargetmtd = (TextView)findViewById(R.id.lbltargetmtd);
	        
	        // Started after setCurrentDateOnView because the request and the month-to-date figures
	        // use year, month, day and endday.
	        new BackgroundTask().execute(new String[]{"Main"});
	    }
	    
	    /**
	     * Runs on the worker thread and reports only through fields: the figures, and errorcode,
	     * which each return path sets.
	     */
	    private void GetAchievementResults()
	    {
	    	Weblink Link = new Weblink();
	        GlobalVariable appState = ((GlobalVariable)getApplicationContext());
	        String vargloballink = Link.getLink(appState);
	    	
	    	String res = null;
	        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	        postParameters.add(new BasicNameValuePair("name", txtusername.getText().toString()));
	        // Calendar.MONTH is 0-based, so March is stored as 2 and sent as "3".
	        postParameters.add(new BasicNameValuePair("bulan", String.valueOf(month + 1)));
	        postParameters.add(new BasicNameValuePair("tahun", String.valueOf(year)));
	        
	        try {
	            res = CustomHTTPClient.executeHttpPost(vargloballink + "achievement.php", postParameters).toString();
	        	res = res.trim();
	        	
	        	StringBuilder properString = new StringBuilder("");
	            // A byte-order mark (U+FEFF) lies in the dropped range, so one at the start of the
	            // reply is removed before the comparisons and JSON parsing below.
	            for ( char charCode : res.toCharArray() ) {
	                if (charCode < 0xFDE8) { // keep only characters below U+FDE8
	                    properString.append(charCode);
	                }
	            }

	            res = properString.toString();
	         
	            if (res.equals("tidakadadata"))
				 {
					 errorcode = "Tidak Ada Data";
					 return;
				 }
				 else if (res.equals("error"))
				 {
					 errorcode = "Error saat mengambil data";
					 return;
				 }
				 else
				 {
						try {
							jArray = new JSONArray(res);
							// Each element overwrites the same fields, so with several objects
							// only the last one's figures are shown.
							for(int i=0;i<jArray.length();i++){
								 JSONObject json_data = jArray.getJSONObject(i);
								 
								 target = Double.parseDouble(json_data.getString("sales_target"));
								 achievement = Double.parseDouble(json_data.getString("total"));
								 // This is plain double division: a target of 0 yields Infinity,
								 // or NaN when the total is also 0, rather than an exception.
								 percentage = Double.valueOf(achievement / target);
								 // month-to-date target: monthly target prorated by elapsed days
								 targetmtd = Double.valueOf(target * ((1.0 * day) / endday));
								 // 1.0 * day forces floating division, since 10 / 30 in ints is 0.
								 // Example: a target of 3,000,000 on day 10 of a 30-day month
								 // gives targetmtd 1,000,000, and a total of 500,000 then gives
								 // percentage 0.1667 and percentagemtd 0.5.
								 percentagemtd = Double.valueOf(achievement / targetmtd);
							}
							// An empty array holds no figures, the same as "tidakadadata".
							errorcode = jArray.length() == 0 ? "Tidak Ada Data" : "sukses";
							return;
						} catch (JSONException e1) {
							errorcode = e1.toString();
							return;
						} catch (ParseException e1) {
							errorcode = e1.toString();
							return;
						}
				 }
			 } catch (Exception e) {
				 // Network failures and NumberFormatException from parseDouble land here, and
				 // their text becomes the toast message.
				 errorcode = e.toString();
			 }
	         
	    }
	    
	    /**
	     * endday is the length of the current month, e.g. 28 in a non-leap February, so day /
	     * endday reaches 1 only on the last day.
	     */
	    public void setCurrentDateOnView() {
	    	 txttanggal = (TextView)findViewById(R.id.lbltanggal);
	     
	    	 final Calendar c = Calendar.getInstance();
	    	 year = c.get(Calendar.YEAR);
	    	 month = c.get(Calendar.MONTH);
	    	 day = c.get(Calendar.DAY_OF_MONTH);
	    	 endday = c.getActualMaximum(Calendar.DAY_OF_MONTH);
	     
	    	 // display the current date
	    	 txttanggal.setText(new StringBuilder()
	    			 	// Month is 0 based, just add 1
	    	 			.append(month + 1).append("-")
	    	 			.append(day).append("-")
	    	 			.append(year).append(" "));	
	    }
	    
	    /**
	     * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the dialog
	     * is up during the request and gone before the labels change.
	     */
	    class BackgroundTask extends AsyncTask<String, Integer, Void> {
	    	 @Override
			protected void onPreExecute() {
				bar = new ProgressDialog(achievement.this);
				bar.setMessage("Processing..");
				bar.setIndeterminate(true);
				bar.show();
			}

			@Override
			protected Void doInBackground(String... params) {
				// Anything inserted here runs in the background
				
				GetAchievementResults();
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Anything inserted here runs after the background process finishes
				// Hide the progress dialog
				bar.dismiss();
	            
	            // == compares references; it matches because the "sukses" literal assigned above
	            // and this one are the same interned constant.
	            if (errorcode == "sukses")
	            {
		           	txtachievement.setText(String.format("%,.2f", achievement));
		           	// Both achievement labels show the same total; only the target is prorated.
		           	txtachievementmtd.setText(String.format("%,.2f", achievement));
		           	// The fraction is scaled to a percent, e.g. 0.1667 becomes "16.67 %", while
		           	// %,.2f adds the default locale's grouping separators.
		           	txtpercentage.setText(String.format("%.2f", (Double.valueOf(percentage.doubleValue() * 100))).concat(" %"));
		           	txtpercentagemtd.setText(String.format("%.2f", (Double.valueOf(percentagemtd.doubleValue() * 100))).concat(" %"));
		           	txttarget.setText(String.format("%,.2f", target));
		           	txttargetmtd.setText(String.format("%,.2f", targetmtd));
	            }
	            else
	            {
	            	Toast.makeText(getBaseContext(), errorcode, Toast.LENGTH_LONG).show();
	            }
			}
		 }
	    }
