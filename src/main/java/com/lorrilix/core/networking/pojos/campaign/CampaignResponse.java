/*
 * Gson model for a campaign list under "items" plus the ErrorResponse fields; items stays null
 * when the key is missing.
 */
package com.lorrilix.core.networking.pojos.campaign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilix.util.network.response.ErrorResponse;

import java.util.List;

public class CampaignResponse extends ErrorResponse{

    @SerializedName("items")
    @Expose
    public List<CampaignItemResponse> items = null;

}
