package com.velmerex.pojo;

/** 区域 */
public class AREA_DM {
	/**
	 * Boxed, so it stays null until set.
	 */
	private Integer ID;
	private String NAME;// 区域名称

	public Integer getID() {
		return ID;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
}
