/*
 * A bean for one voucher, each string starting as "" and each amount at 0.0 until set.
 */
package com.velsalin.http.topup;

/**
 * A recharge voucher: its serial, opened PIN, face value and discounted price.
 */
public class Voucher {
	private String serial = "";
	private String pin = "";
	private double pinvalue;
	/**
	 * RechargeAccessTest shows it filled by RechargeAccess.getVouchers: a PIN_VALUE of 100.0 with
	 * a discount_value of 10.0 gives 90.0.
	 */
	private double discounted;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public double getPinvalue() {
		return pinvalue;
	}

	public void setPinvalue(double pinvalue) {
		this.pinvalue = pinvalue;
	}

	public double getDiscounted() {
		return discounted;
	}

	public void setDiscounted(double discounted) {
		this.discounted = discounted;
	}
}
