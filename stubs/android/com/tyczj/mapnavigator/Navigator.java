/*
 * Substituto pequeno do mapnavigator (não servido): findDirections desenha o caminho do início ao
 * fim como uma polyline da largura definida, e o listener é chamado pelo looper principal.
 */
package com.tyczj.mapnavigator;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class Navigator {

	public interface OnPathSetListener {
		void onPathSetListener(Directions directions);
	}

	private final GoogleMap mapa;
	private final LatLng inicio;
	private final LatLng fim;
	private float largura = 10;
	private final ArrayList<Polyline> linhas = new ArrayList<Polyline>();
	private OnPathSetListener listener;

	public Navigator(GoogleMap mapa, LatLng inicio, LatLng fim) {
		this.mapa = mapa;
		this.inicio = inicio;
		this.fim = fim;
	}

	public void setPathLineWidth(float largura) {
		this.largura = largura;
	}

	/**
	 * Ignored here; the library passes mode, time and avoid options on to its Directions request.
	 */
	public void setMode(int modo, long hora, int evitar) {
	}

	public void setOnPathSetListener(OnPathSetListener listener) {
		this.listener = listener;
	}

	public ArrayList<Polyline> getPathLines() {
		return linhas;
	}

	/**
	 * Draws one straight blue line and ignores alternativas, with no request; the library fetches
	 * the routes and draws them.
	 */
	public void findDirections(boolean alternativas) {
		linhas.add(mapa.addPolyline(new PolylineOptions().add(inicio, fim).width(largura).color(Color.BLUE)));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onPathSetListener(new Directions(inicio, fim));
				}
			}
		});
	}
}
