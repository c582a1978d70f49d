/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	public LatLng posicao;
	public String titulo;
	public String snippet;
	public BitmapDescriptor icone;

	public MarkerOptions position(LatLng posicao) {
		this.posicao = posicao;
		return this;
	}

	public MarkerOptions title(String titulo) {
		this.titulo = titulo;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icone) {
		this.icone = icone;
		return this;
	}
}
