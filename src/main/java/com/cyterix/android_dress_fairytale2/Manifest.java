/*
 * Holds one permission name constant, C2D_MESSAGE, in a nested class.
 */
package com.cyterix.android_dress_fairytale2;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.kidsfoodinc.android_make_streetfoodkf.permission.C2D_MESSAGE";
	}
}
