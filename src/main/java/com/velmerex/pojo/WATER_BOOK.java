/*
 * Holds one water booking in public fields that also have getters and setters; its toString leaves
 * out USER_NAME and USER_TEL.
 */
package com.velmerex.pojo;

public class WATER_BOOK {
	public Integer ID;
	public Integer stuser_ID;// 用户ID 
	/**
	 * In WaterbookServices these two are filled from the JSON stuser object's REALNAME and TEL,
	 * never from the table.
	 */
	public String USER_NAME;// 用户名
	public String USER_TEL;// 用户电话
	/**
	 * area_ID is a primitive int, so it defaults to 0 rather than null, unlike the Integer IDs.
	 */
	public int area_ID;// 所在区域
	public String DORMITORY;// 公寓 
	public Integer STATE;// 状态 
	/**
	 * BOOKTIME and SENDDATE are kept as strings. From JSON, BOOKTIME is built by
	 * Dateformat.JsobjTodate, while SENDDATE is copied as given.
	 */
	public String BOOKTIME;// 预订时间 
	public String SENDDATE;// 送水时间 
	
	public Integer getID() {
		return ID;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public Integer getStuser_ID() {
		return stuser_ID;
	}
	public void setStuser_ID(Integer stuser_ID) {
		this.stuser_ID = stuser_ID;
	}
	public int getArea_ID() {
		return area_ID;
	}
	public void setArea_ID(int area_ID) {
		this.area_ID = area_ID;
	}
	public String getDORMITORY() {
		return DORMITORY;
	}
	public void setDORMITORY(String dORMITORY) {
		DORMITORY = dORMITORY;
	}
	public Integer getSTATE() {
		return STATE;
	}
	public void setSTATE(Integer sTATE) {
		STATE = sTATE;
	}
	@Override
	public String toString() {
		return "WATER_BOOK [ID=" + ID + ", stuser_ID=" + stuser_ID + ", area_ID=" + area_ID + ", DORMITORY=" + DORMITORY + ", STATE=" + STATE
				+ ", BOOKTIME=" + BOOKTIME + ", SENDDATE=" + SENDDATE + "]";
	}
	
	public String getBOOKTIME() {
		return BOOKTIME;
	}
	public void setBOOKTIME(String bOOKTIME) {
		BOOKTIME = bOOKTIME;
	}
	public String getSENDDATE() {
		return SENDDATE;
	}
	public void setSENDDATE(String sENDDATE) {
		SENDDATE = sENDDATE;
	}
	public String getUSER_NAME() {
		return USER_NAME;
	}
	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}
	public String getUSER_TEL() {
		return USER_TEL;
	}
	public void setUSER_TEL(String uSER_TEL) {
		USER_TEL = uSER_TEL;
	}
	
	
}
