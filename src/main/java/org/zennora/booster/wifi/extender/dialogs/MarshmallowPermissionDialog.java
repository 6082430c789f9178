/*
 * Asks the user for two permissions through an accessibility button and an overlay button, and
 * offers a "next time" choice. Each button forwards to its own optional ButtonCallback and passes
 * the dialog itself. The handlers never dismiss, so closing is left to the callbacks. The two show
 * flags, fixed at construction, hide one or both permission buttons and restyle the one left over.
 */
package org.zennora.booster.wifi.extender.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.zennora.booster.wifi.extender.R;

public final class MarshmallowPermissionDialog extends Dialog {

    /**
     * Public, so a caller can reach the two buttons once onCreate has bound them; they are null
     * before that.
     */
    public TextView accessibilityButton;
    public TextView overlayButton;
    private TextView nextTimeButton;
    private ButtonCallback accessibilityListener;
    private ButtonCallback overlayListener;
    private ButtonCallback nextTimeListener;
    /**
     * The defaults of true are always overwritten by the constructor's arguments.
     */
    private boolean showAccessibility = true;
    private boolean showOverlay = true;

    public MarshmallowPermissionDialog(Activity context, ButtonCallback accessibilityListener,
                                       ButtonCallback overlayListener,
                                       ButtonCallback nextTimeListener,
                                       boolean showAccessibility, boolean showOverlay) {
        super(context, R.style.OverlayDialog);
        this.accessibilityListener = accessibilityListener;
        this.overlayListener = overlayListener;
        this.nextTimeListener = nextTimeListener;
        this.showAccessibility = showAccessibility;
        this.showOverlay = showOverlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_marshmallow_clean_permissions);
        accessibilityButton = findViewById(R.id.clean_marshmallow_dialog_power_boost_accessibility_btn);
        overlayButton = findViewById(R.id.clean_marshmallow_dialog_power_boost_overlay_btn);
        nextTimeButton = findViewById(R.id.clean_marshmallow_dialog_power_boost_next_time_btn);

        accessibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the button do nothing at all, not even close the dialog.
                if (accessibilityListener != null) {
                    accessibilityListener.onClick(MarshmallowPermissionDialog.this);
                }
            }
        });
        overlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlayListener != null) {
                    overlayListener.onClick(MarshmallowPermissionDialog.this);
                }
            }
        });
        nextTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextTimeListener != null) {
                    nextTimeListener.onClick(MarshmallowPermissionDialog.this);
                }
            }
        });

        // When one button is hidden, the remaining one gets the permission_1 background. If both
        // flags are false, both buttons are hidden and only the next-time button stays visible.
        if (!showOverlay) {
            overlayButton.setVisibility(View.GONE);
            accessibilityButton.setBackgroundResource(R.drawable.permission_1);
        }

        if (!showAccessibility) {
            accessibilityButton.setVisibility(View.GONE);
            overlayButton.setBackgroundResource(R.drawable.permission_1);
        }
    }

    /**
     * Holds the show flags, which default to true, and the three callbacks, mirroring the
     * constructor's arguments.
     */
    public static final class Builder {
        public boolean showAccessibility = true;
        public boolean showOverlay = true;
        public ButtonCallback accessibilityListener;
        public ButtonCallback overlayListener;
        public ButtonCallback nextTimeListener;
    }

    /**
     * Receives the dialog, so the callback can dismiss it or read its public buttons.
     */
    public interface ButtonCallback {

        void onClick(MarshmallowPermissionDialog dialog);

    }
}
