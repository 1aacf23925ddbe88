package de.lorvovo.downhillskating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: starts the intro video, which a touch may skip.
 */
public class DownhillSkating extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intro = new Intent(this, Cocos2dxVideo.class);
		// Without this extra a tap on the intro does nothing, and the video plays to its end.
		intro.putExtra("skipIntro", true);
		startActivity(intro);
	}
}
