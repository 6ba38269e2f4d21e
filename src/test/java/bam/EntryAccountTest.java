/*
 * Robolectric tests drive the app from the splash screen into the home activity, checking which
 * fragment sits in the home container after each click, typed value or back press, and what the
 * shared preferences hold afterwards. Each test begins with start() or with loginScreen(), which
 * adds the step from the home page to the login form. Tests that need a logged-in user call
 * storeCredentials() before start(), so the splash has credentials to log in with. Alerts are read
 * back through alert() and compared with string resources or with the literal messages the server
 * sends.
 */
package bam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import bam.buildmenu.BuildAMenu_splashActivity;
import bam.buildmenu.R;
import bam.fragments.Dashboard_Fragment;
import bam.fragments.Homepage_Fragment;
import bam.fragments.Login_Fragment;
import bam.fragments.MyAccount_Fragment;

/** Start, splash auto-login, login, forgot password, my account, logout, back. */
public class EntryAccountTest extends AppTestBase {

	/**
	 * Container whose current fragment the assertions inspect; Homepage, Login, Dashboard and
	 * MyAccount fragments are all expected in it at some point.
	 */
	private static final int HOME = R.id.homeactvities_container;

	/**
	 * The splash activity is built on its own to read its info text, then start() with no stored
	 * credentials must land on the Homepage fragment.
	 */
	@Test
	public void startShowsSplashThenHomePage() {
		ActivityController<BuildAMenu_splashActivity> splash = Robolectric.buildActivity(BuildAMenu_splashActivity.class).setup();
		assertTrue(text(splash.get().getWindow().getDecorView(), R.id.infotext_splash).contains(string(R.string.splashtext1)));
		FragmentActivity home = start();
		assertTrue(current(home, HOME) instanceof Homepage_Fragment);
	}

	@Test
	public void splashLogsInWithStoredCredentialsThenDashboard() {
		// With stored credentials, start() must end on the Dashboard with a non-empty
		// access_token; the "" default makes a missing key fail the isEmpty check too.
		storeCredentials();
		FragmentActivity home = start();
		assertFalse(prefs().getString("access_token", "").isEmpty());
		assertTrue(current(home, HOME) instanceof Dashboard_Fragment);
	}

	@Test
	public void splashGoesOnWhenStoredCredentialsAreRefusedOrOffline() {
		// Two refused auto-logins, a wrong stored password and then no network, each raise their
		// own alert, and in both cases the Dashboard is still shown afterwards.
		storeCredentials();
		// commit() writes synchronously, so the splash run by the next start() already reads
		// "wrong".
		prefs().edit().putString("pass_word", "wrong").commit();
		FragmentActivity home = start();
		assertEquals("Invalid username or password.", alert());
		assertTrue(current(home, HOME) instanceof Dashboard_Fragment);
		// A null active network on the shadowed ConnectivityManager makes the second start() see
		// no connection.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		home = start();
		assertEquals(string(R.string.noNetworkConnectd), alert());
		assertTrue(current(home, HOME) instanceof Dashboard_Fragment);
	}

	private FragmentActivity loginScreen() {
		FragmentActivity home = start();
		click(home, R.id.login_button);
		assertTrue(current(home, HOME) instanceof Login_Fragment);
		return home;
	}

	/**
	 * The same login_button id that opens the form in loginScreen() acts here as the form's submit
	 * button.
	 */
	private void login(FragmentActivity home, String user, String password) {
		type(home, R.id.username_edittext, user);
		type(home, R.id.password_edittext, password);
		click(home, R.id.login_button);
	}

	@Test
	public void loginOpensDashboardAndStoresTheAccount() {
		// Logging in with MAIL must still store USER as uname, plus uid "1", the mail, the
		// password and a token.
		FragmentActivity home = loginScreen();
		login(home, MAIL, PASSWORD);
		assertTrue(current(home, HOME) instanceof Dashboard_Fragment);
		assertEquals("1", prefs().getString("uid", ""));
		assertEquals(USER, prefs().getString("uname", ""));
		assertEquals(MAIL, prefs().getString("umail", ""));
		assertEquals(PASSWORD, prefs().getString("pass_word", ""));
		assertFalse(prefs().getString("access_token", "").isEmpty());
	}

	@Test
	public void loginErrors() {
		FragmentActivity home = loginScreen();
		// A wrong password keeps the Login fragment up; an empty password raises the empty-field
		// alert instead of the server's message.
		login(home, USER, "wrong");
		assertEquals("Invalid username or password.", alert());
		assertTrue(current(home, HOME) instanceof Login_Fragment);
		login(home, USER, "");
		assertEquals(string(R.string.loginfieldempty_alert), alert());
	}

	@Test
	public void forgotPassword() {
		FragmentActivity home = loginScreen();
		click(home, R.id.forgotpwd_txt);
		// "alex@" has no domain part and must be refused with the invalid-email alert.
		type(home, R.id.email_edittext, "alex@");
		click(home, R.id.submit_button);
		assertEquals(string(R.string.invalidemail_alert), alert());
		type(home, R.id.email_edittext, MAIL);
		click(home, R.id.submit_button);
		// The confirmation only has to contain the address, and the Login fragment stays on
		// screen.
		assertTrue(alert().contains(MAIL));
		assertTrue(current(home, HOME) instanceof Login_Fragment);
	}

	@Test
	public void myAccountChangesThePassword() {
		storeCredentials();
		FragmentActivity home = start();
		click(home, R.id.myaccount_button);
		assertEquals(USER, text(home.getWindow().getDecorView(), R.id.myacc_username));
		type(home, R.id.myacc_password, "newpass");
		// "newpas" differs from "newpass", so the save must stop at the match alert; only the
		// second, matching save goes through.
		type(home, R.id.myacc_cnfrmpassword, "newpas");
		click(home, R.id.myacc_saveButton);
		assertEquals(string(R.string.pwdmatch_alert), alert());
		type(home, R.id.myacc_cnfrmpassword, "newpass");
		click(home, R.id.myacc_saveButton);
		assertEquals("Your account has been updated.", alert());
		assertTrue(current(home, HOME) instanceof Dashboard_Fragment);
		click(home, R.id.logout_button);
		// The logout alert is read and its text ignored before typing into the login form.
		alert();
		// Logging back in with "newpass" checks that the new password was accepted, not just that
		// the screen changed.
		login(home, USER, "newpass");
		assertTrue(current(home, HOME) instanceof Dashboard_Fragment);
	}

	@Test
	public void myAccountEmptyField() {
		storeCredentials();
		FragmentActivity home = start();
		click(home, R.id.myaccount_button);
		// Emptying the email field must block the save and leave My Account on screen.
		type(home, R.id.myacc_email, "");
		click(home, R.id.myacc_saveButton);
		assertEquals(string(R.string.fieldempty_alert), alert());
		assertTrue(current(home, HOME) instanceof MyAccount_Fragment);
	}

	@Test
	public void logoutRemovesCredentials() {
		// After logout the Login fragment is shown and uname and access_token read back as "".
		storeCredentials();
		FragmentActivity home = start();
		click(home, R.id.logout_button);
		assertEquals(string(R.string.Alert_Logout), alert());
		assertTrue(current(home, HOME) instanceof Login_Fragment);
		assertEquals("", prefs().getString("uname", ""));
		assertEquals("", prefs().getString("access_token", ""));
	}

	@Test
	public void backRules() {
		FragmentActivity home = loginScreen();
		// Back from Login returns to the Homepage and a second back finishes the activity.
		home.onBackPressed();
		// idle() runs before the container is read, so the back press's fragment change has been
		// applied.
		idle();
		assertTrue(current(home, HOME) instanceof Homepage_Fragment);
		home.onBackPressed();
		assertTrue(home.isFinishing());

		// The second half stores credentials, so start() lands on the Dashboard and back from My
		// Account must return there.
		storeCredentials();
		home = start();
		click(home, R.id.myaccount_button);
		home.onBackPressed();
		idle();
		assertTrue(current(home, HOME) instanceof Dashboard_Fragment);
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
