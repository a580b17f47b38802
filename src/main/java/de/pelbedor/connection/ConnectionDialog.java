/*
 * Full-screen message shown when there is no network. It inflates its layout, colours the
 * background and text from app settings, and shows a logo plus a refresh button built from cached
 * icons. Tapping refresh forwards to the host activity's refreshConnection, so the host must be a
 * BaseActivity. show removes any earlier fragment registered under the same tag before showing, so
 * at most one copy stays attached under that tag.
 */
package de.pelbedor.connection;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.media.Drawables;
import com.dni.vod.tlc.de.R;

import de.pelbedor.activities.BaseActivity;

/*
 * Shown when there is no network connection.
 * User can choose to reload the feed again.
 */
public class ConnectionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These view references stay null until onCreateView has run, and the getters below return
     * null before then.
     */
    private ImageView refreshButton;
    private TextView descriptionView;
    private ImageView iconView;

    public static ConnectionDialog newInstance() {
        return new ConnectionDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog itself is created, for the no-title
        // style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ConnectionDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.connection_dialog, container, false);
        root.setBackgroundColor(SettingsAccessor.getColor("connection_dialog_bg"));

        bindViews(root);
        populateViews();

        // Back press or an outside touch cancels the dialog.
        setCancelable(true);

        return root;
    }

    private void populateViews() {
        descriptionView.setText(SettingsAccessor.getLocalizedString("text-no-network"));
        descriptionView.setTextColor(SettingsAccessor.getColor("c4"));

        refreshButton.setOnClickListener(this);
        // The selector shows the "selected" bitmap in the pressed state and the plain refresh
        // bitmap otherwise.
        refreshButton.setImageDrawable(
                Drawables.createBitmapSelector(
                        FusionApp.getIconL1Cache().get("connection-refresh"),
                        FusionApp.getIconL1Cache().get("connection-refresh-selected"),
                        getResources()
                )
        );

        iconView.setImageBitmap(FusionApp.getIconL1Cache().get("ic_logo"));
    }

    private void bindViews(View root) {
        descriptionView = (TextView) root.findViewById(R.id.connection_description);
        refreshButton = (ImageView) root.findViewById(R.id.connection_refresh);
        iconView = (ImageView) root.findViewById(R.id.connection_icon);
    }

    /**
     * Replaces only the stored reference; the view already inflated in the layout is not touched.
     */
    public void setDescriptionView(TextView view) {
        descriptionView = view;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public ImageView getRefreshButton() {
        return refreshButton;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Does nothing while the dialog is already visible, so repeated calls do not stack copies.
        if (!isVisible()) {
            Fragment dialog = manager.findFragmentByTag(tag);
            if (null != dialog) {
                // commitAllowingStateLoss lets the stale copy be removed even after the activity
                // has saved its state.
                manager.beginTransaction().remove(
                        dialog).commitAllowingStateLoss();
            }
            super.show(manager, tag);
        }
    }

	/*
     * Forward click events to the Activity.
	 */
    @Override
    public void onClick(View v) {
        ((BaseActivity) getActivity()).refreshConnection();
    }
}
