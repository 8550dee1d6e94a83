package mobile.salesorderoffline;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter over the payment method search results; each entry shows its toString().
 */
public class customloadcarabayar extends ArrayAdapter<searchcarabayar> {
	public customloadcarabayar(Context context, ArrayList<searchcarabayar> results) {
		super(context, android.R.layout.simple_spinner_item, results);
	}
}
