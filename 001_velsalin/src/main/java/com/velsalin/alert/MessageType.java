/*
 * String codes for the kinds of alert a message can carry.
 */
package com.velsalin.alert;

public class MessageType {
public static String SMS="1";
public static String EMAIL="2";
public static String REPORT="3";
}
