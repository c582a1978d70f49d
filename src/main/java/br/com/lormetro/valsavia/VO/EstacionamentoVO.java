/*
 * Gson data class whose fields bind to the JSON keys of the same name. It mirrors
 * EstabelecimentoVO, but every scalar, including codigoEstacionamento, capacidade, vagasOcupadas
 * and aberto, is held as a String; it adds a status string and holds a list of GeolocalizacaoVO. A
 * data list of the same type lets a wrapper object carry the parsed items. Fields are public and
 * also reachable through getters and setters.
 */
package br.com.lormetro.valsavia.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EstacionamentoVO {

	@SerializedName("data")
	public ArrayList<EstacionamentoVO> data;
	
	@SerializedName("codigoEstacionamento")
	public String codigoEstacionamento;

	@SerializedName("geolocalizacao")
	public ArrayList<GeolocalizacaoVO> geolocalizacao;
	
	@SerializedName("nome")
	public String nome;
	
	@SerializedName("preco")
	public String preco;

	@SerializedName("formaPgto")
	public String formaPgto;
	
	/**
	 * Because these are strings, callers must parse capacidade and vagasOcupadas before doing
	 * arithmetic; a non-numeric value is stored as it is.
	 */
	@SerializedName("capacidade")
	public String capacidade;
	
	@SerializedName("vagasOcupadas")
	public String vagasOcupadas;
	
	@SerializedName("aberto")
	public String aberto;

	@SerializedName("status")
	public String status;
	
	/**
	 * Sets all ten fields in declaration order; the lists passed in are stored directly, so they
	 * stay shared with the caller.
	 */
	public EstacionamentoVO(ArrayList<EstacionamentoVO> data,
			String codigoEstacionamento, ArrayList<GeolocalizacaoVO> geolocalizacao, String nome,
			String preco, String formaPgto, String capacidade,
			String vagasOcupadas, String aberto, String status) {
		super();
		this.data = data;
		this.codigoEstacionamento = codigoEstacionamento;
		this.geolocalizacao = geolocalizacao;
		this.nome = nome;
		this.preco = preco;
		this.formaPgto = formaPgto;
		this.capacidade = capacidade;
		this.vagasOcupadas = vagasOcupadas;
		this.aberto = aberto;
		this.status = status;
	}

	/**
	 * The no-argument constructor leaves every field null.
	 */
	public EstacionamentoVO() {
		super();
	}

	public ArrayList<EstacionamentoVO> getData() {
		return data;
	}

	public void setData(ArrayList<EstacionamentoVO> data) {
		this.data = data;
	}

	public String getCodigoEstacionamento() {
		return codigoEstacionamento;
	}

	public void setCodigoEstacionamento(String codigoEstacionamento) {
		this.codigoEstacionamento = codigoEstacionamento;
	}

	public ArrayList<GeolocalizacaoVO> getGeolocalizacao() {
		return geolocalizacao;
	}

	public void setGeolocalizacao(ArrayList<GeolocalizacaoVO> geolocalizacao) {
		this.geolocalizacao = geolocalizacao;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getPreco() {
		return preco;
	}

	public void setPreco(String preco) {
		this.preco = preco;
	}

	public String getFormaPgto() {
		return formaPgto;
	}

	public void setFormaPgto(String formaPgto) {
		this.formaPgto = formaPgto;
	}

	public String getCapacidade() {
		return capacidade;
	}

	public void setCapacidade(String capacidade) {
		this.capacidade = capacidade;
	}

	public String getVagasOcupadas() {
		return vagasOcupadas;
	}

	public void setVagasOcupadas(String vagasOcupadas) {
		this.vagasOcupadas = vagasOcupadas;
	}

	public String getAberto() {
		return aberto;
	}

	public void setAberto(String aberto) {
		this.aberto = aberto;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Prints only the data list, and each item prints only its own data. A list of two leaf items
	 * therefore shows as EstacionamentoVO [data=[EstacionamentoVO [data=null], EstacionamentoVO
	 * [data=null]]].
	 */
	@Override
	public String toString() {
		return "EstacionamentoVO [data=" + data + "]";
	}

	
	
	
	
}
