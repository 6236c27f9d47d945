/*
 * Tracks live activities by class name through soft references, so that finishAll can finish each
 * one still reachable and then end the process.
 */
package com.dornenex.pai;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ActivityRegistry {
	private static ActivityRegistry instance;
	private static HashMap activities = new HashMap();
	private static HashMap pausedActivities = new HashMap();

	private ActivityRegistry() {
	}

	public static ActivityRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityRegistry();
		}

		return instance;
	}

	
	public void register(Activity activity) {
		// Keyed by class name, so a second instance of the same class replaces the first and only
		// the newer one is finished later.
		activities.put(activity.getClass().getName(),new SoftReference(activity));
	}

	public void finishAll() {
		Set keys = activities.keySet();
		Iterator i = keys.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			SoftReference ref = (SoftReference) activities.get(key);
			if (ref != null) {
				Activity activity = (Activity) ref.get();
				if (activity != null) {
					activity.finish();
				}
			}
		}

		// Runs after the loop, so the process ends even when some references were already cleared.
		System.exit(0);
	}

	public void addPaused(Activity activity) {
		pausedActivities.put(activity.getClass().getName(),
				new SoftReference(activity));
	}
}
