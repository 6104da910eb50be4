/*
 * Builder forwards each setting to a platform AlertDialog.Builder and returns itself so calls
 * chain. create hands back the AlertDialog, which the caller then shows.
 */
package com.privevia.assemble.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's message dialog: a message with an optional icon and up to two buttons, built by
 * {@link Builder} on the platform AlertDialog.
 */
public class CommonDialog {

    public static class Builder {

        /**
         * All dialog settings live in this platform builder, and the wrapper keeps nothing of its
         * own.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setIcon(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // false stops the back key and touches outside the dialog from closing it.
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // With a null listener the button simply closes the dialog.
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            // Each call builds a new dialog from the settings given so far.
            return builder.create();
        }
    }
}
