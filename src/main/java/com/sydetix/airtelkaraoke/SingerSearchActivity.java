package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.SearchSendMsgToSingerListAdapter;
import com.sydetix.airtelkaraoke.model.SearchSingerList;
import com.sydetix.airtelkaraoke.model.SingerInviteList;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds singers to invite to the post in the "post_code" extra. Every edit of the search box starts
 * a fresh search; scrolling to the end asks for the next page of 10. Tapping a singer returns it to
 * SendAsMessageActivity as the Serializable "SINGER_LIST".
 */
public class SingerSearchActivity extends AppCompatActivity implements ResponseListener<JSONObject> {

    private RecyclerView rv_search;
    private TextView errorView;
    private SearchSendMsgToSingerListAdapter adapter;
    /**
     * The current keyword; null while the search box is empty.
     */
    private String searchWord;
    private boolean loadingMore = true;
    /**
     * 1 means no page request is pending and 2 means one is.
     */
    private int checkedLoading = 1;
    /**
     * Set by a fresh search; the next reply that is applied replaces the list instead of appending.
     */
    private boolean freshSearch;
    /**
     * Number of search requests sent whose reply has not yet arrived.
     */
    private int pendingSearches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_singer_search);
        getSupportActionBar().setTitle(getString(R.string.singer_search_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        errorView = (TextView) findViewById(R.id.errorView);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchSendMsgToSingerListAdapter(this);
        rv_search.setAdapter(adapter);

        // The results are held by ModelManager; they start empty on every opening.
        if (ModelManager.getInstance().getSearchSingerInviteList() == null) {
            ModelManager.getInstance().setSearchSingerInviteList("{}");
        }
        ModelManager.getInstance().getSearchSingerInviteList().clearList();

        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.toString().trim().length() > 0) {
                    searchWord = s.toString().trim();
                    searchSingers(false);
                } else {
                    searchWord = null;
                    ModelManager.getInstance().getSearchSingerInviteList().clearList();
                    adapter.updateData(new ArrayList<SearchSingerList>());
                    errorView.setText(getString(R.string.singer_search_empty));
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rv_search.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The next page is asked for only once the last row is fully visible, more pages
                // may exist and no page request is pending.
                if (searchWord != null && loadingMore && checkedLoading == 1
                        && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    checkedLoading = 2;
                    searchSingers(true);
                }
            }
        });
    }

    /**
     * One page of at most 10 singers matching searchWord. A fresh search starts at offset 0; the
     * next page starts after the singers already held, e.g. offset 20 after two full pages.
     */
    private void searchSingers(boolean isLoadMore) {
        HashMap<String, String> map = Utility.getDefaultMsIsdnData(this);
        map.put("post_code", Utility.isNotNULL(getIntent().getStringExtra("post_code")) ? getIntent().getStringExtra("post_code") : "");
        map.put("keyword", searchWord);
        map.put("limit", "10");
        map.put("offset", isLoadMore ? "" + ModelManager.getInstance().getSearchSingerInviteList().getSingerLists().size() : "0");
        if (!isLoadMore) {
            freshSearch = true;
            loadingMore = true;
        }
        // Request id 110 routes the reply to the search branch of onReqSuccess.
        pendingSearches++;
        VolleyManager.makePostReq(110, "search_singer_list", this, map, RequestDataManager.getDefaultHeaderData(this));
    }

    @Override
    public void onReqSuccess(int reqId, JSONObject response) {
        checkedLoading = 1;
        if (reqId == 110 && pendingSearches > 0) {
            pendingSearches--;
        }
        // A reply that arrives after the search box was emptied, or while a later search is
        // still pending, is dropped.
        if (reqId != 110 || searchWord == null || pendingSearches > 0) {
            return;
        }
        if (!response.optString("errorCode").equalsIgnoreCase("0")) {
            Toast.makeText(this, "" + response.optString("errorMessage", getString(R.string.dialog_something_wentwrong)), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray jsonArray = response.optJSONArray("singer_list");
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        ArrayList<SearchSingerList> page = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                page.add(new SearchSingerList(jsonArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A page shorter than the limit of 10 is the last one.
        if (jsonArray.length() < 10) {
            loadingMore = false;
        }
        SingerInviteList singerInviteList = ModelManager.getInstance().getSearchSingerInviteList();
        if (freshSearch) {
            freshSearch = false;
            singerInviteList.clearList();
            adapter.updateData(new ArrayList<SearchSingerList>());
        }
        singerInviteList.addDataInCatList(page);
        adapter.addData(page);

        boolean empty = singerInviteList.getSingerLists().isEmpty();
        errorView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            errorView.setText(Utility.isNotNULL(response.optString("errorMessage")) ? response.optString("errorMessage") : getString(R.string.no_data));
        }
    }

    @Override
    public void onReqError(int reqId, VolleyError error) {
        checkedLoading = 1;
        if (reqId == 110 && pendingSearches > 0) {
            pendingSearches--;
        }
        Toast.makeText(this, "" + getResources().getString(R.string.dialog_something_wentwrong), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by SearchSendMsgToSingerListAdapter when a singer row is tapped.
     */
    public void sendSelectedSinger(SearchSingerList searchSingerList) {
        Intent intent = new Intent();
        intent.putExtra("SINGER_LIST", searchSingerList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
