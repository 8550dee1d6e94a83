/*
 * Walks a sales visit through the app against the test server. The tests cover the route list and
 * its search, saving a customer's location on the ticker screen, the visit submenu's suggestion,
 * not-visited reason, invoices and end of visit, the daily report that sends saved locations, and
 * the promo material and outlet stock lists. Location fixes are set on Robolectric's shadow
 * LocationManager. What the app posted is read back through lastStored for the page it was sent
 * to.
 */
package location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import java.util.Map;

import login.main.login_2;
import mobile.database.tcustlocationticker;
import mobile.database.tinpromomaterial;
import mobile.database.tinstockoutlet;
import mobile.kegiatan.kegiatan;
import mobile.promomaterial.promomaterial;
import mobile.route.submenuroute;
import mobile.stockoutlet.stockoutlet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VisitTest extends AppTest {

	/**
	 * Saves and confirms. The activity returned by answer is treated as the next screen, which the
	 * tests expect to be the visit submenu.
	 */
	private Activity saveLocation(Activity ticker) {
		click(ticker, R.id.btnSave);
		return answer(ticker, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void routeListsTheCustomersAndEndingTheDayGoesBackToTheLogin() {
		Activity menu = loginAndSync(R.id.btnpelanggan);
		Activity route = route(menu);
		ListView list = (ListView) route.findViewById(R.id.lvroute);
		assertEquals(2, list.getAdapter().getCount());
		type(route, R.id.txtsearch, "jaya");
		click(route, R.id.btnsearch);
		// Searching "jaya" must leave one of the two synced customers in the list.
		assertEquals(1, list.getAdapter().getCount());
		// Ending the day from the Kegiatan screen must land on the login activity login_2.
		assertTrue(click(open(menu, "Kegiatan"), R.id.BtnAkhiriKegiatan) instanceof login_2);
	}

	@Test
	public void tickerSavesTheLocationQueuesItAndOpensTheVisitMenu() {
		Activity ticker = ticker(route(loginAndSync(R.id.btnpelanggan)), 0);
		// The latitude -6.2 is shown before saving, so a fix is already in place when ticker()
		// opens the screen.
		assertEquals("-6.2", text(ticker, R.id.txtLat));
		Activity visit = saveLocation(ticker);
		assertTrue(visit instanceof submenuroute);
		assertEquals("TOKO MAJU", text(visit, R.id.txtactivecust));
		// After saving, the ticker's last-saved field repeats the same latitude.
		assertEquals("-6.2", text(ticker, R.id.txtLatLast));
		Cursor saved = new tcustlocationticker(ticker).open().getAll();
		assertEquals(1, saved.getCount());
		// Row 0 of the route list is customer C001. The saved row keeps its code and its full
		// company name.
		assertEquals("C001", saved.getString(saved.getColumnIndex("cust_code")));
		assertEquals("PT Sumber Makmur", saved.getString(saved.getColumnIndex("nama_pt")));
	}

	@Test
	public void tickerRefusesToSaveWithoutAFixOrACell() {
		Activity route = route(loginAndSync(R.id.btnpelanggan));
		// The row is picked directly instead of through ticker(). Save then opens no activity
		// (null) and toasts a failure.
		Activity ticker = pick(route, R.id.lvroute, 0);
		assertNull(click(ticker, R.id.btnSave));
		assertTrue(toast().startsWith("Penyimpanan Data Gagal"));
	}

	@Test
	public void tickerShowsTheNetworksCachedFixWithGpsOff() {
		Activity route = route(loginAndSync(R.id.btnpelanggan));
		LocationManager lm = (LocationManager) route.getSystemService(Context.LOCATION_SERVICE);
		// GPS is off and the network provider is on, so the only fix available is the network
		// provider's cached one.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(-6.3);
		fix.setLongitude(106.9);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// The ticker must show the cached network latitude -6.3.
		assertEquals("-6.3", text(pick(route, R.id.lvroute, 0), R.id.txtLat));
	}

	@Test
	public void visitMenuRecordsSuggestionReasonInvoicesAndTheEndOfTheVisit() {
		// Three tables are synced. The invoice list below expects one row for this customer.
		Activity menu = loginAndSync(R.id.btnpelanggan, R.id.btnroute, R.id.btntagihan);
		Activity visit = saveLocation(ticker(route(menu), 0));

		Activity saran = open(visit, "Saran");
		type(saran, R.id.txtjenis, "Produk");
		type(saran, R.id.txtdeskripsi, "Tambah varian sabun");
		visit = click(saran, R.id.btnsave);
		assertTrue(visit instanceof submenuroute);
		// Once a suggestion is recorded, Tidak Terkunjungi refuses to open: no activity is
		// returned and the toast says an activity already exists for this customer.
		assertNull(open(visit, "Tidak Terkunjungi"));
		assertEquals("Sudah ada kegiatan untuk pelanggan ini!", toast());

		ListView invoices = (ListView) open(visit, "Tagihan").findViewById(R.id.lvsalesorder);
		assertEquals(1, invoices.getAdapter().getCount());

		LocationManager lm = (LocationManager) visit.getSystemService(Context.LOCATION_SERVICE);
		// Every provider is switched off, yet the end of visit must still complete and open
		// kegiatan.
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		assertTrue(open(visit, "Selesai Kunjungan") instanceof kegiatan);
		// The end-of-visit post carries the customer code and the suggestion text, and its
		// check_out must begin with today's date in ISO form.
		Map<String, String> end = lastStored("updateroutehistory.php");
		assertEquals("C001", end.get("cust_code"));
		assertEquals("Tambah varian sabun", end.get("deskripsi"));
		assertTrue(end.get("check_out").startsWith(java.time.LocalDate.now().toString()));

		// The second customer (row 1) takes the other path: a not-visited reason instead of a
		// suggestion, which its end-of-visit post then sends as alasan.
		Activity other = saveLocation(ticker(route(menu), 1));
		Activity alasan = open(other, "Tidak Terkunjungi");
		type(alasan, R.id.txtalasan, "Toko tutup");
		assertTrue(click(alasan, R.id.btnsave) instanceof submenuroute);
		open(other, "Selesai Kunjungan");
		assertEquals("Toko tutup", lastStored("updateroutehistory.php").get("alasan"));
	}

	@Test
	public void dailyReportSendsTheSavedLocations() {
		Activity menu = loginAndSync(R.id.btnpelanggan);
		saveLocation(ticker(route(menu), 0));
		// The report opens from Kegiatan through BtnLaporan and the first entry of its menu list.
		Activity report = pick(click(open(menu, "Kegiatan"), R.id.BtnLaporan), R.id.menu, 0);
		assertEquals("1", text(report, R.id.txtdalamqueue));
		// Index 5 of the row's texts is the send status. It reads Belum Dikirim while the location
		// waits in the queue.
		assertEquals("Belum Dikirim", row(report).get(5));
		click(report, R.id.btnSendQueue);
		Activity sending = report;
		// The negative answer sends the queue. The old report must be finishing, and the activity
		// returned shows a queue count of 0 and Sudah Dikirim.
		report = answer(report, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(sending.isFinishing());
		assertEquals("0", text(report, R.id.txtdalamqueue));
		assertEquals("Sudah Dikirim", row(report).get(5));
		// The posted location carries the customer code and the latitude -6.2 that was saved from
		// the ticker.
		Map<String, String> sent = lastStored("sendcusttickertoserver.php");
		assertEquals("C001", sent.get("cust_code"));
		assertEquals("-6.2", sent.get("latitude"));
	}

	@Test
	public void promoMaterialAndStockOutletShowTheCustomersLines() {
		Activity menu = login("sales1", "rahasia");
		// The rows go straight into the local tables without a sync. Both screens are started with
		// the username, customer code and customer name extras.
		new tinpromomaterial(menu).open().insert("PM-1", "C001", "PM01", "SPANDUK", 2.0, "2026-12-18");
		new tinstockoutlet(menu).open().insert("SO-1", "C001", "B001", "SABUN MANDI WANGI", 1.0, 12.0, 1.0, "2026-12-18");
		Intent i = new Intent().putExtra("bundleusername", "sales1").putExtra("bundlecustcode", "C001").putExtra("bundlecustname", "TOKO MAJU");
		Activity promo = Robolectric.buildActivity(promomaterial.class, i).setup().get();
		// Each item reads date, two spaces, code, name, " : " and a quantity without decimals: 2.0
		// shows as 2. For outlet stock, the 12.0 argument is shown, not the 1.0 ones.
		assertEquals("2026-12-18  PM01 SPANDUK : 2", ((ListView) promo.findViewById(R.id.menu)).getAdapter().getItem(0));
		Activity outlet = Robolectric.buildActivity(stockoutlet.class, i).setup().get();
		assertEquals("2026-12-18  B001 SABUN MANDI WANGI : 12", ((ListView) outlet.findViewById(R.id.menu)).getAdapter().getItem(0));
	}

	/**
	 * Builds row 0's view from the lvlistorder adapter and collects the text of each direct child
	 * in layout order. Every child is cast to TextView.
	 */
	private java.util.List<String> row(Activity report) {
		ListView list = (ListView) report.findViewById(R.id.lvlistorder);
		android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			texts.add(((android.widget.TextView) row.getChildAt(i)).getText().toString());
		}
		return texts;
	}
}
