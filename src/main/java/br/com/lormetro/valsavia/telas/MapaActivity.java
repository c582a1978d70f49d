/*
 * Runs the app's main map screen. onCreate wires the search, duration, alarm, settings and
 * parking-route controls, and the map listeners are registered once the Play Services location
 * client reports that it connected or failed. Positions flow into onLocationChanged, which stores
 * them and starts a ValsaviaReturnDataTask that updates the status labels, progress bar and map;
 * camera moves feed it too, once the centre leaves the 1 km range around the last search base.
 * Many views, the map and the UI helper are public static fields shared with other classes, so
 * they hold the most recently created instance's objects. The parking flow goes from the
 * suggested-parking button, to a route tracked by GPSDoProcessoDeEstacionar, to the arrival
 * button, which opens the parked-time alarm layer; a separate dialog path downloads directions and
 * draws them through DownloadTask and ParserTask.
 */
package br.com.lormetro.valsavia.telas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import br.com.lormetro.valsavia.R;
import br.com.lormetro.valsavia.VO.DetalhesEstacionamentoVO;
import br.com.lormetro.valsavia.VO.EstabelecimentoVO;
import br.com.lormetro.valsavia.VO.GeolocalizacaoVO;
import br.com.lormetro.valsavia.VO.RotaDoEstacionamento;
import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.adapters.AdapterDaListaDasOpcoesDeConfiguracao;
import br.com.lormetro.valsavia.app.ValsaviaApp;
import br.com.lormetro.valsavia.callbacks.CallbackDaVerificacaoDoPrimeiroUsoDaApp;
import br.com.lormetro.valsavia.dados.DirectionsJSONParser;
import br.com.lormetro.valsavia.dados.DownloadDataFromURL;
import br.com.lormetro.valsavia.dados.GerenciadorDaBuscaValsavia;
import br.com.lormetro.valsavia.dados.GetDirection;
import br.com.lormetro.valsavia.dados.ImageLoader;
import br.com.lormetro.valsavia.dialogos.ConfirmacaoDeSaidaDaAplicacao;
import br.com.lormetro.valsavia.dialogos.MenuDaDuracao;
import br.com.lormetro.valsavia.gps.GPSDoProcessoDeEstacionar;
import br.com.lormetro.valsavia.loaders.CarregaDetalheDoEstacionamento;
import br.com.lormetro.valsavia.loaders.ConsultaEnderecoEscolhidoNaPesquisaPorEndereco;
import br.com.lormetro.valsavia.loaders.EnviaEstacionamentoDoUsuario;
import br.com.lormetro.valsavia.loaders.ValsaviaReturnDataTask;
import br.com.lormetro.valsavia.markers.CustomInfoWindowAdapter;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.ui.AlarmeDoTempoEstacionado;
import br.com.lormetro.valsavia.ui.CustomFontsFactory;
import br.com.lormetro.valsavia.ui.MarkersFactory;
import br.com.lormetro.valsavia.ui.TopBannerVisibility;
import br.com.lormetro.valsavia.util.Util;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own location listener and its own connection and failure callback; onStart
 * builds the Play Services client with this instance in all three roles.
 */
public class MapaActivity extends FragmentActivity implements
		LocationListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	RelativeLayout popUpBannerCenter;
	RelativeLayout searchBoxCenter;

	/**
	 * Set to true by the camera-change listener on the first move not caused by the Valsavia
	 * button search; nothing in this class resets it, and being static it outlives a single
	 * instance.
	 */
	public static Boolean mapSetup=false;	

	/**
	 * Public static so other classes can reach these controls; each onCreate overwrites them with
	 * the newest instance's views.
	 */
	public static ImageButton btnParaAli;

	private LinearLayout layoutDaToolbarInferior;

	TopBannerVisibility statusInfo;

	/**
	 * Captured at construction as the activity itself; the alert dialogs in onActivityResult and
	 * marcarQuantoTempoDeEstacionamento are built on this context.
	 */
	private Context contextForDialog=this;	

	public static ImageView imageViewDoValsavia;
	public static TextView textViewDoValsavia;

	AutoCompleteTextView autoCompleteTextView;

	/**
	 * Last position handed to onLocationChanged; static, so it is shared by every instance in the
	 * process.
	 */
	private static double latitude;
	private static double longitude;

	private SupportMapFragment mapFragment;
	/**
	 * Set in setUpMapIfNeeded from the SupportMapFragment and static so buscaEstacionamentos and
	 * other classes can use it; it stays null until a connection callback runs and Play Services
	 * are found available.
	 */
	public static GoogleMap mMap;


	/**
	 * These two labels and progressBar are handed to every ValsaviaReturnDataTask started by this
	 * class.
	 */
	public static TextView txtLblStatusFaixaPreco;
	public static TextView txtLblStatusPrecoEscolhido;

	/**
	 * Route line drawn by the last ParserTask; the next ParserTask removes it before drawing its
	 * own.
	 */
	Polyline polyline=null;

	/**
	 * Created and connected in onStart, disconnected in onStop; setUpMapIfNeeded reads its last
	 * location.
	 */
	private LocationClient localizacaoDoGoogleServices;

	/**
	 * Last position stored by onLocationChanged; the route download uses it as its origin.
	 */
	LatLng myPosition;

	private static ValsaviaReturnDataTask data;
	public static ProgressBar progressBar;
	private String statusDoEstacionamento;

	ImageButton btnBusca;
	ImageButton btnDuracao;

	private ImageLoader imageLoader;
	/**
	 * Set when a marker's info window is clicked; onBackPressed closes it before any other layer
	 * and then clears the field.
	 */
	public static SlidingLayer slidingLayerDoDetalheDoEstacionamento;
	static EstabelecimentoVO dadosEstacionamentos;
	private ListView listaDosItemsDoDetalheDoEstacionamento;
	private DetalhesEstacionamentoVO detalhes;

	ImageView imgConfiguracoes;

	/**
	 * Replaced by an empty list when the user answers no in the location dialog of
	 * onActivityResult.
	 */
	ArrayList<LatLng> markerPoints;

	ValsaviaApp app;

	private ImageView imageViewDoIconeDeFecharDoCronometroDoAlarme;
	private FrameLayout layoutDaBarraDoAlarmeDoTempoEstacionado;

	/**
	 * Facebook SDK lifecycle helper; the lifecycle callbacks below forward to it, and
	 * onActivityResult routes share results through it.
	 */
	public static UiLifecycleHelper uiHelper;

	public static RelativeLayout containerDaOpcaoDeEstacionarDoProcessoDoValsavia;
	public static RelativeLayout containerDaRotaDoEstacionar;

	public static TextView textViewDoBotaoDaOpcaoDeEstacionarDoProcessoDoValsavia;
	public static TextView textViewDoBotaoDeCancelarRotaDoEstacionar;
	public static TextView textViewDoBotaoDoChegouDaRotaDoEstacionar;

	/**
	 * True only from the arrival button's click until the alarm layer closes or one of its buttons
	 * resets it; it chooses the alarm layer's title.
	 */
	public static boolean chegouNoEstacionamentoAtravesDaRota=false;

	private ImageView btnAlarm;

	/**
	 * These layers are looked up when the settings or alarm screens open; onBackPressed reads them
	 * to decide what Back closes and sets them to null once handled.
	 */
	private SlidingLayer slidingLayerDasConfiguracoes;
	private SlidingLayer slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento;
	private SlidingLayer slidingLayerDoTipoDeVeiculo;
	private SlidingLayer slidingLayerDoAlarmeDaDuracao;
	private SlidingLayer slidingLayerDoTutorial;

	/**
	 * Builds the screen and binds the controls inside one try; if a lookup or setup step throws,
	 * the bindings after it are skipped and the stack trace goes to AdapterDaCentralDeProblemas.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The helper is created first, with no session callback, so the forwarding in
			// onResume, onPause and the other lifecycle methods finds it set.
			uiHelper = new UiLifecycleHelper(this, null);
			uiHelper.onCreate(savedInstanceState);

			requestWindowFeature(Window.FEATURE_NO_TITLE);

			app = (ValsaviaApp) getApplication();
			setContentView(R.layout.activity_mapa);


			// Other classes read this static context; the share toasts in onActivityResult, for
			// one, are shown with it.
			Util.contextoDaAplicacao= this;

			CustomFontsFactory.newInstance(getApplicationContext());
			MarkersFactory.fazOLoadEstaticoDosMarcadores();

			// Each creation starts Util with a fresh, empty map of lines drawn on the map.
			Util.listaDasLinhasDesenhadasNoMapa=new HashMap<>();

			Intent intent = getIntent();
			// A search intent at creation only logs its query; address lookups are started in
			// onNewIntent.
			if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
				String query = intent.getStringExtra(SearchManager.QUERY);
				System.out.println("estamos editando " + query);
			}

			Util.habilitaGpsSePossivel();

			Util.carregaAsConfiguracoesEscolhidas();

			// Keeps the display on while this window is visible.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			txtLblStatusFaixaPreco= (TextView)this.findViewById(R.id.txtLblStatusFaixaPreco);
			txtLblStatusPrecoEscolhido=(TextView)this.findViewById(R.id.txtLblStatusPrecoEscolhido);
			progressBar= (ProgressBar)this.findViewById(R.id.pbHeaderProgress);

			layoutDaBarraDoAlarmeDoTempoEstacionado = (FrameLayout) this.findViewById(R.id.layoutDaBarraDoAlarmeDoTempoEstacionado);

			layoutDaToolbarInferior = (LinearLayout) this.findViewById(R.id.layoutDaToolbarInferior);

			btnBusca = (ImageButton) this.findViewById(R.id.btnBusca);
			// This button, the search icon and the search label run the same click code.
			btnBusca.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Both layouts are looked up on every click and given fresh listeners,
					// replacing any set by an earlier click.
					popUpBannerCenter = (RelativeLayout) findViewById(R.id.infoStatusHeaderMap);
					searchBoxCenter = (RelativeLayout) findViewById(R.id.layoutSearchLabel);

					popUpBannerCenter
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						public void onSystemUiVisibilityChange(int visibility) {
							Log.i("TESTE",
									"setOnSystemUiVisibilityChangeListener "
											+ visibility);
							// Only the reported values 4 and 8 hide the soft keyboard; any other
							// value is just logged.
							if (visibility == 4) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										popUpBannerCenter.getWindowToken(), 0);
							}

							else if (visibility == 8) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										popUpBannerCenter.getWindowToken(), 0);
							}
						}
					});

					searchBoxCenter
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						public void onSystemUiVisibilityChange(int visibility) {
							Log.i("TESTE",
									"setOnSystemUiVisibilityChangeListener "
											+ visibility);
							if (visibility == 4) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										searchBoxCenter.getWindowToken(), 0);
							}

							else if (visibility == 8) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										searchBoxCenter.getWindowToken(), 0);
							}
						}
					});

					// Opens the search UI with an empty initial query, nothing selected, no extra
					// app data and app-local rather than global search; onNewIntent below handles
					// search intents.
					MapaActivity.this.startSearch("", false, null, false);

				}
			});

			ImageView imageViewDaBusca = (ImageView)findViewById(R.id.imageViewDaBusca);
			// Same search behaviour as btnBusca.
			imageViewDaBusca.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popUpBannerCenter = (RelativeLayout) findViewById(R.id.infoStatusHeaderMap);
					searchBoxCenter = (RelativeLayout) findViewById(R.id.layoutSearchLabel);

					popUpBannerCenter
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						public void onSystemUiVisibilityChange(int visibility) {
							Log.i("TESTE",
									"setOnSystemUiVisibilityChangeListener "
											+ visibility);
							if (visibility == 4) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										popUpBannerCenter.getWindowToken(), 0);
							}

							else if (visibility == 8) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										popUpBannerCenter.getWindowToken(), 0);
							}
						}
					});

					searchBoxCenter
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						public void onSystemUiVisibilityChange(int visibility) {
							Log.i("TESTE",
									"setOnSystemUiVisibilityChangeListener "
											+ visibility);
							if (visibility == 4) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										searchBoxCenter.getWindowToken(), 0);
							}

							else if (visibility == 8) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										searchBoxCenter.getWindowToken(), 0);
							}
						}
					});

					MapaActivity.this.startSearch("", false, null, false);

				}
			});

			TextView textViewDaBusca = (TextView)findViewById(R.id.textViewDaBusca);
			// Same search behaviour as btnBusca.
			textViewDaBusca.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popUpBannerCenter = (RelativeLayout) findViewById(R.id.infoStatusHeaderMap);
					searchBoxCenter = (RelativeLayout) findViewById(R.id.layoutSearchLabel);

					popUpBannerCenter
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						public void onSystemUiVisibilityChange(int visibility) {
							Log.i("TESTE",
									"setOnSystemUiVisibilityChangeListener "
											+ visibility);
							if (visibility == 4) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										popUpBannerCenter.getWindowToken(), 0);
							}

							else if (visibility == 8) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										popUpBannerCenter.getWindowToken(), 0);
							}
						}
					});

					searchBoxCenter
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						public void onSystemUiVisibilityChange(int visibility) {
							Log.i("TESTE",
									"setOnSystemUiVisibilityChangeListener "
											+ visibility);
							if (visibility == 4) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										searchBoxCenter.getWindowToken(), 0);
							}

							else if (visibility == 8) {
								InputMethodManager imm = (InputMethodManager) MapaActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										searchBoxCenter.getWindowToken(), 0);
							}
						}
					});

					MapaActivity.this.startSearch("", false, null, false);

				}
			});	
			TextView textViewDaDuracao= (TextView)findViewById(R.id.textViewDaDuracao);
			// This label, the duration icon, btnDuracao and the status header each open a new
			// MenuDaDuracao; failures are reported instead of thrown.
			textViewDaDuracao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						MenuDaDuracao menuDaDuracao = MenuDaDuracao.newInstance();
						menuDaDuracao.showMenuPrincipal();
					}catch(Exception e) {
						new AdapterDaCentralDeProblemas("Deu Problema no setOnClickListener do textViewDaDuracao", 
								Util.getStackTrace(e)).execute();
					}


				}
			});



			ImageView imageViewDaDuracao = (ImageView) this.findViewById(R.id.imageViewDaDuracao);
			imageViewDaDuracao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						MenuDaDuracao menuDaDuracao = MenuDaDuracao.newInstance();
						menuDaDuracao.showMenuPrincipal();
					}catch(Exception e) {
						new AdapterDaCentralDeProblemas("Deu Problema no setOnClickListener do imageViewDaDuracao", 
								Util.getStackTrace(e)).execute();
					}


				}
			});

			ImageButton btnDuracao = (ImageButton) this.findViewById(R.id.btnDuracao);
			btnDuracao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						MenuDaDuracao menuDaDuracao = MenuDaDuracao.newInstance();
						menuDaDuracao.showMenuPrincipal();
					}catch(Exception e) {
						new AdapterDaCentralDeProblemas("Deu Problema no setOnClickListener do btnDuracao", 
								Util.getStackTrace(e)).execute();
					}
				}
			});

			RelativeLayout infoStatusHeaderMap = (RelativeLayout) this.findViewById(R.id.infoStatusHeaderMap);
			// Tapping the status header also opens the duration menu.
			infoStatusHeaderMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						MenuDaDuracao menuDaDuracao = MenuDaDuracao.newInstance();
						menuDaDuracao.showMenuPrincipal();
					}catch(Exception e) {
						new AdapterDaCentralDeProblemas("Deu Problema no setOnClickListener do infoStatusHeaderMap", 
								Util.getStackTrace(e)).execute();
					}
				}
			});

			imageViewDoIconeDeFecharDoCronometroDoAlarme = (ImageView) this.findViewById(R.id.imageViewDoIconeDeFecharDoCronometroDoAlarme);
			imageViewDoIconeDeFecharDoCronometroDoAlarme.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An instance with zero minutes and no views is built just to cancel; the
					// alarm bar then hides and the bottom toolbar returns, reversing what the
					// start button did.
					AlarmeDoTempoEstacionado alrm= AlarmeDoTempoEstacionado.newInstance(0L, null, null);
					alrm.cancelaAlarmeDoTempoEstacionado();
					layoutDaBarraDoAlarmeDoTempoEstacionado.setVisibility(View.INVISIBLE);		
					layoutDaToolbarInferior.setVisibility(View.VISIBLE);
				}
			});

			imageViewDoValsavia = (ImageView)findViewById(R.id.imageViewDoValsavia);
			// The Valsavia icon, its label and btnParaAli all pass the current map to
			// GerenciadorDaBuscaValsavia.mostraOProximoEstacionamentoDeAcordoComA.
			imageViewDoValsavia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GerenciadorDaBuscaValsavia gerenciadorDaBuscaValsavia = GerenciadorDaBuscaValsavia.newInstance();
					gerenciadorDaBuscaValsavia.mostraOProximoEstacionamentoDeAcordoComA(mMap);
				}
			});

			textViewDoValsavia=(TextView)findViewById(R.id.textViewDoValsavia);
			textViewDoValsavia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						GerenciadorDaBuscaValsavia gerenciadorDaBuscaValsavia = GerenciadorDaBuscaValsavia.newInstance();
						gerenciadorDaBuscaValsavia.mostraOProximoEstacionamentoDeAcordoComA(mMap);
					}catch(Exception e) {
						new AdapterDaCentralDeProblemas("Deu Problema no onClick do textViewDoValsavia.setOnClickListener", 
								Util.getStackTrace(e)).execute();
					}
				}
			});

			btnParaAli = (ImageButton) this.findViewById(R.id.btnParaAli);
			btnParaAli.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						GerenciadorDaBuscaValsavia gerenciadorDaBuscaValsavia = GerenciadorDaBuscaValsavia.newInstance();
						gerenciadorDaBuscaValsavia.mostraOProximoEstacionamentoDeAcordoComA(mMap);
					}catch(Exception e) {
						new AdapterDaCentralDeProblemas("Deu Problema no onClick do textViewDoValsavia.setOnClickListener", 
								Util.getStackTrace(e)).execute();
					}
				}
			});

			btnAlarm = (ImageView) this.findViewById(R.id.btnAlarm);
			// Rebuilds the alarm layer on each click, so the picker, labels and listeners below
			// bind to new views and start from the saved preferences.
			btnAlarm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					slidingLayerDoAlarmeDaDuracao = (SlidingLayer) findViewById(R.id.slidingLayerDaAlarmeDoTempoEstacionado);
					// Old content goes first so repeated clicks don't stack copies of the layout
					// inside the layer.
					slidingLayerDoAlarmeDaDuracao.removeAllViews();
					View viewDoStartDoAlarmeDoTempoEstacionado= getLayoutInflater().inflate(R.layout.start_do_alarme_do_tempo_estacionado, null);
					slidingLayerDoAlarmeDaDuracao.addView(viewDoStartDoAlarmeDoTempoEstacionado);


					final TimePicker timePickerDoStartDoAlarmeDoTempoEstacionado = (TimePicker)slidingLayerDoAlarmeDaDuracao.findViewById(R.id.timePickerDoStartDoAlarmeDoTempoEstacionado);
					final TextView textViewDoDuracaoEscolhidaDoStartDoAlarmeDoTempoEstacionado = (TextView)slidingLayerDoAlarmeDaDuracao.findViewById(R.id.textViewDoDuracaoEscolhidaDoStartDoAlarmeDoTempoEstacionado);

					Button buttonDoInicioDoStartDoAlarmeDoTempoEstacionado =(Button)slidingLayerDoAlarmeDaDuracao.findViewById(R.id.buttonDoInicioDoStartDoAlarmeDoTempoEstacionado);
					Button buttonDoCancelamentoDoStartDoAlarmeDoTempoEstacionado=(Button)slidingLayerDoAlarmeDaDuracao.findViewById(R.id.buttonDoCancelamentoDoStartDoAlarmeDoTempoEstacionado);
					// Looked up on the activity, not the layer: the counter belongs to the alarm
					// bar that the start button shows.
					final TextView textViewDoContadorDoCronometroDoAlarme= (TextView)findViewById(R.id.textViewDoContadorDoCronometroDoAlarme);

					// The 24-hour view lets the hour field hold 0 to 23 whole hours of duration.
					timePickerDoStartDoAlarmeDoTempoEstacionado.setIs24HourView(true);
					// The hour comes from its own preference getter, while the minute field takes
					// the minutes preference modulo 60.
					timePickerDoStartDoAlarmeDoTempoEstacionado.setCurrentHour(RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendidaEmHoras());
					timePickerDoStartDoAlarmeDoTempoEstacionado.setCurrentMinute(RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendida() % 60);

					// The picker starts at the preferred duration, hours and minutes past the hour.
					// A preference of 135 minutes gives 2*60+15 = 135 minutes for the label.
					int minutosDasHorasEscolhidosNoTimePicker=timePickerDoStartDoAlarmeDoTempoEstacionado.getCurrentHour()*60;
					int minutosEscolhidosNoTimePicker=timePickerDoStartDoAlarmeDoTempoEstacionado.getCurrentMinute();
					int minutosParaBusca = minutosDasHorasEscolhidosNoTimePicker + minutosEscolhidosNoTimePicker;

					textViewDoDuracaoEscolhidaDoStartDoAlarmeDoTempoEstacionado.setText(Util.getDescricaoLiteralConsiderandoOsMinutos(minutosParaBusca));

					timePickerDoStartDoAlarmeDoTempoEstacionado.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

						@Override
						public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
							// the shortest allowed duration is 30 minutes
							if (hourOfDay==0 && minute < 30) {
								timePickerDoStartDoAlarmeDoTempoEstacionado.setCurrentMinute(30);
							} 

							// The label is recomputed from the picker after any snap: 0:10 becomes
							// 0:30 and shows 30 minutes, while 1:05 is allowed and shows 65
							// minutes.
							int minutosDasHorasEscolhidosNoTimePicker=timePickerDoStartDoAlarmeDoTempoEstacionado.getCurrentHour()*60;
							int minutosEscolhidosNoTimePicker=timePickerDoStartDoAlarmeDoTempoEstacionado.getCurrentMinute();
							int minutosParaBusca = minutosDasHorasEscolhidosNoTimePicker + minutosEscolhidosNoTimePicker;

							textViewDoDuracaoEscolhidaDoStartDoAlarmeDoTempoEstacionado.setText(Util.getDescricaoLiteralConsiderandoOsMinutos(minutosParaBusca));
						}
					});


					buttonDoInicioDoStartDoAlarmeDoTempoEstacionado.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Total minutes for the alarm, computed as long for
							// AlarmeDoTempoEstacionado; 2:15 gives 2*60+15 = 135.
							long minutosDasHorasEscolhidosNoTimePicker=timePickerDoStartDoAlarmeDoTempoEstacionado.getCurrentHour()*60;
							long minutosEscolhidosNoTimePicker=timePickerDoStartDoAlarmeDoTempoEstacionado.getCurrentMinute();

							long minutosParaBusca = minutosDasHorasEscolhidosNoTimePicker + minutosEscolhidosNoTimePicker;

							// Clearing the arrival flag keeps the next opening of this layer on
							// the plain title.
							chegouNoEstacionamentoAtravesDaRota=false;

							slidingLayerDoAlarmeDaDuracao.closeLayer(true);	 

							AlarmeDoTempoEstacionado alrm= AlarmeDoTempoEstacionado.newInstance(minutosParaBusca, textViewDoContadorDoCronometroDoAlarme, imageViewDoIconeDeFecharDoCronometroDoAlarme);
							alrm.startaAlarmeDoTempoEstacionado();

							textViewDoContadorDoCronometroDoAlarme.setTypeface(CustomFontsFactory.getHelveticaCondensada());
							// The alarm bar takes the place of the bottom toolbar until the close
							// icon reverses the swap.
							layoutDaBarraDoAlarmeDoTempoEstacionado.setVisibility(View.VISIBLE);		
							layoutDaToolbarInferior.setVisibility(View.INVISIBLE);
						}
					});

					buttonDoCancelamentoDoStartDoAlarmeDoTempoEstacionado.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							chegouNoEstacionamentoAtravesDaRota=false;	
							slidingLayerDoAlarmeDaDuracao.closeLayer(true);	 
						}
					});


					TextView textViewVoltarAoMapaDoStartDoAlarmeDoTempoEstacionado = (TextView) slidingLayerDoAlarmeDaDuracao.findViewById(R.id.textViewVoltarAoMapaDoStartDoAlarmeDoTempoEstacionado);
					textViewVoltarAoMapaDoStartDoAlarmeDoTempoEstacionado.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							chegouNoEstacionamentoAtravesDaRota=false;	
							slidingLayerDoAlarmeDaDuracao.closeLayer(true);
						}
					});

					TextView textViewheaderDoStartDoAlarmeDoTempoEstacionado = (TextView) slidingLayerDoAlarmeDaDuracao.findViewById(R.id.textViewheaderDoStartDoAlarmeDoTempoEstacionado);
					TextView textViewTituloDoStartDoAlarmeDoTempoEstacionado = (TextView) slidingLayerDoAlarmeDaDuracao.findViewById(R.id.textViewTituloDoStartDoAlarmeDoTempoEstacionado);
					TextView textViewDescricaoDoStartDoAlarmeDoTempoEstacionado = (TextView) slidingLayerDoAlarmeDaDuracao.findViewById(R.id.textViewDescricaoDoStartDoAlarmeDoTempoEstacionado);
					TextView textViewDoSegundaDescricaoDoStartDoAlarmeDoTempoEstacionado = (TextView) slidingLayerDoAlarmeDaDuracao.findViewById(R.id.textViewDoSegundaDescricaoDoStartDoAlarmeDoTempoEstacionado);

					textViewVoltarAoMapaDoStartDoAlarmeDoTempoEstacionado.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
					textViewheaderDoStartDoAlarmeDoTempoEstacionado.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
					textViewTituloDoStartDoAlarmeDoTempoEstacionado.setTypeface(CustomFontsFactory.getHelveticaCondensada());
					// The title depends on how the layer was opened: the arrival button sets the
					// flag before it clicks btnAlarm, so the arrival title shows; a direct tap on
					// the alarm icon finds the flag false.
					if (chegouNoEstacionamentoAtravesDaRota) {
						textViewTituloDoStartDoAlarmeDoTempoEstacionado.setText("Você achou uma vaga!");
					} else {
						textViewTituloDoStartDoAlarmeDoTempoEstacionado.setText("TEMPO ESTACIONADO");
					}
					
					textViewDescricaoDoStartDoAlarmeDoTempoEstacionado.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
					textViewDoSegundaDescricaoDoStartDoAlarmeDoTempoEstacionado.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
					textViewDoDuracaoEscolhidaDoStartDoAlarmeDoTempoEstacionado.setTypeface(CustomFontsFactory.getHelveticaCondensada());

					buttonDoInicioDoStartDoAlarmeDoTempoEstacionado.setTypeface(CustomFontsFactory.getHelveticaCondensada());
					buttonDoCancelamentoDoStartDoAlarmeDoTempoEstacionado.setTypeface(CustomFontsFactory.getHelveticaCondensada());


					// A close reported by the layer also clears the arrival flag, so the flag does
					// not outlive this opening of the layer.
					slidingLayerDoAlarmeDaDuracao.setOnInteractListener(new SlidingLayer.OnInteractListener() {

						@Override
						public void onOpen() {

						}

						@Override
						public void onClose() {
							chegouNoEstacionamentoAtravesDaRota=false;
						}

						@Override
						public void onOpened() {

						}

						@Override
						public void onClosed() {

						}
					});

					slidingLayerDoAlarmeDaDuracao.openLayer(true);

				}
			});

			imgConfiguracoes = (ImageView) this.findViewById(R.id.imgConfiguracoes);
			imgConfiguracoes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// All four layers are looked up on each click, so once settings have been
					// opened onBackPressed finds these fields set.
					slidingLayerDasConfiguracoes = (SlidingLayer) findViewById(R.id.slidingLayerDasConfiguracoes);
					slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento = (SlidingLayer) findViewById(R.id.slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento);
					slidingLayerDoTipoDeVeiculo = (SlidingLayer) findViewById(R.id.slidingLayerDoTipoDeVeiculo);
					slidingLayerDoTutorial = (SlidingLayer) findViewById(R.id.slidingLayerDoTutorial);

					// Old content is removed first so repeated clicks don't stack option lists.
					slidingLayerDasConfiguracoes.removeAllViews();

					View viewDasOpcoes= getLayoutInflater().inflate(R.layout.lista_das_opcoes_de_configuracao, null);

					slidingLayerDasConfiguracoes.addView(viewDasOpcoes);


					TextView textViewheaderDasConfiguracoes = (TextView) slidingLayerDasConfiguracoes.findViewById(R.id.textViewheaderDasConfiguracoes);
					textViewheaderDasConfiguracoes.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

					TextView textViewVoltarAoMapa = (TextView) slidingLayerDasConfiguracoes.findViewById(R.id.textViewVoltarAoMapa);
					textViewVoltarAoMapa.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
					textViewVoltarAoMapa.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							slidingLayerDasConfiguracoes.closeLayer(true);	
						}
					});

					ListView listView = (ListView) slidingLayerDasConfiguracoes.findViewById(R.id.listaDasOpcoesDeConfiguracao);	

					// The sub-layer references passed here are the same fields onBackPressed later
					// checks, closes and clears.
					listView.setAdapter(new AdapterDaListaDasOpcoesDeConfiguracao(
							getApplicationContext(), 
							slidingLayerDasConfiguracoes, 
							slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento, 
							slidingLayerDoTipoDeVeiculo, 
							slidingLayerDoTutorial,
							MapaActivity.this));


					slidingLayerDasConfiguracoes.openLayer(true);

				}
			});


			containerDaOpcaoDeEstacionarDoProcessoDoValsavia = (RelativeLayout) findViewById(R.id.containerDaOpcaoDeEstacionarDoProcessoDoValsavia);
			textViewDoBotaoDaOpcaoDeEstacionarDoProcessoDoValsavia = (TextView) findViewById(R.id.textViewDoBotaoDaOpcaoDeEstacionarDoProcessoDoValsavia);
			textViewDoBotaoDaOpcaoDeEstacionarDoProcessoDoValsavia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saves the suggestion's parking id before the route starts; the arrival
					// button reads it back for EnviaEstacionamentoDoUsuario.
					RepositorioDePreferencias.newInstance().setEstacionamentoEscolhidoParaNoProcessoDeEstacionar(Util.idDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia);


					// Swaps the parking-offer bar for the route bar.
					containerDaOpcaoDeEstacionarDoProcessoDoValsavia.setVisibility(View.INVISIBLE);
					containerDaRotaDoEstacionar.setVisibility(View.VISIBLE);

					// cancela runs on an instance built with no target first; starta runs on one
					// built with the suggestion's coordinates only after the recentring below.
					GPSDoProcessoDeEstacionar.newInstance(null).cancela();

					// Recentres on the device's current position at the current zoom. The 10 ms
					// duration makes the move close to instant. With no position on the map yet, the
					// camera stays where it is.
					if (mMap.getMyLocation() != null) {
						LatLng latLngDoMyLocationDoMapa = new LatLng( mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
						mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngDoMyLocationDoMapa, mMap.getCameraPosition().zoom),  10, null);
					}

					GPSDoProcessoDeEstacionar.newInstance(Util.latitudeLongitudeDoEstacionamentoDaSugestaoAtualDoProcessoDoValsavia).starta();

				}
			});

			containerDaRotaDoEstacionar = (RelativeLayout) findViewById(R.id.containerDaRotaDoEstacionar);
			textViewDoBotaoDeCancelarRotaDoEstacionar = (TextView) findViewById(R.id.textViewDoBotaoDeCancelarRotaDoEstacionar);
			textViewDoBotaoDeCancelarRotaDoEstacionar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling clears the route lines, hides both the route and offer bars,
					// resets the arrival flag and calls cancela; unlike the arrival button it
					// opens no alarm and sends nothing.
					RotaDoEstacionamento.newInstance().removeLinhasDaRotaDoMapa();
					containerDaRotaDoEstacionar.setVisibility(View.INVISIBLE);
					containerDaOpcaoDeEstacionarDoProcessoDoValsavia.setVisibility(View.INVISIBLE);
					chegouNoEstacionamentoAtravesDaRota=false;
					GPSDoProcessoDeEstacionar.newInstance(null).cancela();
				}
			});

			textViewDoBotaoDoChegouDaRotaDoEstacionar = (TextView) findViewById(R.id.textViewDoBotaoDoChegouDaRotaDoEstacionar);
			textViewDoBotaoDoChegouDaRotaDoEstacionar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The parking id saved by the offer button and the intended-duration
					// preference, the value the alarm picker takes modulo 60, are passed as
					// strings.
					EnviaEstacionamentoDoUsuario enviaEstacionamentoDoUsuario = new EnviaEstacionamentoDoUsuario( 
							String.valueOf(RepositorioDePreferencias.newInstance().getEstacionamentoEscolhidoParaNoProcessoDeEstacionar()),
							String.valueOf(RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendida()));
							
					enviaEstacionamentoDoUsuario.execute();
					
					// The flag must be set before performClick, so the alarm layer that click
					// builds shows the arrival title; the layer's buttons and its close reset it.
					chegouNoEstacionamentoAtravesDaRota=true;	
					btnAlarm.performClick();

					// Route cleanup comes after the alarm opens; the offer bar was already hidden
					// when the route started.
					RotaDoEstacionamento.newInstance().removeLinhasDaRotaDoMapa();
					containerDaRotaDoEstacionar.setVisibility(View.INVISIBLE);
					GPSDoProcessoDeEstacionar.newInstance(null).cancela();

				}
			});

			txtLblStatusFaixaPreco.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			txtLblStatusPrecoEscolhido.setTypeface(CustomFontsFactory.getHelveticaNegritoCondensada());

			textViewDaBusca.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDaDuracao.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());
			textViewDoValsavia.setTypeface(CustomFontsFactory.getHelveticaFinaCondensada());

			// Both views get long-press context menus; onCreateContextMenu only calls super and
			// adds no items of its own.
			this.registerForContextMenu(textViewDaDuracao);

			this.registerForContextMenu(btnAlarm);


			// Looked up here so setUpMapIfNeeded, which runs from a connection callback after
			// onStart, can hand it to CallbackDaVerificacaoDoPrimeiroUsoDaApp.
			slidingLayerDoTutorial = (SlidingLayer) findViewById(R.id.slidingLayerDoTutorial);

		}catch(Exception e) {
			new AdapterDaCentralDeProblemas("Deu Problema no onCreate do MapaActivity", 
					Util.getStackTrace(e)).execute();
		}
	}

	/**
	 * Replaces the tutorial layer's content with a fresh inflation and opens it animated.
	 */
	private void mostraTutorial() {
		slidingLayerDoTutorial = (SlidingLayer) findViewById(R.id.slidingLayerDoTutorial);
		slidingLayerDoTutorial.removeAllViews();
		View viewDoTutorial= getLayoutInflater().inflate(R.layout.tutorial, null);
		slidingLayerDoTutorial.addView(viewDoTutorial);
		slidingLayerDoTutorial.openLayer(true);
	}



	/**
	 * Back closes overlays in a fixed priority: parking detail, then alarm, then settings. A detail
	 * or alarm layer that is already closed is passed over; the exit confirmation appears when the
	 * settings layer is closed or none is set.
	 */
	@Override
	public void onBackPressed() {
		if (slidingLayerDoDetalheDoEstacionamento!=null && slidingLayerDoDetalheDoEstacionamento.isOpened()) {
			if (slidingLayerDoDetalheDoEstacionamento.isOpened()) {
				slidingLayerDoDetalheDoEstacionamento.closeLayer(true);
			} else {
				ConfirmacaoDeSaidaDaAplicacao confirmacaoDeSaidaDaAplicacao = ConfirmacaoDeSaidaDaAplicacao.newInstance();
				confirmacaoDeSaidaDaAplicacao.showMenuPrincipal();
			}
			// With the field cleared, the next Back skips this branch until another info-window
			// click sets it again.
			slidingLayerDoDetalheDoEstacionamento=null;
		} else if (slidingLayerDoAlarmeDaDuracao!=null && slidingLayerDoAlarmeDaDuracao.isOpened()) {
			if (slidingLayerDoAlarmeDaDuracao.isOpened()) {
				slidingLayerDoAlarmeDaDuracao.closeLayer(true);
			} else {
				ConfirmacaoDeSaidaDaAplicacao confirmacaoDeSaidaDaAplicacao = ConfirmacaoDeSaidaDaAplicacao.newInstance();
				confirmacaoDeSaidaDaAplicacao.showMenuPrincipal();
			}
			// With the field cleared, the next Back skips this branch until btnAlarm is clicked
			// again.
			slidingLayerDoAlarmeDaDuracao=null;
		} else if (slidingLayerDasConfiguracoes!=null) {
			// Sub-layers are closed and cleared before the settings layer is checked, so one Back
			// closes an open sub-layer and the settings layer together.
			if (slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento!=null) {
				if (slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.isOpened()) {
					slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento.closeLayer(true);
				} 
				slidingLayerDaOpcaoDeConfiguracaoDaPreferenciaDoModoDeBuscaDoEstacionamento=null;
			}
			if (slidingLayerDoTipoDeVeiculo!=null) {
				if (slidingLayerDoTipoDeVeiculo.isOpened()) {
					slidingLayerDoTipoDeVeiculo.closeLayer(true);
				} 
				slidingLayerDoTipoDeVeiculo=null;
			}
			if (slidingLayerDoTutorial!=null) {
				if (slidingLayerDoTutorial.isOpened()) {
					slidingLayerDoTutorial.closeLayer(true);
				} 
				slidingLayerDoTutorial=null;
			}
			if (slidingLayerDasConfiguracoes.isOpened()) {
				slidingLayerDasConfiguracoes.closeLayer(true);
			} else {
				ConfirmacaoDeSaidaDaAplicacao confirmacaoDeSaidaDaAplicacao = ConfirmacaoDeSaidaDaAplicacao.newInstance();
				confirmacaoDeSaidaDaAplicacao.showMenuPrincipal();
			}
		} else {
			ConfirmacaoDeSaidaDaAplicacao confirmacaoDeSaidaDaAplicacao = ConfirmacaoDeSaidaDaAplicacao.newInstance();
			confirmacaoDeSaidaDaAplicacao.showMenuPrincipal();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
				.getWindowToken(), 0);

		// A new client is built on each start, and its onConnected or onConnectionFailed callback
		// is what sets up the map and its listeners.
		localizacaoDoGoogleServices = new LocationClient(this, this, this);
		localizacaoDoGoogleServices.connect();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The client connected in onStart is released here; the next start connects a new one.
		localizacaoDoGoogleServices.disconnect();
	}

	/**
	 * Sets up the map and then installs the camera, info-window, adapter and map-click listeners;
	 * it runs from both connection callbacks, so each start replaces the listeners with new ones.
	 */
	private void registraOsListenersDoMapa() {
		try {

			setUpMapIfNeeded();

			mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				public void onCameraChange(CameraPosition position) {
					// A camera move caused by the Valsavia button search is consumed here: the
					// flag is cleared and nothing is fetched.
					if (Util.aMovimentacaoDaCameraFoiCausadaPelaBuscaDeEstacionamentosAtravesDoBotaoValsavia) {
						Util.aMovimentacaoDaCameraFoiCausadaPelaBuscaDeEstacionamentosAtravesDoBotaoValsavia=false;

					} else {
						mapSetup=true;

						LatLng centerCameraPosition= mMap.getCameraPosition().target;

						// The centre is published to GerenciadorDaBuscaValsavia before the range
						// check, so it follows every other camera move, fetched or not.
						GerenciadorDaBuscaValsavia.novaPosicaoAtual = centerCameraPosition;
						Location cameraPosition = new Location("Camera");
						cameraPosition.setLatitude(centerCameraPosition.latitude);
						cameraPosition.setLongitude(centerCameraPosition.longitude);

						// On the first move the search base is set to the centre itself, so the
						// centre falls inside its own range and nothing is fetched.
						if (RepositorioDeEstacionamentos.ultimaPosicaoParaBaseDaBuscaNoRangeDoMapa==null) {
							RepositorioDeEstacionamentos.ultimaPosicaoParaBaseDaBuscaNoRangeDoMapa=new LatLng(cameraPosition.getLatitude(), cameraPosition.getLongitude());
						}
 

						LatLng latitudeLongitudeDoLocalAtual = new LatLng(cameraPosition.getLatitude(), cameraPosition.getLongitude());
						// The range is built around the last search base, not the current centre,
						// so small pans add up until the centre leaves it.
						LatLngBounds rangeDe1kmDoLocalDaUltimaBusca = Util.calculaRangeEmKilometrosEmVoltaDeUmPontoDeAcordoComA(
								1f, 
								RepositorioDeEstacionamentos.ultimaPosicaoParaBaseDaBuscaNoRangeDoMapa);

						double menorLatitudeAoSul = rangeDe1kmDoLocalDaUltimaBusca.southwest.latitude;
						double maiorLatitudeAoNorte = rangeDe1kmDoLocalDaUltimaBusca.northeast.latitude;
						double menorLongitudeAoSul = rangeDe1kmDoLocalDaUltimaBusca.southwest.longitude;
						double maiorLongitudeAoNorte = rangeDe1kmDoLocalDaUltimaBusca.northeast.longitude;


						// Inside the range on both latitude and longitude nothing happens; outside
						// on either axis the base moves to the centre and onLocationChanged
						// fetches around it.
						if ((latitudeLongitudeDoLocalAtual.latitude >= menorLatitudeAoSul && latitudeLongitudeDoLocalAtual.latitude <= maiorLatitudeAoNorte) && 
								(latitudeLongitudeDoLocalAtual.longitude >= menorLongitudeAoSul && latitudeLongitudeDoLocalAtual.longitude <= maiorLongitudeAoNorte)) {
							//localAtual esta dentro da area onde se buscou o estacionamentos anteriormente
						} else {

							RepositorioDeEstacionamentos.ultimaPosicaoParaBaseDaBuscaNoRangeDoMapa = latitudeLongitudeDoLocalAtual;
							// This also overwrites latitude, longitude and myPosition, the route
							// origin, with the camera centre.
							MapaActivity.this.onLocationChanged(cameraPosition);
						}	

					}
				}
			});


			// The marker title is used as the parking name for the detail lookup.
			mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {
					try {
						String nomeDoEstacionamento = marker.getTitle();

						slidingLayerDoDetalheDoEstacionamento = (SlidingLayer) findViewById(R.id.slidingLayerDoDetalheDoEstacionamento);

						// The loading view is shown at once and the info window hidden, before the
						// detail load starts.
						View viewDoLoadDoDetalhe= getLayoutInflater().inflate(R.layout.load_das_informacoes_do_estacionamento, null);
						slidingLayerDoDetalheDoEstacionamento.removeAllViews();
						slidingLayerDoDetalheDoEstacionamento.addView(viewDoLoadDoDetalhe);
						slidingLayerDoDetalheDoEstacionamento.openLayer(true);
						marker.hideInfoWindow();

						View viewDoDetalhe= getLayoutInflater().inflate(R.layout.activity_informacoes_estacionamento, null);

						// The loader gets the layer, the detail view and the loading view; the
						// detail view is inflated here on the UI thread.
						CarregaDetalheDoEstacionamento carregaDetalheDoEstacionamento = new CarregaDetalheDoEstacionamento(nomeDoEstacionamento, slidingLayerDoDetalheDoEstacionamento, viewDoDetalhe, viewDoLoadDoDetalhe);
						carregaDetalheDoEstacionamento.execute();

					}catch(Exception e) {
						new AdapterDaCentralDeProblemas("Deu Problema no onInfoWindowClick do mMap.setOnInfoWindowClickListener", 
								Util.getStackTrace(e)).execute();
					}
				}
			});

			// Marker info windows are drawn by CustomInfoWindowAdapter.
			mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(this));

			// Tapping the map only hides the soft keyboard.
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng point) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
							.getWindowToken(), 0);
				}
			});	

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
					.getWindowToken(), 0);
			
		} catch(Exception e) {
			new AdapterDaCentralDeProblemas("Deu Problema no registraOsListenersDoMapa do MapaActivity", 
					Util.getStackTrace(e)).execute();
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TESTE", "onResume");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
				.getWindowToken(), 0);

		// onResume, onSaveInstanceState, onPause and onDestroy each forward to the UI helper,
		// matching every lifecycle step the Facebook SDK helper tracks.
		uiHelper.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		uiHelper.onDestroy();
	}

	@Override
	public boolean onSearchRequested() {
		// Logs the request and keeps the default behaviour, which opens the search UI.
		System.out.println("busca chamada");

		return super.onSearchRequested();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Starts an address lookup from a new intent: a search intent gives its typed query, any other
	 * intent its data string; non-null text goes to ConsultaEnderecoEscolhidoNaPesquisaPorEndereco
	 * with the map and the content view's window token.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		try {
			Log.i("TESTE", "passou no onNewIntent");
			// Without this, getIntent would keep returning the intent that created the activity.
			setIntent(intent);

			if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
				String enderecoDigitadoParaPesquisa = intent.getStringExtra(SearchManager.QUERY);

				if (enderecoDigitadoParaPesquisa!=null) {
					ConsultaEnderecoEscolhidoNaPesquisaPorEndereco loaderConsultaDoEnderecoEscolhido = 
							new ConsultaEnderecoEscolhidoNaPesquisaPorEndereco(mMap, enderecoDigitadoParaPesquisa,this.findViewById(android.R.id.content).getWindowToken());

					loaderConsultaDoEnderecoEscolhido.execute();
				}



			} else {
				// Non-search intents are read through their data string; when it is null nothing
				// is looked up.
				String enderecoEscolhido = intent.getDataString();
				if (enderecoEscolhido!=null) {
					ConsultaEnderecoEscolhidoNaPesquisaPorEndereco loaderConsultaDoEnderecoEscolhido = 
							new ConsultaEnderecoEscolhidoNaPesquisaPorEndereco(mMap, enderecoEscolhido,this.findViewById(android.R.id.content).getWindowToken());

					loaderConsultaDoEnderecoEscolhido.execute();
				}

			}
		}catch(Exception e) {
			new AdapterDaCentralDeProblemas("Deu Problema no onNewIntent", 
					Util.getStackTrace(e)).execute();
		}
	}


	/**
	 * Hides the keyboard and forwards each result to the UI helper with share success and failure
	 * toasts, then, for request code 1 with RESULT_OK, asks whether the user is near the car;
	 * other codes, such as 2 from TempoDeAlarmeActivity or 10 from the Play Services dialog, get
	 * only the forwarding.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		Log.i("DEBUG", "onActivityResult");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
				.getWindowToken(), 0);

		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				Toast.makeText(Util.contextoDaAplicacao, "Erro ao Compartilhar!", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				Toast.makeText(Util.contextoDaAplicacao, "Compartilhado com Sucesso!", Toast.LENGTH_LONG).show();
			}
		});


		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				AlertDialog.Builder builder = new AlertDialog.Builder(contextForDialog);
				builder.setTitle("Uso de localiza\u00c3\u00a7\u00c3\u00a3o");
				builder.setMessage("Voc\u00c3\u00aa esta pr\u00c3\u00b3ximo do carro?\nSer\u00c3\u00a1 marcada sua posi\u00c3\u00a7\u00c3\u00a3o atual.");
				// Answering no first starts markerPoints as an empty list before the alarm dialog;
				// answering yes goes straight to it.
				builder.setNegativeButton("N\u00c3\u00a3o", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						markerPoints = new ArrayList<LatLng>();
						marcarQuantoTempoDeEstacionamento();
					}
				});
				builder.setPositiveButton("Sim, marcar", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						marcarQuantoTempoDeEstacionamento();

					}

				});

				AlertDialog alert = builder.create();
				alert.show();

			}
			break;

		}
	}
	/**
	 * Shows a non-cancellable single-choice alarm dialog with item 0 preselected. Choosing the
	 * last item opens TempoDeAlarmeActivity for request 2 and dismisses the dialog; Ok builds a
	 * route from myPosition to a new GeolocalizacaoVO's coordinates and starts DownloadTask, whose
	 * result ParserTask draws.
	 */
	protected void marcarQuantoTempoDeEstacionamento() {
		AlertDialog.Builder builder = new AlertDialog.Builder(contextForDialog);
		builder.setTitle("Alarme");
		final CharSequence[] choiceList = {"Nenhum", "Na hora", "5 min antes", "15 min antes", "30 min antes", "1h antes", "Personalizar"};	
		builder.setCancelable(false);
		builder.setSingleChoiceItems(choiceList, 0, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Comparing with the array length keeps the custom option tied to the last item;
				// with seven items that is index 6.
				if (which==choiceList.length-1) {
					Intent i = new Intent();
					i.setClass(getApplicationContext(), TempoDeAlarmeActivity.class);
					startActivityForResult(i, 2);
					dialog.dismiss();
				}
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				System.out.println("Clicamos em ok");

				try {
					GeolocalizacaoVO geolocalizacao = new GeolocalizacaoVO();

					// The destination is read from a freshly constructed GeolocalizacaoVO, so it
					// holds whatever that constructor sets.
					LatLng estabLoca = new LatLng(
							geolocalizacao.getLatitude(),geolocalizacao.getLongitude());

					System.out.println("posicao " + estabLoca);


					// myPosition is the last value given to onLocationChanged, which may be a
					// camera centre rather than a device fix.
					LatLng origin=myPosition;
					LatLng dest=estabLoca;

					// URL of the route from origin to destination
					String url = GetDirection.getDirectionsUrl(origin, dest);

					DownloadTask downloadTask = new DownloadTask();

					// Start downloading the route data
					downloadTask.execute(url);
				} catch(Exception e) {
					new AdapterDaCentralDeProblemas("Deu Problema no onClick do builder.setPositiveButton", 
							Util.getStackTrace(e)).execute();
				}

			}

		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Checks Play Services and, if they are missing, shows the library's error dialog under
	 * request code 10. Otherwise it takes the map, enables the my-location layer, fetches for the
	 * best enabled provider's last fix, and animates to zoom 17 over 2000 ms using the first
	 * source with a position: the Play Services client, then that provider fix, then the map's own
	 * location. The animation callback receives the tutorial layer.
	 */
	private void setUpMapIfNeeded() {
		try {


			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

			Log.i("DEBUG", "status GooglePlayService " + status + " ConnectionResult.SUCCESS 0");
			if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available

				// Getting the Dialog
				int requestCode = 10;
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);

				// Display the Dialog
				dialog.show();

			}else { // Google Play Services are available


				mapFragment = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map));
				mMap = mapFragment.getMap();

				mMap.setMyLocationEnabled(true);

				LocationManager locationManager =
						(LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				//Create a criteria object to retrieve provider
				Criteria criteria = new Criteria();

				//Get the name of the best provider
				String provider = locationManager.getBestProvider(criteria, true);

				Location location=null;
				//Get Current Location
				if (provider!=null) {				
					location = locationManager.getLastKnownLocation(provider);
				} 



				if (location!= null) {
					onLocationChanged(location);
				} 


				// When both the client and the provider have a position, onLocationChanged runs
				// once for each, so two fetches start.
				Location ultimaLocalizacaoDoGoogleServices = localizacaoDoGoogleServices.getLastLocation();
				if (ultimaLocalizacaoDoGoogleServices!=null) {
					LatLng localizacaoAtual = new LatLng(ultimaLocalizacaoDoGoogleServices.getLatitude(), ultimaLocalizacaoDoGoogleServices.getLongitude()); 
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(localizacaoAtual, 17), 2000, 
							new CallbackDaVerificacaoDoPrimeiroUsoDaApp(slidingLayerDoTutorial));	
					onLocationChanged(ultimaLocalizacaoDoGoogleServices);
				} else if (location!= null) {
					LatLng localizacaoAtual = new LatLng(location.getLatitude(), location.getLongitude()); 
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(localizacaoAtual, 17), 2000, 
							new CallbackDaVerificacaoDoPrimeiroUsoDaApp(slidingLayerDoTutorial));	
				}  else {
					LatLng localizacaoAtualDoMapa = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(localizacaoAtualDoMapa, 17), 2000, 
							new CallbackDaVerificacaoDoPrimeiroUsoDaApp(slidingLayerDoTutorial));
					onLocationChanged(mMap.getMyLocation());
				}
			}
		}catch(Exception e) {
			new AdapterDaCentralDeProblemas("Deu Problema no setUpMapIfNeeded do MapaActivity", 
					Util.getStackTrace(e)).execute();
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			// Each call stores the position in the static fields and in myPosition, the route's
			// origin, and starts one ValsaviaReturnDataTask. Every fix or qualifying camera move
			// causes one fetch.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			myPosition = new LatLng(latitude, longitude);

			new ValsaviaReturnDataTask(latitude, longitude, txtLblStatusFaixaPreco, txtLblStatusPrecoEscolhido, progressBar, mMap).execute();
		}catch(Exception e) {
			new AdapterDaCentralDeProblemas("Deu Problema no onLocationChanged do MapaActivity", 
					Util.getStackTrace(e)).execute();
		}
	}

	/**
	 * Fetches parking around the camera centre rather than a device position, using the static
	 * views and map of the latest instance, so the map must already be set up; latitude, longitude
	 * and myPosition are left unchanged.
	 */
	public static void buscaEstacionamentos(Context context) {	

		double latitudeAtual= mMap.getCameraPosition().target.latitude;
		double longitudeAtual= mMap.getCameraPosition().target.longitude;

		new ValsaviaReturnDataTask(latitudeAtual, longitudeAtual, txtLblStatusFaixaPreco, txtLblStatusPrecoEscolhido, progressBar, mMap).execute();

	}



	/**
	 * A failed connection still sets up the map and its listeners; setUpMapIfNeeded does its own
	 * Play Services check.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		registraOsListenersDoMapa();
	}

	/**
	 * Runs after the connect in onStart succeeds; setting up the map from here lets
	 * setUpMapIfNeeded read the client's last location.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		registraOsListenersDoMapa();
	}

	/**
	 * No action on disconnection; the next onStart creates and connects a new client.
	 */
	@Override
	public void onDisconnected() {

	}

	/**
	 * First stage of the route path: downloads the directions text off the UI thread and passes it
	 * to a new ParserTask, even when a failure left it empty.
	 */
	private class DownloadTask extends AsyncTask<String, Void, String>
	{
		// Downloading data in non-ui thread
		@Override
		protected String doInBackground(String... url) {

			// For storing data from web service
			String data = "";

			try {
				// Fetching the data from web service
				data = DownloadDataFromURL.downloadUrl(url[0]);
			} catch (Exception e) {
				new AdapterDaCentralDeProblemas("Deu Problema no DownloadTask do MapaActivity", 
						Util.getStackTrace(e)).execute();
			}
			// An empty string reaches ParserTask when the download failed; building a JSONObject
			// from it throws, so no route is drawn.
			return data;
		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);		
			ParserTask parserTask = new ParserTask();

			parserTask.execute(result);
		}
	}

	/** Parses the route JSON and draws the route on the map */
	private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>> >{

		/**
		 * Removes the route drawn by the previous run so one route at most stays on the map; an
		 * error is reported and parsing still goes ahead.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				polyline.remove();
			}catch(Exception e) {
				new AdapterDaCentralDeProblemas("Deu Problema no onPreExecute do ParserTask", 
						Util.getStackTrace(e)).execute();
			}
		}

		// Parsing the data in non-ui thread
		@Override
		protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

			JSONObject jObject;	
			List<List<HashMap<String, String>>> routes = null;			

			try{
				// Any parse error leaves routes null, which onPostExecute treats as nothing to
				// draw.
				jObject = new JSONObject(jsonData[0]);
				DirectionsJSONParser parser = new DirectionsJSONParser();

				// Starts parsing data
				routes = parser.parse(jObject);					
			}catch (Exception e) {
				new AdapterDaCentralDeProblemas("Deu Problema no doInBackground do ParserTask", 
						Util.getStackTrace(e)).execute();
			}
			return routes;
		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			// A failed download or parse gives no routes; doInBackground has already reported it.
			if (result == null) return;

			ArrayList<LatLng> points = null;
			PolylineOptions lineOptions = null;
			MarkerOptions markerOptions = new MarkerOptions();

			// Traversing through all the routes
			for(int i=0;i<result.size();i++){
				// Each route gets fresh points and options, so only the last route's options
				// survive the loop and reach addPolyline.
				points = new ArrayList<LatLng>();
				lineOptions = new PolylineOptions();

				List<HashMap<String, String>> path = result.get(i);

				for(int j=0;j<path.size();j++){
					HashMap<String,String> point = path.get(j);					

					// Each point map holds lat and lng as strings; for example lat -23.5 and lng
					// -46.6 become LatLng(-23.5, -46.6).
					double lat = Double.parseDouble(point.get("lat"));
					double lng = Double.parseDouble(point.get("lng"));
					LatLng position = new LatLng(lat, lng);

					points.add(position);
				}

				lineOptions.addAll(points);
				lineOptions.width(10);
				lineOptions.color(Color.BLUE);



			}

			try {
				// The new line is kept in polyline so the next ParserTask's onPreExecute can
				// remove it.
				polyline=mMap.addPolyline(lineOptions);
			}catch(Exception e) {
				new AdapterDaCentralDeProblemas("Deu Problema no onPostExecute do ParserTask", 
						Util.getStackTrace(e)).execute();
			}

		}
	}


}
