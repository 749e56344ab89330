/*
 * Sends one sample email alert through XProcessor. It fills a Message and points an HttpHost at
 * the address in the switch.host system property, or a built-in default when that property is
 * absent. It then prints the code that process returns: 0 when the reply contains OK, otherwise
 * -1. Host errors land in the catch and are only printed.
 */
package com.velsalin.alert;

import com.velsalin.http.etc.HttpHost;
import com.velsalin.http.etc.XProcessor;

public class TestMessage {

	public static void main(String[] args) {
		XProcessor processor=new XProcessor();
		Message m=new Message();
		HttpHost host=new HttpHost();
		host.setServerAddress(System.getProperty("switch.host", "172.16.10.5"));
		try{
			
			m.setMessageId("123455511233");
			m.setMessageFrom("alert@mailer.example");
			m.setMessageTo("jane.doe@mailer.example");
			m.setMessageBody("Settlement position has been posted,pls check your mail");
			m.setMessageHeader("Settlement");
			m.setMessageOwner("0110198102");
			
			m.setMessageType(MessageType.EMAIL);
			
			int ret=processor.process(host, m);
			System.out.println("Response code:" + ret);
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
