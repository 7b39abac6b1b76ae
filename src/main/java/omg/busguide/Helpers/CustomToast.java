/*
 * Builds a toast whose view is inflated from the custom_toast_view layout, puts the message into
 * that layout's textView3 and colors the text by a type code before setting the duration. Callers
 * pick the type from SUCCESS, ERROR or WARNING.
 */
package omg.busguide.Helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import omg.busguide.R;

public class CustomToast extends Toast {
    public static int SUCCESS = 0;
    public static int ERROR = 1;
    public static int WARNING = 2;

    public CustomToast(Context context, String message, int duration, int type) {
        super(context);
        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast_view, null);
        TextView toastMessage = (TextView) toastView.findViewById(R.id.textView3);
        toastMessage.setText(message);
        // The cases compare against the literals 0, 1 and 2, so changing the values of SUCCESS,
        // ERROR or WARNING breaks the mapping; any other type leaves the layout's own text color.
        switch (type) {
            case 0:
                toastMessage.setTextColor(context.getResources().getColor(R.color.primary));
                break;
            case 1:
                toastMessage.setTextColor(context.getResources().getColor(R.color.inverse_primary_red));
                break;
            case 2:
                toastMessage.setTextColor(context.getResources().getColor(R.color.inverse_primary_orange));
                break;
        }
        setView(toastView);
        setDuration(duration);
    }

}
