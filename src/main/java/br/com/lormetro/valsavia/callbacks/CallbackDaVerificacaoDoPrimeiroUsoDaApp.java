/*
 * Camera callback that shows the tutorial until a boolean in the default SharedPreferences is set.
 * When an animation finishes, it checks the flag; if the flag is unset, it fills and opens the
 * tutorial layer and then sets the flag. Util.contextoDaAplicacao must be assigned before the map
 * animates.
 */
package br.com.lormetro.valsavia.callbacks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import br.com.lormetro.valsavia.ui.TutorialPrincipal;
import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.GoogleMap;
import com.slidinglayer.SlidingLayer;

/**
 * Ao fim da primeira movimentação da câmera, abre o tutorial se o app ainda não foi usado.
 */
public class CallbackDaVerificacaoDoPrimeiroUsoDaApp implements GoogleMap.CancelableCallback {

	private static final String CHAVE_DO_PRIMEIRO_USO = "oTutorialJaFoiExibido";

	private final SlidingLayer slidingLayerDoTutorial;

	public CallbackDaVerificacaoDoPrimeiroUsoDaApp(SlidingLayer slidingLayerDoTutorial) {
		this.slidingLayerDoTutorial = slidingLayerDoTutorial;
	}

	@Override
	public void onFinish() {
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(Util.contextoDaAplicacao);
		if (!preferencias.getBoolean(CHAVE_DO_PRIMEIRO_USO, false)) {
			new TutorialPrincipal(slidingLayerDoTutorial).mostraTutorial(LayoutInflater.from(Util.contextoDaAplicacao));
			// The flag is set only after the tutorial is shown, so an exception while showing
			// leaves it unset. commit writes synchronously.
			preferencias.edit().putBoolean(CHAVE_DO_PRIMEIRO_USO, true).commit();
		}
	}

	@Override
	public void onCancel() {
	}
}
