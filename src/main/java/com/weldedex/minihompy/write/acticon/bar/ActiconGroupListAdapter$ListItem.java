/*
 * Holds one entry's store and product data plus a pair of selected and unselected bitmaps, and
 * loads that pair in the background. setItemData fills the fields and marks the item as populated.
 * SetImg binds an ImageView and either shows the cached bitmap that matches the selection flag or
 * starts an ActiconImgAsyncTask with the adapter's context and the image URL, naming this item as
 * its callback. The callback caches both bitmaps and draws the matching one into the bound view.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.weldedex.minihompy.write.acticon.data.ActiconImgAsyncTask;
import com.weldedex.minihompy.write.acticon.data.ActiconImgAsyncTask$ActiconImgAsyncTaskCallback;

public class ActiconGroupListAdapter$ListItem implements ActiconImgAsyncTask$ActiconImgAsyncTaskCallback
    {
        final ActiconGroupListAdapter adapter;
        int storeSeq;
        int productSeq;
        String productName;
        String imgUrl;
        String dueTo;

        Bitmap unselectedBitmap;
        Bitmap selectedBitmap;
        boolean selected;
        /**
         * Stays false until setItemData runs; IsSetData reports it.
         */
        boolean dataSet;

        /**
         * Last view passed to SetImg; the load callback draws into it.
         */
        ImageView imageView;
        ActiconImgAsyncTask imgTask;

        ActiconGroupListAdapter$ListItem(ActiconGroupListAdapter adapter) {
            super();
            this.adapter = adapter;

            storeSeq = 0;
            productSeq = 0;
            productName = "";
            imgUrl = "";
            dueTo = "";
            unselectedBitmap = null;
            selectedBitmap = null;
            imageView = null;
            imgTask = null;
        }

        void setItemData(String imgURL, String title,
                         int st, int prod, String dueTo) {

            this.storeSeq = st;
            this.productSeq = prod;
            this.productName = title;
            this.imgUrl = imgURL;
            this.dueTo = dueTo;
            this.dataSet = true;
        }

        /**
         * Both bitmaps are released and nulled, so the next SetImg reloads them; any exception is
         * swallowed.
         */
        public void Recycle() {
            try
            {
                if(unselectedBitmap != null)
                    unselectedBitmap.recycle();
                unselectedBitmap = null;

                if(selectedBitmap != null)
                    selectedBitmap.recycle();
                selectedBitmap = null;

            }catch(Exception e)
            {
            }
        }

        /**
         * Only stores the flag; the shown image changes on the next SetImg or callback.
         */
        public void SetSelect(boolean selected) {
            this.selected = selected;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }


        public boolean IsSetData() {
            return dataSet;
        }
        public boolean IsSelect() {
            return selected;
        }
        final int getStoreSeq() {
            return storeSeq;
        }
        final int getProductSeq() {
            return productSeq;
        }

        public void SetImg(ImageView imgView) {
            imageView = imgView;

            // Both bitmaps must be cached; if either is missing, the pair is loaded again.
            if(unselectedBitmap != null && selectedBitmap != null) {
                if(!IsSelect())
                    imageView.setImageBitmap(unselectedBitmap);
                else
                    imageView.setImageBitmap(selectedBitmap);
            }
            else {
                // A task from an earlier bind is recycled and cancelled before a new one starts,
                // so imgTask references at most one task.
                if(imgTask != null) {
                    imgTask.recycle();
                    imgTask.cancel(true);
                }

                imgTask = new ActiconImgAsyncTask(adapter.context, getImgUrl());
                imgTask.SetCallBack(this);
                imgTask.execute();
            }
        }

        @Override
        public void onActiconImgAsyncTaskCallback(Bitmap selected,
                                                  Bitmap unselected) {

            try {
                this.selectedBitmap = selected;
                this.unselectedBitmap = unselected;

                // Without a bound view the bitmaps are only cached, and a later SetImg shows them
                // without a new load.
                if (imageView != null) {
                    if (!IsSelect())
                        imageView.setImageBitmap(unselectedBitmap);
                    else
                        imageView.setImageBitmap(selectedBitmap);
                }
            } catch (
                    OutOfMemoryError out) {
                // When memory runs out, both bitmaps are freed, so the next SetImg starts the load
                // again.
                this.Recycle();
            } catch (Exception e) {}
        }
    }
