/*
 * Local view of the node bean, inheriting every VASNode method.
 */
package com.velsalin.vas.ejb;

import javax.ejb.Local;

@Local
public interface VASNodeLocal extends VASNode {

}
