/*
 * Tests NotificationService by starting it as the app would and running each queued intent through
 * Robolectric's IntentService controller, then reading every notification the NotificationManager
 * shadow holds. One test checks the posted text, icon, lights and flags and that a tap starts the
 * launcher; the other checks that two intents give two notifications, one of them without a
 * message.
 */
package de.lorvovo.downhillskating.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.lorvovo.downhillskating.DownhillSkating;
import de.lorvovo.downhillskating.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the service with each intent a second apart, as the system would, and returns what was posted. */
	private List<Notification> post(Intent... intents) {
		for (Intent intent : intents) {
			app.startService(intent);
			Robolectric.buildIntentService(NotificationService.class, shadowOf(app).getNextStartedService())
					.create().handleIntent();
			// Under Robolectric, SystemClock.sleep advances the virtual clock instead of blocking,
			// so each intent is handled at a distinct time.
			SystemClock.sleep(1000);
		}
		// Returns only what is still posted after all intents, so a notification replaced under
		// the same id would count once.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Intent intent() {
		return new Intent(app, NotificationService.class);
	}

	@Test
	public void messagePostsNotificationWithLightsThatOpensGame() throws Exception {
		Notification posted = post(intent().putExtra("message", "Ride again")).get(0);
		assertEquals("Skater Dave", posted.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("Ride again", posted.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, posted.icon);
		// ledOnMS and ledOffMS of 100 each give a blink cycle of 100 ms on and 100 ms off.
		assertEquals(0xFFA7CA59, posted.ledARGB);
		assertEquals(100, posted.ledOnMS);
		assertEquals(100, posted.ledOffMS);
		// flags must equal exactly these three bits, so any further flag set by the service fails
		// the test.
		assertEquals(Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT,
				posted.flags);

		// send fires the PendingIntent; Robolectric records the resulting activity start on the
		// application, where getNextStartedActivity finds it.
		posted.contentIntent.send();
		assertEquals(DownhillSkating.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachIntentPostsItsOwnNotificationEvenWithoutMessage() {
		List<String> texts = new ArrayList<>();
		// The first intent has no message extra, so its text is null and String.valueOf turns it
		// into "null".
		for (Notification posted : post(intent(), intent().putExtra("message", "Ride again"))) {
			texts.add(String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)));
		}
		// Sorting removes any dependence on the order of getAllNotifications; "Ride again" sorts
		// first because 'R' comes before 'n'.
		Collections.sort(texts);
		assertEquals(List.of("Ride again", "null"), texts);
	}
}
