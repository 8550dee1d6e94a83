/*
 * Shows sales order detail lines in a list, one searchresults entry per row. getView inflates
 * custom_so_detail_row only when Android has no recycled row to hand back, and keeps the row's
 * looked-up TextViews in a ViewHolder stored as the row's tag. Each call then fills the row's
 * texts from the entry at that position.
 */
package mobile.salesorderdetailoffline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import location.tracker.R;

public class customlistfakturdetail extends BaseAdapter {
	/**
	 * The list passed to this adapter's constructor.
	 */
	private ArrayList<searchresults> searchArrayList;
	 
	private LayoutInflater mInflater;
	 
	public customlistfakturdetail(Context context, ArrayList<searchresults> results) {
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
	    // The row's position doubles as its id, so ids are only stable while the list is
	    // unchanged.
	    return position;
	}
	
	/**
	 * Caches the row's TextViews so a recycled row skips findViewById; getView assigns only the
	 * fields it later uses or looks up.
	 */
	static class ViewHolder {
	    TextView txtCode;
	    TextView txtName;
	    TextView txtQtySmall;
	    TextView txtQtyBig;
	    TextView txtSellPrice;
	    TextView txtMetrics;
	    TextView txtDisc1;
	    TextView txtDisc2;
	    TextView txtDiscPrice;
	    TextView txtNilaiBruto;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    // A null convertView means a new row must be inflated and its holder built; otherwise the
	    // holder is read back from the recycled row's tag.
	    if (convertView == null) {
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
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
	    
	    holder.txtCode.setText(searchArrayList.get(position).getCode());
	    // Joins code, brand and name with single spaces, so code "A01", brand "X" and name "Soap"
	    // show as "A01 X Soap".
	    holder.txtName.setText(searchArrayList.get(position).getCode().concat(" ").concat(searchArrayList.get(position).getBrand().concat(" ").concat(searchArrayList.get(position).getName())));
	    holder.txtQtySmall.setText(searchArrayList.get(position).getQtySmall().concat(" ").concat(searchArrayList.get(position).getMetrics()));
	    holder.txtSellPrice.setText(searchArrayList.get(position).getSellPrice());
	    
	    // Discount percent 1 "10" and percent 2 "5" show as "10 % + 5 %".
	    holder.txtDisc1.setText(searchArrayList.get(position).getDiscPercent1().concat(" % ").concat("+ ").concat(searchArrayList.get(position).getDiscPercent2().concat(" %")));
	    holder.txtNilaiBruto.setText(searchArrayList.get(position).getNilaiBruto());
	    
	    return convertView;
	}

}
