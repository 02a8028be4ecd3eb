/*
 * Gives callers two string-returning HTTP calls built on HttpConn: sendRequest posts form fields
 * through the one HttpConn made in the constructor, and sendGet makes a new HttpConn per call and
 * fetches a URL, sending the map as headers when it is non-null. Errors are printed, not thrown.
 */
package com.bc.ggj.parent.webservice.network;

import android.content.Context;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.HashMap;

public class BaseImp {

	private HttpConn httpConn;
	public BaseImp(Context context) {
		super();
		 httpConn=new HttpConn();
	}
	
	protected String sendRequest(String url, HashMap<String, String> params) throws SocketTimeoutException{
		String json = null;
		StringBuffer sBuffer;
		try {
			// A null buffer here makes toString throw; that and any other failure is caught, so
			// null is returned.
			sBuffer = httpConn.httppost(url, params);
			json = sBuffer.toString();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;

	}

	
	public String sendGet(String url, HashMap<String, String> heard){

		HttpConn conn = new HttpConn();
       
		
       if(heard==null){
    	   
    	   Log.e("ad", "heard is null huai  ");
    	   
    	   try {
			return conn.getContent(url);
		} catch (Exception e) {
			 e.printStackTrace();
		}
       }else{
    	   try{
    	   String 	t = conn.getContent(url, heard);
    	   if(t!=null){
    		   Log.e("ad", "huai ****** the content is=="+t);
    	   }else{
    		 
    		   Log.e("ad", "huai ****  the content null null ");
    	   }
    	   
    	   return t;
    	   }catch(Exception e){
    		   Log.e("ad", "huai ****** theerror is=="+e.toString());
    		   e.printStackTrace();
    	   }
       }
     	
		return null;

	 }
	
	}
