/*
 * Holds one top-up request and the reply that comes back for it. The request side is network,
 * reference, unit, quantity, target phone, stock owner and a command set from the LOCK, UNLOCK and
 * SOLD codes declared here; TestRecharge fills these and hands the object to XProcessor.process.
 * The reply side is a response code and a list of Voucher objects, which setVouchers fills by
 * parsing a delimited string and decrypting each pin through PBEncryptor.
 */
package com.velsalin.http.topup;

import com.velsalin.http.etc.PBEncryptor;

import java.util.ArrayList;
import java.util.List;

public class Recharge {
    public static String LOCK="1";
    public static String UNLOCK="2";
    public static String SOLD="3";
    
    String network="";
    String reference="";
    /**
     * Starts at -1 until setResponse is called; TestRecharge treats 0 as success.
     */
    int response=-1;

    
    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }


    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    String targetPhone="";

    public String getTargetPhone() {
        return targetPhone;
    }

    public void setTargetPhone(String targetPhone) {
        this.targetPhone = targetPhone;
    }
    
    String stockOwner="";

    public String getStockOwner() {
        return stockOwner;
    }

    public void setStockOwner(String stockOwner) {
        this.stockOwner = stockOwner;
    }
    
    
    
    int quantity=0;
    String unit="";
    public Recharge()
    {
        
    }
    
    String command="";
    
    /**
     * getVouchers hands out this same list and setVouchers only appends to it, so a second
     * setVouchers call keeps the first batch as well.
     */
    ArrayList list = new ArrayList();   
    public List getVouchers()
    {
        return list;
    }
    
    // Each entry is "serial,encryptedPin,pinValue,discounted", entries separated by ';'
    public void setVouchers(String vouchers)
    {
        PBEncryptor crypt = new PBEncryptor();
        // A trailing ';' adds no entry because String.split drops trailing empty strings, but an
        // entry with fewer than four comma fields, or an empty input string, throws
        // ArrayIndexOutOfBoundsException.
        String[] line=vouchers.split(";");

        for(int i=0;i<line.length;i++)
        {
            String[] v = line[i].split(",");
            System.out.println("SERIAL:" + v[0]);
            System.out.println("PIN VALUE:" + v[2]);
            System.out.println("PIN DISCOUNT:" + v[3]);
            
            
            // Example: entry S1,X,100,97.5 gives serial S1, the pin from PBDecrypt(X, S1), value
            // 100.0 and discounted 97.5; a non-numeric amount throws NumberFormatException.
            String cPin=crypt.PBDecrypt(v[1],v[0]);
            Voucher voucher = new Voucher();
            voucher.setSerial(v[0]);
            voucher.setPin(cPin);
            voucher.setPinvalue(Double.parseDouble(v[2]));
            voucher.setDiscounted(Double.parseDouble(v[3]));
            list.add(voucher);
        }
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
