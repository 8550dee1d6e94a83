/*
 * Shows the fixed menu entries and, on creation, arms a repeating wakeup alarm that broadcasts to
 * AlarmReceiver. Tapping an entry starts the screen at the same position. That screen receives the
 * user name, the name and an empty last-sync value.
 */
package mobile.mainmenu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import location.tracker.R;

import mobile.achievement.achievement;
import mobile.alarm.service.AlarmReceiver;
import mobile.beritaharian.beritaharian;
import mobile.kegiatan.kegiatan;
import mobile.newcustomer.newcustomer;
import mobile.salesorderoffline.salesorderoffline;
import mobile.salesorderoffline.salesorderofflinelaporder;
import mobile.stock.stock;
import mobile.sync.sync;
import mobile.utility.utility;

/**
 * The main menu: opens each screen that no other screen starts, passing the user along, and sets
 * the repeating alarm that runs the uploader while the app is in use.
 */
public class mainmenu extends Activity {

	String paramusername, paramname;

	/**
	 * items and screens are parallel: the entry at index i opens screens[i], so both arrays must
	 * keep the same length and order. For example, position 1, "Sinkronisasi", opens sync.
	 */
	String[] items = {"Kegiatan", "Sinkronisasi", "Sales Order", "Laporan Order", "Pelanggan Baru", "Stok", "Berita Harian", "Achievement", "Utility"};
	Class<?>[] screens = {kegiatan.class, sync.class, salesorderoffline.class, salesorderofflinelaporder.class, newcustomer.class, stock.class, beritaharian.class, achievement.class, utility.class};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.mainmenu);

		Bundle bundle = this.getIntent().getExtras();
		paramusername = bundle.getString("bundleusername");
		paramname = bundle.getString("bundlename");
		TextView txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);

		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each onCreate,
		// so setRepeating replaces the earlier alarm instead of adding another one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// RTC_WAKEUP wakes the device. The first broadcast comes 60000 ms, one minute, after now,
		// and then one follows every minute.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, 60000, pendingIntent);

		ListView lvmenu = (ListView) findViewById(R.id.menu);
		lvmenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items));
		lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				Intent i = new Intent(getBaseContext(), screens[position]);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", paramusername);
				bundle.putString("bundlename", paramname);
				// Every screen gets bundlelastsync as an empty string.
				bundle.putString("bundlelastsync", "");
				i.putExtras(bundle);
				startActivityForResult(i, 0);
			}
		});
	}
}
