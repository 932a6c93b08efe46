/*
 * Feeds a RecyclerView with notification rows built from a list of FeedModel entries, plus an
 * optional trailing progress row while more entries load. getItemViewType maps each entry's
 * activity type string to a row type, onCreateViewHolder inflates the item or footer layout for
 * it, and onBindViewHolder fills the row from the entry's acting user and, for likes, comments and
 * joins, from its first music item. The list reference and the show_footer flag are shared state:
 * getItemCount, getItemViewType and isPositionFooter read them, and updateData, addData and
 * hideFooter change them. Row click handlers open a user profile or comment screen and cast the
 * context to ScrollingActivity or Activity.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydetix.airtelkaraoke.CommentFeedActivity;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.fragment.NotificationActivityFragment;
import com.sydetix.airtelkaraoke.model.ActivityByUserModel;
import com.sydetix.airtelkaraoke.model.FeedModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.util.CircularImageView;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the loading row, kept apart from 0 and 2, the types getItemViewType gives to
     * entries.
     */
    public static final int TYPE_FOOTER = 4;
    /**
     * Used to inflate layouts, load drawables and strings, and start activities; click handlers
     * cast it to ScrollingActivity or Activity.
     */
    Context context;
    /**
     * Held by reference, so addData appends into the same list the caller passed in.
     */
    private ArrayList<FeedModel> feedModels;
    /**
     * Written during each type 2 bind and read right after to set the artist name; it is shared by
     * all rows rather than kept per holder.
     */
    private String singerName;
    private View menuview;
    /**
     * When true the adapter reports one extra row at index feedModels.size() for the progress
     * footer.
     */
    boolean show_footer;

    /**
     * Only clears the flag and makes no notify call, so getItemCount drops the footer row without
     * the RecyclerView being told of a removal.
     */
    public void hideFooter() {
        show_footer = false;
    }

    public NotificationActivityAdapter(Context context, ArrayList<FeedModel> feedModels, boolean show_footer) {
        this.context = context;
        this.feedModels = feedModels;
        this.show_footer = show_footer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Only TYPE_FOOTER gets the progress layout; 0, 2 and the -1 fallback all share the
        // activity item layout.
        if (viewType == TYPE_FOOTER) {
            View v2 = LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false);
            holder = new FooterViewHolder(v2);
        } else {
            View v2 = LayoutInflater.from(context).inflate(R.layout.activity_item_view_layout, parent, false);
            holder = new ViewHolder(v2);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {

        // The footer holder is a different class, so the instanceof check decides which binding
        // branch runs.
        if (genericHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) genericHolder;

            // Any exception thrown while binding, such as from an empty user or music list, is
            // caught below and ends binding of this row, leaving the views after that point unset.
            try {
                switch (holder.getItemViewType()) {

                    case 0:
                        // Type 0 is a follow entry: the follow icon shows a white-tinted clock,
                        // the music block is hidden and the row shows the first acting user.
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.musicContainer.setVisibility(View.GONE);
                        Drawable drawableMusic = ContextCompat.getDrawable(context, R.drawable.icn_clock_history);
                        drawableMusic.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
                        holder.followIcon.setImageDrawable(drawableMusic);
                        holder.vipIcon.setVisibility(View.VISIBLE);
                        holder.timelineIcon.setImageResource(R.drawable.icn_timeline_follows);
                        holder.feed_user.setText(feedModels.get(position).getActivity_by_user_ModelList().get(0).getUserName());
                        String photo = feedModels.get(position).getActivity_by_user_ModelList().get(0).getUser_profile_photo();

                        // Only an IndexOutOfBoundsException from setting the profile icon is
                        // swallowed here, so the time text and click handlers below are still set.
                        try {
                            Utility.updateProfileIcon(context, holder.feed_user_profile, photo, false);
                        } catch (IndexOutOfBoundsException exc) {
                        }

                        // Shows four spaces plus the delay text when Utility reports a non-null
                        // delay, otherwise "0" with the seconds label; either way the "ago" string
                        // is appended, so a missing delay reads as zero seconds ago.
                        holder.feed_time.setText((Utility.isNotNULL(Utility.getTimeCounterDelay(context, feedModels.get(position).getCreate_timestamp())) ? "    " + Utility.getTimeCounterDelay(context, feedModels.get(position).getCreate_timestamp()) : "0 " + context.getString(R.string.time_fornat_sec)) + " " + context.getString(R.string.txt_ago));
                        holder.feed_comment.setText(feedModels.get(position).getActivity_type());
                        // follow_user is the same view as followIcon; this empty listener replaces
                        // a comment-screen listener that a recycled holder may still carry from a
                        // type 2 bind, so tapping does nothing here.
                        holder.follow_user.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });

                        // Reads position when tapped, not when bound, and requires the context to
                        // be a ScrollingActivity so playback is paused before the profile screen
                        // opens with the acting user's msisdn.
                        holder.feed_user_profile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((ScrollingActivity) context).pauseMusic();
                                Intent intent = new Intent(context, OtherUserInfoActivity.class);
                                intent.putExtra("otherusermsisdn", feedModels.get(position).getActivity_by_user_ModelList().get(0).getMsisdn());
                                context.startActivity(intent);
                            }
                        });


                        break;
                    case 1:
                        // Type 1 shows the music block with the loves timeline icon and hides the
                        // follow and vip icons; no text is set here.
                        holder.followIcon.setVisibility(View.GONE);
                        holder.musicContainer.setVisibility(View.VISIBLE);
                        holder.vipIcon.setVisibility(View.GONE);
                        holder.timelineIcon.setImageResource(R.drawable.icn_timeline_loves);
                        break;

                    case 2:
                        // Type 2 covers likes, comments and joins: the follow icon shows a
                        // white-tinted comment icon and the music block is visible.
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.musicContainer.setVisibility(View.VISIBLE);
                        holder.vipIcon.setVisibility(View.VISIBLE);
                        Drawable drawableComment = ContextCompat.getDrawable(context, R.drawable.icn_comment);
                        drawableComment.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
                        holder.followIcon.setImageDrawable(drawableComment);
                        holder.followIcon.setVisibility(View.VISIBLE);
                        // The comment count of the first music item goes into the time view; with
                        // no music item the time view is not set.
                        if (feedModels.get(position).getMusicItemModels().size() > 0)
                            holder.feed_time.setText(feedModels.get(position).getMusicItemModels().get(0).getComments_counts() + " " + context.getString(R.string.txt_comments));
                        // Only "comment" gets the comments timeline icon; "like", "JOIN" and any
                        // other type get the loves icon.
                        if (feedModels.get(position).getActivity_type().equalsIgnoreCase("comment"))
                            holder.timelineIcon.setImageResource(R.drawable.icn_timeline_comments);
                        else if (feedModels.get(position).getActivity_type().equalsIgnoreCase("like"))
                            holder.timelineIcon.setImageResource(R.drawable.icn_timeline_loves);
                        else
                            holder.timelineIcon.setImageResource(R.drawable.icn_timeline_loves);
                        holder.feed_comment.setText(feedModels.get(position).getActivity_type());


                        // The rest of the row needs a first music item; without one the user name,
                        // song details, profile icon and click handlers are left unset.
                        if (feedModels.get(position).getMusicItemModels().size() > 0) {
                            holder.feed_user.setText(feedModels.get(position).getActivity_by_user_ModelList().get(0).getUserName());
                            holder.tv_song_title.setText(feedModels.get(position).getMusicItemModels().get(0).getSong_name());
                            // Volley's ImageLoader may call onResponse with a null bitmap before
                            // the download finishes, so the icon only changes once a bitmap is
                            // present; a failed load falls back to the default profile drawable.
                            VolleyImageLoader.getInstance(context).getImageLoader().get(feedModels.get(position).getMusicItemModels().get(0).getUrl_thumbnail(), new ImageLoader.ImageListener() {
                                @Override
                                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                                    if (imageContainer.getBitmap() != null)
                                        holder.img_icon.setImageBitmap(imageContainer.getBitmap());
                                }

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    holder.img_icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_profile_icon));
                                }
                            });


                            Utility.updateProfileIcon(context, holder.feed_user_profile, feedModels.get(position).getActivity_by_user_ModelList().get(0).getUser_profile_photo(), false);

                            // Two or more singers show the first two names joined by "+", for
                            // example "A+B"; one singer shows that name alone; with none, get(0)
                            // throws and the outer catch stops the bind here.
                            if (feedModels.get(position).getMusicItemModels().get(0).getSingers().size() > 1) {
                                try {
                                    singerName = feedModels.get(position).getMusicItemModels().get(0).getSingers().get(0).getUserName() + "+" + feedModels.get(position).getMusicItemModels().get(0).getSingers().get(1).getUserName();
                                } catch (Exception u) {
                                    u.printStackTrace();
                                }
                            } else
                                singerName = feedModels.get(position).getMusicItemModels().get(0).getSingers().get(0).getUserName();

                            holder.tv_artist_name.setText(singerName);
                            // The view named for a user name shows the plays count of the first
                            // music item.
                            holder.tv_user_name.setText(feedModels.get(position).getMusicItemModels().get(0).getPlays_count());
                            holder.tv_love_count.setText(feedModels.get(position).getMusicItemModels().get(0).getLove_count());

                            // Opens the comment screen with the first music item as a Serializable
                            // under MUSIC_MODEL, FEED_POS fixed at 1 and IS_FROM_FEED false, then
                            // plays the slide-up transition; the cast requires the context to be
                            // an Activity.
                            holder.follow_user.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, CommentFeedActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("MUSIC_MODEL", (Serializable) feedModels.get(position).getMusicItemModels().get(0));
                                    bundle.putInt("FEED_POS", 1);
                                    bundle.putBoolean("IS_FROM_FEED", false);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.slide_up_trans, R.anim.slide_down_trans);
                                }
                            });

                            // The empty listener gives taps on the music block no action.
                            holder.music_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });


                            holder.feed_user_profile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((ScrollingActivity) context).pauseMusic();
                                    Intent intent = new Intent(context, OtherUserInfoActivity.class);
                                    intent.putExtra("otherusermsisdn", feedModels.get(position).getActivity_by_user_ModelList().get(0).getMsisdn());
                                    context.startActivity(intent);
                                }
                            });
                        }
                        break;
                    case 3:
                        // Type 3 shows the follow icon tinted with the accent colour and takes the
                        // time from the first music item's insert date.
                        holder.followIcon.setVisibility(View.VISIBLE);
                        holder.musicContainer.setVisibility(View.VISIBLE);
                        holder.vipIcon.setVisibility(View.GONE);
                        Drawable drawableCommnet = ContextCompat.getDrawable(context, R.drawable.icn_comment);
                        drawableCommnet.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                        holder.followIcon.setImageDrawable(drawableCommnet);
                        holder.timelineIcon.setImageResource(R.drawable.icn_comment);

                        // There is no size check here, so an empty music list throws and the outer
                        // catch ends the bind.
                        holder.feed_time.setText(Utility.getTimeCounterDelay(context, feedModels.get(position).getMusicItemModels().get(0).getInserted_date()));
                        break;
                }
            } catch (Exception ex) {
            }

        } else if (genericHolder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) genericHolder;
            // The static loadingMore flag of NotificationActivityFragment decides whether the
            // spinner stays; once it is false the progress bar is hidden, and nothing here shows
            // it again.
            if (!NotificationActivityFragment.loadingMore)
                footerHolder.progressBar.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because position feedModels.size() has no entry and
        // get(position) would throw.
        if (show_footer && isPositionFooter(position)) {
            return TYPE_FOOTER;
        }

        // Matching ignores case, so "Follow" or "LIKE" also match; likes, comments and joins all
        // share type 2.
        if (feedModels.get(position).getActivity_type().equalsIgnoreCase("follow"))
            return 0;
        else if (feedModels.get(position).getActivity_type().equalsIgnoreCase("like"))
            return 2;
        else if (feedModels.get(position).getActivity_type().equalsIgnoreCase("comment"))
            return 2;
        else if (feedModels.get(position).getActivity_type().equalsIgnoreCase("JOIN"))
            return 2;
        // Any other activity type gets -1, which inflates the item layout and matches no case when
        // binding.
        return -1;
    }

    private boolean isPositionFooter(int position) {
        // The footer sits one past the last entry; with 10 entries it is position 10.
        return position == feedModels.size();
    }


    @Override
    public int getItemCount() {
        // For example, 10 entries with the footer shown give 11 rows; without it, 10.
        if (show_footer)
            return feedModels.size() + 1;
        else
            return feedModels.size();
    }

    /**
     * Caches the item layout's views so binding does no lookups; several fields point to the same
     * view through shared ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        private SpiceTextView feed_comment;
        private SpiceTextView feed_user;
        private SpiceTextView feed_time;

        private FrameLayout feed_user_profile;
        private CircularImageViewNonNetwork userProfile;
        private ImageView img_icon;
        private CircularImageView img_vip;
        private ImageView vipIcon;

        private ImageView followIcon;
        private ImageView timelineIcon;
        private View musicContainer;
        private SpiceTextView tv_song_title;
        private SpiceTextView tv_artist_name;
        private SpiceTextView tv_user_name;
        private SpiceTextView tv_love_count;

        private AppCompatImageView follow_user;
        private LinearLayout music_container;

        public ViewHolder(View view) {
            super(view);
            feed_comment = (SpiceTextView) view.findViewById(R.id.feed_comment);
            userProfile = (CircularImageViewNonNetwork) view.findViewById(R.id.user_1_formp4);
            feed_user_profile = (FrameLayout) view.findViewById(R.id.feed_user_profile);
            feed_time = (SpiceTextView) view.findViewById(R.id.feed_time);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            feed_user = (SpiceTextView) view.findViewById(R.id.feed_user);
            music_container = (LinearLayout) view.findViewById(R.id.music_container);
            img_vip = (CircularImageView) view.findViewById(R.id.img_vip);

            // followIcon and follow_user are both looked up from R.id.follow_user, so they are one
            // view; vipIcon and img_vip, and musicContainer and music_container, likewise share
            // ids.
            this.followIcon = (ImageView) view.findViewById(R.id.follow_user);
            this.followIcon.setVisibility(View.VISIBLE);
            this.timelineIcon = (ImageView) view.findViewById(R.id.img_timeline);

            this.vipIcon = (ImageView) view.findViewById(R.id.img_vip);

            this.musicContainer = view.findViewById(R.id.music_container);

            this.tv_song_title = (SpiceTextView) view.findViewById(R.id.tv_song_title);
            this.tv_artist_name = (SpiceTextView) view.findViewById(R.id.tv_artist_name);
            this.tv_user_name = (SpiceTextView) view.findViewById(R.id.tv_user_name);
            this.tv_love_count = (SpiceTextView) view.findViewById(R.id.tv_love_count);

            follow_user = (AppCompatImageView) view.findViewById(R.id.follow_user);
        }

    }

    /**
     * Holds the spinner of the loading row shown below the last entry.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Replaces the list reference and footer flag, then redraws every row, since positions and
     * types may all change.
     */
    public void updateData(ArrayList<FeedModel> nitemModels, boolean show_footer) {
        feedModels = nitemModels;
        this.show_footer = show_footer;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current entries and announces only the new range; with 10 entries and 5
     * added it reports an insertion at 10 of 5 items, pushing a shown footer from position 10 to
     * 15.
     */
    public void addData(ArrayList<FeedModel> feed) {
        int position = feedModels.size();
        feedModels.addAll(feed);
        notifyItemRangeInserted(position, feed.size());

    }

}
