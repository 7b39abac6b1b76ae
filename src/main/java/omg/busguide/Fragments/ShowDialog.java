/*
 * Builds a one-button alert. newInstance packs the title and detail into the fragment's arguments,
 * and onCreateDialog reads them back into an AlertDialog whose OK button, having no listener, only
 * dismisses it.
 */
package omg.busguide.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * An alert with a title, a detail and an OK button.
 */
public class ShowDialog extends DialogFragment {

    public static ShowDialog newInstance(String title, String detail, boolean cancelable) {
        ShowDialog showDialog = new ShowDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("detail", detail);
        // Arguments rather than fields, because the framework restores the argument Bundle when it
        // recreates the fragment, for example after a rotation.
        showDialog.setArguments(args);
        // With false, neither the back key nor a tap outside closes the alert; only OK does.
        showDialog.setCancelable(cancelable);
        return showDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("detail"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
