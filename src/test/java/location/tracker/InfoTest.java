/*
 * Exercises the stock, achievement, daily news and utility screens end to end through the AppTest
 * helpers, each test logging in afresh and syncing only the tables it reads. Assertions read
 * rendered rows and labels, toasts, local tables and, for the password check, a direct post to the
 * server.
 */
package location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import include.CustomHTTPClient;

import java.util.ArrayList;
import java.util.List;

import login.main.login_2;
import mobile.database.tcustomer;
import mobile.mainmenu.mainmenu;
import mobile.utility.utility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InfoTest extends AppTest {

	/**
	 * Builds a new row for the position with no view to reuse, so the text comes straight from the
	 * adapter's data.
	 */
	private String cell(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void stockSearchesUpToThreeWordsAndShowsWhatOrdersLeave() {
		Activity menu = loginAndSync(R.id.btnpelanggan, R.id.btnbarang, R.id.btndisc, R.id.btncarapembayaran);
		Activity stock = open(menu, "Stok");
		ListView list = (ListView) stock.findViewById(R.id.lvstock);
		assertEquals(3, list.getAdapter().getCount());
		// Three words narrow the three synced items to the one matching all of them, B001 with
		// 100.
		type(stock, R.id.txtsearch, "sabunku mandi wangi");
		click(stock, R.id.BtnSearch);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("B001", cell(list, 0, R.id.code));
		assertEquals("100", cell(list, 0, R.id.currqty));

		// Orders 30 of B001 for the customer found by "maju", going from the saved header to the
		// line screen.
		line(click(header(menu, "maju"), R.id.btnGoToAddItem), "B001", "30");

		// A fresh stock screen and its list are looked up again; one word finds B001, now showing
		// 100 − 30 = 70.
		stock = open(menu, "Stok");
		type(stock, R.id.txtsearch, "wangi");
		click(stock, R.id.BtnSearch);
		list = (ListView) stock.findViewById(R.id.lvstock);
		assertEquals("70", cell(list, 0, R.id.currqty));
		type(stock, R.id.txtsearch, "kopi");
		click(stock, R.id.BtnSearch);
		assertEquals("Tidak Ada Data", toast());
	}

	@Test
	public void achievementShowsTheMonthAgainstTheTarget() {
		Activity achievement = open(login("sales1", "rahasia"), "Achievement");
		// The figures follow the default locale, which other screens set to Indonesian.
		assertEquals("1000000000", text(achievement, R.id.lbltarget).replaceAll("[.,]", ""));
		// Stripping dots and commas lets one expected string hold whatever grouping the locale
		// uses; a zero achievement and its percentage both reduce to 000.
		assertEquals("000", text(achievement, R.id.lblachievement).replaceAll("[.,]", ""));
		assertEquals("000 %", text(achievement, R.id.lblpersen).replaceAll("[.,]", ""));
		assertTrue(click(achievement, R.id.txtmainmenu) instanceof mainmenu);

		// For sales3 the same screen raises the no-data toast instead.
		open(login("sales3", "tiga"), "Achievement");
		assertEquals("Tidak Ada Data", toast());
	}

	@Test
	public void dailyNewsListsTheNewsAndTheDetailStepsThroughIt() {
		Activity menu = loginAndSync(R.id.btnberitaharian);
		Activity news = open(menu, "Berita Harian");
		ListView list = (ListView) news.findViewById(R.id.lvberita);
		assertEquals(2, list.getAdapter().getCount());
		TextView sender = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtfrom);
		// An unopened item's sender is drawn in red.
		assertEquals(Color.RED, sender.getCurrentTextColor());

		Activity detail = pick(news, R.id.lvberita, 0);
		assertEquals("Promo Desember", text(detail, R.id.txtjudul));
		// Next and Prev both wrap, so with two items each press flips the title: first, second,
		// first, then back to second.
		click(detail, R.id.BtnNext);
		assertEquals("Target Bulanan", text(detail, R.id.txtjudul));
		click(detail, R.id.BtnNext);
		assertEquals("Promo Desember", text(detail, R.id.txtjudul));
		click(detail, R.id.BtnPrev);
		assertEquals("Target Bulanan", text(detail, R.id.txtjudul));

		// After its detail has been opened, the first item's sender is drawn in white on a freshly
		// opened list.
		list = (ListView) open(menu, "Berita Harian").findViewById(R.id.lvberita);
		sender = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtfrom);
		assertEquals(Color.WHITE, sender.getCurrentTextColor());
	}

	@Test
	public void passwordChangeIsCheckedByTheServerAndTheNextLoginTakesIt() throws Exception {
		Activity utility = open(login("sales2", "kedua"), "Utility");
		Activity change = click(utility, R.id.BtnUbahPassword);
		click(change, R.id.btnsave);
		assertEquals("Password Lama Belum Diisi", toast());
		type(change, R.id.txtoldpassword, "salah");
		type(change, R.id.txtpassword, "baru1");
		type(change, R.id.txtpassword2, "baru2");
		// The new password and its verification are compared before the old one is checked.
		click(change, R.id.btnsave);
		assertEquals("Password Baru dan Verifikasi Password Tidak sama !", toast());
		type(change, R.id.txtpassword2, "baru1");
		// With the new ones matching, the wrong old password keeps the screen open, so no activity
		// starts.
		assertNull(click(change, R.id.btnsave));
		assertEquals("Password Lama Tidak Cocok!", toast());
		// The server tells whether the old password matches; the stored one never comes back.
		String check = CustomHTTPClient.executeHttpPost(System.getProperty("tracker.server") + "/locationtrackerpkb/passwordcheck.php",
				new ArrayList<NameValuePair>(List.of(new BasicNameValuePair("user_name", "sales2"), new BasicNameValuePair("oldpassword", "salah"))));
		// The response is passed as the assertion message, so a failure prints what the server
		// sent back.
		assertFalse(check, check.contains("KEDUA"));
		type(change, R.id.txtoldpassword, "kedua");
		assertTrue(click(change, R.id.btnsave) instanceof utility);
		assertEquals("Password Berhasil Diubah!", toast());

		// The next login takes the new password, which shows the server stored it.
		assertTrue(login("sales2", "baru1") instanceof mainmenu);
	}

	@Test
	public void deletingLocalDataNeedsItsPasswordAndLogOutGoesToTheLogin() {
		Activity menu = loginAndSync(R.id.btnpelanggan);
		Activity utility = open(menu, "Utility");
		// Delete data asks for a password in a dialog whose view is the text field typed into
		// below.
		click(utility, R.id.BtnHapusData);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("salah");
		answer(utility, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Password Salah, Tidak Bisa Menghapus Data", toast());
		assertEquals(2, new tcustomer(utility).open().getAll().getCount());

		click(utility, R.id.BtnHapusData);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("DELETE_DATA_PASSWORD");
		// The first positive answer submits the password and the second confirms a further dialog,
		// the latest one shown by then.
		answer(utility, DialogInterface.BUTTON_POSITIVE);
		answer(utility, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Berhasil Menghapus Data", toast());
		assertEquals(0, new tcustomer(utility).open().getAll().getCount());

		assertTrue(click(utility, R.id.BtnLogout) instanceof login_2);
	}
}
