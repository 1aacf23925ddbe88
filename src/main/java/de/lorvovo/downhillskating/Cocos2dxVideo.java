/*
 * Plays a bundled intro video full screen with its playback controls suppressed, then closes the
 * activity and sends "onVideoPlaybackFinishedNDK" through AndroidNDKHelper. The same
 * close-and-notify pair runs when the clip completes or, only when the launching intent set
 * "skipIntro" to true, on a touch. Exceptions of the three caught types during setup are only
 * logged, and no message is sent for them.
 */
package de.lorvovo.downhillskating;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.easyndk.classes.AndroidNDKHelper;

public class Cocos2dxVideo extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make it fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before the content view is set, so this call has to
        // stay after requestWindowFeature.
        setContentView(R.layout.activity_cocos2dx_video);
        
        Intent activityIntent = getIntent();
        // A missing extra reads as false, so touches do not skip by default.
        final boolean skipIntro = activityIntent.getBooleanExtra("skipIntro", false);
        
        try {
            // Using the hidden controller keeps the transport controls from appearing when the
            // video is touched.
            MediaController mediaController = new MediaControllerHidden(this);

            final VideoView videoHolder = findViewById(R.id.videoview);
            videoHolder.setMediaController(mediaController);
            videoHolder.setVideoURI(Uri.parse("android.resource://de.lorvovo.downhillskating/raw/dave_intro"));
            videoHolder.requestFocus();
            
            videoHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// finish only schedules the activity to close, so the message below is still
					// sent from this callback.
					Cocos2dxVideo.this.finish ();
					AndroidNDKHelper.SendMessageWithParameters("onVideoPlaybackFinishedNDK", null);            		
				}
			});

			videoHolder.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                	// Skip intro only if enabled
                	if (skipIntro) {
	                    Cocos2dxVideo.this.finish ();
	            		AndroidNDKHelper.SendMessageWithParameters("onVideoPlaybackFinishedNDK", null);            		
                	}
                	// Returning false leaves the event unconsumed, so the view's own touch
                	// handling still runs.
                	return false;
                }
            });
            videoHolder.setClickable(false);
            // VideoView defers playback until the URI has been prepared, so start can be called
            // right after setup.
            videoHolder.start();
        } catch (IllegalStateException e) {
			Log.d ("Cocos2dxVideo","IllegalStateException: " + e.getMessage ());
		} catch (IllegalArgumentException e) {
			Log.d ("Cocos2dxVideo","IllegalArgumentException: " + e.getMessage ());
		} catch (SecurityException e) {
			Log.d ("Cocos2dxVideo","SecurityException: " + e.getMessage ());			
		}
    }
}
