/*
 * Holds the strings dia, das, ate and fullTime for one entry, as public fields that the getters
 * and setters also expose; toString lists all four.
 */
package br.com.lormetro.valsavia.VO;

public class DetalhesEstacionamentoDiasFuncVO {

	/**
	 * No value is parsed or checked, and any field may be null.
	 */
	public String dia;
	public String das;
	public String ate;
	public String fullTime;

	public String getDia() {
		return dia;
	}

	public void setDia(String dia) {
		this.dia = dia;
	}

	public String getDas() {
		return das;
	}

	public void setDas(String das) {
		this.das = das;
	}

	public String getAte() {
		return ate;
	}

	public void setAte(String ate) {
		this.ate = ate;
	}

	public String getFullTime() {
		return fullTime;
	}

	public void setFullTime(String fullTime) {
		this.fullTime = fullTime;
	}

	@Override
	public String toString() {
		return "DetalhesEstacionamentoDiasFuncVO [dia=" + dia + ", das=" + das
				+ ", ate=" + ate + ", fullTime=" + fullTime + "]";
	}

}
