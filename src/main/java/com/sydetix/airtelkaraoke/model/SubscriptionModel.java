/*
 * Parses a subscription-offers JSON object into display texts, an optional free promo, error
 * fields, and two lists of SubscriptionOfferDataModel split into auto-renewal and
 * non-auto-renewal. The constructor first reads the top-level texts. Only when "subscriptioninfo"
 * is present does it fill the lists through getListFromArray and read the promo and error fields.
 */
package com.sydetix.airtelkaraoke.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionModel {
    private String displayMsg;
    /**
     * Both lists start empty and are only replaced by lists from getListFromArray, which never
     * returns null. The getters therefore return a list unless a setter stores null.
     */
    private ArrayList<SubscriptionOfferDataModel> autoRenewal=new ArrayList<>();
    private ArrayList<SubscriptionOfferDataModel> nonAutoRenewal=new ArrayList<>();
    /**
     * Stays null unless "subscriptioninfo" has a "freepromo" key.
     */
    private FreePromoModel freePromoModel;
    private String errorCode,errorMessage,termMessageAuto,termMessageNonAuto;

    /**
     * The error fields are read from the top-level object but inside the "subscriptioninfo"
     * branch. Without that object, errorCode and errorMessage stay null rather than empty.
     */
    public SubscriptionModel(JSONObject jsonObject) {
        displayMsg=jsonObject.optString("title_display");
        termMessageAuto=jsonObject.optString("note_msg_auto");
        termMessageNonAuto=jsonObject.optString("note_msg_non_auto");
        JSONObject jobj_tmp=jsonObject.optJSONObject("subscriptioninfo");
        JSONArray jsonArray;
        if(jobj_tmp!=null){
            // The two keys are spelled differently: "autorenewal" here and the hyphenated
            // "non-autorenewal" below.
            jsonArray=jobj_tmp.optJSONArray("autorenewal");
            autoRenewal=getListFromArray(jsonArray);
            jsonArray=jobj_tmp.optJSONArray("non-autorenewal");
            nonAutoRenewal=getListFromArray(jsonArray);
            if(jobj_tmp.has("freepromo")){
                freePromoModel=new FreePromoModel(jobj_tmp.optJSONObject("freepromo"));
            }
            errorCode=jsonObject.optString("errorCode","");
            errorMessage=jsonObject.optString("errorMessage","");
        }
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public FreePromoModel getFreePromoModel() {
        return freePromoModel;
    }

    public void setFreePromoModel(FreePromoModel freePromoModel) {
        this.freePromoModel = freePromoModel;
    }

    /**
     * Converts each array element into an offer, and a null array gives an empty list. An element
     * that is not a JSON object throws JSONException, which is printed and skipped so the
     * remaining offers still load. For example, three elements with one bad one give a list of
     * two.
     */
    private ArrayList<SubscriptionOfferDataModel> getListFromArray(JSONArray jsonArray) {
        ArrayList<SubscriptionOfferDataModel> tempList=new ArrayList<>();
        if(jsonArray==null){
            return tempList;
        }
        for(int i=0;i<jsonArray.length();i++){
            try {
                tempList.add(new SubscriptionOfferDataModel(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempList;
    }

    public ArrayList<SubscriptionOfferDataModel> getAutoRenewal() {
        return autoRenewal;
    }

    public void setAutoRenewal(ArrayList<SubscriptionOfferDataModel> autoRenewal) {
        this.autoRenewal = autoRenewal;
    }

    public ArrayList<SubscriptionOfferDataModel> getNonAutoRenewal() {
        return nonAutoRenewal;
    }

    public void setNonAutoRenewal(ArrayList<SubscriptionOfferDataModel> nonAutoRenewal) {
        this.nonAutoRenewal = nonAutoRenewal;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTermMessageAuto() {
        return termMessageAuto;
    }

    public void setTermMessageAuto(String termMessageAuto) {
        this.termMessageAuto = termMessageAuto;
    }

    public String getTermMessageNonAuto() {
        return termMessageNonAuto;
    }

    public void setTermMessageNonAuto(String termMessageNonAuto) {
        this.termMessageNonAuto = termMessageNonAuto;
    }

}
