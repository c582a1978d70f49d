/*
 * Lists the three sort preferences, each with a short code, and maps a code back to its constant.
 */
package br.com.valsavia.android.enums;

/**
 * Enum responsável por definir a melhor opção de escolha do estacionamento
 * 
 * 
 */
public enum RelevanciaEnum {
	BARATO(1), PERTO(2), MEIO_TERMO(3);

	public final Short code;

	private RelevanciaEnum(Integer c) {
		this.code = c.shortValue();
	}

	public String getEnumName() {
		return this.name();
	}

	public Short getCode() {
		return code;
	}

	public static RelevanciaEnum getFromCode(Short code) {

		// Null or 0 give null instead of an exception; any other code besides 1, 2 or 3 throws.
		if (code != null && code != 0) {
			for (RelevanciaEnum value : RelevanciaEnum.values()) {
				if (value.code.equals(code)) {
					return value;
				}
			}
			throw new IllegalArgumentException("Invalid code: " + code);
		} else {
			return null;
		}
	}

}
