/* Substituto pequeno do mapnavigator (não servido): a rota achada, do início ao fim. */
package com.tyczj.mapnavigator;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds only the two endpoints, unlike mapnavigator's Directions, which holds the parsed routes.
 */
public class Directions {
	private final LatLng inicio;
	private final LatLng fim;

	Directions(LatLng inicio, LatLng fim) {
		this.inicio = inicio;
		this.fim = fim;
	}

	public LatLng getInicio() {
		return inicio;
	}

	public LatLng getFim() {
		return fim;
	}
}
