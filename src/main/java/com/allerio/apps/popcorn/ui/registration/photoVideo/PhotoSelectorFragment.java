/*
 * Shows the device's external-storage JPEG and PNG images in a three-column grid and lets the user
 * tick up to 20 of them, counting images chosen before this screen opened. onActivityCreated reads
 * the exclusion list and the starting count from the host intent, builds the adapter and the
 * spacing decoration, then posts loadPhotos, which fills photoList from a MediaStore query. Taps
 * go through itemClickListener, which flips a cell's selected flag in its map and updates the
 * host's title and OK button. goPhotoVideo sends the selected maps back as the activity result and
 * finishes.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.StringUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PhotoSelectorFragment extends ChocoFragment {

    private Activity activity;
    private Display display;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private GridSpacingItemDecoration spacingDecoration;
    private int itemSize;

    /**
     * One map per image, keyed by the constant key names below plus "orientation". The adapter's
     * positions index straight into this list, and it stays null until loadPhotos runs.
     */
    private List<Map> photoList;
    public PhotoGridAdapter m_adapter;

    private int pendingCount = 0;

    private Cursor cursor;
    /**
     * These are the columns requested from MediaStore. loadPhotos looks each one up by name rather
     * than by its place in this array.
     */
    private String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION };

    private final String thumbnailPathKey = "thumbnailPath";
    private final String thumbnailIdKey = "thumbnailIdl";
    private final String sizeKey = "size";
    private final String selectedKey = "selected";
    private final String fileUriKey = "fileUri";

    /**
     * Holds file paths from the intent extra "fileUris". Images whose DATA column matches one of
     * them are left out of the query. It is never null after onActivityCreated.
     */
    private ArrayList<String> excludedUris;

    /**
     * selectedCount includes images chosen before this screen opened, so the 20-image cap covers
     * both. initialSelectedCount keeps the starting value so checkButton can tell whether anything
     * changed.
     */
    private int selectedCount;
    private int initialSelectedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_selector_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.photo_selector_gridview);
        recyclerView.setHasFixedSize(true);
        // Keeps up to nine detached cells, three full grid rows, ready for reuse.
        recyclerView.setItemViewCacheSize(9);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    /**
     * Collects the maps behind the adapter's recorded positions, keeping only those whose selected
     * flag is still true. It sends them as the "selectedList" extra with RESULT_OK and then
     * finishes the activity. With nothing selected it shows a toast and stays open.
     */
    public void goPhotoVideo() {
        ArrayList<Map> selectedList = new ArrayList<Map>();
        ArrayList<Integer> selectedPositions = m_adapter.getSelectedPositions();

        for (int i = 0; i < selectedPositions.size(); i++) {
            Map map = m_adapter.getItemMap(selectedPositions.get(i));
            if ((Boolean) map.get(selectedKey)) {
                selectedList.add(map);
            }
        }

        if (selectedList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("selectedList", selectedList);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            ToastManager.showCardToast(activity, getResources().getString(R.string.str_photo_selector_not));
        }
    }

    /**
     * Toggles the tapped cell. Deselecting always succeeds, but selecting is refused with a toast
     * once the count would pass 20. For example, with 18 brought in from the intent, two more taps
     * succeed and the third is refused. The position is read from the view, so recycled cells map
     * to their current entry.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            boolean selected = (boolean) m_adapter.getItemMap(position).get(selectedKey);

            if (selected) {
                m_adapter.setSelected(v, position, false);
                selectedCount--;
            } else if (selectedCount + 1 > 20) {
                ToastManager.showCardToast(activity, getResources().getString(R.string.str_photo_selector_max, 20));
            } else {
                m_adapter.setSelected(v, position, true);
                selectedCount++;
            }

            ((PhotoSelectorFActivity) activity).setActionBarText1();
            checkButton();
        }
    };

    /**
     * Enables OK only when the count differs from the starting value, so selecting and then
     * deselecting one image disables it again.
     */
    protected void checkButton() {
        if (initialSelectedCount == selectedCount) {
            ((PhotoSelectorFActivity) activity).setActionBarButton2Enabled(false);
        } else {
            ((PhotoSelectorFActivity) activity).setActionBarButton2Enabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroyView();

        try {
            if (cursor != null) {
                cursor.close();
            }
            System.gc();

        } catch (Exception e) {
        }
    }

    private int maxSize = 20000;

    /**
     * Runs the MediaStore query on the calling thread and walks the cursor from its last row to
     * its first, so photoList holds rows in reverse of the provider's order. Only rows whose MIME
     * type is image/jpeg or image/png and whose size is not "0" are kept, each with selected set
     * to false.
     */
    private void loadPhotos() {

        photoList = new ArrayList<Map>();

        StringBuffer selection = new StringBuffer();
        // The NOT IN clause is appended only when there are paths to exclude.
        if (excludedUris != null && excludedUris.size() > 0) {
            selection.append(MediaStore.Images.Media.DATA);
            selection.append(" NOT IN (");
            selection.append(StringUtil.listToString(excludedUris));
            selection.append(")");
        }

        cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), null, null);

        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToLast();
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Stops early if moving back has run past the first row.
                    if (cursor.isBeforeFirst()) break;

                    int fileUriCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                    int mimeType = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                    int imageId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int orientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

                    // The size is compared as text, so only a stored value of exactly "0" is
                    // skipped.
                    if (StringUtils.isNotEmpty(cursor.getString(mimeType)) && (cursor.getString(mimeType).equals("image/jpeg") || cursor.getString(mimeType).equals("image/png")) && !"0".equals(cursor.getString(size))) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(fileUriKey, cursor.getString(fileUriCol));
                        map.put(selectedKey, false);
                        map.put(sizeKey, cursor.getLong(size));
                        map.put(thumbnailIdKey, cursor.getLong(imageId));
                        map.put("orientation", cursor.getInt(orientation));
                        photoList.add(map);
                    }
                    cursor.moveToPrevious();
                }
            }

            cursor.close();
        }
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }

        // Needed because photoList is replaced wholesale. Without this, the grid keeps the item
        // count of zero it reported while the list was null.
        m_adapter.notifyDataSetChanged();
        ((PhotoSelectorFActivity) activity).setActionBarText1();
    }

    /**
     * Hands the image file to loadPhotoImage with a 160 by 160 request. A map with no path, or any
     * exception, leaves the view as it was.
     */
    public void displayImage(final Map<?, ?> imageInfo, ImageView imageView) {
        try {
            if (imageInfo.get(fileUriKey) == null) {
                return;
            }

            ImageViewKt.loadPhotoImage(imageView, new File((String) imageInfo.get(fileUriKey)), 160, 160);
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Later lines in this method dereference activity and its intent without further checks,
        // so a host activity is required here.
        activity = getChocoActivity();

        if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            excludedUris = activity.getIntent().getExtras().getStringArrayList("fileUris");
        }
        // Falls back to an empty list when the extra is missing, so loadPhotos adds no exclusion
        // clause.
        if (excludedUris == null) {
            excludedUris = new ArrayList<String>();
        }
        selectedCount = activity.getIntent().getIntExtra("selectedCount", 0);
        initialSelectedCount = selectedCount;

        WindowManager mgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = mgr.getDefaultDisplay();

        itemSize = DensityUtil.getDpToPix(getActivity(), 100);
        // Screens taller than 480 pixels get 6dp gaps between cells, and smaller ones get 3dp.
        if (display.getHeight() > 480) {
            spacingDecoration = new GridSpacingItemDecoration(3, DensityUtil.getDpToPix(getActivity(), 6), false);
        } else {
            spacingDecoration = new GridSpacingItemDecoration(3, DensityUtil.getDpToPix(getActivity(), 3), false);
        }

        m_adapter = new PhotoGridAdapter(activity);
        recyclerView.setAdapter(m_adapter);
        recyclerView.addItemDecoration(spacingDecoration);

        // Posting defers the query until after this callback returns, so the grid is first
        // attached with an empty adapter. The Handler uses this thread's looper, so loadPhotos
        // still runs on the main thread.
        Handler h = new Handler();
        h.post(new Runnable() {
            public void run() {

                loadPhotos();
            }
        });

    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Splits the spacing among columns so every cell gives up the same width. With spanCount 3,
     * spacing 6 and no edges, column 0 gets left 0 and right 4, column 1 gets 2 and 2, and column
     * 2 gets 4 and 0. That is 4 per cell and a 6-pixel gap between neighbours. With edges, left
     * and right are 6/2, 4/4 and 2/6. Integer division rounds down when spacing is not a multiple
     * of spanCount.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // With edges, the first row also gets a top margin and every row gets a bottom
                // one.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Without edges, only rows after the first get a top gap, so the first row sits
                // flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    class PhotoGridAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private final Context context;

        /**
         * Holds positions in the order they were selected. Integer objects are used so that remove
         * drops a matching value rather than the element at that index.
         */
        private ArrayList<Integer> selectedPositions = new ArrayList();

        PhotoGridAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public Map getItemMap(int position) {
            return photoList.get(position);
        }

        /**
         * Writes the flag into the item's map and shows or hides the check icon at once, through
         * the holder that onCreateViewHolder tagged on the view.
         */
        public void setSelected(View v, int position, boolean isSelected) {
            getItemMap(position).put(selectedKey, isSelected);

            PhotoViewHolder viewHolder = (PhotoViewHolder) v.getTag(R.integer.tag_common);
            if (isSelected) {
                selectedPositions.add(new Integer(position));
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                selectedPositions.remove(new Integer(position));
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        public ArrayList<Integer> getSelectedPositions() {
            return selectedPositions;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.photo_selector_row, parent, false);
            PhotoViewHolder photoViewHolder = new PhotoViewHolder(view);
            photoViewHolder.thumbnail = (ImageView) view.findViewById(com.facebook.R.id.image);
            photoViewHolder.checkIcon = (ImageView) view.findViewById(R.id.check_icon);
            photoViewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // One shared listener serves every cell, and the holder stored in the tag is what
            // setSelected reads back.
            view.setOnClickListener(itemClickListener);
            view.setTag(R.integer.tag_common, photoViewHolder);
            return photoViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            photoViewHolder.fileUri = (String) getItemMap(position).get(fileUriKey);
            displayImage(getItemMap(position), photoViewHolder.thumbnail);
            if ((Boolean) getItemMap(position).get(selectedKey)) {
                photoViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                photoViewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Zero until loadPhotos creates the list.
            if (photoList == null) {
                return 0;
            } else {
                return photoList.size();
            }
        }

        class PhotoViewHolder extends RecyclerView.ViewHolder {

            String fileUri;

            ImageView thumbnail;
            ImageView checkIcon;

            public PhotoViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
