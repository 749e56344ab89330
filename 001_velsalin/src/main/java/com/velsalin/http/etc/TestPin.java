/*
 * Prints the PBEncryptor.PBDecrypt result for two fixed encoded strings under one key.
 */
package com.velsalin.http.etc;

import ecard.E_SECURE;

public class TestPin {

	public static void main(String[] args) {
		
		new TestPin().run();
		
	}
	
	public void run(){
		 E_SECURE sec=new E_SECURE(); 
		    PBEncryptor crypt=new PBEncryptor();
		    String key="CHANGE_ME";
			System.out.println(crypt.PBDecrypt("fXL8+2KvLLg=", key));
			System.out.println(crypt.PBDecrypt("cmjhh5duuiNyT8d41kdNjQ==", key));
	}

}
