/*
 * List adapter for the chosen photos, where each item is a map whose "fileUri" entry is a file
 * path. Items arrive through setItems or addItems, and getView draws a 512 by 384 thumbnail with a
 * delete icon. A delete removes the entry and asks the host PhotoVideoFActivity's fragment to
 * refresh its layout, so this adapter must be created with that activity as its context.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoVideoImageAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<HashMap<String, String>> items;

    public PhotoVideoImageAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list itself, not a copy, so the caller and this adapter share one list.
     */
    public void setItems(List<HashMap<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends in order, creating the list on first use.
     */
    public void addItems(ArrayList<HashMap<String, String>> items) {
        if (this.items == null) {
            this.items = new ArrayList<HashMap<String, String>>();
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            this.items.add(items.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the paths in item order, or an empty list when no items were set.
     */
    public ArrayList<String> getfileUris() {
        ArrayList<String> fileUris = new ArrayList<String>();

        if (items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                fileUris.add(items.get(i).get("fileUri"));
            }
        }

        return fileUris;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ImageRowHolder imageRowHolder;

        // Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder.
        if (view == null) {
            view = this.inflater.inflate(R.layout.photo_video_lsit_row, parent, false);
            imageRowHolder = new ImageRowHolder();
            imageRowHolder.thumbnail = (ImageView) view.findViewById(com.facebook.R.id.image);
            imageRowHolder.deleteIcon = (ImageView) view.findViewById(R.id.delete_icon);
            view.setTag(R.integer.tag_common, imageRowHolder);
        } else {
            imageRowHolder = (ImageRowHolder) view.getTag(R.integer.tag_common);
        }

        HashMap<String, String> item = getItem(position);
        ImageViewKt.loadPhotoImage(imageRowHolder.thumbnail, new File(item.get("fileUri")), 512, 384);

        // A new listener is set on each bind, so the icon removes whichever position this view
        // currently shows.
        imageRowHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.remove(position);
                notifyDataSetChanged();

                ((PhotoVideoFActivity) context).fragment.setNoticesLayout();
            }
        });

        return view;
    }

    class ImageRowHolder {
        ImageView thumbnail;
        ImageView deleteIcon;
    }
}
