/*
 * Process-wide statics and helpers. The map activity stored in contextoDaAplicacao backs the
 * system services, preferences and dialogs used here, so it must be assigned before any method
 * that uses it runs. carregaAsConfiguracoesEscolhidas and persisteAsConfiguracoesEscolhidas move
 * the search type and duration between RepositorioDePreferencias and the default
 * SharedPreferences. The rest format durations, check network and GPS, compute map bounds and
 * geocode addresses.
 */
package br.com.lormetro.valsavia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import br.com.lormetro.valsavia.VO.RotaDoEstacionamento;
import br.com.lormetro.valsavia.dialogos.ConfirmacaoDaAtivacaoDoGPS;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.valsavia.common.google.geolocalizacao.GoogleXML;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Estado compartilhado do app e funções de apoio usadas pelas telas, loaders e diálogos.
 */
public class Util {

	// Chaves das preferências persistidas; a do tipo de pesquisa é a mesma do R.xml.settings.
	public static final String CHAVE_DO_TIPO_DA_PESQUISA = "tipoDaPesquisa";
	/**
	 * Written with putInt and read back with getInt, so the stored value must stay an int.
	 */
	public static final String CHAVE_DA_DURACAO_PRETENDIDA = "duracaoPretendidaEmMinutos";

	/** A activity do mapa, usada como contexto de diálogos, Toasts e serviços. */
	public static Context contextoDaAplicacao;

	/** Marca que a próxima mudança de câmera veio do botão Valsavia. */
	public static boolean aMovimentacaoDaCameraFoiCausadaPelaBuscaDeEstacionamentosAtravesDoBotaoValsavia = false;

	/** A sugestão do botão Valsavia que está na tela. */
	public static int idDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia;
	public static LatLng latitudeLongitudeDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia;

	/** O marcador cuja janela de informação o botão Valsavia abriu. */
	public static Marker markerAcionadoPeloBotaoValsavia;

	/** Tabela das linhas desenhadas no mapa. */
	public static HashMap<String, Polyline> listaDasLinhasDesenhadasNoMapa = new HashMap<String, Polyline>();

	private static final int MINUTOS_POR_HORA = 60;
	/**
	 * Kilometres per degree of latitude. The same figure is the per-degree longitude distance at
	 * the equator, and it shrinks with the cosine of latitude elsewhere.
	 */
	private static final double KM_POR_GRAU_DE_LATITUDE = 111.32;

	/**
	 * Returns the full printed stack trace, causes included, as one string for problem reports.
	 */
	public static String getStackTrace(Throwable throwable) {
		StringWriter escritor = new StringWriter();
		throwable.printStackTrace(new PrintWriter(escritor));
		return escritor.toString();
	}

	/**
	 * Com o GPS desligado, pergunta ao usuário se quer ligá-lo.
	 */
	public static void habilitaGpsSePossivel() {
		LocationManager locationManager = (LocationManager) contextoDaAplicacao.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network location being on still triggers the
		// question.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			ConfirmacaoDaAtivacaoDoGPS.newInstance().showMenuPrincipal();
		}
	}

	/**
	 * Lê das SharedPreferences o tipo de pesquisa e a duração escolhidos antes.
	 */
	public static void carregaAsConfiguracoesEscolhidas() {
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(contextoDaAplicacao);
		RepositorioDePreferencias repositorio = RepositorioDePreferencias.newInstance();
		// Keys absent from SharedPreferences leave the repository values untouched, so on a first
		// run the repository's own defaults stay.
		if (preferencias.contains(CHAVE_DO_TIPO_DA_PESQUISA)) {
			repositorio.setTipoDaPesquisa(preferencias.getString(CHAVE_DO_TIPO_DA_PESQUISA, null));
		}
		if (preferencias.contains(CHAVE_DA_DURACAO_PRETENDIDA)) {
			// The default of 0 is never returned here, because contains was checked first.
			repositorio.setDuracaoDeEstacionamentoPretendidaEmMinutos(preferencias.getInt(CHAVE_DA_DURACAO_PRETENDIDA, 0));
		}
	}

	/**
	 * Grava nas SharedPreferences o tipo de pesquisa e a duração do RepositorioDePreferencias.
	 */
	public static void persisteAsConfiguracoesEscolhidas() {
		RepositorioDePreferencias repositorio = RepositorioDePreferencias.newInstance();
		// The search type is stored as its enum name(), the same string
		// carregaAsConfiguracoesEscolhidas later passes to setTipoDaPesquisa. commit writes
		// synchronously.
		PreferenceManager.getDefaultSharedPreferences(contextoDaAplicacao).edit()
				.putString(CHAVE_DO_TIPO_DA_PESQUISA, repositorio.getParametroEscolhidoParaTipoDePesquisa().name())
				.putInt(CHAVE_DA_DURACAO_PRETENDIDA, repositorio.getParametroEscolhidoParaDuracaoPretendida())
				.commit();
	}

	/**
	 * A duração por extenso: 30 dá "30 minutos", 60 dá "1 hora", 150 dá "2 horas e 30 minutos".
	 */
	public static String getDescricaoLiteralConsiderandoOsMinutos(long minutos) {
		long horas = minutos / MINUTOS_POR_HORA;
		long restoDosMinutos = minutos % MINUTOS_POR_HORA;
		// Singular only for exactly 1: 1 gives "1 minuto", 0 gives "0 minutos", and 61 gives "1
		// hora e 1 minuto".
		String descricaoDosMinutos = restoDosMinutos + (restoDosMinutos == 1 ? " minuto" : " minutos");
		if (horas == 0) {
			return descricaoDosMinutos;
		}
		String descricaoDasHoras = horas + (horas == 1 ? " hora" : " horas");
		return restoDosMinutos == 0 ? descricaoDasHoras : descricaoDasHoras + " e " + descricaoDosMinutos;
	}

	/**
	 * Os segundos por extenso: 45000 dá "45 segundos".
	 */
	public static String getDescricaoLiteralConsiderandoOsMilisegundos(long milisegundos) {
		// Integer division truncates: 1999 ms gives "1 segundo" and 999 ms gives "0 segundos".
		long segundos = milisegundos / 1000;
		return segundos + (segundos == 1 ? " segundo" : " segundos");
	}

	public static boolean existeConexaoComAInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) contextoDaAplicacao.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as offline.
		NetworkInfo rede = connectivityManager.getActiveNetworkInfo();
		return rede != null && rede.isConnected();
	}

	/**
	 * A caixa que vai a tantos quilômetros do ponto para cada lado.
	 */
	public static LatLngBounds calculaRangeEmKilometrosEmVoltaDeUmPontoDeAcordoComA(float kilometros, LatLng ponto) {
		double grausDeLatitude = kilometros / KM_POR_GRAU_DE_LATITUDE;
		// For 1.1132 km at the equator the box spans 0.01 degrees each way. At latitude 60 the
		// cosine is 0.5, so it spans 0.01 degrees of latitude and 0.02 of longitude.
		double grausDeLongitude = kilometros / (KM_POR_GRAU_DE_LATITUDE * Math.cos(Math.toRadians(ponto.latitude)));
		return new LatLngBounds(new LatLng(ponto.latitude - grausDeLatitude, ponto.longitude - grausDeLongitude),
				new LatLng(ponto.latitude + grausDeLatitude, ponto.longitude + grausDeLongitude));
	}

	/**
	 * Tira do mapa a rota da sugestão do botão Valsavia e esconde sua janela de informação.
	 */
	public static void removeORastroDoProcessoDoBotaoValsavia() {
		RotaDoEstacionamento.newInstance().removeLinhasDaRotaDoMapa();
	}

	/**
	 * Geocodifica o endereço pelo GoogleXML; LatLng(0, 0) quando não é achado.
	 */
	public static LatLng getLatitudeLongitudeDo(String endereco) {
		GoogleXML googleXML = new GoogleXML();
		googleXML.setEndereco(endereco);
		googleXML.lerXML(GoogleXML.CONSULTA_POR_ENDERECO);
		// Either coordinate missing gives the 0, 0 result, which callers cannot tell apart from a
		// real point there.
		if (googleXML.getLatitude() == null || googleXML.getLongitude() == null) {
			return new LatLng(0, 0);
		}
		// Parsed with Double.parseDouble, so a non-numeric value throws NumberFormatException to
		// the caller.
		return new LatLng(Double.parseDouble(googleXML.getLatitude()), Double.parseDouble(googleXML.getLongitude()));
	}
}
