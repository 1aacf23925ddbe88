/*
 * Runs the whole start-up path as a printed walk-through instead of assertions: each activity is
 * built from the intent its predecessor started, the intro's video is completed by hand, and the
 * messages logged for the native side are echoed. With -Dmessage set, that text is sent through
 * NotificationService, and each posted notification is printed with its title, text and the
 * activity its tap would open.
 */
package de.lorvovo.downhillskating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import de.lorvovo.downhillskating.util.NotificationService;

/**
 * Starts the app under Robolectric, its host here, as Android would:
 * mvn -q test -Dtest=Launch [-Dmessage=TEXT]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// start takes the class from the intent's component, so the run follows whatever the
		// manifest and the launcher name rather than a fixed class.
		Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity intro = start(shadowOf(launcher).getNextStartedActivity());
		VideoView video = intro.findViewById(R.id.videoview);
		System.out.println("intro plays " + shadowOf(video).getVideoURIString());
		// Nothing plays under Robolectric, so finishing the intro means calling its completion
		// listener directly with null as the MediaPlayer.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		System.out.println("intro finished: " + intro.isFinishing());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidNDKHelper")) {
			System.out.println("native side told: " + item.msg);
		}

		String message = System.getProperty("message");
		if (message != null) {
			// startService only queues the intent under Robolectric; buildIntentService with that
			// queued intent, then handleIntent, runs the service's work on the test thread.
			app.startService(new Intent(app, NotificationService.class).putExtra("message", message));
			Robolectric.buildIntentService(NotificationService.class, shadowOf(app).getNextStartedService())
					.create().handleIntent();
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification posted : shadowOf(manager).getAllNotifications()) {
				// contentIntent is a PendingIntent whose shadow keeps the intent it wraps; that
				// intent's component is the activity a tap would open.
				System.out.println("notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " / " + posted.extras.getCharSequence(Notification.EXTRA_TEXT) + ", tap opens "
						+ shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
			}
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// forName fails if the class does not exist and asSubclass throws ClassCastException if it
		// is not an Activity, ending the run with that exception.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println(type.getName() + " started with " + intent.getExtras());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
