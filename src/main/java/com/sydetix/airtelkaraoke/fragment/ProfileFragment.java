/*
 * Shows a user profile: requests "profile_data" for the signed-in user, or for another user whose
 * MSISDN arrives in the arguments, and builds a tabbed ViewPager of InvitesFragment pages, one per
 * category in the reply. That argument also fixes the host: when set, data goes to
 * OtherUserInfoActivity, otherwise to ScrollingActivity, and the casts assume that host.
 * callingProfileData stores the request map in dataMap, which onResume sends again; onReqSuccess
 * parses the reply, pushes it to the host and the tag line, caches the user's own profile in
 * ModelManager, and then creates or refreshes the pager tabs. Receivers for UI updates and
 * favourites are registered in onResume and unregistered in onStop.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.LoginActivity;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.adapter.NotificationTabPageAdapter;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.CategoryTabModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.ProfileModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.NotifyForFavReceiver;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.AppConfig;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProfileFragment extends Fragment implements ResponseListener<JSONObject>, UpdateUiReceiver.UiUpdaterListener,
		NotifyForFavReceiver.NotifyFavListener {
	public static boolean flag = true;
	public static boolean inviteflag = true;
	public static boolean catflag = true;
	private NotificationTabPageAdapter adapter;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private Context context;
	/**
	 * Static, so it counts parsed profile replies across all instances.
	 */
	private static int counter;
	private ProfileModel profileModel;
	private String otherUserMsisdn;
	/**
	 * Parameters from the last callingProfileData call; onResume sends the same map again.
	 */
	private HashMap<String, String> dataMap;
	private String fromActivity;
	private SpiceTextView tv_tag_line;
	private View rootView;

	public ProfileFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.profile_view_layout, container, false);
		try {
			tv_tag_line = (SpiceTextView) rootView.findViewById(R.id.tv_tag_line);
			context = getActivity();
			try {
				// With no arguments this throws and the fragment shows the user's own profile;
				// fromActivity then stays null.
				otherUserMsisdn = getArguments().getString("otherUserMsisdn");
				fromActivity = getArguments().getString("from");
			} catch (Exception e) {
				otherUserMsisdn = null;
			}

			callingProfileData();

			tv_tag_line.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (otherUserMsisdn != null) {
						((OtherUserInfoActivity) getActivity()).updateProfileData(profileModel);
					} else {
						((ScrollingActivity) getActivity()).setExpendView();
					}
				}
			});

			// On a first creation profileModel is still null here; the reply later pushes the
			// parsed model to the host again.
			if (otherUserMsisdn != null) {
				((OtherUserInfoActivity) getActivity()).updateProfileData(profileModel);
			} else {
				((ScrollingActivity) getActivity()).updateProfileData(profileModel);
			}
		} catch (Exception e) {}
		// Retained across configuration changes, so fields such as adapter and profileModel
		// survive while the view is rebuilt.
		setRetainInstance(true);
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the own-profile host checks; context is null before onCreateView, so an early call
		// does nothing.
		if (isVisibleToUser && context instanceof ScrollingActivity) {
			if (ModelManager.getInstance().getUserModel() != null
					&& ModelManager.getInstance().getUserModel().getProfileModel() != null) {
				// Reload when the cached profile belongs to a different user
				if (!ModelManager.getInstance().getUserModel().getProfileModel().getMsisdn()
						.equals(StoreManager.getInstance(SpiceApp.getInstance()).getPrefByKey("USER_MODEL_KEY_DATA"))) {
					callingProfileData();
					if (viewPager != null) {
						viewPager.invalidate();
					}
				}
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * msisdn is the other user's number when one was given, else the stored own number;
	 * current_msisdn is always the own number. No request is sent without network. Request id 7 is
	 * what onReqSuccess matches.
	 */
	private void callingProfileData() {
		dataMap = new HashMap<String, String>();
		String my_msisdn = StoreManager.getInstance(getActivity()).getPrefByKey("USER_MODEL_KEY_DATA");
		if (getActivity() != null) {
			if (otherUserMsisdn != null) {
				dataMap.put("msisdn", otherUserMsisdn);
			} else {
				dataMap.put("msisdn", my_msisdn);
			}
		}
		dataMap.put("current_msisdn", my_msisdn);
		if (NetworkChecking.isNetworkAvailable(getActivity())) {
			VolleyManager.makePostReq(7, "profile_data", ProfileFragment.this, dataMap,
					RequestDataManager.getDefaultHeaderData(getActivity()));
		}
	}

	public void updateData() {
		if (getActivity() != null) {
			if (otherUserMsisdn != null) {
				((OtherUserInfoActivity) getActivity()).updateProfileData(profileModel);
			} else {
				((ScrollingActivity) getActivity()).updateProfileData(profileModel);
			}
		}
	}

	/**
	 * Shows the profile's tag line when it has one; otherwise the text is left unchanged.
	 */
	public void updatetag(ProfileModel profileModel) {
		if (profileModel != null && Utility.isNotNULL(profileModel.getMy_tag_line())) {
			try {
				if (tv_tag_line != null) {
					tv_tag_line.setText(profileModel.getMy_tag_line());
				} else {
					if (tv_tag_line != null) {
						tv_tag_line.setText(context.getResources().getString(R.string.profile_below_title));
					}
				}
			} catch (Exception e) {}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends the profile request on every resume, so first display sends it from both
		// onCreateView and here.
		if (NetworkChecking.isNetworkAvailable(getActivity())) {
			VolleyManager.makePostReq(7, "profile_data", ProfileFragment.this, dataMap,
					RequestDataManager.getDefaultHeaderData(getActivity()));
		}

		// Registering the receiver for update UI
		if (updateUiReceiver == null) {
			updateUiReceiver = new UpdateUiReceiver(this);
		}
		IntentFilter updateUI = new IntentFilter();
		updateUI.addAction("spice.UPDATE_UI_FRAGMENT");
		try {
			getActivity().registerReceiver(updateUiReceiver, updateUI);
		} catch (Exception e) {}

		// FAV POST

		if (notifyForFavReceiver == null) {
			notifyForFavReceiver = new NotifyForFavReceiver(this);
		}
		IntentFilter favPost = new IntentFilter();
		favPost.addAction("spice.FAV_POST");
		try {
			getActivity().registerReceiver(notifyForFavReceiver, favPost);
		} catch (Exception e) {}

	}

	@Override
	public void onStop() {
		super.onStop();
		// A receiver that isn't registered makes unregisterReceiver throw
		// IllegalArgumentException; it is caught, and if the first call throws, the second is
		// skipped.
		try {
			if (updateUiReceiver != null) {
				getActivity().unregisterReceiver(updateUiReceiver);
			}
			if (notifyForFavReceiver != null) {
				getActivity().unregisterReceiver(notifyForFavReceiver);
			}
		} catch (IllegalArgumentException e) {}
	}

	/**
	 * Must run after viewPager is found and profileModel is set, as initiateViewPager does. The
	 * adapter is reused across replies: a category id it lacks gets a new InvitesFragment, and an
	 * existing tab has its title and data updated in place. With AppConfig.IS_CLOSED_DUET_FEATURE
	 * on, the category whose id is "invites" is skipped; categories "all", "invites", "duets" then
	 * give two tabs.
	 */
	private void setupViewPager() {

		boolean isNewAdapter = false;

		if (adapter == null) {
			adapter = new NotificationTabPageAdapter(getChildFragmentManager());
			isNewAdapter = true;

		}

		ArrayList<CategoryTabModel> categoryList = profileModel.getCategoryList();
		if (categoryList != null && categoryList.size() > 0) {
			// Local, shadowing the static field; it advances with the loop, so
			// getCategoryList().get(counter) is the same entry as tabModel.
			int counter = 0;
			for (CategoryTabModel tabModel : profileModel.getCategoryList()) {
				if (AppConfig.IS_CLOSED_DUET_FEATURE) {
					//Do not Display invites tab
					if (!tabModel.getId().equalsIgnoreCase("invites")) {
						if (!adapter.hasFragment(tabModel.getId())) {
							InvitesFragment allFragment = new InvitesFragment();
							allFragment.updateView(R.drawable.mic_rounded, profileModel.getCategoryList().get(counter),
									fromActivity, context);
							adapter.addFragment(allFragment, tabModel.getmTitle(), tabModel.getId());
						} else {
							Fragment fragment = adapter.getFragment(tabModel.getId());
							if (fragment != null && fragment instanceof InvitesFragment) {
								adapter.updateTitle(tabModel.getId(), tabModel.getmTitle());
								((InvitesFragment) fragment).updateView(R.drawable.mic_rounded,
										profileModel.getCategoryList().get(counter), fromActivity, context);
							}
						}
					}
				} else {
					if (!adapter.hasFragment(tabModel.getId())) {
						InvitesFragment allFragment = new InvitesFragment();
						allFragment.updateView(R.drawable.mic_rounded, profileModel.getCategoryList().get(counter),
								fromActivity, context);
						adapter.addFragment(allFragment, tabModel.getmTitle(), tabModel.getId());
					} else {
						Fragment fragment = adapter.getFragment(tabModel.getId());
						if (fragment != null && fragment instanceof InvitesFragment) {
							adapter.updateTitle(tabModel.getId(), tabModel.getmTitle());
							((InvitesFragment) fragment).updateView(R.drawable.mic_rounded,
									profileModel.getCategoryList().get(counter), fromActivity, context);
						}
					}
				}
				counter++;
			}
		}
		// Pager wiring happens for a fresh adapter or a pager that does not hold it yet. A limit of
		// 3 keeps three pages on each side alive.
		if (isNewAdapter || viewPager.getAdapter() != adapter) {
			viewPager.invalidate();
			viewPager.setAdapter(adapter);
			viewPager.setOffscreenPageLimit(3);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					if (adapter != null) {
						adapter.refreshData(arg0);
					} else if (Utility.isNetworkAvailable(getActivity())) {
						callingProfileData();
					}
					tv_tag_line.performClick();
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			viewPager.setCurrentItem(0);
		}

	}

	@Override
	public void onReqSuccess(int requestId, JSONObject response) {
		// Cleared first, so a null response leaves the fragment without a profile.
		profileModel = null;
		if (response == null) {
			return;
		}
		switch (requestId) {
		case 7:
			try {
				// The tag line takes the reply's tag line when present, else the default profile
				// title string.
				profileModel = new ProfileModel(response.toString());
				updateData();
				if (profileModel != null && Utility.isNotNULL(profileModel.getMy_tag_line())) {
					try {
						if (tv_tag_line != null) {
							tv_tag_line.setText(profileModel.getMy_tag_line());
						} else {
							if (tv_tag_line != null) {
								tv_tag_line.setText(context.getResources().getString(R.string.profile_below_title));
							}
						}
					} catch (Exception e) {

					}
				} else {
					if (tv_tag_line != null) {
						tv_tag_line.setText(context.getResources().getString(R.string.profile_below_title));
					}
				}
				if (profileModel != null) {
					// An empty user model is created from "{}" when none exists so the own profile
					// can be cached in it; another user's profile is never cached.
					if (ModelManager.getInstance().getUserModel() == null) {
						ModelManager.getInstance().setUserModel("{}");
					}
					if (otherUserMsisdn == null) {
						ModelManager.getInstance().getUserModel().setProfileModel(profileModel);
					}
					counter++;
					if (otherUserMsisdn != null) {
						((OtherUserInfoActivity) getActivity()).updateProfileData(profileModel);
					} else {
						((ScrollingActivity) getActivity()).updateProfileData(profileModel);
					}
					initiateViewPager();
					// A profile with no first name opens the host's profile action dialog.
					if (profileModel != null && !Utility.isNotNULL(profileModel.getFirst_name())) {
						((ScrollingActivity) getActivity()).showProfileActionDialog();
					}
				} else {
					Utility.showAlertDialog(getActivity(), context.getResources().getString(R.string.msg_network_problem),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(getActivity(), LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									getActivity().finish();
								}
							});
				}
			} catch (Exception e) {

			}
			break;

		default:
			break;
		}

	}

	/**
	 * The tab layout is linked after setupViewPager sets the adapter, so it reads that adapter's
	 * titles.
	 */
	private void initiateViewPager() {
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		if (profileModel != null) {
			setupViewPager();
			
			tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
			tabLayout.setupWithViewPager(viewPager);
		}
	}

	/**
	 * Errors are ignored; the pager and tag line keep their last state.
	 */
	@Override
	public void onReqError(int requestId, VolleyError error) {

	}

	// Update UI
	private UpdateUiReceiver updateUiReceiver;

	/**
	 * Reloads the profile only once the pager exists, which is after a first successful reply.
	 */
	@Override
	public void updateUiFragment() {
		if (viewPager != null) {
			callingProfileData();
			this.viewPager.invalidate();
		}
	}

	// favourite
	private NotifyForFavReceiver notifyForFavReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNotifyFav() {
	}
}
