/*
 * Drives the synchronisation screen against the server field inherited from AppTest. The tests
 * cover five cases: a full sync and the sync time it keeps, the failure toast of each download
 * while the server is down, the row count shown after each per-table button, and a reindex that is
 * refused while the queue holds rows and otherwise empties the daily tables.
 */
package location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import mobile.database.tcustlocationticker;
import mobile.database.tinstock;
import mobile.database.tqueue;

import org.junit.Test;

public class SyncTest extends AppTest {

	/**
	 * Logs in again and opens the screen anew on each call, so the first test can read the sync
	 * time back from a second, separate instance.
	 */
	private Activity sync() {
		return open(login("sales1", "rahasia"), "Sinkronisasi");
	}

	@Test
	public void fullSyncPullsTheCustomersAndTheServerKeepsTheSyncTime() {
		Activity sync = sync();
		// A fresh screen toasts "Tidak Ada Data" before any sync has happened for this user.
		assertEquals("Tidak Ada Data", toast());
		click(sync, R.id.BtnSync);
		// This test answers the confirmation with the negative button. The stopped-server test
		// answers positive, and both reach a download.
		answer(sync, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Sinkronisasi Berhasil", toast());
		assertEquals("2", text(sync, R.id.txtpelanggan));
		String time = text(sync, R.id.Txttgl);
		// The time must match yyyy-MM-dd HH:mm:ss. Passing it as the message shows the actual text
		// when the match fails.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// A new instance must show the same time, so the time must come from a store the screen
		// reads again, not only from the first activity's view.
		assertEquals(time, text(sync(), R.id.Txttgl));
	}

	@Test
	public void syncWithTheServerStoppedShowsEachFailure() throws Exception {
		Activity sync = sync();
		server.stop();
		try {
			click(sync, R.id.BtnSync);
			answer(sync, DialogInterface.BUTTON_POSITIVE);
			assertEquals("Tidak Berhasil Mendapatkan Data Pelanggan", toast());
			click(sync, R.id.btnstoksekarang);
			assertEquals("Tidak Berhasil Mendapatkan Data Stok Sekarang", toast());
			click(sync, R.id.btnberitaharian);
			assertEquals("Tidak Berhasil Mendapatkan Berita Harian", toast());
			click(sync, R.id.btntagihan);
			assertEquals("Tidak Berhasil Mendapatkan Data Tagihan", toast());
		} finally {
			// The restart sits in finally so that the tests that follow find a running server even
			// when an assertion above fails.
			startServer();
		}
	}

	@Test
	public void eachTableButtonFillsItsTable() {
		Activity sync = sync();
		// Each row is {button id, id of the label showing the row count, expected count}. The loop
		// clicks the buttons in this order and checks the label after each click.
		int[][] buttons = {
			{R.id.btnpelanggan, R.id.txtpelanggan, 2}, {R.id.btngroup, R.id.txtgroup, 2}, {R.id.btngudang, R.id.txtgudang, 1},
			{R.id.btnrute, R.id.txtrute, 2}, {R.id.btnstoksekarang, R.id.txtstoksekarang, 3},
			{R.id.btnberitaharian, R.id.txtberitaharian, 2}, {R.id.btntagihan, R.id.txttagihan, 2}, {R.id.btnbank, R.id.txtbank, 2},
			{R.id.btncarapembayaran, R.id.txtcarapembayaran, 3}, {R.id.btnpromomaterial, R.id.txtpromomaterial, 2},
			{R.id.btnharga, R.id.txtharga, 3}, {R.id.btndisc, R.id.txtdisc, 4}, {R.id.btnroute, R.id.txtroute, 2},
			{R.id.btnbarang, R.id.txtbarang, 3}};
		for (int[] b : buttons) {
			click(sync, b[0]);
			assertEquals("Sinkronisasi Berhasil", toast());
			assertEquals(String.valueOf(b[2]), text(sync, b[1]));
		}
		// Apart from the label, the stock table must hold exactly one row for item B001 with "1"
		// as the second argument.
		assertEquals(1, new tinstock(sync).open().getDataByItemCode("B001", "1").getCount());
	}

	@Test
	public void reindexIsRefusedWhileTheQueueHoldsRowsAndEmptiesTheTablesOtherwise() {
		Activity sync = sync();
		tqueue queue = new tqueue(sync).open();
		// One queued row is enough for both reindex (BtnSO) and full sync to refuse, each with its
		// own wording.
		queue.insert("C001 1", "cust_ticker", 1);
		click(sync, R.id.BtnSO);
		answer(sync, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Masih Ada Data Dalam Antrian, Mohon kirim data terlebih dahulu!", toast());
		click(sync, R.id.BtnSync);
		assertEquals("Masih Ada Data Dalam Antrian, Silahkan Kirim Data Terlebih Dahulu!", toast());

		// With the queue empty again, reindex runs. The ticker row inserted next must then be
		// gone, which shows that reindex empties that table.
		queue.delete("C001 1", "cust_ticker");
		tcustlocationticker ticker = new tcustlocationticker(sync).open();
		ticker.insert("C001 1", "-6.2", "106.8", "5", "10", "510", "1", "2", "sales1", "2026/12/18 10:00:00", "C001", "TOKO MAJU", "PT", "Jakarta");
		click(sync, R.id.BtnSO);
		answer(sync, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Berhasil Reindex Tabel Transaksi Harian", toast());
		assertEquals(0, new tcustlocationticker(sync).open().getAll().getCount());
	}
}
