/*
 * Describes one image for selection: its id, album id and name, file path, date, two orientation
 * values, its source, and selection, thumbnail-loaded and error flags. compareTo sorts items
 * newest first by date.
 */
package com.weldedex.minihompy.write.data;

public class ThumbImageItem implements Comparable<ThumbImageItem> {

    /**
     * Source codes for mFrom, telling a camera capture, a gallery pick and a server image apart.
     */
    public static final int FROM_TAKE_A_PICTURE = 0;
    public static final int FROM_GALLERY        = 1;
    public static final int FROM_SERVER         = 2;

    /**
     * A new item counts as a gallery image until setFrom changes it.
     */
    int     mFrom   = FROM_GALLERY;

    long    mId;
    int     mBucketId;
    String  mBucketName;
    String  mPath;
    long    mDate;
    int     mPhotoEditOrientation;
    int     mExifOrientation;
    boolean mbSelect;

    boolean mBload_thumb;
    boolean mbError;

    public ThumbImageItem() {}

    /**
     * The last argument is stored as the photo-edit orientation. mExifOrientation stays 0 until
     * setExifOrientation is called.
     */
    public ThumbImageItem(long id, int bucketId, String bucketName, String path, long data, int exif) {
        mId     = id;
        mBucketId   = bucketId;
        mBucketName = bucketName;
        mPath   = path;
        mDate   = data;
        mPhotoEditOrientation = exif;
    }

    /**
     * Copies the data and the selection state. The thumbnail-loaded and error flags are not
     * copied, so the copy starts with both false.
     */
    public ThumbImageItem(ThumbImageItem src) {
        mId     = src.mId;
        mDate   = src.getDate();
        mPath   = src.mPath;
        mBucketId = src.mBucketId;
        mBucketName = src.mBucketName;
        mExifOrientation = src.mExifOrientation;
        mbSelect = src.mbSelect;
        mFrom    = src.mFrom;
        mPhotoEditOrientation = src.mPhotoEditOrientation;
    }


    public void setSelect(boolean bSelect) { mbSelect = bSelect; }
    public boolean isSelect() { return mbSelect; }


    public void setId(long id) { mId = id; }
    public long getId() { return mId; }

    public void setBucketId(int bucketId) { mBucketId = bucketId; }
    public int getBucketId() { return mBucketId; }

    public void setBucketName(String bucketName) { mBucketName = bucketName; }
    public String getBucketName() { return mBucketName; }

    public void setPath(String path) { mPath = path; }
    public String getPath() { return mPath; }

    public void setDate(long date) { mDate = date; }
    public long getDate() { return mDate; }
    /**
     * getDateTaken and getDate both return the same mDate value.
     */
    public long getDateTaken() { return mDate; }

    public void setExifOrientation(int orientation) { mExifOrientation = orientation; }
    public int getExifOrientation() { return mExifOrientation; }

    public void setPhotoEditOrientation(int orientation) { mPhotoEditOrientation = orientation; }
    public int getPhotoEditOrientation() { return mPhotoEditOrientation; }

    public void setFrom(int from) { mFrom = from; }
    public int getFrom() { return mFrom; }

    public void setLoadThumbImg(boolean bLoaded) { mBload_thumb = bLoaded; }
    public boolean isLoadThumbImg() { return mBload_thumb; }

    public void setError(boolean bFlag) { mbError = bFlag; }
    public boolean isError() { return mbError; }

    @Override
    public int compareTo(ThumbImageItem another) {

        if(mDate > another.mDate) {
            return -1 ;
        }
        else if(mDate < another.mDate) {
            return 1;
        }

        return 0;
    }
}
