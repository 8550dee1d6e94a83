/*
 * A list adapter that turns each sales-order history record into a row. Each row shows its number,
 * customer name, quantity, date, total and a sent/not-sent label. Rows reuse recycled views
 * through a tag-held holder, so inflation and view lookups happen only once per row view. Count,
 * item and id all come from the list given to the constructor, and the item id is simply the
 * position.
 */
package mobile.salesorderoffline;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import location.tracker.R;

import mobile.sellhistory.searchresults;

public class customlistfaktur extends BaseAdapter {
	/**
	 * Each adapter keeps the list given to its constructor, held by reference rather than copied.
	 */
	private ArrayList<searchresults> searchArrayList;
	
   	private LayoutInflater mInflater;
  	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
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
  	
  	 /**
  	  * Caches the row's TextViews on the view's tag so recycled rows skip findViewById. The status
  	  * view is looked up by the tanggaljatuhtempo id.
  	  */
  	 static class ViewHolder {
         TextView txtNo;
         TextView txtName;
         TextView txtQty;
         TextView txtTanggal;
         TextView txtTotal;
         TextView txtStatus;
     }
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	    // A row is inflated only when no recycled view is offered; otherwise the holder stored by
	    // an earlier call is read back from the tag.
	    if (convertView == null) {
	        convertView = mInflater.inflate(R.layout.custom_so_row, null);
	        holder = new ViewHolder();
	        holder.txtNo = (TextView) convertView.findViewById(R.id.no);
	        holder.txtName = (TextView) convertView.findViewById(R.id.name);
	        holder.txtQty = (TextView) convertView.findViewById(R.id.qty);
	        holder.txtTanggal = (TextView) convertView.findViewById(R.id.tanggal);
	        holder.txtTotal = (TextView) convertView.findViewById(R.id.total);
	        holder.txtStatus = (TextView) convertView.findViewById(R.id.tanggaljatuhtempo);
	        convertView.setTag(holder);
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    
		holder.txtNo.setText(searchArrayList.get(position).getNo());
		holder.txtName.setText(searchArrayList.get(position).getName());
		holder.txtQty.setText(searchArrayList.get(position).getQty());
		holder.txtTanggal.setText(searchArrayList.get(position).getTanggal());
		holder.txtTotal.setText(searchArrayList.get(position).getTotal());
		holder.txtStatus.setText(searchArrayList.get(position).getStatus());
	    
	    // This overwrites the raw status text set just above. Exactly "false" shows red "Belum
	    // Dikirim", and any other value shows white "Sudah Dikirim". A null status throws on
	    // equals.
	    if (searchArrayList.get(position).getStatus().equals("false"))
	    {
		    holder.txtStatus.setTextColor(Color.RED);
		    holder.txtStatus.setText("Belum Dikirim");
	    }
	    else
	    {
		    holder.txtStatus.setTextColor(Color.WHITE);
		    holder.txtStatus.setText("Sudah Dikirim");
	    }
	    return convertView;
	}

}
