/*
 * Single-method callback signalling that an update has finished.
 */
package com.garmerix.opsbuyer.callback;

public interface IUpdateFinishedCallback {
    void updateHasFinished();
}
