/*
 * Walks sales orders from the visit or the main menu through header, lines, header edit and send,
 * after ready() has logged in and synced the tables orders read. Rules are checked by their
 * toasts, totals by reading the tinsellorderhistory header row through order(), and sending by the
 * tqueue row and the list and report screens. menu holds the current test's main menu and is set
 * by ready().
 */
package location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tqueue;
import mobile.salesorderdetailoffline.salesorderdetailoffline;
import mobile.salesorderdetailoffline.salesorderdetailofflinelaporder;
import mobile.salesorderoffline.searchcarabayar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SalesOrderTest extends AppTest {

	private Activity menu;

	/** Logs in and syncs what orders need. */
	private void ready() {
		menu = loginAndSync(R.id.btnpelanggan, R.id.btnroute, R.id.btnbarang, R.id.btndisc, R.id.btncarapembayaran);
	}

	private Cursor order(Activity a, String noso) {
		return new tinsellorderhistory(a).open().getData(noso);
	}

	@Test
	public void orderBaruFromTheVisitMenuStoresTheHeaderAndStampsTheVisit() {
		ready();
		// The first route customer is opened with a GPS fix at -6.2, 106.8 from ticker.
		Activity ticker = ticker(route(menu), 0);
		type(ticker, R.id.txtCID, "1234");
		click(ticker, R.id.btnSave);
		// Saving the check and confirming its dialog leads to the visit menu, whose Order Baru
		// entry opens the header for that customer.
		Activity add = open(answer(ticker, DialogInterface.BUTTON_POSITIVE), "Order Baru");
		assertEquals("TOKO MAJU", text(add, R.id.lblCustName));
		Spinner methods = (Spinner) add.findViewById(R.id.CBCaraBayar);
		// The method spinner starts on K30.
		assertEquals("K30", ((searchcarabayar) methods.getSelectedItem()).getkodebayar());
		click(add, R.id.btnSave);
		String noso = text(add, R.id.noso);
		// The order number begins with the customer code C001 and a space.
		assertTrue(noso, noso.startsWith("C001 "));
		assertEquals(View.VISIBLE, add.findViewById(R.id.btnGoToAddItem).getVisibility());
		Cursor c = order(add, noso);
		assertEquals("K30", c.getString(c.getColumnIndex("cara_bayar")));
		// The header stores the latitude of the fix.
		assertEquals("-6.2", c.getString(c.getColumnIndex("latitude")));
		// Saving the header marks today's route visit to C001 as visited and records an order
		// time.
		Cursor visit = new tinsalesroutehistory(add).open().getDataByCust(java.time.LocalDate.now().toString(), "C001");
		assertEquals("true", visit.getString(visit.getColumnIndex("status_terkunjungi")));
		assertFalse(visit.getString(visit.getColumnIndex("order_time")).isEmpty());
	}

	@Test
	public void orderLinesFollowTheRulesAndTheTotalsFollowTheLines() {
		ready();
		Activity add = header(menu, "maju");
		String noso = text(add, R.id.noso);
		Activity lines = click(add, R.id.btnGoToAddItem);
		type(lines, R.id.txtsearch1, "xyz");
		click(lines, R.id.btnsearch1);
		// An item search with no match raises the no-data toast.
		assertEquals("Tidak Ada Data", toast());

		// Lines are refused for quantity 0, discount 1 above 100 and discount 2 above 10%, each
		// with its own toast.
		line(lines, "sabun", "0");
		assertEquals("Jumlah Barang Order Tidak boleh 0", toast());
		line(lines, "sabun", "10", "101", "2");
		assertEquals("Diskon 1 Tidak Boleh Melebihi 100", toast());
		line(lines, "sabun", "10", "5", "11");
		assertEquals("Diskon 2 Tidak Boleh Melebihi 10.0 %", toast());
		line(lines, "sabun mandi", "10", "5", "2");
		assertEquals("Data Berhasil di Simpan!", toast());
		// A second line for an item already on the order is refused.
		line(lines, "sabun mandi", "3", "5", "2");
		assertEquals("Barang Ini Sudah Diorder pada SO yang sama, Silahkan Edit Data Sebelumnya", toast());
		// The quantity takes a decimal comma, so 2,5 is stored as 2.5.
		line(lines, "sampo", "2,5", "0", "0");
		assertEquals("Data Berhasil di Simpan!", toast());

		// 10 × 5000 less 5% and 2% = 46550; 2.5 × 12000 = 30000; cash (the first method) takes
		// 2% off the sum, 1531, and PPN adds 10% to the rest.
		Cursor c = order(lines, noso);
		assertEquals(76550.0, c.getDouble(c.getColumnIndex("grand_total")), 0.001);
		// (76550 − 1531) × 1.1 = 82520.9, stored rounded to 82521.
		assertEquals(82521.0, c.getDouble(c.getColumnIndex("grand_totalnett")), 0.001);

		Activity detail = click(lines, R.id.btnReview);
		ListView list = (ListView) detail.findViewById(R.id.lvsalesorderdetail);
		assertEquals(2, list.getAdapter().getCount());
		Activity edit = pick(detail, R.id.lvsalesorderdetail, 1);
		type(edit, R.id.qtysmall, "5,5");
		detail = click(edit, R.id.btnSave);
		assertEquals("Data Berhasil disimpan!", toast());
		c = order(detail, noso);
		// Row 1 is the sampo line: 5.5 × 12000 = 66000, and 46550 + 66000 = 112550.
		assertEquals(112550.0, c.getDouble(c.getColumnIndex("grand_total")), 0.001);

		edit = pick(detail, R.id.lvsalesorderdetail, 0);
		type(edit, R.id.disc_percent2, "12");
		// Discount 2 at 12 is refused and the edit screen stays open.
		assertNull(click(edit, R.id.btnSave));
		assertEquals("Diskon 2 Tidak Boleh Melebihi 10.0 %", toast());
		detail = click(edit, R.id.btnDelete);
		assertEquals("Data Berhasil dihapus!", toast());
		c = order(detail, noso);
		// Deleting the sabun mandi line leaves only 66000.
		assertEquals(66000.0, c.getDouble(c.getColumnIndex("grand_total")), 0.001);
		assertEquals(2, list.getAdapter().getCount()); // the first detail screen keeps its own lines
	}

	@Test
	public void headerEditOfAnOrderWithoutLinesKeepsTheMethodsDiscount3AndDecimalAmounts() {
		ready();
		String noso = text(header(menu, "jaya"), R.id.noso);
		// The order just made is row 0 of the list.
		Activity detail = pick(open(menu, "Sales Order"), R.id.lvsalesorder, 0);
		Activity edit = click(detail, R.id.btnEdit);
		// Discount 4 is cleared and the second method chosen while the order has no lines.
		type(edit, R.id.txtdisc4, "0");
		choose(edit, R.id.CBCaraBayar, 1);
		click(edit, R.id.btnSave);
		assertEquals("Berhasil disimpan!", toast());

		Activity lines = click(pick(open(menu, "Sales Order"), R.id.lvsalesorder, 0), R.id.btnAdd);
		line(lines, "sampo", "10", "3", "0");
		// 10 × 12000 less 3% = 116400; KREDIT 14 HARI takes 1%, 1164, and PPN adds 10%.
		Cursor c = order(lines, noso);
		assertEquals(1164.0, c.getDouble(c.getColumnIndex("ndisc3")), 0.001);
		// (116400 − 1164) × 1.1 = 126759.6, stored as 126760.
		assertEquals(126760.0, c.getDouble(c.getColumnIndex("grand_totalnett")), 0.001);
		detail = click(lines, R.id.btnReview);
		edit = click(detail, R.id.btnEdit);
		// Discount 4 takes dot grouping and a decimal comma, so 1.164,5 is 1164.5, and a reopened
		// edit screen shows it in the same form.
		type(edit, R.id.txtdisc4, "1.164,5");
		click(edit, R.id.btnSave);
		c = order(edit, noso);
		assertEquals(1164.5, c.getDouble(c.getColumnIndex("ndisc4")), 0.001);
		assertEquals("1.164,5", text(click(pick(open(menu, "Sales Order"), R.id.lvsalesorder, 0), R.id.btnEdit), R.id.txtdisc4));
	}

	@Test
	public void sendQueuesTheOrderAndTheListsAndReportShowItSent() {
		ready();
		String noso = text(header(menu, "maju"), R.id.noso);
		header(menu, "jaya");
		Activity list = open(menu, "Sales Order");
		assertEquals(2, ((ListView) list.findViewById(R.id.lvsalesorder)).getAdapter().getCount());
		Activity detail = pick(list, R.id.lvsalesorder, 0);
		click(detail, R.id.btnSend);
		// An order with no lines cannot be sent.
		assertEquals("Silahkan tambahkan orderan barang terlebih dahulu!", toast());

		line(click(detail, R.id.btnAdd), "sabun mandi", "10", "5", "2");
		// The detail is reopened so it lists the line just added.
		detail = pick(open(menu, "Sales Order"), R.id.lvsalesorder, 0);
		click(detail, R.id.btnSend);
		answer(detail, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Data Berhasil Dikirim!", toast());
		// Sending puts one row for the order in tqueue and disables the send button.
		assertEquals(1, new tqueue(detail).open().getData(noso).getCount());
		assertFalse(detail.findViewById(R.id.btnSend).isEnabled());

		// The report list opens salesorderdetailofflinelaporder, with send hidden, on the same
		// order.
		Activity report = pick(open(menu, "Laporan Order"), R.id.lvsalesorder, 0);
		assertTrue(report instanceof salesorderdetailofflinelaporder);
		assertEquals(View.GONE, report.findViewById(R.id.btnSend).getVisibility());
		assertEquals(noso, text(report, R.id.noso));

		// An order number without a header row opens both screens with no action offered.
		Intent unknown = new Intent().putExtra("bundleusername", "sales1").putExtra("bundlenoso", "C009 1");
		// Neither setup may throw; no assertion follows.
		Robolectric.buildActivity(salesorderdetailoffline.class, unknown).setup();
		Robolectric.buildActivity(salesorderdetailofflinelaporder.class, unknown).setup();
	}
}
