/*
 * Other classes build request URLs by plain concatenation of base, path and segments, so the base
 * must end with a slash.
 */
package br.com.lormetro.valsavia.util;

/**
 * Endereços do web service do Valsavia e das APIs web do Google. A base do serviço vem da
 * propriedade de sistema "valsavia.servico"; sem ela, é esta máquina.
 */
public class URL_COMMON {

	/**
	 * Read once when the class loads. The field is not final, so assigning it changes every URL
	 * built afterwards.
	 */
	public static String url_webService = System.getProperty("valsavia.servico", "http://127.0.0.1:8080/valsavia/");

	// GET .../tipo/minutos/latitude/longitude
	public static final String pathBuscaEstacionamentosProximos = "estacionamentos/";
	// GET .../codigo
	public static final String pathDetalheDoEstacionamento = "estacionamento/";
	// POST JSON codEstacionamento, idUsuario, notaAvaliacao
	public static final String pathFazerAvaliacaoEstabelecimento = "avaliacao";
	// POST JSON codEstacionamento, idUsuario, sugestao
	public static final String pathFazerSugestaoEstabelecimento = "sugestao";
	// PUT .../idUsuario/idEstacionamento/minutos
	public static final String pathEnviaEstacionamentoDoUsuario = "estacionar/";
	// POST JSON titulo, descricao
	public static final String pathCentralDeProblemas = "problemas";

	/**
	 * Resource names such as place/autocomplete/json and directions/json are appended to this
	 * directly.
	 */
	public static final String url_googleApis = "http://maps.googleapis.com/maps/api/";
}
