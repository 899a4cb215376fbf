package com.vallanor.systems.vallanor_edumission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallanor.systems.vallanor_edumission.Activity.MainActivity;
import com.vallanor.systems.vallanor_edumission.Activity.MenuActivity;
import com.vallanor.systems.vallanor_edumission.Activity.ReferStudentActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebServiceStub;

/** Starts the web service stand-in on 127.0.0.1 for each test and points the app at it. */
public abstract class StubServiceTest {

    protected WebServiceStub service;

    @Before
    public void startService() throws Exception {
        service = WebServiceStub.start(0);
        System.setProperty("edumission.rest", "http://127.0.0.1:" + service.port() + "/EduMissionWS/rest/");
        // each AsyncTask's work runs when it is started; its result comes with the next idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopService() {
        service.stop();
        System.clearProperty("edumission.rest");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that `from` started last, checking that it is the expected one. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static MainActivity login(String user, String password) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        type(main, R.id.edt_uname, user);
        type(main, R.id.edt_password, password);
        main.findViewById(R.id.btn_login).performClick();
        idle();
        return main;
    }

    protected static MenuActivity loginAs(String user, String password) {
        return openNext(login(user, password), MenuActivity.class);
    }

    /** Fills the refer form reached from the menu's first card, submits it and confirms. */
    protected static ReferStudentActivity refer(MenuActivity menu, String name, String mobile, String email) {
        menu.findViewById(R.id.card1).performClick();
        ReferStudentActivity form = openNext(menu, ReferStudentActivity.class);
        type(form, R.id.student_name, name);
        type(form, R.id.student_mobile, mobile);
        type(form, R.id.student_email, email);
        ((Spinner) form.findViewById(R.id.spn_student_community_list)).setSelection(2);
        ((Spinner) form.findViewById(R.id.cources_preffered)).setSelection(1);
        ((RadioButton) form.findViewById(R.id.firstgraduate_yes)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.hostel_no)).setChecked(true);
        idle();
        form.findViewById(R.id.fab_refer).performClick();
        confirm();
        return form;
    }

    /** Answers YES to the latest confirmation. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
