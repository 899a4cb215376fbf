/*
 * Shows a layout chosen by getLayout under a toolbar. The toolbar's up arrow calls onBackPressed,
 * and the options menu's profile item opens MyProfileActivity for the agentId from the extras.
 * Subclasses such as ScholarshipLimitsActivity change only the layout.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.vallanor.systems.vallanor_edumission.R;

/**
 * Information screen: its text comes from the layout's string resources.
 */
public class StudentsConcessionActivity extends AppCompatActivity {

    Toolbar mToolbar;
    String agentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayout is called here, before any view lookup, so an overriding layout must also
        // contain R.id.toolbar.
        setContentView(getLayout());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString returns null when the key is absent, so agentId may be null as well
            // as "".
            agentId = extras.getString("agentId");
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
    }

    /**
     * Hook for subclasses. It runs inside onCreate before agentId is read, so it must not depend
     * on the extras.
     */
    protected int getLayout() {
        return R.layout.activity_students_concession;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.profile:
                Intent intent2 = new Intent(StudentsConcessionActivity.this, MyProfileActivity.class);
                intent2.putExtra("agentId", agentId);
                startActivity(intent2);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
