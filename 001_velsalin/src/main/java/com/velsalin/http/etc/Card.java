/*
 * Mutable bean of card details that a request carries; TestClient fills the number, PIN and
 * expiration before attaching it with setCard. Every field starts as an empty string except
 * accountType, which starts as CA. Setters store their argument without any check, null included.
 */
package com.velsalin.http.etc;

public class Card {
String cardNumber="";
public String getCardNumber() {
	return cardNumber;
}
public void setCardNumber(String cardNumber) {
	this.cardNumber = cardNumber;
}
public String getCardPin() {
	return cardPin;
}
public void setCardPin(String cardPin) {
	this.cardPin = cardPin;
}
public String getCardExpiration() {
	return cardExpiration;
}
public void setCardExpiration(String cardExpiration) {
	this.cardExpiration = cardExpiration;
}
public String getEsaCode() {
	return esaCode;
}
public void setEsaCode(String esaCode) {
	this.esaCode = esaCode;
}
String cardPin="";
String cardExpiration="";
String esaCode="";
String newPin="";
public String getAccountType() {
	return accountType;
}
public void setAccountType(String accountType) {
	this.accountType = accountType;
}
String accountType="CA";
public String getNewPin() {
	return newPin;
}
public void setNewPin(String newPin) {
	this.newPin = newPin;
}
}
