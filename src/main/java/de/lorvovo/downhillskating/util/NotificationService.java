/*
 * Handles each queued intent on the IntentService worker thread by posting a notification whose
 * text is the intent's "message" extra and whose tap opens the DownhillSkating activity. The
 * current time in milliseconds serves both as the shown timestamp and, cast to int, as the
 * notification id, so separate posts get distinct ids and do not replace each other.
 */
package de.lorvovo.downhillskating.util;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import de.lorvovo.downhillskating.DownhillSkating;
import de.lorvovo.downhillskating.GameApplication;
import de.lorvovo.downhillskating.R;

public class NotificationService extends IntentService {

	public NotificationService() {
		super(NotificationService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		System.out.println(intent);

		String title = "Skater Dave";
		String message = intent.getStringExtra("message");
		
		long id = System.currentTimeMillis();

		Intent gameIntent = new Intent(GameApplication.getContext(),DownhillSkating.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across all
		// notifications from this service.
		PendingIntent pIntent = PendingIntent.getActivity(GameApplication.getContext(), 0,gameIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification noti = new NotificationCompat.Builder(GameApplication.getContext())
				.setWhen(id)
				.setContentTitle(title)
				.setContentIntent(pIntent).setContentText(message)
				.setSmallIcon(R.drawable.icon).build();

		// hide the notification after its selected
		noti.ledARGB = 0xFFA7CA59;
		// Plain assignment discards any flags the builder set before the bits below are added.
		noti.flags = Notification.FLAG_SHOW_LIGHTS;
		noti.ledOnMS = 100;
		noti.ledOffMS = 100;
		// FLAG_INSISTENT repeats the alert sound until the user responds to the notification.
		noti.flags |= Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_INSISTENT;

		NotificationManager notificationManager = (NotificationManager) GameApplication.getContext().getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify((int) id, noti);
	}

}
