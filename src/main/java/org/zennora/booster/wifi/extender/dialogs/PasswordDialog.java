/*
 * Prompts for the password of one access point and returns it through a callback. onCreate places
 * the window near the top of the screen and shows the SSID as the title. It wires an eye icon that
 * switches the field between masked and plain text, and colours the OK button by security type and
 * then by input length. Pressing OK with fewer than 8 characters shows an error tip. Otherwise it
 * dismisses, stores the text in accessPoint.password and passes it to the callback.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarleVan.networklib.util.ApSecurityType;

import bolts.AppUtils;
import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.callback.Callback;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AccessPoint;

public final class PasswordDialog extends Dialog {

    /**
     * ARGB hex string parsed with Color.parseColor to tint the error tip.
     */
    private String highlightColor = "#FFFF9900";
    protected AccessPoint accessPoint;
    TextView okButton;
    EditText passwordEdit;
    ImageView visibilityToggle;
    private TextView titleView;
    private TextView cancelButton;
    private TextView shareTipsView;
    private Callback<String> resultCallback;


    /**
     * Private, so instances come only from create(); unlike the other dialogs here, it uses the
     * default dialog theme.
     */
    private PasswordDialog(Activity context, AccessPoint accessPoint, Callback<String> resultCallback) {
        super(context);
        this.accessPoint = accessPoint;
        this.resultCallback = resultCallback;
    }

    public static PasswordDialog create(Activity context, AccessPoint accessPoint, Callback<String> resultCallback) {
        return new PasswordDialog(context, accessPoint, resultCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_type_dialog_layout);
        titleView = findViewById(R.id.title);
        passwordEdit = findViewById(R.id.password_edittext);
        visibilityToggle = findViewById(R.id.password_visible_image);
        okButton = findViewById(R.id.dialog_ok_button);
        cancelButton = findViewById(R.id.dialog_cancel_button);
        shareTipsView = findViewById(R.id.share_tips);
        // Starts blank; the OK handler fills it with the error hint when the input is too short.
        shareTipsView.setText("");
        Window dialogWindow = this.getWindow();
        // The transparent window background lets the layout's own background set the visible
        // shape.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp;
        lp = dialogWindow.getAttributes();
        // With TOP gravity, y is an offset from the top edge, so the dialog sits 100 px below the
        // top of the screen.
        lp.y = 100;
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);

        titleView.setText(accessPoint.scanResult.SSID);

        visibilityToggle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A tag of TRUE means the text is masked at that
                                                    // moment. The tag is set to a Boolean right after
                                                    // this listener is attached, before any click can
                                                    // happen, so the cast is valid.
                                                    if ((Boolean) visibilityToggle.getTag()) {
                                                        // show password
                                                        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                                        visibilityToggle.setImageResource(R.drawable.show_passowrd_icon);
                                                        visibilityToggle.setTag(Boolean.FALSE);
                                                    } else {
                                                        // hide password
                                                        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                                                        visibilityToggle.setImageResource(R.drawable.hide_password_icon);
                                                        visibilityToggle.setTag(Boolean.TRUE);
                                                    }
                                                    // Changing the input type can move the cursor, so it
                                                    // is put back at the end. For example, with 10
                                                    // characters typed, the selection goes to 10.
                                                    passwordEdit.setSelection(passwordEdit.getText().length());
                                                }
                                            }
        );
        // Starts in the masked state, matching the first branch of the toggle above.
        visibilityToggle.setTag(Boolean.TRUE);
        visibilityToggle.setImageResource(R.drawable.hide_password_icon);

        // An open network starts with OK clickable and in the normal colour. A secured one starts
        // not clickable and greyed out until the text watcher runs.
        if (ApSecurityType.NONE.equals(AppUtils.getSecurityType(accessPoint.scanResult.capabilities))) {
            okButton.setClickable(true);
            okButton.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
        } else {
            okButton.setClickable(false);
            okButton.setTextColor(getContext().getResources().getColor(R.color.button_disabled));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            private boolean passwordReady = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String passwordText = passwordEdit.getText().toString();
                // Under 8 characters the button only looks disabled: both branches make it
                // clickable, and the click handler enforces the rule. For example, "abc1234" (7
                // characters) shows the grey colour but still opens the error tip on click.
                if (TextUtils.isEmpty(passwordText) || passwordText.length() < 8) {
                    okButton.setTextColor(getContext().getResources().getColor(R.color.button_disabled));
                    okButton.setClickable(true);
                } else {
                    okButton.setTextColor(getContext().getResources().getColor(R.color.colorPrimaryDark));
                    okButton.setClickable(true);
                    if (!passwordReady) {
                        passwordReady = true;
                    }
                }

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passwordText = passwordEdit.getText().toString();

                // The 8-character minimum applies to every network here, so an empty field on an
                // open network also shows the error tip.
                if (passwordText.equals("") || passwordText.length() < 8) {
                    shareTipsView.setText(getContext().getString(R.string.Error_hint));
                    shareTipsView.setTextColor(Color.parseColor(highlightColor));
                } else {
                    // The dialog is dismissed before the password is saved on the access point and
                    // before the optional callback receives it.
                    dismiss();
                    accessPoint.password = passwordText;
                    if (resultCallback != null) {
                        resultCallback.accept(passwordText);
                    }
                }
            }
        });
    }
}
