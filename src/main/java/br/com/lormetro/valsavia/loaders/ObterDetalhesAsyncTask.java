/*
 * Switches an activity between a loading layout and a content layout around an asynchronous step.
 * onPreExecute shows the loading layout and hides the content; onPostExecute reverses this.
 * doInBackground does no work and hands its first argument straight back as the result.
 */
package br.com.lormetro.valsavia.loaders;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import br.com.lormetro.valsavia.VO.EstacionamentoVO;
import br.com.lormetro.valsavia.telas.InformacoesEstacionamentoActivity;

import java.util.Random;

public class ObterDetalhesAsyncTask extends AsyncTask<EstacionamentoVO, Void, EstacionamentoVO> 
{
	ViewGroup loadingLayout;
	ViewGroup contentLayout;
	InformacoesEstacionamentoActivity atividade;
	Random random;

	public ObterDetalhesAsyncTask(InformacoesEstacionamentoActivity atividade,  ViewGroup loadingLayout, ViewGroup contentLayout)
	{
		this.loadingLayout = loadingLayout;
		this.contentLayout = contentLayout;
		this.atividade = atividade;
		this.random = new Random();
	}

	@Override
	protected EstacionamentoVO doInBackground(EstacionamentoVO... params) 
	{
		// Requires at least one argument to execute; the object is returned unchanged, so the task
		// only serves the visibility toggling.
		EstacionamentoVO parametro = params[0];

		return parametro;
	}

	@Override 
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// GONE rather than INVISIBLE, so the hidden layout takes no space while the other one is
		// shown.
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}

	@Override 
	protected void onPostExecute(EstacionamentoVO result) 
	{
		super.onPostExecute(result);
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}
}
