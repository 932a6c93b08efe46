package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.FreePromoModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.SubscriptionModel;
import com.sydetix.airtelkaraoke.model.SubscriptionOfferDataModel;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the subscription packs from "subscription_packs": the auto-renewing ones and the one-time
 * ones, each list followed by its terms note, plus the free promotion line when there is one.
 * Choosing a pack opens its charging_url in BrowserActivity; the charging page alone decides the
 * outcome, and this screen changes nothing on the user's subscription.
 */
public class SubscribeActivity extends AppCompatActivity implements ResponseListener<JSONObject>, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_subscribe);
        getSupportActionBar().setTitle(getString(R.string.txt_subscribe));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Request id 128 routes the reply to the packs branch of onReqSuccess.
        VolleyManager.makePostReq(128, "subscription_packs", this, Utility.getDefaultMsIsdnData(this),
                true, this, RequestDataManager.getDefaultHeaderData(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReqSuccess(int reqId, JSONObject response) {
        if (reqId != 128) {
            return;
        }
        if (!response.optString("errorCode").equalsIgnoreCase("0")) {
            Toast.makeText(this, "" + response.optString("errorMessage", getString(R.string.dialog_something_wentwrong)), Toast.LENGTH_SHORT).show();
            return;
        }
        ModelManager.getInstance().setSubscriptionModel(response);
        showPacks(ModelManager.getInstance().getSubscriptionModel());
    }

    @Override
    public void onReqError(int reqId, VolleyError error) {
        Toast.makeText(this, "" + getResources().getString(R.string.dialog_something_wentwrong), Toast.LENGTH_SHORT).show();
    }

    private void showPacks(SubscriptionModel subscriptionModel) {
        ((TextView) findViewById(R.id.tv_title)).setText(subscriptionModel.getDisplayMsg());

        FreePromoModel freePromoModel = subscriptionModel.getFreePromoModel();
        TextView tvFreePromo = (TextView) findViewById(R.id.tv_free_promo);
        if (freePromoModel != null && Utility.isNotNULL(freePromoModel.getFront_title())) {
            tvFreePromo.setVisibility(View.VISIBLE);
            tvFreePromo.setText(freePromoModel.getFront_title());
            // The promotion is an offer too; it is choosable only when it names a charging page.
            if (Utility.isNotNULL(freePromoModel.getChargingUrl())) {
                tvFreePromo.setTag(freePromoModel);
                tvFreePromo.setOnClickListener(this);
            }
        }

        addPacks((LinearLayout) findViewById(R.id.ll_auto_renewal), subscriptionModel.getAutoRenewal(),
                (TextView) findViewById(R.id.tv_note_auto), subscriptionModel.getTermMessageAuto());
        addPacks((LinearLayout) findViewById(R.id.ll_non_auto_renewal), subscriptionModel.getNonAutoRenewal(),
                (TextView) findViewById(R.id.tv_note_non_auto), subscriptionModel.getTermMessageNonAuto());

        if (subscriptionModel.getAutoRenewal().isEmpty() && subscriptionModel.getNonAutoRenewal().isEmpty()) {
            TextView tvEmpty = (TextView) findViewById(R.id.tv_empty_message);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(Utility.isNotNULL(subscriptionModel.getErrorMessage()) ? subscriptionModel.getErrorMessage() : getString(R.string.no_data));
        }
    }

    /**
     * One button per pack, e.g. "Weekly pack (7)"; the terms note shows only under a non-empty list.
     */
    private void addPacks(LinearLayout container, ArrayList<SubscriptionOfferDataModel> packs, TextView tvNote, String note) {
        container.removeAllViews();
        for (SubscriptionOfferDataModel pack : packs) {
            Button button = new Button(this);
            button.setText(getString(R.string.subscribe_pack_row, pack.getTitle(), pack.getPricePoint()));
            button.setTag(pack);
            button.setEnabled(Utility.isNotNULL(pack.getChargingUrl()));
            button.setOnClickListener(this);
            container.addView(button);
        }
        tvNote.setVisibility(!packs.isEmpty() && Utility.isNotNULL(note) ? View.VISIBLE : View.GONE);
        tvNote.setText(note);
    }

    /**
     * Opens the chosen pack's charging page the way the app opens its in-app web links.
     */
    @Override
    public void onClick(View v) {
        SubscriptionOfferDataModel pack = (SubscriptionOfferDataModel) v.getTag();
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("web_links", pack.getChargingUrl());
        intent.putExtra("web_name", pack.getTitle());
        startActivity(intent);
    }
}
