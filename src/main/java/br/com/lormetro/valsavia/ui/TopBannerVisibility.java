/*
 * Switches a banner between a loading state, where a progress bar replaces two labels, and a ready
 * state, where the labels return and one shows the duration stored in preferences.
 */
package br.com.lormetro.valsavia.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.util.Util;

/**
 * Classe responsável por
 * controlar o estado da visibilidade
 * dos TextViews localizados sobre o 
 * banner da barra superior. */
public class TopBannerVisibility {

	Context context;
	
	/**
	 * Static, so every instance shares these views and each new constructor call replaces them for
	 * all instances.
	 */
	private static TextView txtLblStatusFaixaPreco;
	private static TextView txtLblStatusPrecoEscolhido;
	private static ProgressBar progressBar;
	
	public TopBannerVisibility(Context context, TextView txtLblStatusFaixaPreco, TextView txtLblStatusPrecoEscolhido, ProgressBar progressBar){
		this.context = context;
		this.txtLblStatusFaixaPreco = txtLblStatusFaixaPreco;
		this.txtLblStatusPrecoEscolhido = txtLblStatusPrecoEscolhido;
		this.progressBar = progressBar;
	}
	 
	/**
	 * isLoading must not be null, since the if unboxes it; true hides the labels, and false
	 * restores them and refreshes the duration text.
	 */
	public void loadingStatusBar(Boolean isLoading){
			
		if(isLoading){
			
			this.txtLblStatusFaixaPreco.setVisibility(View.GONE);
			this.txtLblStatusPrecoEscolhido.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}else if(isLoading == false){
			progressBar.setVisibility(View.GONE);
			txtLblStatusFaixaPreco.setVisibility(View.VISIBLE);
			txtLblStatusPrecoEscolhido.setVisibility(View.VISIBLE);
			
			txtLblStatusPrecoEscolhido.setText(Util.getDescricaoLiteralConsiderandoOsMinutos(RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendida()));
		}
	}
}
