/*
 * Fills the custom_list_stock row for each searchresultstock item from its getters.
 */
package mobile.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import location.tracker.R;

/**
 * The stock list: brand, code, name, price and current stock of each item.
 */
public class customliststock extends ArrayAdapter<searchresultstock> {
	public customliststock(Context context, ArrayList<searchresultstock> results) {
		// R.id.name is the TextView the base adapter fills with the item's toString(). getView
		// then overwrites it and sets the other four fields, while row reuse through convertView
		// stays with ArrayAdapter.
		super(context, R.layout.custom_list_stock, R.id.name, results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		searchresultstock item = getItem(position);
		((TextView) row.findViewById(R.id.brand)).setText(item.getBrand());
		((TextView) row.findViewById(R.id.code)).setText(item.getCode());
		((TextView) row.findViewById(R.id.name)).setText(item.getName());
		((TextView) row.findViewById(R.id.sellprice)).setText(item.getSellprice());
		((TextView) row.findViewById(R.id.currqty)).setText(item.getCurrQty());
		return row;
	}
}
