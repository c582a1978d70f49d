/*
 * Substituto pequeno do SlidingLayer (não servido com esse pacote): um FrameLayout que fica fechado
 * (oculto) até openLayer, fecha com um toque fora dos seus filhos, e avisa o OnInteractListener ao
 * abrir e ao fechar.
 */
package com.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

	public interface OnInteractListener {
		void onOpen();

		void onClose();

		void onOpened();

		void onClosed();
	}

	private boolean aberto;
	private OnInteractListener listener;

	public SlidingLayer(Context context) {
		this(context, null);
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (aberto) {
					closeLayer(true);
				}
			}
		});
	}

	public void setOnInteractListener(OnInteractListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return aberto;
	}

	/**
	 * smoothAnim is ignored, so nothing slides and onOpened follows onOpen at once; the library
	 * animates the layer before reporting it opened.
	 */
	public void openLayer(boolean smoothAnim) {
		if (listener != null) {
			listener.onOpen();
		}
		aberto = true;
		setVisibility(View.VISIBLE);
		bringToFront();
		if (listener != null) {
			listener.onOpened();
		}
	}

	/**
	 * smoothAnim is ignored here too, so onClosed comes right after onClose.
	 */
	public void closeLayer(boolean smoothAnim) {
		if (listener != null) {
			listener.onClose();
		}
		aberto = false;
		setVisibility(View.GONE);
		if (listener != null) {
			listener.onClosed();
		}
	}
}
