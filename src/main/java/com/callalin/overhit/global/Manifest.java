/*
 * Holds one permission name string as the nested constant C2D_MESSAGE.
 */
package com.callalin.overhit.global;

public final class Manifest {
	
	public static final class permission {
		
		public static final String C2D_MESSAGE = "com.callalin.overhit.global.permission.C2D_MESSAGE";
	}
}
