package de.lorvovo.downhillskating;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("false");
}
