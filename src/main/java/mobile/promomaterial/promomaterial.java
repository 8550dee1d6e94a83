/*
 * Lists the rows that Load returns for bundlecustcode as plain text lines, one per row. The menu
 * list of the submenuroute layout is reused and has no click handler.
 */
package mobile.promomaterial;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import location.tracker.R;

import mobile.database.tinpromomaterial;

/**
 * The promo material lines stored for one customer (tinpromomaterial).
 */
public class promomaterial extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submenuroute);
		Bundle bundle = this.getIntent().getExtras();
		((TextView) findViewById(R.id.constusername)).setText(bundle.getString("bundleusername"));
		((TextView) findViewById(R.id.txtname)).setText(bundle.getString("bundlename"));
		((TextView) findViewById(R.id.txtactivecust)).setText(bundle.getString("bundlecustname"));

		ArrayList<String> rows = new ArrayList<String>();
		Cursor c = Load(bundle.getString("bundlecustcode"));
		for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
			// Each line is the date, two spaces, the code, the name, then " : " and the quantity.
			// For example, tanggal T, code A, name B and qty 3 give "T  A B : 3".
			rows.add(c.getString(c.getColumnIndex("tanggal")) + "  " + c.getString(c.getColumnIndex("item_code")) + " "
					+ c.getString(c.getColumnIndex("item_name")) + " : " + c.getString(c.getColumnIndex(QtyColumn())));
		}
		c.close();
		((ListView) findViewById(R.id.menu)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Load and QtyColumn are protected so a subclass can take its rows from another query or
	 * column. onCreate only needs tanggal, item_code, item_name and the quantity column.
	 */
	protected Cursor Load(String custcode) {
		return new tinpromomaterial(this).open().getDataByCustCode(custcode);
	}

	protected String QtyColumn() {
		return "item_qty";
	}
}
