/*
 * Holds one media entry picked for a post: its id, bucket, file path, date, orientations, where it
 * came from, selection and load state, and the video duration and media type. Instances sort
 * newest first by date through compareTo.
 */
package com.weldedex.minihompy.write.thum_data;

public class ThumbImageItem implements Comparable<ThumbImageItem> {
	/**
	 * Values for from; a new item starts as FROM_GALLERY.
	 */
	public static final int FROM_TAKE_A_PICTURE = 0;
	public static final int FROM_GALLERY = 1;
	public static final int FROM_SERVER = 2;

	long id;
	int bucketId;
	String bucketName;
	String path;
	long date;
	int exifOrientation;
	int photoEditOrientation;
	boolean select;
	int from = FROM_GALLERY;
	boolean loadThumbImg;
	boolean error;
	long duration;
	int mediaType;

	int selectCount;

	public ThumbImageItem() {

	}

	/**
	 * Leaves exifOrientation at 0 and from at FROM_GALLERY.
	 */
	public ThumbImageItem(long id, int bucketId, String bucketName, String path, long date, int photoEditOrientation) {
		this.id = id;
		this.bucketId = bucketId;
		this.bucketName = bucketName;
		this.path = path;
		this.date = date;
		this.photoEditOrientation = photoEditOrientation;
	}

	/**
	 * Copies every field except loadThumbImg, error and selectCount, which start as false, false
	 * and 0 in the copy.
	 */
	public ThumbImageItem(ThumbImageItem item) {
		this.id = item.id;
		this.date = item.getDate();
		this.path = item.path;
		this.bucketId = item.bucketId;
		this.bucketName = item.bucketName;
		this.exifOrientation = item.exifOrientation;
		this.select = item.select;
		this.from = item.from;
		this.photoEditOrientation = item.photoEditOrientation;
		this.duration = item.duration;
		this.mediaType = item.mediaType;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isSelect() {
		return select;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setBucketId(int bucketId) {
		this.bucketId = bucketId;
	}

	public int getBucketId() {
		return bucketId;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getDate() {
		return date;
	}

	/**
	 * Returns the same date field as getDate.
	 */
	public long getDateTaken() {
		return date;
	}

	public void setExifOrientation(int exifOrientation) {
		this.exifOrientation = exifOrientation;
	}

	public int getExifOrientation() {
		return exifOrientation;
	}

	public void setPhotoEditOrientation(int photoEditOrientation) {
		this.photoEditOrientation = photoEditOrientation;
	}

	public int getPhotoEditOrientation() {
		return photoEditOrientation;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getFrom() {
		return from;
	}

	public void setLoadThumbImg(boolean loadThumbImg) {
		this.loadThumbImg = loadThumbImg;
	}

	public boolean isLoadThumbImg() {
		return loadThumbImg;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return error;
	}

	@Override
	public int compareTo(ThumbImageItem another) {
		if (this.date > another.date) {
			return -1;
		} else if (this.date < another.date) {
			return 1;
		} else {
			return 0;
		}
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	public int getSelectCount() {
		return selectCount;
	}
}
