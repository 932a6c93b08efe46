/*
 * Shows the comment thread of one post and lets the user add or delete comments. onCreate takes
 * either a SongDetail (when IS_FROM_FEED is true) or a MusicItemModelPost from the launching
 * intent, and whichever one is set supplies the post_code for every request. callingCommentApi
 * loads the list as request type 105. The popup built by showPopup and the adapter's delete
 * callback both send changes as request type 12. After each successful change, onReqSuccess
 * re-fetches the list, so commentModels and the adapter follow the server rather than local edits.
 * onBackPressed returns the count and the newest comment to the caller.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.adapter.CommentRecycleAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.CommentModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Volley results arrive through onReqSuccess and onReqError, and the adapter reports delete taps
 * through deleteComment.
 */
public class CommentFeedActivity extends AppCompatActivity implements ResponseListener<JSONObject>, CommentRecycleAdapter.DeleteCommentfromList {

    private RecyclerView recyclerView;

    private CommentRecycleAdapter adapter;

    /**
     * Replaced as a whole on each successful list load rather than appended to; element 0 is what
     * onBackPressed reports as the latest comment.
     */
    private ArrayList<CommentModel> commentModels;

    /**
     * Feed position from FEED_POS, or -1 when the extra is absent; it is only stored here.
     */
    private int pos;

    /**
     * Serves as the tap target that opens the popup and also holds the text to post, since
     * doComment reads its text rather than the dialog's.
     */
    private TextView etComment;

    private PopupWindow popWindow;

    /**
     * view is the popup layout, inflated once and reused by later showPopup calls;
     * activity_comment_feed is the root view the popup is anchored to.
     */
    private View view, activity_comment_feed;

    private FrameLayout fl_comment_profile_img;

    private MusicItemModelPost musicItemModel;

    private HashMap<String, String> hashMaps;

    private SongDetail songDetail;

    private LinearLayout sub_title_layout;

    private boolean isFromFeed, isFromNotyFrg;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_comment_feed);
        activity_comment_feed = findViewById(R.id.activity_comment_feed);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        sub_title_layout = (LinearLayout) this.findViewById(R.id.sub_title_layout);
        fl_comment_profile_img = (FrameLayout) this.findViewById(R.id.fl_comment_profile_img);


        try {
            // getExtras() is null when the intent carries no extras, and the outer catch then
            // absorbs the exception.
            isFromFeed = getIntent().getExtras().getBoolean("IS_FROM_FEED", false);
            if (isFromFeed) {
                try {
                    songDetail = (SongDetail) getIntent().getExtras().getSerializable("MUSIC_MODELS");
                    pos = getIntent().getExtras().getInt("FEED_POS", -1);
                    // The list request is sent before the adapter is created below; this depends
                    // on Volley delivering the response after onCreate has returned.
                    callingCommentApi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                musicItemModel = (MusicItemModelPost) getIntent().getExtras().getSerializable("MUSIC_MODEL");
                pos = getIntent().getExtras().getInt("FEED_POS", -1);
                callingCommentApi();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // songDetail is null on the non-feed path, so the title comes from musicItemModel there.
        if (songDetail == null) {
            if (musicItemModel.getSong_name() != null) {
                TextView textViewTitle = (TextView) findViewById(R.id.tv_song_title);
                textViewTitle.setText(musicItemModel.getSong_name());
            }
        } else {
            if (songDetail.getSong_name() != null) {
                ((TextView) findViewById(R.id.tv_song_title)).setText(songDetail.getSong_name());
            }
        }

        etComment = (TextView) this.findViewById(R.id.et_comment);

        etComment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showPopup(activity_comment_feed);

            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundResource(R.color.background_light);
        // Starts with an empty list, so the adapter shows no rows until the 105 response arrives.
        if (commentModels == null)
            commentModels = new ArrayList<>();
        adapter = new CommentRecycleAdapter(this, commentModels);
        recyclerView.setAdapter(adapter);

        // The avatar beside the input is the signed-in user's photo when one is set, otherwise the
        // default user_1 drawable. On the feed path with no user model, the song's thumbnail is
        // used instead.
        if (songDetail != null) {
            if (ModelManager.getInstance() != null & (ModelManager.getInstance().getUserModel() != null)) {
                if (Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserProfilePhoto()))
                    Utility.updateProfileIcon(this, fl_comment_profile_img, ModelManager.getInstance().getUserModel().getUserProfilePhoto(),false);
                else
                    ((CircularImageViewNonNetwork) fl_comment_profile_img.findViewById(R.id.user_1_formp4)).setImageResource(R.drawable.user_1);
            } else {
                Utility.updateProfileIcon(this, fl_comment_profile_img, songDetail.getUrl_thumbnail(),false);
            }
        } else {
            if (ModelManager.getInstance().getUserModel() != null && Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserProfilePhoto()))
                Utility.updateProfileIcon(this, fl_comment_profile_img, ModelManager.getInstance().getUserModel().getUserProfilePhoto(),false);
            else
                ((CircularImageViewNonNetwork) fl_comment_profile_img.findViewById(R.id.user_1_formp4)).setImageResource(R.drawable.user_1);
        }
    }

    /**
     * The popup is created once, but its listeners and fields are set again on every call,
     * replacing the ones from earlier calls.
     */
    private void showPopup(View parent) {
        if (popWindow == null) {
            view = getLayoutInflater().inflate(R.layout.edit_text_dialog, null);
            // Initialize a new instance of popup window
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.input_popup_height), true);

        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // The outside-touch setting only takes effect when the popup has a background, which is
        // why an empty BitmapDrawable is set.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // ADJUST_RESIZE lets the popup move up above the soft keyboard instead of being covered by
        // it.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        if (ModelManager.getInstance().getUserModel() != null && Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserProfilePhoto())) {
            FrameLayout fl_dialog_profile_img = (FrameLayout) view.findViewById(R.id.fl_comment_profile_img);
            Utility.updateProfileIcon(this, fl_dialog_profile_img, ModelManager.getInstance().getUserModel().getUserProfilePhoto(),false);
        }


        final EditText et_dialog_comment = (EditText) view.findViewById(R.id.et_dialog_comment);
        // The keyboard is requested 100 ms later, giving the popup time to be shown before the
        // field takes focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (et_dialog_comment != null)
                    Utility.showKeyboard(CommentFeedActivity.this, et_dialog_comment);
            }
        }, 100);

        // Any failure while filling the user-name label is swallowed, and the label keeps the text
        // from the layout.
        try {
            if (ModelManager.getInstance().getUserModel() != null) {
                if (ModelManager.getInstance().getUserModel().getProfileModel() != null)
                    ((TextView) view.findViewById(R.id.tv_dialog_user)).setText(getResources().getString(R.string.dialog_comment_user_name) + " " + ModelManager.getInstance().getUserModel().getProfileModel().getUserName());
            }
        } catch (Exception e) {
        }

        Button button = (Button) view.findViewById(R.id.dialog_send);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is ignored and the popup stays open. Otherwise
                // the trimmed text is copied into etComment for doComment, so "  hi " is posted as
                // "hi".
                if (!et_dialog_comment.getText().toString().trim().equals("")) {
                    etComment.setText(et_dialog_comment.getText().toString().trim());
                    et_dialog_comment.setText("");
                    doComment();
                    Utility.hideKeyboard(CommentFeedActivity.this);

                    popWindow.dismiss();
                }
            }
        });

        et_dialog_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returns true for the Send action even when the text is blank, so the IME gets no
                // default handling. Unlike the button, this path does not clear the dialog field,
                // so that text shows again when the reused popup next opens.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handled = true;
                    Utility.hideKeyboard(CommentFeedActivity.this);

                    if (!et_dialog_comment.getText().toString().trim().equals("")) {
                        etComment.setText(et_dialog_comment.getText().toString().trim());
                        doComment();
                        popWindow.dismiss();
                    }

                }
                return handled;
            }
        });
        // Set a touch listener for the popup window
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves every touch to the popup's normal handling, including
                // outside-touch dismissal.
                return false;
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Result code 1 carries the comment count as a string. When the list is not empty, it also
        // carries the author thumbnail and text of element 0.
        Intent intent = new Intent();

        if (commentModels != null) {
            intent.putExtra("COOMENT_COUNT",String.valueOf(commentModels.size()));

            if(commentModels.size() > 0) {
                intent.putExtra("COOMENT_IMAGE",String.valueOf(commentModels.get(0).getCommentedBy().getProfileThumb()));
                intent.putExtra("COOMENT_LAST",String.valueOf(commentModels.get(0).getCommentString()));
            }

        }

        setResult(1,intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Here the count goes in as an int under the same key used by onBackPressed.
        Intent data =new Intent();
        if(commentModels !=null)
            data.putExtra("COOMENT_COUNT",commentModels.size());
        setResult(1,data);
        super.onDestroy();
    }

    /**
     * Rebuilds the shared hashMaps field with just post_code (deleteComment reuses the same
     * field). With no network nothing is sent, and the list stays as it was.
     */
    private void callingCommentApi() {

        hashMaps = new HashMap<String, String>();
        if (songDetail != null)
            hashMaps.put("post_code", songDetail.getPost_code());
        else
            hashMaps.put("post_code", musicItemModel.getPost_code());
        if (NetworkChecking.isNetworkAvailable(this)) {

            VolleyManager.makePostReq(105, "post_display_comment", this, hashMaps, RequestDataManager.getDefaultHeaderData(this));
        }

    }

    private void doComment() {
        // Starts from the default msisdn parameters, then adds post_code and the UTF-8-converted
        // text of etComment, and posts as type 12.
        HashMap<String, String> defaultParams = Utility.getDefaultMsIsdnData(this);
        if (songDetail != null)
            defaultParams.put("post_code", songDetail.getPost_code());
        else
            defaultParams.put("post_code", musicItemModel.getPost_code());
        defaultParams.put("comment", Utility.convertToUTF8(etComment.getText().toString()));
        if (NetworkChecking.isNetworkAvailable(this)) {

            VolleyManager.makePostReq(12, "post_comment", this, defaultParams, true, this);
        }
    }

    @Override public void onReqSuccess(int reqType, JSONObject response) {
        // Type 12 is shared by posting and deleting, so both go through the same branch: clear the
        // input, broadcast the new count, and reload the list.
        switch (reqType) {
            case 12:

                // Success means errorCode equals "0"; a missing errorCode defaults to "" and is
                // treated as failure.
                if (response.optString("errorCode", "").equalsIgnoreCase("0")) {
                    etComment.setText("");
                    String pCode = response.optString("post_code");
                    String count = response.optString("comments_counts");
                   // When these fields are missing, optString gives empty strings, and
                   // UpdateCommentCount then broadcasts "0" as the count.
                   if(pCode != null && count != null){
                       UpdateCommentCount(count,pCode);
                   }
                    callingCommentApi();
                } else {
                    Utility.showAlertDialog(CommentFeedActivity.this, response.optString("errorMessage", getResources().getString(R.string.dialog_something_wentwrong)), null);
                }
                break;
            case 105:
                if (!response.optString("errorCode", "").equalsIgnoreCase("0")) {
                    Utility.showAlertDialog(CommentFeedActivity.this, response.optString("errorMessage",getResources().getString(R.string.dialog_something_wentwrong)), null);
                } else {
                    ModelManager.getInstance().setCommentListModel(response.toString());
                    commentModels = ModelManager.getInstance().getCommentListModel().getCommentList();
                    // The empty-state sub-title is shown only when the reloaded list has zero
                    // comments.
                    if (commentModels.size() > 0)
                        sub_title_layout.setVisibility(View.GONE);
                    else
                        sub_title_layout.setVisibility(View.VISIBLE);
                    adapter.updateData(commentModels);
                }
                break;
        }
    }

    /**
     * Broadcasts the new count for this post under action spice.COMMENT_COUNT, so components
     * registered for that action can update. A null or empty count is sent as "0".
     */
    private void UpdateCommentCount(String count,String pCode) {
        Intent intent = new Intent("spice.COMMENT_COUNT");
        try {

            intent.putExtra("post_code",pCode);
            intent.putExtra("numberOfComment", Utility.isNotNULL(count) ? "" + (count) : "0");
            sendBroadcast(intent);
        }catch (Exception e){

        }
    }

    @Override public void onReqError(int reqType, VolleyError error) {

        // Every failed request, whatever its type, shows the same connectivity message.
        Utility.showAlertDialog(this, "Please check internet connection", null);
    }

    /**
     * Sends comment_id and post_code as type 12, so a successful delete reloads the whole list
     * instead of removing the row locally.
     */
    @Override public void deleteComment(CommentModel model) {
        hashMaps = new HashMap<String, String>();
        hashMaps.put("comment_id", model.getCommentId());
        if (songDetail != null)
            hashMaps.put("post_code", songDetail.getPost_code());
        else
            hashMaps.put("post_code", musicItemModel.getPost_code());
        if (NetworkChecking.isNetworkAvailable(this))
            VolleyManager.makePostReq(12, "delete_comment", this, hashMaps, true, this);
    }
}
