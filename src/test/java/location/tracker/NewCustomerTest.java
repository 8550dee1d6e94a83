/*
 * Registers new customers through the Pelanggan Baru screens and follows them through editing,
 * deleting, sending and taking orders. Sends are checked both in what the in-process server
 * recorded last for a page and in the local ncustomer and tinnewcustomerorderhistory rows.
 */
package location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

import mobile.database.ncustomer;
import mobile.database.tinnewcustomerorderhistory;
import mobile.newcustomer.newcustomer;

import org.junit.Test;

public class NewCustomerTest extends AppTest {

	/** Main menu → Pelanggan Baru → Add, fills the form and saves it. */
	private Activity register(Activity menu, String name) throws InterruptedException {
		Thread.sleep(1000); // the code is made from the time to the second
		Activity add = menuAdd(open(menu, "Pelanggan Baru"));
		type(add, R.id.cust_name, name);
		type(add, R.id.cust_address1, "Jl. Baru 1");
		type(add, R.id.cust_kotamadya, "Depok");
		type(add, R.id.cust_phone, "0217654321");
		click(add, R.id.btnsave);
		return add;
	}

	/**
	 * Opens a fresh list each time, so the count reflects the saved rows.
	 */
	private int customers(Activity menu) {
		return ((ListView) open(menu, "Pelanggan Baru").findViewById(R.id.lvcustomer)).getAdapter().getCount();
	}

	@Test
	public void registeringRefusesEachEmptyFieldThenSavesAndSends() throws Exception {
		Activity menu = login("sales1", "rahasia");
		// The GPS fix is in place before the form opens, and its latitude, -6.4, is what the send
		// carries.
		LocationManager lm = (LocationManager) menu.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-6.4);
		fix.setLongitude(106.8);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);
		Activity add = menuAdd(open(menu, "Pelanggan Baru"));
		// Each pair is a view id name and the label its empty-field toast uses, in the order the
		// form checks them.
		String[][] fields = {{"cust_name", "Customer Name"}, {"cust_address1", "Alamat"}, {"cust_kotamadya", "Kota"}, {"cust_phone", "No.Telp"}};
		// Each pass saves with only the earlier fields filled, checks that the next field is
		// named, then fills it; getIdentifier turns the id name into the R.id value.
		for (String[] f : fields) {
			click(add, R.id.btnsave);
			assertEquals(f[1] + " Tidak Boleh Kosong ", toast());
			type(add, add.getResources().getIdentifier(f[0], "id", add.getPackageName()), "isi");
		}
		click(add, R.id.btnsave);
		assertEquals("Data Telah Berhasil di simpan ", toast());
		assertEquals(View.VISIBLE, add.findViewById(R.id.btnsend).getVisibility());
		String code = text(add, R.id.cust_code);
		assertTrue(code.endsWith("sales1"));

		click(add, R.id.btnsend);
		assertEquals("Data Berhasil Dikirim!", toast());
		Map<String, String> sent = lastStored("sendnewcustomertoserver.php");
		assertEquals(code, sent.get("cust_code"));
		// The name typed as "isi" reaches the server in upper case.
		assertEquals("ISI", sent.get("cust_name"));
		assertEquals("-6.4", sent.get("latitude"));
		Cursor c = new ncustomer(add).open().getExactData(code);
		// Sending marks the local row's status "true".
		assertEquals("true", c.getString(c.getColumnIndex("status")));
	}

	@Test
	public void editSavesDeleteOnlyWithoutOrdersAndASentCustomerIsReadOnly() throws Exception {
		Activity menu = loginAndSync(R.id.btncarapembayaran);
		register(menu, "Toko Baru");
		register(menu, "Toko Lain");
		// Two saves give two rows, which relies on their codes differing.
		assertEquals(2, customers(menu));

		// Row 0 opens a per-customer menu whose Data Pelanggan entry is the edit form; row 0 is
		// Toko Baru, as the lookup by name below shows.
		Activity edit = open(pick(open(menu, "Pelanggan Baru"), R.id.lvcustomer, 0), "Data Pelanggan");
		type(edit, R.id.cust_address1, "Jl. Pindah 2");
		assertTrue(click(edit, R.id.btnsave) instanceof newcustomer);
		assertEquals("Data Telah Berhasil di update ", toast());
		Cursor c = new ncustomer(edit).open().getData("TOKO BARU");
		assertEquals("Jl. Pindah 2", c.getString(c.getColumnIndex("cust_address")));

		// Row 1, Toko Lain, gets an order header saved, which blocks its deletion.
		Activity submenu = pick(open(menu, "Pelanggan Baru"), R.id.lvcustomer, 1);
		Activity order = open(submenu, "Order Baru");
		click(order, R.id.btnSave);
		click(open(submenu, "Data Pelanggan"), R.id.btndelete);
		assertEquals("Data tidak bisa dihapus karena sudah ada orderan yang dibuat", toast());
		// Emptying the new-customer order table lifts the block, and the delete returns to the
		// list, now one row.
		new tinnewcustomerorderhistory(order).open().truncate();
		assertTrue(click(open(submenu, "Data Pelanggan"), R.id.btndelete) instanceof newcustomer);
		assertEquals(1, customers(menu));

		edit = open(pick(open(menu, "Pelanggan Baru"), R.id.lvcustomer, 0), "Data Pelanggan");
		click(edit, R.id.btnsend);
		assertEquals("Data Berhasil Dikirim!", toast());
		edit = open(pick(open(menu, "Pelanggan Baru"), R.id.lvcustomer, 0), "Data Pelanggan");
		// Once sent, the remaining customer's form opens with save and delete disabled.
		assertFalse(edit.findViewById(R.id.btnsave).isEnabled());
		assertFalse(edit.findViewById(R.id.btndelete).isEnabled());
	}

	@Test
	public void aNewCustomersOrderIsTakenEditedAndSentWithItsLines() throws Exception {
		Activity menu = loginAndSync(R.id.btnbarang, R.id.btncarapembayaran);
		String code = text(register(menu, "Toko Baru"), R.id.cust_code);
		Activity submenu = pick(open(menu, "Pelanggan Baru"), R.id.lvcustomer, 0);
		Activity header = open(submenu, "Order Baru");
		choose(header, R.id.CBCaraBayar, 0);
		click(header, R.id.btnSave);
		String noso = text(header, R.id.noso);
		// The order number starts with the new customer's code.
		assertTrue(noso.startsWith(code));
		Activity edit = click(pick(open(submenu, "Lihat Orderan"), R.id.lvsalesorder, 0), R.id.btnEdit);
		// The method changes to the second one while the order still has no lines.
		choose(edit, R.id.CBCaraBayar, 1);
		click(edit, R.id.btnSave);

		Activity lines = click(header, R.id.btnGoToAddItem);
		String[][] items = {{"sabun mandi", "10"}, {"sabun cuci", "4"}};
		for (String[] item : items) {
			line(lines, item[0], item[1]);
		}
		Activity detail = click(lines, R.id.btnReview);
		assertEquals(2, ((ListView) detail.findViewById(R.id.lvsalesorderdetail)).getAdapter().getCount());

		// The first line is switched to sampo, whose metric shows BTL, at quantity 1 with both
		// discounts zero; the second line is then deleted from the screen the save returns.
		edit = pick(detail, R.id.lvsalesorderdetail, 0);
		type(edit, R.id.selItemName, "sampo");
		click(edit, R.id.btnLoad);
		choose(edit, R.id.SItemName, 0);
		assertEquals("BTL", text(edit, R.id.item_metrics));
		type(edit, R.id.qtysmall, "1");
		type(edit, R.id.disc_percent1, "0");
		type(edit, R.id.disc_percent2, "0");
		detail = click(edit, R.id.btnSave);
		detail = click(pick(detail, R.id.lvsalesorderdetail, 1), R.id.btnDelete);
		// The first line became 1 × B003 at 12000, and the second is gone.
		Cursor c = new tinnewcustomerorderhistory(detail).open().getData(noso);
		assertEquals(1, ((ListView) detail.findViewById(R.id.lvsalesorderdetail)).getAdapter().getCount());
		assertEquals(12000.0, c.getDouble(c.getColumnIndex("grand_total")), 0.001);
		assertEquals(120.0, c.getDouble(c.getColumnIndex("ndisc3")), 0.001); // KREDIT 14 HARI, chosen on the empty order, takes 1%

		click(detail, R.id.btnSend);
		answer(detail, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Data Berhasil Dikirim!", toast());
		Map<String, String> sent = lastStored("sendnewcustomerordertoserver.php");
		assertEquals(noso, sent.get("noso"));
		// Lines are sent as a count plus fields numbered from 0, so one line gives item_code0.
		assertEquals("1", sent.get("varcountitem"));
		assertEquals("B003", sent.get("item_code0"));
		// The total goes out as a whole number, 12000, without decimals.
		assertEquals("12000", sent.get("grand_total"));
		// After sending, the order list shows Sudah Dikirim in the row's tanggaljatuhtempo field.
		assertEquals("Sudah Dikirim", ((android.widget.TextView) ((ListView) open(submenu, "Lihat Orderan")
				.findViewById(R.id.lvsalesorder)).getAdapter().getView(0, null, null).findViewById(R.id.tanggaljatuhtempo)).getText().toString());
	}
}
