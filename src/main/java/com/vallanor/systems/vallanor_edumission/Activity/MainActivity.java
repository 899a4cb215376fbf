/*
 * Collects a user name and password, checks both are filled and that a network is up, then runs
 * the login request off the main thread. validate chooses the path: a field error, a no-connection
 * dialog, or a new Login_Task. Login_Task shows a progress dialog and calls Get_Login in the
 * background. In onPostExecute it reads the iresult, agentId and agentName fields that Get_Login
 * left behind, so those fields carry the result between the two threads. On success the id and
 * name go to MenuActivity as extras; otherwise an error dialog appears.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Login screen and the app's start. A successful agentLogin opens the agent menu.
 */
public class MainActivity extends AppCompatActivity {

    ConnectionDetector cd;
    /**
     * Refreshed on every validate call; the starting false is never read before that.
     */
    Boolean isInternetPresent = false;
    SimpleArcDialog mDialog;
    private EditText uname, password;
    private Button login;
    private TextView forgotPassword;
    /**
     * Trimmed copies of the two fields, filled by getDetails just before each attempt and read by
     * Get_Login on the background thread.
     */
    private String username, spassword;
    /**
     * Written by Get_Login and read by onPostExecute: iresult is "OK" or "NOTOK" after every
     * request, and agentId and agentName are only used when it is "OK".
     */
    String iresult = "", agentId = "", agentName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        cd = new ConnectionDetector(getApplicationContext());
        uname = (EditText) findViewById(R.id.edt_uname);
        password = (EditText) findViewById(R.id.edt_password);
        login = (Button) findViewById(R.id.btn_login);
        forgotPassword = (TextView) findViewById(R.id.txt_forgotpassword);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class));
            }
        });
    }

    private void getDetails() {
        // Trimming means input made only of spaces counts as empty in validate.
        username = uname.getText().toString().trim();
        spassword = password.getText().toString().trim();
    }

    private void validate() {
        getDetails();
        // Connectivity is checked on every click, before the field checks, but it only matters
        // once both fields are filled.
        isInternetPresent = cd.isConnectingToInternet();

        // Checks run in order and stop at the first failure: user name, then password, then
        // connection. For example, "9876543210" with a blank password marks the password field and
        // sends nothing.
        if (username.equals("")) {
            uname.setError("Enter EmailId/ Mobile no");
            uname.requestFocus();
        } else if (spassword.equals("")) {
            password.setError("Enter password");
            password.requestFocus();
        } else if (isInternetPresent) {
            // A new task object is needed for each attempt, because an AsyncTask instance can only
            // be executed once.
            new Login_Task().execute();
        } else {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Information")
                    .setMessage("Please check your internet connection or try again later")
                    .setNeutralButton("OK", null).show();
        }
    }

    //GET request for the agent's login; the reply is the agent as one JSON object
    public void Get_Login() {
        // Any failure here, whether network, URI, an unparsable body or a missing key, lands in
        // the catch and sets "NOTOK", so the caller never sees an exception.
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            String url = Staticip.Get_staticip_RestService() + "agentLogin";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The user name goes in mobileNo whether it is a mobile number or an email address.
            params.add(new BasicNameValuePair("mobileNo", username));
            params.add(new BasicNameValuePair("password", spassword));
            // URLEncodedUtils joins the pairs with & and escapes them as UTF-8: "9876543210" and
            // "ravi123" give ?mobileNo=9876543210&password=ravi123.
            URI uri = new URI(url + "?" + URLEncodedUtils.format(params, "utf-8"));
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(uri);
            HttpResponse response = httpClient.execute(httpGet, localContext);
            // An empty body from readResponse makes the JSONObject constructor throw, which also
            // ends as "NOTOK".
            JSONObject c = new JSONObject(readResponse(response));
            agentId = c.getString("agentId");
            agentName = c.getString("agentName");
            // Set last, so "OK" only follows a reply that has both keys.
            iresult = "OK";
        } catch (Exception e) {
            iresult = "NOTOK";
        }
    }

    /**
     * Reads the whole entity body as text. On a read error it returns an empty string, because
     * return_text is only set after the loop completes.
     */
    public String readResponse(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops line breaks, so a body spread over several lines comes back joined
            // into one; the JSON parse in Get_Login does not need them.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {
        } finally {
            // The stream is closed even when reading fails, and a failure to close is ignored.
            try { if (is != null) is.close(); } catch (Exception e) { }
        }
        return return_text;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so the network call never blocks the UI.
     */
    private class Login_Task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mDialog = new SimpleArcDialog(MainActivity.this);
            ArcConfiguration configuration = new ArcConfiguration(MainActivity.this);
            configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
            configuration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
            configuration.setText("Please wait..");
            mDialog.setConfiguration(configuration);
            // Cancelling the dialog only hides it; the task keeps running and onPostExecute still
            // acts on the result.
            mDialog.setCancelable(true);
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Returns nothing; the outcome travels through the activity's fields instead.
            Get_Login();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissed first on both paths, so the progress dialog never stays over the next
            // screen or the error dialog.
            mDialog.dismiss();
            if (iresult.equals("OK")) {
                Intent j = new Intent(getApplicationContext(), MenuActivity.class);
                j.putExtra("agentId", agentId);
                j.putExtra("agentName", agentName);
                startActivity(j);
                // Only the password is cleared, so returning to this screen keeps the user name
                // filled in.
                password.setText("");
            } else {
                android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(
                        MainActivity.this);
                alertDialog.setTitle("Error!!!");
                alertDialog.setIcon(R.drawable.invalid1);
                alertDialog.setMessage("InValid EmailId / Mobileno or password");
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
