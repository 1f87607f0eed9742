/*
 * Checks the credentials typed into a login view and, if both are present, asks an interactor to
 * log in. The result arrives through the LoginFinishListener callbacks. Both callbacks hide the
 * progress dialog shown before the call, then either move on to the PIN step and save the entered
 * credentials, or show an error.
 */
package com.garmerix.opsbuyer.presenters;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.callback.ILogin;
import com.garmerix.opsbuyer.callback.ILoginInteractor;
import com.garmerix.opsbuyer.callback.LoginFinishListener;

/**
 * Presenter Class
 */
public class LoginPresenter implements LoginFinishListener{

    private ILogin view;
    private ILoginInteractor loginInteractor;


    public LoginPresenter(ILogin view, ILoginInteractor loginInteractor) {
        this.view = view;
        this.loginInteractor = loginInteractor;
    }

    public void login(){
        String username = view.getUserName();
        String password = view.getPassword();
        // Both fields are checked before returning, so an empty user name and an empty password
        // each show their own error at once.
        boolean error = false;
        if(username.isEmpty()){
            view.showUserNameError(R.string.username_error);
            error = true;
        }
        if (password.isEmpty()){
            view.showPasswordError(R.string.password_error);
            error = true;
        }
        if (!error){
            view.showProgressDialog();
            loginInteractor.login(this, username, password);
        }
    }

    @Override
    public void onSuccess(int response) {
        view.hideProgressDialog();
        view.moveToPinFragment();
        view.storeUserName(view.getUserName());
        view.storePassword(view.getPassword());
    }

    @Override
    public void onFail(int response) {
        view.hideProgressDialog();
        view.showErrorMessage();
    }
}
