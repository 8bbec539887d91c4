/*
 * Mutable data holder for one site: identity, address, image hash, feature flags, coordinates,
 * distance, beacons, cart limit settings and location details, read and written through plain
 * accessors. The only logic is beacon matching in hasRouter and the null defaults in getDistance
 * and getBeacons. Those two getters never return null, while the underlying fields may stay unset.
 */
package com.lorrilix.core.site;

import com.lorrilix.core.networking.site.Beacon;

import java.util.ArrayList;
import java.util.List;

public class Site {

    private String mId;
    private String mName;
    private String mExternalIdentifier;

    private String mAddress;
    private String mImageHash;

    private boolean mSelfCheckoutEnabled;

    private boolean mNavigationEnabled;

    /**
     * Boxed so coordinates can be absent; their getters pass null through unchanged, unlike
     * getDistance.
     */
    private Double mLongitude;
    private Double mLatitude;

    private Double mDistance;
    private List<Beacon> mBeacons;

    private String externalInformationSDK;

    private String zipCode;
    private String city;

    /**
     * Defaults to 0; whether the limit applies is held separately in cartLimitActive.
     */
    private int cartLimit;
    private boolean cartLimitActive;

    /**
     * Returns true when some beacon's major and minor both equal the given strings, compared with
     * equals. Example: with beacons (1,2) and (1,3), major "1" and minor "3" match the second
     * beacon, while major "2" and minor "1" match none and give false.
     */
    public boolean hasRouter(String major, String minor) {
        // An unset or empty beacon list gives false before the loop runs.
        if (mBeacons == null || mBeacons.isEmpty()) {
            return false;
        }

        for (Beacon beacon : getBeacons()) {
            if (beacon.getMajor().equals(major)
                    && beacon.getMinor().equals(minor)) {
                return true;
            }
        }

        return false;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getExternalIdentifier() {
        return mExternalIdentifier;
    }

    public void setExternalIdentifier(String externalIdentifier) {
        mExternalIdentifier = externalIdentifier;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getImageHash() {
        return mImageHash;
    }

    public void setImageHash(String imageUrl) {
        mImageHash = imageUrl;
    }

    public boolean isSelfCheckoutEnabled() {
        return mSelfCheckoutEnabled;
    }

    public void setSelfCheckoutEnabled(boolean selfCheckoutEnabled) {
        mSelfCheckoutEnabled = selfCheckoutEnabled;
    }

    public boolean isNavigationEnabled() {
        return mNavigationEnabled;
    }

    public void setNavigationEnabled(boolean navigationEnabled) {
        this.mNavigationEnabled = navigationEnabled;
    }

    /**
     * An unset distance reads as 0, so callers cannot tell a missing distance from a site at zero
     * distance.
     */
    public double getDistance() {
        return mDistance == null ? 0 : mDistance;
    }

    public void setDistance(Double mDistance) {
        this.mDistance = mDistance;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    /**
     * With no list set, each call returns a new empty list, so items added to it are not stored on
     * the site. A set list is returned directly, and changes made to it are seen by hasRouter.
     */
    public List<Beacon> getBeacons() {
        return mBeacons == null ? new ArrayList<>() : mBeacons;
    }

    public void setBeacons(List<Beacon> beacons) {
        this.mBeacons = beacons;
    }

    public boolean isCartLimitActive() {
        return cartLimitActive;
    }

    public void setCartLimitActive(boolean cartLimitActive) {
        this.cartLimitActive = cartLimitActive;
    }

    public int getCartLimit() {
        return cartLimit;
    }

    public void setCartLimit(int cartLimit) {
        this.cartLimit = cartLimit;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExternalInformationSDK() {
        return externalInformationSDK;
    }

    public void setExternalInformationSDK(String externalInformationSDK) {
        this.externalInformationSDK = externalInformationSDK;
    }
}
