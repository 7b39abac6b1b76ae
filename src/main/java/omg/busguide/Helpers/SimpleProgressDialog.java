/*
 * Wraps one spinner ProgressDialog held in a field: showLoadingDialog creates and shows it, and
 * removeProgressDialog later hides that same instance.
 */
package omg.busguide.Helpers;

import android.app.ProgressDialog;
import android.content.Context;

import omg.busguide.R;

public class SimpleProgressDialog {

    private Context context;
    private ProgressDialog progressDialog;

    public SimpleProgressDialog(Context context) {
        this.context = context;

    }

    public void showLoadingDialog(String title, String content) {
        // Dismisses a dialog still on screen before replacing the reference, so at most one dialog
        // from this helper is visible at a time.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = new ProgressDialog(context);

        //CheckNullTitle
        if (title == null) {
            title = context.getString(R.string.please_wait);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // A null content leaves the dialog with no message, while a null title has already fallen
        // back to please_wait above.
        if (content != null) {
            progressDialog.setMessage(content);
        }
        progressDialog.setTitle(title);
        progressDialog.setCancelable(true);
        progressDialog.show();

    }

    public void removeProgressDialog() {
        // Expects showLoadingDialog to have run first, since progressDialog is only assigned
        // there.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }
}
