package br.com.valsavia.android.comparator;

import br.com.valsavia.android.modelo.ParkingVO;

import java.util.Comparator;

/**
 * Classe que encontra o estacionamento mais barato, considerando como baixa
 * ordem
 * 
 * 
 */
public class BaratoComp implements Comparator<ParkingVO> {

	private final String PRECO_INEXISTENTE = "-";
    /**
     * This band is wider than AutoComp's 50, so price decides over a larger distance. Example: 30
     * and 200 share the band from 0 to 250, so price decides here, while AutoComp would order them
     * by distance.
     */
    private final double MARGEM_DISTANCIA_CALCULO = 250.0;

	private double latitude;
	private double longitude;

	/**
	 * Unparseable coordinates fall back to 0,0, and distances are then measured from that point.
	 */
	public BaratoComp(String latitude, String longitude) {

		try {
			this.latitude = Double.valueOf(latitude);
			this.longitude = Double.valueOf(longitude);
		} catch (NumberFormatException e) {
			this.latitude = Double.valueOf(0);
			this.longitude = Double.valueOf(0);
			System.out.println("Erro Auto - " + e);
		}

	}

	@Override
	public int compare(ParkingVO local1, ParkingVO local2) {

		double distanciaO1 = local1.getDistanciaAlvo(this.latitude,
				this.longitude);
		double distanciaO2 = local2.getDistanciaAlvo(this.latitude,
				this.longitude);

		double precoLocal1 = 0;
		double precoLocalPromocao1 = 0;
		double precoLocal2 = 0;
		double precoLocalPromocao2 = 0;
		double preco1;
		double preco2;

		// checa se o preço1 informado está nulo
		try {
			precoLocal1 = Double.valueOf(local1.getPreco());
		} catch (Exception e) {
			// caso não exista preço informado, assume o preço caro
			if (local1.getPreco().compareTo(PRECO_INEXISTENTE) == 0) {
				// Only a price of exactly "-" becomes 1000.0, so unpriced lots sort last among
				// close ones. Other unparseable prices stay 0.
				precoLocal1 = 1000.0;
			}
		}

		// checa se o preço em promoção está preenchido
		try {
			// A promotion that fails to parse stays 0, so the normal price is used.
			precoLocalPromocao1 = Double.valueOf(local1.getPrecoPromocao());
		} catch (Exception e) {
		}

		// checa se o preço2 está preenchido
		try {
			precoLocal2 = Double.valueOf(local2.getPreco());
		} catch (Exception e) {
			if (local2.getPreco().compareTo(PRECO_INEXISTENTE) == 0) {
				precoLocal2 = 1000.0;
			}
		}

		// checa se o preço em promoção está preenchido
		try {
			precoLocalPromocao2 = Double.valueOf(local2.getPrecoPromocao());
		} catch (Exception e) {
		}

		// se existe, obtem o preço em promoção, caso contrário, usa o preço
		// normal
		preco1 = precoLocalPromocao1 > 0 ? precoLocalPromocao1 : precoLocal1;
		preco2 = precoLocalPromocao2 > 0 ? precoLocalPromocao2 : precoLocal2;

		// Same band of the margin's width from the driver: price decides; bands, unlike a gap
		// between the two distances, keep the order transitive for the sort.
		if (Math.floor(distanciaO1 / MARGEM_DISTANCIA_CALCULO) == Math.floor(distanciaO2 / MARGEM_DISTANCIA_CALCULO)) {
			// checa o preço
			if (preco1 > preco2) {
				return 1;
			} else if (preco1 < preco2) {
				return -1;
			}
		} else {
			if (distanciaO1 > distanciaO2) {
				return 1;
			} else if (distanciaO1 < distanciaO2) {
				return -1;
			}
		}

		// Returns 0 for equal prices within a band.
		return 0;

	}
}
