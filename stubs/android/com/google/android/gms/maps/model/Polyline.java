/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/**
 * Has no setters, unlike Google Maps' Polyline, whose points, width and color can be changed.
 */
public final class Polyline {
	private final GoogleMap mapa;
	private final PolylineOptions opcoes;

	public Polyline(GoogleMap mapa, PolylineOptions opcoes) {
		this.mapa = mapa;
		this.opcoes = opcoes;
	}

	public List<LatLng> getPoints() {
		return opcoes.pontos;
	}

	public float getWidth() {
		return opcoes.largura;
	}

	public int getColor() {
		return opcoes.cor;
	}

	public void remove() {
		mapa.removeLinha(this);
	}
}
