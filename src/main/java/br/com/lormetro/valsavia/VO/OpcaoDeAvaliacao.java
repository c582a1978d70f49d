/*
 * Holds an id, a descricaoDaAvaliacao string and the aOpcaoDeAvaliacaoEPorNota flag, all set by
 * the single constructor and changeable through setters.
 */
package br.com.lormetro.valsavia.VO;

public class OpcaoDeAvaliacao {
	private long id;
	private String descricaoDaAvaliacao;
	private boolean aOpcaoDeAvaliacaoEPorNota;

	public OpcaoDeAvaliacao(long id, String descricaoDaAvaliacao,
			boolean aOpcaoDeAvaliacaoEPorNota) {
		super();
		this.id = id;
		this.descricaoDaAvaliacao = descricaoDaAvaliacao;
		this.aOpcaoDeAvaliacaoEPorNota = aOpcaoDeAvaliacaoEPorNota;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescricaoDaAvaliacao() {
		return descricaoDaAvaliacao;
	}

	public void setDescricaoDaAvaliacao(String descricaoDaAvaliacao) {
		this.descricaoDaAvaliacao = descricaoDaAvaliacao;
	}

	/**
	 * The accessor names keep the flag's leading a after get and set, so callers must use
	 * getaOpcaoDeAvaliacaoEPorNota exactly.
	 */
	public boolean getaOpcaoDeAvaliacaoEPorNota() {
		return aOpcaoDeAvaliacaoEPorNota;
	}

	public void setaOpcaoDeAvaliacaoEPorNota(
			boolean aOpcaoDeAvaliacaoEPorNota) {
		this.aOpcaoDeAvaliacaoEPorNota = aOpcaoDeAvaliacaoEPorNota;
	}

}
