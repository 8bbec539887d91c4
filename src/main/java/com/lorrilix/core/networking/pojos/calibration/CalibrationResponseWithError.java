/*
 * Gson model for a calibration response: under "configurationItems" it carries one set of
 * calibration values per beacon kind, keyed BLE_ESTIMOTE, BLE_RECO and BLE_WELLCORE. The error
 * fields come from ErrorResponse.
 */
package com.lorrilix.core.networking.pojos.calibration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorrilix.util.network.response.ErrorResponse;

public class CalibrationResponseWithError extends ErrorResponse{
    @SerializedName("configurationItems")
    @Expose
    public CalibrationResponse calibrations;


    public class CalibrationResponse {

        @SerializedName("BLE_ESTIMOTE")
        @Expose
        public RouterCalibration estimoteCalibration;
        @SerializedName("BLE_RECO")
        @Expose
        public RouterCalibration recoCalibration;
        @SerializedName("BLE_WELLCORE")
        @Expose
        public RouterCalibration wellcoreCalibration;


        /**
         * Holds the three numbers d0, pl0 and gamma for one beacon kind; any key missing from the
         * JSON leaves its double at 0.0.
         */
        public class RouterCalibration {

            @SerializedName("d0")
            @Expose
            public double d0;
            @SerializedName("pl0")
            @Expose
            public double pl0;
            @SerializedName("gamma")
            @Expose
            public double gamma;


        }

    }
}
