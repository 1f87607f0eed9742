/*
 * Runs the login screen and serves as the ILogin view that LoginPresenter drives. It offers two
 * ways to sign in. The first posts the typed credentials as JSON, and on a 200 stores the username
 * and an expiry date 90 days ahead, then opens PinFragment to set up a PIN. The second starts an
 * OpenID authorization request in the browser through AppAuth. When the view is created, a stored
 * username with an unexpired date skips straight to PinFragment in PIN-entry mode instead.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garmerix.opsbuyer.BuildConfig;
import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.callback.ILogin;
import com.garmerix.opsbuyer.commonUtils.OpsBuyerPreferencesManager;
import com.garmerix.opsbuyer.interactor.LoginInteractor;
import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.network.ApiService;
import com.garmerix.opsbuyer.parsing.LoginParsing;
import com.garmerix.opsbuyer.presenters.LoginPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment implements ILogin, TextView.OnEditorActionListener {

    EditText etPassword;
    EditText etUserName;
    EditText qaURL;
    Button btnLogin;
    Button btnUnifiedLogin;
    LoginPresenter loginPresenter;
    ProgressDialog ringProgressDialog;
    private View view = null;
    private SharedPreferences myprefs;
    private SharedPreferences.Editor prefeditor;
    TextView buildNumberView;

    public static final String URL = "https://app.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_login, container, false);
        }
        // Binds against the activity, not this fragment's view. The fields used below are set by
        // findViewById in onViewCreated instead.
        ButterKnife.bind(getActivity());
        // The presenter receives this fragment as its ILogin view, so it can read the fields and
        // call the show and store methods below.
        loginPresenter = new LoginPresenter(this, new LoginInteractor());
        myprefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buildNumberView = (TextView) view.findViewById(R.id.login_build_number);
        buildNumberView.setText("Version " + BuildConfig.VERSION_NAME + " (" + Integer.toString(BuildConfig.VERSION_CODE) + ")");

        etPassword = (EditText) view.findViewById(R.id.etPassword);
        etUserName = (EditText) view.findViewById(R.id.etUserName);

        btnLogin = (Button) view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // The button starts deactivated and becomes active only after an editor action on the
        // password field. The click listener above works regardless of this state.
        btnLogin.setActivated(false);

        btnUnifiedLogin = (Button) view.findViewById(R.id.btn_unifiedlogin);
        btnUnifiedLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unifiedLogin();
            }
        });

        if(BuildConfig.IS_IN_TESTING) {
            etUserName.setText("TEST_USERNAME");
            etPassword.setText("TEST_PASSWORD");
        }

        // Runs after the views are found, so an existing unexpired login jumps to the PIN screen
        // before the user types anything.
        checkForCurrentLogin();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onViewCreated. etPassword is already assigned by then, because
        // onViewCreated runs first.
        etPassword.setOnEditorActionListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (ringProgressDialog != null) {
            // Cancelling on view teardown keeps a dialog from staying attached to a view that no
            // longer exists.
            ringProgressDialog.cancel();
        }

    }

    @Override
    public String getUserName() {
        return etUserName.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public void showUserNameError(int errorResourceId) {
        etUserName.setError(getString(errorResourceId));
    }

    @Override
    public void showPasswordError(int errorResourceId) {
        etPassword.setError(getString(errorResourceId));
    }

    @Override
    public void showProgressDialog() {
        // The dialog is indeterminate. setCancelable(true) lets Back close it.
        ringProgressDialog = ProgressDialog.show(getActivity(), "Please wait ...", "Loading ...", true);
        ringProgressDialog.setCancelable(true);
    }

    /**
     * Needs showProgressDialog to have run first, since ringProgressDialog starts out null.
     */
    @Override
    public void hideProgressDialog() {
        if (ringProgressDialog.isShowing()) {
            // hide keeps the dialog object. onDestroyView later cancels it.
            ringProgressDialog.hide();
        }
    }

    @Override
    public void moveToPinFragment() {
        PinFragment pinFragment = new PinFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("SETUPPIN", true);
        pinFragment.setArguments(bundle);

        if (getActivity() == null) {
            return;
        }
        // Adding to the back stack means Back returns to this login screen.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_view_container, pinFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(getActivity(), "Please enter the correct username password and server!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void storeUserName(String userName) {
        // Each call builds a new preferences manager. The value is written through it, not through
        // myprefs.
        OpsBuyerPreferencesManager opsBuyerPreferencesManager = new OpsBuyerPreferencesManager(getActivity());
        opsBuyerPreferencesManager.setUserName(userName);
    }

    @Override
    public void storePassword(String password) {
        OpsBuyerPreferencesManager opsBuyerPreferencesManager = new OpsBuyerPreferencesManager(getActivity());
        opsBuyerPreferencesManager.setPassword(password);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action on the password field, such as the keyboard's done key, marks the
        // login button as active.
        btnLogin.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.button_active));
        btnLogin.setActivated(true);
        // Returning false lets the system's default handling of the action go on.
        return false;
    }

    private void login() {
        userLoginApiCall(etUserName.getText().toString(), etPassword.getText().toString());
    }

    private void unifiedLogin() {
        unifiedLoginApiCall(etUserName.getText().toString(), etPassword.getText().toString());
    }

    private void moveToPinScreenLoginCurrent() {

        PinFragment pinFragment = new PinFragment();

        Bundle bundle = new Bundle();
        // SETUPPIN false asks PinFragment for the existing PIN rather than a new one.
        bundle.putBoolean("SETUPPIN", false);
        pinFragment.setArguments(bundle);

        // This has no null-activity guard. It is only reached from onViewCreated, when the
        // activity is attached.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_view_container, pinFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Pops the first back-stack entry with POP_BACK_STACK_INCLUSIVE, which removes it and every
     * entry above it and leaves the stack empty.
     */
    private void clearBackStack() {
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * A login counts as current when the stored "EXPIRATIONDATE" lies after the present minute and
     * a "USERNAME" is stored. Any other case leaves the user on this screen.
     */
    private void checkForCurrentLogin() {
        Boolean isExpired = true;
        String expiredDate = myprefs.getString("EXPIRATIONDATE", "");
        if (expiredDate.toString() != "") {
            try {
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy H:mm:ss");
                Date time = new Date();
                time.setSeconds(0);
                Date tempdate = null;

                // This pattern matches how userLoginApiCall writes the date. It parses to midnight
                // at the start of that day, so a login stays current until that midnight.
                SimpleDateFormat timeformat = new SimpleDateFormat("MM-dd-yyyy");
                try {
                    tempdate = timeformat.parse(expiredDate);
                } catch (ParseException e) {
                    // An unparseable value is replaced by the present time.
                    tempdate = new Date();
                }

                if (time.before(tempdate)) {
                    isExpired = false;
                }
            } catch (Exception ex) {

            }
        }
        // Both conditions are needed. A stored username alone, with a missing or past date, keeps
        // the user on the login screen.
        if (myprefs.contains("USERNAME") && isExpired == false) {
            moveToPinScreenLoginCurrent();
        }
    }

    public class LoginApiData {
        String login_name;
        String password;

        public LoginApiData(String login_name, String password) {
            this.login_name = login_name;
            this.password = password;
        }
    }

    /**
     * Posts {"login_name": ..., "password": ...} as a UTF-8 JSON body and handles the reply on the
     * main thread.
     */
    private void userLoginApiCall(final String username, final String password) {
        ApiService service = new ApiBuilder().apiServiceResponseBody(getActivity());
        Map<String, Object> postParam = new ArrayMap<>();
        postParam.put("login_name", username);
        postParam.put("password", password);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(postParam)).toString());
        Call<ResponseBody> call = service.postUserLogin(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) {
                    return;
                }
                int code = response.code();
                if (code == 200) {
                    LoginParsing loginParsing = new LoginParsing();
                    // The parser reads the response stream and stores what it extracts using the
                    // given context.
                    loginParsing.connectparse(getContext(), response.body().byteStream());
                    // The username saved is taken from the field as it stands when the response
                    // arrives.
                    String userName = etUserName.getText().toString();

                    prefeditor = myprefs.edit();
                    // Spaces are stored as "%20", so "a b" is saved as "a%20b".
                    prefeditor.putString("USERNAME", userName.replaceAll(" ", "%20"));
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    // The expiry is set 90 days after the moment of login, written as MM-dd-yyyy.
                    // checkForCurrentLogin compares against it on later launches.
                    c.add(Calendar.DATE, 90);
                    String strDate = new SimpleDateFormat("MM-dd-yyyy").format(c.getTime());
                    prefeditor.putString("EXPIRATIONDATE", strDate);
                    // commit writes synchronously, so the values are on disk before the PIN screen
                    // opens.
                    prefeditor.commit();
                    moveToPinFragment();
                } else {
                    // Any non-200 status gets this message, as opposed to the connection message
                    // in onFailure.
                    showSnackbar("LOGIN FAILED.  Please check your username and password");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                showSnackbar("LOGIN FAILED.  Please check your connection.");

            }
        });
    }

    //Obtain an Authorization Service from the app
    private void unifiedLoginApiCall(String username, String password){


        // The authorization response is sent back to this custom-scheme URI.
        Uri redirectUri = Uri.parse("com.garmerix.opsbuyer.enterprise://");

        // The same URI serves as both the authorization endpoint and the token endpoint.
        AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
                Uri.parse("https://auth.example/unifiedlogin/authorize_request.php/"), // authorization endpoint,
                Uri.parse("https://auth.example/unifiedlogin/authorize_request.php/")); // token endpoint

        // The response type "code id_token" asks for an authorization code and an ID token in the
        // same response.
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(
                config, // the authorization service configuration
                "YOUR_CLIENT_ID", // the client ID, typically pre-registered and static
                "code id_token", // the response_type value
                redirectUri); // the redirect URI to which the auth response is sent
        AuthorizationRequest request = builder.setScopes("openid", "profile", "email", "userinfoapi").build();
        AuthorizationService authService = new AuthorizationService(getContext());
        Intent intent = new Intent("com.garmerix.opsbuyer.enterprise://");
        // The request hash code is the PendingIntent request code, so requests that differ get
        // different PendingIntents.
        authService.performAuthorizationRequest(
                request,
                PendingIntent.getActivity(getContext(), request.hashCode(), intent, 0));
        // The service is disposed right after the request is launched. The result reaches the app
        // through the redirect URI, not through this object.
        authService.dispose();

    }

    private void showSnackbar(String message) {
        // The cast assumes the host context is an Activity. The snackbar is anchored to the root
        // content view.
        Activity activity = (Activity) getContext();
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .show();
    }
}
