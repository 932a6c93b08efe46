/*
 * Screen that lists users for a post, lets the user pick singers and posts the chosen numbers as
 * an invite. onCreate wires a vertical list and a horizontal strip of picks, clears the shared
 * ModelManager invite list and requests the first page of 10. Scrolling to the last fully visible
 * row requests the next page, using the shared list's size as offset. Both requests answer through
 * onReqSuccess or onReqError by id: 125 for a page, 126 for the invite. Singers arrive through
 * onActivityResult from SingerSearchActivity or the public addInviteSinger, are held in
 * selectedUserList, and feed both the strip and the send request.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.adapter.SendMsgToSingerAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.SearchSingerList;
import com.sydetix.airtelkaraoke.model.SelectedSingerTosendMsg;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ......... SEND AS MESSAGE ACTIVITY
 */

public class SendAsMessageActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener<JSONObject> {

    private EditText edt_say_something;
    private TextView text_message_send;
    private SendMsgToSingerAdapter sendMsgToSingerAdapter;
    private SelectedSingerTosendMsg selectedSingerTosendMsg;
    private SpiceTextView sptextview_songname, sptextview_singername, et_search;
    private LinearLayout ll_header;
    private RecyclerView rv_search, rv_search_horizontal;
    private ImageView img_song;
    private AppCompatImageView img_back;
    private String searchLetter;
    /**
     * Reassigned on each list request to the map returned by Utility.getDefaultMsIsdnData, before
     * post_code, limit and offset are put into it.
     */
    private HashMap<String, String> metaData;
    /**
     * Static, so its value outlives this activity instance. This class sets it to false after a
     * page shorter than 10, and back to true in onCreate.
     */
    public static boolean loadingMore = true;
    private int count = 0;
    /**
     * Repointed to the shared ModelManager invite list after each page arrives; removeInviteSinger
     * looks up row positions here, so before the first page it is the empty list created on this
     * line.
     */
    private ArrayList<SearchSingerList> singerModels = new ArrayList<>();
    /**
     * Guard against overlapping page requests: 1 means idle and 2 means a next-page request is
     * pending. The scroll listener sets 2, and onReqSuccess and onReqError both set 1 again.
     */
    private int checkedLoading = 1;
    /**
     * Singers picked for the invite, in the order they were added, with no duplicate filtering;
     * sendInviteToSinger joins their msisdn values.
     */
    private ArrayList<SearchSingerList> selectedUserList = new ArrayList<>();
    /**
     * onCREATE
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendasmessage);

        getSupportActionBar().hide();
        sptextview_songname = (SpiceTextView) findViewById(R.id.sptextview_songname);
        sptextview_singername = (SpiceTextView) findViewById(R.id.sptextview_singername);
        ll_header = (LinearLayout) findViewById(R.id.ll_header);
        rv_search_horizontal = (RecyclerView) findViewById(R.id.rv_search_horizontal);
        img_back = (AppCompatImageView) findViewById(R.id.img_back);
        text_message_send = (TextView) findViewById(R.id.text_message_send);
        img_song = (ImageView) findViewById(R.id.img_song);
        et_search = (SpiceTextView) findViewById(R.id.et_search);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        img_back.setOnClickListener(this);
        text_message_send.setOnClickListener(this);
        if (sendMsgToSingerAdapter == null) {
            sendMsgToSingerAdapter = new SendMsgToSingerAdapter(SendAsMessageActivity.this);
        }
        if (selectedSingerTosendMsg == null) {
            selectedSingerTosendMsg = new SelectedSingerTosendMsg(SendAsMessageActivity.this);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_search.setLayoutManager(linearLayoutManager);

        rv_search.setAdapter(sendMsgToSingerAdapter);

        LinearLayoutManager linearLayoutManagerhori = new LinearLayoutManager(SendAsMessageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rv_search_horizontal.setLayoutManager(linearLayoutManagerhori);
        rv_search_horizontal.setAdapter(selectedSingerTosendMsg);
        ll_header.setOnClickListener(this);
        // When Utility.isNotNULL rejects the SONG_IMAGE extra, a bundled placeholder drawable is
        // shown instead of a Picasso load.
        String songImage = getIntent().getStringExtra("SONG_IMAGE");
        if (Utility.isNotNULL(songImage)) {
            Picasso.with(SendAsMessageActivity.this).load(songImage).into(img_song);
        } else {
            img_song.setImageResource(R.drawable.user_1);
        }
        sptextview_songname.setText(Utility.isNotNULL(getIntent().getStringExtra("SONG_NAME")) ? getIntent().getStringExtra("SONG_NAME") : "");
        sptextview_singername.setText(Utility.isNotNULL(getIntent().getStringExtra("SINGER_NAME")) ? getIntent().getStringExtra("SINGER_NAME") : "");

        // Requests the next page only when more pages are expected, the last row is fully visible
        // and no page request is pending. checkedLoading is set to 2 before the call, so later
        // scroll events send no duplicates until a response resets it. Example: with 10 rows,
        // getItemCount() - 1 is 9, so seeing row 9 fully requests offset 10.
        rv_search.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any exception while checking positions or starting the request is caught and
                // dropped without a message.
                try {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    count = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (loadingMore && (layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1)) && checkedLoading == 1) {
                        checkedLoading = 2;
                        callingUserFollowerList(searchLetter, false);
                    }
                } catch (Exception e) {
                }
            }
        });

        // The shared invite list is created from an empty JSON object if absent, then cleared, so
        // rows from an earlier visit do not inflate the next-page offset.
        if (ModelManager.getInstance().getSingerInviteList() == null) {
            ModelManager.getInstance().setSingerInviteList("{}");
        }
        ModelManager.getInstance().getSingerInviteList().clearList();
        // loadingMore is static and may still be false from an earlier page sequence, so it is set
        // true again before the first request.
        loadingMore = true;
        callingUserFollowerList(searchLetter, true);
    }

    /**
     * ...CALL FOR GETTING LIST OF FOLLOWER OF CURRENT USER
     */
    private void callingUserFollowerList(String key, boolean isFromStart) {
        // Requests one page of 10 users for the post_code from the intent. The offset is 0 on the
        // first load; otherwise it is the number of rows already in the shared list, so after two
        // full pages it is 20.
        metaData = Utility.getDefaultMsIsdnData(SendAsMessageActivity.this);
        metaData.put("post_code", Utility.isNotNULL(getIntent().getStringExtra("post_code")) ? getIntent().getStringExtra("post_code") : "");
        metaData.put("limit", "" + 10);
        metaData.put("offset", isFromStart ? "0" : "" + ModelManager.getInstance().getSingerInviteList().getSingerLists().size());
        // Id 125 routes the reply to the singer_list branch of onReqSuccess; the headers are built
        // from the stored USER_MODEL_KEY_DATA preference.
        VolleyManager.makePostReq(125, "list_user_at_invite",
                this, metaData,
                RequestDataManager.getDefaultHeaderData(SendAsMessageActivity.this, StoreManager.getInstance(SendAsMessageActivity.this).getPrefByKey("USER_MODEL_KEY_DATA")));
    }

    /**
     * onCLICK
     */
    @Override
    public void onClick(View v) {
        // The search screen is started with request code 1, which onActivityResult matches in
        // order to add the singer it returns.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_header:
                Intent intent = new Intent(SendAsMessageActivity.this, SingerSearchActivity.class);
                intent.putExtra("post_code", Utility.isNotNULL(getIntent().getStringExtra("post_code")) ? getIntent().getStringExtra("post_code") : "");
                this.startActivityForResult(intent, 1);
                break;
            case R.id.text_message_send:
                sendInviteToSinger();
                break;
        }
    }

    /**
     * .. SEND INVITE TO SINGER
     */
    private void sendInviteToSinger() {
        // Nothing is sent when Utility.isNotNULL rejects the intent's post_code, and any exception
        // while building or posting is dropped silently.
        try {
            HashMap<String, String> metaData;
            String post_code = getIntent().getStringExtra("post_code");
            if (Utility.isNotNULL(post_code)) {
                metaData = Utility.getDefaultMsIsdnData(SendAsMessageActivity.this);
                metaData.put("post_code", post_code);
                String msiisdn = "";
                // Each later msisdn is prepended, so the string comes out in reverse order of
                // selection: picks A, B, C give "C,B,A". With no picks the value stays the empty
                // string.
                for (int i = 0; i < selectedUserList.size(); i++) {
                    if (i > 0) {
                        msiisdn = selectedUserList.get(i).getMsisdn() + "," + msiisdn;
                    } else {
                        msiisdn = selectedUserList.get(i).getMsisdn();
                    }
                }
                metaData.put("singers_msisdn", msiisdn);
                // Id 126 makes onReqSuccess show the success toast and close this screen.
                VolleyManager.makePostReq(126, "invite_singers",
                        this, metaData,
                        RequestDataManager.getDefaultHeaderData(SendAsMessageActivity.this, StoreManager.getInstance(SendAsMessageActivity.this).getPrefByKey("USER_MODEL_KEY_DATA")));
            }
        } catch (Exception e) {

        }
    }

    /***
     * .onREQUEST SUCCESS CALLBACK
     */
    @Override
    public void onReqSuccess(int reqId, JSONObject response) {
        // optString returns "" for a missing errorCode, so any value other than "0", including a
        // missing one, goes to the else branch and shows the server's errorMessage or a connection
        // hint.
        String errorCode = response.optString("errorCode");
        if (errorCode.equalsIgnoreCase("0")) {
            switch (reqId) {
                case 125:
                    try {
                        if (response.has("singer_list")) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("singer_list");
                                ArrayList<SearchSingerList> datasList = getListFromArray(jsonArray);
                                // A page shorter than 10 marks the end: loadingMore becomes false
                                // so scrolling stops requesting, and an empty page also shows a
                                // toast. A full page of exactly 10 keeps loading on, so one
                                // further request may come back with 0 rows.
                                if (jsonArray.length() < Integer.parseInt("10")) {
                                    loadingMore = false;
                                    if (datasList.size() == 0) {
                                        showErrorView("No Data Found !!");
                                    }
                                }
                                if (reqId == 125) {
                                    if (ModelManager.getInstance().getSingerInviteList() == null) {
                                        ModelManager.getInstance().setSingerInviteList("{}");
                                    }
                                    // The page is appended to the shared list, whose size becomes
                                    // the next offset, and singerModels is pointed at that list
                                    // for position lookups; the adapter receives the same page
                                    // separately.
                                    ModelManager.getInstance().getSingerInviteList().addDataInCatList(datasList);
                                    singerModels = ModelManager.getInstance().getSingerInviteList().getSingerLists();
                                    sendMsgToSingerAdapter.addData(datasList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 126:
                    Toast.makeText(SendAsMessageActivity.this, "" + getResources().getString(R.string.toast_invite_success), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        } else {
            showToast(response.optString("errorMessage", "Please check internet connection"));
        }
        // Reset after every reply, whether its errorCode is "0" or not, so the scroll listener may
        // request again.
        checkedLoading = 1;
    }

    /**
     * ....  SHOW ERROR MESSAGE
     */
    private void showErrorView(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * .... GET SINGER LIST FROM JSONARRAY
     */
    private ArrayList<SearchSingerList> getListFromArray(JSONArray jsonArray) {
        // Entries that fail to parse as JSON objects are logged and skipped, so the result can be
        // shorter than the array, while loadingMore is still judged on the array length.
        ArrayList<SearchSingerList> mDatas = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                mDatas.add(new SearchSingerList(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mDatas;
    }

    /**
     * ... SHOW TOAST
     */
    private void showToast(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * ONREQUESTERROR
     */
    @Override
    public void onReqError(int reqId, VolleyError error) {
        // A request failure shows a generic toast and releases the page guard; loadingMore is left
        // unchanged, so the next scroll to the end retries the same offset.
        Toast.makeText(this, "" + getResources().getString(R.string.dialog_something_wentwrong), Toast.LENGTH_SHORT).show();
        checkedLoading = 1;
    }

    /**
     * ... RECEIVE INVITED SINGER CALLBACK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any intent returned for request code 1 that carries a
        // SINGER_LIST extra adds that singer.
        if (requestCode == 1) {
            if (data != null) {
                SearchSingerList inviteUserList = (SearchSingerList) data.getExtras().getSerializable("SINGER_LIST");
                if (inviteUserList != null) {
                    addInviteSinger(inviteUserList);
                }
            }
        }
    }

    /**
     * ..ADD INVITE SINGER
     */
    public void addInviteSinger(SearchSingerList inviteUserList) {
        // The singer is appended with no duplicate check, then the strip is made visible and its
        // adapter is handed the whole selection.
        selectedUserList.add(inviteUserList);
        if (selectedUserList != null && selectedUserList.size() > 0) {
            rv_search_horizontal.setVisibility(View.VISIBLE);
        }
        selectedSingerTosendMsg.updateListOfSelectedUser(selectedUserList);
    }

    /**
     * ..REMOVE INVITED SINGER ON DOWN ARROW CLICK
     */
    public void removeInviteSinger(SearchSingerList inviteUserList) {
        // List.remove drops only the first element equal to the argument, by
        // SearchSingerList.equals; the strip is hidden once nothing is left.
        selectedUserList.remove(inviteUserList);
        if (selectedUserList != null && selectedUserList.size() > 0) {
            rv_search_horizontal.setVisibility(View.VISIBLE);
        } else {
            rv_search_horizontal.setVisibility(View.GONE);
        }
        selectedSingerTosendMsg.updateListOfSelectedUser(selectedUserList);
        // The same equality locates the singer in the loaded rows so the main adapter can update
        // that position; at -1 the main list is left as it is.
        int removePos = getPositionForUnchecked(inviteUserList, singerModels);
        if (removePos > -1) {
            sendMsgToSingerAdapter.updateAfterRemovedData(removePos);
        }
    }

    /**
     * ..GET POSITION FROM REMOVED LIST
     */
    private int getPositionForUnchecked(SearchSingerList inviteSingerUser, ArrayList<SearchSingerList> mDatas) {
        // Returns -1 for a null singer or list; otherwise it returns indexOf, which is also -1
        // when the singer is not among the loaded rows.
        if (inviteSingerUser != null && mDatas != null) {
            return mDatas.indexOf(inviteSingerUser);
        }
        return -1;
    }
}
