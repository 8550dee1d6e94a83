package location.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import login.main.login_2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.CompanyServer;

/**
 * Runs the app from its launcher against the company server stand-in, started in-process on a
 * free port; the screens are driven as a user would, through the activities each one starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static CompanyServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new CompanyServer("stubs/server/data.txt");
		System.setProperty("tracker.server", server.start(0));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("tracker.server");
	}

	@Before
	public void runTasksInPlace() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/** Starts the launcher and logs in; returns the main menu. */
	protected Activity login(String username, String password) {
		Activity login = Robolectric.buildActivity(login_2.class).setup().get();
		type(login, R.id.txtusername, username);
		type(login, R.id.txtpassword, password);
		return click(login, R.id.btnlogin);
	}

	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs in and pulls the tables of the given sync buttons; returns the main menu. */
	protected Activity loginAndSync(int... buttons) {
		Activity menu = login("sales1", "rahasia");
		Activity sync = open(menu, "Sinkronisasi");
		for (int b : buttons) {
			click(sync, b);
		}
		return menu;
	}

	/** Main menu → Sales Order → Add: saves a header for the customer found by the search text. */
	protected Activity header(Activity menu, String customer) {
		Activity add = menuAdd(open(menu, "Sales Order"));
		type(add, R.id.selcustname, customer);
		click(add, R.id.btnLoad);
		choose(add, R.id.SCustName, 0);
		type(add, R.id.txtRemark, "Kirim pagi");
		click(add, R.id.btnSave);
		return add;
	}

	/**
	 * On the line screen: searches the item, picks the first hit, sets the quantity (and discounts
	 * 1 and 2, when given, in place of the item's own) and saves.
	 */
	protected void line(Activity lines, String search, String qty, String... discounts) {
		type(lines, R.id.txtsearch1, search);
		click(lines, R.id.btnsearch1);
		choose(lines, R.id.CbSearch1, 0);
		if (discounts.length == 2) {
			type(lines, R.id.txtdiscpercent1, discounts[0]);
			type(lines, R.id.txtdiscpercent2, discounts[1]);
		}
		type(lines, R.id.txtqtysmall1, qty);
		click(lines, R.id.btnSave);
	}

	/** Kegiatan → Kunjungan → Dalam Rute: the customer search list. */
	protected Activity route(Activity menu) {
		return click(click(open(menu, "Kegiatan"), R.id.BtnKunjungan), R.id.BtnDalamRute);
	}

	/** Opens the location check of a listed customer, with a GPS fix at hand. */
	protected Activity ticker(Activity route, int position) {
		LocationManager lm = (LocationManager) route.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-6.2);
		fix.setLongitude(106.8);
		fix.setAccuracy(12f);
		shadowOf(lm).simulateLocation(fix);
		return pick(route, R.id.lvroute, position);
	}

	/** Clicks a view and returns the screen it opened, or null. */
	protected Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return next(a);
	}

	/** Picks an entry of a list (or menu list) by position and returns the screen it opened. */
	protected Activity pick(Activity a, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return next(a);
	}

	/** Runs what the main looper holds, then builds the activity that a started, if any. */
	protected Activity next(Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(a).getNextStartedActivity();
		if (started == null) {
			return null;
		}
		try {
			Class<? extends Activity> c = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Presses a button (DialogInterface.BUTTON_…) of the dialog shown last; returns the screen it opened. */
	protected Activity answer(Activity a, int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		return next(a);
	}

	/** Opens an entry of the main menu by its text. */
	protected Activity open(Activity menu, String entry) {
		ListView list = (ListView) menu.findViewById(R.id.menu);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).equals(entry)) {
				return pick(menu, R.id.menu, i);
			}
		}
		throw new AssertionError("no entry " + entry);
	}

	/** Chooses "Add" from the options menu that the screen builds; returns the screen it opened. */
	protected Activity menuAdd(Activity a) {
		Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.findItem(R.id.menu_add));
		return next(a);
	}

	/** Selects an entry of a spinner and lets its listener run. */
	protected void choose(Activity a, int spinnerId, int position) {
		((Spinner) a.findViewById(spinnerId)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the server stand-in stored last from a page. */
	protected Map<String, String> lastStored(String page) {
		List<Map<String, String>> stored = server.stored(page);
		return stored.get(stored.size() - 1);
	}

	protected String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
