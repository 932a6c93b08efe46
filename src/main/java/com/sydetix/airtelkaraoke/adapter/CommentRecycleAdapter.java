/*
 * Fills a RecyclerView with comment rows: each row shows the comment text, the author's name, the
 * time since posting, the author's avatar fetched through the shared Volley image loader, and a
 * VIP badge for pro authors. The adapter keeps the list by reference and redraws every row on
 * updateData. Deleting goes through a confirmation dialog that hands the comment to the hosting
 * context, which must implement DeleteCommentfromList. Both delete paths, a long press on the row
 * and the menu icon, first check that the author's msisdn matches the value stored under
 * USER_MODEL_KEY_DATA.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sydetix.airtelkaraoke.CommentFeedActivity;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.model.CommentModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This is a list adapter to populate the list of comments
 */
public class CommentRecycleAdapter extends RecyclerView.Adapter<CommentRecycleAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<CommentModel> commentList;
    /**
     * Popup holding the delete menu; showMenu dismisses any earlier instance before building a new
     * one, so this adapter never leaves two open.
     */
    private PopupWindow popupWindowCompat;
    private DeleteCommentfromList deleteCommentfromList;


    public CommentRecycleAdapter(Context context, ArrayList<CommentModel> commentList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.commentList = commentList;
        // The cast throws ClassCastException at construction if the context does not implement
        // DeleteCommentfromList, so only such contexts can host this adapter.
        this.deleteCommentfromList = (DeleteCommentfromList) context;
    }

    @Override
    public CommentRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View itemView = LayoutInflater.from(this.context)
                .inflate(R.layout.comment_item_view, parent, false);
        CommentRecycleAdapter.ViewHolder viewHolder = new CommentRecycleAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CommentRecycleAdapter.ViewHolder holder, int position) {
        final CommentModel commentModel = commentList.get(position);
        holder.commentMsg.setText(commentModel.getCommentString());
        holder.commentedBy.setText(commentModel.getCommentedBy().getUserName());
        Calendar calendar = Calendar.getInstance();
        String ossTime = String.valueOf(commentModel.getCommentTime());
        // Long.parseLong throws NumberFormatException if the comment time's string form is not a
        // whole number, which stops binding of the row.
        calendar.setTimeInMillis(Long.parseLong(String.valueOf(ossTime)));
        // When the elapsed-time text is zero followed by the seconds unit string, the row reads
        // "now"; any other value is shown as Utility.getTimeCounterDelay returns it, calling it a
        // second time.
        if (Utility.getTimeCounterDelay(context, String.valueOf(commentList.get(position).getCommentTime())).
                equals("0" + context.getString(R.string.time_fornat_sec))) {
            holder.time.setText("now");
        } else {
            holder.time.setText(Utility.getTimeCounterDelay(context, String.valueOf(commentList.get(position).getCommentTime())));
        }
        // Rows are recycled, so the avatar request started for the comment this holder showed
        // before is cancelled; otherwise its late response could paint the wrong avatar here.
        if (holder.avatarRequest != null) {
            holder.avatarRequest.cancelRequest();
        }
        holder.avatarRequest = VolleyImageLoader.getInstance(context).getImageLoader().get(commentModel.getCommentedBy().getProfileThumb(), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley calls onResponse at once with a null bitmap when the image is not cached,
                // and again when it arrives, so the null case shows the default avatar in the
                // meantime.
                if (response.getBitmap() != null) {
                    holder.user_1_formp4.setImageBitmap(response.getBitmap());
                } else {
                    holder.user_1_formp4.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_1));
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                holder.user_1_formp4.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_1));
            }
        });
        // INVISIBLE rather than GONE keeps the badge's space in the layout for non-pro authors.
        holder.vipIcon.setVisibility(commentModel.getCommentedBy().isPro() ? View.VISIBLE : View.INVISIBLE);
        holder.vipIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vip_icon));
        holder.vipIcon.invalidate();
        Utility.updateProfileIcon(context, holder.userDpContainer, commentModel.getCommentedBy().getProfileThumb(), commentModel.getCommentedBy().isPro());
        holder.vipIcon.setImageResource(R.drawable.vip_icon);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the comment's author may delete it: both msisdn values must pass
                // Utility.isNotNULL and match ignoring case. Returning false leaves the long press
                // unconsumed.
                if (Utility.isNotNULL(commentModel.getCommentedBy().getMsisdn()) && Utility.isNotNULL(StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA")) && commentModel.getCommentedBy().getMsisdn().equalsIgnoreCase(StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA"))) {
                    openPopupForDeleteComment(commentModel);
                }
                return false;
            }
        });
        holder.userDpContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent otherUserIntent = new Intent(context, OtherUserInfoActivity.class);
                // The author's msisdn is passed under the extra key otherusermsisdn.
                otherUserIntent.putExtra("otherusermsisdn", commentModel.getCommentedBy().getMsisdn());
                context.startActivity(otherUserIntent);
            }
        });
        // Reset to GONE on every bind because holders are recycled: a row that last showed the
        // user's own comment would otherwise keep the icon.
        holder.showmenu_delete.setVisibility(View.GONE);
        if (Utility.isNotNULL(commentModel.getCommentedBy().getMsisdn()) && Utility.isNotNULL(StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA")) && commentModel.getCommentedBy().getMsisdn().equalsIgnoreCase(StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA"))) {
            // The menu icon appears only for the user's own comments and only when the host is
            // CommentFeedActivity; other hosts offer deletion through the long press alone.
            holder.showmenu_delete.setVisibility(context instanceof CommentFeedActivity ? View.VISIBLE : View.GONE);
        }
        holder.showmenu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ownership check is repeated at click time, so the menu opens only for the
                // author.
                if (Utility.isNotNULL(commentModel.getCommentedBy().getMsisdn()) && Utility.isNotNULL(StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA")) && commentModel.getCommentedBy().getMsisdn().equalsIgnoreCase(StoreManager.getInstance(context).getPrefByKey("USER_MODEL_KEY_DATA"))) {
                    showMenu(holder, commentModel);
                }
            }
        });
    }

    /**
     * Builds a one-item popup menu whose item dismisses the popup and opens the delete
     * confirmation, and shows it below the row's menu icon.
     */
    private void showMenu(CommentRecycleAdapter.ViewHolder holder, final CommentModel commentModel) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_blank_layout, null, false);
        LinearLayout menuCon = (LinearLayout) popupView.findViewById(R.id.container);
        if (popupWindowCompat == null) {
            popupWindowCompat = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            // A later call dismisses the previous popup and starts from an empty PopupWindow; the
            // content view is set below for both branches.
            popupWindowCompat.dismiss();
            popupWindowCompat = new PopupWindow();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            popupWindowCompat.setElevation(5.0f);

        }
        popupWindowCompat.setContentView(popupView);
        popupWindowCompat.setOutsideTouchable(true);
        // Applies to both branches, overriding the focusable flag passed to the constructor on the
        // first call.
        popupWindowCompat.setFocusable(false);
        // PopupWindow widths are in pixels, so the popup's width in dp varies with screen density.
        popupWindowCompat.setWidth(450);

        TextView menuItem = (TextView) LayoutInflater.from(context).inflate(R.layout.popup_item_view, menuCon, false);
        menuItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuItem.setText(context.getResources().getString(R.string.popup_delete_comment));
        menuItem.setBackgroundColor(Color.parseColor("#77E6E6E6"));
        menuCon.addView(menuItem);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is closed before the confirmation dialog opens so the two are not shown
                // together.
                popupWindowCompat.dismiss();
                openPopupForDeleteComment(commentModel);
            }
        });
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindowCompat.setHeight(height);
        popupWindowCompat.showAsDropDown(holder.showmenu_delete);
    }

    /**
     * Shows a title-less dialog that back or an outside touch can't dismiss; only its cancel or
     * delete button closes it. Delete passes the comment to the host's deleteComment; this adapter
     * does not remove it from its own list.
     */
    private void openPopupForDeleteComment(final CommentModel commentModel) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diloagfor_delete_comment);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.text_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCommentfromList.deleteComment(commentModel);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Swaps in the new list by reference and rebinds every row; later changes to that list show up
     * only after another notify.
     */
    public void updateData(ArrayList<CommentModel> commentList) {
        this.commentList = commentList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircularImageViewNonNetwork user_1_formp4;
        NetworkImageView profileImage;
        TextView commentedBy, commentMsg, time;
        ImageView vipIcon;
        FrameLayout userDpContainer;
        AppCompatImageView showmenu_delete;
        /**
         * In-flight avatar load for this row, kept so the next bind can cancel it.
         */
        ImageLoader.ImageContainer avatarRequest;

        public ViewHolder(View itemView) {
            super(itemView);
            user_1_formp4 = (CircularImageViewNonNetwork) itemView.findViewById(R.id.user_1_formp4);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_singer_vip_user);
            commentMsg = (TextView) itemView.findViewById(R.id.feed_comment);
            commentedBy = (TextView) itemView.findViewById(R.id.feed_user);
            time = (TextView) itemView.findViewById(R.id.feed_time);
            userDpContainer = (FrameLayout) itemView.findViewById(R.id.fl_profile_container);
            showmenu_delete = (AppCompatImageView) itemView.findViewById(R.id.showmenu_delete);
            showmenu_delete.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Implemented by the hosting context; receives a comment after the user confirms deletion in
     * the dialog.
     */
    public interface DeleteCommentfromList {
        void deleteComment(CommentModel commentModel);
    }
}
