package com.bc.ggj.parent.base;

public class URLConfig {

	private final static String PREFIX = "/ggjapiprj/webService";
	
	/** The setting ggj.netaddress (a system property) points the app at another server. */
	public static String NETADDRESS = System.getProperty("ggj.netaddress", "http://203.0.113.10");

	
	/**
	 * Built once at class load. Reassigning NETADDRESS later leaves this, baseTeacherUrl and
	 * Serviceaddr unchanged.
	 */
	public static String baseUrl = NETADDRESS + PREFIX + "/parent/";

	public static String baseTeacherUrl = NETADDRESS + PREFIX;
	
	public static String baseUrl_pic_oss = System.getProperty("ggj.picbase", "http://img.cdn.example/ggjpic");

	/** The picture base under the name some screens use; the same address as baseUrl_pic_oss. */
	public static String bigPicBaseUrl = baseUrl_pic_oss;
	
	public static String Serviceaddr = NETADDRESS;
}
