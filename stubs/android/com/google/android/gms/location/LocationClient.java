/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

/** Conecta pelo looper principal e lê a última posição do LocationManager do aparelho. */
public class LocationClient implements GooglePlayServicesClient {

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private boolean conectado;

	/**
	 * The failure listener is dropped, so onConnectionFailed never fires, unlike in the library.
	 */
	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener falha) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public void connect() {
		conectado = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (conectado) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	/** Desconecta; um onConnected que ainda não chegou não é mais entregue. */
	public void disconnect() {
		conectado = false;
	}

	/** A posição mais recente entre os provedores do aparelho, ou null. */
	public Location getLastLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location melhor = null;
		for (String provedor : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provedor);
			if (l != null && (melhor == null || l.getTime() > melhor.getTime())) {
				melhor = l;
			}
		}
		return melhor;
	}
}
