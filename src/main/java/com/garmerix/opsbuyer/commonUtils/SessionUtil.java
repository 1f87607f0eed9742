/*
 * Ends the user's session in one of two ways, chosen by the boolean IsSingleSignOnLogin in the
 * myprefs preferences. For single sign-on it sends an AppAuth authorization request to the
 * end-session page under NON_API_BASE_URL, with a redirect back to the app's custom scheme.
 * Otherwise it blanks the stored credentials, restarts at LoginActivity in a fresh task and kills
 * the current process.
 */
package com.garmerix.opsbuyer.commonUtils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.garmerix.opsbuyer.ui.activities.LoginActivity;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;

public class SessionUtil {
    Context mContext;

    private SharedPreferences myprefs;

    public SessionUtil(Context context) {
        mContext = context;
    }

    public void logout() {
        SharedPreferences prefs = mContext.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // An absent flag defaults to false, so the local logout path is taken.
        Boolean isUnifiedLogin = prefs.getBoolean("IsSingleSignOnLogin", false);

        // This branch does not clear the stored credentials itself.
        if (isUnifiedLogin) {
            unifiedLoginEndSessionApiCall();
        } else {
            finalAppLogout();
        }
    }

    private void finalAppLogout() {
        SharedPreferences.Editor prefeditor;
        prefeditor = mContext.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();
        // Keys are overwritten with empty strings rather than removed; Dashboard treats an
        // EXPIRATIONDATE shorter than two characters as unset and computes a new one.
        prefeditor.putString("USERNAME", "");
        prefeditor.putString("PASSWORD", "");
        prefeditor.putString("SERVER", "");
        prefeditor.putString("EXPIRATIONDATE", "");
        prefeditor.putString("USERPIN", "");
        // commit() writes synchronously, so the cleared values reach disk before the process is
        // killed below.
        prefeditor.commit();
        Intent in = new Intent(mContext, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, leaving LoginActivity
        // as the only screen of the task.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(in);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void unifiedLoginEndSessionApiCall() {
        myprefs = mContext.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        Uri redirecturi = Uri.parse("com.chrome.opsbuyer1://");

        // With no stored base URL the endpoints become the relative path
        // unifiedlogin/endsession.php/.
        String SSO = myprefs.getString("NON_API_BASE_URL", "");
        AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(
                Uri.parse(SSO + "unifiedlogin/endsession.php/"), // authorization endpoint
                Uri.parse(SSO + "unifiedlogin/endsession.php/")); // token endpoint

        AuthorizationRequest.Builder authRequestBuilder =
                new AuthorizationRequest.Builder(
                        serviceConfiguration,
                        "YOUR_CLIENT_ID",// client ID
                        ResponseTypeValues.CODE + " "
                                + ResponseTypeValues.ID_TOKEN,
                        redirecturi);

        authRequestBuilder.setScopes("openid", "profile", "email", "userinfoapi");
        AuthorizationRequest authRequest = authRequestBuilder.build();
        String action = "com.chrome.opsbuyer1://";
        Intent postAuthorizationIntent = new Intent(action);
        // The request's hash code serves as the PendingIntent request code, and the intent's
        // action matches the redirect scheme.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, authRequest.hashCode(),
                postAuthorizationIntent, 0);

        AuthorizationService authService = new AuthorizationService(mContext);
        authService.performAuthorizationRequest(authRequest, pendingIntent);
        authService.dispose();
    }
}
