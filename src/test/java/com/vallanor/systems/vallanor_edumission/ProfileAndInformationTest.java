/*
 * Opens the profile from the menu's options item and checks every field the stub service returns
 * for the agent. It then walks cards four to six, checking each information screen's toolbar
 * title, body text and up arrow.
 */
package com.vallanor.systems.vallanor_edumission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallanor.systems.vallanor_edumission.Activity.MenuActivity;
import com.vallanor.systems.vallanor_edumission.Activity.MyProfileActivity;
import com.vallanor.systems.vallanor_edumission.Activity.MyRewardsActivity;
import com.vallanor.systems.vallanor_edumission.Activity.ScholarshipLimitsActivity;
import com.vallanor.systems.vallanor_edumission.Activity.StudentsConcessionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile and the information screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndInformationTest extends StubServiceTest {

    @Test
    public void profileItemShowsTheAgentAndCloseFinishes() {
        MenuActivity menu = loginAs("meena@example.com", "meena123");
        // Triggers the profile options item as if the user chose it from the menu.
        shadowOf(menu).clickMenuItem(R.id.profile);
        MyProfileActivity profile = openNext(menu, MyProfileActivity.class);
        idle();

        assertEquals("Meena Devi", text(profile, R.id.myname));
        assertEquals("9123456780", text(profile, R.id.myno));
        assertEquals("meena@example.com", text(profile, R.id.myemail));
        assertEquals("432143214321", text(profile, R.id.myaadhaar));
        assertEquals("Agent", text(profile, R.id.mytype));
        // The button closes the profile by finishing it.
        profile.findViewById(R.id.btn).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void cardsFourToSixOpenTheirScreensAndUpGoesBack() {
        MenuActivity menu = loginAs("9876543210", "ravi123");
        // The four arrays are read in step: index 0 pairs card4 with StudentsConcessionActivity,
        // its title and its text resource, and so on.
        int[] cards = {R.id.card4, R.id.card5, R.id.card6};
        Class<?>[] screens = {StudentsConcessionActivity.class, ScholarshipLimitsActivity.class, MyRewardsActivity.class};
        String[] titles = {"Students concession", "Scholarship limits", "My rewards"};
        int[] texts = {R.string.students_concession_text, R.string.scholarship_limits_text, R.string.my_rewards_text};
        for (int i = 0; i < cards.length; i++) {
            menu.findViewById(cards[i]).performClick();
            // asSubclass lets the loop pass a Class<?> to openNext.
            Activity screen = openNext(menu, screens[i].asSubclass(Activity.class));
            Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
            assertEquals(titles[i], toolbar.getTitle().toString());
            // The body text is taken as the second child of the toolbar's parent, so the test
            // depends on that layout order.
            TextView text = (TextView) ((ViewGroup) toolbar.getParent()).getChildAt(1);
            assertEquals(screen.getString(texts[i]), text.getText().toString());
            // The up arrow has no id, so it is found as the toolbar's ImageButton child. Clicking
            // it runs the navigation listener, which calls onBackPressed.
            for (int c = 0; c < toolbar.getChildCount(); c++) {
                if (toolbar.getChildAt(c) instanceof ImageButton) {
                    toolbar.getChildAt(c).performClick();   // the up arrow
                }
            }
            assertTrue(screen.isFinishing());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
