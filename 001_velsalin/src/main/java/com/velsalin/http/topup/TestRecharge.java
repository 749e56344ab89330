/*
 * Manual driver that sends one LOCK request for a single voucher through XProcessor.process and
 * prints the response code. The host address comes from the switch.host system property when set.
 * The voucher list is read only when the code is 0.
 */
package com.velsalin.http.topup;

import com.velsalin.http.etc.HttpHost;
import com.velsalin.http.etc.XProcessor;

import java.util.List;

public class TestRecharge {
    public static void main (String args[])
    {
        HttpHost host = new HttpHost();
        host.setServerAddress(System.getProperty("switch.host", "172.16.10.5"));
        host.setSecureKey("SECURE_KEY");
        
        Recharge recharge = new Recharge();
        recharge.setReference("12342423423");
        recharge.setNetwork("MTN");
        recharge.setUnit("100");
        recharge.setQuantity(1);
        recharge.setTargetPhone("08000000000");
        recharge.setStockOwner("00000000");
        recharge.setCommand(Recharge.LOCK);
        
        XProcessor processor = new XProcessor();
              
        try
        {
           Recharge response=processor.process(host, recharge);
           System.out.println("Response::" + response.getResponse());
           if(response.getResponse()==0)
           {
              List vouchers = response.getVouchers();
           }
        }catch(Exception e){e.printStackTrace();}
        
    }
}
