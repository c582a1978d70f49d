/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/** Um marcador do mapa: seu ícone é uma view sobre o mapa, e um toque nela abre a janela de informação. */
public final class Marker {
	private final GoogleMap mapa;
	private final MarkerOptions opcoes;
	/**
	 * Public here; the library's Marker exposes no view for its icon.
	 */
	public final View vista;

	public Marker(GoogleMap mapa, MarkerOptions opcoes, View vista) {
		this.mapa = mapa;
		this.opcoes = opcoes;
		this.vista = vista;
	}

	public String getTitle() {
		return opcoes.titulo;
	}

	public String getSnippet() {
		return opcoes.snippet;
	}

	public LatLng getPosition() {
		return opcoes.posicao;
	}

	public BitmapDescriptor getIcon() {
		return opcoes.icone;
	}

	public void remove() {
		mapa.removeMarcador(this);
	}

	public void showInfoWindow() {
		mapa.mostraJanelaDeInformacao(this);
	}

	public void hideInfoWindow() {
		if (isInfoWindowShown()) {
			mapa.mostraJanelaDeInformacao(null);
		}
	}

	public boolean isInfoWindowShown() {
		return mapa.getMarcadorDaJanelaDeInformacao() == this;
	}
}
