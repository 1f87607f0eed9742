package com.garmerix.opsbuyer.callback;

/**
 * Auxiliary Interface for communication between Presenter and Interactor
 */
public interface LoginFinishListener {
    /**
     * Both outcomes carry the response code, so callers can tell results apart.
     */
    void onSuccess(int responseCode);

    void onFail(int responseCode);
}
