/*
 * Backs the write screen's RecyclerView with the entries held by the WriteEditDataManager
 * singleton, plus one trailing "add" row after the last entry. Each bind hides every content
 * section of the shared row layout and then shows exactly one, chosen by the entry's type code. It
 * also wires long-press dragging, the delete, move-up and move-down buttons, and the insert-text
 * buttons. Every mutation goes through the singleton and then refresh(), which rebinds all rows so
 * that each listener captures its current position. The adapter also keeps a VodInfo with upload
 * defaults, which video rows update as they bind. It tracks the one avatar APNG player that is
 * currently playing and, through onKeyboardShown, restores pending text and removes empty text
 * entries.
 */
package com.weldedex.minihompy.write;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.videoupload.VideoUploadFActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.pelridor.minihompy.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.write.common.MemoryInfo;
import com.weldedex.minihompy.write.data.UrlMetaData;
import com.weldedex.minihompy.write.dragHelper.ItemTouchHelperAdapter;
import com.weldedex.minihompy.write.dragHelper.OnStartDragListener;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.thum_data.WriteEditInfo;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * Implements ItemTouchHelperAdapter so the drag helper can report moves and swipes through
 * onItemMove and onItemDismiss.
 */
public class WriteMainRcAdapter extends RecyclerView.Adapter<ViewHolder>
		implements ItemTouchHelperAdapter {
	/**
	 * Every content row's long-press passes its holder here to start a drag, and the call is not
	 * null-checked, so the constructor needs a non-null listener.
	 */
	private final OnStartDragListener dragStartListener;
	/**
	 * May stay null for most rows, since their callbacks check it first; the add row's click calls
	 * onNewText() without a check, so it must be set before that row is tapped.
	 */
	private OnWriteEventListener writeEventListener;
	/**
	 * Created once in the constructor with fixed defaults. Each bind of a local video row
	 * overwrites its file, upload type and campaign type, so the last such row bound decides those
	 * values.
	 */
	private VodInfo vodInfo;

	/**
	 * Written into vodInfo as the upload type when a local video passes the duration check in
	 * bindVideoItem.
	 */
	public static final String UPLOADTYPE_NORMAL = "0";
	
	/**
	 * Raised each time an avatar APNG player in this list reports that it started playing.
	 */
	public interface OnApngClickListener{
		public void onApngClickListener();
	}
	
	/**
	 * The adapter only raises these events and changes no data for them; the receiver is expected
	 * to edit and then call back, for example addText or modifyText.
	 */
	public interface OnWriteEventListener {

		void onNewText();

		/**
		 * Raised by both insert buttons of a row, the one above and the one below, with the same
		 * bound position.
		 */
		void onNewText(int position);

		/**
		 * Carries the text currently shown in the row's text_body view, not a value re-read from
		 * the data manager.
		 */
		void onModifyText(int position, String text);

		/**
		 * Carries the photo item re-read from the data manager when the edit button is clicked.
		 */
		void onModifyPhoto(int position, ThumbImageItem item);
	}
	
	/**
	 * The context must be an Activity, because initDefaultVodInfo casts it to read the launching
	 * intent, and a logged-in user must exist, because its number is read. The Handler is created
	 * with no looper argument, so it is bound to the calling thread's looper.
	 */
	public WriteMainRcAdapter(Context context, OnStartDragListener dragStartListener){
		this.context = context;
		refreshHandler = new RefreshHandler();
		MemoryInfo.getFreeMemory();
		imageLoader = new ImageLoadHelper();
		
        this.dragStartListener = dragStartListener;
        
		// Runs last because it reads this.context, which is assigned above.
		initDefaultVodInfo();
	}
	
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		 if (toPosition < WriteEditDataManager.getInstance().getTotalItemNum()) {
			 WriteEditDataManager.getInstance().swap(fromPosition, toPosition);
			 notifyItemMoved(fromPosition, toPosition);
		 }
	        
	     return true;
	}
	@Override
	public void onItemDismiss(int position) {
		WriteEditDataManager.getInstance().remove(position);
        notifyItemRemoved(position);
	}
	
	public void setWriteEventListener(OnWriteEventListener writeEventListener) {
		this.writeEventListener = writeEventListener;
	}

	final int addViewType = 0;
	final int itemViewType = 1;
	Context context;
	private ImageLoadHelper imageLoader;
	
	/**
	 * Receives the message that bindTextItem posts when a pending-scroll row binds.
	 */
	RefreshHandler refreshHandler;
	/**
	 * Made visible again when the keyboard hides, and dropped when the keyboard shows.
	 */
	RelativeLayout pendingLayout;
	/**
	 * Text appended as a new entry when the keyboard hides, but only if it is non-empty.
	 */
	String pendingText;
	
	/**
	 * While true, bindTextItem skips showing the text edit buttons.
	 */
	boolean keyboardShown = false;
	/**
	 * -1 means none is pending. When the text row at this position binds, a message is posted and
	 * the value is reset, so the message is sent once.
	 */
	int pendingScrollPosition = -1;

	/**
	 * The player that last reported it was playing. It lets a newly started player stop the
	 * previous one, and lets a rebind of the same position reattach the player instead of
	 * recreating it.
	 */
	private ChocoAPNGPlayer apngPlayer = null;
	private OnApngClickListener apngClickListener = null;
	
	/**
	 * widgetseq comes from the launching intent's "widgetseq" extra. StringUtils.isEmpty treats
	 * both null and "" as empty, so a missing or blank extra becomes "-1". The remaining fields
	 * get fixed string defaults, and the title comes from WriteMainActivity's default.
	 */
	private void initDefaultVodInfo(){
		User loginUser = ChocoApplication.getInstance().getLoginUser();
		
		vodInfo = new VodInfo();
		
		vodInfo.setUserno(loginUser.getUserNo());
		
		Intent intent = ((Activity)context).getIntent();
		String widgetseq = null ;
		if( intent != null ) widgetseq = intent.getStringExtra("widgetseq") ;
		if( StringUtils.isEmpty(widgetseq) ) widgetseq = "-1" ;
		vodInfo.setWidgetseq( widgetseq);
		vodInfo.setCategoryno("0");
		vodInfo.setWidgetname("");
		vodInfo.setTitle(WriteMainActivity.getDefaultTitleName(context));
		vodInfo.setApptype("3");
		vodInfo.setLength("1000");
		vodInfo.setSkip("0");
		vodInfo.setLon("0");
		vodInfo.setLat("0");
		vodInfo.setAlt("0");
		vodInfo.setDescription("");
		vodInfo.setTag("");
		vodInfo.setAdultyn("0");
		vodInfo.setIspublic("1");
		vodInfo.setIsgeo("0");
		vodInfo.setIsadv("0");
		vodInfo.setAuth("4");
		
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_main_row, parent, false);
		return new ViewHolder(view); 
	}
	
	/**
	 * Clears through the static clear on WriteEditDataManager, not through its instance, and then
	 * rebinds.
	 */
	public void clear(){
		WriteEditDataManager.clear();
		refresh();
	}
	
	/**
	 * Each add method hands the data to the matching insert call on the singleton, which decides
	 * where the entry goes, and then rebinds every row. The overloads that take a ContentModel add
	 * entries built from already stored content rather than from raw fields.
	 */
	public void addAireVideo(String ownerNo, String vodNo, String title, String thumbNailUrl, String vodType){
		WriteEditDataManager.getInstance().insertAireVod(vodNo, title, ownerNo, thumbNailUrl, vodType);
		refresh();
	}
	
	public void addAireVideo(ContentModel aireModel) {
		WriteEditDataManager.getInstance().insertAireVod(aireModel);
		refresh();
	}
	
	public void addGalleryVideo(String uri, String title, String path, int width, int height, String times, String size){
		WriteEditDataManager.getInstance().insertGalleryVod(uri, title, path, width, height, times, size);
		refresh();
	}
	
	public void addGalleryVideo(ContentModel galleryModel) {
		WriteEditDataManager.getInstance().insertGalleryVod(galleryModel);
		refresh();
	}
	
	public void addAvatar(String subType1, String image, String avatarPNGUrl, String animatedImgUrl, String productSeq, String width,
			String height, String sub_type2, String productThumbnail, String product_type) {
		WriteEditDataManager.getInstance().insertAvatar(subType1, image, avatarPNGUrl, animatedImgUrl, productSeq, width,height, sub_type2, productThumbnail, product_type);
		refresh();
	}
	
	public void addAvatar(ContentModel avatarModel) {
		WriteEditDataManager.getInstance().insertAvatar(avatarModel);
		refresh();
	}
	
	public void addLink(String url, UrlMetaData metaData){
		WriteEditDataManager.getInstance().insertLink(url, metaData);
		refresh();
	}
	
	public void addLink(ContentModel linkModel){
		WriteEditDataManager.getInstance().insertLink(linkModel);
		refresh();
	}
	
	
	/**
	 * Inserts at the given index, unlike the overload below, which lets the manager place the
	 * ContentModel entry.
	 */
	public void addPhoto(int index, ThumbImageItem thum){
		WriteEditDataManager.getInstance().insertPhoto(index, thum);
		refresh();
	}
	
	public void addPhoto(ContentModel photoModel) {
		WriteEditDataManager.getInstance().insertPhoto(photoModel);
		refresh();
	}
	
	public void addActicon(int groupCode, int id, String url, String name, String productSeq){
		WriteEditDataManager.getInstance().insertActicon(groupCode, id, url, name, productSeq);
		refresh();
	}
	
	public void addActicon(ContentModel acticonModel) {
		WriteEditDataManager.getInstance().insertActicon(acticonModel);
		refresh();
	}
	
	public void addFile(ContentModel fileModel) {
		WriteEditDataManager.getInstance().insertFile(fileModel);
		refresh();
	}
	
	public void addText(String text){
		WriteEditDataManager.getInstance().insertText(text);
		refresh();
	}
	
	public void addText(ContentModel textModel) {
		WriteEditDataManager.getInstance().insertText(textModel);
		refresh();
	}
	
	/**
	 * Positional form of addText, used when the new text must go at a chosen index.
	 */
	public void addText(int index, String text){
		WriteEditDataManager.getInstance().insertText(index, text);
		refresh();
	}
	
	public void modifyText(int index, String text){
		for(int i = 0; i < WriteEditDataManager.getInstance().getTotalItemNum(); i++){
			WriteEditInfo info = (WriteEditInfo) WriteEditDataManager.getInstance().getItem(i);
		}
		
		// Replaces the text stored at index and rebinds all rows so the row shows the new value.
		WriteEditDataManager.getInstance().setText(index, text);
		refresh();
		
		for (int i = 0; i < WriteEditDataManager.getInstance().getTotalItemNum(); i++) {
			WriteEditInfo i1 = (WriteEditInfo) WriteEditDataManager.getInstance().getItem(i);

		}
	}
	
	public void modifyPhoto(int index, ThumbImageItem thum) {
		// Replaces the photo at index; rebinding also re-reads it for the edit button's click
		// listener.
		WriteEditDataManager.getInstance().setPhoto(index, thum);
		refresh();
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (WriteEditDataManager.getInstance().getTotalItemNum() == position) {
			holder.mAddContentLayout.setVisibility(View.VISIBLE);
			holder.mLinkContentLayout.setVisibility(View.GONE);
			holder.mPhotoContentLayout.setVisibility(View.GONE);
			holder.mTextContentLayout.setVisibility(View.GONE);
			holder.mActiconContentLayout.setVisibility(View.GONE);
			holder.mFileContentLayout.setVisibility(View.GONE);
			holder.mAireContentLyout.setVisibility(View.GONE);
			holder.mVideoContentLyout.setVisibility(View.GONE);
			
			holder.mAddContentLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					writeEventListener.onNewText();
				}
			});
			
		} else {
			
			holder.mAddContentLayout.setVisibility(View.GONE);
			holder.mLinkContentLayout.setVisibility(View.GONE);
			holder.mPhotoContentLayout.setVisibility(View.GONE);
			holder.mTextContentLayout.setVisibility(View.GONE);
			holder.mActiconContentLayout.setVisibility(View.GONE);
			holder.mFileContentLayout.setVisibility(View.GONE);
			holder.mAireContentLyout.setVisibility(View.GONE);
			holder.mVideoContentLyout.setVisibility(View.GONE);
			
			WriteEditInfo infos = (WriteEditInfo) WriteEditDataManager.getInstance().getItem(position);
			// Tags the text view with the bound entry, so code holding the view holder can reach
			// the entry.
			holder.textBody.setTag(R.integer.tag_common, infos);
			
			// Only codes 0 to 7 are handled. Any other code leaves all sections hidden, so the row
			// shows nothing.
			switch (infos.getType()) {
			
			// text
			case 0:
				bindTextItem(holder, position, infos);
				break;
			
			// photo
			case 1:
				bindPhotoItem(holder, position, infos);
				break;
			
			// url
			case 2:
				bindLinkItem(holder, position, infos);
				break;
			
			// acticon
			case 3:
				bindActiconItem(holder, position, infos);
				break;	
			
			// file
			case 4:
				bindFileItem(holder, position, infos);
				break;
			
			// aire
			case 5:
				bindAireItem(holder, position, infos);
				break;
				
			// avatar (아바타)
			case 6:
				bindAvatarItem(holder, position, infos);
				break;
							
			// video
			case 7:
				bindVideoItem(holder, position, infos);
				break;			
			}
		}
	}
	
	public void setOnApngClickListener(OnApngClickListener apngClickListener) {
		this.apngClickListener = apngClickListener;
	}
	
	@Override
	public int getItemCount() {
		// The extra 1 is the add row, so an empty document still shows a single row.
		return WriteEditDataManager.getInstance().getTotalItemNum() + 1;
	}
	
	/**
	 * On show, drops the pending layout and pending text. On hide, appends the non-empty pending
	 * text through insertText(String), restores the pending layout, removes empty local text
	 * entries, and then rebinds once for all of these changes.
	 */
	public void onKeyboardShown(boolean visible) {
		keyboardShown = visible;
		if (visible) {
			pendingLayout = null;
			pendingText = null;
		} else {
			if (pendingText != null && pendingText.length() > 0) {
				WriteEditDataManager.getInstance().insertText(pendingText);
				pendingText = null;
			}
			if (pendingLayout != null) {
				pendingLayout.setVisibility(View.VISIBLE);
			}
			
			// 비어 있는 text 항목을 지운다
			removeEmptyTexts();
			refresh();
		}
	}
	
	/**
	 * The file name is shown only for entries with edit type 1 that have a non-null name;
	 * otherwise fileText keeps whatever the recycled view last showed.
	 */
	private void bindFileItem(final ViewHolder holder, final int position, final WriteEditInfo infos) {
		holder.mFileContentLayout.setVisibility(View.VISIBLE);
		holder.mFileContentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		holder.mFileContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				dragStartListener.onStartDrag(holder);
				return false;
			}
		});
		
		if (infos.getEditType() == 1) {
			ContentModel fileCM = infos.getUrlContentModel();
			
			if (fileCM.name != null) {
				holder.fileText.setText(fileCM.name);
			}
		}
		bindItemControls(position, holder.fileDeleteBtn,
				holder.fileMoveUpBtn, holder.fileMoveDownBtn);

		bindNewTextButtons(position, holder.fileSelectTop,
				holder.fileSelectBottom);
		
		// A view holds one click listener, so this toast handler replaces the empty one set above.
		holder.mFileContentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastManager.showToast(context, R.string.write_alert_olny_attached_file);
			}
		});
	}
	
	private void bindTextItem(final ViewHolder holder, final int position, final WriteEditInfo infos) {
		holder.mTextContentLayout.setVisibility(View.VISIBLE);
		holder.mTextContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		holder.mTextContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			
			@Override
			public boolean onLongClick(View v) {
				dragStartListener.onStartDrag(holder);
				return false;
			}
		});
		// Edit type 0 shows the locally held text; any other edit type shows the value of the
		// entry's ContentModel.
		if (infos.getEditType() == 0) {
			holder.textBody.setText(infos.getText());
		} else {
			ContentModel contentModel = infos.getUrlContentModel();
			holder.textBody.setText(contentModel.value);
		}
		
		if (!keyboardShown) {
			holder.textEditBtnsLayout.setVisibility(View.VISIBLE);
		}
		// Checked on every text-row bind, so the message goes out only when the pending position's
		// row is bound.
		if (pendingScrollPosition == position) {
			refreshHandler.sendEmptyMessage(0);
			pendingScrollPosition = -1;
		}
		bindItemControls(position, holder.textDeleteBtn,
				holder.textMoveUpBtn, holder.textMoveDownBtn);

		this.bindNewTextButtons(position, holder.textSelectTop,
				holder.textSelectBottom);
		
		// Replaces the empty click listener set above. It reads the text back from the clicked
		// view's text_body and reports it with the position captured at bind time.
		holder.mTextContentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (writeEventListener != null) {
					TextView body = (TextView) v.findViewById(R.id.text_body);
					writeEventListener.onModifyText(position, body.getText().toString());		
				}
			
			}
		});
	}
	
	/**
	 * Shares mActiconContentLayout and its buttons with avatar rows, which is why this method
	 * hides the avatar area and shows acticonView at the end.
	 */
	private void bindActiconItem(final ViewHolder holder, final int position, final WriteEditInfo infos) {
		holder.mActiconContentLayout.setVisibility(View.VISIBLE);
		holder.mActiconContentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		holder.mActiconContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			
			@Override
			public boolean onLongClick(View v) {
				dragStartListener.onStartDrag(holder);
				return false;
			}
		});
		
		bindItemControls(position, holder.acticonDeleteBtn,
				holder.acticonMoveUpBtn, holder.acticonMoveDownBtn);

		bindNewTextButtons(position, holder.acticonSelectTop,
				holder.acticonSelectBottom);
		
		// Edit type 0 takes the acticon URL from the entry; other edit types take the ContentModel
		// value.
		if (infos.getEditType() == 0) {
			holder.acticonView.setActicon(infos.getActiconUrl());
		} else {
			ContentModel urlContentModel = infos.getUrlContentModel();
			holder.acticonView.setActicon(urlContentModel.value);
		}
		
		holder.reactReplyAvatarArea.setVisibility(View.GONE);
		holder.acticonView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Uses the same section as acticon rows but with the opposite visibility: acticonView is
	 * hidden and the avatar area is shown.
	 */
	private void bindAvatarItem(final ViewHolder holder, final int position, final WriteEditInfo infos) {
		holder.mActiconContentLayout.setVisibility(View.VISIBLE); 
		holder.mActiconContentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		holder.mActiconContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			
			@Override
			public boolean onLongClick(View v) {
				dragStartListener.onStartDrag(holder);
				return false;
			}
		});
		
		bindItemControls(position, holder.acticonDeleteBtn,
				holder.acticonMoveUpBtn, holder.acticonMoveDownBtn);

		bindNewTextButtons(position, holder.acticonSelectTop,
				holder.acticonSelectBottom);
	
		bindAvatarContent(holder, infos, position);
		
		holder.acticonView.setVisibility(View.GONE);
		holder.reactReplyAvatarArea.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads the avatar fields from the entry for edit type 0, and from its ContentModel otherwise,
	 * so avatarCM is null for local data and every later use picks its source by isLocalData. APNG
	 * and MINIMI types get a sized player container and a ChocoAPNGPlayer. All other types get a
	 * static or GIF thumbnail, sized by orientation.
	 */
	private void bindAvatarContent(final ViewHolder holder, final WriteEditInfo infos, final int position){
		ContentModel avatarCM = null;
		boolean isLocalData = false;
		if (infos.getEditType() == 0){
			isLocalData = true;
		} else {
			avatarCM = infos.getUrlContentModel();
		}

		final RelativeLayout mAvatarArea = holder.reactReplyAvatarArea;
		final ImageView mAvatarThumbnail = holder.reactReplyAvatarThumb;
		final RelativeLayout mAvatarArea2 = holder.reactReplyAvatarApng;
		ImageView animatedImg = holder.reactReplyIcon;

		String avatarThumbNailUrl = "";
		String avatarSoundUrl = "";
		String avatarAnimatedImgUrl = "";
		String avatarType = "";
		String widthStr = "";
		String heightStr = "";
		
		if (isLocalData) {
			avatarThumbNailUrl = infos.getAvatarThumbnailUrl();
			avatarSoundUrl = infos.getSoundPath();
			avatarAnimatedImgUrl = infos.getAnimatedImg();
			avatarType = infos.getSubType1();
			widthStr = infos.getAvatarWidth();
			heightStr = infos.getAvatarHeight();
		} else {
			avatarThumbNailUrl = avatarCM.image;
			avatarSoundUrl = avatarCM.sound_path;
			avatarAnimatedImgUrl = avatarCM.animatedImg;
			avatarType = avatarCM.sub_type1;
			widthStr = avatarCM.width;
			heightStr = avatarCM.height;
		}
		
		// Stops a GIF still animating in a recycled thumbnail and clears it before the view is
		// reused.
		if (mAvatarThumbnail.getDrawable() != null
				&& mAvatarThumbnail.getDrawable() instanceof GifDrawable) {
			((GifDrawable) mAvatarThumbnail.getDrawable()).stop();
			mAvatarThumbnail.setImageDrawable(null);
		}

		if (avatarCM != null)
			mAvatarThumbnail.setTag(R.integer.tag_common, avatarCM.hashCode());

		if ((AvatarUtil.getIsAPNG(avatarType))
				|| (AvatarUtil.getIsMINIMI(avatarType))) {

			// APNG and MINIMI both use a 195x110 dp outer area. The inner player container is
			// 110x110 dp for MINIMI and 195x110 dp for APNG.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAvatarArea
					.getLayoutParams();
			layoutParams.width = (int) DensityUtil.convertDpToPixel(195);
			layoutParams.height = (int) DensityUtil.convertDpToPixel(110);
			mAvatarArea.setLayoutParams(layoutParams);

			layoutParams = (RelativeLayout.LayoutParams) mAvatarArea2
					.getLayoutParams();
			if ((AvatarUtil.getIsMINIMI(avatarType))) {
				layoutParams.width = (int) DensityUtil.convertDpToPixel(110);
				layoutParams.height = (int) DensityUtil.convertDpToPixel(110);
			} else {
				layoutParams.width = (int) DensityUtil.convertDpToPixel(195);
				layoutParams.height = (int) DensityUtil.convertDpToPixel(110);
			}

			mAvatarArea2.setLayoutParams(layoutParams);

			mAvatarThumbnail.setVisibility(View.GONE);
			mAvatarArea2.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAvatarArea
					.getLayoutParams();
			// The width and height strings go through Integer.parseInt, so a non-numeric value
			// throws NumberFormatException. Width below height gives the 114x157 dp portrait size;
			// otherwise, including equal sizes, the 160x90 dp size is used. For example, "300" by
			// "400" is portrait and "400" by "400" is not.
			widthStr = com.weldedex.lib.util.StringUtils.nullStrToEmpty2(widthStr, "0");
			heightStr = com.weldedex.lib.util.StringUtils.nullStrToEmpty2(heightStr, "0");
			if (Integer.parseInt(widthStr) < Integer.parseInt(heightStr)) {
				layoutParams.width = (int) DensityUtil.convertDpToPixel(114);
				layoutParams.height = (int) DensityUtil.convertDpToPixel(157);
				mAvatarArea.setLayoutParams(layoutParams);
			} else {
				layoutParams.width = (int) DensityUtil.convertDpToPixel(160);
				layoutParams.height = (int) DensityUtil.convertDpToPixel(90);
				mAvatarArea.setLayoutParams(layoutParams);
			}
		}
		
		final View iconView = animatedImg;

		if (mAvatarThumbnail != null && mAvatarArea2 != null) {
			if (((AvatarUtil.getIsAPNG(avatarType)) || (AvatarUtil
					.getIsMINIMI(avatarType)))) {
				String _avatarAnimatedImgUrl = ThumbnailUtil.getMediaThumbnail(
						avatarAnimatedImgUrl, ThumbnailUtil.MediaThumbnailType._400);
				String _avatarSoundUrl = ThumbnailUtil.getSoundUrl(avatarSoundUrl);
				String _avatarThumbnailUrl = ThumbnailUtil.getMediaThumbnail(
						avatarThumbNailUrl, ThumbnailUtil.MediaThumbnailType._400);

				mAvatarArea2.setVisibility(View.VISIBLE);
				animatedImg.setVisibility(View.VISIBLE);

				// refresh() rebinds every row, so a player already playing for this same position
				// is moved into this row's container rather than restarted; otherwise the
				// container is emptied and a new auto-playing player is created.
				if (((apngPlayer != null) && (apngPlayer.isPlay()) && (position == apngPlayer.getPosition()))) {
					apngPlayer.changeParent(mAvatarArea2, isLocalData ? infos.getProductSeq() : avatarCM.product_seq, position);
					mAvatarThumbnail.setVisibility(View.GONE);
					mAvatarThumbnail.setOnClickListener(null);
				} else {
					mAvatarThumbnail.setVisibility(View.GONE);
					mAvatarThumbnail.setOnClickListener(null);
					mAvatarArea2.removeAllViews();
					Boolean autoPlay = true;
					// The adapter keeps no reference to this new player until it reports onPlayed.
					new ChocoAPNGPlayer(context, mAvatarArea2, isLocalData ? infos.getProductSeq() : avatarCM.product_seq, 
							_avatarThumbnailUrl, _avatarAnimatedImgUrl, _avatarSoundUrl, autoPlay, 0, 0, true, false, position, null).setOnPlayListener(
									new ChocoPlayerInf.OnPlayListener() {
										
										@Override
										public void onStopped(ChocoPlayerInf player) {
										}
										
										@Override
										public void onPlayed(ChocoPlayerInf player) {

											// Stops the earlier player only if it is a different
											// one and still playing, then records this one, so at
											// most one tracked avatar plays at a time.
											mAvatarThumbnail.setVisibility(View.INVISIBLE);
											
											if (apngPlayer != null && apngPlayer != player && apngPlayer.isPlay()) {
												apngPlayer.stop();
											}
											apngPlayer = (ChocoAPNGPlayer) player;
											if(apngClickListener != null) {
												apngClickListener.onApngClickListener();
											}
										}
									});
				}

			} else {
				// For a non-animated avatar, the thumbnail is shown and the player container is
				// emptied. The icon is visible only for a user-avatar GIF type, and non-PNG types
				// tag the thumbnail with their data object.
				mAvatarThumbnail.setTag(R.integer.tag_common, null);
				mAvatarThumbnail.setVisibility(View.VISIBLE);
				mAvatarArea2.setVisibility(View.GONE);
				
				if (AvatarUtil.getIsUserAvatarType(avatarType) && AvatarUtil.getIsGIF(avatarType))
				{
					iconView.setVisibility(View.VISIBLE);
				}
				else
				{
					iconView.setVisibility(View.GONE);
				}
					
				
				mAvatarArea2.removeAllViews();

				if (!AvatarUtil.getIsPNG(avatarType)) {
					mAvatarThumbnail.setOnClickListener(null);
					mAvatarThumbnail.setTag(R.integer.tag_common, isLocalData ? infos : avatarCM);
				} else {
					mAvatarThumbnail.setOnClickListener(null);
				}

				// Loads the 400 size variant, and only when a thumbnail URL is present. GIF types
				// use the GIF loader and all others the plain loader.
				if (avatarThumbNailUrl != null && !avatarThumbNailUrl.equals("")) {
					String _url = ThumbnailUtil.getMediaThumbnail(avatarThumbNailUrl, ThumbnailUtil.MediaThumbnailType._400);
					
					if (AvatarUtil.getIsGIF(avatarType)) {
						ImageViewKt.loadGifImage(mAvatarThumbnail, _url, 4);
					} else {
						ImageViewKt.loadNoRound(mAvatarThumbnail, _url);
					}
				}
			}
		}
	}
	
	/**
	 * The play icon depends on the video type: "LVOD" gets the live icon and "VODE" the video
	 * icon, while any other value keeps the recycled icon. Edit type 0 loads the entry's thumbnail
	 * at the 640 variant; otherwise the ContentModel supplies the URL, video type and thumbnail.
	 */
	private void bindAireItem(final ViewHolder holder, final int position, final WriteEditInfo infos) {
		holder.mAireContentLyout.setVisibility(View.VISIBLE);
		
		holder.mAireVideoThumnail.setImageDrawable(null);
		holder.mAireContentLyout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		holder.mAireContentLyout.setOnLongClickListener(new View.OnLongClickListener() {
			
			
			@Override
			public boolean onLongClick(View v) {
				dragStartListener.onStartDrag(holder);
				return false;
			}
		});

		String vodType = infos.getVodType();
		
		if (vodType != null && vodType.length() > 0) {
			if ("LVOD".equals(vodType)) {
	    		holder.playBtnImageView.setImageResource(R.drawable.icon_live_play_n);
	    	} else if ("VODE".equals(vodType)) {
	    		holder.playBtnImageView.setImageResource(R.drawable.icon_video_play_n);
	    	}
		}
		
		if(infos.getEditType() == 0) {
			String url = infos.getThumbnailUrl();
			
			url = ThumbnailUtil.getMediaThumbnail(url, ThumbnailUtil.MediaThumbnailType._640);
			imageLoader.loadImage(holder.mAireVideoThumnail, url, 1024, 1024);
		} else {
			ContentModel contentModel = infos.getUrlContentModel();
			String url = "";
			if (contentModel.url != null) {
				url = contentModel.url;
				imageLoader.loadImage(holder.mPhoto, url, 800, 800);
			}
			
			// Re-applies the icon from the ContentModel's video type, so it takes precedence over
			// the entry's value applied above.
			vodType = contentModel.vodType;
			
			if (vodType != null && vodType.length() > 0) {
				if ("LVOD".equals(vodType)) {
		    		holder.playBtnImageView.setImageResource(R.drawable.icon_live_play_n);
		    	} else if ("VODE".equals(vodType)) {
		    		holder.playBtnImageView.setImageResource(R.drawable.icon_video_play_n);
		    	}
			}
			
			url = contentModel.thumbnailUrl;
			url = ThumbnailUtil.getMediaThumbnail(url, ThumbnailUtil.MediaThumbnailType._640);
			imageLoader.loadImage(holder.mAireVideoThumnail, url, 1024, 1024);
		}
		

		bindItemControls(position, holder.mAireDeleteBtn,
				holder.mAireMoveUpBtn, holder.mAireMoveDownBtn);

		bindNewTextButtons(position, holder.mAireSelectTop,
				holder.mAireSelectBottom);
	}
	
	/**
	 * Tapping the preview toggles playback. Tapping the thumbnail also hides it by zero alpha, and
	 * the play button only starts playback. Rows whose edit type is not 0 leave vodInfo untouched.
	 */
	private void bindVideoItem(final ViewHolder holder, final int position, final WriteEditInfo infos) {
		holder.mVideoContentLyout.setVisibility(View.VISIBLE);
		holder.mContentVideoSubLayout.setVisibility(View.VISIBLE);
		holder.previewLayout.setVisibility(View.VISIBLE);
		holder.thumbView.setImageDrawable(null);
		
		holder.mVideoContentLyout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				dragStartListener.onStartDrag(holder);
				return false;
			}
		});
		
		holder.previewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.videoView.isPlaying()) {
					holder.videoView.pause();
					holder.playBtn.setVisibility(View.VISIBLE);
				} else {
					holder.videoView.start();
					holder.playBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		holder.thumbView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.thumbView.setAlpha(0);
				if (holder.videoView.isPlaying()) {
					holder.videoView.pause();
					holder.playBtn.setVisibility(View.VISIBLE);
				} else {
					holder.videoView.start();
					holder.playBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		holder.playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.videoView.start();
				holder.thumbView.setAlpha(0);
				holder.playBtn.setVisibility(View.INVISIBLE);
			}
		});
		
		// bindItemControls below sets a new click listener on this same button, which replaces
		// this pause-and-hide handler.
		holder.mVideoDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.videoView.pause();
				holder.previewLayout.setVisibility(View.GONE);
			}
		});			

		if(infos.getEditType() == 0) {
			
			// infos.getPathUri()는 null일 수 있음
			Uri pathUri = infos.getPathUri();
			// Only a non-null URI that passes isInvalidVideoDuration gets a preview and sets the
			// upload file, upload type and campaign "7" on vodInfo; otherwise those three are
			// cleared.
			if (pathUri != null && VideoUploadFActivity.isInvalidVideoDuration(context, pathUri)) {
				Bitmap thumbImage = null;
				holder.previewLayout.setVisibility(View.VISIBLE);	
				thumbImage = getVideoThumnailImg(pathUri);
				showVideoPreview(holder, pathUri, thumbImage);
				
				String videoFilePath =  pathUri.getPath();
				vodInfo.setFile(new File(videoFilePath));
				vodInfo.setUploadType( UPLOADTYPE_NORMAL );
				vodInfo.setCampainType("7");
				

			} else {
				vodInfo.setFile(null);
				vodInfo.setUploadType(null);
				vodInfo.setCampainType(null); 
		
			}
		}

		bindItemControls(position, holder.mVideoDeleteBtn,
				holder.mVideoMoveUpBtn, holder.mVideoMoveDownBtn);
		
		bindNewTextButtons(position, holder.mVideoSelectTop,
				holder.mVideoSelectBottom);

	}
	
	// video 섬네일 이미지 가져오기
	public Bitmap getVideoThumnailImg(Uri uri) {
		// Asks MediaStore for a mini thumbnail by content id, using inSampleSize 1 for no
		// downsampling. If getContentId throws NumberFormatException, it falls back to decoding a
		// frame from the URI path. Either route can yield null.
		Bitmap bm = null;

		try {
			long videoId = getContentId(uri);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			
			bm = MediaStore.Video.Thumbnails.getThumbnail(
					context.getContentResolver(), videoId, MediaStore.Images.Thumbnails.MINI_KIND, options);

		} catch (NumberFormatException e) {
			e.printStackTrace();
			bm = ThumbnailUtils.createVideoThumbnail(
					uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);

		}

		return bm;
	}
	
	/**
	 * For URIs from that one provider authority, the path is cut just before the separator that
	 * precedes "ACTUAL" and re-parsed. For example, "/a/b/ACTUAL/c" finds index 5, decrements it
	 * to 4, and keeps "/a/b". ContentUris.parseId then parses the last segment, here "b", as a
	 * long, so a non-numeric segment throws NumberFormatException, which the caller catches.
	 */
	public long getContentId(Uri u) throws NumberFormatException {		
		String strUri = u.getPath();
		boolean isGooglePhotoStream = ("com.google.android.apps.photos.contentprovider".equals(u.getAuthority()));

		if (isGooglePhotoStream) {
			int firstIndex = strUri.indexOf("ACTUAL");
			
			if (firstIndex > -1) {
				firstIndex--;
				strUri = strUri.substring(0, firstIndex);
				u = Uri.parse(strUri);
			}
		}
		
		// u의 마지막 segment 를 id 값으로 구한다 (예: content://media/external/video/media/50)
		return ContentUris.parseId(u);
	}
	
	// video attach
	private void showVideoPreview(final ViewHolder holder, Uri videoUri, Bitmap videoImg) {
		
		// A null bitmap leaves the thumbnail view as it was; bindVideoItem clears it beforehand.
		if (videoImg != null) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			holder.thumbView.setImageBitmap(videoImg);
		}
		
		holder.playBtn.setVisibility(View.VISIBLE);
		holder.videoView.setVisibility(View.VISIBLE); // VideoView show
		// Makes the thumbnail fully opaque again; the click handlers hide it by setting alpha to 0
		// once playback starts.
		holder.thumbView.setAlpha(255); // 썸네일 보이고 감춤 처리		
		holder.videoView.setVideoURI(videoUri); // VideoView에 play할 source setting
					
		// When playback ends, only the play button returns; the thumbnail stays hidden.
		holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer v) {	
				holder.playBtn.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Edit type 0 loads the local thumb path at 1024 bounds and shows the edit button; other edit
	 * types load the ContentModel URL at 800 bounds and hide the edit button.
	 */
	private void bindPhotoItem(final ViewHolder holder, final int position, final WriteEditInfo infos) {
		holder.mPhotoContentLayout.setVisibility(View.VISIBLE);
		holder.mPhoto.setImageDrawable(null);
		
		holder.mPhotoContentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		holder.mPhotoContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				dragStartListener.onStartDrag(holder);
				return false;
			}
		});
		
		if(infos.getEditType() == 0) {
			ThumbImageItem thum = infos.getThum();
			imageLoader.loadImage(holder.mPhoto, thum.getPath(), 1024, 1024);
			holder.photoMoveEditBtn.setVisibility(View.VISIBLE);
		} else {
			ContentModel imgCM = infos.getUrlContentModel();
			
			holder.photoMoveEditBtn.setVisibility(View.GONE);
			
			if (imgCM.url != null) {
				imageLoader.loadImage(holder.mPhoto, imgCM.url, 800, 800);
			}
		}
		
		bindItemControls(position, holder.photoDeleteBtn,
				holder.photoMoveUpBtn, holder.photoMoveDownBtn);
		
		// Re-reads the entry from the singleton at click time using the captured position, rather
		// than using the bound infos.
		holder.photoMoveEditBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (writeEventListener != null) {
					WriteEditInfo item = WriteEditDataManager.getInstance().getItem(position);
					writeEventListener.onModifyPhoto(position, item.getThum());		
				}
			}
		});
		
		
		bindNewTextButtons(position, holder.photoSelectTop,
				holder.photoSelectBottom);
	}
	
	/**
	 * Edit type 0 reads the og_ fields of the entry's UrlMetaData; other edit types read the
	 * matching ContentModel fields. An image value of "false" is treated as no image. The
	 * description is rendered from HTML. The site name falls back to the link URL, and a null
	 * field leaves the recycled text in place.
	 */
	private void bindLinkItem(final ViewHolder holder, final int position, final WriteEditInfo infos) {
		holder.mLinkContentLayout.setVisibility(View.VISIBLE);
		holder.mLinkContentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		holder.mLinkContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			
			@Override
			public boolean onLongClick(View v) {
				dragStartListener.onStartDrag(holder);
				return false;
			}
		});
		
		bindItemControls(position, holder.linkDeleteBtn,
				holder.linkMoveUpBtn, holder.linkMoveDownBtn);

		bindNewTextButtons(position, holder.linkSelectTop,
				holder.linkSelectBottom);

		if (infos.getEditType() == 0) {
			UrlMetaData urlMetaData = infos.getUrlMetaData();

			if (urlMetaData != null) {
				if (urlMetaData.og_image != null && !urlMetaData.og_image.equals("false")) {
					imageLoader.loadImage(holder.linkPhoto, urlMetaData.og_image, 800, 800);
					holder.linkPhoto.setVisibility(View.VISIBLE);
				} else {
					holder.linkPhoto.setVisibility(View.GONE);
				}

				if (urlMetaData.og_title != null) {
					holder.linkTextTitle.setText(urlMetaData.og_title);
				}
				
				if (urlMetaData.og_description != null) {
					holder.linkTextBody.setText(Html.fromHtml(urlMetaData.og_description));
				}
				if (urlMetaData.og_site_name != null) {
					holder.linkTextUrl.setText(urlMetaData.og_site_name);
					
				} else if (infos.getLinkUrl() != null) {
					holder.linkTextUrl.setText(infos.getLinkUrl());
				}
			}
		} else {
			ContentModel urlCM = infos.getUrlContentModel();
			
			if (urlCM != null) {
				if (urlCM.image != null && !urlCM.image.equals("false")) {

					imageLoader.loadImage(holder.linkPhoto, urlCM.image, 800, 800);
					holder.linkPhoto.setVisibility(View.VISIBLE);
				} else {
					holder.linkPhoto.setVisibility(View.GONE);
				}

				if (urlCM.title != null) {
					holder.linkTextTitle.setText(urlCM.title);
				}
				
				if (urlCM.description != null) {
					holder.linkTextBody.setText(Html.fromHtml(urlCM.description));
				}
				if (urlCM.site_name != null) {
					holder.linkTextUrl.setText(urlCM.site_name);
				} else if (infos.getLinkUrl() != null) {
					holder.linkTextUrl.setText(infos.getLinkUrl());
				}
			}
			
		}

		holder.mLinkContentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String linkUrl = infos.getLinkUrl();
			}
		});
		
	}
	
	/**
	 * Up is hidden at position 0 and down at the last entry. For example, with 3 entries, position
	 * 0 shows only down, 2 shows only up, and 1 shows both. The handlers use the position captured
	 * at bind time, which is valid because each change calls refresh(), and they re-check the
	 * bounds before moving.
	 */
	private void bindItemControls(final int position, TextView deleteBtn,
			ImageButton moveUpBtn, ImageButton moveDownBtn) {
		if (position == 0) {
			moveUpBtn.setVisibility(View.GONE);
		} else {
			moveUpBtn.setVisibility(View.VISIBLE);
		}

		if (position == WriteEditDataManager.getInstance().getTotalItemNum() - 1) {
			moveDownBtn.setVisibility(View.GONE);
		} else {
			moveDownBtn.setVisibility(View.VISIBLE);
		}

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WriteEditDataManager
						.getInstance().remove(position);
				refresh();
			}
		});

		moveUpBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position != 0) {
					WriteEditDataManager.getInstance().move(position,
							position - 1);
					refresh();
				}
			}
		});

		moveDownBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position < WriteEditDataManager.getInstance().getTotalItemNum() - 1) {
					WriteEditDataManager.getInstance().move(position,
							position + 1);
					refresh();
				}
			}
		});
	}
	
	/**
	 * Both buttons report the same position, so the receiver cannot tell which of the two was
	 * tapped.
	 */
	private void bindNewTextButtons(final int position, View topBtn,
			View bottomBtn) {

		topBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (writeEventListener != null) {
					writeEventListener.onNewText(position);
				}
			}
		});

		bottomBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (writeEventListener != null) {
					writeEventListener.onNewText(position);
				}
			}
		});
	}
	
	/**
	 * A full rebind is used instead of item-level notifications, so every listener captures its
	 * current position after an insert, removal or move.
	 */
	private void refresh() {
        notifyDataSetChanged();
	}
	
	/**
	 * Only message code 1 triggers refresh(); other codes fall through with no action.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refresh();
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Repeats until removeFirstEmptyText reports that it found nothing, since each call removes at
	 * most one entry.
	 */
	private void removeEmptyTexts() {
		// 텍스트 값이 널 이라던지 아니면 길이가 0 이라면 삭제하는 기능
		
		while (removeFirstEmptyText()) {
			removeFirstEmptyText();
		}
	}
	
	/**
	 * Only local text entries, with type 0 and edit type 0, whose text is null or "" are removed.
	 * Whitespace-only text and non-local entries are kept. It returns right after one removal,
	 * because the indices after it shift and count is stale.
	 */
	private boolean removeFirstEmptyText() {
		int count = WriteEditDataManager.getInstance().getTotalItemNum();
		for (int i = 0; i < count; i++) {
			WriteEditInfo info = (WriteEditInfo) WriteEditDataManager.getInstance().getItem(i);
			
			if (info.getType() == 0 && info.getEditType() == 0) {
				if (info.getText() == null || info.getText().equals("")) {
					WriteEditDataManager.getInstance().remove(i);

					// 제거된 후 바로 return 함
					return true;
				}
			}

		}
		return false;
	}
}
