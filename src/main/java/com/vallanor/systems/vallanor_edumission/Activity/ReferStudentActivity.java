/*
 * Collects a student referral from an agent, checks it on the device and sends it as an HTTP GET
 * query to a REST service. onCreate wires the widgets: spinner and radio listeners store choices
 * in fields, and the submit button calls validate. validate runs its checks and, if online, asks
 * for confirmation before starting Insert_Refer_Task. The task shows a loader and runs
 * Insert_ReferDetails on a worker thread, which leaves its outcome in the shared field iresult.
 * onPostExecute reads iresult on the UI thread and either opens the menu, flags a duplicate field
 * or shows a retry dialog.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.vallanor.systems.vallanor_edumission.ConnectionDetector;
import com.vallanor.systems.vallanor_edumission.R;
import com.vallanor.systems.vallanor_edumission.Staticip;
import com.vallanor.systems.vallanor_edumission.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Implementing OnItemSelectedListener lets one onItemSelected method serve all three spinners.
 */
public class ReferStudentActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {

    private Spinner community,nationality,coursepreffered;
    private EditText sname,smobno,semail,saadharno;
    private RadioGroup firstGraduate,hostel;
    RadioButton radiobtn1,radiobtn2;
    /**
     * Text values are refreshed by getDetails before each check and each send; the three spinner
     * values are refreshed by onItemSelected.
     */
    private String stu_name, stu_mob, stu_email,stu_aadhar,stu_community,stu_nationality,stu_course;
    /**
     * These start empty so validate can tell that no radio button is checked yet. Once checked,
     * each holds the visible label of that button, and the label is what gets sent.
     */
    String stu_fg="",stu_hostel="";
    private FloatingActionButton submit;
    /**
     * Every referral is sent with this status, and nothing here changes it.
     */
    private String refStatus="Pending";
    String agentId;
    Staticip obj_SIP;
    /**
     * formattedDateString is stamped at send time. iresult is written by the worker thread and
     * read in onPostExecute, and holds one of "OK", "Mobile", "email", "aadhar" or "NOTOK".
     */
    String formattedDateString,iresult;
    SimpleArcDialog mDialog;
    ConnectionDetector cd;
    /**
     * Recomputed on every validate call, so it reflects connectivity at the moment submit is
     * pressed.
     */
    Boolean isInternetPresent=false;

    private CoordinatorLayout coordinatorLayout;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_refer);

        Bundle extra=getIntent().getExtras();
        if(extra!=null)
        {
            // Stays null when the activity starts without extras. The value is sent to the service
            // and passed on to MyProfileActivity and MenuActivity.
            agentId=extra.getString("agentId"); //fetch agentid from intent extras
        }

        //setting custom toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //showing back icon
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow behaves exactly like the system back key.
                ReferStudentActivity.this.onBackPressed();
            }
        });

        //widget initialization
        coordinatorLayout=(CoordinatorLayout)findViewById(R.id.coordinator);
        sname = (EditText) findViewById(R.id.student_name);
        smobno = (EditText) findViewById(R.id.student_mobile);
        semail = (EditText) findViewById(R.id.student_email);
        community = (Spinner) findViewById(R.id.spn_student_community_list);
        nationality = (Spinner) findViewById(R.id.spn_student_nationality);
        saadharno = (EditText) findViewById(R.id.aadhar_no);
        firstGraduate = (RadioGroup) findViewById(R.id.radiogroup2);
        hostel = (RadioGroup) findViewById(R.id.radiogroup1);
        coursepreffered = (Spinner) findViewById(R.id.cources_preffered);
        submit = (FloatingActionButton) findViewById(R.id.fab_refer);

        cd=new ConnectionDetector(getApplicationContext());

        // setFilters replaces any filters set in the layout with a hard cap of 10 characters.
        // validate then rejects fewer than 10, so only exactly 10 characters pass.
        smobno.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});  //mobile no should be less or equal to 10
        // Caps input at 12 characters. validate accepts 0 or 12 and rejects 1 to 11.
        saadharno.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)}); //aadhar no should be less or equal to 12
        // One listener serves all three spinners; see onItemSelected.
        community.setOnItemSelectedListener(this);
        nationality.setOnItemSelectedListener(this);
        coursepreffered.setOnItemSelectedListener(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Nothing is sent from here: validate decides whether the confirmation dialog
                    // appears.
                    validate();       //validate the fields
            }
        });

        //get detail whether student is first graduate or not
        firstGraduate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                int selectedId = firstGraduate.getCheckedRadioButtonId();
                radiobtn1 = (RadioButton)findViewById(selectedId);
                stu_fg=radiobtn1.getText().toString();
            }
        });

        //get detail whether hostel needed for student or not
        hostel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // find which radio button is selected
                int selectedId = hostel.getCheckedRadioButtonId();
                // Same lookup as for first graduate: the checked button's label becomes
                // stu_hostel.
                radiobtn2 = (RadioButton)findViewById(selectedId);
                stu_hostel=radiobtn2.getText().toString();
            }
        });

    }

    //get details regarding to the student from the fields
    private void getDetails(){
        // Trimming makes whitespace-only input count as empty. For example, "   " becomes "" and
        // fails the name check.
        stu_name = sname.getText().toString().trim();
        stu_mob = smobno.getText().toString().trim();
        stu_email = semail.getText().toString().trim();
        stu_aadhar=saadharno.getText().toString().trim();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Whichever spinner fired, all three current selections are re-read, so each field always
        // matches its own spinner.
        stu_community=community.getSelectedItem().toString();
       stu_nationality=nationality.getSelectedItem().toString();
        stu_course=coursepreffered.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    //insert referral details by calling webservice
    public String Insert_ReferDetails() {

        // Re-reads the text fields, so the request carries what the fields hold when the task
        // runs.
        getDetails();   //get details from fields

        Date  currentDate =new Date();
        // The pattern gives a 24-hour, seconds-precision timestamp in the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formattedDateString = formatter.format(currentDate);

        String sResult = "";
        try
        {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();

            // The endpoint is the base address from Staticip followed by a fixed path.
            String url =Staticip.Get_staticip_RestService() + "insertStudentRegister";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("name", stu_name));
            params.add(new BasicNameValuePair("mobileNo", stu_mob));
            params.add(new BasicNameValuePair("email", stu_email));
            params.add(new BasicNameValuePair("community", stu_community));
            params.add(new BasicNameValuePair("aadharNo", stu_aadhar));
            params.add(new BasicNameValuePair("nationality", stu_nationality));
            params.add(new BasicNameValuePair("firstGraduate", stu_fg));
            params.add(new BasicNameValuePair("hostelReq", stu_hostel));
            params.add(new BasicNameValuePair("coursePref", stu_course));
            params.add(new BasicNameValuePair("refStatus", refStatus));
            params.add(new BasicNameValuePair("date", formattedDateString));
            params.add(new BasicNameValuePair("agentId", agentId));
            // All twelve pairs are form-encoded as UTF-8 into the query string. For example, a
            // name "A B" becomes name=A+B and "@" in an email becomes %40.
            URI uri = new URI(url + "?" + URLEncodedUtils.format(params, "utf-8"));

            HttpGet httpGet = new HttpGet();
            httpGet.setURI(uri);

            // This call blocks, which is why the method runs from doInBackground rather than on
            // the UI thread.
            HttpResponse response = httpClient.execute(httpGet, localContext);
            sResult = readResponse(response);
            // Shutdown comes only after readResponse has consumed the body, so the connection is
            // released once the content is read.
            httpClient.getConnectionManager().shutdown();
            // Only an exact-case "Success" maps to "OK". "mobile", "email" and "aadhar" match in
            // any case, so a body "MOBILE" gives "Mobile". Anything else, including an empty body,
            // gives "NOTOK".
            if (sResult.equals("Success")) {
                iresult = "OK";
            }
            else if (sResult.equalsIgnoreCase("mobile")) {
                iresult = "Mobile";
            }
            else if (sResult.equalsIgnoreCase("email")) {
                iresult = "email";
            }
            else if(sResult.equalsIgnoreCase("aadhar")) {
                iresult = "aadhar";
            }
            else {
                iresult = "NOTOK";
            }
        }catch (Exception e) { iresult="NOTOK"; }
        // The caller ignores this raw body; the outcome travels through iresult.
        return sResult;
    }

    /**
     * Joins all lines with no separator, so a body "Success\n" comes back as "Success". Because
     * return_text is assigned only after the loop ends, any read error returns an empty string.
     */
    public String readResponse(HttpResponse res) {
        InputStream is=null;
        String return_text="";
        try {
            is=res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line="";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return_text=sb.toString();
        } catch (Exception e)
        {
            return return_text;
        }
        finally
        {
            // Runs for both the normal return and the early return in the catch block, so the
            // stream is closed either way.
            try { if (is != null) is.close(); } catch (Exception e) { }
        }
        return return_text;
    }


    /**
     * Checks run in a fixed order and stop at the first failing field, so only one error shows at
     * a time. The confirmation dialog appears only when every check passes and connectivity is
     * present.
     */
    private  void validate(){
        getDetails();   //get details from fields
        // Connectivity is sampled up front but only consulted after every field check passes.
        isInternetPresent=cd.isConnectingToInternet();      //checking whether internet is there or not

        if (stu_name.equals(""))
        {
            sname.setError(getResources().getString(R.string.err_enter_name));
            sname.requestFocus();
        }
        else if (stu_mob.equals(""))
        {
            smobno.setError(getResources().getString(R.string.err_enter_mobile));
            smobno.requestFocus();
        }
        else if(stu_mob.length()<10)
        {
            smobno.setError("Enter valid mobile no");
            smobno.requestFocus();
        }
        else if (stu_email.equals(""))
        {
            semail.setError(getResources().getString(R.string.err_enter_email));
            semail.requestFocus();
        }
        else if(!(new Utils().isEmailValid(stu_email)))
        {
            semail.setError(getResources().getString(R.string.err_invalid_email));
            semail.requestFocus();
        }
        else if (stu_community.equalsIgnoreCase("Select")) {

            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Select the community", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            snackbar.setActionTextColor(Color.WHITE);
            View sbView = snackbar.getView();
            // Reaches into the support library's snackbar text view to enlarge and whiten the
            // message. The red background marks it as an error, and the empty "Ok" action only
            // dismisses it.
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextSize(16f);
            textView.setTextColor(Color.WHITE);
            snackbar.getView().setBackgroundColor(Color.parseColor("#ff0000"));
            snackbar.show();
        }
        else if(stu_aadhar.length() <12 && stu_aadhar.length()>0)
        {
            saadharno.setError(getResources().getString(R.string.err_invalid_aadhar));
            saadharno.requestFocus();
        }
        else if(stu_fg.equals("")) {      //showing snackbar
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Select the First graduate", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            snackbar.setActionTextColor(Color.WHITE);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextSize(16f);
            textView.setTextColor(Color.WHITE);
            snackbar.getView().setBackgroundColor(Color.parseColor("#ff0000"));
            snackbar.show();
        }
        else if(stu_hostel.equals("")) {      //showing snackbar
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Select the hostel required", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            snackbar.setActionTextColor(Color.WHITE);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextSize(16f);
            textView.setTextColor(Color.WHITE);
            snackbar.getView().setBackgroundColor(Color.parseColor("#ff0000"));
            snackbar.show();
        }
        else if (stu_course.equalsIgnoreCase("Select")) {

            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Select the course", Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            snackbar.setActionTextColor(Color.WHITE);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextSize(16f);
            textView.setTextColor(Color.WHITE);
            snackbar.getView().setBackgroundColor(Color.parseColor("#ff0000"));
            snackbar.show();
        }
        else if (isInternetPresent==true)
        {
            final AlertDialog.Builder alertDialog=new AlertDialog.Builder(ReferStudentActivity.this);
            alertDialog.setTitle("Confirmation");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setIcon(R.drawable.confirmation);
            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,   int which) {
                    // Each YES starts a new task instance, since an AsyncTask can run only once.
                    new Insert_Refer_Task().execute();
                }});
            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,   int which) {
                    // Closes the dialog without sending anything; the form keeps its contents.
                    dialog.cancel();
                }});
            alertDialog.show();

        }
        else{
            // With no connection, only an information dialog appears and nothing is sent.
            new AlertDialog.Builder(ReferStudentActivity.this)
                    .setTitle("Information")
                    .setMessage("Please check your internet connection or try again later")
                    .setNeutralButton("OK", null)
                    .show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //navigation to my profile activity for user's info
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.profile:
                // Forwards agentId so the profile screen knows which agent to show.
                Intent intent2 = new Intent(ReferStudentActivity.this, MyProfileActivity.class);
                intent2.putExtra("agentId",agentId);
                startActivity(intent2);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The enclosing activity's iresult field carries the result between them.
     */
    private class Insert_Refer_Task extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {

            mDialog=new SimpleArcDialog(ReferStudentActivity.this);
            mDialog.setConfiguration(new ArcConfiguration(ReferStudentActivity.this));
            ArcConfiguration configuration = new ArcConfiguration(ReferStudentActivity.this);
            configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
            configuration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
            configuration.setText("Please wait..");
            mDialog.setConfiguration(configuration);
            // Being cancelable, the loader can be dismissed with back while the request keeps
            // running, and onPostExecute still handles the result.
            mDialog.setCancelable(true);
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // The returned body is discarded; Insert_ReferDetails records the outcome in
                // iresult before returning.
                Insert_ReferDetails();

            }catch(Exception e)
            {

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            // Every branch dismisses the loader first. Only "OK" leaves this screen; the other
            // outcomes keep the form open.
            if (iresult.equals("OK"))
            {
                mDialog.dismiss();
                Intent in = new Intent(getApplicationContext(),MenuActivity.class);
                in.putExtra("agentId",agentId);
                // If MenuActivity is already in the back stack, the activities above it, this form
                // included, are finished. Back then does not return to the submitted form. SINGLE_TOP
                // keeps that menu, which holds agentName, instead of recreating it without one.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(in);

                // Application context keeps the toast visible after this activity is finished by
                // the navigation above.
                Toast.makeText(getApplicationContext(), "Registered Successfully", Toast.LENGTH_SHORT).show();
            }
            else if(iresult.equalsIgnoreCase("Mobile"))
            {
                mDialog.dismiss();
                // Clears the rejected mobile number and puts the error and focus on it, so the
                // agent re-enters it before submitting again.
                smobno.setText(null);
                smobno.setError("Mobile number already exist !!");
                smobno.requestFocus();
            }
            else if(iresult.equalsIgnoreCase("email"))
            {
                mDialog.dismiss();
                // Same handling for a rejected email: clear it, show the error and focus it.
                semail.setText(null);
                semail.setError("Email Id already exist !!");
                semail.requestFocus();
            }
            else if(iresult.equalsIgnoreCase("aadhar"))
            {
                mDialog.dismiss();
                // Same handling for a rejected aadhar number.
                saadharno.setText(null);
                saadharno.setError("Aadhar No already exist !!");
                saadharno.requestFocus();
            }
            else
            {
                mDialog.dismiss();
                // "NOTOK" covers both unrecognised server replies and exceptions, so the agent
                // sees one generic retry dialog.
                android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(ReferStudentActivity.this);
                alertDialog.setTitle("Error!!!");
                alertDialog.setIcon(R.drawable.invalid1);
                alertDialog.setMessage("Try again");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        }
    }
}
