package com.garmerix.opsbuyer.callback;

/**
 * Login interface to communicate with it's presenter and view UI
 */
public interface ILogin {
    /**
     * The int codes are chosen by the caller to select which message the view shows.
     */
    void showUserNameError(int code);

    void showPasswordError(int code);

    void moveToPinFragment();

    String getUserName();

    String getPassword();

    void storeUserName(String userName);

    void storePassword(String password);

    public void showErrorMessage();

    public void showProgressDialog();

    public void hideProgressDialog();
}
