package mobile.beritaharian;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import location.tracker.R;

import mobile.database.tberitaharian;
import mobile.mainmenu.mainmenu;


/**
 * Shows one tberitaharian record and steps through all records with next/prev buttons, wrapping at
 * both ends.
 */
public class detailberitaharian<datePickerListener> extends Activity {
	private String ErrorCode;
	private int year;
	private int month;
	private int day;
	private String paramname;
	private TextView txtdari,txtkepada,txtjudul,txtisi,txttanggal,txtheadlink,txtusername;
	private ImageButton btnprev,btnnext;

	private int size;
	/**
	 * Index into points, not a database _id.
	 */
	private int mPos = 0;// current position in the id list
	private int maxPos = 0;// last valid position in the id list
	List<Integer> points ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailberitaharian);

		//start get Bundle
		Bundle bundle = getIntent().getExtras();
		// Read without a null check, so the activity must be started with extras that hold
		// bundleid.
		final int paramid = bundle.getInt("bundleid");
		final String paramusername = bundle.getString("bundleusername");
		txtusername = (TextView)findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});


		paramname	 = bundle.getString("bundlename");
		TextView txtname = (TextView)findViewById(R.id.txtname);
		txtname.setText(paramname);
		//end get Bundle


		txtheadlink = (TextView)findViewById(R.id.txtmainmenu);
		txtheadlink.setOnClickListener(new View.OnClickListener() {


			private void intent(Intent i) {
				Bundle b = new Bundle();
				b.putString("bundleusername",paramusername);
				b.putString("bundlename",paramname);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(getBaseContext(), mainmenu.class);
				intent(myIntent);
			}
		});



		txttanggal	 = (TextView)findViewById(R.id.txttanggal);
		txtdari	 = (TextView)findViewById(R.id.txtdari);
		txtkepada	 = (TextView)findViewById(R.id.txtkepada);
		txtjudul	 = (TextView)findViewById(R.id.txtjudul);
		txtisi	 = (TextView)findViewById(R.id.txtisi);

		//Start get Points
		tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
		Tberitaharian.open();
		Cursor c = Tberitaharian.getAll();
		points = new ArrayList<Integer>();
		points.clear();
		if(c.getCount() == 0)
		{
			// With no rows maxPos stays 0 and points is empty, so next and prev do nothing.
			ErrorCode="Tidak Ada Data";
		}
		else
		{
			// Example: 5 rows give maxPos 4, so positions run 0 to 4.
			maxPos = c.getCount() -1;
			if (c.moveToFirst())
			{

				do {
					points.add(c.getInt(c.getColumnIndex("_id")));


				} while (c.moveToNext());
			}
		}
		c.close();
		Tberitaharian.close();
		//End Get Points
		mPos = points.indexOf(paramid);

		getData(paramid);


		btnnext = (ImageButton)findViewById(R.id.BtnNext);
		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// NextmPos updates mPos itself, so each click moves on from the last position
				// shown.
				if (!points.isEmpty()) getData(points.get(NextmPos(mPos)));

			}
		});
		btnprev = (ImageButton)findViewById(R.id.BtnPrev);
		btnprev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				if (!points.isEmpty()) getData(points.get(PrevmPos(mPos)));


			}
		});





	}
	public int NextmPos(int position) {

		int newPos =position + 1;

		// Wraps past the last row back to 0; with maxPos 4, position 4 goes to 0.
		if (newPos > maxPos) newPos = 0;
		mPos = newPos;
		return newPos;
	}
	public int PrevmPos(int position) {

		int newPos =position - 1;
		// Wraps before the first row to the last; with maxPos 4, position 0 goes to 4.
		if (newPos < 0 ) newPos = maxPos;
		mPos = newPos;
		return newPos;
	}

	public void getData(int ID)
	{
		tberitaharian Tberitaharian = new tberitaharian(getBaseContext());
		Tberitaharian.open();
		// Looked up by database _id; if several rows come back, the fields end up showing the last
		// one.
		Cursor c = Tberitaharian.getData(ID);
		if(c.getCount() == 0)
		{
			ErrorCode="Tidak Ada Data";
		}
		else
		{
			if (c.moveToFirst())
			{

				do {
					txttanggal.setText(c.getString(c.getColumnIndex("tanggal")));
					txtdari.setText(c.getString(c.getColumnIndex("dari")));
					txtkepada.setText(c.getString(c.getColumnIndex("kepada")));
					txtjudul.setText(c.getString(c.getColumnIndex("judul")));
					txtisi.setText(c.getString(c.getColumnIndex("isi")));





				} while (c.moveToNext());
			}
		}
		c.close();
		Tberitaharian.close();
	}



}
