/*
 * Clears the given SlidingLayer, adds the tutorial layout and opens it; clearing first means
 * repeated calls show one copy, not a stack.
 */
package br.com.lormetro.valsavia.ui;

import android.view.LayoutInflater;

import br.com.lormetro.valsavia.R;

import com.slidinglayer.SlidingLayer;

/**
 * Põe o layout do tutorial no layer dado e o abre.
 */
public class TutorialPrincipal {

	private final SlidingLayer slidingLayerDoTutorial;

	public TutorialPrincipal(SlidingLayer slidingLayerDoTutorial) {
		this.slidingLayerDoTutorial = slidingLayerDoTutorial;
	}

	public void mostraTutorial(LayoutInflater inflater) {
		slidingLayerDoTutorial.removeAllViews();
		slidingLayerDoTutorial.addView(inflater.inflate(R.layout.tutorial, null));
		slidingLayerDoTutorial.openLayer(true);
	}
}
