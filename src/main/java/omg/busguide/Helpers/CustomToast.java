/*
 * Builds a toast from the custom_toast_view layout instead of the platform's default view, puts
 * the message in its text view, tints that text by one of three type constants and applies the
 * caller's duration.
 */
package omg.busguide.Helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import omg.busguide.R;

public class CustomToast extends Toast {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int WARNING = 2;

    public CustomToast(Context context, String message, int duration, int type) {
        super(context);
        // The view is inflated without a parent because the toast itself hosts it once setView is
        // called below.
        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast_view, null);
        TextView toastMessage = (TextView) toastView.findViewById(R.id.textView3);
        toastMessage.setText(message);
        // Any other type keeps the layout's default text colour.
        switch (type) {
            case SUCCESS:
                toastMessage.setTextColor(context.getResources().getColor(R.color.primary));
                break;
            case ERROR:
                toastMessage.setTextColor(context.getResources().getColor(R.color.inverse_primary_red));
                break;
            case WARNING:
                toastMessage.setTextColor(context.getResources().getColor(R.color.inverse_primary_orange));
                break;
        }
        // The toast shows nothing of its own until this custom view is attached; show() is left to
        // the caller.
        setView(toastView);
        setDuration(duration);
    }

}
