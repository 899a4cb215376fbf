/*
 * Lets a user reset a password by entering a user name (email or mobile number), a new password
 * and its confirmation. Submit runs validate, which reads the fields through getDetails and checks
 * them in order. After a Yes in a confirmation dialog, validate starts Insert_updatepassword_Task.
 * That task calls Insert_forgotpassword off the UI thread, which sends mobileNo and password as
 * query parameters of a GET to the Staticip base plus "updatePassword" and records "OK" or "NOTOK"
 * in iresult. onPostExecute reads iresult to return to MainActivity or show an error, and clears
 * the fields either way.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class ForgotPasswordActivity extends AppCompatActivity {

    Toolbar mToolbar;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Staticip obj_SIP;
    SimpleArcDialog mDialog;
    private EditText uname, password, conpassword;
    private Button submit;
    private String username, newpassword, confirmpassword;
    /**
     * sResult holds the raw response body. iresult is the OK/NOTOK verdict handed from the
     * background thread to onPostExecute.
     */
    private String sResult = "", iresult = "";
    private ImageButton shownewPassword, showconPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgetpassword);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //initializing
        cd = new ConnectionDetector(getApplicationContext());
        uname = (EditText) findViewById(R.id.edt_uname);
        password = (EditText) findViewById(R.id.edt_newpassword);
        conpassword = (EditText) findViewById(R.id.edt_conpassword);
        shownewPassword = (ImageButton) findViewById(R.id.show_newpassword);
        showconPassword = (ImageButton) findViewById(R.id.show_conpassword);
        submit = (Button) findViewById(R.id.btn_submit);

        // Both password fields accept at most 20 characters. Together with the 6-character minimum
        // in validate, accepted trimmed lengths are 6 to 20.
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        conpassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        //setting the listeners
        shownewPassword.setOnClickListener(showNewPasswordListener);
        showconPassword.setOnClickListener(showConPasswordListener);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

    }

    //initializing all the values
    private void getDetails() {
        // Trimming means a name or password made only of spaces counts as empty in validate.
        username = uname.getText().toString().trim();
        newpassword = password.getText().toString().trim();
        confirmpassword = conpassword.getText().toString().trim();


    }

    /**
     * Both flags start true, so the first tap on an eye button applies masking and the next tap
     * removes it again.
     */
    private boolean isShownewPassword = true;
    private boolean isShowconPassword = true;
    //showing hidden or text password -- new password
    private View.OnClickListener showNewPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isShownewPassword) {
                password.setTransformationMethod(new PasswordTransformationMethod());
                isShownewPassword = false;
            } else {
                // A null transformation method displays the text as typed.
                password.setTransformationMethod(null);
                isShownewPassword = true;
            }
        }
    };

    //showing hidden or text password -- confirm password
    private View.OnClickListener showConPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isShowconPassword) {
                conpassword.setTransformationMethod(new PasswordTransformationMethod());
                isShowconPassword = false;
            } else {
                conpassword.setTransformationMethod(null);
                isShowconPassword = true;
            }
        }
    };

    //validating all the value before passing it to method
    private void validate() {
        getDetails();
        isInternetPresent = cd.isConnectingToInternet();

        // Checks stop at the first failure, which gets an error message and focus. The network
        // check comes last, so input errors are reported even offline.
        if (username.equals("")) {
            uname.setError("Enter EmailId/ Mobile no");
            uname.requestFocus();
        } else if (newpassword.equals("")) {
            password.setError("Enter new password");
            password.requestFocus();
        } else if (newpassword.length() < 6) {
            password.setError("Minimum 6 characters required");
            password.requestFocus();
        } else if (confirmpassword.equals("")) {
            conpassword.setError("Enter Confirm password");
            conpassword.requestFocus();
        } else if (!password.getText().toString().equals(conpassword.getText().toString())) {
            conpassword.setError("New password and confirm password does not match");
            conpassword.requestFocus();
        } else if (isInternetPresent) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            // Setting Dialog Title
            alertDialog.setTitle("Confirmation");

            // Setting Dialog Message
            alertDialog.setMessage("Are you sure?");

            // Setting Icon to Dialog
            alertDialog.setIcon(R.drawable.confirmation);

            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // A new task instance is created per confirmation, since an AsyncTask can be
                    // executed only once.
                    new Insert_updatepassword_Task().execute();


                }
            });

            // Setting Negative "NO" Button
            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // Showing Alert Message
            alertDialog.show();


        } else {
            new AlertDialog.Builder(ForgotPasswordActivity.this)
                    .setTitle("Information")
                    .setMessage("Please check your internet connection or try again later")
                    .setNeutralButton("OK", null).show();
        }


    }

    //GET request for updating forgotpassword
    public void Insert_forgotpassword() {

        getDetails();

        try {

            HttpClient client = new DefaultHttpClient();


            HttpContext localContext = new BasicHttpContext();

            // The endpoint is the base URL with "updatePassword" appended directly, so the base
            // must end in a slash.
            final String UPDATE_PASSWORD_URL = obj_SIP.Get_staticip_RestService() + "updatePassword";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobileNo", username));
            params.add(new BasicNameValuePair("password", newpassword));

            // URLEncodedUtils form-encodes the values and joins them with &, e.g. mobileNo "user1"
            // and password "a b&c" become "mobileNo=user1&password=a+b%26c".
            URI uri = new URI(UPDATE_PASSWORD_URL + "?" + URLEncodedUtils.format(params, "utf-8"));
            HttpGet hg = new HttpGet();
            hg.setURI(uri);

            HttpResponse resp = client.execute(hg, localContext);
            sResult = readResponse(resp);

            // Only a body exactly equal to "Success" counts. Any other text, an error page or an
            // exception gives NOTOK.
            if (sResult.equals("Success")) {
                iresult = "OK";
            } else {
                iresult = "NOTOK";
            }
        } catch (Exception e) {
            iresult = "NOTOK";
        }

    }

    /**
     * Reads the whole entity body into one string, dropping line breaks, so "Success\n" becomes
     * "Success". Any read error returns an empty string, and the stream is closed in every case.
     */
    public String readResponse(HttpResponse response) {
        String return_text = "";
        InputStream is = null;
        try {
            is = response.getEntity().getContent();

            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
            return return_text;
        } catch (Exception e) {
        } finally {
            try { if (is != null) is.close(); } catch (Exception e) { }
        }
        return return_text;
    }

    /**
     * Empties the three inputs; called after both outcomes of the update.
     */
    public void clear() {

        uname.setText("");
        password.setText("");
        conpassword.setText("");
    }

    //AsyncTask call
    private class Insert_updatepassword_Task extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            mDialog = new SimpleArcDialog(ForgotPasswordActivity.this);
            mDialog.setConfiguration(new ArcConfiguration(ForgotPasswordActivity.this));

            ArcConfiguration configuration = new ArcConfiguration(ForgotPasswordActivity.this);
            configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
            configuration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
            configuration.setText("Please wait..");

            mDialog.setConfiguration(configuration);
            // The spinner can be cancelled, but cancelling does not stop the request.
            mDialog.setCancelable(true);
            mDialog.show();
        }

        protected Void doInBackground(Void... params) {
            try {
                Insert_forgotpassword();
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Any iresult other than "OK", including the initial empty string, takes the error
            // branch.
            if (iresult.equals("OK")) {
                mDialog.dismiss();

                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP brings it to the front and
                // closes the activities above it, including this one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                clear();
                Toast.makeText(getApplicationContext(), "Password successfully changed", Toast.LENGTH_SHORT).show();

            } else {
                mDialog.dismiss();
                clear();
                // Every failure is reported as an invalid EmailId / mobile number, whatever the
                // cause.
                android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(
                        ForgotPasswordActivity.this);

                // Setting Dialog Title
                alertDialog.setTitle("Error!!!");

                alertDialog.setIcon(R.drawable.invalid1);

                // Setting Dialog Message
                alertDialog.setMessage("InValid EmailId / Mobileno ");

                // Setting OK Button
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

                // Showing Alert Message
                alertDialog.show();

            }

        }
    }


}
