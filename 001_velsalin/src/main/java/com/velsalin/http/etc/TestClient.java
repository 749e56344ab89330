/*
 * Runs one sample bill-service transaction against the switch. It builds a host from the
 * switch.host system property, port 9999 and a key, fills a Card and an XRequest, and sends them
 * with XProcessor.process. It prints the response code, and only when that code is 0 does it also
 * print the balance and the custom XML.
 */
package com.velsalin.http.etc;

import java.text.DecimalFormat;

public class TestClient {

	public static void main(String[] args) {
		XProcessor processor=new XProcessor();
     XRequest request=new XRequest();
		HttpHost host=new HttpHost();
		String key="CHANGE_ME";
		host.setServerAddress(System.getProperty("switch.host", "172.16.10.134"));
		host.setPort(9999);
		host.setSecureKey(key);
		
		
			Card card=new Card();
			try{
	    card.setCardNumber("700001BILLER000");
	    card.setCardPin("2121");
	    card.setCardExpiration("062015");
			request.setCard(card);
			request.setReference("093TEST2987-111999-1112");
			request.setMerchantCode("");
			request.setTransAmount(0.0);
			request.setFee(0.0);
			request.setTransCode(TransCode.BILLSERVICE);
			request.setDescription("Test trans");			
			request.setOtherReference("11111111111");
			request.setFeeCategory("");
			request.setChannelId("02");
			request.setCurrency("566");

			request.setTransDate("20130710092100");
			System.out.println("Response:: setCurrency " + request.getCurrency());
			
			XResponse response=processor.process(host, request);	
		    System.out.println("Response = " + response.getResponse());
			    if(response.getResponse()==0){
					// The pattern ##.# prints at most one decimal and no forced leading zero, so
					// 12.34 prints as 12.3 and 0.5 as .5.
					System.out.println("Balance:" + new DecimalFormat("##.#").format(response.getBalance()));
					System.out.println("Custom:" + response.getCustomXml());
					}
			    
			}catch(Exception e){
				e.printStackTrace();
			}

	}

}
