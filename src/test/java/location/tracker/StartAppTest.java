/*
 * Dumps the text of each screen it builds: show names the activity and collect walks the view tree
 * from the window's decor view, printing each text or bracketed hint. The test asserts only that
 * the login screen mentions Username; the rest is printed for reading.
 */
package location.tracker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import login.main.login_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.CompanyServer;

/**
 * Starts the manifest's launcher activity in Robolectric and prints what the screen shows. With
 * -Dtracker.server=<address> it runs against that server; with -Dlogin=user:password it also logs
 * in and prints the main menu. Without them it uses an in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void startsTheLauncher() throws Exception {
		// local is set only when this test starts the server, so the finally block stops and
		// clears only what it started.
		CompanyServer local = null;
		if (System.getProperty("tracker.server") == null) {
			local = new CompanyServer("stubs/server/data.txt");
			System.setProperty("tracker.server", local.start(0));
		}
		try {
			Activity screen = Robolectric.buildActivity(login_2.class).setup().get();
			assertTrue(show(screen).contains("Username"));
			String login = System.getProperty("login");
			if (login != null) {
				// The limit of 2 keeps any colon after the first in the password.
				String[] parts = login.split(":", 2);
				((TextView) screen.findViewById(R.id.txtusername)).setText(parts[0]);
				((TextView) screen.findViewById(R.id.txtpassword)).setText(parts[1]);
				screen.findViewById(R.id.btnlogin).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(screen).getNextStartedActivity();
				// No started activity means the login did not go through; its toast says why.
				if (next == null) {
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				} else {
					show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
				}
			}
		} finally {
			if (local != null) {
				local.stop();
				System.clearProperty("tracker.server");
			}
		}
	}

	private static String show(Activity screen) {
		StringBuilder out = new StringBuilder("== " + screen.getClass().getName() + "\n");
		collect(screen.getWindow().getDecorView(), out);
		System.out.print(out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Empty text falls back to the hint in brackets; a view with neither prints nothing.
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
			if (!text.isEmpty()) {
				out.append(text).append('\n');
			}
		}
		// Adapter views are walked through rows built from the adapter, so every entry prints, not
		// only laid-out children; one without an adapter is walked as a plain ViewGroup.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
