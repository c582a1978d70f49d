/*
 * Gson fills every public field whose name matches a JSON key. Readers go through the getters,
 * which hand back the fields themselves, so a caller that changes a returned list changes the
 * object.
 */
package br.com.lormetro.valsavia.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson-mapped como EstabelecimentoVO: data é uma lista deste mesmo tipo, e o detalhe fica no
 * primeiro elemento.
 */
public class DetalhesEstacionamentoVO {

	/**
	 * On the wrapper object only this list is set, and its other fields keep their defaults.
	 */
	@SerializedName("data")
	public ArrayList<DetalhesEstacionamentoVO> data;

	public String nome;
	public String imagem;
	public String endereco;
	public String numero;
	public String bairro;
	public String cidade;
	public String uf;
	/**
	 * Primitive fields missing from the JSON stay 0, because Gson builds the object with its
	 * no-argument constructor and then fills only the keys it finds.
	 */
	public float avaliacao;
	public int capacidade;
	public int vagasOcupadas;
	/**
	 * The lists start empty, so a response without prices, opening days or promotions still gives
	 * empty lists to the getters.
	 */
	public ArrayList<DetalhesEstacionamentoFaixaDePrecosVO> precos = new ArrayList<DetalhesEstacionamentoFaixaDePrecosVO>();
	public ArrayList<DetalhesEstacionamentoDiasFuncVO> horarioFuncionamento = new ArrayList<DetalhesEstacionamentoDiasFuncVO>();
	public String formaPgto;
	public String telefone;
	public ArrayList<DetalhesEstacionamentoPromocaoVO> promocoes = new ArrayList<DetalhesEstacionamentoPromocaoVO>();
	public int semParar;
	public int tolerancia;
	public int seguro;
	public String observacao;

	public String getNome() {
		return nome;
	}

	public float getAvaliacao() {
		return avaliacao;
	}

	public int getCapacidade() {
		return capacidade;
	}

	public int getVagasOcupadas() {
		return vagasOcupadas;
	}

	public ArrayList<DetalhesEstacionamentoFaixaDePrecosVO> getPrecos() {
		return precos;
	}

	public ArrayList<DetalhesEstacionamentoDiasFuncVO> getHorarioFuncionamento() {
		return horarioFuncionamento;
	}

	public String getFormaPgto() {
		return formaPgto;
	}

	public String getTelefone() {
		return telefone;
	}

	public ArrayList<DetalhesEstacionamentoPromocaoVO> getPromocoes() {
		return promocoes;
	}

	public int getSemParar() {
		return semParar;
	}

	public int getTolerancia() {
		return tolerancia;
	}

	public int getSeguro() {
		return seguro;
	}

	public String getObservacao() {
		return observacao;
	}
}
