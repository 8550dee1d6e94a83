/*
 * Checks login against the server: success opens the main menu with the user's name, failures stay
 * on the login screen with a toast.
 */
package location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import mobile.mainmenu.mainmenu;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void logsInWithTheServerAndOpensTheMainMenu() {
		Activity menu = login("sales1", "rahasia");
		assertTrue(menu instanceof mainmenu);
		assertEquals("sales1", text(menu, R.id.constusername));
		assertEquals("Budi Santoso", text(menu, R.id.txtname));
	}

	@Test
	public void refusesAWrongPasswordAndAnEmptyField() {
		assertNull(login("sales1", "salah"));
		assertEquals("Username atau Password Salah!", toast());
		assertNull(login("sales1", ""));
		assertEquals("Username dan Password Harus Diisi!", toast());
	}

	@Test
	public void sameDayLoginNeedsNoServer() throws Exception {
		login("sales1", "rahasia");
		server.stop();
		try {
			Activity menu = login("sales1", "rahasia");
			assertEquals("Budi Santoso", text(menu, R.id.txtname));
			assertNull(login("sales2", "kedua"));
			assertEquals("Gagal Menghubungi Server", toast());
		} finally {
			startServer();
		}
	}
}
