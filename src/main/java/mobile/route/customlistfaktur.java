/*
 * Fills Android's two-line row for each route searchresults. The name goes to text1, and "address
 * (code)" goes to text2.
 */
package mobile.route;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The route's customer list: the name on the first line, the address and code on the second.
 */
public class customlistfaktur extends ArrayAdapter<searchresults> {
	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		// text1 is the field the base adapter fills with toString(); getView then overwrites it.
		// Reuse of convertView stays with the base class.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		searchresults customer = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(customer.getCustName());
		((TextView) row.findViewById(android.R.id.text2)).setText(customer.getAlamat() + " (" + customer.getCustCode() + ")");
		return row;
	}
}
