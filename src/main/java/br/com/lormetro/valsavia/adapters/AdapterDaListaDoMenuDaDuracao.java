/*
 * Feeds the duration menu with eight fixed rows: seven preset durations and a final Personalizar
 * row. Tapping any row closes the main menu. Personalizar then opens the submenu. A preset is
 * instead stored in RepositorioDePreferencias, written to SharedPreferences, and the parking
 * search is restarted from the map screen.
 */
package br.com.lormetro.valsavia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.VO.OpcaoDeDuracao;
import br.com.lormetro.valsavia.dados.GerenciadorDaBuscaValsavia;
import br.com.lormetro.valsavia.dialogos.MenuDaDuracao;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.ui.CustomFontsFactory;
import br.com.lormetro.valsavia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter da lista de durações do menu. Escolher uma duração a guarda, persiste, fecha o menu e
 * busca de novo; "Personalizar" abre o submenu do MenuDaDuracao.
 */
public class AdapterDaListaDoMenuDaDuracao extends BaseAdapter {

	private static final String PERSONALIZAR = "Personalizar";

	private LayoutInflater mInflater;

	private List<OpcaoDeDuracao> opcoes;

	public AdapterDaListaDoMenuDaDuracao(Context context) {
		mInflater = LayoutInflater.from(context);

		opcoes = new ArrayList<OpcaoDeDuracao>();
		// Ids run from 1 to 8 in display order, so getItemId always returns the position plus one.
		long contadorDoId = 0;
		for (int minutos : new int[] { 30, 60, 120, 180, 240, 360, 720 }) {
			// Labels come from Util; for example, 120 gives "2 horas" and 720 gives "12 horas".
			opcoes.add(new OpcaoDeDuracao(++contadorDoId, Util.getDescricaoLiteralConsiderandoOsMinutos(minutos), minutos));
		}
		// Its 0 minutes is never stored, because the click handler recognises this row by its
		// label and opens the submenu instead.
		opcoes.add(new OpcaoDeDuracao(++contadorDoId, PERSONALIZAR, 0));
	}

	public int getCount() {
		return opcoes.size();
	}

	public Object getItem(int i) {
		return opcoes.get(i);
	}

	public long getItemId(int i) {
		return opcoes.get(i).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View lView = mInflater.inflate(R.layout.template_da_lista_do_menu_da_duracao, null);

		final OpcaoDeDuracao opcaoDeDuracao = opcoes.get(position);

		TextView descricaoDaOpcao = (TextView) lView.findViewById(R.id.textViewDaDescricaoDaOpcaoDeDuracao);
		descricaoDaOpcao.setText(opcaoDeDuracao.getDescricaoDaOpcao());
		descricaoDaOpcao.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());

		RelativeLayout itemDoListView = (RelativeLayout) lView.findViewById(R.id.containerDoItemDaListaDoMenuDaDuracao);
		itemDoListView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuDaDuracao menuDaDuracao = MenuDaDuracao.newInstance();
				menuDaDuracao.dismissMenuPrincipal();

				// The row is matched by its label text. This works because every preset label from
				// Util ends in a unit word, so none can equal PERSONALIZAR.
				if (opcaoDeDuracao.getDescricaoDaOpcao().equals(PERSONALIZAR)) {
					menuDaDuracao.showSubMenu();
				} else {
					// The duration has to be stored first, because
					// persisteAsConfiguracoesEscolhidas reads it back from the repository when it
					// writes SharedPreferences.
					RepositorioDePreferencias.newInstance().setDuracaoDeEstacionamentoPretendidaEmMinutos(opcaoDeDuracao.getTempoEmMinutos());
					Util.persisteAsConfiguracoesEscolhidas();
					GerenciadorDaBuscaValsavia.destroy();
					MapaActivity.buscaEstacionamentos(v.getContext());
				}
			}
		});

		return lView;
	}
}
