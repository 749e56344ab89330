/*
 * Local view of the provider bean, inheriting every VASProvider method.
 */
package com.velsalin.vas.ejb;

import javax.ejb.Local;

@Local
public interface VASProviderLocal extends VASProvider {

}
