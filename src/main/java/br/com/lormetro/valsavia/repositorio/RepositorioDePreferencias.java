/*
 * Holds the user's search choices in one lazily created shared object: the search type (BARATO by
 * default), the intended stay in minutes (120 by default), and the id of the lot chosen for
 * parking. newInstance creates the object on its first call and returns that same object on every
 * later call.
 */
package br.com.lormetro.valsavia.repositorio;

import br.com.lormetro.valsavia.enums.TipoDaPesquisa;

/**
 * Classe utilizada para concentrar valores definidos pelo usuário, como tipo de pesquisa, tempo pretendido,
 * 
 * e demais parâmetros.
 *
 */
public class RepositorioDePreferencias {
	private static RepositorioDePreferencias instance = null;
	
	private TipoDaPesquisa parametroDoTipoDaPesquisa = TipoDaPesquisa.BARATO;
	private int parametroDaQuantidadeTotalDeMinutosParaBusca = 120;
	/**
	 * Stays 0 until the setter is called.
	 */
	private int estacionamentoEscolhidoParaNoProcessoDeEstacionar;
	private RepositorioDePreferencias() {}
	
	/**
	 * Only the first call constructs; later calls return the stored instance, so every caller sees
	 * the same values.
	 */
	public static final RepositorioDePreferencias newInstance() {
		if(instance == null) {
			instance = new RepositorioDePreferencias();	}
		
		return instance;
	}
	
	public void setTipoDaPesquisa(TipoDaPesquisa tipoDaPesquisa) {
		parametroDoTipoDaPesquisa = tipoDaPesquisa;
	}
	
	/**
	 * Enum.valueOf needs the exact constant name, for example "BARATO"; any other text throws
	 * IllegalArgumentException, and null throws NullPointerException.
	 */
	public void setTipoDaPesquisa(String tipoDaPesquisa) {
		parametroDoTipoDaPesquisa = TipoDaPesquisa.valueOf(tipoDaPesquisa);
	}
	
	/**
	 * @param estacionamentoEscolhidoParaNoProcessoDeEstacionar Id do estacionamento com o qual ele está trabalhando.
	 */
	public void setEstacionamentoEscolhidoParaNoProcessoDeEstacionar(int estacionamentoEscolhidoParaNoProcessoDeEstacionar) {
		this.estacionamentoEscolhidoParaNoProcessoDeEstacionar = estacionamentoEscolhidoParaNoProcessoDeEstacionar;
	}
	
	public void setDuracaoDeEstacionamentoPretendidaEmMinutos(int minutosPretendidos) {
		parametroDaQuantidadeTotalDeMinutosParaBusca = minutosPretendidos;
	}
	
	public int getEstacionamentoEscolhidoParaNoProcessoDeEstacionar() {
		return estacionamentoEscolhidoParaNoProcessoDeEstacionar;
	}
	
	public TipoDaPesquisa getParametroEscolhidoParaTipoDePesquisa() {
		return parametroDoTipoDaPesquisa;
	}
	
	public int getParametroEscolhidoParaDuracaoPretendida() {
		return parametroDaQuantidadeTotalDeMinutosParaBusca; 
		}
	
	public int getParametroEscolhidoParaDuracaoPretendidaEmHoras() {
		// Integer division drops the remainder: 120 gives 2, 90 gives 1, and 59 gives 0.
		return parametroDaQuantidadeTotalDeMinutosParaBusca / 60; 
		}
}
