/*
 * Shows a fixed layout under a toolbar whose up arrow calls onBackPressed, which finishes the
 * screen. Unlike StudentsConcessionActivity, it reads no extras and adds no options menu.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vallanor.systems.vallanor_edumission.R;

/**
 * Information screen: its text comes from the layout's string resources.
 */
public class MyRewardsActivity extends AppCompatActivity {

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rewards);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar must become the action bar first, because getSupportActionBar only returns
        // it after setSupportActionBar.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
