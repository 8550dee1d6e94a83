/*
 * Turns a list of searchresults into list rows built from the custom_so_detail_row layout, one row
 * per element. getView inflates a row only when the list offers no recycled view. It caches that
 * row's TextViews in a ViewHolder stored as the view's tag, so a recycled row skips the
 * findViewById lookups. The adapter reads the caller's list itself rather than a copy.
 */
package mobile.newcustomerorderdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import location.tracker.R;

public class customlistfakturdetail extends BaseAdapter  {
	private LayoutInflater mInflater;

	/**
	 * The list passed to this adapter's constructor.
	 */
	private ArrayList <searchresults> searchArrayList;
	public customlistfakturdetail(Context context, ArrayList <searchresults>results) 
	{
		// The reference is kept as given, so getCount and getView always read the caller's current
		// list contents.
		searchArrayList=results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position); 
	}

	public long getItemId(int position) {
	// The row id is simply the position, so ids change if elements are inserted or removed.
	return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;

		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached; otherwise the holder from the earlier inflation is reused.
		if (convertView == null) 
		{
		convertView = mInflater.inflate(R.layout.custom_so_detail_row, null);

		holder = new ViewHolder();
		holder.txtCode = (TextView) convertView.findViewById(R.id.code);
		holder.txtName = (TextView) convertView.findViewById(R.id.name);
		holder.txtQtySmall = (TextView) convertView.findViewById(R.id.qtysmall);
		holder.txtSellPrice = (TextView) convertView.findViewById(R.id.sell_price);
		holder.txtMetrics = (TextView) convertView.findViewById(R.id.metrics);
		holder.txtDisc1 = (TextView) convertView.findViewById(R.id.disc1);
		holder.txtNilaiBruto = (TextView) convertView.findViewById(R.id.nilai_bruto);
		convertView.setTag(holder);
		} else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.txtCode.setText(searchArrayList.get(position).getCode());
		// The name cell joins brand and name with one space, e.g. brand "Red" and name "Tea" give
		// "Red Tea".
		holder.txtName.setText(searchArrayList.get(position).getBrand().concat(" ").concat(searchArrayList.get(position).getName()));
		// Quantity and unit share one cell, e.g. "12" and "pcs" give "12 pcs".
		holder.txtQtySmall.setText(searchArrayList.get(position).getQtySmall().concat(" ").concat(searchArrayList.get(position).getMetrics()));
		holder.txtSellPrice.setText(searchArrayList.get(position).getSellPrice());
		// Both discount percentages go in one cell, e.g. "10" and "5" give "10 % + 5 %".
		holder.txtDisc1.setText(searchArrayList.get(position).getDiscPercent1().concat(" % ").concat("+ ").concat(searchArrayList.get(position).getDiscPercent2().concat(" %")));
		holder.txtNilaiBruto.setText( searchArrayList.get(position).getNilaiBruto());
		return convertView;
	}

	static class ViewHolder {
		TextView txtCode;
		TextView txtName;
		TextView txtSellPrice;
		TextView txtDiscPrice;
		TextView txtQtyBig;
		TextView txtQtySmall;
		TextView txtMetrics;
		TextView txtDisc1;
		TextView txtDisc2;
		TextView txtNilaiBruto;
	}
}
