package com.app.internetspeedmeter.util;

import android.content.Context;
import android.content.Intent;

import com.app.internetspeedmeter.service.DataService;

/**
 * Starts what the app runs in the background: the data metering service.
 */
public class AppInitializer {

	/**
	 * Starting a service that is already running only delivers another onStartCommand.
	 */
	public void init(Context context) {
		context.startService(new Intent(context, DataService.class));
	}
}
