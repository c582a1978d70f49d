/*
 * Holds one address part with its long and short names, read-only.
 */
package br.com.valsavia.common.google.modelo;

public class address_component {
	private String long_name;
	private String short_name;

	public String getLong_name() {
		return long_name;
	}

	public String getShort_name() {
		return short_name;
	}
}
