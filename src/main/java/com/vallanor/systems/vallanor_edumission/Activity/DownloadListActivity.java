/*
 * Shows a list of downloadable files described by a JSON array passed in the "sview" extra, and on
 * a tap downloads the chosen file into an "Edumission" folder on external storage, then opens it.
 * listViewBind parses the array into DownloadListVo rows and keeps the parsed array, so a tapped
 * row's position indexes the same JSON object to get its file name and URL. A DownloadFile task
 * shows a spinner and fetches the file through FileDownloader unless it is already on disk.
 * Afterwards it launches the in-app video player for .mp4 names or an external PDF viewer for
 * everything else. The options menu leads to the profile screen with the same agentId.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.vallanor.systems.vallanor_edumission.Adapter.DownloadListAdapter;
import com.vallanor.systems.vallanor_edumission.ConnectionDetector;
import com.vallanor.systems.vallanor_edumission.FileDownloader;
import com.vallanor.systems.vallanor_edumission.R;
import com.vallanor.systems.vallanor_edumission.Vo.DownloadListVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadListActivity extends AppCompatActivity {

    /**
     * filename and urlpath are overwritten both while parsing and on each tap. fileName1 holds the
     * name the last download task handled, and onPostExecute reads it again.
     */
    String fileName1,filename="",urlpath="",agentId="";
    Toolbar mToolbar;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Rows shown by the adapter, filled by listViewBind in JSON order, so row i matches jsonArray
     * element i.
     */
    private ArrayList<DownloadListVo> list;
    private DownloadListAdapter adapter;
    private ListView listview;
    File file;
    private String sview;
    /**
     * Parsed form of sview, kept so the click handler can look up the tapped element by position.
     * It stays null if no extras arrived or parsing failed.
     */
    JSONArray jsonArray;
    SimpleArcDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);

        list = new ArrayList<DownloadListVo>();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            agentId = bundle.getString("agentId");
            sview=bundle.getString("sview");
            // Parsing happens before the adapter is created, so the list is already filled when it
            // is attached. With no extras the list stays empty.
            listViewBind(sview);
        }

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

        cd = new ConnectionDetector(getApplicationContext());



        listview = (ListView) findViewById(R.id.downloadlist);
        adapter = new DownloadListAdapter(DownloadListActivity.this, list);
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{

                    // Connectivity is checked on every tap rather than once, since the connection
                    // may change while the screen is open.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {

                        try{

                            JSONObject jsonobj=jsonArray.getJSONObject(position);

                            filename=jsonobj.optString("fileName").toString();
                            urlpath=jsonobj.optString("urlPath").toString();
                            // The download URL is urlPath with fileName appended directly, e.g.
                            // urlPath "base/" and fileName "intro.mp4" give "base/intro.mp4", so
                            // urlPath must end with a separator; the bare name is passed as the
                            // second argument to name the local file.
                            new DownloadFile().execute(urlpath+filename,filename);


                        }catch (Exception e){
                            // A JSON error or a failure to start the task is shown as a toast
                            // instead of ending the activity.
                            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        new AlertDialog.Builder(DownloadListActivity.this)
                                .setTitle("Information")
                                .setMessage("Please check your internet connection or try again later")
                                .setNeutralButton("OK", null).show();
                    }

                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),e.getMessage().toString(),Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Parses sview as a JSON array and appends one DownloadListVo per element with serialNo,
     * fileType, urlPath and fileName. A missing key becomes an empty string through optString, and
     * input that isn't a JSON array ends in the catch, leaving the list as it was.
     */
    public void listViewBind(String sview){

        try {


            jsonArray=new JSONArray(sview);

            if(jsonArray.length() > 0){

                int lenArray = jsonArray.length();
                if(lenArray > 0) {
                    for(int jIndex = 0; jIndex < lenArray; jIndex++) {


                        JSONObject jsonobj=jsonArray.getJSONObject(jIndex);

                        DownloadListVo model=new DownloadListVo();
                        jsonArray.getJSONObject(jIndex);

                        String filetype=jsonobj.optString("fileType").toString();
                        filename=jsonobj.optString("fileName").toString();
                        jsonobj.optString("flag").toString();
                        urlpath=jsonobj.optString("urlPath").toString();
                        String sno=jsonobj.optString("serialNo").toString();

                        model.setNo(sno);
                        model.setFileType(filetype);
                        model.setPath(urlpath);
                        model.setFileName(filename);

                        list.add(model);


                    }

                }

            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Downloads one file off the UI thread. execute takes the full URL first and then the bare
     * file name.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        protected void onPreExecute() {
            mDialog=new SimpleArcDialog(DownloadListActivity.this);
            mDialog.setConfiguration(new ArcConfiguration(DownloadListActivity.this));

            ArcConfiguration configuration = new ArcConfiguration(DownloadListActivity.this);
            configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
            configuration.setAnimationSpeed(SimpleArcLoader.SPEED_MEDIUM);
            configuration.setText("Downloading...");

            mDialog.setConfiguration(configuration);
            // Cancelling the dialog only hides it; nothing here stops the download itself.
            mDialog.setCancelable(true);

            mDialog.setCanceledOnTouchOutside(true);

            mDialog.show();


        }

        @Override
        protected Void doInBackground(String... strings) {

            String fileUrl = strings[0];
            fileName1 = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Edumission");
            // mkdir returns false when the folder already exists, and that result is ignored so an
            // existing folder is simply reused.
            folder.mkdir();


            file = new File(folder, fileName1);

            try {
                // A file already present under the same name is reused without downloading, so a
                // previously fetched file opens at once.
                if (!file.exists()){
                    file.createNewFile();
                    FileDownloader.downloadFile(fileUrl, file);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting the partly written file makes the exists() check in onPostExecute
                // report failure and lets a later tap try again.
                file.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mDialog.dismiss();


            // Success is judged only by whether the file exists on disk, since doInBackground
            // returns nothing.
            if (!file.exists()) {
                Toast.makeText(DownloadListActivity.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
            } else if(fileName1.contains(".mp4")){
                Intent intent = new Intent(getApplicationContext(),CollegeVideoActivity.class);
                intent.putExtra("file", file.toString());
                intent.putExtra("agentId", agentId);
                startActivity(intent);

            }else {
                // Rebuilds the same path as file from the external storage root, the Edumission
                // folder and the name.
                File pdfFile = new File(Environment.getExternalStorageDirectory() + "/Edumission/" + fileName1);

                Uri path = Uri.fromFile(pdfFile);

                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(path, "application/pdf");
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    startActivity(pdfIntent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app accepts an ACTION_VIEW intent for
                    // application/pdf.
                    Toast.makeText(DownloadListActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnvalue;
        // Handle item selection
        switch (item.getItemId()) {

            // Opens the profile screen for the same agent. Every other item falls through to the
            // default handling.
            case R.id.profile:
                Intent intent2 = new Intent(DownloadListActivity.this, MyProfileActivity.class);
                intent2.putExtra("agentId", agentId);
                startActivity(intent2);
                returnvalue = true;
                break;

            default:
                returnvalue = super.onOptionsItemSelected(item);
        }
        return returnvalue;
    }
}
