/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
