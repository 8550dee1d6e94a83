// Stand-in for Google Play services' ConnectionResult (old location client API, served by no registry here).
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
