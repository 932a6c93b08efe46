package holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetix.karaoke_sdk.R;

import java.util.List;

/**
 * Shows effect tiles, and at most one tile at a time shows the selected drawable. effectsImages
 * and effectsNames are parallel lists.
 */
public class RecycleViewEffectsAdapter extends RecyclerView.Adapter<RecycleViewEffectsAdapter.ViewHolder> {

    private List<Integer>  effectsImages;
    private List<String>  effectsNames;
    private LayoutInflater mInflater;
    private ItemTouchListener mClickListener;
    /**
     * previousImage is the tile now showing the selected drawable. prePos is its position, used to
     * restore its own image when another tile is tapped.
     */
    View previousImage = null;
    int prePos;

    // data is passed into the constructor
    public RecycleViewEffectsAdapter(Context context, List<String> effectsNames,List<Integer> effectsImages) {
        this.mInflater = LayoutInflater.from(context);
        this.effectsNames = effectsNames;
        this.effectsImages = effectsImages;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycleview_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the image and name to each row; the first item starts out selected
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int  imageResId  =  effectsImages.get(position);
        String name = effectsNames.get(position);
        holder.ivView.setImageResource(imageResId);
        holder.myTextView.setText(name);
        // Binding the selected position (0 until another tile is tapped) highlights it, so the
        // first tile starts highlighted. A later rebind, for example after nofityContent, keeps it.
        if(position == prePos){
            previousImage = holder.ivView;
            prePos = position;
            ((ImageView)previousImage).setImageResource(R.drawable.effect_selected);
        }
        // position is captured at bind time, so a recycled holder gets a new listener with its new
        // position.
        holder.ivView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // restore the previously selected image before marking the new one
                if(previousImage != null){
                    ((ImageView)previousImage).setImageResource(effectsImages.get(prePos));
                }
                // For example, tapping tile 3 after tile 0 restores effectsImages.get(0) on tile
                // 0, then marks tile 3.
                previousImage = view;
                prePos = position;
                ((ImageView)view).setImageResource(R.drawable.effect_selected);
                // The listener runs only after the highlight has moved.
                if (mClickListener != null) mClickListener.onItemClick(view, position);
            }
        });
    }

    public void nofityContent(){
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // effectsNames must hold at least this many entries, or binding throws.
        return effectsImages.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        public ImageView ivView;
        public TextView myTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivView = (ImageView) itemView.findViewById(R.id.iv_effect);
            myTextView = (TextView) itemView.findViewById(R.id.tvName);
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mClickListener != null) mClickListener.onItemClick(v, getAdapterPosition());
            // Returning false leaves the touch unconsumed, so other handlers still receive it.
            return false;
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        return effectsNames.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemTouchListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives click events on the effect items
    public interface ItemTouchListener {
        void onItemClick(View view, int position);
    }
}
