/*
 * Console driver that calls Geolocalizacao and prints the results; main runs only formataLatLong,
 * and the other two methods run only when called.
 */
package br.com.valsavia.common.teste;

import br.com.valsavia.common.util.Geolocalizacao;

import java.util.List;

public class Teste {
	public static void main(String[] args) {
		formataLatLong();
	}

	private static void formataLatLong() {
		// Radius 800 gives an offset of 0.008, so four "lat, long" corner strings are printed
		// around the point.
		List<String> localizacao = Geolocalizacao.GeoCalculador(800, "-23.5577", "-46.639198769123");
		for(String local : localizacao){
			System.out.println(local);
		}
	}

	private static void verificarDistancia() {
		double distanciaO1 = Geolocalizacao.GeoCalculadorDistancia(-23.5554567, -46.6352266, -23.5510167, -46.6371265);
		double distanciaO2 = Geolocalizacao.GeoCalculadorDistancia(-23.566426, -46.627106, -23.566347,-46.63689);
				
		if(distanciaO1 > distanciaO2){
			double diferencaDistancias = distanciaO1 - distanciaO2;
		}else{
			double diferencaDistancias = distanciaO2 - distanciaO1;
		}
		
		// GeoCalculadorDistancia returns kilometres, so multiplying by 1000 prints the second
		// distance in metres.
		System.out.println(distanciaO2 * 1000);
	}

	private static void verificarPolos() {
		// Radius 200 gives an offset of 0.002 around this point.
		List<String> polos = Geolocalizacao.GeoCalculador(200, "-23.572369", "-46.681323");
		for (String polo : polos) {
			System.out.println(polo);
		}
	}
}
