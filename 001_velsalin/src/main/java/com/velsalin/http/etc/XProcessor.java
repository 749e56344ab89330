package com.velsalin.http.etc;

import com.velsalin.alert.Message;
import com.velsalin.http.topup.Recharge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class XProcessor {
	private HttpURLConnection connection = null;
	private URL urlObject = null;
	private BufferedReader in = null;
	public XProcessor() {
	}
		
	
	/* Processes the transaction synchronously.
	 * The HTTPHost represents connectivity to the switch 
	 * XRequest is the Request Object 
	*/
	public XResponse  process(HttpHost host,XRequest trans) throws Exception{		
		XResponse response=new XResponse();
		XUtility utility=new XUtility();
		String autoServlet="autoswitch.jsp";
		String resp="";
		try{
			 String url =  "http://" + host.getServerAddress() + ":" + host.getPort() + "/" + host.getContext() + "/" + autoServlet + "?xml=" + utility.getXMLRequest(trans,host.getSecureKey());
			 urlObject = new URL(url);
			 connection = (HttpURLConnection)urlObject.openConnection();
			 connection.setDoInput(true);             
			 connection.connect(); 

			 // getResponseCode sends the request and blocks until the status line arrives; an I/O
			 // failure here becomes HostUnAvailable below.
			 int responseCode = connection.getResponseCode();
			      
			 if (responseCode == HttpURLConnection.HTTP_OK){
				 in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				 StringBuffer buildStr = new StringBuffer();        
				 while ((resp = in.readLine()) != null) {
					 buildStr.append(resp);
				 }
		
				 in.close();
				 connection.disconnect();
				 resp=buildStr.toString();
				 // The caller gets the object returned by getResponse, which also receives the
				 // host key, not the one created at the top.
				 response=utility.getResponse(resp,host.getSecureKey());
				 					 
				 return response;
			 }else{
				 System.out.println("AutoProcessor::proceed() - Connection Failed: "+ host.getServerAddress()+", Error:"+responseCode);                       				
				 resp = "";
				 throw new HostRuntimeError("Internal Host error please check with the provider");
			 }            
			     
		}catch(HostRuntimeError e){
			 // This catch must stay ahead of the Exception catch. HostRuntimeError extends
			 // Exception and would otherwise be reported as HostUnAvailable.
			 throw e;
		}catch(Exception eee){     
			 System.out.println("AutoProcessor::process():"+eee);
			 response.setResponse(-1);
			 // The original exception is only printed, not chained, so callers see just the host
			 // address in the message.
			 throw new HostUnAvailable("Unable to reach host at "+host.getServerAddress());			
		}		
	}
	
	 /**
     * Sends an alert message; returns 0 when the host answers OK, otherwise -1.
     * @throws Exception
     */
	public int process(HttpHost host,Message message) throws Exception{	
		int response=-1;	
		XUtility utility=new XUtility();
		String autoServlet="messager.jsp";
		String resp="";
		try{
			 // Same URL shape but aimed at messager.jsp; getXMLMessage receives no host key.
			 String url =  "http://" + host.getServerAddress() + ":" + host.getPort() + "/" + host.getContext() + "/" + autoServlet + "?xml=" + utility.getXMLMessage(message);
			 urlObject = new URL(url);
			 connection = (HttpURLConnection)urlObject.openConnection();
			 connection.setDoInput(true);             
			 connection.connect(); 

			 int responseCode = connection.getResponseCode();			     
			 if (responseCode == HttpURLConnection.HTTP_OK){
				 in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				 StringBuffer buildStr = new StringBuffer();        
				 while ((resp = in.readLine()) != null) {
					 buildStr.append(resp);
				 }
				 in.close();
				 connection.disconnect();
				 resp=buildStr.toString();
				 // The match is case-sensitive and can be anywhere in the reply. A body such as
				 // <status>OK</status> gives 0, while an empty body or ok gives -1.
				 response=(resp.indexOf("OK")>-1)?0:-1;					
				 return response;
			 }else{
				 System.out.println("XMessager::process() - Connection Failed: "+ host.getServerAddress()+", Error:"+responseCode);   
				 response=-1;
				 throw new HostRuntimeError("Internal Host error please check with the provider");
			    }            
			     
			}catch(HostRuntimeError e){
			 throw e;
		}catch(Exception eee){     
				System.out.println("XMessager::process():"+eee);
				throw new HostUnAvailable("Unable to reach host at "+host.getServerAddress());			
			}		
		}
	
	//Processes the transaction synchronously.
	public Recharge  process(HttpHost host,Recharge trans) throws Exception{
		Recharge response=new Recharge();
		XUtility utility=new XUtility();
		String autoServlet="recharge.jsp";
		String resp="";
		try{
			 // Same URL shape aimed at recharge.jsp, with the Recharge and host key passed to
			 // getXMLRequest.
			 String url =  "http://" + host.getServerAddress() + ":" + host.getPort() + "/" + host.getContext() + "/" + autoServlet + "?xml=" + utility.getXMLRequest(trans,host.getSecureKey());
			 urlObject = new URL(url);
			 connection = (HttpURLConnection)urlObject.openConnection();
			 connection.setDoInput(true);             
			 connection.connect(); 

			 int responseCode = connection.getResponseCode();
			      
			 if (responseCode == HttpURLConnection.HTTP_OK){
				 in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				 StringBuffer buildStr = new StringBuffer();        
				 while ((resp = in.readLine()) != null) {
					 buildStr.append(resp);
				 }
		
				 in.close();
				 resp=buildStr.toString();
				 response=utility.renderRecharge(resp,host.getSecureKey());
	
				 // The code becomes 0 only when the parsed Recharge is non-null and holds at least
				 // one voucher; otherwise whatever renderRecharge set stays. A null voucher list
				 // throws here and is reported as HostUnAvailable.
				 if(response!=null){
	        		if(response.getVouchers().size()>0){
	        			 response.setResponse(0);
	        		}
	             }

				 // This can be null when renderRecharge returns null.
				 return response;
			 }else{
				 System.out.println("AutoProcessor::proceed() - Connection Failed: "+ host.getServerAddress()+", Error:"+responseCode);                       				
				 resp = "";
				 throw new HostRuntimeError("Internal Host error please check with the provider");
			 }            
			     
		}catch(HostRuntimeError e){
			 throw e;
		}catch(Exception eee){     
			 System.out.println("AutoProcessor::process():"+eee);
			 response.setResponse(-1);
			 eee.printStackTrace();
			 // The stack trace is printed before wrapping, so the cause shows in the output though
			 // not in the thrown exception.
			 throw new HostUnAvailable("Unable to reach host at "+host.getServerAddress());			
		}		
	}
	//Processes the transaction synchronously.
	public VCardRequest  process(HttpHost host,VCardRequest vcard) throws Exception{		
		VCardRequest response=new VCardRequest();
		XUtility utility=new XUtility();
		String autoServlet="vcardrequest.jsp";
		String resp="";
	
		try{
			 // Same URL shape aimed at vcardrequest.jsp, with the VCardRequest and host key passed
			 // to getXMLRequest.
			 String url =  "http://" + host.getServerAddress() + ":" + host.getPort() + "/" + host.getContext() + "/" + autoServlet + "?xml=" + utility.getXMLRequest(vcard,host.getSecureKey());
			 urlObject = new URL(url);
			 connection = (HttpURLConnection)urlObject.openConnection();
			 connection.setDoInput(true);             
			 connection.connect(); 

			 int responseCode = connection.getResponseCode();
			      
			 if (responseCode == HttpURLConnection.HTTP_OK){
				 in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				 StringBuffer buildStr = new StringBuffer();        
				 while ((resp = in.readLine()) != null) {
					 buildStr.append(resp);
				 }
		
				 resp=buildStr.toString();
				 // renderVCard runs before the reader is closed, so a parse failure goes to the
				 // catch below and becomes HostUnAvailable.
				 response=utility.renderVCard(resp,host.getSecureKey());
	
				 in.close();
				 // Unlike the recharge overload, no response code is adjusted here; the result is
				 // exactly what renderVCard produced.
				 return response;
			 }else{
				 System.out.println("AutoProcessor::proceed() - Connection Failed: "+ host.getServerAddress()+", Error:"+responseCode);                       				
				 resp = "";
				 throw new HostRuntimeError("Internal Host error please check with the provider");
			 }            
			     
		}catch(HostRuntimeError e){
			 throw e;
		}catch(Exception eee){     
			 System.out.println("AutoProcessor::process():"+eee);
			 response.setResponse(-1);
			 eee.printStackTrace();
			 throw new HostUnAvailable("Unable to reach host at "+host.getServerAddress());			
		}		
	}
		
}
