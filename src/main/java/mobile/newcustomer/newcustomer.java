/*
 * Reads every ncustomer row into parallel code and name lists and shows each row as "name (code)".
 * A tapped row opens submenunewcustomer with that customer's code and name. The header link opens
 * mainmenu and the options menu's Add item opens newcustomeradd, both without customer keys.
 */
package mobile.newcustomer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import location.tracker.R;

import mobile.database.ncustomer;
import mobile.mainmenu.mainmenu;

/**
 * The new customers stored on this device; a row opens that customer's menu and "Add" registers
 * another one.
 */
public class newcustomer extends Activity {

	String paramusername, paramname;
	/**
	 * codes and names are filled in cursor order together with the list rows, so a list position
	 * indexes the same customer in both lists.
	 */
	ArrayList<String> codes = new ArrayList<String>();
	ArrayList<String> names = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcustomer);
		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		((TextView) findViewById(R.id.constusername)).setText(paramusername);
		((TextView) findViewById(R.id.txtname)).setText(paramname);
		findViewById(R.id.txtmainmenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Open(mainmenu.class, null);
			}
		});

		ArrayList<String> rows = new ArrayList<String>();
		ncustomer Ncustomer = new ncustomer(this);
		Ncustomer.open();
		Cursor c = Ncustomer.getAll();
		while (c.moveToNext()) {
			codes.add(c.getString(c.getColumnIndex("cust_code")));
			names.add(c.getString(c.getColumnIndex("cust_name")));
			// Built from the entries just added: name N and code C show as "N (C)".
			rows.add(names.get(names.size() - 1) + " (" + codes.get(codes.size() - 1) + ")");
		}
		c.close();
		Ncustomer.close();

		ListView lvcustomer = (ListView) findViewById(R.id.lvcustomer);
		lvcustomer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		lvcustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				Open(submenunewcustomer.class, position);
			}
		});
	}

	/**
	 * A null position adds only the user keys. A position also adds bundlecustcode and
	 * bundlecustname from the same index of codes and names.
	 */
	private void Open(Class<?> screen, Integer position) {
		Intent i = new Intent(getBaseContext(), screen);
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		if (position != null) {
			bundle.putString("bundlecustcode", codes.get(position));
			bundle.putString("bundlecustname", names.get(position));
		}
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by comparing its toString() text with "Add". Every item returns
		// true, whether it was handled or not.
		if (item.toString().equals("Add")) {
			Open(newcustomeradd.class, null);
		}
		return true;
	}
}
