/*
 * Picks one of two tinnewcustomerorderhistory queries depending on whether bundlecustcode was
 * given. Each row becomes a sellhistory searchresults, and the results are shown through
 * customlistfaktur. The date label always shows today, and the change-date and faktur buttons are
 * hidden. A tapped row opens salesorderdetailoffline with its history_no as bundlenoso.
 */
package mobile.newcustomerorder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import location.tracker.R;

import mobile.database.tinnewcustomerorderhistory;
import mobile.mainmenu.mainmenu;
import mobile.newcustomerorderdetail.salesorderdetailoffline;
import mobile.salesorderoffline.customlistfaktur;
import mobile.sellhistory.searchresults;

/**
 * The new customers' orders: today's orders of the user, or all orders of the customer given in
 * bundlecustcode; a row opens the order.
 */
public class salesorderoffline extends Activity {

	String paramusername, paramname, paramcustcode, paramcustname;
	ListView lvsalesorder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesorderoffline);
		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		paramcustcode = bundle.getString("bundlecustcode");
		paramcustname = bundle.getString("bundlecustname");
		((TextView) findViewById(R.id.constusername)).setText(paramusername);
		((TextView) findViewById(R.id.txtname)).setText(paramname);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		((TextView) findViewById(R.id.lblDate)).setText(today);
		findViewById(R.id.btnChangeDate).setVisibility(View.GONE);
		findViewById(R.id.btnFaktur).setVisibility(View.GONE);
		findViewById(R.id.txtmainmenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), mainmenu.class);
				// Forwards the incoming extras as they are, customer keys included, so mainmenu
				// gets the same user name and name.
				i.putExtras(getIntent().getExtras());
				startActivityForResult(i, 0);
			}
		});

		ArrayList<searchresults> results = new ArrayList<searchresults>();
		tinnewcustomerorderhistory Torder = new tinnewcustomerorderhistory(this);
		Torder.open();
		// Without a customer code the list holds the user's orders of today. With one, it holds
		// all orders of that customer, whatever their date.
		Cursor c = paramcustcode == null ? Torder.getDataByDate(today, paramusername) : Torder.getDataByCust(paramcustcode);
		// moveToFirst returns false on an empty cursor, so no row is read and the list stays
		// empty.
		for (boolean more = c.moveToFirst(); more; more = c.moveToNext()) {
			searchresults sr = new searchresults();
			sr.setNo(c.getString(c.getColumnIndex("history_no")));
			sr.setCode(c.getString(c.getColumnIndex("cust_code")));
			// For a single customer the name comes from the bundle instead of the cust_name
			// column.
			sr.setName(paramcustcode == null ? c.getString(c.getColumnIndex("cust_name")) : paramcustname);
			sr.setTanggal(c.getString(c.getColumnIndex("so_date")));
			sr.setTotal(c.getDouble(c.getColumnIndex("grand_totalnett")));
			sr.setStatus(c.getString(c.getColumnIndex("status")));
			results.add(sr);
		}
		c.close();
		Torder.close();

		lvsalesorder = (ListView) findViewById(R.id.lvsalesorder);
		lvsalesorder.setAdapter(new customlistfaktur(this, results));
		lvsalesorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				searchresults order = (searchresults) lvsalesorder.getItemAtPosition(position);
				Intent i = new Intent(getBaseContext(), salesorderdetailoffline.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				// Only the user keys and the order number are passed; the customer keys are not.
				bundle.putString("bundlenoso", order.getNo());
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
	}
}
