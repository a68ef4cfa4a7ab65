/*
 * One USERLOG row: an integer ID and a username.
 */
package com.velmerex.pojo;

public class USERLOG {
	public Integer ID;
	public String USERNAME;
	
	public USERLOG(Integer ID,String USERNAME){
		this.ID = ID;
		this.USERNAME = USERNAME;
	}
	
	public USERLOG(){
		
	}
}
