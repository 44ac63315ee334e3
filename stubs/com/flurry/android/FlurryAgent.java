// Stand-in for Flurry analytics' FlurryAgent: records the events logged; sends nothing.
package com.flurry.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	private static final List<String> events = new ArrayList<>();

	public static void logEvent(String name) {
		events.add(name);
	}

	public static void logEvent(String name, Map<String, String> params) {
		events.add(name + " " + params);
	}

	public static List<String> getEvents() {
		return events;
	}
}
