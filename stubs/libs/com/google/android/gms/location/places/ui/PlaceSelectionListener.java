// Stand-in for the legacy Places API (com.google.android.gms:play-services-places <= 16, not served here): the place pick callback.
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
