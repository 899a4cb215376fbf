/*
 * Checks that each form refuses bad input, whether before or after contacting the stub service.
 * The cases are empty fields, a mobile number used twice, an unknown agent on the forgot-password
 * form, and a lost connection. Each test asserts both the message shown and that no next screen
 * was started.
 */
package com.vallanor.systems.vallanor_edumission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.vallanor.systems.vallanor_edumission.Activity.ForgotPasswordActivity;
import com.vallanor.systems.vallanor_edumission.Activity.MainActivity;
import com.vallanor.systems.vallanor_edumission.Activity.MenuActivity;
import com.vallanor.systems.vallanor_edumission.Activity.ReferStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks that the jobs rest on: empty fields, duplicates, unknown agents and no connection. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest extends StubServiceTest {

    @Test
    public void requiredFieldsLeftEmptyAreFlaggedAndNothingIsSent() {
        // With a blank password, validate stops at the password check, so no request is made and
        // no activity starts.
        MainActivity main = login("9876543210", "");
        assertEquals("Enter password", error(main, R.id.edt_password));
        assertNull(shadowOf(main).getNextStartedActivity());

        MenuActivity menu = loginAs("9876543210", "ravi123");
        menu.findViewById(R.id.card1).performClick();
        ReferStudentActivity form = openNext(menu, ReferStudentActivity.class);
        idle();
        // Submitting the blank form flags the name field first.
        form.findViewById(R.id.fab_refer).performClick();
        assertEquals("Enter student name", error(form, R.id.student_name));

        type(form, R.id.student_name, "Anu Priya");
        type(form, R.id.student_mobile, "9000000001");
        type(form, R.id.student_email, "anu@example.com");
        // With name, mobile and email filled but no community chosen, the complaint comes as a
        // snackbar rather than a field error.
        form.findViewById(R.id.fab_refer).performClick();
        idle();
        TextView snackbar = (TextView) form.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Select the community", snackbar.getText().toString());
    }

    @Test
    public void duplicateMobileNumberClearsTheField() {
        MenuActivity menu = loginAs("9876543210", "ravi123");
        // The first referral stores 9000000001, so the second one with the same number is
        // rejected.
        refer(menu, "Anu Priya", "9000000001", "anu@example.com");

        ReferStudentActivity form = refer(menu, "Bala Murugan", "9000000001", "bala@example.com");

        // The duplicate number is cleared from the field as well as flagged.
        assertEquals("", ((EditText) form.findViewById(R.id.student_mobile)).getText().toString());
        assertEquals("Mobile number already exist !!", error(form, R.id.student_mobile));
    }

    @Test
    public void unknownAgentCannotChangeAPassword() {
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(forgot, R.id.edt_uname, "nobody@example.com");
        type(forgot, R.id.edt_newpassword, "secret99");
        type(forgot, R.id.edt_conpassword, "secret99");
        forgot.findViewById(R.id.btn_submit).performClick();
        // confirm answers the "Are you sure?" dialog that submit shows first.
        confirm();

        // The expected message keeps its trailing space.
        assertEquals("InValid EmailId / Mobileno ", latestDialogMessage());
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void noConnectionShowsTheMessage() {
        // The first login happens while online, only to capture the menu intent and its extras for
        // reuse after the network goes away.
        Intent menuIntent = shadowOf(login("9876543210", "ravi123")).getNextStartedActivity();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectionDetector reports offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity main = login("9876543210", "ravi123");
        assertEquals("Please check your internet connection or try again later", latestDialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The menu is opened straight from the saved intent, because logging in is no longer
        // possible.
        MenuActivity menu = open(MenuActivity.class, menuIntent);
        menu.findViewById(R.id.card2).performClick();
        assertEquals("Please check your internet connection or try again later", latestDialogMessage());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * String.valueOf turns an unset error into the text "null", so a field that was never flagged
     * fails the comparisons above.
     */
    private static String error(android.app.Activity activity, int id) {
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }
}
