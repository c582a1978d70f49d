/*
 * getInfoWindow returns null, so the map keeps its default frame and calls getInfoContents. That
 * method inflates a layout filled with the marker's title and its snippet.
 */
package br.com.lormetro.valsavia.markers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.lormetro.valsavia.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Janela de informação do marcador: o nome do estacionamento e sua forma de pagamento.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private final LayoutInflater inflater;

	public CustomInfoWindowAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Inflated again each time the window opens. The map draws the view as an image, so later
		// changes to the view do not appear.
		View view = inflater.inflate(R.layout.info_window_do_estacionamento, null);
		((TextView) view.findViewById(R.id.textViewDoTituloDoInfoWindow)).setText(marker.getTitle());
		((TextView) view.findViewById(R.id.textViewDaFormaDePagamentoDoInfoWindow)).setText(marker.getSnippet());
		return view;
	}
}
