/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	public final List<LatLng> pontos = new ArrayList<LatLng>();
	public float largura = 10;
	/**
	 * Starts at 0, fully transparent, while Google Maps' PolylineOptions defaults to opaque black.
	 */
	public int cor;

	public PolylineOptions add(LatLng... pontos) {
		for (LatLng p : pontos) {
			this.pontos.add(p);
		}
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> pontos) {
		for (LatLng p : pontos) {
			this.pontos.add(p);
		}
		return this;
	}

	public PolylineOptions width(float largura) {
		this.largura = largura;
		return this;
	}

	public PolylineOptions color(int cor) {
		this.cor = cor;
		return this;
	}
}
