/*
 * Runs at launch: it makes sure every local table exists, keeps a server row in tip and tuserip,
 * and then waits for the login button. Login first looks for a tuser row matching today's date,
 * the user name and the password. Only when there is none does it post the credentials to
 * passwordcheck.php on the link from Weblink. A name found either way opens mainmenu with the user
 * name and that name. A server success also replaces the tuser rows, so a second login the same
 * day needs no network.
 */
package login.main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import location.tracker.R;

import mobile.database.*;
import mobile.mainmenu.mainmenu;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: creates the local tables, stores the server to use, and logs the user in. Today's
 * tuser row lets the same user in without the server; otherwise passwordcheck.php decides.
 */
public class login_2 extends Activity {

	EditText txtusername, txtpassword;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_2);
		CreateTables();

		txtusername = (EditText) findViewById(R.id.txtusername);
		txtpassword = (EditText) findViewById(R.id.txtpassword);
		Button btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The user name is trimmed but the password is passed as typed, so leading or
				// trailing spaces count as part of the password in both the tuser lookup and the
				// server check.
				Login(txtusername.getText().toString().trim(), txtpassword.getText().toString());
			}
		});
	}

	/**
	 * Each table class opens its database with its own helper, so only the first helper creates
	 * its table: every table that a screen reads before a sync is created here.
	 */
	private void CreateTables()
	{
		ncustomer tncustomer = new ncustomer(this).open(); tncustomer.creating(); tncustomer.close();
		tabsen ttabsen = new tabsen(this).open(); ttabsen.creating(); ttabsen.close();
		tcarabayar ttcarabayar = new tcarabayar(this).open(); ttcarabayar.creating(); ttcarabayar.close();
		tcustlocationticker ttcustlocationticker = new tcustlocationticker(this).open(); ttcustlocationticker.creating(); ttcustlocationticker.close();
		tcustomer ttcustomer = new tcustomer(this).open(); ttcustomer.creating(); ttcustomer.close();
		tdiscount ttdiscount = new tdiscount(this).open(); ttdiscount.creating(); ttdiscount.close();
		tgudang ttgudang = new tgudang(this).open(); ttgudang.creating(); ttgudang.close();
		tinitem ttinitem = new tinitem(this).open(); ttinitem.creating(); ttinitem.close();
		tinnewcustomerorderhistory ttinnewcustomerorderhistory = new tinnewcustomerorderhistory(this).open(); ttinnewcustomerorderhistory.creating(); ttinnewcustomerorderhistory.close();
		tinnewcustomerorderhistorydetail ttinnewcustomerorderhistorydetail = new tinnewcustomerorderhistorydetail(this).open(); ttinnewcustomerorderhistorydetail.creating(); ttinnewcustomerorderhistorydetail.close();
		tinpromomaterial ttinpromomaterial = new tinpromomaterial(this).open(); ttinpromomaterial.creating(); ttinpromomaterial.close();
		tinsalesactivitytracker ttinsalesactivitytracker = new tinsalesactivitytracker(this).open(); ttinsalesactivitytracker.creating(); ttinsalesactivitytracker.close();
		tinsalesroutehistory ttinsalesroutehistory = new tinsalesroutehistory(this).open(); ttinsalesroutehistory.creating(); ttinsalesroutehistory.close();
		tinsellhistory ttinsellhistory = new tinsellhistory(this).open(); ttinsellhistory.creating(); ttinsellhistory.close();
		tinsellorderhistory ttinsellorderhistory = new tinsellorderhistory(this).open(); ttinsellorderhistory.creating(); ttinsellorderhistory.close();
		tinsellorderhistorydetail ttinsellorderhistorydetail = new tinsellorderhistorydetail(this).open(); ttinsellorderhistorydetail.creating(); ttinsellorderhistorydetail.close();
		tinsellpayment ttinsellpayment = new tinsellpayment(this).open(); ttinsellpayment.creating(); ttinsellpayment.close();
		tinstock ttinstock = new tinstock(this).open(); ttinstock.creating(); ttinstock.close();
		tinstockoutlet ttinstockoutlet = new tinstockoutlet(this).open(); ttinstockoutlet.creating(); ttinstockoutlet.close();
		tmanajemenkas ttmanajemenkas = new tmanajemenkas(this).open(); ttmanajemenkas.creating(); ttmanajemenkas.close();
		tqueue ttqueue = new tqueue(this).open(); ttqueue.creating(); ttqueue.close();
		tuser ttuser = new tuser(this).open(); ttuser.creating(); ttuser.close();

		// tip must hold a row before its server name can be read: an empty table gets its default
		// row from insert(), and the cursor is queried again so moveToFirst lands on that row.
		tip Tip = new tip(this);
		Tip.open();
		Tip.creating();
		Cursor cip = Tip.getAll();
		if (cip.getCount() == 0) {
			Tip.insert();
			cip.close();
			cip = Tip.getAll();
		}
		cip.moveToFirst();
		searchserver server = new searchserver();
		server.setName(cip.getString(cip.getColumnIndex(tip.KEY_Nama_Server)));
		cip.close();
		Tip.close();

		// tuserip is seeded with tip's server name only while it is empty; once it has a row,
		// later launches leave it as it is even if tip changes.
		tuserip Tuserip = new tuserip(this);
		Tuserip.open();
		Tuserip.creating();
		Cursor cuserip = Tuserip.getAll();
		if (cuserip.getCount() == 0) {
			Tuserip.insert(server.getName());
		}
		cuserip.close();
		Tuserip.close();
	}

	private void Login(String username, String password)
	{
		// Either field empty stops here with a toast, before any database or network work.
		if (username.length() == 0 || password.length() == 0) {
			Toast.makeText(login_2.this, "Username dan Password Harus Diisi!", Toast.LENGTH_LONG).show();
			return;
		}
		// Year-month-day of the device clock. A tuser row only counts when it carries this same
		// string, so a row stored on an earlier day sends the login back to the server.
		String tanggal = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String nama = null;

		tuser Tuser = new tuser(this);
		Tuser.open();
		Cursor c = Tuser.getDataTanggalUser(tanggal, username, password);
		if (c.getCount() > 0) {
			nama = c.getString(c.getColumnIndex(tuser.KEY_Nama));
		}
		c.close();

		// No row for today, so the server decides. The reply is trimmed so surrounding whitespace
		// does not hide the tidakadadata or error markers. Anything else is parsed as a JSON
		// array, and each element whose COCOK is "true" sets the name, so with several matches the
		// last one wins.
		if (nama == null) {
			try {
				String vargloballink = new Weblink().getLink((GlobalVariable) getApplicationContext());
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("user_name", username));
				postParameters.add(new BasicNameValuePair("oldpassword", password));
				String response = CustomHTTPClient.executeHttpPost(vargloballink + "passwordcheck.php", postParameters).trim();
				if (!response.equals("tidakadadata") && !response.equals("error")) {
					JSONArray jArray = new JSONArray(response);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						if (json_data.getString("COCOK").equals("true")) {
							nama = json_data.getString("NAMA");
						}
					}
				}
			} catch (Exception e) {
				// A failure in the link lookup, the post or the JSON parsing lands here. It closes
				// the table and ends the attempt, with no difference made between a network error
				// and a bad reply.
				Toast.makeText(login_2.this, "Gagal Menghubungi Server", Toast.LENGTH_LONG).show();
				Tuser.close();
				return;
			}
			// deleteAll before insert leaves only the newest successful login in tuser.
			if (nama != null) {
				Tuser.deleteAll();
				Tuser.insert(tanggal, username, password, nama);
			}
		}
		Tuser.close();

		// Reached with no name when the server answered tidakadadata or error, or sent no element
		// with COCOK "true".
		if (nama == null) {
			Toast.makeText(login_2.this, "Username atau Password Salah!", Toast.LENGTH_LONG).show();
			return;
		}
		Intent i = new Intent(getBaseContext(), mainmenu.class);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", username);
		bundle.putString("bundlename", nama);
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}
}
