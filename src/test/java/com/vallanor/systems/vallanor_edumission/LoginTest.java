/*
 * Follows the login screen's paths against the stub service: a good login by email, a wrong
 * password, and logout from the menu's back button. It also covers a password change through the
 * forgot-password screen, checked by logging in again.
 */
package com.vallanor.systems.vallanor_edumission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vallanor.systems.vallanor_edumission.Activity.ForgotPasswordActivity;
import com.vallanor.systems.vallanor_edumission.Activity.MainActivity;
import com.vallanor.systems.vallanor_edumission.Activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in, forgot password, the agent menu and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StubServiceTest {

    @Test
    public void agentLogsInAndTheMenuShowsTheName() {
        // An email address works as the user name, because MainActivity sends it in the same
        // mobileNo parameter.
        MenuActivity menu = loginAs("ravi@example.com", "ravi123");

        assertEquals("Ravi Kumar", ((TextView) menu.findViewById(R.id.tooltext)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsAnError() {
        // A rejected login reaches the "NOTOK" branch, so no menu is started and the error dialog
        // appears.
        MainActivity main = login("9876543210", "wrong1");

        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("InValid EmailId / Mobileno or password", latestDialogMessage());
    }

    @Test
    public void forgotPasswordFromLoginChangesThePassword() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.txt_forgotpassword).performClick();
        ForgotPasswordActivity forgot = openNext(main, ForgotPasswordActivity.class);
        type(forgot, R.id.edt_uname, "meena@example.com");
        type(forgot, R.id.edt_newpassword, "secret99");
        type(forgot, R.id.edt_conpassword, "secret99");
        forgot.findViewById(R.id.btn_submit).performClick();
        // Submitting asks for confirmation first; nothing is sent until confirm.
        assertEquals("Are you sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();

        // After the change, the forgot-password screen returns to MainActivity.
        Intent back = shadowOf(forgot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The new password must log in, and the old one must no longer start anything.
        assertEquals("Meena Devi", ((TextView) loginAs("9123456780", "secret99").findViewById(R.id.tooltext)).getText().toString());
        assertNull(shadowOf(login("9123456780", "meena123")).getNextStartedActivity());
    }

    @Test
    public void backOnTheMenuLogsOutToTheLoginScreen() {
        MenuActivity menu = loginAs("9876543210", "ravi123");

        // Back on the menu asks before logging out; after confirming, the login screen starts and
        // the menu finishes.
        menu.onBackPressed();
        assertEquals("Are you sure want to Logout ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();

        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }
}
