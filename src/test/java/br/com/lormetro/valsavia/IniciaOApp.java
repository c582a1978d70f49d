/*
 * Runs the whole launch once and prints the result instead of asserting it. It resets the device
 * through Aparelho, waits for the Splash to start the next activity, and builds that activity from
 * the very intent the Splash sent. It then waits for the map search, prints the banner, camera and
 * markers, and draws the window into a PNG.
 */
package br.com.lormetro.valsavia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import br.com.lormetro.valsavia.VO.EstacionamentoOco;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.telas.Splash;

import com.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Inicia o app como o telefone faria, sob o Robolectric, fora da execução dos testes:
 * mvn -q test -Dtest=IniciaOApp. Sobe o stand-in do serviço, dá uma posição ao aparelho, abre o
 * Splash, segue para o MapaActivity que ele inicia, deixa a busca do mapa rodar, imprime o que a
 * tela do mapa mostra e salva uma captura em target/mapa.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciaOApp {

	@Test
	public void iniciaOApp() throws Exception {
		Aparelho.reinicia();
		Aparelho.posicao(Aparelho.LATITUDE, Aparelho.LONGITUDE);
		System.out.println("Serviço do Valsavia (stand-in) em " + Aparelho.servico().getUrlDoServico());

		Robolectric.buildActivity(Splash.class).setup();
		// A one-element array lets the lambda keep the intent, since captured locals must be
		// effectively final. getNextStartedActivity removes what it returns, so the value is held
		// here.
		Intent[] proxima = new Intent[1];
		Aparelho.espera(() -> (proxima[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		System.out.println("Splash abriu " + proxima[0].getComponent().getShortClassName());

		// Building from the Splash's intent hands the map screen the same action and extras.
		MapaActivity mapa = Robolectric.buildActivity(MapaActivity.class, proxima[0]).setup().get();
		// Waits for markers and for the progress bar to be hidden; anda(500) then gives remaining
		// background work time to finish.
		Aparelho.espera(() -> !RepositorioDeEstacionamentos.markersDoMapa.isEmpty() && MapaActivity.progressBar.getVisibility() != View.VISIBLE);
		Aparelho.anda(500);

		System.out.println("Banner: " + MapaActivity.txtLblStatusFaixaPreco.getText() + " " + MapaActivity.txtLblStatusPrecoEscolhido.getText());
		System.out.println("Câmera: " + MapaActivity.mMap.getCameraPosition().target + " zoom " + MapaActivity.mMap.getCameraPosition().zoom);
		for (EstacionamentoOco estacionamento : RepositorioDeEstacionamentos.markersDoMapa.keySet()) {
			System.out.println("Marcador: " + estacionamento.getTituloDoEstacionamento() + " - $" + estacionamento.getPreco()
					+ (estacionamento.getStatusDoEstacionamento().equals("0") ? " (fechado)" : ""));
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}

		SlidingLayer tutorial = (SlidingLayer) mapa.findViewById(R.id.slidingLayerDoTutorial);
		// The first-use tutorial covers the map, so it is closed before the capture.
		if (tutorial.isOpened()) {
			System.out.println("Tutorial do primeiro uso aberto; um toque o fecha");
			tutorial.performClick();
			Aparelho.anda(100);
		}

		View raiz = mapa.getWindow().getDecorView();
		// The bitmap takes the decor view's size, and a zero width or height makes createBitmap
		// throw. NATIVE graphics mode is what makes draw produce real pixels.
		Bitmap captura = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(captura));
		// The path is relative to the working directory, and the target folder must already exist.
		File arquivo = new File("target/mapa.png");
		try (FileOutputStream saida = new FileOutputStream(arquivo)) {
			captura.compress(Bitmap.CompressFormat.PNG, 100, saida);
		}
		System.out.println("Captura da tela do mapa: " + arquivo.getAbsolutePath());
	}
}
