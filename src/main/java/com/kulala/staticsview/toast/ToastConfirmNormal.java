/*
 * Wraps an AlertDialog.Builder in chained calls that set title, text, buttons and one listener
 * before show builds and displays the dialog. Each button's handler goes through click, which
 * reads the listener field only when the button is pressed, so withClick may come before or after
 * withButton.
 */
package com.kulala.staticsview.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

/** A dialog over an activity with a title, a text, and a cancel and a confirm button. */
public class ToastConfirmNormal {
    public interface OnButtonClickListener {
        /**
         * Gets true from the confirm button and false from the cancel button.
         */
        void onClickConfirm(boolean btnConfirm);
    }

    private final AlertDialog.Builder builder;
    private OnButtonClickListener listener;

    public ToastConfirmNormal(Activity activity, String title, boolean cancelable) {
        builder = new AlertDialog.Builder(activity).setTitle(title).setCancelable(cancelable);
    }

    public ToastConfirmNormal withTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ToastConfirmNormal withInfo(String info) {
        builder.setMessage(info);
        return this;
    }

    /** An empty text shows no such button. */
    public ToastConfirmNormal withButton(String cancelText, String confirmText) {
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> click(false));
        }
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, (dialog, which) -> click(true));
        }
        return this;
    }

    public ToastConfirmNormal withClick(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void click(boolean confirm) {
        // With no listener set, a press only closes the dialog.
        if (listener != null) {
            listener.onClickConfirm(confirm);
        }
    }

    public void show() {
        builder.show();
    }
}
