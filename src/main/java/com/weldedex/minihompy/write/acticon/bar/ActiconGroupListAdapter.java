/*
 * Backs a list of acticon thumbnails that arrive page by page. The first SetData with a positive
 * count creates one empty ListItem per expected acticon, and each call writes the received entries
 * into the next unfilled slots. getView draws only filled items, handing each item an ImageView
 * whose bitmaps ListItem loads through ActiconImgAsyncTask and caches. selectItem leaves exactly
 * one item selected, and the GetSelect methods read that item's fields. Recycle releases every
 * item's cached bitmaps.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.acticon.data.ActiconImgAsyncTask;
import com.weldedex.minihompy.write.data.ActiconGroupListData;

import java.net.URLDecoder;
import java.util.ArrayList;

import timber.log.Timber;

public class ActiconGroupListAdapter extends BaseAdapter {
    /**
     * Holds one acticon's slot. It uses the adapter's context when starting its image task and
     * receives that task's callback itself.
     */
    public class ListItem implements ActiconImgAsyncTask.ActiconImgAsyncTaskCallback  {
        int storeSeq = 0;
        int productSeq = 0;
        String productName = "";
        String imgUrl = "";
        String dueTo = "";

        /**
         * True once setData has run. Unfilled slots are skipped by getView and refused by
         * selectItem.
         */
        boolean loaded;
        boolean selected;

        Bitmap normalBitmap = null;
        Bitmap selectedBitmap = null;

        /**
         * Last view passed to SetImg. The view's tag is checked later so that a reused row is not
         * drawn with this item's bitmap.
         */
        ImageView imageView = null;
        ActiconImgAsyncTask imageTask = null;

        ListItem() {
        }

        void setData(String imgUrl, String productName,int storeSeq,int productSeq, String dueTo) {
            this.storeSeq = storeSeq;
            this.productSeq = productSeq;
            this.productName = productName;
            this.imgUrl = imgUrl;
            this.dueTo = dueTo;
            loaded = true;
        }

        /**
         * Both bitmaps are nulled after recycling, so the next SetImg starts a new download
         * instead of drawing recycled bitmaps. Any exception is ignored.
         */
        public void Recycle() {

            try
            {
                if(normalBitmap!= null)
                    normalBitmap.recycle();

                normalBitmap = null;

                if(selectedBitmap != null)
                    selectedBitmap.recycle();

                selectedBitmap = null;
            }
            catch (Exception e){

            }
        }

        public void SetSelect(boolean select) {
            selected = select;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String url) {
            imgUrl = url;
        }

        public boolean IsSetData() {
            return loaded;
        }

        public boolean IsSelect() {
            return selected;
        }

        private int getStoreSeq(){
            return storeSeq;
        }

        private int getProductSeq(){
            return productSeq;
        }

        public void SetImg(ImageView v) {
            imageView = v;
            // The tag lets the async callback tell whether this view still belongs to this item.
            v.setTag(this);
            // The cache is used only when both the normal and selected bitmaps exist. Otherwise
            // the pending task is cancelled and replaced with a new one.
            if (normalBitmap != null && selectedBitmap != null) {
                if (!IsSelect()) {
                    imageView.setImageBitmap(normalBitmap);
                } else {
                    imageView.setImageBitmap(selectedBitmap);
                }
            } else {
                if (imageTask != null) {
                    imageTask.recycle();
                    imageTask.cancel(true);
                }
                imageTask = new ActiconImgAsyncTask(context, getImgUrl());
                imageTask.SetCallBack(this);
                imageTask.execute();
            }
        }

        @Override
        public void onActiconImgAsyncTaskCallback(Bitmap selected, Bitmap normal) {
            try {
                selectedBitmap = selected;
                normalBitmap = normal;

                // A row reused for another item carries that item's tag, so the result is stored
                // here but not drawn.
                if (imageView != null && imageView.getTag() == this) {
                    if (!IsSelect()) {
                        imageView.setImageBitmap(normalBitmap);
                    } else {
                        imageView.setImageBitmap(selectedBitmap);
                    }
                }

            } catch (OutOfMemoryError e1) {
                // When memory runs out, the bitmaps are dropped so a later SetImg retries the
                // load.
                Recycle();
            } catch (Exception e) {
            }
        }
    }

    public static final String TAG = "ActiconGroupListAdapter";
    private Context context = null;
    /**
     * Placeholders for every expected acticon. The list's size is fixed by the first SetData call
     * with a positive count.
     */
    ArrayList<ListItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public ActiconGroupListAdapter(Context context)
    {
        this.context = context;
        this.inflater   = LayoutInflater.from(context);
    }

    public void Recycle() {
        for(int i=0; i< items.size(); i++) {
            items.get(i).Recycle();
        }
    }

    public void SetData(ActiconGroupListData data){

        try
        {
            // acticon_cnt is the total across all pages, while acticon_list holds only the entries
            // of this response.
            int acticon_cnt = data.acticon_cnt;
            int get_cnt = data.acticon_list.size();
            // Placeholders are built only once, and the first one is selected even before its data
            // arrives.
            if(items.size() == 0 && acticon_cnt > 0){
                for(int i= 0; i< acticon_cnt; i++)
                {
                    items.add(new ListItem());
                }
                items.get(0).SetSelect(true);
            }

            // New entries go right after the filled prefix. Example: with 30 slots, a first page
            // of 10 fills 0–9 and a second fills 10–19. Once every slot is filled this returns -1,
            // and the call ends without notifying.
            int search_index = getUnSetItemDataPosition();

            if(search_index == -1){
                return;
            }

            for(int i=0; i< get_cnt; i++){
                String imgUrl =  URLDecoder.decode(data.acticon_list.get(i).acticon_img_t, "UTF-8") ;
                String productName =  URLDecoder.decode(data.acticon_list.get(i).product_nm, "UTF-8") ;
                String dueTo = data.acticon_list.get(i).dueTo;
                int store_seq = data.acticon_list.get(i).store_seq;
                int product_seq = data.acticon_list.get(i).product_seq;
                // If there are more entries than remaining slots, get throws. The exception is
                // swallowed below, and entries written before it are kept.
                ListItem item = items.get(i+search_index);
                if(item == null)
                {
                    Timber.w("ActiconGroupListAdapter SetData error2");
                    return;
                }
                else{
                    item.setData(imgUrl, productName,  store_seq, product_seq, dueTo);
                }
            }
        }
        catch (Exception e){

        }

        // This is also reached after a caught exception, so a partly written page is still shown.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int index) {
        return items.get(index);
    }

    /**
     * Each GetSelect method returns a field of the first selected item, or a default when none is
     * selected or the list is empty: an empty string, -1, or position 0.
     */
    public String GetSelectDueTo(){
        for(int i=0; i<items.size(); i++){
            if(items.get(i).IsSelect())
                return items.get(i).dueTo;
        }
        return "";
    }

    public int GetSelectProductSeq(){
        for(int i=0; i<items.size(); i++){
            if(items.get(i).IsSelect())
                return items.get(i).getProductSeq();
        }
        return -1;
    }

    public String GetSelectImageUrl(){
        for(int i=0; i<items.size(); i++){
            if(items.get(i).IsSelect())
                return items.get(i).getImgUrl();
        }
        return "";
    }

    public int GetSelectStoreSeq(){
        for(int i=0; i<items.size(); i++){
            if(items.get(i).IsSelect())
                return items.get(i).getStoreSeq();
        }
        return -1;
    }

    public int GetSelectItemPosition() {
        if (items == null) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).IsSelect()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ListItem item;
        try {
            item = items.get(postion);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.acticon_group_list_row, null);
            }

            // Rows for unfilled slots are returned without touching their image, loading indicator
            // or background.
            if (item.IsSetData()) {
                ImageView img = (ImageView) convertView.findViewById(R.id.img_group_acticon);
                ProgressBar icon_img_loading = (ProgressBar) convertView.findViewById(R.id.icon_img_loading);
                icon_img_loading.setVisibility(View.GONE);

                if (item.IsSelect()) {
                    // The selected row gets the darker grey and the others the lighter grey.
                    convertView.setBackgroundColor(0xFFC3C3C3);
                } else {
                    convertView.setBackgroundColor(0xFFF1F3F4);
                }

                item.SetImg(img);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Returns the index of the first unfilled slot, or -1 when all slots are filled or there are
     * none.
     */
    public int getUnSetItemDataPosition()
    {
        int ret = -1;
        for(int i=0; i< items.size(); i++)
        {
            if(items.get(i).IsSetData() == false){
                return i;
            }
        }

        return ret;
    }

    public void selectItem(int index){
        // An index past the end, or one pointing at an unfilled slot, leaves the selection
        // unchanged.
        if (items.size() <= index) {
            return;
        }

        if (items.get(index).IsSetData() == false) {
            return;
        }
        // Every other item is cleared, so exactly one stays selected.
        for (int i = 0; i < items.size(); i++) {
            if (index == i) {
                items.get(i).SetSelect(true);
            } else {
                items.get(i).SetSelect(false);
            }
        }
        notifyDataSetChanged();
    }

}
