/*
 * Holds a student account in public fields and implements Serializable, so instances can go
 * through Java object serialization. The six-argument constructor sets neither ID, area_ID,
 * ADDRESS nor CLSS, which keep null or 0. toString also omits the last three of these.
 */
package com.velmerex.pojo;

import java.io.Serializable;

/** 学生类	 */
public class STUSER  implements Serializable{
	public Integer ID;
	public String STUNUM;// 学号 
	public String TEL;// 电话 
	public String EMAIL;// 邮件 
	public String REALNAME;// 真实姓名 
	public String PASSWORD;// 密码 
	public int ISENABLE;// 是否启用账号 
	public int area_ID;//区域
	public String ADDRESS;//地址
	public  String CLSS;//班级
	
	public STUSER()
	{
		
	}
	public STUSER(String sTUNUM, String tEL, String eMAIL, String rEALNAME,
			String pASSWORD, int iSENABLE) {
		
		STUNUM = sTUNUM;
		TEL = tEL;
		EMAIL = eMAIL;
		REALNAME = rEALNAME;
		PASSWORD = pASSWORD;
		ISENABLE = iSENABLE;
	}
	@Override
	public String toString() {
		return "STUSER [ID=" + ID + ", STUNUM=" + STUNUM + ", TEL=" + TEL
				+ ", EMAIL=" + EMAIL + ", REALNAME=" + REALNAME + ", PASSWORD="
				+ PASSWORD + ", ISENABLE=" + ISENABLE + "]";
	}
	
	public String getSTUNUM() {
		return STUNUM;
	}
	
	public void setSTUNUM(String sTUNUM) {
		STUNUM = sTUNUM;
	}
	
	
}
