/*
 * Tests the background upload. A sales order is queued through the order screens, then the alarm
 * that the main menu scheduled is fired by hand, and the services it starts are run inside
 * Robolectric. The checks cover the stored form of the order, the cleared queue row and the
 * history status "true", the order staying queued when the server is down, and the wipe of a
 * blocked user's stored login.
 */
package location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import java.util.Map;

import mobile.alarm.service.salesordersenderalarm;
import mobile.database.tinsellorderhistory;
import mobile.database.tqueue;
import mobile.database.tuser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UploadTest extends AppTest {

	/** Fires the alarm that the main menu set, and runs the services that its receiver starts. */
	private void alarm(Activity menu) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
		// Sending the PendingIntent delivers the alarm to its receiver. Idling the main looper
		// runs that receiver before any started services are looked for.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records service starts, so the loop takes each recorded start and
		// drives that service itself. It polls again after each one, which also picks up services
		// started by a service that just ran.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			Class<?> c = Class.forName(started.getComponent().getClassName());
			if (c == salesordersenderalarm.class) {
				// handleIntent runs the IntentService's work on this thread. startCommand would
				// only pass the intent to its worker thread.
				Robolectric.buildIntentService(salesordersenderalarm.class, started).create().handleIntent();
			} else {
				// Other services get onCreate, then onStartCommand with flags 0 and start id 1.
				Robolectric.buildService(c.asSubclass(Service.class), started).create().startCommand(0, 1);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Creates an order with one line and sends it to the queue; returns its number. */
	private String queuedOrder(Activity menu) {
		Activity add = header(menu, "maju");
		String noso = text(add, R.id.noso);
		Activity lines = click(add, R.id.btnGoToAddItem);
		// The quantity is typed with a decimal comma. The first test expects it to reach the
		// server as 2.5.
		line(lines, "sampo", "2,5");
		Activity detail = click(lines, R.id.btnReview);
		click(detail, R.id.btnSend);
		answer(detail, DialogInterface.BUTTON_POSITIVE);
		return noso;
	}

	@Test
	public void theAlarmUploadsAQueuedOrderWithItsLinesAndClearsItsQueueRow() throws Exception {
		Activity menu = loginAndSync(R.id.btnpelanggan, R.id.btnbarang, R.id.btndisc, R.id.btncarapembayaran);
		new tqueue(menu).open().insert("C001 lokasi", "cust_ticker", 1); // as a saved location queues itself
		String noso = queuedOrder(menu);
		alarm(menu);
		Map<String, String> sent = lastStored("sendtoserver.php");
		assertEquals(noso, sent.get("noso"));
		// With one line, varcountitem is 1 and the line fields carry the index 0.
		assertEquals("1", sent.get("varcountitem"));
		assertEquals("B003", sent.get("item_code0"));
		assertEquals("2.5", sent.get("item_qty0"));
		// After the upload succeeds, no queue row for this order number may remain.
		assertEquals(0, new tqueue(menu).open().getData(noso).getCount());
		Cursor order = new tinsellorderhistory(menu).open().getData(noso);
		assertEquals("true", order.getString(order.getColumnIndex("status")));
		// The server counts the stored order in the month's achievement: 2.5 × 12000.
		assertEquals("3000000", text(open(menu, "Achievement"), R.id.lblachievement).replaceAll("[.,]", ""));
	}

	@Test
	public void withTheServerStoppedTheOrderStaysQueued() throws Exception {
		Activity menu = loginAndSync(R.id.btnpelanggan, R.id.btnbarang, R.id.btndisc, R.id.btncarapembayaran);
		String noso = queuedOrder(menu);
		// The server stops only after the order is queued, so only the upload inside alarm()
		// fails.
		server.stop();
		try {
			alarm(menu);
		} finally {
			startServer();
		}
		// The failed upload must leave the order's single queue row for a later attempt.
		assertEquals(1, new tqueue(menu).open().getData(noso).getCount());
	}

	@Test
	public void aBlockedUsersStoredLoginIsWiped() throws Exception {
		Activity menu = login("sales9", "diblok");
		alarm(menu);
		// After the alarm runs for the blocked user sales9, the local user table must be empty.
		assertEquals(0, new tuser(menu).open().getAll().getCount());
		// A second login as an unblocked user shows that the wipe depends on the blocked status,
		// not on the alarm alone.
		Activity other = login("sales1", "rahasia");
		alarm(other);
		assertTrue(new tuser(other).open().getAll().getCount() > 0);
	}
}
