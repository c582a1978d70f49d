/*
 * Lists three kinds of search as plain constants with no data or behaviour.
 */
package br.com.lormetro.valsavia.enums;

public enum TipoDaPesquisa {
	BARATO,PERTO,MEIO_TERMO;
}
