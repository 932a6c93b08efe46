/*
 * Shows one profile tab's paged list of song posts, choosing one of three lists and adapters by
 * the tab model's id: "channel", "invites" or "favorites". The host must call updateView before
 * the view is created, because onCreateView reads the stored tab model to pick the adapter.
 * refreshData, run from onResume or when the fragment becomes visible, clears the lists and calls
 * loadMoreData, which appends a "load" placeholder row and posts a request tagged 7. onReqSuccess
 * passes the JSON reply to apiOtherTimeCallAndBind, which drops the placeholder, appends the page
 * and switches between the list and the empty view. Broadcast receivers registered in onResume
 * update like counts, play counts and thumbnails, or remove posts, by matching post code.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.adapter.RecycleGridProfileSubCatChannelAdapter;
import com.sydetix.airtelkaraoke.adapter.RecyclerGridProfileSubCatFavAdapter;
import com.sydetix.airtelkaraoke.adapter.RecyclerGridProfileSubCatInviteAdapter;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.CategoryTabModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.ChangeImageReceiver;
import com.sydetix.airtelkaraoke.reciever.LikeCountReceiver;
import com.sydetix.airtelkaraoke.reciever.PlayCountReciver;
import com.sydetix.airtelkaraoke.reciever.RemovePostReciever;
import com.sydetix.airtelkaraoke.util.NetworkChecking;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InvitesFragment extends BaseFragment implements ResponseListener<JSONObject>
        , RemovePostReciever.PostRemoveListener, LikeCountReceiver.LikeCountListener,
        PlayCountReciver.PlayCountListener, ChangeImageReceiver.IchangeImageListener {

    /**
     * -1 means no icon was supplied, and onCreateView then leaves the layout's own image in place.
     */
    private int drawableId = -1;
    private String message;
    private String buttonText;
    private View rootView;
    private boolean hasListData = false;
    private RecyclerView recycleView;
    /**
     * Counts calls to onResume; the first resume always refreshes, and later ones refresh only
     * when the shared channel model is null.
     */
    private int count = 0;
    /**
     * Passed as-is to every adapter's updateData; the String argument of the updateData* methods
     * is not what reaches the adapter.
     */
    private String fromActivity;
    /**
     * Set only through updateView. Adapters built in onCreateView need it to be non-null, the
     * empty-view button navigates only when it is a ScrollingActivity, and onReqError reads its
     * string resources.
     */
    private Context context;
    private boolean isDisableSing;
    private ProgressBar progress_bar;

    private CategoryTabModel categoryTabModel;
    private PlayCountReciver playCountReciver;
    private LikeCountReceiver likeCountReceiver;
    private RemovePostReciever removePostReciever;
    private ChangeImageReceiver changeImageReceiver;

    private RecycleGridProfileSubCatChannelAdapter rgpSubCatChannelAdapter;
    private RecyclerGridProfileSubCatInviteAdapter rgpSubCatInviteAdapter;
    private RecyclerGridProfileSubCatFavAdapter rgpSubCatFavAdapter;

    /**
     * Each tab fills only the list matching its id, but removePosts and the receiver callbacks
     * search all three lists by post code.
     */
    private ArrayList<MusicItemModelPost> musicModelsforChannel = new ArrayList<>();
    private ArrayList<MusicItemModelPost> musicModelsforInvities = new ArrayList<>();
    private ArrayList<MusicItemModelPost> musicModelsforFavorites = new ArrayList<>();

    /**
     * Rebuilt from scratch on every loadMoreData call, so no key carries over from an earlier
     * request.
     */
    private HashMap<String, String> dataMap;

    /**
     * Page size: sent as "limit" and multiplied by indexfav to form "offset".
     */
    private int limit = 10;

    private int i = 0;
    /**
     * Incremented on every reply that has a channel_list array, whether or not that array is
     * empty.
     */
    private int indexchannel = 0;
    private int indexinvite = 0;
    /**
     * Page counter behind the request offset for all three tabs. It goes up by one only for a
     * non-empty page, so after two non-empty pages the next offset is 2 * 10 = 20; refreshData
     * resets it to 0.
     */
    private int indexfav = 0;

    public InvitesFragment() {
        // Required empty public constructor
    }

    public void setHasListData(boolean hasListData) {
        this.hasListData = hasListData;
    }


    public void setDisableSing(boolean disableSing) {
        this.isDisableSing = disableSing;
    }

    /**
     * Stores the icon, tab model, source tag and context for onCreateView. If the view already
     * exists, the empty-state message and button text are applied at once; otherwise onCreateView
     * applies them from the stored model.
     */
    public void updateView(int drawableId, final CategoryTabModel data, String fromActivity, Context context) {
        this.drawableId = drawableId;
        this.fromActivity = fromActivity;
        this.message = data.getEmpty_category_message();
        this.buttonText = data.getEmpty_category_button();
        this.categoryTabModel = data;
        this.context = context;
        if (data != null && rootView != null && data.getEmpty_category_message() != null) {
            TextView tv_empty_message = (TextView) rootView.findViewById(R.id.tv_empty_message);
            tv_empty_message.setText(data.getEmpty_category_message());
        }

        if (data != null && rootView != null && data.getEmpty_category_button() != null) {
            Button btn_empty = (Button) rootView.findViewById(R.id.btn_empty);
            btn_empty.setText(data.getEmpty_category_button());
        }
    }

    /**
     * Does nothing when the fragment is not attached or the network is down, so the current list
     * stays on screen. Otherwise it restarts paging at offset 0, hands empty lists to whichever
     * adapters exist, and requests the first page.
     */
    public void refreshData() {
        if (!isAdded() || !NetworkChecking.isNetworkAvailable(SpiceApp.getInstance())) {
            return;
        }

        indexfav = 0;
        musicModelsforChannel.clear();
        musicModelsforInvities.clear();
        musicModelsforFavorites.clear();
        if (rgpSubCatFavAdapter != null) {
            rgpSubCatFavAdapter.updateAdapterData(musicModelsforFavorites);
        }
        if (rgpSubCatChannelAdapter != null) {
            rgpSubCatChannelAdapter.updateAdapterData(musicModelsforChannel);
        }
        if (rgpSubCatInviteAdapter != null) {
            rgpSubCatInviteAdapter.updateAdapterData(musicModelsforInvities);
        }
        // Shows the empty view until a reply arrives; apiOtherTimeCallAndBind hides it again once
        // a non-empty page is bound.
        rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.VISIBLE);
        try {
            recycleView.setVisibility(View.INVISIBLE);
        } catch (IndexOutOfBoundsException ex) {
        }
        // indexfav is 0 at this point, so the request asks for offset 0.
        loadMoreData();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception thrown during setup below is swallowed, and the inflated view is returned
        // with whatever was configured before the failure, for example when updateView was never
        // called and categoryTabModel is null.
        rootView = inflater.inflate(R.layout.music_list_fragment_view, container, false);
        try {
            recycleView = (RecyclerView) rootView.findViewById(R.id.recycleView);
            progress_bar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            rootView.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty-state button navigates only when the stored context is a
                    // ScrollingActivity; with any other context the click does nothing.
                    if (context instanceof ScrollingActivity) {
                        ((ScrollingActivity) context).goToHomeFragment();
                    }
                }
            });
            // Clears the lists so that a recreated view starts empty instead of showing rows kept
            // from the previous view.
            musicModelsforChannel.clear();
            musicModelsforInvities.clear();
            musicModelsforFavorites.clear();

            if (drawableId != -1) {
                ImageView img_icon = (ImageView) rootView.findViewById(R.id.img_icon);
                img_icon.setImageResource(drawableId);
            }

            if (categoryTabModel.getEmpty_category_message() != null) {
                TextView tv_empty_message = (TextView) rootView.findViewById(R.id.tv_empty_message);
                tv_empty_message.setText(categoryTabModel.getEmpty_category_message());
            }

            if (categoryTabModel.getEmpty_category_button() != null) {
                Button btn_empty = (Button) rootView.findViewById(R.id.btn_empty);
                btn_empty.setText(categoryTabModel.getEmpty_category_button());
            }

            if (categoryTabModel != null) {
                // The id is compared ignoring case. An id other than the three handled here leaves
                // the RecyclerView without an adapter.
                if (categoryTabModel.getId().equalsIgnoreCase("channel")) {

                    // An adapter built earlier is reused when the view is recreated. If context is
                    // still null, no adapter is created and the next call on it throws, which the
                    // outer catch absorbs.
                    if (rgpSubCatChannelAdapter == null) {

                        if (context != null) {
                            rgpSubCatChannelAdapter = new RecycleGridProfileSubCatChannelAdapter(context);

                        }
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recycleView.setLayoutManager(layoutManager);
                    recycleView.setItemAnimator(new DefaultItemAnimator());
                    // When the adapter asks for more rows, the load is posted to the view's
                    // message queue. loadMoreData then runs on a later main-thread pass rather
                    // than inside the adapter's own callback, while the adapter may still be
                    // binding or scrolling.
                    rgpSubCatChannelAdapter.setLoadMoreListener(new RecycleGridProfileSubCatChannelAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            recycleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreData();
                                }
                            });
                        }
                    });
                    // The adapter is attached after its load-more listener is set, so the first
                    // scroll can already request another page.
                    recycleView.setAdapter(rgpSubCatChannelAdapter);
                    musicModelsforChannel.clear();

                } else if (categoryTabModel.getId().equalsIgnoreCase("invites")) {
                    if (rgpSubCatInviteAdapter == null) {

                        if (context != null) {
                            rgpSubCatInviteAdapter = new RecyclerGridProfileSubCatInviteAdapter(context);
                        }
                    }
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recycleView.setLayoutManager(layoutManager);
                    recycleView.setItemAnimator(new DefaultItemAnimator());
                    // Same wiring as the channel branch, but using the invite adapter and list.
                    rgpSubCatInviteAdapter.setLoadMoreListener(new RecyclerGridProfileSubCatInviteAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            recycleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreData();
                                }
                            });
                        }
                    });
                    recycleView.setAdapter(rgpSubCatInviteAdapter);
                } else if (categoryTabModel.getId().equalsIgnoreCase("favorites")) {
                    if (rgpSubCatFavAdapter == null) {

                        if (context != null) {
                            rgpSubCatFavAdapter = new RecyclerGridProfileSubCatFavAdapter(context);
                        }
                    }

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recycleView.setLayoutManager(layoutManager);
                    recycleView.setItemAnimator(new DefaultItemAnimator());

                    // Same wiring as the channel branch, but using the favorites adapter and list.
                    rgpSubCatFavAdapter.setLoadMoreListener(new RecyclerGridProfileSubCatFavAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            recycleView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreData();
                                }
                            });
                        }
                    });
                    recycleView.setAdapter(rgpSubCatFavAdapter);

                }
            }


        } catch (Exception e) {

        }

        return rootView;
    }

    /**
     * Returns the index of the first item whose load field equals "load" ignoring case, or -1. For
     * [post, post, load] it returns 2. Callers use it to keep at most one placeholder per list and
     * to find that placeholder again when it must be removed.
     */
    private int hasLoadModel(ArrayList<MusicItemModelPost> musicModels) {
        int index = -1;
        for (MusicItemModelPost musicItemModel : musicModels) {
            index++;
            if (musicItemModel.getLoad() != null && musicItemModel.getLoad().equalsIgnoreCase("load")) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Adds a placeholder row if the list has none and pushes the list to the adapter, so a loading
     * row shows while the request runs. It then builds and posts the page request. The adapter is
     * created from getActivity() here when it is missing.
     */
    private void loadMoreData() {
        if (categoryTabModel.getId().equalsIgnoreCase("channel")) {
            if (hasLoadModel(musicModelsforChannel) == -1) {
                musicModelsforChannel.add(new MusicItemModelPost("load"));
            }
            if (rgpSubCatChannelAdapter == null) {
                rgpSubCatChannelAdapter = new RecycleGridProfileSubCatChannelAdapter(getActivity());

            }
            updateDataChannel("channel");
        } else if (categoryTabModel.getId().equalsIgnoreCase("invites")) {
            if (hasLoadModel(musicModelsforInvities) == -1) {
                musicModelsforInvities.add(new MusicItemModelPost("load"));
            }
            if (rgpSubCatInviteAdapter == null) {
                rgpSubCatInviteAdapter = new RecyclerGridProfileSubCatInviteAdapter(getActivity());

            }
            updateDataInvite("invites");
        } else if (categoryTabModel.getId().equalsIgnoreCase("favorites")) {
            if (hasLoadModel(musicModelsforFavorites) == -1) {
                musicModelsforFavorites.add(new MusicItemModelPost("load"));
            }
            if (rgpSubCatFavAdapter == null) {
                rgpSubCatFavAdapter = new RecyclerGridProfileSubCatFavAdapter(getActivity());

            }
            updateDataFavorites("favorites");
        }

        dataMap = new HashMap<>();
        // Another singer's profile (OtherUserInfoActivity) lists that singer's posts.
        String otherUserMsisdn = getActivity() == null ? null : getActivity().getIntent().getStringExtra("otherusermsisdn");
        // The msisdn is taken from the intent extra first, then from the in-memory profile model,
        // and last from the stored preference.
        if (otherUserMsisdn != null)
            dataMap.put("msisdn", otherUserMsisdn);
        else if (ModelManager.getInstance().getUserModel() != null && ModelManager.getInstance().getUserModel().getProfileModel() != null)
            dataMap.put("msisdn", ModelManager.getInstance().getUserModel().getProfileModel().getMsisdn());
        else {
            dataMap.put("msisdn", StoreManager.getInstance(SpiceApp.getInstance()).getPrefByKey("USER_MODEL_KEY_DATA"));
        }
        // The tab id is sent as category_id; the reply is then read for whichever of channel_list,
        // invites or favorites it contains.
        dataMap.put("category_id", categoryTabModel.getId());

        // currentMsisdn always comes from the stored preference, even when "msisdn" is another
        // user's number.
        dataMap.put("currentMsisdn", StoreManager.getInstance(SpiceApp.getInstance()).getPrefByKey("USER_MODEL_KEY_DATA"));
        dataMap.put("limit", "" + limit);
        // For example, with indexfav 3 and limit 10 this sends "30".
        dataMap.put("offset", "" + (indexfav * limit));
        // When offline, no request is sent and the placeholder row added above stays in the list.
        if (NetworkChecking.isNetworkAvailable(getActivity())) {
            // 7 is the code that onReqSuccess checks, and this fragment receives both success and
            // error callbacks.
            VolleyManager.makePostReq(7, "my_profile_song_data", InvitesFragment.this, dataMap, RequestDataManager.getDefaultHeaderData(getActivity()));
        }
    }

    /**
     * Creates the adapter from getActivity() if it is missing and attaches it to the RecyclerView
     * with a default vertical layout. It then hands the adapter the live channel list. The
     * argument is not read; the adapter gets the fromActivity field instead.
     */
    public void updateDataChannel(String fromActivity) {
        if (rgpSubCatChannelAdapter == null) {
            rgpSubCatChannelAdapter = new RecycleGridProfileSubCatChannelAdapter(getActivity());

            if (recycleView != null) {
                recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recycleView.setAdapter(rgpSubCatChannelAdapter);
            }

        }
        rgpSubCatChannelAdapter.updateData(musicModelsforChannel, this.fromActivity, false);
    }

    /**
     * Same as updateDataChannel, but for the invite adapter and list.
     */
    public void updateDataInvite(String fromActivity) {
        if (rgpSubCatInviteAdapter == null) {
            rgpSubCatInviteAdapter = new RecyclerGridProfileSubCatInviteAdapter(getActivity());

            if (recycleView != null) {
                recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recycleView.setAdapter(rgpSubCatInviteAdapter);
            }

        }
        rgpSubCatInviteAdapter.updateData(musicModelsforInvities, this.fromActivity, false);
    }

    /**
     * Same as updateDataChannel, but for the favorites adapter and list.
     */
    public void updateDataFavorites(String fromActivity) {
        if (rgpSubCatFavAdapter == null) {
            rgpSubCatFavAdapter = new RecyclerGridProfileSubCatFavAdapter(getActivity());

            if (recycleView != null) {
                recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recycleView.setAdapter(rgpSubCatFavAdapter);
            }

        }
        rgpSubCatFavAdapter.updateData(musicModelsforFavorites, this.fromActivity, false);
    }

    @Override
    public void onReqSuccess(int what, JSONObject data) {
        // Only replies tagged 7 are bound; replies with any other code are ignored.
        if (what == 7) {
            apiOtherTimeCallAndBind(data);
        }
    }

    /**
     * Handles each of three keys independently, in the order channel_list, invites, favorites. Any
     * exception, such as a null adapter or view, is logged and ends binding for the rest of the
     * reply.
     */
    private void apiOtherTimeCallAndBind(JSONObject jobj) {
        try {
            // Builds a new JSONObject by parsing the reply's string form.
            JSONObject response = new JSONObject(String.valueOf(jobj));

            if (response.optJSONArray("channel_list") != null) {
                indexchannel++;

                //for channel
                if (hasLoadModel(musicModelsforChannel) != -1) {

                    // The index returned by hasLoadModel makes this remove(int), which removes by
                    // position rather than by object.
                    musicModelsforChannel.remove(hasLoadModel(musicModelsforChannel));
                }

                // A non-empty page advances indexfav so the next request moves on by one page. The
                // whole reply is also stored in the shared ModelManager, and the parsed rows are
                // read back from it.
                if (response.optJSONArray("channel_list").length() > 0) {
                    indexfav++;
                    ModelManager.getInstance().setProfileSubCategoryListModel(response.toString());

                    rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);

                    ArrayList<MusicItemModelPost> list_musics = ModelManager.getInstance().getProfileSubCategoryListModel().getArrayListProfileSubCategory();
                    if (list_musics.size() > 0) {
                        musicModelsforChannel.addAll(list_musics);
                    } else {
                        if (list_musics.size() < 10)
                            rgpSubCatChannelAdapter.setMoreDataAvailable(false);
                    }
                } else {
                    // An empty page tells the adapter that no more data is available, which ends
                    // further load-more requests from it.
                    rgpSubCatChannelAdapter.setMoreDataAvailable(false);
                }


                updateDataChannel("channel_list");
                // Runs after the placeholder is removed, so an empty first page leaves size 0 and
                // brings back the empty view. An empty later page keeps the rows already loaded.
                if (musicModelsforChannel != null && musicModelsforChannel.size() == 0) {
                    rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.INVISIBLE);


                }


            }

            // invites is read as a JSON object, not an array, so emptiness is judged from the
            // parsed list. indexfav advances only when that list has rows.
            if (response.optJSONObject("invites") != null) {
                //for_invites
                if (hasLoadModel(musicModelsforInvities) != -1) {

                    musicModelsforInvities.remove(hasLoadModel(musicModelsforInvities));
                }

                // Stores the whole reply in the shared ModelManager before reading the invite rows
                // back from it.
                ModelManager.getInstance().setProfileSubCatInviteListModel(response.toString());

                ArrayList<MusicItemModelPost> list_musics = ModelManager.getInstance().getProfileSubCatInviteListModel().getProfileSubCatInvitesListBookmarked();
                if (list_musics.size() > 0) {
                    musicModelsforInvities.addAll(list_musics);
                    indexfav++;
                    rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);


                } else {
                    rgpSubCatInviteAdapter.setMoreDataAvailable(false);
                }

                updateDataInvite("invites");
                if (musicModelsforInvities != null && musicModelsforInvities.size() == 0) {
                    rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.INVISIBLE);


                }

            }
            // The favorites branch follows the channel pattern: the array's length decides whether
            // a page was received, and the parsed rows are appended.
            if (response.optJSONArray("favorites") != null) {

                //for favorites
                if (hasLoadModel(musicModelsforFavorites) != -1) {

                    // Removes the favorites placeholder by index, as in the channel branch.
                    musicModelsforFavorites.remove(hasLoadModel(musicModelsforFavorites));
                }
                if (response.optJSONArray("favorites").length() > 0) {
                    indexfav++;
                    ModelManager.getInstance().setProfileSubCatFavListModel(response.toString());

                    rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);

                    ArrayList<MusicItemModelPost> list_musics = ModelManager.getInstance().getProfileSubCatFavListModel().getProfileSubCatFavList();
                    if (list_musics.size() > 0) {
                        musicModelsforFavorites.addAll(list_musics);
                    } else {

                        rgpSubCatFavAdapter.setMoreDataAvailable(false);
                    }
                } else {
                    // An empty favorites array tells the adapter that no more data is available.
                    rgpSubCatFavAdapter.setMoreDataAvailable(false);
                }
                updateDataFavorites("favorites");
                // As with channel, the empty view returns only when the list holds no rows at all.
                if (musicModelsforFavorites != null && musicModelsforFavorites.size() == 0) {
                    rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.INVISIBLE);


                }


            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "" + e);
        }
    }

    @Override
    public void onReqError(int what, VolleyError error) {
        // Shows a network-problem toast when attached. The placeholder row added by loadMoreData
        // is not removed here. Any exception, such as a null context, is swallowed.
        try {

            if (getActivity() != null)
                Toast.makeText(getActivity(), context.getResources().getString(R.string.msg_network_problem), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the index of the first item whose post code equals postCode ignoring case, or -1.
     * Concatenating with "" turns a null postCode into the text "null" instead of throwing.
     */
    private int getPostByPostCode(ArrayList<MusicItemModelPost> list, String postCode) {
        int index = -1;
        for (MusicItemModelPost object : list) {
            index++;
            if (("" + postCode).equalsIgnoreCase(object.getPost_code())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Removes the first post with the given code from each list, but only when that list's shared
     * ModelManager model is non-null. A list left empty shows the empty view; otherwise its
     * adapter gets the shortened list. Exceptions are swallowed, and any list not yet processed is
     * left unchanged.
     */
    public void removePosts(String postCode) {
        try {
            if (ModelManager.getInstance().getProfileSubCategoryListModel() != null) {
                if (getPostByPostCode(musicModelsforChannel, postCode) > -1) {
                    try {
                        if (musicModelsforChannel.size() > 0) {
                            // The index is looked up again here, and remove(int) removes by
                            // position.
                            musicModelsforChannel.remove(getPostByPostCode(musicModelsforChannel, postCode));
                        }
                        if (musicModelsforChannel.size() > 0) {
                            if (rgpSubCatChannelAdapter != null) {
                                rgpSubCatChannelAdapter.updateAdapterData(musicModelsforChannel);
                            }
                        } else {
                            rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.VISIBLE);
                            recycleView.setVisibility(View.INVISIBLE);

                        }
                    } catch (Exception e) {

                    }
                }
            }
            if (ModelManager.getInstance().getProfileSubCatFavListModel() != null) {
                if (getPostByPostCode(musicModelsforFavorites, postCode) > -1) {
                    try {
                        if (musicModelsforFavorites.size() > 0) {
                            musicModelsforFavorites.remove(getPostByPostCode(musicModelsforFavorites, postCode));
                        }
                        if (musicModelsforFavorites.size() > 0) {
                            if (rgpSubCatFavAdapter != null) {
                                rgpSubCatFavAdapter.updateAdapterData(musicModelsforFavorites);
                            }
                        } else {
                            rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.VISIBLE);
                            recycleView.setVisibility(View.INVISIBLE);


                        }
                    } catch (Exception e) {

                    }
                }
            }
            // Unlike the two blocks above, this block has no inner try, so a failure here falls
            // through to the outer catch.
            if (ModelManager.getInstance().getProfileSubCatInviteListModel() != null) {
                if (getPostByPostCode(musicModelsforInvities, postCode) > -1) {
                    if (musicModelsforInvities.size() > 0) {
                        musicModelsforInvities.remove(getPostByPostCode(musicModelsforInvities, postCode));
                    }
                    if (musicModelsforInvities.size() > 0) {
                        if (rgpSubCatInviteAdapter != null) {
                            rgpSubCatInviteAdapter.updateAdapterData(musicModelsforInvities);
                        }
                    } else {
                        rootView.findViewById(R.id.ll_no_item_view).setVisibility(View.VISIBLE);
                        recycleView.setVisibility(View.INVISIBLE);
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (likeCountReceiver == null) {
            likeCountReceiver = new LikeCountReceiver(this);
        }

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("spice.LIKED_POST");

        try {
            getActivity().registerReceiver(likeCountReceiver, intentFilter);
        } catch (Exception e) {

        }
        if (playCountReciver == null) {
            playCountReciver = new PlayCountReciver(this);
        }

        IntentFilter playCountUpdateAction = new IntentFilter();

        playCountUpdateAction.addAction("spice.PLAYED_POST");

        try {
            getActivity().registerReceiver(playCountReciver, playCountUpdateAction);
        } catch (Exception e) {

        }

        try {
            if (removePostReciever == null) {
                removePostReciever = new RemovePostReciever(this);
            }

            IntentFilter removePost = new IntentFilter();

            removePost.addAction("spice.REMOVE_POST");

            getActivity().registerReceiver(removePostReciever, removePost);
        } catch (Exception e) {
        }

        if (changeImageReceiver == null) {
            changeImageReceiver = new ChangeImageReceiver(this);
        }

        IntentFilter changeImageUrl = new IntentFilter();

        changeImageUrl.addAction("spice.UPDATED_IMAGE_URL");

        try {
            // Only this registration checks getActivity() for null; for the other three, a null
            // activity throws inside their try blocks.
            if (getActivity() != null) {
                getActivity().registerReceiver(changeImageReceiver, changeImageUrl);
            }
        } catch (Exception e) {
        }

        // For example, on the first resume count is 0, so the data refreshes and count becomes 1.
        // Later resumes refresh only when the shared channel model is null, so a returning user
        // otherwise keeps the loaded pages.
        if (ModelManager.getInstance().getProfileSubCategoryListModel() == null || count == 0) {
            refreshData();
        }
        count++;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (this.isResumed()) {
                refreshData();
            }
        }
    }

    @Override
    public void onRemovePost(String code) {
        removePosts(code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (removePostReciever != null)
                getActivity().unregisterReceiver(removePostReciever);
        } catch (Exception e) {

        }
        if (likeCountReceiver != null) {
            try {
                getActivity().unregisterReceiver(likeCountReceiver);
            } catch (Exception e) {

            }
        }

        if (playCountReciver != null) {
            try {
                getActivity().unregisterReceiver(playCountReciver);
            } catch (Exception e) {

            }
        }

        // Checks getActivity() first, like the matching registration in onResume.
        if (changeImageReceiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(changeImageReceiver);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onLikeCountUp(String count, String postCode) {

        onUpdateLikeCount(count, postCode);
    }

    @Override
    public void onPlayCountUp(String count, String postCode) {
        try {
            if (musicModelsforChannel != null) {
                if (getPostByPostCode(musicModelsforChannel, postCode) > -1) {
                    if (musicModelsforChannel.size() > 0) {
                        musicModelsforChannel.get(getPostByPostCode(musicModelsforChannel, postCode)).setPlays_count(count);
                    }
                    rgpSubCatChannelAdapter.notifyDataSetChanged();
                }
            }
            if (musicModelsforInvities != null) {
                if (getPostByPostCode(musicModelsforInvities, postCode) > -1) {
                    if (musicModelsforInvities.size() > 0) {
                        musicModelsforInvities.get(getPostByPostCode(musicModelsforInvities, postCode)).setPlays_count(count);
                    }
                    rgpSubCatInviteAdapter.notifyDataSetChanged();
                }
            }
            if (musicModelsforFavorites != null) {
                if (getPostByPostCode(musicModelsforFavorites, postCode) > -1) {
                    if (musicModelsforFavorites.size() > 0) {
                        musicModelsforFavorites.get(getPostByPostCode(musicModelsforFavorites, postCode)).setPlays_count(count);
                    }
                    rgpSubCatFavAdapter.notifyDataSetChanged();
                }
            }


        } catch (IndexOutOfBoundsException ex) {

        }

    }

    /**
     * For each list holding the post, the count and the loved flag change only when the stored
     * count differs from the broadcast one, compared ignoring case. For example, a stored "4" and
     * a broadcast "5" set the count to 5 and loved to true, while a stored "5" stays unchanged.
     * The adapter is told to redraw either way.
     */
    private void onUpdateLikeCount(String count, String postCode) {
        try {
            if (musicModelsforChannel != null) {
                if (getPostByPostCode(musicModelsforChannel, postCode) > -1) {
                    if (musicModelsforChannel.size() > 0) {
                        if (!musicModelsforChannel.get(getPostByPostCode(musicModelsforChannel, postCode)).getLove_count().equalsIgnoreCase(count)) {

                            musicModelsforChannel.get(getPostByPostCode(musicModelsforChannel, postCode)).setLove_count(count);
                            musicModelsforChannel.get(getPostByPostCode(musicModelsforChannel, postCode)).setLoved(true);
                        }
                    }
                    rgpSubCatChannelAdapter.notifyDataSetChanged();
                }
            }
            if (musicModelsforInvities != null) {
                if (getPostByPostCode(musicModelsforInvities, postCode) > -1) {
                    if (musicModelsforInvities.size() > 0) {
                        if (!musicModelsforInvities.get(getPostByPostCode(musicModelsforInvities, postCode)).getLove_count().equalsIgnoreCase(count)) {
                            musicModelsforInvities.get(getPostByPostCode(musicModelsforInvities, postCode)).setLove_count(count);
                            musicModelsforInvities.get(getPostByPostCode(musicModelsforInvities, postCode)).setLoved(true);
                        }

                    }
                    rgpSubCatInviteAdapter.notifyDataSetChanged();
                }
            }
            if (musicModelsforFavorites != null) {
                if (getPostByPostCode(musicModelsforFavorites, postCode) > -1) {
                    if (musicModelsforFavorites.size() > 0) {
                        if (!musicModelsforFavorites.get(getPostByPostCode(musicModelsforFavorites, postCode)).getLove_count().equalsIgnoreCase(count)) {
                            musicModelsforFavorites.get(getPostByPostCode(musicModelsforFavorites, postCode)).setLove_count(count);
                            musicModelsforFavorites.get(getPostByPostCode(musicModelsforFavorites, postCode)).setLoved(true);
                        }

                    }
                    rgpSubCatFavAdapter.notifyDataSetChanged();
                }
            }
        } catch (IndexOutOfBoundsException ex) {

        }

    }

    @Override
    public void onChnageImage(String postCode, String maxUrl) {
        try {
            if (musicModelsforChannel != null) {
                if (getPostByPostCode(musicModelsforChannel, postCode) > -1) {
                    if (musicModelsforChannel.size() > 0) {
                        musicModelsforChannel.get(getPostByPostCode(musicModelsforChannel, postCode)).setUrl_thumbnail(maxUrl);
                    }
                    rgpSubCatChannelAdapter.notifyDataSetChanged();
                }
            }
            if (musicModelsforInvities != null) {
                if (getPostByPostCode(musicModelsforInvities, postCode) > -1) {
                    if (musicModelsforInvities.size() > 0) {
                        musicModelsforInvities.get(getPostByPostCode(musicModelsforInvities, postCode)).setUrl_thumbnail(maxUrl);
                    }
                    rgpSubCatInviteAdapter.notifyDataSetChanged();
                }
            }
            if (musicModelsforFavorites != null) {
                if (getPostByPostCode(musicModelsforFavorites, postCode) > -1) {
                    if (musicModelsforFavorites.size() > 0) {
                        musicModelsforFavorites.get(getPostByPostCode(musicModelsforFavorites, postCode)).setUrl_thumbnail(maxUrl);
                    }
                    rgpSubCatFavAdapter.notifyDataSetChanged();
                }
            }
        } catch (IndexOutOfBoundsException ex) {

        }
    }
}
