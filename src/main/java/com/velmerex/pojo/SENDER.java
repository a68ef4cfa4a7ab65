/*
 * Holds a sender's ID, name, phone and area ID in public fields; the four-argument constructor
 * takes area_ID second, before name and phone.
 */
package com.velmerex.pojo;

public class SENDER {
	public Integer ID;
	public String NAME;// 姓名 
	public String TEL;// 电话
	public Integer area_ID;//区域ID 
	
	public SENDER(Integer iD, Integer area_ID, String nAME, String tEL) {
		super();
		ID = iD;
		this.area_ID = area_ID;
		NAME = nAME;
		TEL = tEL;
	}
	
	
	public SENDER()
	{
		
	}
	@Override
	public String toString() {
		return "SENDER [ID=" + ID + ", area_ID=" + area_ID + ", NAME=" + NAME
				+ ", TEL=" + TEL + "]";
	}
	
	
}
