package mobile.salesorderdetailoffline;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter over the item search results; each entry shows its toString().
 */
public class customadditem extends ArrayAdapter<searchadditem> {
	public customadditem(Context context, ArrayList<searchadditem> results) {
		super(context, android.R.layout.simple_spinner_item, results);
	}
}
