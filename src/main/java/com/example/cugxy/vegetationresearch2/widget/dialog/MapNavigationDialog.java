/*
 * The destination is kept in the fragment's arguments bundle, set by newInstance, so the
 * coordinates survive when the fragment is recreated. onCreateDialog reads them back and shows
 * longitude, then latitude, each to six decimals. The positive button passes both to
 * openNavigation, which builds the geo link and starts whichever app handles it.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.example.cugxy.vegetationresearch2.R;

import java.util.Locale;

/**
 * Shows a chosen destination (WGS-84) and offers to open it in a map or navigation app through a
 * geo: link.
 */
public class MapNavigationDialog extends DialogFragment {
    private static final String ARG_LAT = "lat";
    private static final String ARG_LNG = "lng";

    public static MapNavigationDialog newInstance(double lat, double lng) {
        MapNavigationDialog dialog = new MapNavigationDialog();
        Bundle args = new Bundle();
        args.putDouble(ARG_LAT, lat);
        args.putDouble(ARG_LNG, lng);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final double lat = getArguments().getDouble(ARG_LAT);
        final double lng = getArguments().getDouble(ARG_LNG);
        // Locale.US forces a dot as the decimal separator; 114.3 and 30.5 show as 114.300000 and
        // 30.500000 after the lng and lat labels.
        String message = String.format(Locale.US, "%s%.6f\n%s%.6f",
                getString(R.string.lng), lng, getString(R.string.lat), lat);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.navigation_destination)
                .setMessage(message)
                .setPositiveButton(R.string.navigation_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNavigation(lat, lng);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void openNavigation(double lat, double lng) {
        String point = String.format(Locale.US, "%.6f,%.6f", lat, lng);
        // The same point serves as the geo centre and as the q query: for lat 30.5 and lng 114.3
        // the URI is geo:30.500000,114.300000?q=30.500000,114.300000.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.navigation_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
