/*
 * Declares one setup hook, initApi, for implementations to prepare API access.
 */
package com.garmerix.opsbuyer.interactor;

public interface Interactor {

    public void initApi();
}
