/*
 * Holds the text of one promotion, filled from the service's JSON by Gson.
 */
package br.com.lormetro.valsavia.VO;

/**
 * Uma promoção do estacionamento.
 */
public class DetalhesEstacionamentoPromocaoVO {

	public String descricao;

	public String getDescricao() {
		return descricao;
	}
}
