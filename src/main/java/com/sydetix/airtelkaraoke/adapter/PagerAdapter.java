/*
 * Supplies the banner pages of a ViewPager from a list of banner models. For each page,
 * instantiateItem inflates a slider item, sizes its image from the screen width and loads the
 * banner picture through the shared Volley ImageLoader. A tap on the image opens the banner's
 * action URL. getCount and instantiateItem read the same list, and a null list gives zero pages.
 * Each page's own view is the key handed back to the pager, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydetix.airtelkaraoke.BrowserActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.model.LaunchModel;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.List;

public class PagerAdapter extends android.support.v4.view.PagerAdapter
{
    Context mContext;
    List<LaunchModel.BannerModel> mSliderImage;
    LayoutInflater mLayoutInflater;

    public PagerAdapter(Context context, List<LaunchModel.BannerModel> bannerModels)
    {
        this.mContext = context;
        this.mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try
        {
            // Keeps the caller's list itself rather than a copy, so changes to it show up only
            // after the pager is notified.
            this.mSliderImage = bannerModels;
        } catch (Exception e)
        {
            mSliderImage = null;
        }
    }

    @Override
    public int getCount()
    {
        // A null list reports zero pages, so the pager never asks instantiateItem for a position.
        if (mSliderImage != null)
        {
            return mSliderImage.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View itemView = null;
        if (mSliderImage != null)
        {
            final LaunchModel.BannerModel current = mSliderImage.get(position);
            itemView = mLayoutInflater.inflate(R.layout.image_slider_item, container, false);
            final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            // The cast requires the context to be an Activity; for example, a screen width of 1080
            // gives an image width of (int)(1080 * 0.9) = 972.
            imageView.getLayoutParams().width = (int) (Utility.getScreenWidth((Activity) mContext) * 0.9F);
            // Alternating placeholder colours: even positions get colorPrimaryDark and odd ones
            // progress_color, visible until or behind the bitmap.
            imageView.setBackgroundResource(position % 2 == 0 ? R.color.colorPrimaryDark : R.color.progress_color);
            // Volley may call onResponse at once with a null bitmap when the image is not cached,
            // then again when it arrives, which is why the bitmap is null-checked.
            VolleyImageLoader.getInstance(mContext).getImageLoader().get(current.getImage_url(), new ImageLoader.ImageListener()
            {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate)
                {
                    Bitmap bitmap=imageContainer.getBitmap();
                    if (bitmap!=null){
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError)
                {

                }
            });
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (current != null && Utility.isNotNULL(current.getAction_url())){
                        Intent intent=null;
                        // An "in_app" action opens BrowserActivity with the URL and name as
                        // extras; any other type hands the URL to the system as an ACTION_VIEW
                        // intent.
                        if (current.getAction_type().equalsIgnoreCase("in_app") && Utility.isNotNULL(current.getAction_url()))
                        {
                            intent = new Intent(mContext, BrowserActivity.class);
                            intent.putExtra("web_links", current.getAction_url());
                            intent.putExtra("web_name", current.getAction_name());

                        } else if (Utility.isNotNULL(current.getAction_url()))
                        {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(current.getAction_url()));
                        }

                        if (intent!=null){
                            mContext.startActivity(intent);

                        }

                    }

                }
            });
            // The page must be added to the container before it is returned, or the pager has
            // nothing to display for that position.
            container.addView(itemView);
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the view returned by instantiateItem for this position.
        container.removeView((LinearLayout) object);
    }
}
