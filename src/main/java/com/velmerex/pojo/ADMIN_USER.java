/*
 * Holds an administrator account in private fields that are reached only through getters and
 * setters. The five-argument constructor leaves ID and TEL null, so they must be set afterwards.
 */
package com.velmerex.pojo;

/** 用户管理类	 */
public class ADMIN_USER {
	private Integer ID;			//主键
	private String USERNAME;	//用户名称
	private String REALNAME;	//用户真实名称
	private String PASSWORD;	//登陆密码
	private String GREAD;		//等级
	/**
	 * ISENABLE and GREAD are kept as strings, unlike the int ISENABLE in STUSER.
	 */
	private String ISENABLE;	//是否启用账号
	private String TEL;			//手机号码
	
	public Integer getID() {
		return ID;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getPASSWORD() {
		return PASSWORD;
	}
	public void setPASSWORD(String pASSWORD) {
		PASSWORD = pASSWORD;
	}
	public String getGREAD() {
		return GREAD;
	}
	public void setGREAD(String gREAD) {
		GREAD = gREAD;
	}
	public String getISENABLE() {
		return ISENABLE;
	}
	public String getTEL() {
		return TEL;
	}
	public void setTEL(String tEL) {
		TEL = tEL;
	}
	public void setISENABLE(String iSENABLE) {
		ISENABLE = iSENABLE;
	}
	public String getREALNAME() {
		return REALNAME;
	}
	public void setREALNAME(String rEALNAME) {
		REALNAME = rEALNAME;
	}
	/** 除ID和TEL外属性的构造方法 */
	public ADMIN_USER(String uSERNAME, String rEALNAME, String pASSWORD,
			String gREAD, String iSENABLE) {
		super();
		USERNAME = uSERNAME;
		REALNAME = rEALNAME;
		PASSWORD = pASSWORD;
		GREAD = gREAD;
		ISENABLE = iSENABLE;
	}
	
	public ADMIN_USER()
	{
		
	}
	/**
	 * Prints ID, USERNAME, PASSWORD, GREAD and ISENABLE, but leaves out REALNAME and TEL.
	 */
	@Override
	public String toString() {
		return "ADMIN_USER [ID=" + ID + ", USERNAME=" + USERNAME
				+ ", PASSWORD=" + PASSWORD + ", GREAD=" + GREAD + ", ISENABLE="
				+ ISENABLE + "]";
	}
	
	
	
	
}
