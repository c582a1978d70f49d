/*
 * Geographic helpers for coordinates given in degrees. GeoCalculadorDistancia returns the
 * great-circle distance in kilometres between two numeric points. GeoCalculador works on
 * coordinate strings: it turns a radius integer into an offset and builds four corner points,
 * passing each coordinate through calculaNovaCoordenada, which shifts the absolute value and then
 * restores the sign. Both public methods are static synchronized, so calls to either take the
 * class lock and run one at a time. ValueComparator orders keys by the integers a map holds for
 * them.
 */
package br.com.valsavia.common.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Geolocalizacao {
	 private static final double EARTH_RADIUS_KM = 6371;	  
	 /**
	  * Spherical law of cosines: takes degrees and returns the arc length in kilometres. The cosine
	  * is capped at 1, since rounding can push it just above for the same point.
	  */
	 public static synchronized double GeoCalculadorDistancia(double primeiraLatitude, double primeiraLongitude, double segundaLatitude, double segundaLongitude) {
		  double firstLatToRad = Math.toRadians(primeiraLatitude);
		  double secondLatToRad = Math.toRadians(segundaLatitude);
		  double deltaLongitudeInRad = Math.toRadians(segundaLongitude - primeiraLongitude);
		  return Math.acos(Math.min(1, (Math.cos(firstLatToRad) * Math.cos(secondLatToRad) * Math.cos(deltaLongitudeInRad)) + (Math.sin(firstLatToRad) * Math.sin(secondLatToRad)))) * EARTH_RADIUS_KM;
	 }
	 
	 public static synchronized List<String> GeoCalculador(int raio, String latitude, String longitude){
		 List<String> polos = new ArrayList<String>();
		 // Dividing by 100000.0 forces floating-point division; for example, 800 becomes 0.008 and
		 // 200 becomes 0.002.
		 double metragem = raio / 100000.0;

		 // Quatro cantos em volta do ponto, deslocados por metragem em cada eixo
		 polos.add(calculaNovaCoordenada(latitude, 1, metragem) + ", "
				 + calculaNovaCoordenada(longitude, 2, metragem));
		 // The list order is: lat plus with long minus, lat minus with long minus, lat plus with
		 // long plus, lat minus with long plus, each given as "lat, long".
		 polos.add(calculaNovaCoordenada(latitude, 2, metragem) + ", "
				 + calculaNovaCoordenada(longitude, 2, metragem));
		 polos.add(calculaNovaCoordenada(latitude, 1, metragem) + ", "
					 + calculaNovaCoordenada(longitude, 1, metragem));
		 polos.add(calculaNovaCoordenada(latitude, 2, metragem) + ", "
				 + calculaNovaCoordenada(longitude, 1, metragem));

		 return polos;
	 }
	 
	 // operacao 1 soma e operacao 2 subtrai metragem do valor absoluto; o sinal original e mantido
	 private static String calculaNovaCoordenada(String coordenadaFormat, int operacao, double metragem){
		 boolean traco = false;
		 String novaCoordenada = null;
		 // The sign is noted before it is removed so it can be put back on the result.
		 if(coordenadaFormat.startsWith("-")){
			 traco = true;
		 }
		 // Every "-" is removed, not just a leading one, so the arithmetic below runs on the
		 // magnitude.
		 novaCoordenada = coordenadaFormat.replace("-", "");
		 
		 if(operacao == 1){
			 if(novaCoordenada.length() > 8){
				 try{
					 // Long inputs are cut to 9 characters; for example, 46.639198769123 + 0.008
					 // gives "46.647198".
					 novaCoordenada = String.valueOf(Double.valueOf(novaCoordenada) + metragem).substring(0, 9);
				 }catch(IndexOutOfBoundsException e){
					 novaCoordenada = String.valueOf(Double.valueOf(novaCoordenada) + metragem);
				 }
			 }else{
				 // Short inputs are not truncated; for example, "23.5577" + 0.008 gives about
				 // 23.5657.
				 novaCoordenada = String.valueOf(Double.valueOf(novaCoordenada) + metragem);
			 }
		 }
		 
		 if(operacao == 2){
			 if(novaCoordenada.length() > 8){
				 try{
					 novaCoordenada = String.valueOf(Double.valueOf(novaCoordenada) - metragem).substring(0, 9);
				 }catch(IndexOutOfBoundsException e){
					 novaCoordenada = String.valueOf(Double.valueOf(novaCoordenada) - metragem);
				 }
			 }else{
				 novaCoordenada = String.valueOf(Double.valueOf(novaCoordenada) - metragem);
			 }
		 }
		 
		 if(traco){
			 // Restoring the minus sign means operacao 1 moves a negative coordinate further from
			 // zero, not towards it.
			 novaCoordenada = "-" + novaCoordenada;
		 }
		 return novaCoordenada;
	 }
	 
	 /**
	  * Sorts keys by the value mapped to them in base, highest first.
	  */
	 static class ValueComparator implements Comparator<String> {
		    Map<String, Integer> base;
		    public ValueComparator(Map<String, Integer> base) {
		        this.base = base;
		    }

		    public int compare(String a, String b) {
		        // Equal values also return -1, so compare never returns 0.
		        if (base.get(a) >= base.get(b)) {
		            return -1;
		        } else {
		            return 1;
		        }
		    }
	 }
}
