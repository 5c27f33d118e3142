/*
 * Binds CelebrityData to cells built in code, each a fixed-size image above a one-line centred
 * name. One ImageLoader, set to rounded images, serves every cell of the adapter. The name and
 * picture come from home.owner, so an item whose home or owner is missing gets an empty name and a
 * null image URL. The home to open is worked out at tap time from the item captured when the cell
 * was bound.
 */
package com.weldedex.minihompy.notlogin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.NavigationUtil;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.minihompy.ilchon.data.CelebrityData;

import java.util.List;

/**
 * The celebrity grid of the home screens: each cell shows the celebrity's profile picture and
 * nickname, and a tap opens the celebrity's home.
 */
public class CelebAdapter extends RecyclerView.Adapter<CelebAdapter.ViewHolder> {

    private final Context context;
    private final List<CelebrityData> items;
    private final ImageLoader imageLoader;

    public CelebAdapter(Context context, List<CelebrityData> items) {
        this.context = context;
        this.items = items;
        // Created once here rather than on each bind, so all cells share its rounded setting.
        this.imageLoader = new ImageLoader(context);
        this.imageLoader.setIsRoundedImage(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // A 56 dp square truncated to whole pixels, so at density 3.0 the image is 168 by 168 px.
        int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(cell, image, name);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CelebrityData celeb = items.get(position);
        CelebrityData.Home.Owner owner = celeb.home != null ? celeb.home.owner : null;
        holder.nameView.setText(owner != null ? owner.nickname : "");
        // The thumbnail URL is derived from the owner's image by DataUtil; when there is no owner,
        // null is passed to the loader.
        imageLoader.loadImage(owner != null ? DataUtil.getProfileThumbImageUrl(owner.image) : null, holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the home's identity and falls back to the celebrity's own identity when
                // the home or its identity is null.
                String homeId = celeb.home != null && celeb.home.identity != null ? celeb.home.identity : celeb.identity;
                NavigationUtil.goToHome(context, homeId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;

        ViewHolder(View itemView, ImageView imageView, TextView nameView) {
            super(itemView);
            this.imageView = imageView;
            this.nameView = nameView;
        }
    }
}
