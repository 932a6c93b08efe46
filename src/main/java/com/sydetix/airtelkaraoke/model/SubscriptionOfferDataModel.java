/*
 * Holds one subscription offer read from a JSON object: title, price point, service type, charging
 * mode and charging URL, each with a getter and setter.
 */
package com.sydetix.airtelkaraoke.model;

import org.json.JSONObject;

public class SubscriptionOfferDataModel {
    private String title;
    private String servicetype;
    private String pricePoint,chargingMode,chargingUrl;

    /**
     * Each key defaults to the empty string, so no field is null after construction unless a
     * setter later stores null. The JSON keys "pricepoint", "servicetype", "charging_mode" and
     * "charging_url" differ in spelling from the field names.
     */
    public SubscriptionOfferDataModel(JSONObject jsonObject) {
        title=jsonObject.optString("title","");
        pricePoint=jsonObject.optString("pricepoint","");
        servicetype=jsonObject.optString("servicetype","");
        chargingMode=jsonObject.optString("charging_mode","");
        chargingUrl=jsonObject.optString("charging_url","");
    }

    public String getChargingMode() {
        return chargingMode;
    }

    public void setChargingMode(String chargingMode) {
        this.chargingMode = chargingMode;
    }
    public String getChargingUrl() {
        return chargingUrl;
    }

    public void setChargingUrl(String chargingUrl) {
        this.chargingUrl = chargingUrl;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPricePoint() {
        return pricePoint;
    }

    public void setPricePoint(String pricePoint) {
        this.pricePoint = pricePoint;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }
}
