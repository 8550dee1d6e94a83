package mobile.salesorderoffline;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter over the customer search results; each entry shows its toString().
 */
public class customloadcustomer extends ArrayAdapter<searchcustomer> {
	public customloadcustomer(Context context, ArrayList<searchcustomer> results) {
		super(context, android.R.layout.simple_spinner_item, results);
	}
}
