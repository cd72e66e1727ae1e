/*
 * Lets the user change their password. When confirmPasswordChange runs, it reads three text fields
 * and checks them locally for blanks and for a mismatch between the new password and its
 * confirmation. Only if both checks pass are all three values sent to the user service through a
 * Retrofit call. The callback either shows a success toast and closes, or maps the failure text to
 * a specific message shown in a dialog. The up button in the action bar simply finishes the
 * screen.
 */
package br.com.welvitor.dispatch.ui.activity.passwordchange;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.welvitor.dispatch.R;
import br.com.welvitor.dispatch.retrofit.SentryConnectionRetrofit;
import br.com.welvitor.dispatch.ui.activity.BlockScreenshotActivity;
import br.com.welvitor.lib.retrofit.CallbackWithoutReturn;
import br.com.welvitor.lib.utils.ToastUtils;

import com.google.android.material.textfield.TextInputEditText;

public class PasswordChangeActivity extends BlockScreenshotActivity {

    /**
     * Error texts compared exactly, and case-sensitively, against the failure message in onFail.
     */
    public static final String WRONG_OLD_PASSWORD = "wrong.old.password";
    public static final String PASSWORDS_DO_NOT_MATCH = "passwords.do.not.match";

    private TextInputEditText oldInput;
    private TextInputEditText newInput;
    private TextInputEditText newConfirmInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startupConfig();
    }

    private void startupConfig() {
        setContentView(R.layout.activity_password_change);

        setTitle(R.string.password_change_title);

        // The platform action bar can be null depending on the theme, so it is only configured
        // when present.
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        oldInput = findViewById(R.id.password_change_input_old);
        newInput = findViewById(R.id.password_change_input_new);
        newConfirmInput = findViewById(R.id.password_change_input_new_confirm);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void confirmPasswordChange(View v){
        // getText can return null, so each field falls back to the empty string.
        String oldPassword = oldInput.getText() != null ? oldInput.getText().toString() : "";
        String newPassword = newInput.getText() != null ? newInput.getText().toString() : "";
        String newConfirmPassword = newConfirmInput.getText() != null ? newConfirmInput.getText().toString() : "";

        // An empty message means validation passed, and each failed check overwrites it.
        String message = "";

        if(oldPassword.isEmpty() || newPassword.isEmpty() || newConfirmPassword.isEmpty()){
            message = getString(R.string.password_change_fields_missing_message);
        }

        // Checked after the blank check, so it wins when both apply: a new password 'abc' with an
        // empty confirmation shows the mismatch message, not the missing-fields one. Two empty new
        // fields pass this check and keep the missing-fields message.
        if(!newPassword.equals(newConfirmPassword)){
            message = getString(R.string.password_change_new_and_confirm_differ_message);
        }

        if(!message.isEmpty()){
            new AlertDialog.Builder(this)
                    .setTitle(R.string.all_warning_fillerror)
                    .setMessage(message)
                    .setPositiveButton(R.string.all_ok, null)
                    .create()
                    .show();
        } else {
            // The confirmation is sent along with the new password, and a failure text equal to
            // PASSWORDS_DO_NOT_MATCH gets the same mismatch message as the local check.
            new SentryConnectionRetrofit().getUserService().changePassword(oldPassword, newPassword, newConfirmPassword)
                    .enqueue(new CallbackWithoutReturn(new CallbackWithoutReturn.CallbackResponse() {
                @Override
                public void onSuccess() {
                    // The outer activity is named explicitly because this runs inside an anonymous
                    // callback class.
                    ToastUtils.showToast(PasswordChangeActivity.this, getString(R.string.password_change_success), Toast.LENGTH_LONG);
                    // Finishing only on success leaves the typed passwords in place after a
                    // failure, so the user can correct them.
                    finish();
                }

                @Override
                public void onFail(String errorMessage) {
                    // Generic message unless the error text is one of the two known codes; the
                    // constants sit on the left of equals, so a null errorMessage just keeps the
                    // generic text.
                    String message = getString(R.string.password_change_fail_message);

                    if(PASSWORDS_DO_NOT_MATCH.equals(errorMessage)){
                        message = getString(R.string.password_change_new_and_confirm_differ_message);
                    }

                    if(WRONG_OLD_PASSWORD.equals(errorMessage)){
                        message = getString(R.string.password_change_wrong_old_password);
                    }

                    new AlertDialog.Builder(PasswordChangeActivity.this)
                            .setTitle(R.string.password_change_fail_title)
                            .setMessage(message)
                            .setPositiveButton(R.string.all_ok, null)
                            .create()
                            .show();
                }
            }));
        }
    }

}
