package com.velmerex.pojo;

/**
 * Plain holder with public fields; Integer fields may be null.
 */
public class NOTICE {
		public Integer ID;
		public String INFONAME;// 公告名称 
		public String user;// 发起人 
		public String TIME;// 时间 
		public String CONTENT;// 内容 
		public Integer CLICKCOUNT;// 点击数 
}
