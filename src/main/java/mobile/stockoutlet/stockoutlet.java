package mobile.stockoutlet;

import android.database.Cursor;

import mobile.database.tinstockoutlet;
import mobile.promomaterial.promomaterial;

/**
 * The outlet stock lines stored for one customer (tinstockoutlet), shown as promomaterial shows its
 * lines.
 */
public class stockoutlet extends promomaterial {

	@Override
	protected Cursor Load(String custcode) {
		return new tinstockoutlet(this).open().getDataByCustCode(custcode);
	}

	@Override
	protected String QtyColumn() {
		return "item_qty_small";
	}
}
