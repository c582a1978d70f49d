/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	final LatLng alvo;
	final float zoom;

	CameraUpdate(LatLng alvo, float zoom) {
		this.alvo = alvo;
		this.zoom = zoom;
	}
}
