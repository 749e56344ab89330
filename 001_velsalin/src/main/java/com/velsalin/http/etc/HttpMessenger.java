/*
 * Performs one HTTP GET to a URL assembled from the server, web app and query string, and returns
 * the reply body. Callers set those three values first, then call submit. The URL, connection and
 * reader are kept in fields, so one instance serves one request at a time. On a 200 status the
 * body's lines are joined; any other status yields an empty string. Exceptions are logged, the
 * reader and connection are closed, and the exception is rethrown.
 */
package com.velsalin.http.etc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpMessenger{
    private String remoteServer = "";
    private String remoteQuery = "";  
    private String webApp = "";  
    private HttpURLConnection connection = null;
    private URL urlObject = null;    
    private BufferedReader in = null;
    private String url="";
   
    public HttpMessenger(){}
    public void setServer(String server){
        remoteServer = server;
    }
    public String getServer(){
        return(remoteServer);
    }
    
    public void setWebApp(String wapp){
    	webApp = wapp;
    }
    public String getWebApp(){
    	return webApp;
    }

    /**
     * This gets the query string send to the remote server
     * @return the remoteQuery
     */
    public String getQueryString() {
        return remoteQuery;
    }

    /**
     * This sets the query string send to the remote server.
     * @param query The remoteQuery to set
     */
    public void setQueryString(String query) {
        remoteQuery = query;
    }
    public String submit()  throws Exception{
        String resp="";
        try{
             url = this.getServer()+ "/"+getWebApp()+"/" + this.getQueryString();
             System.out.println("HttpMessenger::submit() - " + url);
             urlObject = new URL(url);
             connection = (HttpURLConnection)urlObject.openConnection();
             connection.setDoInput(true);             
             connection.connect(); 
             
             int responseCode = connection.getResponseCode();
             System.out.println("HttpMessenger::proceed() - responseCode: "+ responseCode);                       
                  
            if (responseCode == HttpURLConnection.HTTP_OK) {
            	System.out.println("HttpMessenger::proceed() - Connected to Server: "+ this.getServer());                       
                in = new BufferedReader(new InputStreamReader(connection.getInputStream())); 
                StringBuffer buildStr = new StringBuffer();          
                // readLine drops line terminators, so a body with lines a and b comes back as ab.
                while ((resp = in.readLine()) != null) {
                	buildStr.append(resp);
                }
                in.close() ;   
                System.out.println("HttpMessenger::proceed() - response: "+buildStr.toString());   
                resp=buildStr.toString();
            }
            else{
            	System.out.println("HttpMessenger::proceed() - Connection Failed: "+ this.getServer());                       
                // A caller cannot tell this case from a 200 reply with an empty body, since both
                // return an empty string.
                resp = "";
            }            
             return resp;
        }
        catch(Exception eee){     
        		System.out.println("HttpMessenger::proceed()::"+ eee);                       
        		// The null checks cover failures before the reader or connection existed, for
        		// example a malformed URL.
        		if (in != null) in.close();
        		if (connection != null) connection.disconnect();
	     		throw eee;
        }
       
    }

  
  
}
