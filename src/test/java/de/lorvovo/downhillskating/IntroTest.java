/*
 * Tests drive the app the way a user would: launchIntro resolves the launch intent from the
 * manifest, builds the launcher activity, and then builds whatever activity it started, so every
 * test goes through the real hand-off and its extras. Messages to the native side are read back
 * from the log lines AndroidNDKHelper writes under its tag, which lets tests count them. The
 * checks cover the intro's fullscreen window, its video resource and play state, that completion
 * or a permitted tap finishes it with exactly one message, and that its media controller never
 * shows.
 */
package de.lorvovo.downhillskating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the launcher from the manifest, then the activity that it starts. */
	private Cocos2dxVideo launchIntro() {
		// getLaunchIntentForPackage resolves through the manifest's launcher entry, so this
		// assertion fails if the manifest names a different activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(DownhillSkating.class.getName(), launch.getComponent().getClassName());
		Activity launcher = Robolectric.buildActivity(DownhillSkating.class, launch).setup().get();
		// Reads the intent the launcher passed to startActivity, extras included, so the intro is
		// built exactly as the launcher started it.
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Cocos2dxVideo.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(Cocos2dxVideo.class, started).setup().get();
	}

	private static List<String> nativeSideTold() {
		List<String> messages = new ArrayList<>();
		// ShadowLog keeps every entry; AndroidNDKHelper logs the method name, a space, then the
		// parameters, so a null parameter list reads as "onVideoPlaybackFinishedNDK null".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidNDKHelper")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** A finger's tap on the middle of the video, through the activity's window. */
	private static void tap(Activity activity) {
		VideoView video = activity.findViewById(R.id.videoview);
		int[] at = new int[2];
		video.getLocationInWindow(at);
		// Centre of the view in window coordinates: a view at (0, 0) that is 480 by 320 gives x
		// 240 and y 160.
		float x = at[0] + video.getWidth() / 2f, y = at[1] + video.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make one tap; sending them through
		// Activity.dispatchTouchEvent lets both the view hierarchy and the activity's onTouchEvent
		// receive it.
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void launcherStartsSkippableIntro() {
		assertTrue(launchIntro().getIntent().getBooleanExtra("skipIntro", false));
	}

	@Test
	public void introPlaysFullscreenThenFinishesAndTellsNativeSideOnce() {
		Cocos2dxVideo intro = launchIntro();
		assertTrue(intro.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((intro.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ShadowVideoView video = shadowOf((VideoView) intro.findViewById(R.id.videoview));
		assertEquals("android.resource://de.lorvovo.downhillskating/raw/dave_intro", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertTrue(nativeSideTold().isEmpty());

		// Robolectric does not play media, so the test calls the completion listener the activity
		// registered, passing null as the MediaPlayer.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(intro.isFinishing());
		assertEquals(List.of("onVideoPlaybackFinishedNDK null"), nativeSideTold());
	}

	@Test
	public void tapSkipsOnlyWhenAllowedAndControlsNeverShow() {
		Cocos2dxVideo skippable = launchIntro();
		tap(skippable);
		assertTrue(skippable.isFinishing());
		assertEquals(List.of("onVideoPlaybackFinishedNDK null"), nativeSideTold());

		// Without the skipIntro extra the same tap must leave the activity running, and the log
		// must still hold only the first activity's message.
		Cocos2dxVideo unskippable = Robolectric.buildActivity(Cocos2dxVideo.class,
				new Intent(app, Cocos2dxVideo.class)).setup().get();
		tap(unskippable);
		assertFalse(unskippable.isFinishing());
		assertEquals(1, nativeSideTold().size());

		VideoView video = unskippable.findViewById(R.id.videoview);
		// mMediaController is VideoView's private field for the controller given to
		// setMediaController; reading it by reflection shows which class was installed.
		MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
		assertTrue(controller instanceof MediaControllerHidden);
		// A player and an anchor are attached first, the state in which a plain MediaController
		// would display, so isShowing staying false is required of both show overloads.
		controller.setMediaPlayer(video); // as VideoView attaches it once playback is prepared
		controller.setAnchorView(video);
		controller.show();
		controller.show(3000);
		assertFalse(controller.isShowing());
	}
}
