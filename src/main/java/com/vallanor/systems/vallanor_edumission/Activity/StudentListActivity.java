/*
 * Parses a JSON array of referred students passed in the "sview" extra, turns each object into a
 * StudentListVo and shows them through StudentListAdapter. onCreate fills list before the adapter
 * is built around it, so the rows are there when the ListView first draws. agentId arrives in the
 * same extras and is only passed on to MyProfileActivity from the options menu.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.vallanor.systems.vallanor_edumission.Adapter.StudentListAdapter;
import com.vallanor.systems.vallanor_edumission.R;
import com.vallanor.systems.vallanor_edumission.Vo.StudentListVo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the students the agent referred, from the getStudRefDetails reply passed in "sview".
 */
public class StudentListActivity extends AppCompatActivity {

    String agentId = "";
    Toolbar mToolbar;
    private ArrayList<StudentListVo> list;
    private StudentListAdapter adapter;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);

        // Created before listViewBind runs, because listViewBind appends to it.
        list = new ArrayList<StudentListVo>();

        Bundle bundle = getIntent().getExtras();
        // Without extras, the list stays empty and agentId stays "".
        if (bundle != null) {
            agentId = bundle.getString("agentId");
            // Parsing happens before the adapter exists, and list is the same object the adapter
            // is given later, so no refresh call is needed.
            listViewBind(bundle.getString("sview"));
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

        listview = (ListView) findViewById(R.id.studentlist);
        adapter = new StudentListAdapter(StudentListActivity.this, list);
        listview.setAdapter(adapter);
    }

    public void listViewBind(String sview) {
        try {
            JSONArray jsonArray = new JSONArray(sview);
            // Rows keep the server's order, and an object missing a key gets an empty string from
            // optString rather than failing.
            for (int jIndex = 0; jIndex < jsonArray.length(); jIndex++) {
                JSONObject jsonobj = jsonArray.getJSONObject(jIndex);

                StudentListVo model = new StudentListVo();
                model.setName(jsonobj.optString("name"));
                model.setMobNo(jsonobj.optString("mobileNo"));
                model.setEmailNo(jsonobj.optString("email"));
                model.setRefStatus(jsonobj.optString("refStatus"));
                list.add(model);
            }
        } catch (Exception e) {
            // If the text is not a JSON array, no rows are added. If a later element is not an
            // object, parsing stops there and the rows already added remain. In both cases the
            // error message is shown as a toast.
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The profile item forwards the agentId received from the caller.
            case R.id.profile:
                Intent intent2 = new Intent(StudentListActivity.this, MyProfileActivity.class);
                intent2.putExtra("agentId", agentId);
                startActivity(intent2);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
