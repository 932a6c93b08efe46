/*
 * Drives the mixed search results list. Songs, singers, recorded posts and invites all sit in one
 * list of objects, and each row's kind is chosen from its class and its object_type string.
 * Binding reads section sizes from the shared ModelManager search detail to decide which row shows
 * a section header. It also relies on the hosting context being the Search activity for playback,
 * pausing and opening the per-section search screen. Play taps record the tapped position and call
 * the activity's player, which reports back through the PlayerViewListener methods that rebind the
 * list. Follow, favourite and bookmark actions post Volley requests whose request codes route the
 * replies through onReqSuccess.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.Search;
import com.sydetix.airtelkaraoke.SendAsMessageActivity;
import com.sydetix.airtelkaraoke.SingUnlockedActivity;
import com.sydetix.airtelkaraoke.SingleComponentSearchActivity;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.ProfileFragment;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.ClickResponseListener;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MoreActionList;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.SearchSingerList;
import com.sydetix.airtelkaraoke.util.CircularImageView;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own listener for player callbacks and JSON replies. Every request sent here
 * with SearchAdapter.this therefore lands in the one onReqSuccess, and only the request code tells
 * the replies apart.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PlayerViewListener,
    ResponseListener<JSONObject> {

	/**
	 * Expected to be the Search activity. Binding, profile taps and the see-all links cast it to
	 * Search without a check. Only the song play, song sing and recording play handlers test
	 * instanceof first.
	 */
	private Context context;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_FOOTER = 2;
	private ArrayList<MusicItemModel> searchdata;
	private MusicItemModelPost inviteSearch;
	private ArrayList<SearchSingerList> searchsingerlist;
	/**
	 * The rows in display order: songs, then singers, then recordings, then invites. The header
	 * positions computed while binding assume that order. Only the first constructor and
	 * updateData set this field, and getItemCount reads it.
	 */
	private ArrayList<Object> searchList;



	/**
	 * Created on the first showMenu call and reused after that. Each call replaces its content
	 * view with a freshly inflated one.
	 */
	private PopupWindow popupWindowCompat;
	private boolean isPlaying;
    /**
     * pos and menuview hold the invite row and the icon of the last options tap; the 104 reply and
     * the popup's actions read them, so the last tap before a reply wins. listPos holds the singer
     * row that a follow reply should update and is reset to -1 after each such reply.
     */
    private int requestedItem, pos, listPos, menuviewPos;
    private String isFoll;
    private View menuview;
    private View view;
    private final HashMap<String, String> hMaps = new HashMap<>();
	private ArrayList<MusicItemModelPost> notificationInvitesList;
	private ArrayList<MusicItemModel> searchSongLists;

	/**
	 * Position of the invite or recording row this adapter last started. Both row kinds share it,
	 * so starting one drops the playing look from the other. -1 means no row has been started.
	 */
	private int playingPos = -1;


	/**
	 * Same role as playingPos, but for song rows only. Binding still requires the player to
	 * confirm it is playing the row's own model before that row shows the pause state.
	 */
	private int playingPos1 = -1;
	/**
	 * Stays null when the context does not implement ClickResponseListener, because the
	 * constructors catch the failed cast. The join button checks for null before using it.
	 */
	private ClickResponseListener clickResponseListener;

	/**
	 * Used for the combined result list, which every bind and count reads.
	 */
	public SearchAdapter(Context context, ArrayList<Object> data) {
		this.context = context;
		this.searchList = data;
		try{
			clickResponseListener = (ClickResponseListener) context;
		}catch (Exception e){

		}
	}

	/**
	 * Stores the separate song, singer and invite lists but leaves searchList unset. updateData
	 * has to supply a list before the RecyclerView asks for the item count.
	 */
	public SearchAdapter(Context context, ArrayList<MusicItemModel> data, ArrayList<SearchSingerList> singerList, ArrayList<MusicItemModelPost> notificationInvitesList) {
		this.context = context;
		this.searchdata = data;
		this.searchsingerlist=singerList;
		this.notificationInvitesList=notificationInvitesList;
		try{
			clickResponseListener = (ClickResponseListener) context;
		}catch (Exception e){

		}
	}


	/**
	 * Replaces the list with new data and refreshes the adapter
	 * @param data
	 */
	public void updateData(ArrayList<Object> data) {
		// The list is stored by reference, so later changes the caller makes to it appear on the
		// next rebind.
		this.searchList = data;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh = null;
		View view = null;
		// viewType comes from getItemViewType: 0 invite, 1 song, 2 singer, 3 recording, 4 any
		// other row. Type 4 reuses the singer layout so a holder exists, and binding then hides
		// its content.
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invite_item_view_layout, parent, false);
			vh = new InviteViewHolder(view);
			break;
		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.song_row_layout, parent, false);
			vh = new DataObjectHolder(view);
			break;
		case 2:
		case 4:
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singer_row_layout, parent, false);
			vh = new SingerViewHolder(view);
			break;
			case 3:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false);
				vh = new RecordedViewHolder(view);
				break;

		default:
			break;
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Each case casts the row to the model class that getItemViewType matched, so that method
		// and this switch must stay in step.
		switch (holder.getItemViewType()) {
		case 0:
			final InviteViewHolder invite = ((InviteViewHolder) holder);
			// inviteSearch only holds the invite bound most recently. The click handlers below
			// capture musicModel0 instead, so each one keeps its own row.
			inviteSearch = (MusicItemModelPost) searchList.get(position);
			final MusicItemModelPost musicModel0 = inviteSearch;
			invite.feed_song_msg.setText("' " + musicModel0.getPost_title() + " '");
			// The first singer is treated as the invite's owner for the name, sung part, profile
			// icon, profile tap and message screen. Binding therefore expects every invite to
			// carry at least one singer.
			invite.feed_user.setText(((FeedUser) musicModel0.getSingers().get(0)).getUserName());
			invite.tv_song_title.setText(musicModel0.getSong_name());
			invite.feed_comment.setText(context.getResources().getString(R.string.txt_sungpart)+" "+((FeedUser) musicModel0.getSingers().get(0)).getPart_sung());
			invite.feed_time.setText(Utility.getTimeCounterDelay(context, musicModel0.getInserted_date()));
			invite.join_time.setText("");


            invite.txt_invite_see_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    callSingleAttribSearch("search_invites_list", "invites_list");
                }
            });
            // ProfileFragment.inviteflag forces one uncached load. The first invite row bound
            // while the flag is set fetches its thumbnail past Picasso's memory and network
            // caches, then clears the flag, so later binds use the caches again.
            if(ProfileFragment.inviteflag){
                if(Utility.isNotNULL(musicModel0.getUrl_thumbnail())){
                    Picasso.with(context)
                            .load(musicModel0.getUrl_thumbnail())
                            .error(R.drawable.bkg_profile)
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(invite.img_icon);
                }
                ProfileFragment.inviteflag=false;
            }else {
                if(Utility.isNotNULL(musicModel0.getUrl_thumbnail())){
                    Picasso.with(context)
                            .load(musicModel0.getUrl_thumbnail())
                            .error(R.drawable.bkg_profile)
                            .into(invite.img_icon);
                }
            }
			// Solo posts show SING. Among duets, duet_type initiate shows JOIN and every other
			// duet type shows SING. Both comparisons ignore case.
			if(musicModel0.getPost_type().equalsIgnoreCase("solo")){
				invite.btn_join.setText("SING");
			}else if(musicModel0.getDuet_type().equalsIgnoreCase("initiate")){
				invite.btn_join.setText("JOIN");
			}else{
				invite.btn_join.setText("SING");
			}

			invite.btn_join.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Join is handed to the host through the listener with the tag
					// profileSubCatinvite. Nothing happens when the context does not implement the
					// listener.
					if(clickResponseListener!=null)
							clickResponseListener.clickResponse(musicModel0, "profileSubCatinvite");

				}
			});

			invite.option_bkmarkfav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks the server, under request code 104, which favourite and bookmark
					// actions apply to this post. The tapped icon and row are stored so that the
					// reply can anchor the popup to this icon and act on this row.
					final HashMap<String, String> defaultMsIsdnData = Utility.getDefaultMsIsdnData(context);
					defaultMsIsdnData.put("post_code", musicModel0.getPost_code());
					defaultMsIsdnData.put("duet_type", musicModel0.getDuet_type());
					VolleyManager.makePostReq(104, "post_favnbkmrk", SearchAdapter.this, defaultMsIsdnData, RequestDataManager.getDefaultHeaderData(context));
					menuview = v;
					pos = position;
					requestedItem = position;

				}
			});

            Utility.updateProfileIcon(context, invite.user_profile,
                    ((FeedUser) musicModel0.getSingers().get(0)).getProfileThumb(), ModelManager.getInstance().getUserModel().isPro());

            invite.user_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // while Open other profile from search for invite..calling method to pause current song.;
                    ((Search) context).pauseMusic();
                    Intent intent = new Intent(context, OtherUserInfoActivity.class);
                    intent.putExtra("otherusermsisdn", ((FeedUser) musicModel0.getSingers().get(0)).getMsisdn());
                    context.startActivity(intent);
                }
            });

			// tv_user_name shows the play count followed by the localized plays label, for example
			// a count of 12 followed by that label.
			invite.tv_user_name.setText(musicModel0.getPlays_count()+" "+context.getString(R.string.txt_plays));
			invite.tv_love_count.setText(musicModel0.getLove_count());

			invite.btn_invite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SendAsMessageActivity.class);
					intent.putExtra("SONG_IMAGE", musicModel0.getUrl_thumbnail());
					intent.putExtra("post_code", musicModel0.getPost_code());
					intent.putExtra("SONG_NAME", musicModel0.getSong_name());
					intent.putExtra("SINGER_NAME",  ((FeedUser) musicModel0.getSingers().get(0)).getUserName());
					context.startActivity(intent);
				}
			});

			// The playing layout appears only when this is the row last started here and the
			// player confirms it is playing this model. Otherwise the paused layout shows, so any
			// rebind after a pause or after another row starts resets this row.
			if(playingPos==position && ((Search)context).isPlayerPlaying(musicModel0)){
				invite.playingView.setVisibility(View.VISIBLE);
				invite.pauseView.setVisibility(View.GONE);
			}else{
				invite.playingView.setVisibility(View.GONE);
				invite.pauseView.setVisibility(View.VISIBLE);
			}
			invite.img_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping the row already loaded in the player toggles play and pause. Tapping
					// any other row records its position and starts it. Either way the whole list
					// is rebound, so the previously playing row loses its playing layout.
					if(((Search)context).isCurrentlyPlaying(musicModel0) ){
						isPlaying = false;
						((Search)context).toggleFromAdapter(SearchAdapter.this , "profileSubCatinvite");
						notifyDataSetChanged();
					}else{
						playingPos = position;
						isPlaying = true;
						((Search)context).playMusic(musicModel0, SearchAdapter.this, "profileSubCatinvite", position);
						notifyDataSetChanged();
					}
				}
			});

            // The invites header is shown on the first invite, after songs, singers and recordings
            try {
                if(ModelManager.getInstance().getSearchDetail()!=null && ModelManager.getInstance().getSearchDetail().getJsonSongDetailssinger() !=null && ModelManager.getInstance().getSearchDetail().getJsonRecordedDetails() !=null) {

                    // Example: 3 songs, 2 singers and 4 recordings give 9, so the invite at
                    // position 9 shows the header and later invites hide it. Missing song details
                    // count as 0. Missing singer or recording details hide the header on every
                    // invite.
                    int invteListSize= (ModelManager.getInstance().getSearchDetail().getJsonSongDetails() != null ? ModelManager.getInstance().getSearchDetail().getJsonSongDetails().length() : 0) +
                            ModelManager.getInstance().getSearchDetail().getJsonSongDetailssinger().length() +
                            ModelManager.getInstance().getSearchDetail().getJsonRecordedDetails().length();


                    if (((position)-invteListSize) == 0) {

                        invite.ll_header.setVisibility(View.VISIBLE);
                    } else {
                        invite.ll_header.setVisibility(View.GONE);
                    }
                }
                else {
                    invite.ll_header.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }
			break;
		case 1:
			final DataObjectHolder media = ((DataObjectHolder) holder);
			final MusicItemModel musicModel = (MusicItemModel) searchList.get(position);
			media.tv_song_name.setText(musicModel.getSong_name());
			media.tv_singer.setText(musicModel.getSinger_name());
			media.tv_like.setText(musicModel.getUser_likes());
			media.tv_ppl.setText(musicModel.getAlbum_name());
			// Same rule as the invite rows, but using playingPos1, so song rows track their own
			// last started position.
			if(playingPos1==position && ((Search)context).isPlayerPlaying(musicModel)){
				media.playPause.setImageResource(android.R.drawable.ic_media_pause);
			}else{
				media.playPause.setImageResource(android.R.drawable.ic_media_play);
			}
			media.txt_songs_see_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					// See all opens the single-section search for songs. The singers, recordings
					// and invites headers pass their own key pair to the same method.
					callSingleAttribSearch("search_song_list", "songs");
				}
			});
			media.playPause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the Search activity can play audio. In any other context the tap does
					// nothing.
					if(context instanceof com.sydetix.airtelkaraoke.Search){
						if(((Search)context).isCurrentlyPlaying(musicModel)){
							isPlaying = false;
							((Search)context).toggleFromAdapter(SearchAdapter.this, "search");
							notifyDataSetChanged();
						}else{
							playingPos1 = position;
							isPlaying = true;
							((Search)context).playMusic(musicModel, SearchAdapter.this, "search", position);
							notifyDataSetChanged();
						}
					}
				}
			});

			// Songs come first in the list, so only position 0 carries the songs header.
			if(position == 0 )
			{
				media.ll_header.setVisibility(View.VISIBLE);
			}
			else {
				media.ll_header.setVisibility(View.GONE);
			}

			// Song thumbnails load through the shared Volley image loader into a NetworkImageView,
			// whereas invite and recording rows use Picasso.
			media.thumb.setImageUrl(musicModel.getUrl_thumbnail(), VolleyImageLoader.getInstance(context).getImageLoader());

			// The model travels on the view's tag and is read back in the click handler. For this
			// bind that gives the same object as the captured musicModel.
			media.sing.setTag(musicModel);
			media.sing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

	                if(context instanceof com.sydetix.airtelkaraoke.Search) {
                        ((Search) context).pauseMusic();
                    }
					MusicItemModel musicItemModel;
					musicItemModel = (MusicItemModel) v.getTag();

					// Logs the sing action for analytics. Any failure there is swallowed so it
					// cannot stop the singing screen from opening.
					try {
						HashMap<String, String> defaultMsIsdnData = Utility.getDefaultMsIsdnData(context);
						defaultMsIsdnData.put("fragment", "search");
						defaultMsIsdnData.put("song_name", musicItemModel.getSong_name());
						defaultMsIsdnData.put("Song_Type","Original");
						defaultMsIsdnData.put("Song_Action","sing");
						Utility.logAnswerEvent("Song_Detail", defaultMsIsdnData);
					} catch (Exception e) {

					}

					// The singing screen receives the whole song model as a Serializable extra,
					// with fromActivity set to search.
					Intent intent = new Intent(context,
							SingUnlockedActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("fromActivity", "search");
					bundle.putSerializable("musicData", musicItemModel);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});

			break;

		case 2:
			final SingerViewHolder singers = ((SingerViewHolder) holder);
			final SearchSingerList singerList = (SearchSingerList) searchList.get(position);
			singers.tv_singer.setText(singerList.getUserName());
			singers.tv_userid.setText(singerList.getUser_id());
            // A recycled holder may still show the spinner from an earlier follow request. Each
            // bind therefore hides the spinner and brings back the follow button.
            singers.avi_prgress.setVisibility(View.GONE);
            singers.avi_prgress.hide();
            singers.txt_img_follow_un_follow.setVisibility(View.VISIBLE);

            // Only the string false, ignoring case and surrounding spaces, shows Follow. Any other
            // value shows Following.
            if(singerList.getIs_following().trim().equalsIgnoreCase("false")){
                singers.txt_img_follow_un_follow.setText(context.getResources().getString(R.string.txt_follow));
            }else{
                singers.txt_img_follow_un_follow.setText(context.getResources().getString(R.string.txt_following));
            }

			singers.txt_singers_see_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view)
				{
					callSingleAttribSearch("search_singers_list", "singer_list");
				}
			});
            singers.txt_img_follow_un_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a msisdn ignore the tap. Unfollowing asks for confirmation in a
                    // dialog first. Following is sent at once, and the button stays in place while
                    // it is sent.
                    if (singerList != null && Utility.isNotNULL(singerList.getMsisdn())) {
                        if (singerList.getIs_following().equalsIgnoreCase("true")) {
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.unfollowlayout);
                            dialog.setCancelable(true);

                            TextView txt_dialog_cancel = (TextView) dialog
                                    .findViewById(R.id.dialog_user);
                            txt_dialog_cancel.setText(context.getResources().getString(R.string.txt_unfollowing)+" " + singerList.getUserName());
                            // Tapping the user text in the dialog confirms. The button gives way
                            // to the spinner until a rebind restores it, then the dialog closes.
                            dialog.findViewById(R.id.dialog_user).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    singers.txt_img_follow_un_follow.setVisibility(View.GONE);
                                    singers.avi_prgress.show();
                                    singers.avi_prgress.setVisibility(View.VISIBLE);
                                    hitApi(singerList);
                                    dialog.cancel();
                                }
                            });
                            dialog.show();
                        } else {

                            hitApi(singerList);

                        }
                    }

                }
            });

            // Singers follow the songs, so the first singer sits at the song count. For example,
            // with 3 songs the singer at position 3 shows the header. When song details are
            // missing, no singer row shows it.
            if (ModelManager.getInstance().getSearchDetail().getJsonSongDetails() != null) {

                int invteListSize = ModelManager.getInstance().getSearchDetail().getJsonSongDetails().length();

                if (((position) - invteListSize) == 0) {
                    singers.ll_header.setVisibility(View.VISIBLE);
                } else {
                    singers.ll_header.setVisibility(View.GONE);
                }
            } else {
                singers.ll_header.setVisibility(View.GONE);
            }

            // A NullPointerException anywhere in this block is caught. That bind then sets neither
            // the profile icon nor the profile click handler.
            try {
                Utility.updateProfileIcon(context, singers.user_profile,
                        singerList.getUser_profile_photo(),
                        Utility.isNotNULL("" + ModelManager.getInstance().getUserModel().isPro()) ?ModelManager.getInstance().getUserModel().isPro():false );

                singers.user_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        ((Search) context).pauseMusic();
                        Intent intent = new Intent(context, OtherUserInfoActivity.class);
                        intent.putExtra("otherusermsisdn", singerList.getMsisdn());
                        context.startActivity(intent);
                    }
                });
            }catch (NullPointerException e){

            }

			break;
			case 3:

				final RecordedViewHolder recordedViewHolder = (RecordedViewHolder) holder;
				final MusicItemModelPost searchRecordedList = (MusicItemModelPost) searchList.get(position);

				recordedViewHolder.title.setText(searchRecordedList.getSong_name());
			    recordedViewHolder.artist.setText(""+((FeedUser) searchRecordedList.getSingers().get(0)).getUserName());
			    recordedViewHolder.dispName.setText(""+searchRecordedList.getPlays_count());

				recordedViewHolder.loveCount.setText(searchRecordedList.getLove_count());

				recordedViewHolder.ll_counter.setVisibility(View.VISIBLE);
				recordedViewHolder.ll_join_count.setVisibility(View.GONE);
				// The viewer count is filled in but kept invisible, so it still holds its space in
				// the layout while the age text shows.
				recordedViewHolder.sptextview_viewer.setVisibility(View.INVISIBLE);
				recordedViewHolder.sptextview_viewer.setText(searchRecordedList.getPlays_count().toString());
				recordedViewHolder.sptextview_counter.setVisibility(View.VISIBLE);
				// Shows how long ago the post was inserted, followed by the ago label. When
				// Utility.isNotNULL rejects the helper's value, the text falls back to 0 and the
				// seconds label.
				recordedViewHolder.sptextview_counter.setText(((Utility.isNotNULL(Utility.getTimeCounterDelay(context, searchRecordedList.getInserted_date())) ? "" + Utility.getTimeCounterDelay(context, searchRecordedList.getInserted_date()) : "0 " + context.getString(R.string.time_fornat_sec))) + " " + context.getString(R.string.txt_ago));

				recordedViewHolder.txt_recording_see_all.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						callSingleAttribSearch("search_recordings_list", "recordings");
					}
				});


			    // Pause shows only when this is the invite or recording row last started and the
			    // player is playing this post.
			    int playPauseIcon = android.R.drawable.ic_media_play;
			    if (playingPos == position && ((Search)context).isPlayerPlaying(searchRecordedList)) {
			        playPauseIcon = android.R.drawable.ic_media_pause;
			    }

				recordedViewHolder.playPause.setImageResource(playPauseIcon);

				// The thumbnail doubles as the play control for recordings. It talks to the
				// activity with the tag profilesubcatchannel.
				recordedViewHolder.thumb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if(context instanceof com.sydetix.airtelkaraoke.Search){
							if(((Search)context).isCurrentlyPlaying(searchRecordedList)){
								isPlaying = false;
								((Search)context).toggleFromAdapter(SearchAdapter.this, "profilesubcatchannel");
								notifyDataSetChanged();
							}else{
								playingPos = position;
								isPlaying = true;
								((Search)context).playMusic(searchRecordedList, SearchAdapter.this, "profilesubcatchannel", position);
								notifyDataSetChanged();
							}
						}


					}
				});
				// ProfileFragment.flag works like inviteflag but for recordings: one uncached
				// load, here also resized to 50 by 50, after which the flag is cleared.
				if (ProfileFragment.flag){
					if(Utility.isNotNULL(searchRecordedList.getUrl_thumbnail())){
						Picasso.with(context)
								.load(searchRecordedList.getUrl_thumbnail())
								.error(R.drawable.bkg_profile).resize(50,50)
								.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
								.into(recordedViewHolder.thumb);
					}
					ProfileFragment.flag=false;
				}else {
					if(Utility.isNotNULL(searchRecordedList.getUrl_thumbnail())){
						Picasso.with(context)
								.load(searchRecordedList.getUrl_thumbnail())
								.error(R.drawable.bkg_profile)
								.into(recordedViewHolder.thumb);
					}
				}

				// On Lollipop and later, each bind adds a one-shot listener. It removes itself at
				// the row's next layout change and then makes the row visible.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					recordedViewHolder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@TargetApi(Build.VERSION_CODES.LOLLIPOP)
						@Override
						public void onLayoutChange(View v, int left, int top, int right, int bottom,
												   int oldLeft, int oldTop, int oldRight, int oldBottom) {
							v.removeOnLayoutChangeListener(this);
							recordedViewHolder.itemView.setVisibility(View.VISIBLE);
						}
					});
				}


				// Recordings come after songs and singers. For example, 3 songs and 2 singers put
				// the recordings header at position 5. If either count is missing, no recording
				// row shows the header.
				if (ModelManager.getInstance().getSearchDetail().getJsonSongDetails() != null && ModelManager.getInstance().getSearchDetail().getJsonSongDetailssinger()!=null)
				{
					int invteListSize = ModelManager.getInstance().getSearchDetail().getJsonSongDetails().length() + ModelManager.getInstance().getSearchDetail().getJsonSongDetailssinger().length();
					if ((position - invteListSize) == 0) {
						recordedViewHolder.ll_header.setVisibility(View.VISIBLE);
					} else {
						recordedViewHolder.ll_header.setVisibility(View.GONE);
					}
				} else {
					recordedViewHolder.ll_header.setVisibility(View.GONE);
				}

				break;

			case 4:
				final SingerViewHolder viewHolder = ((SingerViewHolder) holder);
				// Rows that match no known kind keep a singer holder but hide its ll_layout, so
				// their content is not shown.
				viewHolder.ll_layout.setVisibility(View.GONE);
				break;


		default:
			break;
		}

	}

	/**
	 * Stops the current song through the activity, then opens the single-section search. It passes
	 * the section, its key and the text now in the search box. Request code 65 lets Search pick
	 * out the result, and a failure to start is swallowed. The context is cast to Search without a
	 * check.
	 */
	private void callSingleAttribSearch(String item_from, String search_key)
	{
		((Search)context).beforeRefreshCloseSong();
		Intent intent = new Intent(context, SingleComponentSearchActivity.class);
		intent.putExtra("search_item_from", item_from);
		intent.putExtra("search_key", search_key);
		intent.putExtra("search_key_word", ((EditText)((Search)context).findViewById(R.id.et_search)).getText().toString());
		try{
			((Search)context).startActivityForResult(intent, 65);
		}catch (Exception e){

		}
	}


    /**
     * Sends the opposite of the row's current follow state to follow_user. For example, a row with
     * is_following true sends follow_flag false.
     */
    private void hitApi(SearchSingerList singerList) {
        final HashMap<String, String> defaultMsIsdnData = Utility.getDefaultMsIsdnData(context);
        defaultMsIsdnData.put("follow_flag", singerList.getIs_following().equalsIgnoreCase("true") ? "false" : "true");
        defaultMsIsdnData.put("to_follow_user_msisdn", singerList.getMsisdn());
        // The row is found with indexOf when the request is sent. If the object is not in the list
        // this gives -1, and onReqSuccess then leaves every row unchanged.
        final int position = searchList.indexOf(singerList);
        // Without a network nothing is sent and nothing is logged. The rebind brings back the
        // button that was hidden for the progress indicator.
        if (NetworkChecking.isNetworkAvailable(context)) {
            // Request code 120 means an unfollow (currently following) and 102 a follow.
            // onReqSuccess uses that code to set is_following to "false" or "true" on the row
            // that this request's listener puts in listPos.
            VolleyManager.makePostReq(singerList.getIs_following().equalsIgnoreCase("true") ? 120 : 102, "follow_user", new ResponseListener<JSONObject>() {
                @Override
                public void onReqSuccess(int requestId, JSONObject result) {
                    // listPos is set just before forwarding, so it carries this request's row into
                    // the shared handler. With two follow requests in flight, each reply sets its
                    // own row first.
                    listPos = position;
                    SearchAdapter.this.onReqSuccess(requestId, result);
                }

                @Override
                public void onReqError(int requestId, VolleyError error) {
                    SearchAdapter.this.onReqError(requestId, error);
                }
            }, defaultMsIsdnData, RequestDataManager.getDefaultHeaderData(context));

            // Logs Follow when the row was following and Following otherwise. This uses the state
            // read before the reply changes it.
            final HashMap<String, String> informSolomutsg = Utility.getDefaultMsIsdnData(context);
            informSolomutsg.put("Other_User",singerList.getMsisdn());
            informSolomutsg.put("activity_type",singerList.getIs_following().equalsIgnoreCase("true")?"Follow":"Following");
            Utility.logAnswerEvent("Follow_UnFollow",informSolomutsg);
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * The player calls this on pause. Rebinding lets each row work out its play or pause look from
     * playingPos, playingPos1 and the player state.
     */
    @Override
	public void onPauseMusic() {
		notifyDataSetChanged();
	}

	@Override
	public void onStartPlaying() {
		// Called when playback starts, so the row that started switches to its playing look.
		notifyDataSetChanged();
	}

	/**
	 * Nothing is refreshed on stop. Rows change only on the next pause, start, tap or data change.
	 */
	@Override
	public void onStopPlaying() {

	}

	/**
	 * Holds a song row. The like count is hidden once at creation and stays hidden, even though
	 * binding still fills it in.
	 */
	public class DataObjectHolder extends RecyclerView.ViewHolder {

		TextView tv_song_name;
		TextView tv_singer;
		TextView tv_ppl;
		TextView tv_like;
		NetworkImageView thumb;
		ImageView playPause;
		RelativeLayout sing;
		LinearLayout ll_header, ll_row;
		SpiceTextView txt_songs_see_all;

		public DataObjectHolder(View itemView) {
			super(itemView);
			txt_songs_see_all= (SpiceTextView) itemView.findViewById(R.id.txt_songs_see_all);
			ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
			tv_song_name = (TextView) itemView.findViewById(R.id.tv_song_name);
			tv_singer = (TextView) itemView.findViewById(R.id.tv_singer);
			thumb = (NetworkImageView) itemView.findViewById(R.id.img_icon);
			tv_ppl = (TextView) itemView.findViewById(R.id.tv_ppl);
			tv_like = (TextView) itemView.findViewById(R.id.tv_like);
			tv_like.setVisibility(View.GONE);
			playPause = (ImageView) itemView.findViewById(R.id.play_pause_icon);
			ll_row = (LinearLayout) itemView.findViewById(R.id.ll_row);
			sing = (RelativeLayout) itemView.findViewById(R.id.button_sing);
		}

	}


	/**
	 * Holds a recording row. Visibility is set once at creation: counters shown, and the sing
	 * button, join count and user name hidden. dispName and tv_user_name look up the same id, so
	 * the play count bound into dispName stays hidden.
	 */
	private class RecordedViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout ll_header,ll_counter;

		private LinearLayout ll_join_count;
		private SpiceTextView txt_recording_see_all,sptextview_counter,sptextview_viewer;

		private TextView headerTitle, title, artist, dispName, loveCount;
		private View headerView;
		private ImageView thumb, playPause;
        private CircularImageView sing;
		private RelativeLayout button_sing;
		private TextView tv_user_name;

		public RecordedViewHolder(View itemView) {
			super(itemView);

			txt_recording_see_all = (SpiceTextView) itemView.findViewById(R.id.txt_recording_see_all);
			tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
			ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
			button_sing = (RelativeLayout) itemView.findViewById(R.id.button_sing);
			ll_join_count = (LinearLayout) itemView.findViewById(R.id.ll_join_count);
			sptextview_counter = (SpiceTextView) itemView.findViewById(R.id.sptextview_counter);
			sptextview_viewer = (SpiceTextView) itemView.findViewById(R.id.sptextview_viewer);
			title = (TextView) itemView.findViewById(R.id.tv_song_title);
			headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
			dispName = (TextView) itemView.findViewById(R.id.tv_user_name);
			artist = (TextView) itemView.findViewById(R.id.tv_artist_name);
			loveCount = (TextView) itemView.findViewById(R.id.tv_love_count);
			thumb = (ImageView) itemView.findViewById(R.id.img_icon);
			playPause = (ImageView) itemView.findViewById(R.id.play_pause_icon);
			headerView = itemView.findViewById(R.id.ll_header_view);
			ll_counter= (LinearLayout)itemView.findViewById(R.id.ll_counter);

			sptextview_counter.setVisibility(View.VISIBLE);
			button_sing.setVisibility(View.GONE);
			ll_counter.setVisibility(View.VISIBLE);
			ll_join_count.setVisibility(View.GONE);
			tv_user_name.setVisibility(View.GONE);

		}
	}

	/**
	 * Holds a singer row. It is also used for rows of unknown kind, whose ll_layout binding hides.
	 */
	class SingerViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout ll_header;
		private ImageView img_follow_un_follow;
		private TextView tv_singer;
		private TextView tv_userid;
		private TextView txt_img_follow_un_follow;
		private NetworkImageView thumb;
		private LinearLayout ll_layout;
		private FrameLayout user_profile;
        AVLoadingIndicatorView avi_prgress;
        private SpiceTextView txt_singers_see_all;

		public SingerViewHolder(View itemView) {
			super(itemView);

			txt_singers_see_all = (SpiceTextView) itemView.findViewById(R.id.txt_singers_see_all);
            avi_prgress= (AVLoadingIndicatorView) itemView.findViewById(R.id.avi_prgress);
            user_profile = (FrameLayout) itemView.findViewById(R.id.user_profile);
			ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
			tv_singer = (TextView) itemView.findViewById(R.id.tv_singer);
			tv_userid = (TextView) itemView.findViewById(R.id.tv_userid);
			txt_img_follow_un_follow= (TextView) itemView.findViewById(R.id.txt_img_follow_un_follow);
			thumb = (NetworkImageView) itemView.findViewById(R.id.img_icon);
			img_follow_un_follow = (ImageView) itemView.findViewById(R.id.img_follow_un_follow);
			ll_layout = (LinearLayout)itemView.findViewById(R.id.ll_layout);
		}
	}


	/**
	 * Holds an invite row. The header starts visible and binding then sets it per position.
	 * joinIcon and btn_join look up the same id and so refer to one button.
	 */
	private class InviteViewHolder extends RecyclerView.ViewHolder {


		private LinearLayout ll_header;
		private LinearLayout music_container;

		private LinearLayout ll_song_widget;

		private SpiceTextView tv_song_title;
		private SpiceTextView tv_user_name;

		private SpiceTextView tv_love_count;
		private SpiceTextView feed_song_msg;
        private SpiceTextView feed_comment;
        private SpiceTextView feed_time;

		private SpiceTextView join_time;



		private SpiceTextView feed_user;
        private LinearLayout playingView;
        private LinearLayout pauseView;
		private ImageView img_icon;
		private CircularImageView img_singer_user;
		private FrameLayout user_profile;
        private AppCompatImageView playIcon,pauseIcon;


        private ImageView followIcon;
        private Button joinIcon;
        private ImageView timelineIcon;
        private ImageView vipIcon;



		private SpiceButton btn_invite;
        private SpiceButton btn_join;
        private CircularImageViewNonNetwork user_1_formp4;
		private View musicContainer;
		private SpiceTextView txt_invite_see_all;

		private AppCompatImageView option_bkmarkfav;

		public InviteViewHolder(View itemView) {
			super(itemView);

			txt_invite_see_all = (SpiceTextView) itemView.findViewById(R.id.txt_invite_see_all);
			ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
			ll_header.setVisibility(View.VISIBLE);

            btn_invite = (SpiceButton) itemView.findViewById(R.id.btn_invite);
            user_profile = (FrameLayout) itemView.findViewById(R.id.user_profile);
			music_container = (LinearLayout) itemView.findViewById(R.id.music_container);
			feed_song_msg= (SpiceTextView) itemView.findViewById(R.id.feed_song_msg);
            feed_comment = (SpiceTextView) itemView.findViewById(R.id.feed_comment);
            feed_time= (SpiceTextView)itemView.findViewById(R.id.feed_time);
            join_time=(SpiceTextView) itemView.findViewById(R.id.join_time);
            playIcon = (AppCompatImageView) itemView.findViewById(R.id.play_pause_icon);
            pauseIcon = (AppCompatImageView) itemView.findViewById(R.id.img_pause);

            playingView = (LinearLayout) itemView.findViewById(R.id.playing_view_layout);
            pauseView = (LinearLayout) itemView.findViewById(R.id.pause_view_layout);

            user_1_formp4 = (CircularImageViewNonNetwork) itemView.findViewById(R.id.user_1_formp4);
			ll_song_widget = (LinearLayout) itemView.findViewById(R.id.ll_song_widget);
			btn_join = (SpiceButton) itemView.findViewById(R.id.btn_join);

			tv_user_name = (SpiceTextView) itemView.findViewById(R.id.tv_user_name);
			tv_love_count = (SpiceTextView) itemView.findViewById(R.id.tv_love_count);
			option_bkmarkfav = (AppCompatImageView) itemView.findViewById(R.id.option_bkmarkfav);

			img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
			img_singer_user = (CircularImageView) itemView.findViewById(R.id.img_singer_user);



			followIcon = (ImageView) itemView.findViewById(R.id.follow_user);
			joinIcon = (Button) itemView.findViewById(R.id.btn_join);
			timelineIcon = (ImageView) itemView.findViewById(R.id.img_timeline);
			vipIcon = (ImageView) itemView.findViewById(R.id.img_vip);

			musicContainer = (View) itemView.findViewById(R.id.music_container);
			feed_user = (SpiceTextView) itemView.findViewById(R.id.feed_user);
            tv_song_title = (SpiceTextView) itemView.findViewById(R.id.tv_song_title);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Each check needs both the class and the object_type. For example, a MusicItemModelPost
		// tagged s_recorded gives 3. A post with any other tag, or a song model not tagged
		// s_songs, falls through to 4.
		if(searchList.get(position) instanceof MusicItemModel){
			if (((MusicItemModel) searchList.get(position)).getObject_type().equalsIgnoreCase("s_songs")) {
				return 1;
			}
		}
		if(searchList.get(position) instanceof SearchSingerList){
		if(((SearchSingerList) searchList.get(position)).getObject_type().equalsIgnoreCase("s_singers")){
			return 2;
		}
		}
		if(searchList.get(position) instanceof MusicItemModelPost){
			if(((MusicItemModelPost) searchList.get(position)).getObject_type().equalsIgnoreCase("s_invites")){
				return 0;
			}
		}
		if(searchList.get(position) instanceof  MusicItemModelPost){
			if(((MusicItemModelPost) searchList.get(position)).getObject_type().equalsIgnoreCase("s_recorded")){
				return 3;
			}
		}
		return 4;
	}

	@Override
	public int getItemCount() {
		// Logs the size at error level on every call, and the RecyclerView calls this often.
		Log.e("itemview", "total items " + searchList.size());
		return searchList.size();

	}

	@Override
	public void onReqSuccess(int requestCode, JSONObject response) {
		try {
			// The reply is copied by parsing its text again. errorCode 1 marks a failure and skips
			// all handling. A reply without errorCode gives optString's empty string and is
			// handled as a success.
			JSONObject object = new JSONObject(response.toString());
			String error = object.optString("errorCode");
			if(!"1".equals(error)){
				// Request codes: 102 follow and 120 unfollow from hitApi, 104 the options lookup,
				// 8 and 9 favourite and unfavourite, and 10 and 11 bookmark and unbookmark from
				// the popup. Codes 13 and 14 only rebind.
				switch (requestCode) {
					case 102:
                        try {

                            // listPos is the row of the request this response answers. It is
                            // reset to -1 so a second response cannot change the row again.
                            if (listPos > -1 && searchList.size() > listPos) {
                                ((SearchSingerList) searchList.get(listPos)).setIs_following("true");
                            }
                            listPos= -1;

                        }catch (Exception e){

                        }

                        notifyDataSetChanged();
						break;

					case 120:
                        try {

                            if (listPos > -1 && searchList.size() > listPos) {
                                ((SearchSingerList) searchList.get(listPos)).setIs_following("false");
                            }
                            listPos= -1;

                        }catch (Exception e){

                        }
                        notifyDataSetChanged();
						break;
					case 104:
						// The options reply is stored in ModelManager. The popup is then built
						// from the parsed list and anchored to the icon tapped for this request.
						ModelManager.getInstance().setMoreActionList(response.toString());
						showMenu(menuview, pos, ModelManager.getInstance().getMoreActionList());
						break;

					case 8:
						notifyDataSetChanged();
						break;

					case 9:
						notifyDataSetChanged();

						break;

					case 10:
						// Bookmark replies refresh only the row the popup acted on, while
						// favourite replies rebind the whole list.
						notifyItemChanged(pos);
						break;

					case 11:
						notifyItemChanged(pos);
						break;

					case 13:
						notifyDataSetChanged();
						break;

					case 14:
						notifyDataSetChanged();

						break;

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Errors are ignored: no row state changes and nothing is rebound.
	 */
	@Override
	public void onReqError(int requestCode, VolleyError error) {

	}

	/**
	 * Builds one text row per action returned by the server. The label becomes Un Favourite or Un
	 * Bookmark when the action's flag is set. The tag, and so the request sent on tap, always
	 * comes from the action title.
	 */
	private void showMenu(View view, final int pos, MoreActionList actionList) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View stubView = inflater.inflate(R.layout.popup_window_blank_layout, null, false);

		final LinearLayout container = (LinearLayout) stubView.findViewById(R.id.container);

		if (popupWindowCompat == null)
			popupWindowCompat = new PopupWindow();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			popupWindowCompat.setElevation(5f);
		}

		popupWindowCompat.setContentView(stubView);
		popupWindowCompat.setOutsideTouchable(true);
		// Width is a fixed 550 pixels. Height wraps the rows and is set just before the popup
		// shows.
		popupWindowCompat.setWidth(550);

		for (MoreActionList.MoreAction action : actionList.getMoreActionArrayList()) {
			TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_item_view, container, false);
			tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			if (action.getAction_type().equalsIgnoreCase("Favorite")) {
				if (action.getFavorite()) {
					tv.setText("Un Favourite");
				} else {
					tv.setText(action.getActin_title());
				}
			}else if (action.getAction_type().equalsIgnoreCase("Bookmark Invite")) {
				if (action.getBookmark()) {
					tv.setText("Un Bookmark");
				} else {
					tv.setText(action.getActin_title());
				}
			}else if (action.getAction_type().equalsIgnoreCase("Unbookmark Invite")) {
				if (action.getBookmark()) {
					tv.setText("Un Bookmark");
				} else {
					tv.setText(action.getActin_title());
				}
			}else if (action.getAction_type().equalsIgnoreCase("Unfavorite")) {
				if (action.getFavorite()) {
					tv.setText("Un Favourite");
				} else {
					tv.setText(action.getActin_title());
				}
			}else {
				tv.setText(action.getActin_title());
			}
			tv.setTag(action.getActin_title());
			container.addView(tv);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final HashMap<String, String> defaultMsIsdnData = Utility.getDefaultMsIsdnData(context);

					// Matched against the action title. Bookmark Invite sends 10, Unbookmark
					// Invite 11, Favorite 8 and Unfavorite 9, each with the row's post_code.
					// Cancel or any other title only closes the popup.
					switch (v.getTag().toString()) {
					case "Bookmark Invite":
                        // pos is the invite row from the options tap. If that row is not a
                        // MusicItemModelPost or lies past the end of the list, the exception is
                        // swallowed and no request is sent.
                        if(pos > -1) {
                            try {
                                defaultMsIsdnData.put("post_code", ((MusicItemModelPost) searchList.get(pos)).getPost_code());
                                defaultMsIsdnData.put("bookmark", "true");
                                VolleyManager.makePostReq(10, "post_bookmark", SearchAdapter.this, defaultMsIsdnData,true, context);
                            } catch (Exception e) {

                            }
                        }
						break;
					case "Unbookmark Invite":
                        if(pos > -1) {
                            try{
                                defaultMsIsdnData.put("post_code", ((MusicItemModelPost) searchList.get(pos)).getPost_code());
                                defaultMsIsdnData.put("bookmark", "false");
                                VolleyManager.makePostReq(11, "post_bookmark", SearchAdapter.this, defaultMsIsdnData,true, context);
                            } catch (Exception e) {

                            }
                        }
						break;
					case "Favorite":
                        requestedItem = pos;
                        if(pos > -1) {
                            try{
                                defaultMsIsdnData.put("post_code", ((MusicItemModelPost) searchList.get(pos)).getPost_code());
                                defaultMsIsdnData.put("favorite", "true");
                                VolleyManager.makePostReq(8, "post_favorite", SearchAdapter.this, defaultMsIsdnData,true, context);
                            } catch (Exception e) {

                            }
                        }
						break;
					case "Unfavorite":
                        requestedItem = pos;
                        if(pos > -1) {
                            try{
                                defaultMsIsdnData.put("post_code",  ((MusicItemModelPost) searchList.get(pos)).getPost_code());
                                defaultMsIsdnData.put("favorite", "false");
                                VolleyManager.makePostReq(9, "post_favorite", SearchAdapter.this, defaultMsIsdnData,true, context);
                            } catch (Exception e) {

                            }
                        }
						break;
						case "Cancel":
							break;
					}
					// Every tap closes the popup, whether or not a request was sent.
					popupWindowCompat.dismiss();
				}
			});
		}
		popupWindowCompat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup appears below the anchor, which is the options icon stored when code 104 was
		// requested.
		popupWindowCompat.showAsDropDown(view);
	}

}
