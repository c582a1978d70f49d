/*
 * Gson data class for one establishment, or for a wrapper around a list of them, with each field
 * bound through @SerializedName to the JSON key of the same name. The numeric fields are int or
 * double, so keys absent from the JSON leave them at 0, while absent objects and strings stay
 * null. Every field is public and also has a plain getter and setter, and toString prints the
 * fields on one line.
 */
package br.com.lormetro.valsavia.VO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EstabelecimentoVO {

	/**
	 * Has the same type as the enclosing class, so a top-level data array has its items parsed as
	 * EstabelecimentoVO too.
	 */
	@SerializedName("data")
	public ArrayList<EstabelecimentoVO> data;
	
	@SerializedName("codigoEstacionamento")
	public int codigoEstacionamento;

	/**
	 * A single nested object that sits beside the separate latitude and longitude numbers; nothing
	 * in this class copies values between them.
	 */
	@SerializedName("geolocalizacao")
	public GeolocalizacaoVO geolocalizacao;
	
	@SerializedName("latitude")
	public double latitude;
	
	@SerializedName("longitude")
	public double longitude;
	
	@SerializedName("nome")
	public String nome;
	
	@SerializedName("preco")
	public String preco;
	
	@SerializedName("precoPromocao")
	public String precoPromocao;

	@SerializedName("formaPgto")
	public String formaPgto;
	
	@SerializedName("capacidade")
	public int capacidade;
	
	@SerializedName("vagasOcupadas")
	public int vagasOcupadas;
	
	/**
	 * Held as an int, not a boolean; this class attaches no meaning to its values.
	 */
	@SerializedName("aberto")
	public int aberto;

	public ArrayList<EstabelecimentoVO> getData() {
		return data;
	}

	public void setData(ArrayList<EstabelecimentoVO> data) {
		this.data = data;
	}

	public int getCodigoEstacionamento() {
		return codigoEstacionamento;
	}

	public void setCodigoEstacionamento(int codigoEstacionamento) {
		this.codigoEstacionamento = codigoEstacionamento;
	}

	public GeolocalizacaoVO getGeolocalizacao() {
		return geolocalizacao;
	}

	public void setGeolocalizacao(GeolocalizacaoVO geolocalizacao) {
		this.geolocalizacao = geolocalizacao;
	}
	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public String getPrecoPromocao() {
		return precoPromocao;
	}

	public void setPrecoPromocao(String precoPromocao) {
		this.precoPromocao = precoPromocao;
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

	public int getCapacidade() {
		return capacidade;
	}

	public void setCapacidade(int capacidade) {
		this.capacidade = capacidade;
	}

	public int getVagasOcupadas() {
		return vagasOcupadas;
	}

	public void setVagasOcupadas(int vagasOcupadas) {
		this.vagasOcupadas = vagasOcupadas;
	}

	public int getAberto() {
		return aberto;
	}

	public void setAberto(int aberto) {
		this.aberto = aberto;
	}
	
	/**
	 * ArrayList.toString calls toString on each item of data, so nested establishments are printed
	 * inline.
	 */
	@Override
	public String toString() {
		return "EstabelecimentoVO [data=" + data + ", codigoEstacionamento="
				+ codigoEstacionamento + ", geolocalizacao=" + geolocalizacao
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", nome=" + nome + ", preco=" + preco + ", formaPgto="
				+ formaPgto + ", capacidade=" + capacidade + ", vagasOcupadas="
				+ vagasOcupadas + ", aberto=" + aberto + "]";
	}

	
}
