/*
 * Checked exception that XProcessor throws for any failure other than a non-200 status, such as
 * connecting or reading.
 */
package com.velsalin.http.etc;

public class HostUnAvailable extends Exception {
	private static final long serialVersionUID = 2319747227212777363L;

	public HostUnAvailable(){}
	public HostUnAvailable(String error){super(error);}
}
