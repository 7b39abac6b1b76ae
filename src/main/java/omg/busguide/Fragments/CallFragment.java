/*
 * Full-screen overlay with a call button. Tapping the empty area goes back, which removes this
 * fragment when it was added to the back stack, and the button starts a phone call to a fixed
 * number.
 */
package omg.busguide.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import omg.busguide.R;

public class CallFragment extends Fragment {
    private View callView;
    private RelativeLayout blankSpace;
    private RelativeLayout callArea;
    private ImageButton callButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        callView = inflater.inflate(R.layout.fragment_call, container, false);
        blankSpace = (RelativeLayout) callView.findViewById(R.id.blank_space_area);
        blankSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        callArea = (RelativeLayout) callView.findViewById(R.id.call_area);
        // Setting a listener makes the area clickable, so taps on it are consumed here and do
        // nothing.
        callArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        callButton = (ImageButton) callView.findViewById(R.id.call_button);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once, without first showing the dialer, and needs
                // the app to hold the call permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:1384"));
                startActivity(callIntent);
            }
        });

        return callView;
    }
}
