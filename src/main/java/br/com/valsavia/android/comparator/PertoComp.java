/*
 * Orders parking lots by distance alone from the coordinates given at construction, nearest first,
 * using ParkingVO.getDistanciaAlvo for each lot.
 */
package br.com.valsavia.android.comparator;

import br.com.valsavia.android.modelo.ParkingVO;

import java.util.Comparator;

/**
 * Classe que encontra a menor ordem, baseado na distância do estacionamento
 * 
 * 
 */
public class PertoComp implements Comparator<ParkingVO> {

	private double latitude;
	private double longitude;

	public PertoComp(String latitude, String longitude) {

		try {
			this.latitude = Double.valueOf(latitude);
			this.longitude = Double.valueOf(longitude);
		} catch (NumberFormatException e) {
			// If either coordinate fails to parse, both are reset to 0, so every distance is then
			// measured from 0,0 instead of the driver.
			this.latitude = Double.valueOf(0);
			this.longitude = Double.valueOf(0);
			System.out.println("Erro Auto - " + e);
		}

	}

	@Override
	public int compare(ParkingVO o1, ParkingVO o2) {

		double distanciaO1 = o1.getDistanciaAlvo(this.latitude, this.longitude);
		double distanciaO2 = o2.getDistanciaAlvo(this.latitude, this.longitude);

		return distanciaO1 > distanciaO2 ? 1 : distanciaO1 < distanciaO2 ? -1 : 0;
	}
}
