/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Fragmento do mapa: sua view é a do GoogleMap. */
public class SupportMapFragment extends Fragment {
	private GoogleMap mapa;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapa = new GoogleMap(inflater.getContext());
		return mapa.getVista();
	}

	public GoogleMap getMap() {
		return mapa;
	}
}
