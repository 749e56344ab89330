/*
 * Short string codes naming each transaction type a request can carry; TestClient sets BILLSERVICE
 * through XRequest.setTransCode.
 */
package com.velsalin.http.etc;

public class TransCode {
public static final String BILLSERVICE="BIS";
/**
 * Only BILLSERVICE is final. These are mutable statics, so assigning one changes it for every
 * later use in the same JVM.
 */
public static String LOAD="D";
public static String UNLOAD="U";
public static String CASHOUT="CO";
public static String EFT="T";
public static String EFT_NORMAL="N";
public static String EFTA="A";
public static String EFTA_OFF="AO";	
public static String PAYMENT="P";
public static String BALANCE="B";
public static String STATEMENT="S";
public static String FULLSTATEMENT="FS";
public static String REVERSAL="R";
public static String VERIFYCARD="V";
public static String CARDQUERY="CQ";
public static String TRANSQUERY="TQ";
public static String ACCOUNTQUERY="AQ";
public static String CHANGEPIN="C";
public static String MOBILECARD="RMC";
public static String VMOBILECARD="VMC";
public static String BANKSERVICE="BS";
public static String NOTIFICATION="NFC";
public static String LINKCARD="LC";
public static String INSERT="INS";
}
