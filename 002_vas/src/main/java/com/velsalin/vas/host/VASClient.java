/*
 * Builds VAS service requests (query, category, validate and execute), wraps each one in a
 * card-based XRequest and sends it to a switch through XProcessor. doPost is the shared path. It
 * packs the VasServiceRequest into a body string, attaches it with the fixed source card and
 * biller codes, sends it to the host from getHost, and unpacks the reply's custom XML into a
 * VasServiceResponse. autoPost follows the same steps with a card, amount and merchant code from
 * the caller, and returns only the response message. bal sends a zero-amount request with no body
 * and only prints the reply. The host and port setters must be called before any send, because
 * getHost reads them on every call.
 */
package com.velsalin.vas.host;

import com.velsalin.http.etc.Card;
import com.velsalin.http.etc.HttpHost;
import com.velsalin.http.etc.TransCode;
import com.velsalin.http.etc.XProcessor;
import com.velsalin.http.etc.XRequest;
import com.velsalin.http.etc.XResponse;
import com.velsalin.vas.util.XmlSerializer;
import com.velsalin.vas.vao.Product;
import com.velsalin.vas.vao.ServiceProvider;
import com.velsalin.vas.vao.VasServiceRequest;
import com.velsalin.vas.vao.VasServiceResponse;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

public class VASClient
{   
	String ACQUIRER_ID = "502192988";
	/**
	 * The shared card details that bal and doPost put on every request they send.
	 */
	static String sourceCard = "700001BILLER0001";
	static String cardExp = "012016";
	static String pin = "000";
	static String accountType = "CA";
	
	/**
	 * The defaults are an empty host and port 9999. main sets both before sending.
	 */
	private String autoClientHost = "";
	private int autoClientPort = 9999;
	
	public void setAutoClientHost(String host){
		autoClientHost = host;
	}
	
	public String getAutoClientHost(){
		return autoClientHost;
	}
	

	
	public void setAutoClientPort(int port){
		autoClientPort = port;
	}
	
	public int getAutoClientPort(){
		return autoClientPort;
	}
	
	
	/**
	 * Builds a new HttpHost on each call from the current host and port, so later setter calls
	 * affect the next send.
	 */
	public  HttpHost getHost(){
		HttpHost host = new HttpHost();
		host.setServerAddress(getAutoClientHost());
		host.setPort(getAutoClientPort());
		
		String key = "SECURE_KEY_PLACEHOLDER";
		host.setSecureKey(key);
		return host;
	}
	
	/**
	 * Pads or cuts text to size characters. Null text returns "", and size 0 returns text
	 * unchanged. A pad of "0" goes on the left and any other pad goes on the right.
	 * format("42",5,"0") gives "00042", format("ab",4," ") gives "ab  ", and
	 * format("abcdef",3,"0") gives "abc". The pad is added size minus length times, so a pad
	 * longer than one character makes the result longer than size.
	 */
	public static String format(String text,int size, String pad){
		String s = "";
		if(text == null){
			return "";
		}
		
		if(size == 0){
			return text;
		}
		if(size > text.length()){
			StringBuffer sb = new StringBuffer(text);
			int diff = size - text.length();
			for(int x=0;x<diff; x++){
				if(pad.equals("0")){
					sb.insert(0,pad);					
				} else {
					sb.append(pad);
				}
			}
			s = sb.toString();
		} else {
			s = text.substring(0,size);
		}
		return s;
	}
	
	/**
	 * Only the request's reference and account reach the switch. No XML body is attached, the
	 * amount is zero, and the reply is printed but not returned.
	 */
	public void bal(VasServiceRequest request){
		request.pack();
		
		Card card = new Card();
		  card.setCardNumber(sourceCard);
		  card.setCardExpiration(cardExp);
		  card.setAccountType(accountType);
		  card.setCardPin(pin);
		 
		  
		XRequest req = new XRequest();
		req.setCard(card);
		req.setTransCode(TransCode.BILLSERVICE);
		req.setAquirerId("627233235");
		req.setMerchantCode("1234");
		req.setChannelId("01");
		req.setCurrency("566");
		
		req.setTransAmount(0.00);
		req.setReference(request.getReference());
		
		req.setOtherReference(request.getAccount());
		
		XProcessor processor = new XProcessor();
		try {
			XResponse xr = processor.process(getHost(),req);
			System.out.println("response msg  " + xr.getMessage());
			System.out.println("response code " + xr.getResponse());
			System.out.println("custom xml    " + xr.getCustomXml());
		} catch(Exception e){
			System.out.println("error getting bal - " + e);
		}  
	}
	
	
	/**
	 * Unlike doPost, the card, amount and merchant code come from the caller and the transaction
	 * code is BALANCE. Returns the unpacked response's message, or null if sending or unpacking
	 * throws.
	 */
	public String autoPost(VasServiceRequest request,String ip,String cardno,String expiry, String pin,String accountype,double amount, String merchantCode){
		VasServiceResponse response = null;
	   	
		String body = request.pack();
		
		Card card = new Card();
		  card.setCardNumber(cardno);
		  card.setCardExpiration(expiry);
		  card.setAccountType(accountype);
		  card.setCardPin(pin);
		  
		XRequest req = new XRequest();
		req.setCard(card);
		req.setTransCode(TransCode.BALANCE);
		req.setAquirerId("627233235");
		req.setMerchantCode(merchantCode);
		req.setChannelId("01");
		req.setCurrency("566");
		
		req.setTransAmount(amount);
		req.setXmlString(body);
		req.setReference(request.getReference());
		
		req.setOtherReference(request.getAccount());
		
		XProcessor processor = new XProcessor();
		try {
			System.out.println(XmlSerializer.serializeToXml(request));
			XResponse xr = processor.process(getHost(),req);
			System.out.println("response msg  " + xr.getMessage());
			System.out.println("response code " + xr.getResponse());
			// If this throws, response stays null, and the method returns null instead of a
			// message.
			response = VasServiceResponse.unpack(xr.getCustomXml());
			System.out.println(XmlSerializer.serializeToXml(response));
		} catch(Exception e){
			System.out.println("error doing auto client post - " + e);
		}  
		return response == null ? null : response.getMessage();
	}
	
	
	/**
	 * The common send path for query, getProductCategories, validate and both execute methods.
	 * Returns null when sending or unpacking throws.
	 */
	public VasServiceResponse doPost(VasServiceRequest request){
		VasServiceResponse response = null;
	   	
		String body = request.pack();
		
		Card card = new Card();
		  card.setCardNumber(sourceCard);
		  card.setCardExpiration(cardExp);
		  card.setAccountType(accountType);
		  card.setCardPin(pin);
		  
		XRequest req = new XRequest();
		req.setCard(card);
		req.setTransCode(TransCode.BILLSERVICE);
		req.setAquirerId("627233236");
		req.setMerchantCode("700001BILLER0002");
		req.setChannelId("01");
		req.setCurrency("566");
		
		req.setTransAmount(0.00);
		// The packed VAS request travels as the XML string. The reference and account are also set
		// as separate fields of the XRequest.
		req.setXmlString(body);
		req.setReference(request.getReference());
		
		req.setOtherReference(request.getAccount());
		
		XProcessor processor = new XProcessor();
		try {
			System.out.println(XmlSerializer.serializeToXml(request));
			XResponse xr = processor.process(getHost(),req);
			System.out.println("response msg  " + xr.getMessage());
			System.out.println("response code " + xr.getResponse());
			response = VasServiceResponse.unpack(xr.getCustomXml());
		} catch(Exception e){
			System.out.println("error doing auto client post - " + e);
		}  
		return response;
	}
	
	
	/**
	 * The response from doPost is discarded. Only the printed output shows the result.
	 */
	public void query()throws Exception{
		VasServiceRequest request = new VasServiceRequest();
		request.setAction("query");
		
		doPost(request);
	}
	
	public void getProductCategories(String alias)throws Exception{
		VasServiceRequest request = new VasServiceRequest();
		request.setAction("category");
		request.setAlias(alias);
		
		doPost(request);
	}
	
	
	/**
	 * accountno and channel are sent as custom fields under the same keys that
	 * PhcnInquiryNode.query reads.
	 */
	public void validate(String accountno, String alias,String channel){
		String narration = "Biller Inquiry";
		VasServiceRequest request = new VasServiceRequest();
		request.setAction("validate");
		request.setMessage(narration);
		request.setAlias(alias);
		request.addCustomField("accountno", accountno);
		request.addCustomField("channel", channel);
		doPost(request);
	}
	
	/**
	 * Copies every entry of customFields into the request in the map's iteration order. Returns
	 * the response message, or null when doPost returned null.
	 */
	public String validate(String alias, String narration, Map<String,String> customFields){
		VasServiceRequest request = new VasServiceRequest();
		request.setAction("validate");
		request.setMessage(narration);
		request.setAlias(alias);
		
		Iterator<Map.Entry<String,String>> it = customFields.entrySet().iterator();
		 while(it.hasNext()){
	      Map.Entry<String,String> e = it.next();
	      request.addCustomField(e.getKey(), e.getValue());
	     }
		
		VasServiceResponse response = doPost(request);
		return response == null ? null : response.getMessage();
	}
	
	
	
	/**
	 * The product carries only the given code. subscriberid becomes the request's account, which
	 * doPost also sends as the other reference.
	 */
	public String execute(String refid, String code,String alias,String narration, double amount, String subscriberid, Map<String,String> customFields){
		VasServiceRequest request = new VasServiceRequest();
		Product product = new Product();
		product.setCode(code);
		request.setAction("execute");
		request.setProduct(product);
		request.setReference(refid);
		request.setMessage(narration);
		request.setAlias(alias);
		
		// valueOf keeps the decimal the double prints as: 0.1 stays 0.1.
		request.setAmount(BigDecimal.valueOf(amount));
		request.setAccount(subscriberid);
		Iterator<Map.Entry<String,String>> it = customFields.entrySet().iterator();
		 while(it.hasNext()){
	      Map.Entry<String,String> e = it.next();
	      request.addCustomField(e.getKey(), e.getValue());
	     }
		VasServiceResponse response = doPost(request);
		return response == null ? null : response.getMessage();
	}
	
	/**
	 * Builds an execute request but sends it through bal. Only its reference and account reach the
	 * switch, and nothing is returned.
	 */
	public void inquire(String uniqueId, String alias,double amount, String subscriberid, String narration,String params){
		VasServiceRequest request = new VasServiceRequest();
		request.setAction("execute");
		request.setReference(uniqueId);
		request.setAlias(alias);
		
        request.setAmount(BigDecimal.valueOf(amount));
        request.setAccount(subscriberid);
        request.setNarration(narration);
		bal(request);
	}
	
	/**
	 * The product carries a provider with the same alias as the request. Custom fields come from
	 * the '^'-separated params string, and the whole response is returned, or null on failure.
	 */
	public VasServiceResponse execute(String uniqueId, String alias,double amount, String subscriberid, String narration,String params){
		VasServiceRequest request = new VasServiceRequest();
		ServiceProvider provider = new ServiceProvider();
		provider.setAlias(alias);
		  
		Product product = new Product();
        product.setProvider(provider);
        
		request.setAction("execute");
		request.setReference(uniqueId);
		request.setAlias(alias);
		request.setAmount(BigDecimal.valueOf(amount));
		request.setAccount(subscriberid);
		request.setNarration(narration);
		request.setProduct(product);
		
		// params holds key=value pairs separated by '^'
		String[] data= params.split("\\^");
		for(int x=0;x<data.length; x++){
			// A pair without a value, "a=" or "a", adds key a with an empty value, and any text after
			// a second '=' is dropped: "a=b=c" adds key a with value b. The input "refid=X^bank=214"
			// adds refid and bank.
			String[] d = data[x].split("=");
			request.addCustomField(d[0],d.length > 1 ? d[1] : "");
		}
		
		return doPost(request);
	}
	
	/**
	 * Demo run: the host comes from the switch.host system property, with a default. It sends one
	 * execute and then one inquire that share the same reference.
	 */
	public static void main (String[] args)throws Exception {
		VASClient client = new VASClient();
		client.setAutoClientHost(System.getProperty("switch.host", "10.0.0.180"));
		client.setAutoClientPort(8080);
	
		String alias = "school";
		String merchant = "etz";
		String narration = "School Payment Validation";
		
		System.out.println("doing dstv transaction...");
		String accountno = "42719468847";
		String mobile = "08000000001";
		alias = "dstv";
		String name = "Jane";
		narration = "DSTV Payment";
		double amount = 50.00;
		// (int)(Math.random()*1000000) lies between 0 and 999999 with no zero padding, so a refid
		// runs from 5 to 10 characters, for example "02CX4071" or "02CX123456".
		String refid = "02CX" + Integer.toString((int)(Math.random()*1000000));
		
		// The double 50.00 prints as "50.0", so the fields string ends with "^amount=50.0".
		String fields = "refid=" + refid + "^accountno="+accountno+"^bank=214^mobile=" + mobile + "^name=" + name + "^merchant=" + merchant + "^amount=" + amount;
		System.out.println(fields);
		
		client.execute(refid,alias, amount, accountno, narration, fields);
		client.inquire(refid,alias, amount, accountno, narration, fields);
	}
}
