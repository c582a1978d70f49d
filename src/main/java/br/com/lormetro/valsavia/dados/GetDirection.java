/*
 * Builds the Directions URL: (-23.5, -46.6) to (-23.6, -46.7) gives
 * origin=-23.5,-46.6&destination=-23.6,-46.7&sensor=false after the base.
 */
package br.com.lormetro.valsavia.dados;

import br.com.lormetro.valsavia.util.URL_COMMON;

import com.google.android.gms.maps.model.LatLng;

/**
 * Monta a URL da Google Directions API entre dois pontos.
 */
public class GetDirection {

	public static String getDirectionsUrl(LatLng origin, LatLng dest) {
		return URL_COMMON.url_googleApis + "directions/json?origin=" + origin.latitude + "," + origin.longitude
				+ "&destination=" + dest.latitude + "," + dest.longitude + "&sensor=false";
	}
}
