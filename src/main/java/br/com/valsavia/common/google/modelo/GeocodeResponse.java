/*
 * Holds a geocoding reply filled by XStream: a status string and a list of result entries, read
 * through getters only, with no setters.
 */
package br.com.valsavia.common.google.modelo;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResponse {
	private String status;
	/**
	 * XStream creates the object without running initialisers, so a response with no result
	 * elements leaves this null; getResult then gives an empty list.
	 */
	private List<result> result = new ArrayList<result>();

	public String getStatus() {
		return status;
	}

	public List<result> getResult() {
		return result == null ? new ArrayList<result>() : result;
	}
}
