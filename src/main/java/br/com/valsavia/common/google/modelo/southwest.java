/*
 * Holds a latitude and longitude as strings, with no accessors.
 */
package br.com.valsavia.common.google.modelo;

public class southwest {
	private String lat;
	private String lng;
}
