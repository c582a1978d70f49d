/*
 * Holds an id, a descricaoDaOpcao and a whole-number tempoEmMinutos, set by the constructor or the
 * setters.
 */
package br.com.lormetro.valsavia.VO;

public class OpcaoDeDuracao {

	private long id;
	private String descricaoDaOpcao;
	private int tempoEmMinutos;

	/**
	 * Leaves tempoEmMinutos at 0; if such a value reaches SetAlarmTime.setAlarm, 0 schedules the
	 * alarm five seconds ahead, not at once.
	 */
	public OpcaoDeDuracao() {}
	
	public OpcaoDeDuracao(long id, String descricaoDaOpcao, int tempoEmMinutos) {
		super();
		this.id = id;
		this.descricaoDaOpcao = descricaoDaOpcao;
		this.tempoEmMinutos = tempoEmMinutos;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescricaoDaOpcao() {
		return descricaoDaOpcao;
	}

	public void setDescricaoDaOpcao(String descricaoDaOpcao) {
		this.descricaoDaOpcao = descricaoDaOpcao;
	}

	public int getTempoEmMinutos() {
		return tempoEmMinutos;
	}

	public void setTempoEmMinutos(int tempoEmMinutos) {
		this.tempoEmMinutos = tempoEmMinutos;
	}

}
