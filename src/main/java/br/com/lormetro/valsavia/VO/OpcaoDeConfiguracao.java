/*
 * Holds an id, tituloDaOpcao and descricaoDaOpcao, set through the three-argument constructor or
 * the setters.
 */
package br.com.lormetro.valsavia.VO;

public class OpcaoDeConfiguracao {
	private long id;
	private String tituloDaOpcao;
	private String descricaoDaOpcao;
	
	/**
	 * The empty constructor leaves id at 0 and both strings null until their setters are called.
	 */
	public OpcaoDeConfiguracao() {}
	
	public OpcaoDeConfiguracao(long id, String tituloDaOpcao, String descricaoDaOpcao) {
		super();
		this.id = id;
		this.tituloDaOpcao = tituloDaOpcao;
		this.descricaoDaOpcao = descricaoDaOpcao;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTituloDaOpcao() {
		return tituloDaOpcao;
	}

	public void setTituloDaOpcao(String tituloDaOpcao) {
		this.tituloDaOpcao = tituloDaOpcao;
	}

	public String getDescricaoDaOpcao() {
		return descricaoDaOpcao;
	}

	public void setDescricaoDaOpcao(String descricaoDaOpcao) {
		this.descricaoDaOpcao = descricaoDaOpcao;
	}
	
}
