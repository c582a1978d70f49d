/*
 * Fetches nearby parking establishments for one fixed position on a background thread and turns
 * each into a map marker, keeping one marker per parking lot in
 * RepositorioDeEstacionamentos.markersDoMapa. onPreExecute shows the loading bar and closes the
 * duration menus. doInBackground requests the data and, through geraMarkers, publishes one
 * progress item per establishment. onProgressUpdate swaps the markers on the main thread, and
 * onPostExecute hides the loading bar. The fetched data is also the task's result, so a caller
 * such as ObterMarkersAsyncTask can wait on get() for it.
 */
package br.com.lormetro.valsavia.loaders;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lormetro.valsavia.VO.EstabelecimentoVO;
import br.com.lormetro.valsavia.VO.EstacionamentoOco;
import br.com.lormetro.valsavia.adapters.AdapterDaCentralDeProblemas;
import br.com.lormetro.valsavia.dados.BtnValsaViaJsonRequest;
import br.com.lormetro.valsavia.dialogos.MenuDaDuracao;
import br.com.lormetro.valsavia.enums.TipoDoMarker;
import br.com.lormetro.valsavia.repositorio.RepositorioDeEstacionamentos;
import br.com.lormetro.valsavia.repositorio.RepositorioDePreferencias;
import br.com.lormetro.valsavia.ui.MarkersFactory;
import br.com.lormetro.valsavia.ui.TopBannerVisibility;
import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Progress values are Object because each publish sends a three-slot array: the EstacionamentoOco,
 * its MarkerOptions, and a Boolean that is true only when there is no internet connection.
 */
public class ValsaviaReturnDataTask extends AsyncTask<Void, Object, EstabelecimentoVO> {

    /**
     * Position sent with the request; it is fixed at construction, so searching a new position
     * needs a new task.
     */
    double _latitude;
    double _longitude;

    private GoogleMap mMap;
    private TextView _txtLblStatusFaixaPreco;
    private TextView _txtLblStatusPrecoEscolhido;
    private ProgressBar _progressBar;
    private TopBannerVisibility _topBanner;
    /**
     * Holds the fetched response. geraMarkers iterates its data list and doInBackground returns
     * it, so it stays null when there is no connection or the request fails before assignment.
     */
    private EstabelecimentoVO data;

    /**
     * Leaves mMap unset; only the six-argument constructor gives onProgressUpdate a map to add
     * markers to.
     */
    public ValsaviaReturnDataTask(double latitude,
                                  double longitude,
                                  TextView txtLblStatusFaixaPreco,
                                  TextView txtLblStatusPrecoEscolhido,
                                  ProgressBar progressBar){

        this._latitude = latitude;
        this._longitude = longitude;
        this._txtLblStatusFaixaPreco = txtLblStatusFaixaPreco;
        this._txtLblStatusPrecoEscolhido = txtLblStatusPrecoEscolhido;
        this._progressBar = progressBar;

    }

    public ValsaviaReturnDataTask(double latitude,
                                double longitude,
                                TextView txtLblStatusFaixaPreco,
                                TextView txtLblStatusPrecoEscolhido,
                                ProgressBar progressBar,
                                GoogleMap map){

        this._latitude = latitude;
        this._longitude = longitude;
        this._txtLblStatusFaixaPreco = txtLblStatusFaixaPreco;
        this._txtLblStatusPrecoEscolhido = txtLblStatusPrecoEscolhido;
        this._progressBar = progressBar;
        this.mMap = map;

    }

    @Override
    protected EstabelecimentoVO doInBackground(Void... params) {
            try {

                if (Util.existeConexaoComAInternet()) {

                    // The search type is sent as its enum position plus one, so the first constant
                    // goes out as 1.
                    data = BtnValsaViaJsonRequest.getJSONfromURL(
                            Util.contextoDaAplicacao,
                            RepositorioDePreferencias.newInstance().getParametroEscolhidoParaTipoDePesquisa().ordinal() + 1,
                            RepositorioDePreferencias.newInstance().getParametroEscolhidoParaDuracaoPretendida(),
                            _latitude,
                            _longitude);

                    if (data != null) {

                        // Runs on this background thread; the markers themselves are added later
                        // on the main thread through publishProgress, since the map may only be
                        // touched there.
                        geraMarkers();

                    }

                } else {

                    boolean naoExisteConexaoComAInternet = true;

                    // Both object slots are null here; onProgressUpdate reads only slot 2 before
                    // showing the toast.
                    publishProgress(null, null, naoExisteConexaoComAInternet);

                }

            } catch (Exception e) {

                // Any failure, including one in the request, is reported, and the task still
                // returns whatever data holds at that point.
                new AdapterDaCentralDeProblemas("Deu Problema no setUpMapIfNeeded do MapaActivity", Util.getStackTrace(e)).execute();

            }

        return data;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here on the main thread and kept for onPostExecute, which hides the same banner's
        // loading bar.
        _topBanner = new TopBannerVisibility(Util.contextoDaAplicacao,
                _txtLblStatusFaixaPreco,
                _txtLblStatusPrecoEscolhido,
                _progressBar);
        _topBanner.loadingStatusBar(true);
        //esconde o menuSubMenu ainda visivel
        MenuDaDuracao menuDaDuracao =  MenuDaDuracao.newInstance();
        menuDaDuracao.dismissSubMenu();
        menuDaDuracao.dismissMenuPrincipal();
    }

    @Override
    protected void onProgressUpdate(Object... parametros) {
        super.onProgressUpdate(parametros);

        // Unboxes the Boolean in slot 2; every publishProgress call in this class fills that slot.
        boolean naoExisteConexaoComAInternet = (boolean) parametros[2];

        if(naoExisteConexaoComAInternet) {
            Toast.makeText(Util.contextoDaAplicacao, "A Internet não está conectada!",
                    Toast.LENGTH_LONG).show();
        }else{
            EstacionamentoOco estacionamentoOco = (EstacionamentoOco) parametros[0];
            MarkerOptions optionsDoNovoMarker = (MarkerOptions) parametros[1];

            // Removing the old marker from both the map and the repository before adding the new
            // one keeps a single marker per parking lot when the same area is searched again.
            Marker markerAntigo = RepositorioDeEstacionamentos.markersDoMapa.get(estacionamentoOco);
            if(markerAntigo != null) {
                markerAntigo.remove();
                RepositorioDeEstacionamentos.markersDoMapa.remove(estacionamentoOco);
            }

            //substitui marker
            Marker marker = mMap.addMarker(optionsDoNovoMarker);

            RepositorioDeEstacionamentos.markersDoMapa.put(estacionamentoOco, marker);
        }
    }

    @Override
    protected void onPostExecute(EstabelecimentoVO result) {
        super.onPostExecute(result);
        // Runs whether the fetch succeeded or not, since doInBackground catches its own
        // exceptions.
        _topBanner.loadingStatusBar(false);
    }

    private void geraMarkers() {
        try {
            for (EstabelecimentoVO estabelecimentoVO : data.data) {

                // Null, empty or non-numeric promotion prices all count as 0, meaning no
                // promotion; "15" gives 15.
                int precoPromocaoAtual = 0;
                if (estabelecimentoVO.getPrecoPromocao() != null) {
                    if (!estabelecimentoVO.getPrecoPromocao().equals("")) {
                        try {
                            precoPromocaoAtual = Integer.parseInt(estabelecimentoVO.getPrecoPromocao());
                        } catch (NumberFormatException e) {
                            precoPromocaoAtual = 0;
                        }

                    }
                }

                TipoDoMarker tipoDoMarker;

                // The checks run in order, so a full lot wins over a promotion: open, capacity 20,
                // 20 occupied and promotion 5 gives LOTADO. Capacity 0 never counts as full, and
                // any aberto value other than 0 or 1 falls to the open icon.
                if(estabelecimentoVO.aberto == 0){

                    tipoDoMarker = TipoDoMarker.MARKER_ESTACIONAMENTO_FECHADO;

                }else if(estabelecimentoVO.aberto == 1
                        && estabelecimentoVO.getCapacidade() > 0
                        && estabelecimentoVO.getVagasOcupadas() >= estabelecimentoVO.getCapacidade()){

                    tipoDoMarker = TipoDoMarker.MARKER_ESTACIONAMENTO_LOTADO;

                }else if(estabelecimentoVO.aberto == 1 && precoPromocaoAtual > 0) {

                    tipoDoMarker = TipoDoMarker.MARKER_ESTACIONAMENTO_EM_PROMOCAO;

                }else if(estabelecimentoVO.aberto == 1){

                    tipoDoMarker = TipoDoMarker.MARKER_ESTACIONAMENTO_ABERTO;

                }else{

                    tipoDoMarker = TipoDoMarker.MARKER_ESTACIONAMENTO_ABERTO;

                }

                EstacionamentoOco estacionamentoOco;
                // Reusing the stored object keeps the key under which onProgressUpdate looks up
                // the previous marker; a new one is made only when none is found.
                estacionamentoOco = RepositorioDeEstacionamentos.buscaEstacionamentoOcoPor(estabelecimentoVO.getCodigoEstacionamento());
                if(estacionamentoOco == null)
                  estacionamentoOco = new EstacionamentoOco();

                estacionamentoOco.setIdDoEstacionamento(estabelecimentoVO.getCodigoEstacionamento());
                estacionamentoOco.setTituloDoEstacionamento(estabelecimentoVO.getNome());
                //Aberto
                estacionamentoOco.setStatusDoEstacionamento(String.valueOf(estabelecimentoVO.getAberto()));
                estacionamentoOco.setLatitude(estabelecimentoVO.getGeolocalizacao().getLatitude());
                estacionamentoOco.setLongitude(estabelecimentoVO.getGeolocalizacao().getLongitude());
                estacionamentoOco.setFormaDePagamento(estabelecimentoVO.getFormaPgto());
                estacionamentoOco.setPreco(estabelecimentoVO.getPreco());

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(estacionamentoOco.getLatitude(), estacionamentoOco.getLongitude()))
                        .title(estacionamentoOco.getTituloDoEstacionamento())
                        .snippet(estacionamentoOco.getFormaDePagamento())
                        .icon(BitmapDescriptorFactory.fromBitmap(
                                MarkersFactory.getMarkerEstacionamentoDeAcordoComO(tipoDoMarker,
                                        "$" + estacionamentoOco.getPreco())));

                //para adicionar o marker a lista de markers adicionados
                Object[] parametros = new Object[3];
                // A fresh array is built for each establishment, because each one is handed to the
                // main thread and read there later.
                parametros[0] = estacionamentoOco;
                parametros[1] = markerOptions;
                boolean naoExisteConexaoComAInternet = false;
                parametros[2] = naoExisteConexaoComAInternet;

                publishProgress(parametros);

            }
        }catch (Exception e){
            // An exception stops the loop, so markers already published stay on the map and the
            // remaining establishments get none.
            new AdapterDaCentralDeProblemas("Deu Problema no geraMarkers do ValsaviaReturnDataTask", Util.getStackTrace(e)).execute();
        }
    }

}
