/*
 * Shows, in a dialog without a title bar, the users who liked a post. The post_code and msisdn
 * arguments are passed to request 124 ("list_liked_users") in pages of 10. Scrolling until the
 * last row is fully visible asks for the next page at the current offset. The offset always equals
 * the number of rows loaded. onReqSuccess merges each page into the list, updates the count label
 * and decides whether paging goes on.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.adapter.LikeAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.LoveListData;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LikeFragment extends DialogFragment implements ResponseListener<JSONObject>{

    View view;
    RecyclerView rv_likelist;
    TextView textview_allcomment;
    private LikeAdapter likeAdapter;
    ArrayList<LoveListData> data;
    /**
     * Becomes false once an empty page arrives, which stops further paging from scroll events.
     */
    boolean loadingMore=true;
    /**
     * Set just before a request is sent and cleared on success or error, so at most one page
     * request is in flight.
     */
    boolean requestPending=false;
    /**
     * The number of rows loaded so far, sent as the offset of the next page.
     */
    int offset=0;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
           dialog.getWindow().getAttributes().windowAnimations = R.style.ProfileImageBigTransitionOut;
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_like, container, false);
        data=new ArrayList<>();
        // Removes the title bar from the dialog's window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        SpiceTextView textview_close = (SpiceTextView) view.findViewById(R.id.textview_close);
        textview_allcomment = (SpiceTextView) view.findViewById(R.id.textview_allcomment);
        rv_likelist = (RecyclerView) view.findViewById(R.id.rv_likelist);

        rv_likelist.setLayoutManager(new LinearLayoutManager(getActivity()));
        likeAdapter = new LikeAdapter(getActivity(), data);
        rv_likelist.setAdapter(likeAdapter);
        // The close label gets its click handler only when a post_code argument is present; the
        // first page is requested either way.
        if (Utility.isNotNULL(getArguments().getString("post_code"))) {
            textview_close.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LikeFragment.this.dismiss();
                }
            }));
        }
        // The first page starts at offset 0 with a limit of 10.
        populateList(getArguments().getString("post_code"),getArguments().getString("msisdn"),0,10);

        rv_likelist.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // load the next page once the last item is fully visible
                if(loadingMore && !requestPending){
                    // Repeat calls are blocked while a request is pending. Otherwise a scroll event
                    // that finds the last item fully visible sends a request with the current
                    // offset.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1) {
                        // For an empty list both sides are -1 (NO_POSITION and a count of 0 minus
                        // 1), but an empty first page also sets loadingMore to false, so no repeat
                        // request is sent.
                        populateList(getArguments().getString("post_code"), getArguments().getString("msisdn"), offset, 10);

                    }
                }

            }
        });


        return view;
    }

    /**
     * When offline nothing is sent and requestPending stays false, so the next qualifying scroll
     * event tries again.
     */
    private void populateList(String post_code,String msisdn, int offset, int limit ) {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("msisdn", msisdn);
        mParams.put("post_code",post_code);
        mParams.put("limit", String.valueOf(limit));
        mParams.put("offset",String.valueOf(offset));

        if (NetworkChecking.isNetworkAvailable(getActivity())) {
            requestPending=true;
            VolleyManager.makePostReq(124, "list_liked_users", this, mParams, RequestDataManager.getDefaultHeaderData(getActivity()));
        }
    }

    @Override
    public void onReqSuccess(int requestId, JSONObject result) {
        // The branches depend on whether this was the first page (offset 0) and whether the page
        // came back empty. Trace: a first page of 10 rows gives data of size 10 and offset 10;
        // scrolling to the end requests offset 10; a page of 4 rows is appended, giving offset 14.
        requestPending=false;
        ModelManager.getInstance().setLoveListModel(result.toString());

        if(this.offset==0  && ModelManager.getInstance().getLovelist().getLove_list().size() == 0) {
            // With no likes at all, the list is hidden and paging stops.
            rv_likelist.setVisibility(View.GONE);
            likeAdapter.updateAdapter(data,false);
            loadingMore=false;
        }
        else if(this.offset==0) {
            loadingMore=true;
            // On the first page, data is replaced with the list returned by getLove_list rather
            // than added to.
            data = ModelManager.getInstance().getLovelist().getLove_list();
            likeAdapter.updateAdapter(data,true);
        }
        else if(ModelManager.getInstance().getLovelist().getLove_list().size() == 0) {
            loadingMore=false;
            likeAdapter.updateAdapter(data,false);
        }else {
            loadingMore=true;
            data.addAll(ModelManager.getInstance().getLovelist().getLove_list());
            likeAdapter.updateAdapter(data,true);
        }


        textview_allcomment.setText(String.valueOf(data.size()));
        this.offset=data.size();
        rv_likelist.setHasFixedSize(true);
        // After more than 8 rows the list jumps to the third row from the end; for example, 14
        // rows scroll to position 11.
        if(this.offset>8){
            rv_likelist.scrollToPosition(this.offset-3);
        }
    }

    @Override
    public void onReqError(int requestId, VolleyError result) {
        // Only the pending flag is cleared; loadingMore is unchanged, so the next scroll to the
        // end asks again for the same offset.
        requestPending=false;
    }
}
