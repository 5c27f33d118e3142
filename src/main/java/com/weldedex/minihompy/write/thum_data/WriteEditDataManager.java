/*
 * Keeps the post being written or edited as one shared instance: its body items in order, the
 * photos attached to a comment, and the title, open, comment and search settings. It also holds
 * the folder choice, the tags and the settings of the upload screen. Screens reach it through
 * getInstance, fill and reorder the items, and read them back when the post is sent; clear resets
 * the data and drops the instance so that the next getInstance starts a fresh one. For a temporary
 * save, switchInstance hands the upload a clone whose body items are copied one by one. Tags come
 * from two lists, which getAllTagList merges without repeats.
 */
package com.weldedex.minihompy.write.thum_data;

import com.common.BusProvider;
import android.content.Context;

import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.write.common.NewBitmapUtil;
import com.weldedex.minihompy.write.data.UrlMetaData;
import com.weldedex.minihompy.write.event.AireVideoChangeEvent;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class WriteEditDataManager implements Cloneable {
	/**
	 * Created eagerly; it becomes null only after clear, and getInstance then builds a new one.
	 */
	private static WriteEditDataManager instance = new WriteEditDataManager();

	public static WriteEditDataManager getInstance() {
		if(instance == null) {
			instance = new WriteEditDataManager();
		}
		return instance;
	}

	/**
	 * Empties the old instance before dropping it, so a caller still holding that instance also
	 * sees the reset post.
	 */
	public static void clear() {
		if (instance != null) {
			instance.reset();
			instance = null;
		}
	}

	/**
	 * Drops only the comment photos; the body and settings stay.
	 */
	public static void clearCommentInfo() {
		if (instance != null) {
			instance.commentItems.clear();
		}
	}

	@Override
	public WriteEditDataManager clone() throws CloneNotSupportedException {
		// super.clone copies every field shallowly. The steps below then give the copy its own
		// Date, tag lists and item lists, so changing those lists on one side leaves the other
		// alone.
		WriteEditDataManager instance = (WriteEditDataManager) super.clone();

		instance.title = this.title;
		instance.authCode = this.authCode;

		// writeDate stays null until setWriteDate, so a date is cloned only when present.
		if(writeDate != null){
			instance.writeDate = (Date) this.writeDate.clone();
		}

		instance.comment = this.comment;
		instance.search = this.search;
		instance.locked = this.locked;
		instance.pendingUpload = this.pendingUpload;
		instance.modified = this.modified;
		instance.hasTags = this.hasTags;
		instance.tagsChanged = this.tagsChanged;
		instance.openType = this.openType;
		instance.subtitle = this.subtitle;

		// ArrayList.clone copies the list but not the tags, so both instances share the tag
		// objects.
		instance.hashTagList = (ArrayList<tagParcelable>) this.hashTagList.clone();
		instance.completeTagList = (ArrayList<tagParcelable>) this.completeTagList.clone();

		if(writeItems != null){
			// Each item and its content are copied, so edits made during an upload of the copy
			// don't reach it.
			instance.writeItems = new ArrayList<WriteEditInfo>();
			for (WriteEditInfo item : this.writeItems) {
				WriteEditInfo copy = item.clone();
				if (item.editInfo != null)
					copy.editInfo = item.editInfo.clone();
				instance.writeItems.add(copy);
			}
		}

		// A shallow list copy: adding or removing comment photos is independent, but the
		// WriteEditInfo objects themselves are shared.
		if(commentItems != null)
			instance.commentItems = (ArrayList<WriteEditInfo>) this.commentItems.clone();

		instance.thirdFolderId = this.thirdFolderId;
		instance.folderPath = this.folderPath;
		instance.secondFolderId = this.secondFolderId;
		instance.firstFolderName = this.firstFolderName;
		instance.firstFolderId = this.firstFolderId;

		return instance;
	}

	/**
	 * Restores the defaults of the post fields and empties both item lists. The upload-screen
	 * settings, openType, subtitle and the tag lists keep their values.
	 */
	private void reset() {
		title = "";
		authCode = OPEN_TYPE_PUBLIC;
		writeDate = null;
		comment = COMMENT_AUTH_OPEN;
		search = SEARCH_SYNC_OPEN;
		locked = false;
		pendingUpload = false;
		modified = false;
		hasTags = false;
		thirdFolderId = "";
		tagsChanged = false;
		folderPath = "";
		secondFolderId = "";
		firstFolderName = "";
		firstFolderId = "";
		writeItems.clear();
		commentItems.clear();
	}

	private String title = "";
	private int authCode = OPEN_TYPE_PUBLIC;
	private Date writeDate;
	private int comment = COMMENT_AUTH_OPEN;
	private int search = SEARCH_SYNC_OPEN;
	private boolean locked = false;
	private boolean pendingUpload = false;
	private boolean modified = false;
	private boolean hasTags = false;
	private boolean tagsChanged = false;
	/**
	 * Body items in display order; created in the constructor and replaced only by setList.
	 */
	private ArrayList<WriteEditInfo> writeItems;
	private ArrayList<WriteEditInfo> commentItems;
	/**
	 * Built by setFolder as the folder names joined with '>'.
	 */
	private String folderPath;
	private String thirdFolderId;
	private String secondFolderId;
	private String firstFolderId;
	private String firstFolderName;
	/**
	 * openType defaults to OPEN_TYPE_PRIVATE, while authCode defaults to OPEN_TYPE_PUBLIC.
	 */
	private int openType = OPEN_TYPE_PRIVATE;
	private String subtitle;

	private ArrayList<tagParcelable> hashTagList = new ArrayList<tagParcelable>();
	/**
	 * Tags entered by the user or taken from a modified post; setModifyTagList and setUserInputTag
	 * each replace it with a new list.
	 */
	private ArrayList<tagParcelable> tagList = new ArrayList<tagParcelable>();

	public static final int OPEN_TYPE_PUBLIC = 4;
	public static final int OPEN_TYPE_PRIVATE = 0;
	public static final int OPEN_TYPE_FRIEND = 1;

	public static final int SEARCH_SYNC_OPEN = 0;
	public static final int SEARCH_SYNC_PRIVATE = 1;

	public static final int COMMENT_AUTH_PRIVATE = 1;
	public static final int COMMENT_AUTH_OPEN = 4;
	public static final int COMMENT_AUTH_LOGIN_USER = 2;

	public static final int WRITE_TYPE_NEW = 0;
	public static final int WRITE_TYPE_MODIFY = 1;

	private ArrayList<tagParcelable> completeTagList = new ArrayList<tagParcelable>();

	public WriteEditDataManager() {
		writeItems = new ArrayList<WriteEditInfo>();
		commentItems = new ArrayList<WriteEditInfo>();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalItemNum() {
		return writeItems.size();
	}

	/**
	 * Keeps the thumbnail of each comment item whose type is 1, in list order; returns an empty
	 * list if there is none.
	 */
	public ArrayList<ThumbImageItem> getCommentPhotoData() {
		ArrayList<ThumbImageItem> photoList = new ArrayList<>();

		for (int i = 0; i < commentItems.size(); i++) {
			if (commentItems.get(i).getType() == 1) {
				photoList.add(commentItems.get(i).getThum());
			}
		}

		return photoList;
	}

	public WriteEditInfo getItem(int index) {
		return writeItems.get(index);
	}

	/**
	 * Removes by object, then inserts at newPosition in the shortened list: moving 0 to 2 in [A,
	 * B, C] gives [B, C, A]. newPosition may be at most the size after removal.
	 */
	public void move(int oldPosition, int newPosition) {
		WriteEditInfo item = writeItems.get(oldPosition);
		writeItems.remove(item);
		writeItems.add(newPosition, item);
	}

	public void remove(int position) {
		// A position equal to the size is ignored; any other position outside the list throws from
		// get.
		if (writeItems.size() == position) {
			return;
		}

		// Removing an item of type 5 posts AireVideoChangeEvent before the item leaves the list.
		if (5 == writeItems.get(position).getType()) {
			BusProvider.getInstance().post(new AireVideoChangeEvent());
		}
		writeItems.remove(position);
	}

	public ArrayList<WriteEditInfo> getList() {
		return writeItems;
	}

	/**
	 * Stores the given list itself, so later changes made by the caller show here.
	 */
	public void setList(ArrayList<WriteEditInfo> writeList) {
		this.writeItems = writeList;
	}

	/**
	 * The item is appended to the end; index is passed only to the WriteEditInfo constructor.
	 */
	public void insertPhoto(int index, ThumbImageItem thum) {
		WriteEditInfo item = new WriteEditInfo(index, thum);
		writeItems.add(item);
	}

	/**
	 * Same as insertPhoto, but the item goes into commentItems.
	 */
	public void insertCommentPhoto(int index, ThumbImageItem thum) {
		WriteEditInfo item = new WriteEditInfo(index, thum);
		commentItems.add(item);
	}

	/**
	 * Each loop repeats until its list has no tag equal to tag, so every copy is removed from both
	 * lists.
	 */
	public void removeTag(String tag) {
		while (removeFromHashTagList(tag));
		while (removeFromTagList(tag));
	}

	public ArrayList<tagParcelable> getCompleteTagList() {
		return completeTagList;
	}

	/**
	 * Removes the first match and returns true at once, so the stale count is never used after a
	 * removal; the caller calls again for further matches.
	 */
	private boolean removeFromHashTagList(String tag) {
		int count = hashTagList.size();

		for (int i = 0; i < count; i++) {
			if (hashTagList.get(i).getHashTag().equals(tag)) {
				hashTagList.remove(i);
				return true;
			}
		}
		return false;
	}

	private boolean removeFromTagList(String tag) {
		int count = tagList.size();

		for (int i = 0; i < count; i++) {
			if (tagList.get(i).getHashTag().equals(tag)) {
				tagList.remove(i);
				return true;
			}
		}
		return false;
	}

	public Date getWriteDate() {
		return writeDate;
	}

	public int getAuthCode() {
		return authCode;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public int getComment() {
		return comment;
	}

	public void setSearch(int search) {
		this.search = search;
	}

	/**
	 * Only the exact string "true" opens search; anything else, including "TRUE", makes it
	 * private. saveYn must not be null.
	 */
	public void setSearch(String saveYn) {
		if (saveYn.equals("true"))
			search = SEARCH_SYNC_OPEN;
		else
			search = SEARCH_SYNC_PRIVATE;
	}

	/**
	 * Example: levels A (id a), B (id b) and C (id c) give firstFolderId a, firstFolderName A,
	 * secondFolderId b, thirdFolderId c and folderPath "A>B>C". From the third level on, each
	 * level overwrites thirdFolderId, so with four levels the last id wins. A null or empty list
	 * leaves every field unchanged, and with fewer than three levels the deeper ids keep their
	 * earlier values.
	 */
	public void setFolder(ArrayList<FolderListData3> forderData) {
		if (forderData != null) {
			final int folderLevelSize = forderData.size();
			if (folderLevelSize > 0) {
				for (int i = 0; i < folderLevelSize; i++) {
					FolderListData3 data = forderData.get(i);
					if (i == 0) {
						this.firstFolderId = data.identity;
						this.firstFolderName = data.name;
						this.folderPath = data.name;
					} else if (i == 1) {
						this.secondFolderId = data.identity;
						this.folderPath += ">" + data.name;
					} else {
						this.folderPath += ">" + data.name;
						this.thirdFolderId = data.identity;
					}
				}
			}
		}
	}

	public int getSearch() {
		return search;
	}

	/**
	 * position indexes writeItems; a position out of range throws IndexOutOfBoundsException.
	 */
	public void setText(int position, String txt) {
		writeItems.get(position).setText(txt);
	}

	public String getText(int position) {
		return writeItems.get(position).getText();
	}

	public int getType(int position) {
		return writeItems.get(position).getType();
	}

	// ---- write settings chosen on the upload screen

	private int writeType = WRITE_TYPE_NEW;
	private String modifyPostId;
	private int selectDateBtn = 0;
	private boolean tempWrite = false;
	private boolean facebookWrite = false;
	private boolean kaKaoWrite = false;
	private boolean naverWrite = false;
	private boolean twiterWrite = false;
	private String mFolderNumber;
	private String mParentFolderId;
	private String mFlatFormFolderId;
	private String mFlatFormFolderName;
	private String mFolderTxtValue;

	/**
	 * Holds the clone made by the last temporary save; each later temporary save replaces it.
	 */
	private static WriteEditDataManager tempInstance;

	/**
	 * The data an upload works on. A temporary save works on a copy of the post as it is now
	 * (kept until the next temporary save), so editing can go on while it uploads; any other
	 * upload works on the shared instance.
	 */
	public static WriteEditDataManager switchInstance(boolean tempSave) {
		if (tempSave) {
			try {
				tempInstance = getInstance().clone();
			} catch (CloneNotSupportedException e) {
				// If cloning fails, the shared instance itself is used, so the upload then sees
				// edits made while it runs.
				tempInstance = getInstance();
			}
			return tempInstance;
		}
		return getInstance();
	}

	public void setWriteType(int writeType) {
		this.writeType = writeType;
	}

	/**
	 * WRITE_TYPE_NEW (0) for a new post, WRITE_TYPE_MODIFY (1) when an existing post is edited.
	 */
	public int getWriteType() {
		return writeType;
	}

	public void setModifyPostId(String modifyPostId) {
		this.modifyPostId = modifyPostId;
	}

	public String getModifyPostId() {
		return modifyPostId;
	}

	public void setWriteDate(Date writeDate) {
		this.writeDate = writeDate;
	}

	public void setAuthCode(int authCode) {
		this.authCode = authCode;
	}

	/**
	 * Which date button of the upload screen is chosen (0 now, 1 a photo's date, 2 a picked
	 * date).
	 */
	public void setSelectDateBtn(int selectDateBtn) {
		this.selectDateBtn = selectDateBtn;
	}

	public int getSelectDateBtn() {
		return selectDateBtn;
	}

	public void setTempWrite(boolean tempWrite) {
		this.tempWrite = tempWrite;
	}

	public boolean isTempWrite() {
		return tempWrite;
	}

	public void setFacebookWrite(boolean facebookWrite) {
		this.facebookWrite = facebookWrite;
	}

	public boolean isFacebookWrite() {
		return facebookWrite;
	}

	public void setKaKaoWrite(boolean kaKaoWrite) {
		this.kaKaoWrite = kaKaoWrite;
	}

	public boolean isKaKaoWrite() {
		return kaKaoWrite;
	}

	public void setNaverWrite(boolean naverWrite) {
		this.naverWrite = naverWrite;
	}

	public boolean isNaverWrite() {
		return naverWrite;
	}

	public void setTwiterWrite(boolean twiterWrite) {
		this.twiterWrite = twiterWrite;
	}

	public boolean isTwiterWrite() {
		return twiterWrite;
	}

	public void setmFolderNumber(String mFolderNumber) {
		this.mFolderNumber = mFolderNumber;
	}

	public String getmFolderNumber() {
		return mFolderNumber;
	}

	public void setmParentFolderId(String mParentFolderId) {
		this.mParentFolderId = mParentFolderId;
	}

	public String getmParentFolderId() {
		return mParentFolderId;
	}

	public void setmFlatFormFolderId(String mFlatFormFolderId) {
		this.mFlatFormFolderId = mFlatFormFolderId;
	}

	public String getmFlatFormFolderId() {
		return mFlatFormFolderId;
	}

	public void setmFlatFormFolderName(String mFlatFormFolderName) {
		this.mFlatFormFolderName = mFlatFormFolderName;
	}

	public String getmFlatFormFolderName() {
		return mFlatFormFolderName;
	}

	public void setmFolderTxtValue(String mFolderTxtValue) {
		this.mFolderTxtValue = mFolderTxtValue;
	}

	public String getmFolderTxtValue() {
		return mFolderTxtValue;
	}

	// ---- tags

	public void setCompleteTagList(ArrayList<tagParcelable> completeTagList) {
		this.completeTagList = completeTagList;
	}

	/**
	 * The tags of the post being modified; they become the user's tags of this write.
	 */
	public void setModifyTagList(ArrayList<tagParcelable> tagList) {
		// Copies the list, so later changes to the argument don't reach it. Unlike setUserInputTag
		// it does not set tagsChanged, and a null list throws.
		this.tagList = new ArrayList<tagParcelable>(tagList);
		hasTags = !this.tagList.isEmpty();
	}

	/**
	 * The tags the user entered on the tag screen, replacing the earlier ones.
	 */
	public void setUserInputTag(ArrayList<tagParcelable> tagList) {
		// A null list becomes an empty one, which leaves hasTags false.
		this.tagList = tagList != null ? new ArrayList<tagParcelable>(tagList) : new ArrayList<tagParcelable>();
		hasTags = !this.tagList.isEmpty();
		tagsChanged = true;
	}

	/**
	 * The hash tags of the text followed by the entered tags, each tag once.
	 */
	public ArrayList<tagParcelable> getAllTagList() {
		ArrayList<tagParcelable> all = new ArrayList<tagParcelable>();
		HashSet<String> seen = new HashSet<String>();
		for (tagParcelable tag : hashTagList) {
			// HashSet.add returns false for a tag text already seen, so the first occurrence wins:
			// hash tags [a, b] and entered tags [b, c] give [a, b, c], with b taken from the hash
			// tags.
			if (seen.add(tag.getHashTag()))
				all.add(tag);
		}
		for (tagParcelable tag : tagList) {
			if (seen.add(tag.getHashTag()))
				all.add(tag);
		}
		return all;
	}

	// ---- items

	/**
	 * The photo items of the body, in order.
	 */
	public ArrayList<ThumbImageItem> getPhotoData() {
		ArrayList<ThumbImageItem> photoList = new ArrayList<>();
		for (int i = 0; i < writeItems.size(); i++) {
			if (writeItems.get(i).getType() == WriteEditInfo.PHOTO) {
				photoList.add(writeItems.get(i).getThum());
			}
		}
		return photoList;
	}

	/**
	 * The days the body's photos were taken (from their EXIF dates), each day once, oldest first.
	 */
	public ArrayList<Date> getExifDateList(Context context) {
		ArrayList<Date> dates = new ArrayList<Date>();
		HashSet<String> days = new HashSet<String>();
		// Days are keyed as yyyyMMdd in Locale.US, so each calendar day is kept once. The Date
		// kept is that of the first photo found on that day, not midnight.
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		for (ThumbImageItem thum : getPhotoData()) {
			// Items without a thumbnail or a path are skipped, as are photos whose EXIF date comes
			// back null.
			if (thum == null || thum.getPath() == null)
				continue;
			Date date = NewBitmapUtil.getExifDate(context, thum.getPath());
			if (date != null && days.add(dayFormat.format(date))) {
				dates.add(date);
			}
		}
		// Date compares by time, so the list ends up oldest first.
		Collections.sort(dates);
		return dates;
	}

	/**
	 * Replaces the image of the photo item at index (after it was edited).
	 */
	public void setPhoto(int index, ThumbImageItem thum) {
		// index must point at an existing item of writeItems; the replacement itself is done by
		// WriteEditInfo.setPhoto.
		writeItems.get(index).setPhoto(thum);
	}

	public void swap(int fromPosition, int toPosition) {
		// Exchanges just the two items; unlike move, the items between them keep their places.
		Collections.swap(writeItems, fromPosition, toPosition);
	}

	/**
	 * Each overload taking a ContentModel appends an item of the matching type built from it.
	 * Every insert here adds at the end except insertText(int, String).
	 */
	public void insertPhoto(ContentModel data) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.PHOTO, data));
	}

	public void insertText(String text) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.TEXT, text));
	}

	/**
	 * Inserts at index and shifts later items; an index equal to the size appends.
	 */
	public void insertText(int index, String text) {
		writeItems.add(index, new WriteEditInfo(WriteEditInfo.TEXT, text));
	}

	public void insertText(ContentModel data) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.TEXT, data));
	}

	public void insertLink(String url, UrlMetaData metaData) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.LINK, url, metaData));
	}

	public void insertLink(ContentModel data) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.LINK, data));
	}

	public void insertActicon(int productSeq, int acticonNo, String url, String name, String staticUrl) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.ACTICON, productSeq, acticonNo, url, name, staticUrl));
	}

	public void insertActicon(ContentModel data) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.ACTICON, data));
	}

	public void insertFile(ContentModel data) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.FILE, data));
	}

	/**
	 * A video of the user's video list; the owner is kept as its auth value.
	 */
	public void insertAireVod(String vodNo, String title, String ownerNo, String thumbNailUrl, String vodType) {
		// The constructor takes these in a different order from this method's parameters: vodNo,
		// thumbNailUrl, ownerNo, title, vodType.
		writeItems.add(new WriteEditInfo(WriteEditInfo.AIRE_VIDEO, vodNo, thumbNailUrl, ownerNo, title, vodType));
	}

	public void insertAireVod(ContentModel data) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.AIRE_VIDEO, data));
	}

	public void insertGalleryVod(String contentNo, String thumbnailUrl, String uploadType, int width, int height, String hURL, String lURL) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.GALLERY_VIDEO, contentNo, thumbnailUrl, uploadType, width, height, hURL, lURL));
	}

	public void insertGalleryVod(ContentModel data) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.GALLERY_VIDEO, data));
	}

	public void insertAvatar(String avatarType, String subType1, String subType2, String productSeq, String thumbnailUrl,
							 String animatedImg, String title, String soundPath, String width, String height) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.AVATAR, avatarType, subType1, subType2, productSeq, thumbnailUrl,
				animatedImg, title, soundPath, width, height));
	}

	public void insertAvatar(ContentModel data) {
		writeItems.add(new WriteEditInfo(WriteEditInfo.AVATAR, data));
	}
}
