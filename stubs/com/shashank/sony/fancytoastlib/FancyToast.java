/*
 * Stand-in for the FancyToast library that ActivitySnapPlayer calls, which Maven Central doesn't
 * serve. It returns a real Toast showing the message on a coloured strip: red for ERROR, green for
 * SUCCESS, with the icon where one is given.
 */
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class FancyToast {
    public static final int SUCCESS = 1;
    public static final int ERROR = 3;

    private FancyToast() {
    }

    public static Toast makeText(Context context, CharSequence message, int duration, int type, boolean withIcon) {
        return makeText(context, message, duration, type, 0, withIcon);
    }

    public static Toast makeText(Context context, CharSequence message, int duration, int type, int iconRes,
                                 boolean withIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        // Any non-SUCCESS type shows red here; the library colours each type.
        view.setBackgroundColor(type == SUCCESS ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        view.setPadding(24, 16, 24, 16);
        view.setCompoundDrawablePadding(16);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        toast.setView(view);
        return toast;
    }
}
