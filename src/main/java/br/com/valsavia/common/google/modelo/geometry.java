/*
 * XStream-mapped geometry of a result that holds the location type string and lists of viewport,
 * bounds and location children; viewport and bounds are filled from repeated elements.
 */
package br.com.valsavia.common.google.modelo;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class geometry {
	private String location_type;
	@XStreamImplicit(itemFieldName = "viewport")
	private List<viewport> viewport = new ArrayList<viewport>();
	@XStreamImplicit(itemFieldName = "bounds")
	private List<bounds> bounds = new ArrayList<bounds>();	
	/**
	 * Unlike viewport and bounds, location has no XStreamImplicit annotation, so XStream maps it
	 * as an ordinary collection field.
	 */
	private List<location> location = new ArrayList<location>();

	public String getLocation_type() {
		return location_type;
	}

	public void setLocation_type(String location_type) {
		this.location_type = location_type;
	}

	public List<viewport> getViewport() {
		return viewport;
	}

	public void setViewport(List<viewport> viewport) {
		this.viewport = viewport;
	}

	public List<location> getLocation() {
		return location;
	}

	public void setLocation(List<location> location) {
		this.location = location;
	}

}
