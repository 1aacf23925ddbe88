package de.lorvovo.downhillskating;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; keeps its context for code that has none of its own.
 */
public class GameApplication extends Application {
	/**
	 * Null until onCreate runs, and getContext returns null before then.
	 */
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	/**
	 * Gives the application context, not an activity's, so holding it keeps no activity alive.
	 */
	public static Context getContext() {
		return context;
	}
}
