/*
 * Interactor contract: log in with user name and password, reporting to a LoginFinishListener.
 */
package com.garmerix.opsbuyer.callback;

public interface ILoginInteractor {
    void login(LoginFinishListener listener, String userName, String password);
}
