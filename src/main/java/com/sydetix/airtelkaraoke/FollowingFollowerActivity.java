/*
 * Lists either the users a person follows or that person's followers, chosen by the IS_FOLLOWING
 * extra. onCreate sets msisdn to the otherusermsisdn extra when present, otherwise to the
 * signed-in user's profile msisdn, and adds current_msisdn from stored preferences. It then posts
 * type 15 (following_user_list) or type 16 (followers_user_list). onReqSuccess stores the response
 * in ModelManager and passes the parsed user list to the adapter.
 */
package com.sydetix.airtelkaraoke;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.adapter.FollowFollowingAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.NetworkChecking;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FollowingFollowerActivity extends AppCompatActivity implements ResponseListener<JSONObject> {

    private RecyclerView recycleView;
    /**
     * Request parameters: msisdn is the user whose list is shown, and current_msisdn identifies
     * the viewer.
     */
    private HashMap<String, String> hmaps;
    private FollowFollowingAdapter adapter;
    private boolean isFollowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A missing action bar makes this throw; the exception is caught and the screen carries
        // on.
        try {
            this.getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_following_follower);
        this.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
        // All setup runs in one try block, so an exception here silently skips every step after
        // it, including the request.
        try {
            String otherUsermsisdn = getIntent().getStringExtra("otherusermsisdn");
            hmaps = new HashMap<>();
            // A non-null otherusermsisdn means another user's list is shown; otherwise the
            // signed-in user's own msisdn is used, if a profile is loaded.
            if (otherUsermsisdn != null) {
                hmaps.put("msisdn", otherUsermsisdn);
            } else {
                if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null)
                    hmaps.put("msisdn", ModelManager.getInstance().getUserModel().getProfileModel().getMsisdn());

            }
            TextView textView = (TextView) findViewById(R.id.message);
            textView.setText(getString(R.string.txt_frnds_in) + " " + getString(R.string.app_name));

            // current_msisdn is read from the USER_MODEL_KEY_DATA preference, and only when a
            // profile model is loaded.
            if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null)
                hmaps.put("current_msisdn", StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA"));


            isFollowing = getIntent().getBooleanExtra("IS_FOLLOWING", false);

            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            recycleView = (RecyclerView) findViewById(R.id.recycleView);
            recycleView.setLayoutManager(new LinearLayoutManager(this));
            // Starts empty; rows appear only once the list response is parsed.
            adapter = new FollowFollowingAdapter(this, new ArrayList<>());
            recycleView.setAdapter(adapter);

            ((TextView) findViewById(R.id.tv_song_title)).setText("" + (isFollowing ? getString(R.string.txt_following) : getString(R.string.txt_followers)));


            // Offline, no request is sent and no message is shown, so the list just stays empty.
            if (NetworkChecking.isNetworkAvailable(this)) {
                VolleyManager.makePostReq(isFollowing ? 15 : 16, isFollowing ? "following_user_list" : "followers_user_list", this, hmaps, RequestDataManager.getDefaultHeaderData(this));
            }
        } catch (Exception e) {
        }


    }

    @Override
    public void onReqSuccess(int reqType, JSONObject response) {

        // The request type picks the matching ModelManager parser, so each response fills only its
        // own model before the adapter is refreshed.
        switch (reqType) {
            case 15:
                ModelManager.getInstance().setFollowingsModel(response.toString());
                adapter.updateData(ModelManager.getInstance().getFollowings().getFeedUsers());

                break;
            case 16:
                ModelManager.getInstance().setFollowersModel(response.toString());
                adapter.updateData(ModelManager.getInstance().getFollowers().getFeedUsers());

                break;
        }

    }

    @Override
    public void onReqError(int reqType, VolleyError error) {
        // Any request error shows the generic failure message as a short toast.
        Toast.makeText(this, "" + getResources().getString(R.string.dialog_something_wentwrong), Toast.LENGTH_SHORT).show();
    }
}
