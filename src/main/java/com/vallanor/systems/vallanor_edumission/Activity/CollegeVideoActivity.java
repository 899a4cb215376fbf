/*
 * Plays one video whose location arrives in the launching Intent's "file" extra, using a VideoView
 * with a MediaController for play, pause and seek. The download list starts it with the local path
 * of a downloaded .mp4 file and also passes "agentId", which is stored in agentId.
 */
package com.vallanor.systems.vallanor_edumission.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.vallanor.systems.vallanor_edumission.ConnectionDetector;
import com.vallanor.systems.vallanor_edumission.R;

public class CollegeVideoActivity extends AppCompatActivity {

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private Toolbar mToolbar;
    private VideoView collegevideo;
    String file,agentId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collegevideo);


        // Without extras, file stays null and agentId keeps its empty default.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            agentId = bundle.getString("agentId");
            file=bundle.getString("file");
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
        isInternetPresent = cd.isConnectingToInternet();

        collegevideo=(VideoView)findViewById(R.id.display_video);

        //Creating MediaController
        MediaController mediaController= new MediaController(this);
        // Anchoring ties the controller's on-screen bar to the position of the video view.
        mediaController.setAnchorView(collegevideo);

        //Setting MediaController and path, then starting the videoView
        collegevideo.setMediaController(mediaController);
        collegevideo.setVideoPath(file);
        collegevideo.requestFocus();
        // start() may run before the video is prepared; VideoView then begins playback once
        // preparation finishes.
        collegevideo.start();
    }
}
