/*
 * Holds one parking lot's id, price, optional promotional price and coordinates, keeping all but
 * the id as strings, and measures its distance from a given point for the comparators. equals and
 * hashCode use the same five fields, so two lots match only when id, both prices and both
 * coordinates are equal.
 */
package br.com.valsavia.android.modelo;

import br.com.valsavia.common.util.Geolocalizacao;

public class ParkingVO {

	// informações principais
	private final int codEstacionamento;
	private final String preco;
	private final String latitude;
	private final String longitude;

	// informações secundárias
	private String precoPromocao = "0";

	public ParkingVO(int codEstacionamento, String preco, String latitude,
			String longitude) {

		this.codEstacionamento = codEstacionamento;

		this.preco = preco;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * The stored coordinate strings are parsed again on every call, so each comparison parses both
	 * lots.
	 */
	public double getDistanciaAlvo(double latitude, double longitude) {

		double distanciaAlvo;

		try {

			// latitude, longitude default do eixo,
			// para que os estacionamentos listados tenham uma distancia dos
			// mesmos
			distanciaAlvo = Geolocalizacao.GeoCalculadorDistancia(Double
					.valueOf(this.latitude), Double.valueOf(this.longitude),
					latitude, longitude);

		} catch (NumberFormatException e) {
			// A stored coordinate that does not parse gives 1000 here, so after the scaling below
			// such a lot reports 1,000,000.
			distanciaAlvo = 1000.0;
			System.out.println("Erro getDistanceAlvo - " + e);
		}

		// Scaled by 1000; the comparators' band widths of 50 and 250 are in this scaled unit.
		return (distanciaAlvo * 1000);
	}

	public int getCodEstacionamento() {
		return codEstacionamento;
	}

	public String getPreco() {
		return preco;
	}

	/**
	 * precoPromocao starts as "0"; the comparators use it only when it parses above 0.
	 */
	public void setPrecoPromocao(String precoPromocao) {
		this.precoPromocao = precoPromocao;
	}

	public String getPrecoPromocao() {
		return precoPromocao;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	@Override
	public int hashCode() {

		int hash = 7;
		hash = 29 * hash + this.codEstacionamento;
		// preco, precoPromocao, latitude and longitude are dereferenced here and in equals, so
		// none may be null.
		hash = 29 * hash + this.preco.hashCode();
		hash = 29 * hash + this.precoPromocao.hashCode();
		hash = 29 * hash + this.latitude.hashCode();
		hash = 29 * hash + this.longitude.hashCode();

		return hash;

	}

	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		final ParkingVO other = (ParkingVO) obj;

		if (this.codEstacionamento != other.codEstacionamento
				|| !this.preco.equals(other.preco)
				|| !this.precoPromocao.equals(other.precoPromocao)
				|| !this.latitude.equals(other.latitude)
				|| !this.longitude.equals(other.longitude)) {
			return false;
		}

		return true;
	}
}
