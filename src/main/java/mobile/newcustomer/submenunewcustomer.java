/*
 * Shows three fixed entries for the customer passed in bundlecustcode and bundlecustname, reusing
 * the submenuroute layout. Every target, including mainmenu and the screen opened by the back key,
 * gets all four keys from Open.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import location.tracker.R;

import mobile.mainmenu.mainmenu;
import mobile.newcustomerorder.salesorderoffline;
import mobile.newcustomerorder.salesorderofflineadd;

/**
 * Menu for one new customer: a new order, the customer's orders, and the customer's data. Entries
 * are chosen by their text, as in submenuroute.
 */
public class submenunewcustomer extends Activity {

	String paramusername, paramname, paramcustcode, paramcustname;
	String[] items = {"Order Baru", "Lihat Orderan", "Data Pelanggan"};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The submenuroute layout supplies the header fields, txtactivecust and the menu list that
		// this screen fills.
		setContentView(R.layout.submenuroute);
		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		paramcustcode = bundle.getString("bundlecustcode");
		paramcustname = bundle.getString("bundlecustname");
		((TextView) findViewById(R.id.constusername)).setText(paramusername);
		((TextView) findViewById(R.id.txtname)).setText(paramname);
		((TextView) findViewById(R.id.txtactivecust)).setText(paramcustname);
		findViewById(R.id.txtmainmenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Open(mainmenu.class);
			}
		});

		ListView lvmenu = (ListView) findViewById(R.id.menu);
		lvmenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items));
		lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// Entries are matched by text, so an entry renamed in items without changing these
				// strings opens nothing.
				if (items[position].equals("Order Baru")) {
					Open(salesorderofflineadd.class);
				} else if (items[position].equals("Lihat Orderan")) {
					// This is salesorderoffline from mobile.newcustomerorder; given a customer
					// code, it lists all of that customer's orders.
					Open(salesorderoffline.class);
				} else if (items[position].equals("Data Pelanggan")) {
					Open(newcustomeredit.class);
				}
			}
		});
	}

	private void Open(Class<?> screen) {
		Intent i = new Intent(getBaseContext(), screen);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		bundle.putString("bundlecustcode", paramcustcode);
		bundle.putString("bundlecustname", paramcustname);
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so this screen is not finished; a new newcustomer screen is started
		// over it instead.
		Open(newcustomer.class);
	}
}
