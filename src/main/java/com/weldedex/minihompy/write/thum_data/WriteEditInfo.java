/*
 * Wraps one content item (text, photo, link, acticon, file, two kinds of video, or avatar) in a
 * WriteEditInfo that holds a single EditInfo subclass, chosen by the type constant passed to the
 * constructor. Each constructor builds editInfo only when the type matches its parameters. Items
 * rebuilt from a ContentModel are marked with editType 1, and items built from raw fields keep 0.
 * The outer getters and setters test the held subclass with instanceof and forward the call. When
 * the kind differs, setters do nothing and getters return a fixed default such as "", null, 0,
 * false or 1.
 */
package com.weldedex.minihompy.write.thum_data;

import android.net.Uri;

import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.write.data.UrlMetaData;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Exactly one EditInfo subclass sits in editInfo. Inside this class, nothing assigns the field
 * after construction except clone, and clone only copies it.
 */
public class WriteEditInfo implements Cloneable {
    /**
     * WRITE_NEW and MODIFY are the values used for editType. They share the numbers 0 and 1 with
     * TEXT and PHOTO, so an int on its own does not say which set it belongs to.
     */
    public static final int WRITE_NEW  = 0;
    public static final int MODIFY     = 1;

    /**
     * Kind constants. They are stored in EditInfo.type and compared by the constructors to pick
     * the subclass; TEXT (0) is declared further down.
     */
    public static final int PHOTO      = 1;
    public static final int LINK       = 2;
    public static final int ACTICON    = 3;
    public static final int FILE       = 4;

    public static final int AIRE_VIDEO = 5;
    public static final int AVATAR = 6;
    public static final int GALLERY_VIDEO = 7;
    public static final int TEXT = 0;
    /**
     * Builds a TextEditInfo only when type is TEXT. Any other value leaves editInfo null, and then
     * getType, setType, getEditType, setEditType and getUrlContentModel throw NullPointerException
     * because they dereference it without a check.
     */
    public WriteEditInfo(int type,String text){
        if(type == TEXT){
            editInfo = new TextEditInfo(text);
        }
    }
    /**
     * Avatar item from raw fields. editType stays 0 (WRITE_NEW), because only the ContentModel
     * constructors set it to 1. producSeq ends up in the productSeq field.
     */
    public WriteEditInfo(int type,String avatarType,String subType1,String subType2,String producSeq,String thumbnailUrl,String animatedImg, String title, String soundPath, String width, String height){
        if(type == AVATAR){
            editInfo = new AvatarEditInfo(avatarType,subType1,subType2,producSeq,thumbnailUrl,animatedImg,title,soundPath,width,height);
        }
    }

    /**
     * Video item of kind AIRE_VIDEO from raw fields. contentModel stays null and editType stays 0.
     */
    public WriteEditInfo(int type,String movieSeq,String thumbnailUrl,String auth,String title, String vodType){
        if(type == AIRE_VIDEO){
            editInfo = new AireVodEditInfo(movieSeq,thumbnailUrl,auth,title,vodType);
        }
    }

    /**
     * Gallery video from raw fields. Unlike the avatar and photo sizes, width and height here are
     * ints.
     */
    public WriteEditInfo(int type,String contentNo,String thumbnailUrl, String uploadType, int width, int height, String hURL, String lURL){
        if(type == GALLERY_VIDEO){
            editInfo = new GalleryVodEditInfo(contentNo,thumbnailUrl,uploadType, width, height, hURL, lURL);
        }
    }

    /**
     * Rebuilds an item from a stored ContentModel. Every branch except TEXT keeps data as
     * contentModel and sets editType to 1. TextEditInfo only copies data.value into its text,
     * leaving contentModel null and editType 0. The TEXT and LINK branches read fields of data, so
     * data must be non-null there. An unmatched type leaves editInfo null.
     */
    public WriteEditInfo(int type,ContentModel data){
        if(type == LINK){
            editInfo = new LinkEditInfo(data);
        }else if(type == PHOTO){
            editInfo = new PhotoEditInfo(data);
        }else if(type == TEXT){
            editInfo = new TextEditInfo(data);
        }else if(type == ACTICON){
            editInfo = new ActiconEditInfo(data);
        }else if(type == FILE){
            editInfo = new FileEditInfo(data);
        }else if(type == AIRE_VIDEO){
            editInfo = new AireVodEditInfo(data);
        }else if(type == GALLERY_VIDEO){
            editInfo = new GalleryVodEditInfo(data);
        }else if(type == AVATAR){
            editInfo = new AvatarEditInfo(data);
        }
    }
    /**
     * Link from a URL and its UrlMetaData. contentModel stays null and editType stays 0.
     */
    public WriteEditInfo(int type,String linkUrl,UrlMetaData meta){
        if(type == LINK){
            editInfo = new LinkEditInfo(linkUrl,meta);
        }
    }
    /**
     * Acticon from raw fields, with the product sequence passed before the number, in the same
     * order as ActiconEditInfo's constructor.
     */
    public WriteEditInfo(int type, int activonProduct_seq,int activonNo,String activonUrl,String activonName, String activonStaticUrl){
        if(type == ACTICON){
            editInfo = new ActiconEditInfo(activonProduct_seq,activonNo, activonUrl,activonName,activonStaticUrl);
        }
    }
    /**
     * Unlike the other constructors, this one checks nothing and always builds a PhotoEditInfo.
     * The first argument becomes editType, not the kind, so callers pass WRITE_NEW or MODIFY here.
     */
    public WriteEditInfo(int type,ThumbImageItem thum){
        editInfo = new PhotoEditInfo(type,thum);
    }

    /**
     * The single wrapped item. It is null when a constructor's type did not match its parameters.
     * In that case every instanceof test below is false, so those methods fall through to their
     * defaults.
     */
    EditInfo editInfo;

    /**
     * Object.clone already copies the editInfo reference, and the guarded line assigns the same
     * reference again. The copy therefore shares one EditInfo with the original, and a setter
     * called on either is seen through both.
     */
    public WriteEditInfo clone() throws CloneNotSupportedException {
        WriteEditInfo copy = (WriteEditInfo)super.clone();
        if(editInfo != null){
            copy.editInfo = editInfo;
        }

        return copy;
    }

    /**
     * Base of every item kind. It is an inner (non-static) class, so each instance is bound to the
     * WriteEditInfo that created it, and subclasses can only be constructed through an outer
     * instance. type holds a kind constant; editType holds 0 or 1 depending on how the item was
     * built.
     */
    public class EditInfo implements Cloneable {
        /**
         * Set only by the subclass constructors that take a ContentModel, other than TextEditInfo.
         * It is null for items built from raw fields.
         */
        ContentModel contentModel;
        int type        = WriteEditInfo.WRITE_NEW;
        int editType    = 0;

        /**
         * Object.clone creates an instance of the runtime subclass and copies every field, which
         * is why each subclass clone can cast this result to its own type. The explicit lines keep
         * the same values, so contentModel is shared, not duplicated.
         */
        public EditInfo clone() throws CloneNotSupportedException{
            EditInfo copy = (EditInfo)super.clone();

            if(contentModel != null){
                copy.contentModel  = contentModel;
            }

            copy.type = type;
            copy.editType = editType;

            return copy;
        }

        /**
         * Changing type does not change the subclass. The outer forwarders choose by instanceof,
         * so after setType they still behave according to the real class.
         */
        public void setType(int type){
            this.type = type;
        }
        public int getType(){
            return this.type;
        }

        public void setEditType(int editType){
            this.editType = editType;
        }

        public int getEditType(){
            return editType;
        }

        public ContentModel getContentData(){
            return contentModel;
        }
    }

    /**
     * Plain text plus the hashtags found in it. setText rebuilds tagList from the new text each
     * time it is called.
     */
    public class TextEditInfo extends EditInfo {
        String text;
        List<tagParcelable> tagList = new ArrayList<tagParcelable>();

        public TextEditInfo(String text) {
            type = WriteEditInfo.TEXT;
            setText(text);
        }

        /**
         * Uses data.value as the text, so hashtags are extracted right away, while contentModel
         * and editType are left at their defaults.
         */
        public TextEditInfo(ContentModel data){
            this(data.value);
        }

        /**
         * The copy gets the same tagList object. A later setText on either one clears and refills
         * that shared list for both.
         */
        public TextEditInfo clone() throws CloneNotSupportedException{
            TextEditInfo copy =  (TextEditInfo)super.clone();
            copy.text       = text;
            copy.tagList    = tagList;
            return copy;
        }

        /**
         * Clears the list first so tags from earlier text do not remain. It then adds one
         * tagParcelable per match, in order of appearance and with duplicates kept: "#a b #a"
         * gives two entries with hashtag "a". text must be non-null because it is passed to
         * Pattern.matcher.
         */
        public void setText(String text) {
            tagList.clear();
            this.text = text;
            final List<String> strs = extractHashTags(text);

            for (int i = 0, len = strs.size(); i < len; i++) {
                tagParcelable remove = new tagParcelable();
                remove.setHashTag(strs.get(i));
                remove.setType(0);
                tagList.add(remove);
            }
        }

        public String getText() {
            return text;
        }
        /**
         * Returns the live list, not a copy. Changes a caller makes to it last until the next
         * setText.
         */
        public List<tagParcelable> getTagList(){
            return tagList;
        }
        // Collects "#tag" words (Hangul, kana, CJK, digits, latin letters, underscore; up to 42 chars) without the '#'
        private  List<String> extractHashTags(String comment) {
            List<String> tags = new ArrayList<>();
            // The pattern is compiled on every call. A '#' followed by more than 42 matching
            // characters yields only the first 42, since the leftover characters have no '#'
            // before them. "##x" yields "x", because '#' is outside the class and matching retries
            // at the second '#'. "#cat!" yields "cat".
            Matcher m = Pattern.compile("#([\u1100-\u11ff\u3131-\u318e\uac00-\ud7a3\u3041-\u3096\u3099-\u309f\u30a0-\u30ff\u31f0-\u31ff\u4e00-\u9fd5\uf900-\ufad9\u3300-\u33ff\u3400-\u4db50-9a-zA-Z_]{1,42})").matcher(comment);
            while (m.find()) {
                tags.add(m.group(1));
            }
            return tags;
        }
    }

    /**
     * Either a picked image (thum set, editType given by the caller, upload false) or a stored
     * photo (contentModel set, upload true, editType 1, thum null).
     */
    public class PhotoEditInfo extends EditInfo{
        ThumbImageItem thum;
        boolean upload      = false;
        /**
         * Starts as "". A photo without an upload URL therefore reports "" through the outer
         * getUploadUrl, while other kinds report null.
         */
        String uploadUrl    = "";
        /**
         * Neither constructor fills width or height. Both stay null until their setters run.
         */
        String width ;
        String height ;

        public PhotoEditInfo(int editType,ThumbImageItem thum){
            type            = WriteEditInfo.PHOTO;
            this.editType   = editType;
            this.thum       = thum;
        }

        public PhotoEditInfo(ContentModel data){
            type            = WriteEditInfo.PHOTO;
            upload          = true;
            contentModel    = data;
            setEditType(1);
        }

        /**
         * width and height are copied by Object.clone along with the other fields, and the copy
         * shares the same ThumbImageItem.
         */
        public PhotoEditInfo clone() throws CloneNotSupportedException{
            PhotoEditInfo copy =  (PhotoEditInfo)super.clone();
            copy.thum = thum;
            copy.upload = upload;
            copy.uploadUrl = uploadUrl;
            return copy;
        }
        /**
         * getPath and getExifOrientation use thum without a null check, so they throw
         * NullPointerException on a photo built from a ContentModel until setPhoto supplies one.
         * setFrom and getFrom do check.
         */
        public String getPath(){
            return thum.getPath();
        }
        public int getExifOrientation(){
            return thum.getExifOrientation();
        }
        public ThumbImageItem getThum(){
            return thum;
        }
        public void setUpload(boolean upload){
            this.upload = upload;
        }
        public boolean isUpload(){
            return upload;
        }
        public void setUploadUrl(String url){
            this.uploadUrl = url;
        }
        public String getUploadUrl(){
            return this.uploadUrl;
        }
        public void setPhoto(ThumbImageItem photo){
            this.thum = photo;
        }
        /**
         * Does nothing while thum is null, and getFrom then returns 1.
         */
        public void setFrom(int from){
            if(thum != null){
                this.thum.setFrom(from);
            }
        }
        public int getFrom(){
            if(thum != null){
                return thum.getFrom();
            }else{
                return 1;
            }
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    /**
     * A URL together with its UrlMetaData. Stored links keep a ContentModel instead, and their
     * metadata starts as null.
     */
    public class LinkEditInfo extends EditInfo{
        UrlMetaData   urlMetaData;
        String linkUrl;

        public LinkEditInfo(String linkUrl,UrlMetaData meta){
            type                = WriteEditInfo.LINK;
            urlMetaData              = meta;
            setLinkUrl(linkUrl);
        }
        /**
         * linkUrl receives data.url twice, directly and through setLinkUrl, so both writes store
         * the same value.
         */
        public LinkEditInfo(ContentModel data){
            type                = WriteEditInfo.LINK;
            linkUrl             = data.url;
            contentModel        = data;
            setEditType(1);
            setLinkUrl(data.url);
        }
        public LinkEditInfo clone() throws CloneNotSupportedException{
            LinkEditInfo copy =  (LinkEditInfo)super.clone();
            copy.linkUrl = linkUrl;
            copy.urlMetaData = urlMetaData;
            return copy;
        }

        public void setUrlMetaData(UrlMetaData meta){
            this.urlMetaData =meta;
        }
        public UrlMetaData getUrlMetaData(){
            return urlMetaData;
        }
        public void setLinkUrl(String url){
            this.linkUrl = url;
        }
        public String getLinkUrl(){
            return linkUrl;
        }
    }
    /**
     * Acticon data. Items built from a ContentModel keep 0 in both ints and null in the strings.
     */
    public class ActiconEditInfo extends EditInfo {

        int activonNo, activonProduct_seq;
        String activonUrl, activonName, activonStaticUrl;

        /**
         * The static URL parameter is stored in activonStaticUrl. The other values go to the
         * fields of the same name.
         */
        public ActiconEditInfo(int activonProduct_seq ,int activonNo, String activonUrl, String activonName,String staticUrl) {
            type                            = WriteEditInfo.ACTICON;
            this.activonProduct_seq         = activonProduct_seq;
            this.activonNo                  = activonNo;
            this.activonUrl                 = activonUrl;
            this.activonName                = activonName;
            this.activonStaticUrl           = staticUrl;
        }

        public ActiconEditInfo(ContentModel data){
            type                    = WriteEditInfo.ACTICON;
            this.contentModel       = data;
            setEditType(1);
        }

        public ActiconEditInfo clone() throws CloneNotSupportedException {
            ActiconEditInfo copy =  (ActiconEditInfo)super.clone();
            copy.activonUrl            = activonUrl;
            copy.activonProduct_seq    = activonProduct_seq;
            copy.activonNo             = activonNo;
            copy.activonName           = activonName;
            copy.activonStaticUrl      = activonStaticUrl;
            return copy;
        }

        public void setActiconNo(int activonNo) {
            this.activonNo = activonNo;
        }

        public int getActiconNo() {
            return activonNo;
        }

        public void setActiconProduct_seq(int activonProduct_seq) {
            this.activonProduct_seq = activonProduct_seq;
        }

        public int getActiconProduct_seq() {
            return activonProduct_seq;
        }

        public void setActiconUrl(String activonUrl) {
            this.activonUrl = activonUrl;
        }

        public String getActiconUrl() {
            return activonUrl;
        }

        public String getActiconName() {
            return activonName;
        }

        public void setActiconName(String activonName) {
            this.activonName = activonName;
        }

        public void setActiconStaticUrl(String activonStaticUrl) {
            this.activonStaticUrl = activonStaticUrl;
        }

        public String getActiconStaticUrl() {
            return activonStaticUrl;
        }
    }

    /**
     * Has no fields of its own. The item is reachable from outside only through getUrlContentModel
     * and the type accessors.
     */
    public class FileEditInfo extends EditInfo{
        public FileEditInfo(ContentModel data){
            type = WriteEditInfo.FILE;
            this.contentModel = data;
            setEditType(1);
        }

        /**
         * Adds nothing beyond the cast, because EditInfo.clone already copies the inherited
         * fields.
         */
        public FileEditInfo clone() throws CloneNotSupportedException{
            FileEditInfo copy  =  (FileEditInfo)super.clone();
            return copy;
        }
    }


    /**
     * Video item of kind AIRE_VIDEO, described by sequence, thumbnail, auth, title and vodType
     * strings.
     */
    public class AireVodEditInfo extends EditInfo{

        String movieSeq;
        String thumbnailUrl;
        String auth;
        String title;
        String vodType;
        public AireVodEditInfo( String movieSeq,String thumbnailUrl,String auth,String title,String vodType){
            type            = WriteEditInfo.AIRE_VIDEO;
            this.movieSeq       = movieSeq;
            this.thumbnailUrl   = thumbnailUrl;
            this.auth           = auth;
            this.title          = title;
            this.vodType        = vodType;
        }

        /**
         * Stored videos leave all five strings null. The outer getters then return null rather
         * than their "" default.
         */
        public AireVodEditInfo(ContentModel data){
            type            = WriteEditInfo.AIRE_VIDEO;
            this.contentModel = data;
            setEditType(1);
        }

        public AireVodEditInfo clone() throws CloneNotSupportedException{
            AireVodEditInfo copy =  (AireVodEditInfo)super.clone();
            copy.thumbnailUrl = thumbnailUrl;
            copy.movieSeq = movieSeq;
            copy.auth = auth;
            copy.title = title;
            copy.vodType = vodType;
            return copy;
        }

        public void setMovieSeq(String value){
            this.movieSeq = value;
        }
        public String getMovieSeq(){
            return movieSeq;
        }

        public void setThumbnailUrl(String value){
            this.thumbnailUrl = value;
        }
        public String getThumbnailUrl(){
            return thumbnailUrl;
        }

        public String getAuth(){
            return auth;
        }

        public void setAuth(String value){
            this.auth = value;
        }

        public String getTitle(){
            return title;
        }

        public void setTitle(String value){
            this.title = value;
        }

        public String getVodType(){
            return vodType;
        }

        public void setVodType(String value){
            this.vodType = value;
        }
    }



    /**
     * Gallery video fields. uploadType, width, height, hURL and lURL have no forwarders on the
     * outer class, so they are reached only through the inner object.
     */
    public class GalleryVodEditInfo extends EditInfo{

        private String contentNo;
        private String thumbnailUrl;
        private String uploadType;
        private int width;
        private int height;
        private String hURL;
        private String lURL;

        public GalleryVodEditInfo( String contentNo, String thumbnailUrl,String uploadType, int width, int height, String hURL, String lURL){
            type            = WriteEditInfo.GALLERY_VIDEO;
            this.contentNo       = contentNo;
            this.thumbnailUrl = thumbnailUrl;
            this.uploadType        = uploadType;
            this.width = width;
            this.height = height;
            this.hURL = hURL;
            this.lURL = lURL;
        }

        /**
         * Stored gallery videos leave the strings null and width and height at 0.
         */
        public GalleryVodEditInfo(ContentModel data){
            type            = WriteEditInfo.GALLERY_VIDEO;
            this.contentModel = data;
            setEditType(1);
        }

        public GalleryVodEditInfo clone() throws CloneNotSupportedException{
            GalleryVodEditInfo copy =  (GalleryVodEditInfo)super.clone();
            copy.contentNo = contentNo;
            copy.thumbnailUrl = thumbnailUrl;
            copy.uploadType = uploadType;
            copy.width = width;
            copy.height = height;
            copy.hURL = hURL;
            copy.lURL = lURL;
            return copy;
        }

        public String getContentNo(){
            return contentNo;
        }

        public void setContentNo(String value){
            this.contentNo = value;
        }

        public String getThumbnailUrl(){
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String value){
            this.thumbnailUrl = value;
        }

        public String getUploadType(){
            return uploadType;
        }

        public void setUploadType(String value){
            this.uploadType = value;
        }

        public int getWidth(){return width;}
        public void setWidth(int value){this.width = value;}

        public int getHeight(){return height;}
        public void setHeight(int value){this.height = value;}

        public String getHURL() {
            return this.hURL;
        }
        public void setHURL(String value){
            this.hURL = value;
        }

        public String getLURL() {
            return this.lURL;
        }
        public void setLURL(String value){
            this.lURL = value;
        }
    }

    /**
     * Avatar data, kept entirely as strings, including width and height.
     */
    public class AvatarEditInfo extends EditInfo{
        String avatarType;
        String subType1;
        String subType2;
        String productSeq;
        String thumbnailUrl;
        String animatedImg;
        String title;
        String soundPath;
        String width;
        String height;
        public AvatarEditInfo(String avatarType,String subType1,String subType2,String producSeq,String thumbnailUrl,String animatedImg, String title, String soundPath, String width, String height){
            type            = WriteEditInfo.AVATAR;
            this.avatarType = avatarType;
            this.subType1 = subType1;
            this.subType2 = subType2;
            this.productSeq = producSeq;
            this.thumbnailUrl = thumbnailUrl;
            this.animatedImg = animatedImg;
            this.title        = title;
            this.soundPath    = soundPath;
            this.width      = width;
            this.height     = height;
        }

        /**
         * Stored avatars leave every field null, so the outer avatar getters return null, not "".
         */
        public AvatarEditInfo(ContentModel data){
            type            = WriteEditInfo.AVATAR;
            this.contentModel = data;
            setEditType(1);
        }

        public AvatarEditInfo clone()throws CloneNotSupportedException{
            AvatarEditInfo copy =  (AvatarEditInfo)super.clone();
            copy.avatarType = avatarType;
            copy.subType1 = subType1;
            copy.subType2 = subType2;
            copy.productSeq = productSeq;
            copy.thumbnailUrl = thumbnailUrl;
            copy.animatedImg = animatedImg;
            copy.title = title;
            copy.soundPath = soundPath;
            copy.width = width;
            copy.height = height;
            return copy;
        }
        public String getAvatarType() {
            return avatarType;
        }

        public void setAvatarType(String avatarType) {
            this.avatarType = avatarType;
        }

        public String getSubType1() {
            return subType1;
        }

        public void setSubType1(String subType1) {
            this.subType1 = subType1;
        }

        public String getSubType2() {
            return subType2;
        }

        public void setSubType2(String subType2) {
            this.subType2 = subType2;
        }

        public String getProductSeq() {
            return productSeq;
        }

        public void setProductSeq(String producSeq) {
            this.productSeq = producSeq;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getAnimatedImg() {
            return animatedImg;
        }

        public void setAnimatedImg(String animatedImg) {
            this.animatedImg = animatedImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSoundPath() {
            return soundPath;
        }

        public void setSoundPath(String soundPath) {
            this.soundPath = soundPath;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    /**
     * Stores the Uri's string form as the gallery video's thumbnailUrl, and getPathUri parses it
     * back. Other kinds ignore the call.
     */
    public void setPathUri(Uri uri){
        if(editInfo instanceof GalleryVodEditInfo){
            String strUri = uri.toString();
            ((GalleryVodEditInfo)editInfo).setThumbnailUrl(strUri);
        }
    }

    /**
     * Returns null for other kinds. For a gallery video built from a ContentModel, thumbnailUrl
     * may still be null when it reaches Uri.parse.
     */
    public Uri getPathUri(){
        if(editInfo instanceof GalleryVodEditInfo){
            String strURi = ((GalleryVodEditInfo)editInfo).getThumbnailUrl();
            return Uri.parse(strURi);
        }

        return null;
    }

    /**
     * Writes contentNo only on gallery videos; other kinds ignore the value.
     */
    public void setContentNo(String value){
        if(editInfo instanceof GalleryVodEditInfo){
            ((GalleryVodEditInfo)editInfo).setContentNo(value);
        }
    }

    /**
     * Returns null for other kinds, and also for a stored gallery video whose contentNo was never
     * set.
     */
    public String getContentNo(){
        if(editInfo instanceof GalleryVodEditInfo){
            return ((GalleryVodEditInfo)editInfo).getContentNo();
        }

        return null;
    }

    /**
     * These four forwarders and getUrlContentModel are the only outer methods with no instanceof
     * guard, so they need editInfo to be non-null.
     */
    public void setType(int type){
        editInfo.setType(type);
    }
    public int getType(){
        return editInfo.getType();
    }

    public void setEditType(int editType){
        editInfo.setEditType(editType);
    }

    public int getEditType(){
        return editInfo.getEditType();
    }

    /**
     * Ignored for non-text items. For text it also rebuilds the tag list.
     */
    public void setText(String text) {
        if(editInfo instanceof TextEditInfo){
            ((TextEditInfo)editInfo).setText(text);
        }
    }
    /**
     * Replaces thum. Supplying one to a stored photo makes getPhotoUrl and getExifOrientation
     * usable.
     */
    public void setPhoto(ThumbImageItem thum) {
        if(editInfo instanceof PhotoEditInfo){
            ((PhotoEditInfo)editInfo).setPhoto(thum);
        }
    }

    /**
     * Returns "" for other kinds.
     */
    public String getText() {
        if(editInfo instanceof TextEditInfo){
            return ((TextEditInfo)editInfo).getText();
        }else{
            return "";
        }
    }
    /**
     * Returns null for other kinds; for text, returns the live list.
     */
    public List<tagParcelable> getTagList(){
        if(editInfo instanceof TextEditInfo){
            return ((TextEditInfo)editInfo).getTagList();
        }else{
            return null;
        }
    }



    /**
     * Returns "" for other kinds. It throws for a photo whose thum is null.
     */
    public String getPhotoUrl(){
        if(editInfo instanceof PhotoEditInfo){
            return ((PhotoEditInfo)editInfo).getPath();
        }else{
            return  "";
        }
    }
    /**
     * Returns 0 for other kinds.
     */
    public int getExifOrientation(){
        if(editInfo instanceof PhotoEditInfo) {
            return ((PhotoEditInfo)editInfo).getExifOrientation();
        }
        return 0;
    }

    public ThumbImageItem getThum(){
        if(editInfo instanceof PhotoEditInfo){
            return ((PhotoEditInfo)editInfo).getThum();
        }else{
            return null;
        }
    }
    public void setUpload(boolean upload){
        if(editInfo instanceof PhotoEditInfo){
            ((PhotoEditInfo)editInfo).setUpload(upload);
        }
    }
    /**
     * Returns false for other kinds. A photo rebuilt from a ContentModel starts as true.
     */
    public boolean isUpload(){
        if(editInfo instanceof PhotoEditInfo){
            return ((PhotoEditInfo)editInfo).isUpload();
        }else{
            return  false;
        }
    }

    public void setUploadUrl(String url){
        if(editInfo instanceof PhotoEditInfo){
            ((PhotoEditInfo)editInfo).setUploadUrl(url);
        }
    }

    /**
     * Returns null for other kinds, and "" for a photo before any URL is set.
     */
    public String getUploadUrl(){
        if(editInfo instanceof PhotoEditInfo){
            return ((PhotoEditInfo)editInfo).getUploadUrl();
        }else {
            return  null;
        }
    }

    public void setPhotoFrom(int from){
        if(editInfo instanceof PhotoEditInfo){
            ((PhotoEditInfo)editInfo).setFrom(from);
        }
    }

    /**
     * Returns 1 for other kinds, the same value PhotoEditInfo.getFrom gives when thum is null.
     */
    public int getPhotoFrom(){
        if(editInfo instanceof PhotoEditInfo){
            return ((PhotoEditInfo)editInfo).getFrom();
        }else{
            return 1;
        }
    }

    public void setLinkUrl(String url){
        if(editInfo instanceof LinkEditInfo){
            ((LinkEditInfo)editInfo).setLinkUrl(url);
        }
    }
    /**
     * Photo sizes only. Avatar sizes go through getAvatarWidth and getAvatarHeight. This method
     * returns null for other kinds.
     */
    public String getWidth(){
        if(editInfo instanceof PhotoEditInfo){
            return ((PhotoEditInfo)editInfo).getWidth();
        }else{
            return  null;
        }
    }
    public void setWidth(String width){
        if(editInfo instanceof PhotoEditInfo){
            ((PhotoEditInfo)editInfo).setWidth(width);
        }
    }
    public String getHeight(){
        if(editInfo instanceof PhotoEditInfo){
            return ((PhotoEditInfo)editInfo).getHeight();
        }else{
            return  null;
        }
    }
    public void setHeight(String height){
        if(editInfo instanceof PhotoEditInfo){
            ((PhotoEditInfo)editInfo).setHeight(height);
        }
    }

    /**
     * Returns "" for other kinds.
     */
    public String getLinkUrl(){
        if(editInfo instanceof LinkEditInfo){
            return ((LinkEditInfo)editInfo).getLinkUrl();
        }else{
            return "";
        }
    }
    public void setUrlMetaData(UrlMetaData meta){
        if(editInfo instanceof LinkEditInfo){
            ((LinkEditInfo)editInfo).setUrlMetaData(meta);
        }
    }
    /**
     * Returns null for other kinds, and for links rebuilt from a ContentModel until setUrlMetaData
     * is called.
     */
    public UrlMetaData getUrlMetaData(){
        if(editInfo instanceof LinkEditInfo){
            return ((LinkEditInfo)editInfo).getUrlMetaData();
        }else{
            return null;
        }
    }
    /**
     * Returns contentModel for any kind, not only links. It is null for text items and for
     * anything built from raw fields.
     */
    public ContentModel getUrlContentModel(){
        return editInfo.getContentData();
    }

    /**
     * Acticon forwarders. Setters ignore other kinds, and getters return 0 or "" for them.
     */
    public void setActiconNo(int activonNo) {
        if (editInfo instanceof ActiconEditInfo) {
            ((ActiconEditInfo) editInfo).setActiconNo(activonNo);
        }
    }

    public int getActiconNo() {
        if (editInfo instanceof ActiconEditInfo) {
            return ((ActiconEditInfo) editInfo).getActiconNo();
        }
        return 0;
    }

    public void setActiconProduct_seq(int activonProduct_seq) {
        if (editInfo instanceof ActiconEditInfo) {
            ((ActiconEditInfo) editInfo).setActiconProduct_seq(activonProduct_seq);
        }
    }

    public int getActiconProduct_seq() {
        if (editInfo instanceof ActiconEditInfo) {
            return ((ActiconEditInfo) editInfo).getActiconProduct_seq();
        }
        return 0;
    }

    public void setActiconUrl(String activonUrl) {
        if (editInfo instanceof ActiconEditInfo) {
            ((ActiconEditInfo) editInfo).setActiconUrl(activonUrl);
        }
    }

    /**
     * A stored acticon has a null URL, so this returns null, not "", in that case.
     */
    public String getActiconUrl() {
        if (editInfo instanceof ActiconEditInfo) {
            return ((ActiconEditInfo) editInfo).getActiconUrl();
        }
        return "";
    }

    public void setActiconStaticUrl(String activonStaticUrl) {
        if (editInfo instanceof ActiconEditInfo) {
            ((ActiconEditInfo) editInfo).setActiconStaticUrl(activonStaticUrl);
        }
    }

    public String getActiconStaticUrl() {
        if (editInfo instanceof ActiconEditInfo) {
            return ((ActiconEditInfo) editInfo).getActiconStaticUrl();
        }
        return "";
    }

    public String getActiconName() {
        if (editInfo instanceof ActiconEditInfo) {
            return ((ActiconEditInfo) editInfo).getActiconName();
        }
        return "";
    }
    /**
     * Two separate checks, but the subclasses are unrelated, so at most one applies. Avatar
     * thumbnails use setAvatarThumbnailUrl instead.
     */
    public void setThumbnailUrl(String value){
        if(editInfo instanceof AireVodEditInfo){
            ((AireVodEditInfo)editInfo).setThumbnailUrl(value);
        }
        if(editInfo instanceof GalleryVodEditInfo){
            ((GalleryVodEditInfo)editInfo).setThumbnailUrl(value);
        }
    }
    /**
     * Covers both video kinds. Every other kind, avatar included, gets "".
     */
    public String getThumbnailUrl(){
        if(editInfo instanceof AireVodEditInfo){
            return ((AireVodEditInfo)editInfo).getThumbnailUrl();
        }else if(editInfo instanceof GalleryVodEditInfo){
            return ((GalleryVodEditInfo)editInfo).getThumbnailUrl();
        }
        return "";
    }

    /**
     * Writes only on AIRE_VIDEO items; other kinds ignore it.
     */
    public void setMovieSeq(String value){
        if(editInfo instanceof AireVodEditInfo){
            ((AireVodEditInfo)editInfo).setMovieSeq(value);
        }
    }
    /**
     * Returns "" for other kinds.
     */
    public String getMovieSeq(){
        if(editInfo instanceof AireVodEditInfo){
            return ((AireVodEditInfo)editInfo).getMovieSeq();
        }else {
            return  "";
        }
    }

    /**
     * Returns "" for other kinds.
     */
    public String getAuth(){
        if(editInfo instanceof AireVodEditInfo){
            return ((AireVodEditInfo)editInfo).getAuth();
        }else {
            return  "";
        }
    }

    /**
     * Other kinds ignore the value.
     */
    public void setAuth(String value){
        if(editInfo instanceof AireVodEditInfo){
            ((AireVodEditInfo)editInfo).setAuth(value);
        }
    }

    /**
     * Title of the AIRE_VIDEO kind only. Avatar titles go through getAvatarTitle.
     */
    public String getTitle(){
        if(editInfo instanceof AireVodEditInfo){
            return ((AireVodEditInfo)editInfo).getTitle();
        }else {
            return  "";
        }
    }

    /**
     * Other kinds ignore the value.
     */
    public void setTitle(String value){

        if(editInfo instanceof AireVodEditInfo){
            ((AireVodEditInfo)editInfo).setTitle(value);
        }
    }

    /**
     * Returns "" for other kinds.
     */
    public String getVodType(){

        if(editInfo instanceof AireVodEditInfo){
            return ((AireVodEditInfo)editInfo).getVodType();
        }else {
            return  "";
        }
    }

    /**
     * Other kinds ignore the value.
     */
    public void setVodType(String value){

        if(editInfo instanceof AireVodEditInfo){
            ((AireVodEditInfo)editInfo).setVodType(value);
        }
    }

    /**
     * Avatar getters return "" for other kinds, while the photo size getters return null.
     */
    public String getAvatarType(){

        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getAvatarType();
        }else {
            return  "";
        }
    }

    /**
     * Avatar setters ignore other kinds.
     */
    public void setAvatarType(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setAvatarType(value);
        }
    }

    /**
     * Returns "" when the item is not an avatar.
     */
    public String getSubType1(){

        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getSubType1();
        }else {
            return  "";
        }
    }

    public void setSubType1(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setSubType1(value);
        }
    }

    /**
     * Returns "" when the item is not an avatar.
     */
    public String getSubType2(){

        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getSubType2();
        }else {
            return  "";
        }
    }

    public void setSubType2(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setSubType2(value);
        }
    }

    /**
     * Reads the field filled from the constructor's producSeq argument.
     */
    public String getProductSeq(){

        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getProductSeq();
        }else {
            return  "";
        }
    }

    public void setProductSeq(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setProductSeq(value);
        }
    }

    /**
     * Avatar thumbnail, kept apart from getThumbnailUrl, which only covers the two video kinds.
     */
    public String getAvatarThumbnailUrl(){

        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getThumbnailUrl();
        }else {
            return  "";
        }
    }

    public void setAvatarThumbnailUrl(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setThumbnailUrl(value);
        }
    }

    /**
     * Returns "" when the item is not an avatar.
     */
    public String getAnimatedImg(){

        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getAnimatedImg();
        }else {
            return  "";
        }
    }

    public void setAnimatedImg(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setAnimatedImg(value);
        }
    }

    /**
     * Separate from getTitle, which only reads the AIRE_VIDEO kind.
     */
    public String getAvatarTitle(){


        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getTitle();
        }else {
            return  "";
        }
    }

    public void setAvatarTitle(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setTitle(value);
        }
    }

    /**
     * Returns "" when the item is not an avatar.
     */
    public String getSoundPath(){


        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getSoundPath();
        }else {
            return  "";
        }
    }

    public void setSoundPath(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setSoundPath(value);
        }
    }

    /**
     * A string, unlike the gallery video's int width. Returns "" for other kinds.
     */
    public String getAvatarWidth(){


        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getWidth();
        }else {
            return  "";
        }
    }

    public void setAvatarWidth(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setWidth(value);
        }
    }

    /**
     * A string, like getAvatarWidth. Returns "" for other kinds.
     */
    public String getAvatarHeight(){


        if(editInfo instanceof AvatarEditInfo){
            return ((AvatarEditInfo)editInfo).getHeight();
        }else {
            return  "";
        }
    }

    /**
     * Other kinds ignore the value.
     */
    public void setAvatarHeight(String value){

        if(editInfo instanceof AvatarEditInfo){
            ((AvatarEditInfo)editInfo).setHeight(value);
        }
    }

}
