/*
 * Shows a PIN screen that either stores the typed PIN in the private "myprefs" preferences under
 * USERPIN (setup mode) or compares the entry with that stored value, and opens DashboardActivity
 * on success. Each text change goes to PinPresenter through startPinVerification.
 * startDashBoardScreen is the IPinVerify callback: this class never calls it itself, and when it
 * runs it reads the field's current text. onCreateView must run before either callback, since it
 * sets every field they use.
 */
package com.garmerix.opsbuyer.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerix.opsbuyer.R;
import com.garmerix.opsbuyer.callback.IPinVerify;
import com.garmerix.opsbuyer.presenters.PinPresenter;
import com.garmerix.opsbuyer.ui.activities.DashboardActivity;

/**
 * Sets up the 4-digit PIN after a login (argument SETUPPIN true) or checks it for a returning user.
 */
public class PinFragment extends Fragment implements IPinVerify {

    EditText etPin;
    PinPresenter pinPresenter;
    private SharedPreferences myprefs;
    private boolean isSetup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_pin, container, false);
        myprefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // No arguments at all, or arguments without SETUPPIN, both mean verify mode.
        isSetup = getArguments() != null && getArguments().getBoolean("SETUPPIN", false);
        pinPresenter = new PinPresenter(this);

        ((TextView) view.findViewById(R.id.pin_title)).setText(isSetup ? "Set up your 4-digit PIN" : "Enter your PIN");
        etPin = (EditText) view.findViewById(R.id.pin_entry);
        etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, deletions included, so the presenter also sees the field
                // being cleared after a wrong PIN.
                startPinVerification(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void startPinVerification(CharSequence cs) {
        pinPresenter.verify(cs);
    }

    @Override
    public void startDashBoardScreen() {
        // The PIN compared or stored is the field's text at callback time, not the text that was
        // passed to verify.
        String pin = etPin.getText().toString();
        if (isSetup) {
            // commit writes synchronously, so the stored PIN is in place before the dashboard
            // starts.
            myprefs.edit().putString("USERPIN", pin).commit();
        } else if (!pin.equals(myprefs.getString("USERPIN", ""))) {
            Toast.makeText(getActivity(), "Incorrect PIN, please try again.", Toast.LENGTH_SHORT).show();
            // Clearing the field triggers onTextChanged again, which hands the empty text back to
            // the presenter.
            etPin.setText("");
            return;
        }
        startActivity(new Intent(getActivity(), DashboardActivity.class));
        // Finishing removes the PIN screen from the back stack, so Back from the dashboard does
        // not return to it.
        getActivity().finish();
    }
}
