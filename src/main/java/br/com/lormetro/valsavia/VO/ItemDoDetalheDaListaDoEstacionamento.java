/*
 * Holds an id, the descricaoDoItem and conteudoDoItem strings, and five boolean flags. Each of the
 * three constructors sets a different subset of the flags, and any flag a constructor does not
 * take stays false until its setter is called. The flag getters reuse the field names without a
 * get prefix, while the setters are named setEUmDivisor, setEUmBotao and so on.
 */
package br.com.lormetro.valsavia.VO;

public class ItemDoDetalheDaListaDoEstacionamento {

	/**
	 * Set only through a constructor or setId; nothing here checks that ids are unique.
	 */
	private long id;

	private boolean eUmDivisor;

	private boolean eUmBotao;
	
	private boolean possuiBackGroundEscuro;
	
	private boolean possuiTamanhoDinamico;

	private String descricaoDoItem;

	private String conteudoDoItem;

	private boolean possuiBotaoNoConteudo;


	/**
	 * Leaves possuiTamanhoDinamico and possuiBotaoNoConteudo false.
	 */
	public ItemDoDetalheDaListaDoEstacionamento(long id, boolean eUmDivisor,
			boolean eUmBotao, boolean possuiBackGroundEscuro,
			String descricaoDoItem, String conteudoDoItem) {
		this.id = id;
		this.eUmBotao = eUmBotao;
		this.eUmDivisor = eUmDivisor;
		this.possuiBackGroundEscuro = possuiBackGroundEscuro;
		this.descricaoDoItem = descricaoDoItem;
		this.conteudoDoItem = conteudoDoItem;
	}	
	
	/**
	 * Takes possuiTamanhoDinamico before the two strings; possuiBotaoNoConteudo stays false.
	 */
	public ItemDoDetalheDaListaDoEstacionamento(long id, boolean eUmDivisor,
			boolean eUmBotao, boolean possuiBackGroundEscuro, boolean possuiTamanhoDinamico,
			String descricaoDoItem, String conteudoDoItem) {
		this.id = id;
		this.eUmBotao = eUmBotao;
		this.eUmDivisor = eUmDivisor;
		this.possuiBackGroundEscuro = possuiBackGroundEscuro;
		this.possuiTamanhoDinamico = possuiTamanhoDinamico;
		this.descricaoDoItem = descricaoDoItem;
		this.conteudoDoItem = conteudoDoItem;
	}

	/**
	 * Takes possuiBotaoNoConteudo after the two strings, which is how Java tells this apart from
	 * the other seven-argument constructor; possuiTamanhoDinamico stays false.
	 */
	public ItemDoDetalheDaListaDoEstacionamento(long id, boolean eUmDivisor,
			boolean eUmBotao, boolean possuiBackGroundEscuro,
			String descricaoDoItem, String conteudoDoItem, boolean possuiBotaoNoConteudo) {
		this.id = id;
		this.eUmBotao = eUmBotao;
		this.eUmDivisor = eUmDivisor;
		this.possuiBackGroundEscuro = possuiBackGroundEscuro;
		this.descricaoDoItem = descricaoDoItem;
		this.conteudoDoItem = conteudoDoItem;
		this.possuiBotaoNoConteudo = possuiBotaoNoConteudo;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean eUmDivisor() {
		return eUmDivisor;
	}

	public void setEUmDivisor(boolean eUmDivisor) {
		this.eUmDivisor = eUmDivisor;
	}

	public boolean eUmBotao() {
		return eUmBotao;
	}

	public void setEUmBotao(boolean eUmBotao) {
		this.eUmBotao = eUmBotao;
	}

	public boolean possuiBackGroundEscuro() {
		return possuiBackGroundEscuro;
	}

	public void setPossuiBackGroundEscuro(boolean possuiBackGroundEscuro) {
		this.possuiBackGroundEscuro = possuiBackGroundEscuro;
	}
	
	public boolean possuiTamanhoDinamico() {
		return possuiTamanhoDinamico;
	}

	public void setPossuiTamanhoDinamico(boolean possuiTamanhoDinamico) {
		this.possuiTamanhoDinamico = possuiTamanhoDinamico;
	}

	public String getDescricaoDoItem() {
		return descricaoDoItem;
	}

	public void setDescricaoDoItem(String descricaoDoItem) {
		this.descricaoDoItem = descricaoDoItem;
	}

	public String getConteudoDoItem() {
		return conteudoDoItem;
	}

	public void setConteudoDoItem(String conteudoDoItem) {
		this.conteudoDoItem = conteudoDoItem;
	}

	public boolean possuiBotaoNoConteudo() {
		return possuiBotaoNoConteudo;
	}

	public void setPossuiBotaoNoConteudo(boolean possuiBotaoNoConteudo) {
		this.possuiBotaoNoConteudo = possuiBotaoNoConteudo;
	}

	
}
