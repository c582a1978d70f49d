package br.com.lormetro.valsavia.ui;

import android.widget.RelativeLayout;

/**
 * Responsável por controlar o 
 * estado da barra 
 * */
public class StatusBar {

	//Objeto de layout presente na barra superior
	private RelativeLayout layoutStatusBar;
	
	
}
