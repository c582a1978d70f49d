/*
 * Four marker constants, one per parking state, with no fields or methods.
 */
package br.com.lormetro.valsavia.enums;

public enum TipoDoMarker {
	MARKER_ESTACIONAMENTO_ABERTO,
	MARKER_ESTACIONAMENTO_EM_PROMOCAO,
	MARKER_ESTACIONAMENTO_LOTADO,
	MARKER_ESTACIONAMENTO_FECHADO;
}
