/*
 * Pairs a Google Maps Marker with idDoEstacionamento, tituloDoEstacionamento,
 * statusDoEstacionamento, latitude, longitude, formaDePagamento and preco. All of these are
 * private and reached through getters and setters.
 */
package br.com.lormetro.valsavia.VO;

import com.google.android.gms.maps.model.Marker;

public class EstacionamentoOco {
	private String tituloDoEstacionamento;
	/**
	 * Stores a reference to the Marker; changing the other fields here does not move or relabel
	 * that marker.
	 */
	private Marker markerDoEstacionamento;
	private int idDoEstacionamento;
	private String statusDoEstacionamento;
	/**
	 * latitude and longitude are primitives, so they read 0.0 until set.
	 */
	private double latitude;
	private double longitude;
	private String formaDePagamento;
	private String preco;
	
	public int getIdDoEstacionamento() {
		return idDoEstacionamento;
	}

	public void setIdDoEstacionamento(int idDoEstacionamento) {
		this.idDoEstacionamento = idDoEstacionamento;
	}

	public String getTituloDoEstacionamento() {
		return tituloDoEstacionamento;
	}

	public void setTituloDoEstacionamento(String tituloDoEstacionamento) {
		this.tituloDoEstacionamento = tituloDoEstacionamento;
	}

	public Marker getMarkerDoEstacionamento() {
		return markerDoEstacionamento;
	}

	public void setMarkerDoEstacionamento(Marker markerDoEstacionamento) {
		this.markerDoEstacionamento = markerDoEstacionamento;
	}

	public String getStatusDoEstacionamento() {
		return statusDoEstacionamento;
	}

	public void setStatusDoEstacionamento(String statusDoEstacionamento) {
		this.statusDoEstacionamento = statusDoEstacionamento;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getFormaDePagamento() {
		return formaDePagamento;
	}

	public void setFormaDePagamento(String formaDePagamento) {
		this.formaDePagamento = formaDePagamento;
	}

	public String getPreco() {
		return preco;
	}

	public void setPreco(String preco) {
		this.preco = preco;
	}

	/**
	 * Prints only the id, tituloDoEstacionamento and preco: id 3, title "A" and preco "5" give
	 * "ID: 3 Nome: A Preco: 5", and a null string prints as null.
	 */
	@Override
	public String toString() {
		return "ID: "+this.getIdDoEstacionamento()+" Nome: "+this.getTituloDoEstacionamento()+" Preco: "+this.getPreco();
	}

}
