package include;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView to the height of all its rows, for a list that sits inside a ScrollView.
 */
public class listviewhelper {
	public static void getListViewSize(ListView myListView)
	{
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int size = 0; size < myListAdapter.getCount(); size++) {
			View listItem = myListAdapter.getView(size, null, myListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		myListView.getLayoutParams().height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
		myListView.requestLayout();
	}
}
