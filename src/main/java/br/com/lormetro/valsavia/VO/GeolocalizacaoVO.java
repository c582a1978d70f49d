/*
 * Gson target for one point in degrees, read from keys of the same names; a missing key leaves
 * 0.0.
 */
package br.com.lormetro.valsavia.VO;

import com.google.gson.annotations.SerializedName;

/**
 * Latitude e longitude de um estacionamento, como o serviço as envia.
 */
public class GeolocalizacaoVO {

	@SerializedName("latitude")
	public double latitude;

	@SerializedName("longitude")
	public double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
