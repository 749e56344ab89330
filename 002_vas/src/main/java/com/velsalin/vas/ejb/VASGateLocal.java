/*
 * Local view of the gate bean, inheriting every VASGate method.
 */
package com.velsalin.vas.ejb;

import javax.ejb.Local;

@Local
public interface VASGateLocal extends VASGate {

}
