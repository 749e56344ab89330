/*
 * Checked exception that XProcessor throws when the host answers with a non-200 HTTP status.
 */
package com.velsalin.http.etc;

public class HostRuntimeError extends Exception {
	private static final long serialVersionUID = 6624805352649491814L;

	public HostRuntimeError(){}
	public HostRuntimeError(String error){super(error);}
}
