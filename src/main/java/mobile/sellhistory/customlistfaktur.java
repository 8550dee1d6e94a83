/*
 * Feeds a list of searchresults to a ListView, inflating custom_sell_history for each row and
 * filling six text views with the entry's number, name, overdue days, date, formatted total and
 * due date. Row views keep a ViewHolder in their tag, so recycled rows skip the findViewById
 * lookups.
 */
package mobile.sellhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import location.tracker.R;

public class customlistfaktur extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * The list passed to this adapter's constructor.
	 */
	private ArrayList<searchresults> searchArrayList; 

	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}
	
	public int getCount() {	
		return searchArrayList.size();
	}
	
	public Object getItem(int position) {
		return searchArrayList.get(position);
	}
	
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow an entry when the list changes.
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row: inflate one, look up its views once and keep
		// them in the tag; otherwise reuse the stored holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.custom_sell_history, null);
			holder = new ViewHolder();
			holder.txtNo = (TextView) convertView.findViewById(R.id.no);
			holder.txtName = (TextView) convertView.findViewById(R.id.name);
			holder.txtOverdue = (TextView) convertView.findViewById(R.id.overdue);
			holder.txtTanggal = (TextView) convertView.findViewById(R.id.tanggal);
			holder.txtTotal = (TextView) convertView.findViewById(R.id.total);
			holder.txtTanggalJatuhTempo = (TextView) convertView.findViewById(R.id.tanggaljatuhtempo);
			
			convertView.setTag(holder);
		} else {
		holder = (ViewHolder) convertView.getTag();
		}
		
		holder.txtNo.setText(searchArrayList.get(position).getNo());		
		holder.txtName.setText(searchArrayList.get(position).getName());
		// String.concat throws NullPointerException on null, so getTanggal and
		// getTanggalPaymentDue must not return null here; overdue 3 shows as "OVD : 3 hari".
		holder.txtOverdue.setText("OVD : ".concat(searchArrayList.get(position).getOverdue()).concat(" hari"));
		holder.txtTanggal.setText("Tgl Faktur : ".concat(searchArrayList.get(position).getTanggal()));
		holder.txtTotal.setText(searchArrayList.get(position).getTotal());
		holder.txtTanggalJatuhTempo.setText("Tgl Jth Tmp : ".concat(searchArrayList.get(position).getTanggalPaymentDue()));
		return convertView;
	}
	
	static class ViewHolder {	
	TextView txtNo;
	TextView txtName;
	TextView txtOverdue;
	TextView txtTanggal;
	TextView txtTanggalJatuhTempo;
	TextView txtTotal;
	}
}
