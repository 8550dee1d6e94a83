/*
 * Lists the two entries of items in a ListView and passes the username and name extras on to
 * laporandailyorder when the first entry is tapped; the second entry only shows a Toast. The
 * header link opens mainmenu, and Back returns to kegiatan with FLAG_ACTIVITY_CLEAR_TOP.
 */
package mobile.kegiatan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import location.tracker.R;

import mobile.laporan.laporandailyorder;
import mobile.mainmenu.mainmenu;

public class laporan extends Activity
{
	String paramusername;
	private TextView txtusername;
	String paramname;
	private TextView txtheadlink;
	ListView lvmenu;
	/**
	 * These labels are shown in the list and are also the strings the click handler compares
	 * against, so renaming one means changing its equals() check too.
	 */
	String[] items ={"Laporan Order Harian","Laporan Kas Harian"};
	
		@Override
	    public void onCreate(Bundle icicle) 
		{
	        super.onCreate(icicle);
	        setContentView(R.layout.submenulaporan);
	        // As on the other menus, the starting Intent must carry extras, or getExtras() returns
	        // null and the next line throws.
	        Bundle bundle = this.getIntent().getExtras();
	        paramusername = bundle.getString("bundleusername");
	        txtusername = (TextView)findViewById(R.id.constusername);
			txtusername.setText(paramusername);
	        txtusername.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
				}
			});
	        paramname = bundle.getString("bundlename");
	    	TextView txtname = (TextView) findViewById(R.id.txtname);
	    	txtname.setText(paramname);
	        txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
			txtheadlink.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					Intent i = new Intent(getBaseContext(), mainmenu.class);
					Bundle bundle = new Bundle();
					bundle.putString("bundleusername",paramusername);
	            	bundle.putString("bundlename",paramname);
	            	i.putExtras(bundle);
	            	startActivityForResult(i,0);
				}
			});
			
	        ListView lvmenu;
	    	lvmenu=(ListView) findViewById(R.id.menu);
	    	// simple_expandable_list_item_1 serves here only as a one-line text row for a plain
	    	// list.
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items);
	    	lvmenu.setAdapter(adapter);
	    	lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long id)
				{
					// Matches by label rather than by index, so reordering items keeps each
					// action; a label with no matching branch does nothing when tapped.
					if(items[position].equals("Laporan Order Harian"))
					{
						Intent i = new Intent(getBaseContext(), laporandailyorder.class);
						Bundle bundle = new Bundle();
						bundle.putString("bundleusername",paramusername);
		            	bundle.putString("bundlename",paramname);
		            	i.putExtras(bundle);
		            	startActivityForResult(i,0);
					}
					else if(items[position].equals("Laporan Kas Harian"))
					{
						Toast.makeText(getBaseContext(), "Menu Ini Belum diaktifkan", Toast.LENGTH_SHORT).show();
					}
				}
	    		
			});
		}
		
		@Override
		public void onBackPressed()
		{
			Intent i = new Intent(getBaseContext(), kegiatan.class);
			// The menu below this screen and this screen itself are finished, so going back and
			// forth between the menus doesn't pile them up.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// kegiatan's onCreate reads both keys from whichever Intent starts it, so they are set
			// here as well.
			Bundle bundle = new Bundle();
			bundle.putString("bundleusername",paramusername);
	    	bundle.putString("bundlename",paramname);
	    	i.putExtras(bundle);
	    	startActivityForResult(i,0);
		}
}
