/*
 * Gson model for one campaign entry: identity, title, description, validity window, image hash, a
 * list of positions, an attached product and the router it belongs to. Fields are private and only
 * exposed through getters. Any key absent from the JSON leaves its field null, including the
 * positions list, which starts out null.
 */
package com.lorrilix.core.networking.pojos.campaign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilix.core.networking.base.response.PositionResponse;
import com.lorrilix.core.networking.product.ProductRestResponse;

import java.util.Date;
import java.util.List;

public class CampaignItemResponse {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("validFrom")
    @Expose
    private Date validFrom;
    @SerializedName("validTo")
    @Expose
    private Date validTo;
    @SerializedName("imageHash")
    @Expose
    private String imageHash;
    /**
     * Stays null rather than empty when the response has no "positions" key, so callers of
     * getPositions must check for null.
     */
    @SerializedName("positions")
    @Expose
    private List<PositionResponse> positions = null;
    @SerializedName("product")
    @Expose
    private ProductRestResponse product;
    @SerializedName("router")
    @Expose
    private CampaignRouter router;

    /**
     * Null when the campaign has no "product" object in the JSON.
     */
    public ProductRestResponse getProduct() {
        return product;
    }

    public CampaignRouter getRouter() {
        return router;
    }

    public List<PositionResponse> getPositions() {
        return positions;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageHash() {
        return imageHash;
    }

    public String getDescription() {
        return description;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    /**
     * Router reference carried with a campaign; id, major and minor are all kept as strings
     * exactly as received, not parsed as numbers.
     */
    public class CampaignRouter {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("major")
        @Expose
        public String major;
        @SerializedName("minor")
        @Expose
        public String minor;

    }
}
