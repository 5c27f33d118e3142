/*
 * Binds a list of replies and their nested comments to recycled row views for a ListView. getView
 * reuses a row and its view holder. bindItem picks the reply or the comment half of the row from
 * parentId and passes that half's views to bindItemViews. bindItemViews reads the item's content
 * models (text, acticon, image or avatar) and sets button, profile and lock visibility from login
 * state, ownership and commentAuth. Rows share three pieces of state: profileMap for writer
 * profiles, selectedPosition for the reply-input highlight, and apngPlayer, which tracks the one
 * playing APNG across rows. Button clicks do nothing until setOnReplyClickListener supplies a
 * listener.
 */
package com.weldedex.minihompy.detail.reply;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.LinkUtils;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.pelridor.minihompy.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.DateUtil;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.DetailReplyWriter;
import com.weldedex.minihompy.detail.data.ReplyItemData;
import com.weldedex.minihompy.home.data.Writer;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.utils.LayoutUtils;
import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;
import com.weldedex.minihompy9.common.image.options.ViewBoundsResolver;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class ReplyListAdapter extends BaseAdapter {

    private Context context;
    private String homeId;
    private String ownerId;
    private LayoutInflater inflater;
    private ArrayList<ReplyItemData> replyItems;
    private OnReplyClickListener replyClickListener;
    /**
     * Maps a writer identity to its profile. It may be null, and a null map sends the profile
     * image down a separate branch in bindItemViews.
     */
    private HashMap<String, DetailReplyWriter> profileMap;
    /**
     * Position whose reply-input button is toggled on, or -1 for none. The input button sets it,
     * and the remove button and clearReplySelectedPostion reset it.
     */
    private int selectedPosition = -1;
    /**
     * Set from the constructor's viewType and passed to ImageBoundsResolver as its parentWidth.
     */
    private int listType;
    /**
     * The player most recently reported through onPlayed. It is used to stop the previous player
     * when another starts, and to reattach a still-playing player when its row is rebound.
     */
    private ChocoAPNGPlayer apngPlayer = null;
    private OnApngClickListener apngClickListener = null;
    /**
     * Used only for replies with nonzero commentAuth that fall outside the owner case: 1 always
     * hides the input button, and 2 hides it unless the viewer is logged in with a migrated
     * account.
     */
    private int displayType;

    /**
     * Merges new writers into the existing map, with later entries overwriting duplicate keys.
     * When no map exists yet, the given map object itself is adopted, so later merges write into
     * the caller's map.
     */
    public void putProfileMap(HashMap<String, DetailReplyWriter> writerHashMap) {
        if (writerHashMap == null) return;
        if (profileMap != null) {
            profileMap.putAll(writerHashMap);
        } else {
            profileMap = writerHashMap;
        }
    }

    public interface OnApngClickListener {
        void onApngClickListener();
    }

    public void setOnApngClickListener(OnApngClickListener listener) {
        this.apngClickListener = listener;
    }

    public ReplyListAdapter(Context context, String homeId, String ownerId, ArrayList<ReplyItemData> replyItems, 
    		HashMap<String, DetailReplyWriter> writerHashMap, int displayType, int viewType) {
        this.context = context;
        this.homeId = homeId;
        this.ownerId = ownerId;
        // The list is kept by reference, so items the caller adds to it appear after
        // notifyDataSetChanged.
        this.replyItems = replyItems;
        this.profileMap = writerHashMap;
        this.displayType = displayType;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listType = viewType;
    }

    @Override
    public int getCount() {
        if (replyItems == null) return 0;
        return replyItems.size();
    }

    public String getLastIdentity() {
        // On an empty list this asks for position -1, which getItem answers with null, so the
        // result is null.
        ReplyItemData item = getItem(getCount()-1);
        if (item != null) return item.identity;
        else return null;
    }

    public String getLastParentId() {
    	int size = getCount();
    	if (size > 0) {
            ReplyItemData item = getItem(size - 1);
            if (item != null) return item.parentId;
        }
        return null;
    }
    public ArrayList<ReplyItemData> getReplyData() {
    	return replyItems;
    }
    @Override
    public ReplyItemData getItem(int position) {
        // Out-of-range positions and a null list return null instead of throwing.
        if (replyItems == null || position < 0 || replyItems.size() <= position) return null;
        return replyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.cyhome_reply_row, null);
            ReplyItemViewHolder holder = new ReplyItemViewHolder(convertView);
            // The holder is stored under the tag_common key on the row. bindAvatar uses the same
            // key, but on the thumbnail view, not the row.
            convertView.setTag(R.integer.tag_common, holder);
        }

        ReplyItemViewHolder holder = (ReplyItemViewHolder)convertView.getTag(R.integer.tag_common);
        // Empties the APNG containers of both halves, so a recycled row does not keep player views
        // from the position it showed before.
        clearApngViews(holder);
        ReplyItemData item = getItem(position);
        bindItem(context, position, item, holder);

        return convertView;
    }

    private void bindItem(final Context context, final int position, 
    		final ReplyItemData item, final ReplyItemViewHolder holder) {
    	String parentId = item.parentId;
    	String identity = item.identity;

    	// A row is a top-level reply when parentId is "0" or equals its own identity. For example,
    	// identity "15" with parentId "15" uses the reply half, while parentId "9" uses the
    	// comment half.
    	if ("0".equals(parentId) || identity.equals(parentId)) {
    		ReplyItemData parentItem = null;
    			// The same avatar-area layout is passed both as the avatar container and as the
    			// image layout, so the visibility set in bindItemViews applies to the container
    			// that bindImage and bindAvatar fill.
    			bindItemViews(context, position, item, parentItem, holder.replyProfileView, 
    					holder.reactReplyAvatarArea,
    					holder.reactReplyAvatarThumb,
    	        		holder.reactReplyAvatarApng,
    					holder.reactReplyIcon,
    					holder.acticonView,
    					holder.reactReplyAvatarArea,
    					holder.replyTextLayout, 
    					holder.replyTextView, 
    					holder.replyDateView, 
    					holder.replyWriterView, 
    					holder.replyInputButton, 
    					holder.replyRemoveButton,
    					holder.replyModifyButton,
    		            holder.replyIconView,
    		            holder.replyLockView);
    		holder.commentLayout.setVisibility(View.GONE);
    		holder.replyLayout.setVisibility(View.VISIBLE);

    		return;
    	}

    	// Look upwards for the reply this comment belongs to
    	int i = position - 1;
    	ReplyItemData parentItem = null;
    	// Searches backwards only, so a comment finds its parent only if the parent comes earlier
    	// in the list. If no match is found, parentItem stays null and the lock check treats the
    	// parent writer as empty.
    	for (; i>=0; i--) {
    		ReplyItemData cmtItem = getItem(i);
	        if (parentId.equals(cmtItem.identity)) {
	        	parentItem = cmtItem;
	        	break;
	        }
	    }
    		bindItemViews(context, position, item, parentItem, 
    				holder.commentProfileView, 
    				holder.commentReactReplyAvatarArea,
    				holder.commentReactReplyAvatarThumb,
    				holder.commentReactReplyAvatarApng,
    				holder.commentReactReplyIcon,
    				holder.commentActiconView,
    				holder.commentReactReplyAvatarArea,
    				holder.commentTextLayout, 
    				holder.commentTextView, 
    				holder.commentDateView, 
    				holder.commentWriterView, 
    				holder.commentInputButton, 
    				holder.commentRemoveButton,
    				holder.commentModifyButton,
    	            holder.commentIconView,
    	            holder.commentLockView);
		// Exactly one half of the row is shown, so the other half's stale content from recycling
		// stays hidden.
		holder.commentLayout.setVisibility(View.VISIBLE);
		holder.replyLayout.setVisibility(View.GONE);
    }

    /**
     * These are compared against ContentModel.type. Image types "IMAGE"/"image" and the avatar
     * type "VODE" are matched as literals in bindItemViews.
     */
    public static final String AVAT = "AVAT";
    public static final String REPLY = "text";
    public static final String ACTICON = "acticon";
    
    public static final int PORT_WIDTH_DP = 136;
    public static final int LAND_WIDTH_DP = 170;
    public static final int LAND_HEIGHT_DP = 95;
    
    
    private void bindItemViews(
    		Context context,
    		final int position,
    		final ReplyItemData item,
    		ReplyItemData parentItem,
    		ImageView replyProfileView,
            RelativeLayout avatarArea,
            ImageView thumb,
            RelativeLayout apng,
            ImageView replyIcon,
    		ActiconInReplyView acticonView,
    		RelativeLayout replyImageLayout,
    		View replyTextLayout,
    		TextView replyTextView,
    		TextView replyDateView,
    		TextView replyWriterView, 
    		RelativeLayout replyInputButton,
    		RelativeLayout replyRemoveButton,
    		RelativeLayout replyModifyButton,
    		ImageView replyIconView,
    		ImageView replyLockView){

    	// Each model overwrites the values for its kind, so the last text and the last image or
    	// avatar win. For example, [text "hi", image] gives textData "hi", isImage true, and
    	// item_model set to the image.
    	String textData = "";
    	String actionData = "";
    	boolean isImage = false, isAvat = false, isActicon = false;
    	ContentModel item_model = null;
        List<ContentModel> datas = item.contentModel;
        if (datas != null) {
            for (ContentModel c : datas) {
                if(REPLY.equals(c.type)) {
                    textData = c.value;
                } else if(ACTICON.equals(c.type)) {
                	isActicon = true;
                	actionData = c.value;
                } else if ("IMAGE".equals(c.type) || "image".equals(c.type)) {
                	isImage = true;
                	item_model = c;
                	// Lower-case "image" models get sub_type1 "30" and sub_type2 "1" written into
                	// the model itself, so bindImage's animated-URL lookup sees "30".
                	if ("image".equals(c.type)) {
                		c.sub_type1 = "30";
                		c.sub_type2 = "1";
                	}
                }else if("VODE".equals(c.type) || AVAT.equals(c.type)) {
            		isAvat = true;
            		item_model = c;
            	}
            }
        }
        
        Writer writer = item.writer;
        // A missing writer gives an empty id, which matches no profile and no home id.
        String writerId = writer == null ? "" : writer.identity;
        String replyName = null;
        // The nickname comes first from profileMap, then from writer.nickname if that is empty,
        // and finally "" so that setText never gets null.
        if (profileMap != null && profileMap.containsKey(writerId)) {
            DetailReplyWriter profile = profileMap.get(writerId);
            replyName = profile.nickname;
        }
        if (TextUtils.isEmpty(replyName) && writer != null) replyName = writer.nickname;
        if (replyName == null) replyName = "";

        // The first flag means the viewer owns this hompy. The second means the reply's writer id
        // is one of the viewer's own hompies.
        boolean isItMyHompy = UserManager.isItMyHompy(context, homeId);
        boolean isItReplyWriterMyHompy = UserManager.isItMyHompy(context, writerId);
        boolean isMyReply = writerId != null && writerId.equals(homeId);

        String replyIdentity = item.identity;
        String parentId = item.parentId;
        final int authValue = item.commentAuth;
        long cd = item.createdDate;
        String dateString = DateUtil.convertTimestampToString4Reply(cd);
        replyProfileView.setImageDrawable(null);

        // Display priority is acticon, then image, then avatar, then no media.
        if(isActicon){
        	acticonView.setVisibility(View.VISIBLE);
        	replyImageLayout.setVisibility(View.GONE);
            setActicon(actionData, acticonView);
        } else if (isImage) {
        	acticonView.setVisibility(View.GONE);	        	
        	replyImageLayout.setVisibility(View.VISIBLE);	        	
            bindImage(this.context, item_model, avatarArea, thumb, apng, replyIcon, isItReplyWriterMyHompy);
	    } else {
	    	acticonView.setVisibility(View.GONE);
	    	if (isAvat) {
	        	replyImageLayout.setVisibility(View.VISIBLE);
	            bindAvatar(item_model, position, avatarArea, thumb, apng, replyIcon);
	    	} else {
	    		replyImageLayout.setVisibility(View.GONE);
	    	}
	    }

        //reply text
        if (TextUtils.isEmpty(textData)) {
            replyTextLayout.setVisibility(View.GONE);
        } else {
            replyTextLayout.setVisibility(View.VISIBLE);
            replyTextView.setText(textData);
        }

        replyDateView.setText(dateString);

        // If the text content contains a url, apply linkify.
        replyTextView.setMovementMethod(new LinkUtils.LinkTouchMovementMethod());
        replyTextView.setLinkTextColor(ContextCompat.getColor(context, R.color.chat_text_color_you_hyperlink));
        // The LinkUtils instance is created only for its effect on replyTextView and is rebuilt on
        // every bind.
        new LinkUtils(context, replyTextView, null, false, true, true);

        // A migrated-login viewer who owns the hompy or wrote the reply gets both the input and
        // remove buttons. With commentAuth 0, both buttons are hidden. Otherwise displayType
        // decides the input button, and only anonymous-owner replies show remove.
        if (ChocoApplication.getInstance().isLogedInWithMigratedAccount() && (isItMyHompy || isItReplyWriterMyHompy)) {
            if (item.isAnonymousOwner) {
                replyWriterView.setText(item.anonymousName);
            } else {
                replyWriterView.setText(replyName);
            }

            replyRemoveButton.setVisibility(View.VISIBLE);
            replyInputButton.setVisibility(View.VISIBLE);

        } else if(authValue == 0){
        	replyInputButton.setVisibility(View.GONE);
        	replyRemoveButton.setVisibility(View.GONE);
        	replyWriterView.setText(replyName);
        } else{

            if (displayType == 1) {
                replyInputButton.setVisibility(View.GONE);
            } else if(displayType == 2 && !ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
                replyInputButton.setVisibility(View.GONE);
            } else {
                replyInputButton.setVisibility(View.VISIBLE);
            }
            
            if (item.isAnonymousOwner) {
              replyWriterView.setText(item.anonymousName);
              replyRemoveButton.setVisibility(View.VISIBLE);
            } else {
              replyWriterView.setText(replyName);
              replyRemoveButton.setVisibility(View.GONE);
            }
        }
        
        // Only text replies can be modified
        if(!isActicon && !isAvat && !isImage){
	    	// The modify button appears only for a migrated-login viewer whose hompy wrote this
	    	// text reply.
	    	if (ChocoApplication.getInstance().isLogedInWithMigratedAccount() && isItReplyWriterMyHompy) {
	    		replyModifyButton.setVisibility(View.VISIBLE);
	    	}else{
	    		replyModifyButton.setVisibility(View.GONE);
	    	}
        }else{
        	replyModifyButton.setVisibility(View.GONE);
        }

        // profile 이미지 처리
        replyProfileView.setOnClickListener(null);
        // With a profile entry, the writer's thumbnail loads and a click opens their hompy. With
        // no map, a non-anonymous reply with nonzero commentAuth shows the viewer's avatar if the
        // viewer wrote it, otherwise a question mark. In every other case the viewer's avatar, a
        // lock for commentAuth 0, or a question mark is shown.
        if (profileMap != null && writer != null && profileMap.containsKey(writerId)) {
            DetailReplyWriter writerInResult = profileMap.get(writerId);
            String thumbUrl = TerminalInfo.DataUtil.getProfileThumbImageUrl(writerInResult.image);

            ImageLoadHelper imageLoadHelper = new ImageLoadHelper(R.drawable.thumb_basic, R.drawable.thumb_basic);
            imageLoadHelper.setIsRoundedImage(true);
            imageLoadHelper.loadImage(replyProfileView, thumbUrl);

            replyProfileView.setOnClickListener((view) -> openHompy(context, writerId, view));
        } else if (profileMap == null && !item.isAnonymousOwner && authValue != 0) {
            if (isItReplyWriterMyHompy) loadProfileAvatar(replyProfileView); // 대표 아바타
            else replyProfileView.setImageResource(R.drawable.im_question);
        } else {
            if (isItReplyWriterMyHompy) loadProfileAvatar(replyProfileView); // 대표 아바타
            else if(authValue == 0) {
            	replyProfileView.setImageResource(R.drawable.ic_clo_lock);
            }else{
                replyProfileView.setImageResource(R.drawable.im_question);
            }
        }
		
        // Highlights the reply icon only on the selected row. Every other row resets it, because
        // views are recycled.
        if (position == selectedPosition) {
        	replyIconView.setBackgroundResource(R.drawable.icon_reply_p);
        }else{
        	replyIconView.setBackgroundResource(R.drawable.icon_reply_selector);
        }
        
        if(authValue == 0){
	        // A missing writer or parent becomes "", which never equals the viewer's home id.
	        String writerInfoId = (item.writer != null) ? item.writer.identity : "";
	        String parentWriterInfoIdentity = (parentItem != null && parentItem.writer != null) ? parentItem.writer.identity : "";
	        // Show the lock on my own hompy, or when I wrote this reply or its parent
	        boolean isMyHomepy = UserManager.isItMyHompy(ReplyListAdapter.this.context, ReplyListAdapter.this.homeId);
	        boolean isWriterPy = writerInfoId != null && UserManager.getHomeId(ReplyListAdapter.this.context).equals(writerInfoId);
	        boolean isParentWriterPy = parentWriterInfoIdentity != null && UserManager.getHomeId(ReplyListAdapter.this.context).equals(parentWriterInfoIdentity);
	        
	        if(isMyHomepy || isWriterPy || isParentWriterPy){
	            replyLockView.setVisibility(View.VISIBLE);
	        }else{
	        	replyLockView.setVisibility(View.GONE);
	        }

        }else{
        	// Replies with nonzero commentAuth never show the lock.
        	replyLockView.setVisibility(View.GONE);
        }
        
        // Clicking the selected row again clears the selection and reports a null parentId with
        // isComment false. Clicking another row selects it and reports its parentId, with
        // isComment true only when commentAuth is 0. notifyDataSetChanged then rebinds all rows,
        // so the old highlight is removed.
        replyInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(replyClickListener != null) {
                	boolean isComment = true;
                	if(authValue != 0){
                		isComment = false;
                	}
                    // 기존 리플을 선택했었을 경우
                    if(selectedPosition == position)
                    {
                        selectedPosition = -1;
                        replyIconView.setBackgroundResource(R.drawable.icon_reply_selector);
                        replyClickListener.onReplyInputClicked(position, replyIdentity, null, replyIconView, false);
                        notifyDataSetChanged();

                    }
                    // 새로운 리플을 선택했을 경우
                    else
                    {
                        // The position and identity used here were captured at bind time and are
                        // refreshed on every rebind.
                        selectedPosition = position;
                        replyIconView.setBackgroundResource(R.drawable.icon_reply_p);
                        replyClickListener.onReplyInputClicked(position, replyIdentity, parentId, replyIconView, isComment);
                        notifyDataSetChanged();
                    }
                }

            }
        });
        
        replyModifyButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		if(replyClickListener != null) {
        			replyClickListener.onReplyModifyClicked(position);
        		}
        	}
        });

        // Anonymous-owner replies go to the NotLogin callback, and all others to
        // onReplyRemoveClicked. The selection is reset without notifying, so the highlight stays
        // until the next rebind.
        replyRemoveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(replyClickListener != null) {
                	selectedPosition = -1;
                	if(item.isAnonymousOwner) {
                		replyClickListener.onReplyRemoveClickedNotLogin(position, homeId, ownerId, replyIdentity);
                	} else {
                		replyClickListener.onReplyRemoveClicked(position, homeId, ownerId, replyIdentity);
                	}
                }
            }
        });
    }

    /**
     * The clicked view is not used; only the writer id decides which home opens.
     */
    private static void openHompy(Context context, String writerId, View view) {
        HompyActivity.startHome(context, writerId);
    }

    /**
     * Sizes the acticon view to the avatar dimensions before handing it the acticon value.
     */
    private void setActicon(String acticon, ActiconInReplyView acticonView){
        Resources res = context.getResources();
        LayoutUtils.setLayoutSizePx(acticonView,
                res.getDimensionPixelSize(R.dimen.avatar_width), res.getDimensionPixelSize(R.dimen.avatar_height));
        acticonView.setActicon(acticon);
    }

    /**
     * Clears the reply-input selection and rebinds, so every row drops its highlight.
     */
    public void clearReplySelectedPostion() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Loads the logged-in user's own profile thumbnail as a rounded image, falling back to
     * thumb_basic. It relies on UserManager.getUser returning a user.
     */
    private void loadProfileAvatar(ImageView imageView) {
        String url = (UserManager.getUser(context).getImage());
        String thumb = TerminalInfo.DataUtil.getProfileThumbImageUrl(url);
        ImageLoadHelper imageLoadHelper = new ImageLoadHelper(R.drawable.thumb_basic, R.drawable.thumb_basic);
        imageLoadHelper.setIsRoundedImage(true);
        imageLoadHelper.loadImage(imageView, thumb);
    }
    
    /**
     * Sizes an image from a width given at construction. It writes the result into the anchor
     * view's layout params in place and also returns it.
     */
    static class ImageBoundsResolver implements ViewBoundsResolver {
        private View anchorView;
        private int parentWidth;

        ImageBoundsResolver(View anchorView, int parentWidth) {
            this.anchorView = anchorView;
            this.parentWidth = parentWidth;
        }
        @Nullable
        @Override
        public Pair<Integer, Integer> onResolve(@NotNull ImageView view, int width, int height, String url) {
            // The width is two-thirds of parentWidth minus twice the pixel value of 50dp, and the
            // height keeps the image's aspect ratio. If the conversion gives 150 px and
            // parentWidth is 1000, the width is (1000 - 300) * 2 / 3 = 466, and a 400x300 image
            // gets a height of 349.
            ViewGroup.LayoutParams lp = anchorView.getLayoutParams();
            float padding = DensityUtil.convertDpToPixel(50) * 2;
            lp.width = (int) ((parentWidth - padding) * 2 / 3);
            lp.height = (int) ((float) lp.width * height / width);
            return new Pair<>(lp.width, lp.height);
        }
    }

    /**
     * Resets the recycled image view, hides the APNG container and badge, then loads either a GIF
     * or a static image. Only static images get a click that opens the zoom viewer.
     */
    private void bindImage(Context context, ContentModel item, RelativeLayout containerView, ImageView imageView,
                           RelativeLayout apngImageParent, ImageView replyIcon,
                           boolean isMyHompy){
    	
    	String value = item.value;
    	String is_temp_file = item.is_temp_file;
        String storageImage = item.animatedImg;
        String ids = item.sub_type1;
        String realimg = ThumbnailUtil.getValidAnimatedImageUrl(ids, storageImage);

        // A Glide GifDrawable left from recycling is stopped and removed so it does not keep
        // animating under new content. The instanceof check already rules out null.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
            imageView.setImageDrawable(null);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(null);
        imageView.setTag(R.integer.tag_common, null);

        apngImageParent.setVisibility(View.GONE);
        apngImageParent.removeAllViews();
        replyIcon.setVisibility(View.GONE);

        // The extension check ignores case, so "a.GIF" takes the GIF path. That path prefers the
        // animated URL and falls back to value, scaled to the 400 thumbnail.
        if (value != null && value.toLowerCase().endsWith(".gif")) {
            if (!TextUtils.isEmpty(realimg)) {
                realimg = ThumbnailUtil.getMediaThumbnail(realimg, ThumbnailUtil.MediaThumbnailType._400);
            } else {
                realimg = value;
                realimg = ThumbnailUtil.getMediaThumbnail(realimg, ThumbnailUtil.MediaThumbnailType._400);
            }
            ImageViewKt.loadReplyGifImage(imageView, realimg, new ImageBoundsResolver(containerView, listType));
            
        } else {
            if (!TextUtils.isEmpty(value)) {
                // A value whose is_temp_file is "1" is loaded as given. Any other value is turned
                // into its 400 thumbnail URL.
                if (!"1".equals(is_temp_file)) {
                    value = ThumbnailUtil.getMediaThumbnail(value, ThumbnailUtil.MediaThumbnailType._400);
                }
            	
                ImageViewKt.loadReplyImage(imageView, value, new ImageBoundsResolver(containerView, listType));
                
                // The final URL is copied into a local variable so the lambda can capture it for
                // the zoom viewer.
                String imgurl = value;
                imageView.setOnClickListener(v -> {
                    openImageZoom(item, imgurl, isMyHompy, v);
                });
            }
        }
    }

    /**
     * Builds one "width,height,url" entry, for example "640,480," followed by the URL, and opens
     * the zoom viewer at index 0.
     */
    private void openImageZoom(ContentModel item, String imgurl, final boolean isMyHompy, View view) {
        String msginfo = item.width + "," + item.height + "," + imgurl;
        List<String> imgInfoList = new ArrayList<>();
        imgInfoList.add(msginfo);
        NavigationUtil.goToImageInfoZoom(context, imgInfoList, isMyHompy, 0);
    }

    /**
     * Shows an avatar either through an APNG player (APNG or MINIMI types) or as a static or GIF
     * thumbnail. Which one depends on the type flags that AvatarUtil derives from sub_type1.
     */
    private void bindAvatar(ContentModel item, final int position, RelativeLayout avatarArea, 
    		final ImageView thumb, RelativeLayout apngImageParent, ImageView replyIcon){
        String product_seq = item.product_seq;
        String value = item.value;
        String ids = item.sub_type1;
        String adid = item.sub_type2;
        String sound_path = item.sound_path;
        String storageImage = item.animatedImg;
        String realimg = ThumbnailUtil.getValidAnimatedImageUrl(ids, storageImage);

        Drawable drawable = thumb.getDrawable();
        if (drawable != null && drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
            thumb.setImageDrawable(null);
        }
        // The model is stored on the thumbnail so mAvatarClick can recover it. The PNG and GIF
        // cases clear it again.
        thumb.setTag(R.integer.tag_common, item);

        LayoutUtils.setLayoutSizeId(avatarArea, R.dimen.avatar_width, R.dimen.avatar_height);

        boolean isAPNG = AvatarUtil.getIsAPNG(ids);
        boolean isMitoType = AvatarUtil.getIsMINIMI(ids);
        boolean isGif = AvatarUtil.getIsGIF(ids);
        boolean isVideoType = AvatarUtil.getIsVideoAvatarType(ids);

        // The badge image is chosen before visibility, so it is correct whichever branch later
        // shows it.
        if (isVideoType) { 
            replyIcon.setImageResource(R.drawable.ico_video_left);
        } else {
            replyIcon.setImageResource(R.drawable.ico_apng_avata_left);        	
        }
        // The static thumbnail is hidden and unclickable, and the player draws into
        // apngImageParent with the badge shown.
        if (isAPNG || isMitoType) {
            apngImageParent.setVisibility(View.VISIBLE);
            replyIcon.setVisibility(View.VISIBLE);
            thumb.setVisibility(View.GONE);
            thumb.setOnClickListener(null);
            String addedWebpImg = ThumbnailUtil.getMediaThumbnail(realimg, ThumbnailUtil.MediaThumbnailType._400);
            String soundUrl = ThumbnailUtil.getSoundUrl(sound_path);
            // A non-empty value yields its own thumbnail, while an empty value falls back to the
            // webp image.
            String thumbUrl = !TextUtils.isEmpty(value)
                    ? ThumbnailUtil.getMediaThumbnail(value, ThumbnailUtil.MediaThumbnailType._400) : addedWebpImg;
            
            // If the tracked player is still playing at this position, its view is moved into the
            // new container instead of starting over. This matters because getView has just
            // emptied the APNG containers.
            if (apngPlayer != null && apngPlayer.isPlay() && position == apngPlayer.getPosition()) {
                apngPlayer.changeParent(apngImageParent, product_seq, position);
            } else {
                apngImageParent.removeAllViews();
                // The new player is not stored until it reports onPlayed, so building one does not
                // replace the tracked player.
                new ChocoAPNGPlayer(context, apngImageParent, product_seq, thumbUrl, addedWebpImg, soundUrl,
                        true, 0, 0, true, false, position, null)
                        .setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                            @Override
                            public void onPlayed(ChocoPlayerInf player) {
                                // Only one player plays at a time: starting a different player
                                // stops the tracked one if it is playing. The listener is then
                                // notified.
                                if (apngPlayer != null && apngPlayer != player
                                        && apngPlayer.isPlay()) {
                                    apngPlayer.stop();
                                }
                                apngPlayer = (ChocoAPNGPlayer) player;
                                if (apngClickListener != null) {
                                    apngClickListener.onApngClickListener();
                                }
                            }
                            @Override
                            public void onStopped(ChocoPlayerInf player) {
                            }
                        });
            }

        } else {
            apngImageParent.setVisibility(View.GONE);
            thumb.setVisibility(View.VISIBLE);
            // The badge shows for user-avatar and GIF types and is hidden otherwise.
            if (AvatarUtil.getIsUserAvatarType(ids)) {
                replyIcon.setVisibility(View.VISIBLE);
            } else if (isGif) {
                replyIcon.setVisibility(View.VISIBLE);
            }
            else {
                replyIcon.setVisibility(View.GONE);
            }

            apngImageParent.removeAllViews();
            thumb.setOnClickListener(null);

            // PNG and GIF avatars get no click and lose their tag. Other static avatars open
            // through mAvatarClick.
            if (!AvatarUtil.getIsPNG(ids) && !isGif) {
                thumb.setOnClickListener(mAvatarClick);
            } else {
                thumb.setTag(R.integer.tag_common, null);
            }

            if (isGif) {
                    // A GIF prefers the animated URL and falls back to value, then uses the 400
                    // thumbnail.
                    String gifUrl = !TextUtils.isEmpty(realimg) ? realimg : value;
                    gifUrl = ThumbnailUtil.getMediaThumbnail(gifUrl, ThumbnailUtil.MediaThumbnailType._400);
                    ImageViewKt.loadGifImage(thumb, gifUrl, Integer.valueOf(4));
            } else if (value != null && !value.equals("")) {
                String imgurl = value;
                // As in bindImage, only values whose is_temp_file is not "1" are turned into
                // thumbnail URLs.
                if (!"1".equals(item.is_temp_file)) {
                    imgurl = ThumbnailUtil.getMediaThumbnail(imgurl, ThumbnailUtil.MediaThumbnailType._400);
                }
                    ImageViewKt.loadNoRound(thumb, imgurl, ImageView.ScaleType.FIT_START);
                
            }
        }
    }

    /**
     * Stops the tracked player if it is playing. The reference is kept, so a later rebind at that
     * position creates a new player.
     */
    public void stopApngPlayer() {
        if (apngPlayer != null && apngPlayer.isPlay()) {
            apngPlayer.stop();
        }
    }

    /**
     * Stops the tracked player, then forwards the avatar's ContentModel from the view tag. A view
     * without that tag only logs a warning.
     */
    protected View.OnClickListener mAvatarClick = new View.OnClickListener() {
        @Override
		public void onClick(View v) {
            if (apngPlayer != null) {
                apngPlayer.stop();
            }
            Object tag = v.getTag(R.integer.tag_common);
            if (!(tag instanceof ContentModel)) {
                Timber.w("onClick(): Wrong avatar tag");
                return;
            }
            ContentModel avatarItem = (ContentModel) tag;
            if (replyClickListener != null) {
                replyClickListener.onReplyAvatarClick(avatarItem);
            }
        }
    };

    /**
     * Emptying both containers on every bind removes player views from the previous position,
     * whichever half of the row it used.
     */
    private void clearApngViews(ReplyItemViewHolder holder) {
        holder.commentReactReplyAvatarApng.removeAllViews();
        holder.reactReplyAvatarApng.removeAllViews();
    }

    /**
     * Receives row button events. Positions are the adapter positions at bind time, and hompyId
     * and ownerId are the values given to the constructor.
     */
    public interface OnReplyClickListener {
        void onReplyInputClicked(int position, String identity, String parentId, View replyIconView, boolean isComment);
        void onReplyModifyClicked(int position);
        void onReplyRemoveClicked(int position, String hompyId, String ownerId, String identity);
        void onReplyRemoveClickedNotLogin(int position, String hompyId, String ownerId, String identity);
        void onReplyAvatarClick(ContentModel contentModel);
    }

    public interface OnAvatarClickListener {
        public void onAvatarClick(GoodnReplyGoodInfoList item);
    }
    /**
     * A null listener makes every button click a no-op; only mAvatarClick still stops the APNG
     * player.
     */
    public void setOnReplyClickListener(OnReplyClickListener l) {
    	replyClickListener = l;
    }
}
