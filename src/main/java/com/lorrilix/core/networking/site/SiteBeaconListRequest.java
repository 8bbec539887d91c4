/*
 * Request body that Gson writes as a single "beacons" array; the list is stored by reference as
 * given.
 */
package com.lorrilix.core.networking.site;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiteBeaconListRequest {
    @SerializedName("beacons")
    final List<Beacon> beacons;

    public SiteBeaconListRequest(final List<Beacon> beacons) {
        this.beacons = beacons;
    }
}
