// Stand-in for the legacy Places API (com.google.android.gms:play-services-places <= 16, not served here): the autocomplete search service is not
// rebuilt, so the fragment shows nothing (an empty view that takes no room) and never picks a place.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

public class PlaceAutocompleteFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new Space(inflater.getContext());
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
    }
}
