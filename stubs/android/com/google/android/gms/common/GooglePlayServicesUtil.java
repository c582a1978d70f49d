/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	/** O stand-in está sempre disponível. */
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always SUCCESS here; the library checks the services installed on the device.
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services indisponível (" + errorCode + ")").create();
	}
}
