/*
 * Keeps one editable list of BackgroundImg entries that the activity and its inner adapter share:
 * the adapter shows, reorders and removes entries, onActivityResult appends gallery picks, and
 * save() uploads the picks before sendCovers posts the list. localFiles is the only record of
 * which entries still point at device files, so every add, remove and upload has to keep it in
 * step with covers. The save request goes through HttpUtil with HomeViewListConverter, and its
 * callback is marked cancelled in onDestroy.
 */
package com.weldedex.minihompy.home.cover;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.apps.popcorn.auth.ApiType;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.google.gson.Gson;
import com.pelridor.minihompy.R;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.home.converter.HomeViewListConverter;
import com.weldedex.minihompy.home.cover.helper.CoverItemTouchHelperAdapter;
import com.weldedex.minihompy.home.cover.helper.CoverTouchHelperCallback;
import com.weldedex.minihompy.home.data.BackgroundImg;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Edits the cover images of the user's home ("minihompyViewData" extra): the images can be
 * reordered by dragging, removed by a tap and added from the gallery. Saving uploads the added
 * pictures, sends the list in its order ("backgroundImg") to the home decoration and, on
 * success, posts a CoverUpdateEvent with the returned home and closes with RESULT_OK.
 */
public class CoverEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to tell the gallery result apart from others.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Its order is both the displayed order and the saved one; sendCovers turns positions into
     * sort values.
     */
    private final List<BackgroundImg> covers = new ArrayList<>();
    /** Local files of images added here, by the image field of their entry. */
    private final List<String> localFiles = new ArrayList<>();
    private CoverAdapter adapter;
    /**
     * Kept in a field so onDestroy can mark a pending save cancelled.
     */
    private RestCallback<MinihompyViewData> saveCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_edit);

        // A missing extra, decoration or image list simply starts with an empty list.
        MinihompyViewData viewData = getIntent().getParcelableExtra("minihompyViewData");
        if (viewData != null && viewData.homeDeco != null && viewData.homeDeco.backgroundImg != null) {
            covers.addAll(viewData.homeDeco.backgroundImg);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new CoverAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter passed in implements onItemMove and onItemDismiss, which edit covers
        // directly.
        new ItemTouchHelper(new CoverTouchHelperCallback(adapter)).attachToRecyclerView(recyclerView);

        findViewById(R.id.addButton).setOnClickListener(this);
        findViewById(R.id.saveButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addButton) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else if (v.getId() == R.id.saveButton) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            // pathOf returns null for a missing URI, a failed query or an empty row; in that case
            // nothing is added.
            String path = pathOf(data.getData());
            if (path != null) {
                BackgroundImg cover = new BackgroundImg();
                cover.image = path;
                covers.add(cover);
                // The same path string goes into both lists and is the key that save() and
                // onItemDismiss match on; if one picture is picked twice, both entries share that
                // key.
                localFiles.add(path);
                // Only the appended position is notified, so existing rows are not rebound.
                adapter.notifyItemInserted(covers.size() - 1);
            }
        }
    }

    /**
     * File URIs give their path directly; other URIs are queried for the MediaStore DATA column,
     * and the first row's value is returned.
     */
    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The finally block closes the cursor even when reading the row throws.
            cursor.close();
        }
    }

    /**
     * Uploads the added pictures first (their uploaded names replace the local paths), then sends
     * the list.
     */
    private void save() {
        // Local entries are collected in list order; the callback pairs toUpload[i] with
        // uploadedNames[i], so this is also the order handed to DoUpload.
        final ArrayList<String> toUpload = new ArrayList<>();
        for (BackgroundImg cover : covers) {
            if (localFiles.contains(cover.image)) {
                toUpload.add(cover.image);
            }
        }
        // With no new pictures, the list is sent as is and no upload happens.
        if (toUpload.isEmpty()) {
            sendCovers();
            return;
        }
        UploadImages upload = new UploadImages(this, 2048);
        upload.setEventListener(new UploadImages.OnEventListener() {
            @Override
            public void onUploadComplete(boolean bCompleted, ArrayList<String> uploadedNames) {
                // A failed or short upload stops the whole save with a toast; entries keep their
                // local paths, so a retry uploads all of them again.
                if (!bCompleted || uploadedNames.size() < toUpload.size()) {
                    ToastUtils.showShort("사진을 올리지 못했습니다.", CoverEditActivity.this);
                    return;
                }
                for (BackgroundImg cover : covers) {
                    // indexOf finds the first match, so two entries with the same path both
                    // receive the first uploaded name.
                    int index = toUpload.indexOf(cover.image);
                    if (index >= 0) {
                        cover.image = uploadedNames.get(index);
                    }
                }
                // Clearing localFiles after the swap makes the adapter load these entries as
                // server images on the next bind, and a second save does not upload them again.
                localFiles.clear();
                sendCovers();
            }
        });
        upload.DoUpload(toUpload);
    }

    private void sendCovers() {
        // Sort values are 1-based by position: the third cover gets "3".
        for (int i = 0; i < covers.size(); i++) {
            covers.get(i).sort = String.valueOf(i + 1);
        }
        HashMap<String, String> params = new HashMap<>();
        // The whole list is serialized with Gson into one JSON array string under a single key.
        params.put("backgroundImg", new Gson().toJson(covers));
        saveCallback = new RestCallback<MinihompyViewData>(this) {
            @Override
            public void onSuccess(MinihompyViewData result) {
                // The event is posted before finish() so that listening screens receive the home
                // data the server returned.
                BusProvider.getInstance().post(new CoverUpdateEvent(result));
                setResult(RESULT_OK);
                finish();
            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi, new HomeViewListConverter())
                .setHomeDeco(UserManager.getHomeId(this), params, saveCallback);
    }

    @Override
    protected void onDestroy() {
        // Null when no send was ever started.
        if (saveCallback != null) {
            saveCallback.setIsCanceled(true);
        }
        super.onDestroy();
    }

    private class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.Holder> implements CoverItemTouchHelperAdapter {
        private final ImageLoader imageLoader = new ImageLoader(CoverEditActivity.this);

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_edit_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            // The position is read at tap time because moves and removals shift rows after
            // binding; NO_POSITION, seen while a removal is pending, is ignored.
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemDismiss(pos);
                }
            });
            String image = covers.get(position).image;
            // Entries listed in localFiles load from their device path; all others are treated as
            // server image names and turned into URLs by DataUtil.getDefaultThumbImageUrl.
            imageLoader.loadImage(localFiles.contains(image) ? image : DataUtil.getDefaultThumbImageUrl(image), holder.coverImageView);
        }

        @Override
        public int getItemCount() {
            return covers.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swapping keeps covers in the displayed order, which sendCovers later turns into sort
            // values.
            Collections.swap(covers, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            // Dropping the path from localFiles too keeps a removed pick out of the next upload;
            // remove(Object) drops only one occurrence of a duplicated path.
            localFiles.remove(covers.remove(position).image);
            notifyItemRemoved(position);
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView coverImageView;

            Holder(View itemView) {
                super(itemView);
                coverImageView = (ImageView) itemView.findViewById(R.id.coverImageView);
            }
        }
    }
}
