package com.bc.ggj.parent.base;

public class URLConfig {

	private final static String PREFIX = "/ggjapiprj/webService";
	
	public static String NETADDRESS = "http://203.0.113.10";

	
	/**
	 * Built once at class load. Reassigning NETADDRESS later leaves this, baseTeacherUrl and
	 * Serviceaddr unchanged.
	 */
	public static String baseUrl = NETADDRESS + PREFIX + "/parent/";

	public static String baseTeacherUrl = NETADDRESS + PREFIX;
	
	public static String baseUrl_pic_oss = "http://img.cdn.example/ggjpic";
	
	public static String Serviceaddr = NETADDRESS;
}
