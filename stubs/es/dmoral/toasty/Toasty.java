/*
 * Stand-in for the Toasty library (es.dmoral:toasty), which no registry here serves: a small
 * working replacement with only what this app calls. Each kind shows its message in a plain Toast
 * tinted with that kind's colour; the icon flag is accepted and no icon is drawn.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int ERROR = Color.parseColor("#D50000");
    private static final int WARNING = Color.parseColor("#FFA900");
    private static final int INFO = Color.parseColor("#3F51B5");

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, ERROR);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, WARNING);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, INFO);
    }

    private static Toast tinted(Context context, CharSequence message, int duration, int tint) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(tint);
        view.setPadding(24, 16, 24, 16);
        toast.setView(view);
        return toast;
    }

    /**
     * Global settings; this replacement has none, so apply keeps the defaults.
     */
    public static class Config {
        public static Config getInstance() {
            return new Config();
        }

        public void apply() {
        }
    }
}
