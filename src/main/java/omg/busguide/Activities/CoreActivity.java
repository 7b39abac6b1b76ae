/*
 * Base activity that gives subclasses a custom action bar and shared analytics helpers. onCreate
 * installs custom_action_bar as the action bar view, so setActionBarText and showActionIcon, which
 * look up views inside it, work only after super.onCreate. eventTrack and viewTrack use the static
 * mTracker, which stays null until trackerInit runs. mTracker is shared by all subclasses, and
 * trackerInit replaces it with the application's one tracker.
 */
package omg.busguide.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import omg.busguide.AppController;
import omg.busguide.Fragments.ShowDialog;
import omg.busguide.R;

public abstract class CoreActivity extends AppCompatActivity {

    public ImageButton actionBack;
    public ImageButton actionIcon;
    public View customActionBar;
    public TextView textView;
    public AppController controller;

    public static Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a theme that provides a support action bar.
        getSupportActionBar().setElevation(0);

        customActionBar = LayoutInflater.from(this).inflate(R.layout.custom_action_bar, null);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customActionBar);

        // The custom view's parent is a Toolbar; zero insets let the view span the full width.
        Toolbar parent = (Toolbar) customActionBar.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        controller = (AppController) getApplication();

    }

    public void trackerInit(Context context){
        mTracker = controller.getDefaultTracker(context);
    }

    public void eventTrack(String trackCategory, String trackAction, String trackLabel){
        // Every event is sent with the value 1.
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(trackCategory)
                        .setAction(trackAction)
                        .setLabel(trackLabel)
                        .setValue(1)
                        .build()
        );
    }

    public void viewTrack(String screenPage){
        mTracker.setScreenName(screenPage);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void setActionBarText(String text) {
        textView = (TextView) customActionBar.findViewById(R.id.custom_actionbar_text);
        textView.setText(text);
    }

    /**
     * The click listener is set whether or not the button is shown; INVISIBLE keeps its space in
     * the layout.
     */
    public void showBackButton(boolean show) {
        actionBack = (ImageButton) findViewById(R.id.action_back);

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (show) {
            actionBack.setVisibility(View.VISIBLE);
        } else {
            actionBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon resource is used only when show is true, so the icon passed with false is ignored.
     */
    public void showActionIcon(boolean show, int icon) {
        actionIcon = (ImageButton) customActionBar.findViewById(R.id.action_icon);
        if (show) {
            actionIcon.setVisibility(View.VISIBLE);
            actionIcon.setImageResource(icon);
        } else {
            actionIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void showAlertDialog(String detail) {
        // Uses the string resource R.string.alert as the dialog title.
        ShowDialog showDialog = ShowDialog.newInstance(getString(R.string.alert), detail, true);
        showDialog.show(getSupportFragmentManager(), "dialog");
    }

}
