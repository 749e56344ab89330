/*
 * Computes 8-byte DES-based message authentication codes by chaining blocks by hand. All three
 * methods pad the message to a multiple of 8 bytes, split it into 8-byte blocks, and for each
 * block XOR it into the running value and encrypt under the first 8 key bytes with a zero IV. mac1
 * stops there. mac2 and mac3 finish with a decrypt under key bytes 8 to 15 and a re-encrypt under
 * the first 8. They differ in padding: mac2 adds zeros only when needed, while mac3 adds 0x80 and
 * then zeros to every message.
 */
package com.velsalin.security.util;

public class MACCalculator {
    
    /**
     * Each doCrypto call gets one 8-byte block, and NoPadding requires input that is already
     * block-sized.
     */
    String algorithm = "DES/CBC/NoPadding"; 
    
    Cryptographer cry = new Cryptographer();
    
    public MACCalculator() {
    }
    

    
    public byte[] mac1(byte[] message,byte[] key){
        int len=message.length;
        int remainder=len%8;
        
        byte[] remainderByte=null;
        byte[] finalByte=null;
        // Zeros are added only when the length is not a multiple of 8: 13 bytes get 3 zero bytes
        // and become 2 blocks, while 16 bytes stay 2 blocks unchanged.
        if(remainder>0){
            remainderByte=new byte[8-remainder];
            for(int i=0;i<remainderByte.length;i++){
                remainderByte[i]=0x00;
            }
            
            finalByte=Cryptographer.concat(message,remainderByte);
            
        }else{
            finalByte=message;
        }
        
        int blocklen=finalByte.length/8;
        //lets prepare the blocks
        String[] byteblock=new String[blocklen];
        byte[] block=new byte[8];
        
        // block is one reused buffer, so each block is kept as its own hex string and converted
        // back to bytes before use.
        for(int i=0;i<blocklen;i++){
            System.arraycopy(finalByte,i*8,block,0,8);
            byteblock[i]=Cryptographer.byte2hex(block);
        }
        
        
        //First 8-byte key
        byte[] key1=new byte[8];
        // Only the first 8 key bytes are used; a shorter key makes this copy throw outside the
        // try, so the exception reaches the caller.
        System.arraycopy(key,0,key1,0,8);
        
       byte[] enByteblock=new byte[8];
        byte[] iv=new byte[8];
         
        try {
            // If a crypto call throws, the trace is printed and enByteblock is returned as it
            // stood, which is eight zero bytes if this first call failed.
            enByteblock=cry.doCrypto(key1,Cryptographer.hex2byte(byteblock[0]),algorithm,iv,Cryptographer.ENCRYPT);
        
            for(int i=1;i<byteblock.length;i++) {
                enByteblock=Cryptographer.xor(Cryptographer.hex2byte(byteblock[i]),enByteblock);
                enByteblock=cry.doCrypto(key1,enByteblock,algorithm,iv,Cryptographer.ENCRYPT);
            
            }
            
            return enByteblock;
        } catch ( Exception e ) {
            e.printStackTrace();
            
        }
        return enByteblock;
    }
    
     
    //same chaining as mac1 with the first 8 key bytes, then decrypt with the second 8 and encrypt with the first 8
    public byte[] mac2(byte[] message,byte[] key){
        
         int len=message.length;
        int remainder=len%8;
        
        byte[] remainderByte=null;
        byte[] finalByte=null;
        if(remainder>0){
            remainderByte=new byte[8-remainder];
            for(int i=0;i<remainderByte.length;i++){
                remainderByte[i]=0x00;
            }
            
            finalByte=Cryptographer.concat(message,remainderByte);
            
        }else{
            finalByte=message;
        }
        
        int blocklen=finalByte.length/8;
        //lets prepare the blocks
        String[] byteblock=new String[blocklen];
        byte[] block=new byte[8];
        for(int i=0;i<blocklen;i++){
            System.arraycopy(finalByte,i*8,block,0,8);
            byteblock[i]=Cryptographer.byte2hex(block);
            
        }
        
        
        //First 8-byte key
        byte[] key1=new byte[8];
        System.arraycopy(key,0,key1,0,8);
        
        byte[] key2=new byte[8];
        // mac2 needs at least 16 key bytes; bytes past 16 are ignored, and a shorter key throws
        // here, before the try.
        System.arraycopy(key,8,key2,0,8);
        
        
        
        byte[] enByteblock=new byte[8];
        byte[] iv=new byte[8];
        
        try {
            enByteblock=cry.doCrypto(key1,Cryptographer.hex2byte(byteblock[0]),algorithm,iv,Cryptographer.ENCRYPT);
        
            for(int i=1;i<byteblock.length;i++) {
                enByteblock=Cryptographer.xor(Cryptographer.hex2byte(byteblock[i]),enByteblock);
                enByteblock=cry.doCrypto(key1,enByteblock,algorithm,iv,Cryptographer.ENCRYPT);
            
            }
            //at this point decrypt with second part of key then encrypt with the first part
            enByteblock=cry.doCrypto(key2,enByteblock,algorithm,iv,Cryptographer.DECRYPT);
            
            enByteblock=cry.doCrypto(key1,enByteblock,algorithm,iv,Cryptographer.ENCRYPT);
            return enByteblock;
        } catch ( Exception e ) {
            
            e.printStackTrace();
        }
        return enByteblock;
    
    }   
    
     //like mac2, but the message is always padded with 0x80 followed by zeros
     public byte[] mac3(byte[] message,byte[] key){
     
         int len=message.length;
        int remainder=len%8;
        
        byte[] remainderByte=null;
        byte[] finalByte=null;
        // Padding is always added: 13 bytes get 80 00 00 to reach 16, and 16 bytes get a whole
        // extra block 80 00 00 00 00 00 00 00, giving 24 bytes in 3 blocks. An empty message
        // becomes that single block.
        if(remainder>0){
            remainderByte=new byte[8-remainder];
            remainderByte[0]=(byte)0x80;
            for(int i=1;i<remainderByte.length;i++){
                
                remainderByte[i]=0x00;
            }
            
        }else{
            remainderByte=new byte[8];
            remainderByte[0]=(byte)0x80;
            finalByte=Cryptographer.concat(message,remainderByte);
        }
        
        finalByte=Cryptographer.concat(message,remainderByte);
        
        int blocklen=finalByte.length/8;
        //lets prepare the blocks
        String[] byteblock=new String[blocklen];
        byte[] block=new byte[8];
        
        for(int i=0;i<blocklen;i++){
            System.arraycopy(finalByte,i*8,block,0,8);
            byteblock[i]=Cryptographer.byte2hex(block);
        }
        
        //First 8-byte key
        byte[] key1=new byte[8];
        System.arraycopy(key,0,key1,0,8);
        byte[] key2=new byte[8];
        System.arraycopy(key,8,key2,0,8);
       
        byte[] enByteblock=new byte[8];
        byte[] iv=new byte[8];
        
        try {
            // The loop starts from the zero-filled enByteblock, and XOR with zeros leaves the
            // first block unchanged, so this chaining gives the same result as mac1 and mac2.
            for(int i=0; i<byteblock.length; i++) {
                enByteblock=Cryptographer.xor(Cryptographer.hex2byte(byteblock[i]),enByteblock);
                enByteblock=cry.doCrypto(key1,enByteblock,algorithm,iv,Cryptographer.ENCRYPT);
            
            }
            //at this point decrypt with second part of key then encrypt with the first part
            enByteblock=cry.doCrypto(key2,enByteblock,algorithm,iv,Cryptographer.DECRYPT);
            
            enByteblock=cry.doCrypto(key1,enByteblock,algorithm,iv,Cryptographer.ENCRYPT);
            return enByteblock;
        } catch ( Exception e ) {
            
            e.printStackTrace();
        }
        return enByteblock;
    
     }
     
     
}
