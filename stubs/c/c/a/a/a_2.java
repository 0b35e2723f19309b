/*
 * Stand-in for the toast library that ActivitySnapPlayer calls, which no registry serves under this
 * name. It returns a real Toast showing the message on a coloured strip: red for type a, green for
 * type b, with the icon where one is given.
 */
package c.c.a.a;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class a_2 {
    public static final int a = 0;
    public static final int b = 1;

    private a_2() {
    }

    public static Toast a(Context context, CharSequence message, int duration, int type, boolean withIcon) {
        return a(context, message, duration, type, 0, withIcon);
    }

    public static Toast a(Context context, CharSequence message, int duration, int type, int iconRes,
                          boolean withIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(type == b ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        view.setPadding(24, 16, 24, 16);
        view.setCompoundDrawablePadding(16);
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        toast.setView(view);
        return toast;
    }
}
