/*
 * Builds toasts on the app's own custom_toast layout; the tests read the message back through its
 * tv_toast_msg view.
 */
package com.prisarel.emsdriver.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisarel.emsdriver.R;

public class Utils {

    /**
     * Builds a Toast on the custom_toast layout showing msg. The caller shows it.
     */
    public static Toast setCustomDesign(Context context, String msg) {
        // The layout is inflated with no parent, since a toast view has none, so the root's
        // layout_ attributes are not applied.
        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView tvToastMsg = toastView.findViewById(R.id.tv_toast_msg);
        tvToastMsg.setText(msg);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        return toast;
    }
}
