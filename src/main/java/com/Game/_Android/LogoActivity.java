/*
 * Plays a full-screen video stored in this app's own resources, and when playback ends it opens
 * MainApp and closes itself.
 */
package com.Game._Android;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.VelmeTec.MainApp;
import com.Ama.PanicFlightFree.R;

public class LogoActivity extends Activity implements OnCompletionListener
{
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Intent i = new Intent(this, MainApp.class);
        // If MainApp is already in the task, CLEAR_TOP removes the activities above it instead of
        // stacking a second copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Finishing here takes the splash off the back stack, so pressing back from MainApp does
        // not replay the video.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Prepare video
        VideoView videoHolder = (VideoView)findViewById(R.id.videoView);
        // The controller is hidden before it is anchored, so no playback controls appear over the
        // video.
        MediaController mc = new MediaController(this);
        mc.hide();
        mc.setAnchorView(videoHolder);
        videoHolder.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131034113")); // raw video resource id

        videoHolder.start();
        videoHolder.setOnCompletionListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
