/*
 * Stand-in do web service do Valsavia e das APIs web do Google Maps que o app chama (geocoding em
 * XML e place autocomplete em JSON), num servidor HTTP do JDK. Trabalha de verdade sobre os dados
 * de stubs/servico/dados: estacionamentos próximos com o preço da duração, detalhes, avaliações
 * (média das notas), problemas reportados, estadias (uma vaga ocupada a mais), relatórios de erro,
 * a foto, e endereços por texto ou por coordenada.
 */
package servico;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServicoDoValsavia implements HttpHandler {

	/** Raio, em km, da busca dos estacionamentos próximos. */
	static final double RAIO_DA_BUSCA_EM_KM = 2;

	public static class Horario {
		public String dia, das, ate, fullTime;
	}

	public static class Promocao {
		public String descricao;
	}

	public static class Estacionamento {
		public int codigo, capacidade, vagasOcupadas, aberto, semParar, tolerancia, seguro;
		public String nome, formaPgto, telefone, observacao, endereco, numero, bairro, cidade, uf;
		public double latitude, longitude, precoHora, precoPromocaoHora;
		public List<Horario> horarios = new ArrayList<Horario>();
		public List<Promocao> promocoes = new ArrayList<Promocao>();
		public List<Integer> notas = new ArrayList<Integer>();
	}

	static class Endereco {
		String rua, numero, bairro, cidade, uf, cep;
		double latitude, longitude;

		/** "Rua, número - Bairro, Cidade - UF, CEP, Brasil", sem as partes que o endereço não tem. */
		String enderecoFormatado(boolean comCep) {
			StringBuilder texto = new StringBuilder(rua);
			if (numero != null) {
				texto.append(", ").append(numero);
			}
			if (bairro != null) {
				texto.append(" - ").append(bairro);
			}
			if (cidade != null) {
				texto.append(", ").append(cidade).append(" - ").append(uf);
			}
			if (comCep && cep != null) {
				texto.append(", ").append(cep);
			}
			return texto.append(", Brasil").toString();
		}
	}

	private final HttpServer servidor;
	private final File pastaDosDados;
	private final List<Estacionamento> estacionamentos;
	private final List<Endereco> enderecos;
	/** O que o serviço recebeu: avaliações, problemas reportados, estadias e relatórios de erro. */
	public final List<String> avaliacoes = new ArrayList<String>();
	public final List<String> problemasReportados = new ArrayList<String>();
	public final List<String> estadias = new ArrayList<String>();
	public final List<String> relatoriosDeErro = new ArrayList<String>();

	public ServicoDoValsavia(int porta, File pastaDosDados) throws IOException {
		this.pastaDosDados = pastaDosDados;
		Gson gson = new Gson();
		estacionamentos = new ArrayList<Estacionamento>(Arrays.asList(gson.fromJson(leTexto(new File(pastaDosDados, "estacionamentos.json")), Estacionamento[].class)));
		enderecos = new ArrayList<Endereco>(Arrays.asList(gson.fromJson(leTexto(new File(pastaDosDados, "enderecos.json")), Endereco[].class)));
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/", this);
		servidor.start();
	}

	/** Sobe o serviço numa porta livre desta máquina, com os dados de stubs/servico/dados. */
	public static ServicoDoValsavia inicia() throws IOException {
		return new ServicoDoValsavia(0, new File(System.getProperty("valsavia.dados", "stubs/servico/dados")));
	}

	public static void main(String[] args) throws IOException {
		ServicoDoValsavia servico = new ServicoDoValsavia(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/servico/dados"));
		System.out.println("Serviço do Valsavia em " + servico.getUrlDoServico() + " e APIs do Google em 127.0.0.1:" + servico.getPorta());
	}

	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	/** A base que o app usa em URL_COMMON.url_webService. */
	public String getUrlDoServico() {
		return "http://127.0.0.1:" + getPorta() + "/valsavia/";
	}

	public void para() {
		servidor.stop(0);
	}

	public synchronized Estacionamento getEstacionamento(int codigo) {
		for (Estacionamento e : estacionamentos) {
			if (e.codigo == codigo) {
				return e;
			}
		}
		return null;
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		try {
			String caminho = troca.getRequestURI().getPath();
			String[] partes = caminho.substring(1).split("/");
			String metodo = troca.getRequestMethod();
			// No key is checked on either Google path, whereas Google's Geocoding and Places web
			// APIs answer REQUEST_DENIED when the key is missing or invalid.
			if (caminho.startsWith("/maps/api/geocode/xml")) {
				responde(troca, 200, "application/xml; charset=UTF-8", geocodifica(parametro(troca, "address"), parametro(troca, "latlng")));
			} else if (caminho.startsWith("/maps/api/place/autocomplete/json")) {
				responde(troca, 200, "application/json; charset=UTF-8", autocompleta(parametro(troca, "input")));
			} else if (!partes[0].equals("valsavia") || partes.length < 2) {
				responde(troca, 404, "text/plain", "não encontrado");
			} else if (partes[1].equals("estacionamentos") && partes.length == 6) {
				responde(troca, 200, "application/json; charset=UTF-8", proximos(Integer.parseInt(partes[3]), Double.parseDouble(partes[4]), Double.parseDouble(partes[5])));
			} else if (partes[1].equals("estacionamento") && partes.length == 3) {
				String detalhe = detalhe(Integer.parseInt(partes[2]));
				responde(troca, detalhe == null ? 404 : 200, "application/json; charset=UTF-8", detalhe == null ? "{}" : detalhe);
			} else if (partes[1].equals("foto")) {
				responde(troca, 200, "image/png", Files.readAllBytes(new File(pastaDosDados, "foto.png").toPath()));
			} else if (metodo.equals("POST") && partes[1].equals("avaliacao")) {
				responde(troca, avalia(leCorpo(troca)) ? 200 : 404, "application/json", "{}");
			} else if (metodo.equals("POST") && partes[1].equals("sugestao")) {
				registra(problemasReportados, "problema reportado", leCorpo(troca));
				responde(troca, 200, "application/json", "{}");
			} else if (metodo.equals("POST") && partes[1].equals("problemas")) {
				registra(relatoriosDeErro, "relatório de erro", leCorpo(troca));
				responde(troca, 200, "application/json", "{}");
			} else if (metodo.equals("PUT") && partes[1].equals("estacionar") && partes.length == 5) {
				responde(troca, estaciona(partes[2], Integer.parseInt(partes[3]), partes[4]) ? 200 : 404, "application/json", "{}");
			} else {
				responde(troca, 404, "text/plain", "não encontrado");
			}
		} catch (RuntimeException e) {
			responde(troca, 400, "text/plain", String.valueOf(e));
		}
	}

	private synchronized String proximos(int minutos, double latitude, double longitude) {
		int horasComecadas = Math.max(1, (minutos + 59) / 60);
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (Estacionamento e : estacionamentos) {
			if (distanciaEmKm(latitude, longitude, e.latitude, e.longitude) <= RAIO_DA_BUSCA_EM_KM) {
				Map<String, Object> vo = new LinkedHashMap<String, Object>();
				vo.put("codigoEstacionamento", e.codigo);
				Map<String, Object> geolocalizacao = new LinkedHashMap<String, Object>();
				geolocalizacao.put("latitude", e.latitude);
				geolocalizacao.put("longitude", e.longitude);
				vo.put("geolocalizacao", geolocalizacao);
				vo.put("latitude", e.latitude);
				vo.put("longitude", e.longitude);
				vo.put("nome", e.nome);
				vo.put("preco", String.valueOf(e.precoHora * horasComecadas));
				double promocao = e.precoPromocaoHora * horasComecadas;
				vo.put("precoPromocao", promocao == Math.rint(promocao) ? String.valueOf((long) promocao) : String.valueOf(promocao));
				vo.put("formaPgto", e.formaPgto);
				vo.put("capacidade", e.capacidade);
				vo.put("vagasOcupadas", e.vagasOcupadas);
				vo.put("aberto", e.aberto);
				lista.add(vo);
			}
		}
		return "{\"data\":" + new Gson().toJson(lista) + "}";
	}

	private synchronized String detalhe(int codigo) {
		Estacionamento e = getEstacionamento(codigo);
		if (e == null) {
			return null;
		}
		Map<String, Object> vo = new LinkedHashMap<String, Object>();
		vo.put("nome", e.nome);
		vo.put("imagem", getUrlDoServico() + "foto/" + e.codigo + ".png");
		vo.put("endereco", e.endereco);
		vo.put("numero", e.numero);
		vo.put("bairro", e.bairro);
		vo.put("cidade", e.cidade);
		vo.put("uf", e.uf);
		vo.put("avaliacao", mediaDasNotas(e));
		vo.put("capacidade", e.capacidade);
		vo.put("vagasOcupadas", e.vagasOcupadas);
		List<Map<String, String>> precos = new ArrayList<Map<String, String>>();
		for (int horas : new int[] { 1, 2, 3 }) {
			Map<String, String> faixa = new LinkedHashMap<String, String>();
			faixa.put("tipoTempo", horas == 1 ? "1 hora" : horas + " horas");
			faixa.put("preco", String.format(Locale.ROOT, "R$%.2f", e.precoHora * horas).replace('.', ','));
			precos.add(faixa);
		}
		vo.put("precos", precos);
		vo.put("horarioFuncionamento", e.horarios);
		vo.put("formaPgto", e.formaPgto);
		vo.put("telefone", e.telefone);
		vo.put("promocoes", e.promocoes);
		vo.put("semParar", e.semParar);
		vo.put("tolerancia", e.tolerancia);
		vo.put("seguro", e.seguro);
		vo.put("observacao", e.observacao);
		return "{\"data\":[" + new Gson().toJson(vo) + "]}";
	}

	static float mediaDasNotas(Estacionamento e) {
		if (e.notas.isEmpty()) {
			return 0;
		}
		float soma = 0;
		for (int nota : e.notas) {
			soma += nota;
		}
		return soma / e.notas.size();
	}

	private synchronized boolean avalia(String corpo) {
		JsonObject avaliacao = JsonParser.parseString(corpo).getAsJsonObject();
		Estacionamento e = getEstacionamento(Integer.parseInt(avaliacao.get("codEstacionamento").getAsString()));
		if (e == null) {
			return false;
		}
		e.notas.add(Integer.parseInt(avaliacao.get("notaAvaliacao").getAsString()));
		registra(avaliacoes, "avaliação", corpo);
		return true;
	}

	private synchronized boolean estaciona(String idDoUsuario, int codigo, String minutos) {
		Estacionamento e = getEstacionamento(codigo);
		if (e == null) {
			return false;
		}
		e.vagasOcupadas++;
		registra(estadias, "estadia", "usuário " + idDoUsuario + " no estacionamento " + codigo + " por " + minutos + " minutos");
		return true;
	}

	private synchronized void registra(List<String> lista, String tipo, String conteudo) {
		lista.add(conteudo);
		System.out.println("[serviço] " + tipo + ": " + (conteudo.length() > 300 ? conteudo.substring(0, 300) + "…" : conteudo));
	}

	/** latlng "lat,lng" dá o endereço conhecido mais próximo; um texto em address dá o endereço que mais casa com ele. */
	private String geocodifica(String endereco, String latlng) {
		// Gives at most one result, either the nearest known address or the best word match, while
		// Google's geocoder can return several results in one response.
		Endereco achado = null;
		String[] coordenada = latlng == null ? new String[0] : latlng.trim().split("\\s*,\\s*");
		if (coordenada.length == 2 && coordenada[0].matches("-?\\d+(\\.\\d+)?") && coordenada[1].matches("-?\\d+(\\.\\d+)?")) {
			double latitude = Double.parseDouble(coordenada[0]);
			double longitude = Double.parseDouble(coordenada[1]);
			for (Endereco e : enderecos) {
				if (achado == null || distanciaEmKm(latitude, longitude, e.latitude, e.longitude) < distanciaEmKm(latitude, longitude, achado.latitude, achado.longitude)) {
					achado = e;
				}
			}
		} else if (endereco != null) {
			List<String> palavras = palavras(endereco);
			palavras.removeAll(Collections.singleton("brasil"));
			int melhor = 0;
			for (Endereco e : enderecos) {
				int acertos = acertos(palavras, palavras(e.enderecoFormatado(true)));
				// Only addresses from enderecos.json can be found, and a match needs at least
				// three quarters of the query words to prefix an address word (3 of 4 passes, 2 of
				// 4 does not); Google's geocoder is not limited to a fixed list.
				if (acertos > melhor && acertos * 4 >= palavras.size() * 3) {
					melhor = acertos;
					achado = e;
				}
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n");
		if (achado == null) {
			return xml.append(" <status>ZERO_RESULTS</status>\n</GeocodeResponse>\n").toString();
		}
		xml.append(" <status>OK</status>\n <result>\n  <formatted_address>").append(escapa(achado.enderecoFormatado(true))).append("</formatted_address>\n");
		// No component gets the type elements (street_number, route and so on) that Google's
		// address_component carries, so code that picks components by type finds none; the state's
		// uf fills both long and short name.
		for (String[] componente : new String[][] { { achado.numero, achado.numero }, { achado.rua, achado.rua }, { achado.bairro, achado.bairro },
				{ achado.cidade, achado.cidade }, { achado.uf, achado.uf }, { "Brasil", "BR" }, { achado.cep, achado.cep } }) {
			if (componente[0] == null) {
				continue;
			}
			xml.append("  <address_component>\n   <long_name>").append(escapa(componente[0])).append("</long_name>\n   <short_name>")
					.append(escapa(componente[1])).append("</short_name>\n  </address_component>\n");
		}
		// location_type is always ROOFTOP, and the geometry has no viewport, and the result has no
		// type or place_id; Google varies location_type with precision and includes those
		// elements.
		xml.append("  <geometry>\n   <location>\n    <lat>").append(achado.latitude).append("</lat>\n    <lng>").append(achado.longitude)
				.append("</lng>\n   </location>\n   <location_type>ROOFTOP</location_type>\n  </geometry>\n </result>\n</GeocodeResponse>\n");
		return xml.toString();
	}

	/** As previsões são os endereços conhecidos que contêm todas as palavras digitadas. */
	private String autocompleta(String entrada) {
		// A missing input gives ZERO_RESULTS here, where Google's autocomplete answers
		// INVALID_REQUEST because input is required.
		List<String> palavras = palavras(entrada == null ? "" : entrada);
		List<Map<String, String>> previsoes = new ArrayList<Map<String, String>>();
		for (int i = 0; i < enderecos.size(); i++) {
			Endereco e = enderecos.get(i);
			if (!palavras.isEmpty() && acertos(palavras, palavras(e.enderecoFormatado(false))) == palavras.size()) {
				Map<String, String> previsao = new LinkedHashMap<String, String>();
				previsao.put("description", e.enderecoFormatado(false));
				// Google's predictions use opaque place_id tokens that Place Details accepts, and
				// they also carry terms, types, matched_substrings and structured_formatting; here
				// each prediction has only description and this position-based id.
				previsao.put("place_id", "endereco-" + (i + 1));
				previsoes.add(previsao);
			}
		}
		return "{\"status\":\"" + (previsoes.isEmpty() ? "ZERO_RESULTS" : "OK") + "\",\"predictions\":" + new Gson().toJson(previsoes) + "}";
	}

	/** Quantas palavras da busca começam alguma palavra do endereço. */
	private static int acertos(List<String> busca, List<String> endereco) {
		int acertos = 0;
		for (String palavra : busca) {
			for (String doEndereco : endereco) {
				if (doEndereco.startsWith(palavra)) {
					acertos++;
					break;
				}
			}
		}
		return acertos;
	}

	/** As palavras em minúsculas e sem acentos. */
	static List<String> palavras(String texto) {
		String semAcentos = Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
		List<String> palavras = new ArrayList<String>();
		for (String palavra : semAcentos.split("[^a-z0-9]+")) {
			if (!palavra.isEmpty()) {
				palavras.add(palavra);
			}
		}
		return palavras;
	}

	static double distanciaEmKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String escapa(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String parametro(HttpExchange troca, String nome) {
		String consulta = troca.getRequestURI().getRawQuery();
		if (consulta == null) {
			return null;
		}
		// o HttpServer lê a linha do pedido como ISO-8859-1: os bytes voltam a ser lidos como UTF-8
		for (String par : new String(consulta.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0 && par.substring(0, igual).equals(nome)) {
				try {
					return URLDecoder.decode(par.substring(igual + 1), "UTF-8");
				} catch (IOException | IllegalArgumentException e) {
					return par.substring(igual + 1);
				}
			}
		}
		return null;
	}

	private static String leCorpo(HttpExchange troca) throws IOException {
		return new String(leBytes(troca.getRequestBody()), StandardCharsets.UTF_8);
	}

	private static String leTexto(File arquivo) throws IOException {
		return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
	}

	private static byte[] leBytes(InputStream entrada) throws IOException {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int lidos; (lidos = entrada.read(buffer)) != -1;) {
			saida.write(buffer, 0, lidos);
		}
		return saida.toByteArray();
	}

	private static void responde(HttpExchange troca, int status, String tipo, String corpo) throws IOException {
		responde(troca, status, tipo, corpo.getBytes(StandardCharsets.UTF_8));
	}

	private static void responde(HttpExchange troca, int status, String tipo, byte[] corpo) throws IOException {
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(status, corpo.length);
		OutputStream saida = troca.getResponseBody();
		saida.write(corpo);
		saida.close();
	}
}
