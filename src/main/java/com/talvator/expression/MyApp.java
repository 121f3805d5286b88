package com.talvator.expression;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The application: makes the analytics instance that the activities report to.
 */
public class MyApp extends Application {

	private static GoogleAnalytics sAnalytics;

	@Override
	public void onCreate() {
		super.onCreate();
		sAnalytics = GoogleAnalytics.getInstance(this);
	}

	public static GoogleAnalytics analytics() {
		return sAnalytics;
	}
}
