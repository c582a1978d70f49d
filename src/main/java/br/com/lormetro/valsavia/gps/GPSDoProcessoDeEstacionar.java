/*
 * Tracks the user's position on the way to a chosen parking lot through one shared
 * LocationListener. newInstance creates that instance with the target, starta registers it for
 * network and GPS updates, and cancela unregisters it and clears it. Each fix is checked against a
 * small box around the target. Inside the box, MapaActivity's arrival flag is set and its arrival
 * button clicked. Outside it, the camera follows the map's own location while that point is on
 * screen. A disabled provider makes Util try to enable GPS again.
 */
package br.com.lormetro.valsavia.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import br.com.lormetro.valsavia.telas.MapaActivity;
import br.com.lormetro.valsavia.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GPSDoProcessoDeEstacionar implements LocationListener {

	/**
	 * The shared instance: onLocationChanged compares itself to this field, so clearing it in
	 * cancela silences the old object.
	 */
	private static GPSDoProcessoDeEstacionar instance = null;
	private LocationManager locationManager;
	private LatLng posicaoDoEstacionamentoQueOUsuarioDesejaEstacionar;
	
	/**
	 * While an instance exists, the position passed here is ignored and the old target is kept, so
	 * call cancela first to track a new lot.
	 */
	public static final GPSDoProcessoDeEstacionar newInstance(LatLng posicaoDoEstacionamentoQueOUsuarioDesejaEstacionar) {
		if (instance == null) {
			instance = new GPSDoProcessoDeEstacionar(posicaoDoEstacionamentoQueOUsuarioDesejaEstacionar);
		}
		return instance;
	}
	private GPSDoProcessoDeEstacionar(LatLng posicaoDoEstacionamentoQueOUsuarioDesejaEstacionar) {
		this.posicaoDoEstacionamentoQueOUsuarioDesejaEstacionar = posicaoDoEstacionamentoQueOUsuarioDesejaEstacionar;
		// Util.contextoDaAplicacao must be set before the first newInstance call.
		locationManager = (LocationManager)Util.contextoDaAplicacao.getSystemService(Context.LOCATION_SERVICE);
	}
	public void starta() {
		// Both providers report to the same listener, each no more than every 2000 ms and after 20
		// m of movement, so their fixes arrive interleaved.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 20, this);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 20, this);
	}
	public void cancela() {
		locationManager.removeUpdates(this);
		// Reset after removing updates, so a later newInstance builds a fresh object with its own
		// target.
		instance = null;
	}
	// Métodos de LocationListener
	@Override
	public void onLocationChanged(Location localizacaoAtual) {
		// A fix already on its way when cancela() ran is dropped, so one arrival is handled once.
		if (instance != this) {
			return;
		}
		LatLng latLngAtual = new LatLng(localizacaoAtual.getLatitude(), localizacaoAtual.getLongitude());
		// Rebuilt on every fix from the same target and the same 0.04 range, so the box is the
		// same on each call.
		LatLngBounds rangeDoEstacionamentoQueOUsuarioDesejaEstacionar = Util.calculaRangeEmKilometrosEmVoltaDeUmPontoDeAcordoComA(0.04f,posicaoDoEstacionamentoQueOUsuarioDesejaEstacionar);
		
		double menorLatitudeAoSulDoRangeDoEstacionamentoQueOUsuarioDesejaEstacionar = rangeDoEstacionamentoQueOUsuarioDesejaEstacionar.southwest.latitude;
		double maiorLatitudeAoNorteDoRangeDoEstacionamentoQueOUsuarioDesejaEstacionar = rangeDoEstacionamentoQueOUsuarioDesejaEstacionar.northeast.latitude;
		double menorLongitudeAoSulDoRangeDoEstacionamentoQueOUsuarioDesejaEstacionar = rangeDoEstacionamentoQueOUsuarioDesejaEstacionar.southwest.longitude;
		double maiorLongitudeAoNorteDoRangeDoEstacionamentoQueOUsuarioDesejaEstacionar = rangeDoEstacionamentoQueOUsuarioDesejaEstacionar.northeast.longitude;
		
		// Bounds are inclusive on all four sides, so a point exactly on an edge counts as arrived.
		if (	latLngAtual.latitude >= menorLatitudeAoSulDoRangeDoEstacionamentoQueOUsuarioDesejaEstacionar &&
				latLngAtual.latitude <= maiorLatitudeAoNorteDoRangeDoEstacionamentoQueOUsuarioDesejaEstacionar &&
				latLngAtual.longitude >= menorLongitudeAoSulDoRangeDoEstacionamentoQueOUsuarioDesejaEstacionar &&
				latLngAtual.longitude <= maiorLongitudeAoNorteDoRangeDoEstacionamentoQueOUsuarioDesejaEstacionar) {
					MapaActivity.chegouNoEstacionamentoAtravesDaRota = true;
					
					// The "Chegou" click sends the stay and cancels this tracking.
					MapaActivity.textViewDoBotaoDoChegouDaRotaDoEstacionar.performClick();
		
		} else if (MapaActivity.mMap.getMyLocation() != null) {
			// Uses the map's own location layer, not the fix just received by this listener; with no
			// location there yet, nothing is recentred.
			LatLng latLngDoMyLocationDoMapa = new LatLng(MapaActivity.mMap.getMyLocation().getLatitude(), MapaActivity.mMap.getMyLocation().getLongitude());
			
			LatLngBounds rangeVisivelDoMapa = MapaActivity.mMap.getProjection().getVisibleRegion().latLngBounds;
			
			double menorLatitudeAoSulDoRangeVisivelDoMapa = rangeVisivelDoMapa.southwest.latitude;
			double maiorLatitudeAoNorteDoRangeVisivelDoMapa = rangeVisivelDoMapa.northeast.latitude;
			double menorLongitudeAoSulDoRangeVisivelDoMapa = rangeVisivelDoMapa.southwest.longitude;
			double maiorLongitudeAoNorteDoRangeVisivelDoMapa = rangeVisivelDoMapa.northeast.longitude;
			
			// Recentres only when the location is already visible, so a user who panned the map
			// away is not pulled back.
			if (	latLngDoMyLocationDoMapa.latitude >= menorLatitudeAoSulDoRangeVisivelDoMapa && 
					latLngDoMyLocationDoMapa.latitude <= maiorLatitudeAoNorteDoRangeVisivelDoMapa &&
					latLngDoMyLocationDoMapa.longitude >= menorLongitudeAoSulDoRangeVisivelDoMapa &&
					latLngDoMyLocationDoMapa.longitude <= maiorLongitudeAoNorteDoRangeVisivelDoMapa) {
						// Keeps the current zoom and animates over 10 ms, with no callback.
						MapaActivity.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngDoMyLocationDoMapa, MapaActivity.mMap.getCameraPosition().zoom), 10, null);
			}
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		// Runs when either provider turns off, not only GPS.
		Util.habilitaGpsSePossivel();
	}
	
	@Override
	public void onProviderEnabled(String provider) {
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
}
