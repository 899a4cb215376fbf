/*
 * Refers students through the stub service and checks what follows: a return to the menu with the
 * agent's id and a toast. It also checks that My referrals lists only the logged-in agent's
 * students, and that an empty result is reported by a toast instead of a screen.
 */
package com.vallanor.systems.vallanor_edumission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallanor.systems.vallanor_edumission.Activity.MenuActivity;
import com.vallanor.systems.vallanor_edumission.Activity.ReferStudentActivity;
import com.vallanor.systems.vallanor_edumission.Activity.StudentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Refer a student, and list the students referred. */
@RunWith(RobolectricTestRunner.class)
public class ReferralsTest extends StubServiceTest {

    @Test
    public void referredStudentIsStoredAndTheMenuComesBack() {
        MenuActivity menu = loginAs("9876543210", "ravi123");
        ReferStudentActivity form = refer(menu, "Anu Priya", "9000000001", "anu@example.com");

        // The form hands back to MenuActivity, carrying the agentId that belongs to this login.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A101", next.getStringExtra("agentId"));
        // the menu in the back stack is kept, with the agent's name, rather than made anew without it
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertEquals("Registered Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myReferralsListsOnlyTheAgentsOwnStudents() {
        // This agent makes two referrals first, so the list has exactly two rows.
        MenuActivity ravi = loginAs("9876543210", "ravi123");
        refer(ravi, "Anu Priya", "9000000001", "anu@example.com");
        refer(ravi, "Bala Murugan", "9000000002", "bala@example.com");

        ravi.findViewById(R.id.card2).performClick();
        idle();
        ListView list = (ListView) openNext(ravi, StudentListActivity.class).findViewById(R.id.studentlist);
        assertEquals(2, list.getCount());
        // getView is called directly to read each row's text, which the adapter prefixes with a
        // label such as "Name: ".
        assertEquals("Name: Anu Priya", text(list.getAdapter().getView(0, null, list), R.id.sname));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Name: Bala Murugan", text(row, R.id.sname));
        assertEquals("Mobile: 9000000002", text(row, R.id.smobNo));
        assertEquals("Email: bala@example.com", text(row, R.id.semailno));
        // A new referral starts as Pending.
        assertEquals("Status: Pending", text(row, R.id.srefStatus));

        // The second agent referred no one, so only the toast appears.
        MenuActivity meena = loginAs("9123456780", "meena123");
        meena.findViewById(R.id.card2).performClick();
        idle();
        assertEquals("No Students Referred", ShadowToast.getTextOfLatestToast());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
