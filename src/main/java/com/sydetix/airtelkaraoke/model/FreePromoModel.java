/*
 * Subscription offer entry that also keeps a front_title string, empty when the key is absent,
 * after the parent reads the rest.
 */
package com.sydetix.airtelkaraoke.model;

import org.json.JSONObject;

public class FreePromoModel extends SubscriptionOfferDataModel {
    private String front_title;

    public FreePromoModel(JSONObject obj) {
        super(obj);
        this.front_title = obj.optString("front_title", "");
    }

    public String getFront_title() {
        return front_title;
    }

    public void setFront_title(String front_title) {
        this.front_title = front_title;
    }
}
