/*
 * Sorts a list of parking lots in place by the preference fixed at construction, choosing one of
 * three comparators and handing them the driver's current coordinates as strings. The same list is
 * returned; a null list becomes a new empty list, and an empty list is returned untouched.
 */
package br.com.valsavia.android.order;

import br.com.valsavia.android.comparator.AutoComp;
import br.com.valsavia.android.comparator.BaratoComp;
import br.com.valsavia.android.comparator.PertoComp;
import br.com.valsavia.android.enums.RelevanciaEnum;
import br.com.valsavia.android.modelo.ParkingVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Classe responsável por ordenar os estacionamentos considerando a relevância
 * de preferência
 * 
 * 
 */
public class ParkingOrder {

    private final RelevanciaEnum preferencia;

    public ParkingOrder(RelevanciaEnum preferencia) {
        this.preferencia = preferencia;
    }

    public List<ParkingVO> sort(List<ParkingVO> estacionamentos, String latitudeAtual, String longitudeAtual) {

        if (estacionamentos == null) {
            estacionamentos = new ArrayList<ParkingVO>();
        }

        if (estacionamentos.size() > 0) {
            Comparator<ParkingVO> comparador;

            // BARATO and PERTO pick their own comparators; MEIO_TERMO and a null preference both
            // fall through to AutoComp.
            if (this.preferencia == RelevanciaEnum.BARATO) {
                // ordena os mais baratos
                comparador = new BaratoComp(latitudeAtual, longitudeAtual);
            } else if (this.preferencia == RelevanciaEnum.PERTO) {
                // ordena os mais perto
                comparador = new PertoComp(latitudeAtual, longitudeAtual);
            } else {
                comparador = new AutoComp(latitudeAtual, longitudeAtual);
            }
            // Sorts the caller's list itself, so that list must be modifiable.
            Collections.sort(estacionamentos, comparador);
        }

        return estacionamentos;
    }

    public RelevanciaEnum getPreferencia() {
        return preferencia;
    }
}
