/*
 * Shows a paged list of notification invites in a RecyclerView, requesting ten items at a time
 * from the "notifications_invites" endpoint as the user scrolls to the end. requestNextData builds
 * the request and advances the page index; onReqSuccess either fills the empty list through
 * updateData or passes later pages to the adapter, and it sets or clears loadingMore, which the
 * scroll listener checks before asking for more. The adapter lives in a static field, so it is
 * shared across instances and with the static helpers, which edit the list kept in ModelManager.
 * Receivers registered in onResume report like and play counts, which are matched to items by post
 * code and written into feedModels.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.adapter.NotificationInviteAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.NotificationInviteListModel;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.reciever.LikeCountReceiver;
import com.sydetix.airtelkaraoke.reciever.PlayCountReciver;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NotificationInviteFragment extends BaseFragment implements
		ResponseListener<JSONObject>,
		com.sydetix.airtelkaraoke.reciever.LikeCountReceiver.LikeCountListener,
		PlayCountReciver.PlayCountListener,
		com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver.UiUpdaterListener {

	/**
	 * Static, so a non-null adapter from an earlier instance is reused by a new one, and the
	 * static helpers reach it without an instance.
	 */
	private static NotificationInviteAdapter adapter;
	private RecyclerView rootView;
	private ArrayList<MusicItemModelPost> feedModels;
	private com.sydetix.airtelkaraoke.reciever.LikeCountReceiver likeCountReceiver;
	private PlayCountReciver playCountReciver;
	private com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver updateUiReceiver;
	/**
	 * Paging gate: cleared when scrolling starts a request, set again when a page arrives with
	 * items, left false after an empty page so scrolling stops requesting. Static, so all
	 * instances share it.
	 */
	public static boolean loadingMore = true;
	/**
	 * Page index, not an item offset; requestNextData multiplies it by the page size of 10 and
	 * then increments it.
	 */
	private int offset = 0;
	/**
	 * Position of the first fully visible row, refreshed on every scroll and used by updateData to
	 * restore the scroll position after a page is appended.
	 */
	private int count = 0;

	public NotificationInviteFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.rowinflater, null, false);
		try {

			rootView = (RecyclerView) view.findViewById(R.id.recycleData);
			// Each new view starts with an empty list; a reused static adapter keeps whatever list
			// it was built with.
			feedModels = new ArrayList<MusicItemModelPost>();
			if (adapter == null) {
				adapter = new NotificationInviteAdapter(getActivity(),
						feedModels, true);
			}
			LinearLayoutManager layoutManager = new LinearLayoutManager(
					getActivity());
			rootView.setLayoutManager(layoutManager);
			rootView.setBackgroundResource(R.color.background_light);
			rootView.setAdapter(adapter);
			requestNextData();

			rootView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView
							.getLayoutManager());
					count = layoutManager
							.findFirstCompletelyVisibleItemPosition();
					// Load the next page once the last item is fully visible
					if (loadingMore
							&& (layoutManager
									.findLastCompletelyVisibleItemPosition() == layoutManager
									.getItemCount() - 1)) {
						// Cleared before the request so further scroll events while the page is in
						// flight don't send duplicate requests.
						loadingMore = false;
						requestNextData();
					}
				}
			});

		} catch (Exception e) {
		}
		return view;

	}

	/**
	 * Parameters are Utility's default MSISDN data plus limit and offset; with offset at 2 the
	 * call sends offset "20", covering items 20 to 29. The network call is posted to a Handler on
	 * the calling thread's looper, so it runs after the current callback returns.
	 */
	private void requestNextData() {
		final HashMap<String, String> hashmap = Utility
				.getDefaultMsIsdnData(getActivity());
		hashmap.put("limit", "10");
		hashmap.put("offset", offset * Integer.parseInt("10") + "");
		// Advanced as soon as the request is queued, whether or not the request later succeeds.
		offset++;
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// 103 is the request id that onReqSuccess switches on to recognise this reply.
				VolleyManager.makePostReq(
						103,
						"notifications_invites",
						NotificationInviteFragment.this, hashmap,
						RequestDataManager.getDefaultHeaderData(getActivity()));
			}
		});
	}

	/**
	 * When the tab turns visible and ModelManager has no feed category list, paging restarts from
	 * page 0. Clearing the static adapter makes updateData build a new one for the first reply.
	 * Nothing is requested while rootView is still null, before onCreateView.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser
				&& ModelManager.getInstance().getFeedCategoryListModel() == null) {
			adapter = null;
			if (rootView != null) {
				rootView.invalidate();
				feedModels = new ArrayList<MusicItemModelPost>();
				offset = 0;
				requestNextData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();

		// LIKE COUNT
		if (likeCountReceiver == null) {
			likeCountReceiver = new LikeCountReceiver(this);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("spice.LIKED_POST");
		try {
			if (getActivity() != null) {
				getActivity().registerReceiver(likeCountReceiver, intentFilter);
			}
		} catch (Exception e) {
		}

		// PLAY COUNT
		if (playCountReciver == null) {
			playCountReciver = new PlayCountReciver(this);
		}
		IntentFilter played = new IntentFilter();
		played.addAction("spice.PLAYED_POST");
		try {
			if (getActivity() != null)
				getActivity().registerReceiver(playCountReciver, played);
		} catch (Exception e) {
		}

		// UPDATE UI FRAGMENT

		if (updateUiReceiver == null) {
			updateUiReceiver = new UpdateUiReceiver(this);
		}
		IntentFilter updateUI = new IntentFilter();
		updateUI.addAction("spice.UPDATE_UI_FRAGMENT");
		try {
			getActivity().registerReceiver(updateUiReceiver, updateUI);
		} catch (Exception e) {
		}
	}

	/**
	 * The like, play and UI update receivers are unregistered here.
	 */
	@Override
	public void onDestroy() {
		if (likeCountReceiver != null && getActivity() != null)
			getActivity().unregisterReceiver(likeCountReceiver);

		if (playCountReciver != null && getActivity() != null)
			getActivity().unregisterReceiver(playCountReciver);

		try {
			if (updateUiReceiver != null && getActivity() != null)
				getActivity().unregisterReceiver(updateUiReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * An empty current list is replaced by the incoming page (a new adapter is built first if the
	 * static one was cleared); the swap happens only once rootView exists. A non-empty list gets
	 * the page appended, and the view scrolls back to count so the user stays near the same rows.
	 */
	public void updateData(ArrayList<MusicItemModelPost> feedModels) {
		hideErrorView();
		if (this.feedModels.size() == 0) {
			if (adapter == null) {
				adapter = new NotificationInviteAdapter(getActivity(),
						this.feedModels, true);
				if (rootView != null)
					rootView.setAdapter(adapter);
			}

			if (rootView != null) {
				this.feedModels = feedModels;
				adapter.updateData(this.feedModels, true);
			}
		} else {
			this.feedModels.addAll(feedModels);
			rootView.scrollToPosition(count);
			adapter.updateData(this.feedModels, true);
		}
	}

	@Override
	public void onReqSuccess(int reoId, JSONObject response) {
		switch (reoId) {
		case 103:
			NotificationInviteListModel listModel = new NotificationInviteListModel(
					response.toString());
			if (listModel.getNotificationInvitesList().size() > 0) {
				hideErrorView();
				loadingMore = true;
				if (feedModels.size() == 0) {
					updateData(listModel.getNotificationInvitesList());
				} else {
					// The adapter holds feedModels itself, so addNew appends the page to it.
					adapter.addNew(listModel.getNotificationInvitesList());
				}
			} else {
				loadingMore = false;
			}
			if (feedModels.size() > 0) {
				rootView.setVisibility(View.VISIBLE);
				hideErrorView();
			} else {
				rootView.setVisibility(View.GONE);
				showErrorView("No Data to Show");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onReqError(int reoId, VolleyError error) {
		rootView.setVisibility(View.GONE);
		showErrorView("No Data to Show");
	}

	/**
	 * Writes songData's love count into item index of the list kept by ModelManager, not into
	 * feedModels, then redraws through the shared adapter. An index outside that list throws.
	 */
	public static void reFreshLikeInAdapter(int index, SongDetail songData) {
		ModelManager.getInstance()
				.getNotificationInviteListModel().getNotificationInvitesList()
				.get(index).getLove_count();
		ModelManager.getInstance().getNotificationInviteListModel()
				.getNotificationInvitesList().get(index)
				.setLove_count(songData.getLove_count() + "");
		adapter.updateAdapterData();
	}

	/**
	 * Removes by position from the ModelManager list and hands that same list to the adapter.
	 */
	public static void removePost(int postition) {
		ModelManager.getInstance().getNotificationInviteListModel()
				.getNotificationInvitesList().remove(postition);
		adapter.updateAdapterData(ModelManager.getInstance()
				.getNotificationInviteListModel().getNotificationInvitesList());
	}

	@Override
	public void onLikeCountUp(String loveCount, String postCode) {
		onUpdateLikeCount(loveCount, postCode);
	}

	@Override
	public void onPlayCountUp(String playCount, String postCode) {
		// An index error during the lookup and update is caught, and the update is dropped.
		try {
			if (feedModels != null && getPostByPostCode(feedModels, postCode) > -1) {
				if (feedModels.size() > 0) {
					feedModels.get(getPostByPostCode(feedModels, postCode))
							.setPlays_count(playCount);
				}
				adapter.updateAdapterData();
			}
		} catch (IndexOutOfBoundsException indexOutOfBoundsException) {
		}
	}

	/**
	 * Sets the love count and marks the post as loved; each setter repeats the lookup, so each is
	 * a separate linear scan.
	 */
	private void onUpdateLikeCount(String love_count, String postCode) {
		try {
			if (feedModels != null
					&& getPostByPostCode(feedModels, postCode) > -1) {
				if (feedModels.size() > 0) {
					feedModels.get(getPostByPostCode(feedModels, postCode))
							.setLove_count(love_count);
					feedModels.get(getPostByPostCode(feedModels, postCode))
							.setLoved(true);
				}
				adapter.updateAdapterData();
			}

		} catch (IndexOutOfBoundsException indexOutOfBoundsException) {
		}
	}

	/**
	 * Linear scan returning the first index whose post code matches postCode ignoring case; a post
	 * code that Utility.isNotNULL rejects is compared as empty. A null postCode becomes the text
	 * "null" through concatenation. With codes ["A1", "b2"] and postCode "B2" the result is 1; no
	 * match gives -1.
	 */
	private int getPostByPostCode(ArrayList<MusicItemModelPost> feedModels,
			String postCode) {
		int index = -1;
		for (MusicItemModelPost feedModel : feedModels) {
			index++;
			if (("" + postCode)
					.equalsIgnoreCase(Utility.isNotNULL(feedModel
							.getPost_code()) ? feedModel.getPost_code() : "")) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * The UI update broadcast has no effect on this screen.
	 */
	@Override
	public void updateUiFragment() {

	}
}
