/* Stand-in do Google Play services (API antiga, não servida): só os membros que o app chama. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapa sem tiles: guarda a câmera (alvo e zoom), calcula a região visível pelo zoom e pelo tamanho
 * da sua view, e mostra cada marcador como uma view na posição projetada. Um toque no marcador abre
 * a janela de informação, e um toque nela chama o OnInfoWindowClickListener.
 */
public class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final Context context;
	private final FrameLayout vista;
	private LatLng alvo = new LatLng(0, 0);
	private float zoom = 2;
	private boolean minhaLocalizacaoHabilitada;
	private final List<Marker> marcadores = new ArrayList<Marker>();
	private final List<Polyline> linhas = new ArrayList<Polyline>();
	private OnCameraChangeListener listenerDaCamera;
	private OnInfoWindowClickListener listenerDaJanela;
	private OnMapClickListener listenerDoClique;
	private InfoWindowAdapter adaptadorDaJanela;
	private Marker marcadorDaJanela;
	private View janelaDeInformacao;

	GoogleMap(Context context) {
		this.context = context;
		this.vista = new FrameLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				desenhaLinhas(canvas);
				super.dispatchDraw(canvas);
			}
		};
		vista.setWillNotDraw(false);
		vista.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				reposiciona();
			}
		});
		vista.setBackgroundColor(Color.rgb(232, 228, 218));
		vista.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listenerDoClique != null) {
					// Passes the camera target, not the tapped point that the library's onMapClick
					// receives.
					listenerDoClique.onMapClick(alvo);
				}
			}
		});
	}

	View getVista() {
		return vista;
	}

	public void setMyLocationEnabled(boolean habilitada) {
		minhaLocalizacaoHabilitada = habilitada;
	}

	/** A última posição do aparelho, quando a camada de localização está ligada. */
	public Location getMyLocation() {
		return minhaLocalizacaoHabilitada ? new LocationClient(context, null, null).getLastLocation() : null;
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(alvo, zoom);
	}

	/**
	 * Move a câmera na hora; o fim da animação chega pelo looper principal, como num mapa de verdade:
	 * primeiro ao listener da câmera, depois ao callback.
	 */
	public void animateCamera(CameraUpdate update, int duracaoEmMs, final CancelableCallback callback) {
		// duracaoEmMs is ignored and onCancel is never sent, unlike the library, where a later
		// camera move cancels a running animation.
		alvo = update.alvo;
		zoom = update.zoom;
		reposiciona();
		final CameraPosition posicao = getCameraPosition();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listenerDaCamera != null) {
					listenerDaCamera.onCameraChange(posicao);
				}
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	public Projection getProjection() {
		float densidade = context.getResources().getDisplayMetrics().density;
		float largura = (vista.getWidth() > 0 ? vista.getWidth() : context.getResources().getDisplayMetrics().widthPixels) / densidade;
		float altura = (vista.getHeight() > 0 ? vista.getHeight() : context.getResources().getDisplayMetrics().heightPixels) / densidade;
		double grausPorDp = grausPorDp();
		double meiaLongitude = largura / 2 * grausPorDp;
		double meiaLatitude = altura / 2 * grausPorDp * Math.cos(Math.toRadians(alvo.latitude));
		return new Projection(new VisibleRegion(new LatLngBounds(
				new LatLng(alvo.latitude - meiaLatitude, alvo.longitude - meiaLongitude),
				new LatLng(alvo.latitude + meiaLatitude, alvo.longitude + meiaLongitude))));
	}

	public Marker addMarker(MarkerOptions opcoes) {
		ImageView icone = new ImageView(context);
		if (opcoes.icone != null) {
			icone.setImageBitmap(opcoes.icone.bitmap);
		}
		icone.setContentDescription(opcoes.titulo);
		final Marker marcador = new Marker(this, opcoes, icone);
		icone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only opens the info window; by default, a marker tap in the library also moves
				// the camera to the marker.
				marcador.showInfoWindow();
			}
		});
		vista.addView(icone, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		marcadores.add(marcador);
		reposiciona();
		return marcador;
	}

	public Polyline addPolyline(PolylineOptions opcoes) {
		Polyline linha = new Polyline(this, opcoes);
		linhas.add(linha);
		vista.invalidate();
		return linha;
	}

	/**
	 * Not a method of the library's GoogleMap; it returns a copy, so callers can't change the
	 * marker list.
	 */
	public List<Marker> getMarcadores() {
		return new ArrayList<Marker>(marcadores);
	}

	public List<Polyline> getLinhas() {
		return new ArrayList<Polyline>(linhas);
	}

	public void removeMarcador(Marker marcador) {
		if (marcador == marcadorDaJanela) {
			mostraJanelaDeInformacao(null);
		}
		marcadores.remove(marcador);
		vista.removeView(marcador.vista);
	}

	public void removeLinha(Polyline linha) {
		linhas.remove(linha);
		vista.invalidate();
	}

	public Marker getMarcadorDaJanelaDeInformacao() {
		return marcadorDaJanela;
	}

	public View getJanelaDeInformacao() {
		return janelaDeInformacao;
	}

	/** Mostra a janela do marcador (a do adaptador, senão o título), ou nenhuma com null. */
	public void mostraJanelaDeInformacao(final Marker marcador) {
		if (janelaDeInformacao != null) {
			vista.removeView(janelaDeInformacao);
		}
		janelaDeInformacao = null;
		marcadorDaJanela = marcador;
		if (marcador == null) {
			return;
		}
		View janela = adaptadorDaJanela != null ? adaptadorDaJanela.getInfoWindow(marcador) : null;
		if (janela == null && adaptadorDaJanela != null) {
			janela = adaptadorDaJanela.getInfoContents(marcador);
		}
		// This fallback shows only the title, while the library's default window also shows the
		// snippet.
		if (janela == null) {
			TextView titulo = new TextView(context);
			titulo.setText(marcador.getTitle());
			janela = titulo;
		}
		janela.setBackgroundColor(Color.WHITE);
		janela.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listenerDaJanela != null) {
					listenerDaJanela.onInfoWindowClick(marcador);
				}
			}
		});
		janelaDeInformacao = janela;
		vista.addView(janela, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		reposiciona();
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		listenerDaCamera = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		listenerDaJanela = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		listenerDoClique = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adaptador) {
		adaptadorDaJanela = adaptador;
	}

	private double grausPorDp() {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	/** Posição em pixels de um ponto na view, a partir do centro da câmera. */
	private float[] projeta(LatLng ponto) {
		float densidade = context.getResources().getDisplayMetrics().density;
		double grausPorPx = grausPorDp() / densidade;
		float x = (float) (vista.getWidth() / 2 + (ponto.longitude - alvo.longitude) / grausPorPx);
		float y = (float) (vista.getHeight() / 2 - (ponto.latitude - alvo.latitude) / (grausPorPx * Math.cos(Math.toRadians(alvo.latitude))));
		return new float[] { x, y };
	}

	private void reposiciona() {
		for (Marker m : marcadores) {
			float[] p = projeta(m.getPosition());
			int w = m.getIcon() != null ? m.getIcon().bitmap.getWidth() : 0;
			int h = m.getIcon() != null ? m.getIcon().bitmap.getHeight() : 0;
			m.vista.setTranslationX(p[0] - w / 2f);
			m.vista.setTranslationY(p[1] - h);
		}
		if (janelaDeInformacao != null) {
			float[] p = projeta(marcadorDaJanela.getPosition());
			// The window's top-left corner goes on the marker's point, while the library draws the
			// window centred above the marker.
			janelaDeInformacao.setTranslationX(p[0]);
			janelaDeInformacao.setTranslationY(p[1]);
			janelaDeInformacao.bringToFront();
		}
		vista.invalidate();
	}

	private void desenhaLinhas(Canvas canvas) {
		Paint tinta = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (Polyline linha : linhas) {
			// Color 0 is drawn blue here; in the library it is transparent, and polylines are
			// black by default.
			tinta.setColor(linha.getColor() == 0 ? Color.BLUE : linha.getColor());
			tinta.setStrokeWidth(linha.getWidth());
			List<LatLng> pontos = linha.getPoints();
			for (int i = 1; i < pontos.size(); i++) {
				float[] a = projeta(pontos.get(i - 1));
				float[] b = projeta(pontos.get(i));
				canvas.drawLine(a[0], a[1], b[0], b[1], tinta);
			}
		}
	}
}
