package com.sydetix.airtelkaraoke.listener;

/**
 * One callback serves many actions; clickedModel is untyped, so receivers check responseKey before
 * using it.
 */
public interface ClickResponseListener {
    /**
     * @param clickedModel The model on which the user
     *                     has performed an action
     * @param responseKey  Key telling the receiver which action to handle
     */
    void clickResponse(Object clickedModel, String responseKey);
}
