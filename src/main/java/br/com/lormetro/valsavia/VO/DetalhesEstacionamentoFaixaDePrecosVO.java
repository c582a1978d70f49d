/*
 * Holds a tipoTempo string and a preco string, and can render the preco with a dollar prefix.
 */
package br.com.lormetro.valsavia.VO;

public class DetalhesEstacionamentoFaixaDePrecosVO {

	public String tipoTempo;
	public String preco;

	public String getTipoTempo() {
		return tipoTempo;
	}

	public void setTipoTempo(String tipoTempo) {
		this.tipoTempo = tipoTempo;
	}

	public String getPreco() {
		return preco;
	}
	
	/**
	 * Swaps "R$" for "$ ", then adds "$ " in front if no $ remains; "R$10" and "10" both give "$
	 * 10". preco must not be null.
	 */
	public String getPrecoFormatado() {
		String precoFormatado = preco.replace("R$", "$ ");
		if(!precoFormatado.contains("$")) {
			precoFormatado = "$ "+ precoFormatado;
		}
		return precoFormatado;
	}

	public void setPreco(String preco) {
		this.preco = preco;
	}

	@Override
	public String toString() {
		return "DetalhesEstacionamentoFaixaDePrecosVO [tipoTempo=" + tipoTempo
				+ ", preco=" + preco + "]";
	}

}
