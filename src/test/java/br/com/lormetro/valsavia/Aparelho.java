/*
 * Sets up the simulated device and its service for the app tests, then moves it forward on demand.
 * servico() starts one ServicoDoValsavia and points the app's service URL and the HTTP proxy at
 * it. reinicia() wipes the app's static state and replaces both the service and the AsyncTask
 * executor. Tests then move the device with posicao and advance it with espera or anda, both built
 * on rodada. All state is static, so every test in the JVM shares it.
 */
package br.com.lormetro.valsavia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import br.com.lormetro.valsavia.util.URL_COMMON;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servico.ServicoDoValsavia;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * O papel do aparelho e do host nos testes e no início: sobe o stand-in do serviço numa porta livre,
 * aponta o app para ele (e as APIs do Google, pelo proxy HTTP), dá uma posição ao aparelho e deixa
 * o looper principal e as tarefas em segundo plano andarem.
 */
public final class Aparelho {

	/** Perto da Avenida Paulista, no meio dos estacionamentos do stand-in. */
	public static final double LATITUDE = -23.5614;
	public static final double LONGITUDE = -46.6559;

	/**
	 * Null until servico() first starts it, and again after reinicia stops it.
	 */
	private static ServicoDoValsavia servico;
	/**
	 * Null means the Android AsyncTask executor is in use, and rodada then drives only the main
	 * looper.
	 */
	private static PausedExecutorService tarefas;

	public static synchronized ServicoDoValsavia servico() throws Exception {
		if (servico == null) {
			servico = ServicoDoValsavia.inicia();
		}
		// These are reapplied on every call, not only at start, so a service URL a test pointed at
		// a dead port is restored.
		System.setProperty("valsavia.servico", servico.getUrlDoServico());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servico.getPorta()));
		URL_COMMON.url_webService = servico.getUrlDoServico();
		return servico;
	}

	/** Um aparelho novo, sem os singletons e o estado estático que um app anterior deixou, e um serviço novo. */
	public static void reinicia() throws Exception {
		// Each listed class must declare a static field named instance; a missing class or field
		// throws and aborts the reset. Passing null as the target works only because the field is
		// static.
		for (String classe : new String[] { "dialogos.MenuDaDuracao", "dialogos.MenuDaAvaliacaoDoEstacionamento",
				"dialogos.ConfirmacaoDaAtivacaoDoGPS", "dialogos.ConfirmacaoDeSaidaDaAplicacao",
				"repositorio.RepositorioDePreferencias", "dados.GerenciadorDaBuscaValsavia", "VO.RotaDoEstacionamento",
				"gps.GPSDoProcessoDeEstacionar", "ui.AlarmeDoTempoEstacionado" }) {
			Field instancia = Class.forName("br.com.lormetro.valsavia." + classe).getDeclaredField("instance");
			instancia.setAccessible(true);
			instancia.set(null, null);
		}
		br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos.markersDoMapa.clear();
		br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos.ultimaPosicaoParaBaseDaBuscaNoRangeDoMapa = null;
		br.com.lormetro.valsavia.util.Util.aMovimentacaoDaCameraFoiCausadaPelaBuscaDeEstacionamentosAtravesDoBotaoValsavia = false;
		br.com.lormetro.valsavia.util.Util.markerAcionadoPeloBotaoValsavia = null;
		br.com.lormetro.valsavia.dados.GerenciadorDaBuscaValsavia.novaPosicaoAtual = null;
		br.com.lormetro.valsavia.telas.MapaActivity.chegouNoEstacionamentoAtravesDaRota = false;
		// um serviço novo, com os dados como estão nos arquivos
		if (servico != null) {
			servico.para();
			servico = null;
		}
		servico();
		// No telefone a thread principal anda junto com as AsyncTasks; aqui o looper principal só
		// anda quando o teste o manda, então as AsyncTasks rodam uma a uma entre as rodadas dele.
		tarefas = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tarefas);
	}

	/** As AsyncTasks voltam ao executor do Android, para o código que espera por uma com get(). */
	public static void tarefasNoExecutorDoAndroid() {
		tarefas = null;
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	private static void rodada() {
		// Idling first settles work already posted. After each background task the looper idles
		// again, so that task's onPostExecute and anything it posts run before the next task
		// starts.
		shadowOf(Looper.getMainLooper()).idle();
		while (tarefas != null && tarefas.hasQueuedTasks()) {
			tarefas.runNext();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** O aparelho passa a estar nesse ponto, pelo GPS e pela rede, 3 s depois da posição anterior. */
	public static void posicao(double latitude, double longitude) {
		// Advancing the looper clock by 3 s also moves SystemClock, so the fix below carries an
		// elapsed time 3 s after the previous one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provedor : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location local = new Location(provedor);
			local.setLatitude(latitude);
			local.setLongitude(longitude);
			// The same fix goes to both providers with 5 m accuracy, so code listening to either
			// one sees the new position.
			local.setAccuracy(5);
			local.setTime(System.currentTimeMillis());
			local.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(local);
		}
	}

	/** Uma rede lenta: o serviço só responde à busca e ao detalhe depois desse tempo. */
	public static void servicoLento(long milisegundos) throws Exception {
		// The latch makes this method return only once the thread holds the service's monitor. A
		// request made right after it therefore waits the full delay whenever it synchronizes on
		// that object.
		CountDownLatch ocupado = new CountDownLatch(1);
		new Thread(() -> {
			synchronized (servico) {
				ocupado.countDown();
				try {
					Thread.sleep(milisegundos);
				} catch (InterruptedException e) {
				}
			}
		}).start();
		ocupado.await();
	}

	/** Deixa o app andar até a condição valer, por no máximo 10 s. */
	public static void espera(Callable<Boolean> condicao) throws Exception {
		// The deadline is wall-clock time, not looper time. The condition is checked after each
		// round, so one that is already true returns after a single round.
		long limite = System.currentTimeMillis() + 10000;
		while (true) {
			rodada();
			if (condicao.call()) {
				return;
			}
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("o app não chegou ao estado esperado em 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Deixa o app andar por um tempo, para o que roda em segundo plano terminar. */
	public static void anda(long milisegundos) throws Exception {
		// The final round always runs. For anda(0), fim equals the current time, so the loop is
		// skipped and rodada still runs once.
		long fim = System.currentTimeMillis() + milisegundos;
		while (System.currentTimeMillis() < fim) {
			rodada();
			Thread.sleep(20);
		}
		rodada();
	}
}
