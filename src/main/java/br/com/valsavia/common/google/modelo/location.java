/*
 * Holds a latitude and longitude, kept as strings, read-only.
 */
package br.com.valsavia.common.google.modelo;

public class location {
	private String lat;
	private String lng;

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
