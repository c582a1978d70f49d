/*
 * XStream-mapped result that holds the formatted address, the partial-match flag as text, the
 * repeated type values, and lists of geometry and address_component children.
 */
package br.com.valsavia.common.google.modelo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class result {
	private String formatted_address;
	
	@XStreamAlias("partial_match")
	private String partial_match;
	
	/**
	 * Raw list filled from each repeated type element, so its items carry no declared element
	 * type.
	 */
	@XStreamImplicit(itemFieldName = "type")
	private List type = new ArrayList();
	
	/**
	 * Neither geometry nor address_component is marked implicit, so each is mapped as a regular
	 * collection field.
	 */
	private List<geometry> geometry = new ArrayList<geometry>();
	private List<address_component> address_component = new ArrayList<address_component>();

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public List<geometry> getGeometry() {
		return geometry;
	}

	public List<address_component> getAddress_component() {
		return address_component;
	}

	public void setAddress_component(List<address_component> address_component) {
		this.address_component = address_component;
	}
}
