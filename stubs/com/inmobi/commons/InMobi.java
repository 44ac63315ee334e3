// Stand-in for the InMobi ad SDK: only its version, the stand-in's own.
package com.inmobi.commons;

public class InMobi {
	public static String getVersion() {
		return "standin-1.0";
	}
}
