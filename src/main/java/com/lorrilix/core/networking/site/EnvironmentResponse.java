/*
 * Gson model for one environment of a site, holding its id, name, extents maxX and maxY, floor
 * number, offset to north and a rendering flag. Values are read only through getters. Missing
 * numeric keys default to 0 and a missing rendering key to false.
 */
package com.lorrilix.core.networking.site;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnvironmentResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("maxX")
    @Expose
    private double maxX;
    @SerializedName("maxY")
    @Expose
    private double maxY;
    /**
     * floorNum and offsetToNorth are whole numbers; a fractional JSON value would not fit these
     * int fields.
     */
    @SerializedName("floorNum")
    @Expose
    private int floorNum;
    @SerializedName("offsetToNorth")
    @Expose
    private int offsetToNorth;
    @SerializedName("rendering")
    @Expose
    private boolean rendering;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public int getFloorNum() {
        return floorNum;
    }

    public int getOffsetToNorth() {
        return offsetToNorth;
    }

    public boolean isRendering() {
        return rendering;
    }
}
