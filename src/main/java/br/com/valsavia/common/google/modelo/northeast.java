/*
 * Holds a latitude and longitude as strings, with no accessors.
 */
package br.com.valsavia.common.google.modelo;

public class northeast {
	private String lat;
	private String lng;
}
