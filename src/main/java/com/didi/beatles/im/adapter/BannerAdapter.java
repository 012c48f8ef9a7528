/*
 * Shows a row of activity banners in a RecyclerView, one item per element of the given array.
 * Creating a holder inflates the item layout and caches its image view. Binding passes the
 * element's image address, that view and a placeholder drawable to the image loader, then wires a
 * click that opens the element's address through UrlLauncher. The public create and bind helpers
 * are the same steps the adapter callbacks run.
 */
package com.didi.beatles.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.api.entity.IMNewstandResponse;
import com.didi.beatles.im.utils.UrlLauncher;
import com.didi.beatles.im.utils.imageloader.NoOpImageCallback;

public class BannerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be non-null; its length is the item count, and adapter positions index straight into
     * it.
     */
    private IMNewstandResponse.ActivityInfo[] activities;

    public BannerAdapter(Context context, IMNewstandResponse.ActivityInfo[] activities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.activities = activities;
    }

    @Override
    public int getItemCount() {
        return activities.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return createBannerHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        // The cast holds because onCreateViewHolder always builds a BannerViewHolder.
        bindBanner((BannerViewHolder)holder, i);
    }
    public BannerViewHolder createBannerHolder(final ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.activity_index_gallery_item, viewGroup, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        holder.imageView = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        return holder;
    }

    public void bindBanner(BannerViewHolder holder, final int i) {
        NoOpImageCallback.getInstance().loadBannerImage(
                activities[i].activity_img,
                holder.imageView, R.drawable.im_activity_img_holder);

        // A new listener is set on every bind, so a recycled view opens the address of the
        // position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlLauncher.open(context, activities[i].activity_url);
            }
        });
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public BannerViewHolder(View view) {
            super(view);
        }
    }

}
