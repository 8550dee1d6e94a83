/*
 * Builds the list from every tberitaharian row and shows a toast when there are none. Tapping a
 * row first writes is_read "true" for its id and then opens detailberitaharian with that id. The
 * header link opens mainmenu. Both pass on the user name and name through Extras.
 */
package mobile.beritaharian;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import location.tracker.R;

import mobile.database.tberitaharian;
import mobile.mainmenu.mainmenu;

/**
 * The list of synced daily news; a row opens its detail and is marked read.
 */
public class beritaharian extends Activity {

	String paramusername, paramname;
	ListView lvberita;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beritaharian);

		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		TextView txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		TextView txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(Extras(new Intent(getBaseContext(), mainmenu.class)), 0);
			}
		});

		lvberita = (ListView) findViewById(R.id.lvberita);
		lvberita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// The adapter's items are searchresults, so the tapped position maps straight to
				// its row id. The read flag is saved before the detail screen starts.
				searchresults berita = (searchresults) lvberita.getItemAtPosition(position);
				tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
				Tberitaharian.open();
				Tberitaharian.updateRead(berita.getId(), "true");
				Tberitaharian.close();
				Intent i = Extras(new Intent(getBaseContext(), detailberitaharian.class));
				i.putExtra("bundleid", berita.getId());
				startActivityForResult(i, 0);
			}
		});

		ArrayList<searchresults> results = new ArrayList<searchresults>();
		tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
		Tberitaharian.open();
		try {
			Cursor c = Tberitaharian.getAll();
			while (c.moveToNext()) {
				searchresults sr = new searchresults();
				sr.setId(c.getInt(c.getColumnIndex("_id")));
				sr.setDari(c.getString(c.getColumnIndex("dari")));
				sr.setTanggal(c.getString(c.getColumnIndex("tanggal")));
				sr.setJudul(c.getString(c.getColumnIndex("judul")));
				sr.setIsRead(c.getString(c.getColumnIndex("is_read")));
				// is_selected is stored as text: only the exact string "true" becomes true, and
				// null or any other value gives false.
				sr.setIsSelected("true".equals(c.getString(c.getColumnIndex("is_selected"))));
				results.add(sr);
			}
			c.close();
		} catch (Exception e) {
			// the table exists only after the news has been synced once
		}
		Tberitaharian.close();
		lvberita.setAdapter(new customlistberitaharian(this, results));
		// The adapter is set even when the list is empty, so the list is cleared and the toast is
		// the only sign of no data. A read that failed into the catch above also ends here.
		if (results.isEmpty()) {
			Toast.makeText(getBaseContext(), "Tidak Ada Data", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies the user name and name into the intent so that the next screen's header can show
	 * them.
	 */
	private Intent Extras(Intent i) {
		Bundle bundle = new Bundle();
		bundle.putString("bundleusername", paramusername);
		bundle.putString("bundlename", paramname);
		i.putExtras(bundle);
		return i;
	}
}
