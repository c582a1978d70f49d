/*
 * XStream-mapped bounds element whose repeated southwest and northeast children are collected
 * straight into their lists, with no wrapper element around them.
 */
package br.com.valsavia.common.google.modelo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("bounds")
public class bounds {
	@XStreamImplicit(itemFieldName = "southwest")
	private List<southwest> southwest = new ArrayList<southwest>();
	@XStreamImplicit(itemFieldName = "northeast")
	private List<northeast> northeast = new ArrayList<northeast>();
}
