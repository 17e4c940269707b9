/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.wellalin.aviaaspire;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.wellalin.aviaaspire.permission.C2D_MESSAGE";
	}
}
