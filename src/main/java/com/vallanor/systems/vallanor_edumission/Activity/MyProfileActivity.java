/*
 * Fetches the agent's profile as soon as the screen is created and fills five value fields: name,
 * mobile number, email, Aadhaar number and type. onCreate checks connectivity once and, if
 * connected, starts My_Profile_Task. The task shows a spinner, calls Get_Myprofile on a worker
 * thread, then on the UI thread either fills the fields or shows a toast. The worker and UI steps
 * share state through fields: iResult is the outcome flag and the my* strings hold the parsed
 * values, which onPostExecute reads only after doInBackground has finished.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.vallanor.systems.vallanor_edumission.ConnectionDetector;
import com.vallanor.systems.vallanor_edumission.R;
import com.vallanor.systems.vallanor_edumission.Staticip;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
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
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {
    Toolbar mToolbar;
    Button close;
    String agentId, sview;
    SimpleArcDialog mDialog;
    Staticip obj_SIP;
    ConnectionDetector cd;
    private TextView name, email, mobNo, aadhaarno, type, tname, temail, tmobNo, taadhaarno, ttype;
    /**
     * Each of these starts as "" and holds a fetched value only after a successful parse.
     */
    String myname = "", myno = "", myemail = "", myaadhaar = "", mytype = "";
    Boolean isInternetPresent = false;
    /**
     * Holds "OK" or "NOTOK" after a fetch. The initial "" is treated as failure because only "OK"
     * passes the check in onPostExecute.
     */
    String iResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            agentId = extras.getString("agentId");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This class does not override onBackPressed, so the up arrow behaves like system back and
        // shows no logout prompt.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        name = (TextView) findViewById(R.id.myname);
        email = (TextView) findViewById(R.id.myemail);
        mobNo = (TextView) findViewById(R.id.myno);
        aadhaarno = (TextView) findViewById(R.id.myaadhaar);
        type = (TextView) findViewById(R.id.mytype);

        tname = (TextView) findViewById(R.id.tmyname);
        temail = (TextView) findViewById(R.id.tmyemail);
        tmobNo = (TextView) findViewById(R.id.tmyno);
        taadhaarno = (TextView) findViewById(R.id.tmyaadhaar);
        ttype = (TextView) findViewById(R.id.tmytype);

        close = (Button) findViewById(R.id.btn);
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked only once, at creation, with no retry; when offline, a dialog is
        // shown and the fields keep their layout defaults.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new My_Profile_Task().execute();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("Information")
                    .setMessage("Please check your internet connection or try again later")
                    .setNeutralButton("OK", null).show();
        }
        // The close button just finishes this activity, returning to the screen that opened it.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Runs on the task's worker thread. It sends GET <rest base>getAgentInfo?agentId=<id> and
     * records the outcome in iResult and the my* fields.
     */
    public void Get_Myprofile() {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            String rs_url = Staticip.Get_staticip_RestService();
            String url = rs_url + "getAgentInfo";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("agentId", agentId));
            URI uri = new URI(url + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8"));
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(uri);
            HttpResponse response = httpClient.execute(httpGet, localContext);
            // This class's readResponse returns "" instead of null on failure, so sview is never
            // null here, and an empty body fails the length test below.
            sview = readResponse(response);
            // "OK" is set before parsing, so the catch has to reset it. For example, the body "[]"
            // passes the length test, new JSONObject throws, and iResult ends up as "NOTOK".
            if (sview.length() > 1) {
                iResult = "OK";
                JSONObject c = new JSONObject(sview);
                c.optString("agentId").toString();
                // optString returns "" for a missing key, so a field absent from the response is
                // shown blank rather than causing a failure.
                myname = c.optString("agentName").toString();
                myno = c.optString("agentMobile").toString();
                myemail = c.optString("agentEmail").toString();
                myaadhaar = c.optString("agentAadhaar").toString();
                mytype = c.optString("agentType").toString();
            } else {
                iResult = "NOTOK";
            }

        } catch (Exception ex) {
            // A bad URI, a network error or a JSON error all end here as "NOTOK".
            iResult = "NOTOK";
        }
    }

    /**
     * Joins the body's lines with no separator. Because return_text is assigned only after the
     * loop finishes, any exception discards what was partly read and returns "".
     */
    public String readResponse(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {
        } finally {
            // The stream is closed on both paths, and a failure while closing is ignored.
            try { if (is != null) is.close(); } catch (Exception e) { }
        }
        return return_text;
    }

    /**
     * Fetches the profile once per screen creation, with UI-thread steps before and after the
     * worker-thread call to Get_Myprofile.
     */
    private class My_Profile_Task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mDialog = new SimpleArcDialog(MyProfileActivity.this);
            mDialog.setConfiguration(new ArcConfiguration(MyProfileActivity.this));
            ArcConfiguration config = new ArcConfiguration(MyProfileActivity.this);

            config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
            config.setText("Please wait..");

            mDialog.setConfiguration(config);
            // Dismissing the spinner does not cancel the task, so the fields can still fill in
            // afterwards.
            mDialog.setCancelable(true);
            mDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Get_Myprofile();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The check ignores case; both "NOTOK" and the initial "" lead to the toast
                // branch.
                if (iResult.equalsIgnoreCase("OK")) {
                    name.setText(myname);
                    mobNo.setText(myno);
                    email.setText(myemail);
                    aadhaarno.setText(myaadhaar);
                    type.setText(mytype);
                    // The spinner is dismissed only after all five fields are set, so the user
                    // never sees a half-filled profile without it.
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
            }
        }
    }

}
