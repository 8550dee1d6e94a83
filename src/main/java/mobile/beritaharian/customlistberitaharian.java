package mobile.beritaharian;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import location.tracker.R;

/**
 * List adapter for searchresults rows with a checkbox per row that writes the selection back into
 * the item.
 */
public class customlistberitaharian extends BaseAdapter {
	
	/**
	 * The list passed to this adapter's constructor.
	 */
	private ArrayList<searchresults> searchArrayList;
	boolean isAllCHecked = false;
	private LayoutInflater mInflater;
	
	public customlistberitaharian(Context context,ArrayList<searchresults> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
		
	}
	
	/**
	 * Only sets the flag and refreshes; getView reads each item's own isSelected, not this flag.
	 */
	public void setAllChecked() {
		isAllCHecked = true;
		this.notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return searchArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.custom_list_berita_harian, null);
			holder = new ViewHolder();
			holder.txtDari = (TextView) convertView.findViewById(R.id.txtfrom);
			holder.txtTanggal= (TextView) convertView.findViewById(R.id.txttanggal);
			holder.txtJudul = (TextView) convertView
					.findViewById(R.id.txtsubject);
			holder.chkIsSelected = (CheckBox) convertView.findViewById(R.id.chksel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		
		holder.txtDari.setText( searchArrayList.get(position).getDari() );
		holder.txtTanggal.setText( searchArrayList.get(position).getTanggal() );
		holder.txtJudul.setText(searchArrayList.get(position).getJudul() );
		
	
		holder.chkIsSelected.setChecked(searchArrayList.get(position).getIsSelected());
		
		
		// isRead is compared without case, so "false" and "FALSE" both give a red sender; a null
		// isRead throws.
		if (searchArrayList.get(position).getIsRead().toUpperCase().equals("FALSE"))
		{
			holder.txtDari.setTextColor(Color.RED);
		}
		else
		{
			holder.txtDari.setTextColor(Color.WHITE);	
		}
		
		

		// A new listener is set on every bind so the recycled checkbox writes to the row now
		// shown, captured through the final position.
		holder.chkIsSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				new searchresults();
				
				if (cb.isChecked()) {
					searchArrayList.get(position).setIsSelected(true);
					
				} else {
					searchArrayList.get(position).setIsSelected(false);
					
				}

			}
		});

		

		return convertView;
	}

	static class ViewHolder
	{
		TextView txtDari;
		TextView txtKepada;
		TextView txtTanggal;
		TextView txtJudul;
		TextView txtIsi;
		CheckBox chkIsSelected;
	}
}
