/*
 * Shows the agent's main menu of six cards, with the agent's name in the toolbar; the name and the
 * agent id come from the launching intent, and the id is passed to every screen opened here except
 * the rewards one. Four cards open their screens directly. The referrals and download cards first
 * check connectivity, then run an AsyncTask that shows a spinner and fetches a REST endpoint on a
 * worker thread into the shared sview field. Back on the UI thread, the task opens a list screen
 * with the raw body, shows a toast when the body is short, or shows a connection dialog when sview
 * is null. Back and the toolbar's up arrow both ask to log out, and the options menu opens the
 * profile screen.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.vallanor.systems.vallanor_edumission.ConnectionDetector;
import com.vallanor.systems.vallanor_edumission.R;
import com.vallanor.systems.vallanor_edumission.Staticip;

import java.io.BufferedReader;
import java.io.File;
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

public class MenuActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    Staticip obj_SIP;
    /**
     * sview holds the response body of whichever fetch ran last and is shared by both tasks. Each
     * fetch sets it to null first, so a failed fetch leaves null.
     */
    String sview = "", agentId, agentName;
    SimpleArcDialog mDialog;
    private CardView referstudent, myreferals, downloadList, concession, scholar, mybonus;
    ConnectionDetector cd;
    /**
     * Refreshed on every tap of a network card, so it reflects connectivity at the moment of the
     * tap rather than at creation.
     */
    Boolean isInternetPresent = false;
    TextView tool;
    File file;
    String fileName1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Without extras, agentId and agentName stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            agentId = extras.getString("agentId");
            agentName = extras.getString("agentName");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow goes through the overridden onBackPressed, so it asks for logout
        // confirmation instead of simply navigating up.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tool = (TextView) findViewById(R.id.tooltext);

        tool.setText(agentName.toString().trim());

        referstudent = (CardView) findViewById(R.id.card1);
        myreferals = (CardView) findViewById(R.id.card2);
        downloadList = (CardView) findViewById(R.id.card3);
        concession = (CardView) findViewById(R.id.card4);
        scholar = (CardView) findViewById(R.id.card5);
        mybonus = (CardView) findViewById(R.id.card6);

        cd = new ConnectionDetector(getApplicationContext());


        // The rewards screen is the only card target that is started without the agentId extra.
        mybonus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent j = new Intent(getApplicationContext(), MyRewardsActivity.class);
                startActivity(j);
            }
        });
        scholar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent j = new Intent(getApplicationContext(), ScholarshipLimitsActivity.class);
                j.putExtra("agentId", agentId);
                startActivity(j);
            }
        });
        concession.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent j = new Intent(getApplicationContext(), StudentsConcessionActivity.class);
                j.putExtra("agentId", agentId);
                startActivity(j);
            }
        });
        referstudent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent j = new Intent(getApplicationContext(), ReferStudentActivity.class);
                j.putExtra("agentId", agentId);
                startActivity(j);
            }
        });
        myreferals.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Connectivity is checked before a task is created; when offline, only an
                // information dialog is shown and no request is made.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    new Student_List_Task().execute();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(MenuActivity.this).setTitle("Information")
                            .setMessage("Please check your internet connection or try again later")
                            .setNeutralButton("OK", null).show();
                }
            }
        });
        downloadList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same gate as the referrals card, but it starts the download-list fetch instead.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    new Download_List_Task().execute();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(MenuActivity.this).setTitle("Information")
                            .setMessage("Please check your internet connection or try again later")
                            .setNeutralButton("OK", null).show();
                }
            }
        });
    }

    /**
     * Runs on the AsyncTask worker thread. Sends GET <rest base>getStudRefDetails?agentId=<id>,
     * form-encoded as UTF-8, so an agentId of "A 1" is sent as "A+1". On any failure sview is
     * null.
     */
    public void Get_Students_List() {
        sview = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            // The endpoint name is appended to the base with nothing between them, so a base
            // ending in a slash yields ".../getStudRefDetails".
            String rs_url = Staticip.Get_staticip_RestService();
            String url = rs_url + "getStudRefDetails";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("agentId", agentId));
            URI uri = new URI(url + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8"));
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(uri);
            // This is a blocking network call, so it must stay off the main thread, where Android
            // throws NetworkOnMainThreadException; only the task's doInBackground calls this
            // method.
            HttpResponse response = httpClient.execute(httpGet, localContext);
            // readResponse also returns null when reading fails, so a failed execute and a failed
            // read both leave sview null.
            sview = readResponse(response);
            // Shutdown comes after readResponse because the body is streamed from the connection
            // it releases.
            httpClient.getConnectionManager().shutdown();
        } catch (Exception ex) {
        }
    }

    /**
     * Joins the body's lines with no separator, so "a\nb" comes back as "ab". If reading fails at
     * any point, the result is null.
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
            // Returning null rather than "" lets callers tell a failed read apart from an empty
            // body.
            return_text = null;
        } finally {
            // The stream is closed on both the success and the failure path, and an error while
            // closing is ignored so it cannot change the returned text.
            try { if (is != null) is.close(); } catch (Exception e) { }
        }
        return return_text;
    }

    /**
     * Fetches the agent's referrals. onPreExecute and onPostExecute run on the UI thread and
     * doInBackground runs on a worker thread; the result travels through the sview field, not
     * through the task's return value.
     */
    private class Student_List_Task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // A new dialog is made for each run and kept in a field so that onPostExecute can
            // dismiss it.
            mDialog = new SimpleArcDialog(MenuActivity.this);
            mDialog.setConfiguration(new ArcConfiguration(MenuActivity.this));
            ArcConfiguration config = new ArcConfiguration(MenuActivity.this);

            config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
            config.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
            config.setText("Please wait..");

            // This configured ArcConfiguration replaces the default one set just above.
            mDialog.setConfiguration(config);
            // Cancelable lets the user dismiss the spinner, but that does not cancel the task, so
            // onPostExecute still runs and can still open the list.
            mDialog.setCancelable(true);
            mDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Exceptions are already caught inside Get_Students_List; the method returns null
            // because the outcome is read from sview.
            try {
                Get_Students_List();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // There are three outcomes: null means the request or the read failed; a body of
                // two characters or fewer, such as "[]", counts as no referrals; anything longer
                // opens StudentListActivity. The dialog is dismissed in every branch.
                if (sview == null) {
                    mDialog.dismiss();
                    new AlertDialog.Builder(MenuActivity.this).setTitle("Information")
                            .setMessage("Please check your internet connection or try again later")
                            .setNeutralButton("OK", null).show();
                } else if (sview.length() > 2) {
                    mDialog.dismiss();
                    Intent j = new Intent(getApplicationContext(), StudentListActivity.class);
                    // The raw response body is passed on unparsed under the extra key "sview",
                    // together with the agent id.
                    j.putExtra("sview", sview);
                    j.putExtra("agentId", agentId);
                    startActivity(j);
                } else {
                    mDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "No Students Referred", Toast.LENGTH_LONG).show();

                }

            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Confirmation");
        alertDialog.setMessage("Are you sure want to Logout ?");
        alertDialog.setIcon(R.drawable.confirmation);
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent j = new Intent(getApplicationContext(), MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are removed; finish() closes this activity in either case.
                j.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(j);
                finish();
            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing NO only closes the dialog, so the user stays on the menu.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Works the same way as Student_List_Task but calls Get_Download_List and uses a lower length
     * threshold before opening the list screen.
     */
    private class Download_List_Task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mDialog = new SimpleArcDialog(MenuActivity.this);
            mDialog.setConfiguration(new ArcConfiguration(MenuActivity.this));
            ArcConfiguration config = new ArcConfiguration(MenuActivity.this);

            config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
            config.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
            config.setText("Please wait..");

            mDialog.setConfiguration(config);
            mDialog.setCancelable(true);
            mDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Get_Download_List();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Here a body longer than one character opens DownloadListActivity. An empty or
                // one-character body shows "Data not available", and a two-character body such as
                // "[]" does open the list.
                if (sview == null) {
                    mDialog.dismiss();
                    new AlertDialog.Builder(MenuActivity.this).setTitle("Information")
                            .setMessage("Please check your internet connection or try again later")
                            .setNeutralButton("OK", null).show();
                } else if (sview.length() > 1) {
                    mDialog.dismiss();
                    Intent j = new Intent(getApplicationContext(), DownloadListActivity.class);
                    j.putExtra("sview", sview);
                    j.putExtra("agentId", agentId);
                    startActivity(j);
                } else {
                    mDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Sends no parameters. Formatting an empty list yields "", so the URL ends in a bare "?".
     * On any failure sview is null.
     */
    public void Get_Download_List() {
        sview = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            String rs_url = Staticip.Get_staticip_RestService();
            // Unlike the referrals fetch, no agentId is sent, so every agent gets the same list
            // from this endpoint.
            String url = rs_url + "getDownloadDetails";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            URI uri = new URI(url + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8"));
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(uri);
            HttpResponse response = httpClient.execute(httpGet, localContext);
            sview = readResponse(response);
            httpClient.getConnectionManager().shutdown();
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bHandle = false;
        switch (item.getItemId()) {
            case R.id.profile:
                Intent j = new Intent(this, MyProfileActivity.class);
                j.putExtra("agentId", agentId);
                startActivity(j);
                bHandle = true;
                break;
        }
        // Only the profile item is handled here; any other item falls back to the default
        // handling.
        return bHandle ? true : super.onOptionsItemSelected(item);
    }
}
