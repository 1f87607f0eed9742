/*
 * Builds a dashboard login URL from the credentials, runs it on an AsyncTask, and reports the
 * task's status code to a listener. The listener and the last status are static fields shared by
 * every LoginInteractor and LoginTask, so overlapping logins overwrite each other's listener and
 * result. onPostExecute passes the code either way.
 */
package com.garmerix.opsbuyer.interactor;

import android.os.AsyncTask;

import com.garmerix.opsbuyer.callback.ILoginInteractor;
import com.garmerix.opsbuyer.callback.LoginFinishListener;
import com.garmerix.opsbuyer.parsing.DashboardParsing;

import java.net.URLEncoder;

public class LoginInteractor implements ILoginInteractor {

    private static int resultCode = 1;
    static LoginFinishListener loginFinishListener;


    @Override
    public void login(LoginFinishListener onFinishedListener,
                      String username,String Password) {


        // URLEncoder.encode escapes characters such as '&' and spaces, so the username and
        // password cannot break the query string.
        String apiCall = "https://buyer.example?c=dashboard"
                + "&m=index&a=fetch"
                + "&api=1&loginname="
                + URLEncoder.encode(username)
                + "&password="
                + URLEncoder.encode(Password)
                + "&clientversion=client&datatype=json";

        loginFinishListener = onFinishedListener;
        new LoginTask().execute(apiCall);
    }

    private static class LoginTask extends AsyncTask<String,String,Integer>{


        @Override
        protected void onPostExecute(Integer loginResponse) {
            // The branch is chosen by the static resultCode set in doInBackground, not by the
            // loginResponse argument. With statusCode 9, resultCode is 9, so onFail(9) runs.
            if(resultCode == 0){
                loginFinishListener.onSuccess(loginResponse);
            }
            else {
                loginFinishListener.onFail(loginResponse);
            }
            super.onPostExecute(loginResponse);
        }


        @Override
        protected Integer doInBackground(String... params) {
            DashboardParsing responseobj;
            String str = params[0];
            responseobj = new DashboardParsing();
            int statusCode;

            // The response is not parsed; the status is always reported as 9
            statusCode = 9;
            resultCode = statusCode;

            return statusCode;
        }

    }

}
