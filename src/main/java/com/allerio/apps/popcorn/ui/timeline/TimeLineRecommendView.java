/*
 * Shows a rotating carousel of live broadcasts and popular movies in one embedded player, filled
 * by a single combined list request that starts when the view is built. Live items come first:
 * each shows a thumbnail with a blinking icon, and a handler message moves on after ten seconds.
 * Movies play muted and move on when the player reports the end. The left and right buttons, the
 * handler and the end callback step through showNext and showPrevious, which share currentIndex
 * and liveShowing to decide which list the index refers to. Taps open the live screen or the movie
 * detail screen, playback follows window attachment and visibility, and onDestroy stops the timer
 * and releases the player.
 */
package com.allerio.apps.popcorn.ui.timeline;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.more.MoreMovieListCommand;
import com.allerio.apps.popcorn.command.more.MoreMovieLiveListCommand;
import com.allerio.apps.popcorn.model.more.MoreListItem;
import com.allerio.apps.popcorn.model.more.MoreLiveItem;
import com.allerio.apps.popcorn.model.more.MoreMainSubData;
import com.allerio.apps.popcorn.model.more.MoreMovieItem;
import com.allerio.apps.popcorn.model.more.MoreMovieLiveData;
import com.allerio.apps.popcorn.model.more.MoreMovieResult;
import com.allerio.apps.popcorn.ui.detailview.DetailViewContentViewCore;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;

import java.util.ArrayList;
import java.util.List;

public class TimeLineRecommendView extends FrameLayout implements View.OnClickListener, RecommendPlaybackListener{
	/**
	 * Media type code passed both to the player when loading a movie and to the detail screen
	 * intent.
	 */
	private final String movieType = "VODE";
	private final String movieTab = "popular";
	/**
	 * Movie sequence number that getMovieList drops from its result before showing the list.
	 */
	private final Integer excludedMovieSeq = 76908703;
	private MoreListItem requestItem;
	
	private ImageView pictureView;
	private ImageView coverImage;
	private TextView regDateText;
	private TextView titleText;
	private DetailViewContentViewCore player;
	private ArrayList<MoreMovieItem> movies = new ArrayList<MoreMovieItem>();
	private ArrayList<MoreLiveItem> lives = new ArrayList<MoreLiveItem>();
	private FrameLayout liveIconLayout;
	private ImageView liveIconCircle;
	
	/**
	 * True while a movie is on screen and false while a live item is; showNext, showPrevious and
	 * onClick use it to tell whether currentIndex points into movies or lives.
	 */
	private boolean liveShowing = false;
	/**
	 * Index into lives or movies, depending on liveShowing; the navigation methods wrap it into
	 * the range of whichever list is current.
	 */
	private int currentIndex = 0;
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Set while a list request is in flight; it blocks clicks and a second request until the
	 * listener's onFinish clears it.
	 */
	private boolean loading = false;
	
	/**
	 * A message with what 0 advances the carousel; showLiveAt schedules it, and showMovieAt and
	 * onDestroy remove it.
	 */
	private Handler handler;
	private Drawable liveCircleDrawable;
	private Drawable blankDrawable;
	
	// 4: playing or initial, 5: finished
	private int playState = 4;

	public TimeLineRecommendView(Context context) {
		this(context, null);
	}
	
	public TimeLineRecommendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TimeLineRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupView(context);
	}
	
	@TargetApi(21)
	public TimeLineRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setupView(context);
	}
	
	/**
	 * Gives the view full width and wrapped height when it has no params or a zero width, inflates
	 * the layout into itself, binds the children and immediately sends the combined list request,
	 * so every construction starts a network call.
	 */
	private void setupView(Context context) {
		LayoutParams params = (LayoutParams) getLayoutParams();
		if(params == null || params.width == 0) setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View rootView = LayoutInflater.from(context).inflate(R.layout.timeline_recommend_live, null, false);
		addView(rootView);
		bindViews(context, rootView);
		setupRequest();
	}
	
	private void bindViews(Context context, View rootView) {
		Resources resources = context.getResources();
		
		player = (DetailViewContentViewCore)rootView.findViewById(R.id.recommend_player_layout);
		pictureView = (ImageView)rootView.findViewById(R.id.detail_view_picture);
		coverImage = (ImageView)rootView.findViewById(R.id.cover_image);
		regDateText = (TextView)rootView.findViewById(R.id.text_reg_date);
		titleText = (TextView)rootView.findViewById(R.id.title);
		
		// 화면사이즈 가져옴.
		screenWidth = resources.getDisplayMetrics().widthPixels;
		// Height is 16:9 of the display width using integer division, so a width of 1080 gives
		// 1080 / 16 = 67, then 67 * 9 = 603 pixels, not 607.5.
		screenHeight = screenWidth/16*9;
		
		View liveLayout = rootView.findViewById(R.id.recommend_live_layout);
		ViewGroup.LayoutParams liveLayoutParam = liveLayout.getLayoutParams();
		// The live layout and the player get the same height, so a live thumbnail and a movie fill
		// the same box.
		liveLayoutParam.height = screenHeight;
		
		player.setScreenSize(screenWidth, screenHeight);
		player.requestLayout();
		
		liveIconLayout = (FrameLayout)rootView.findViewById(R.id.timeline_live_icon);
		liveIconCircle = (ImageView)rootView.findViewById(R.id.timeline_live_icon_circle);
		// API 21 and later use the theme-aware getDrawable overload; older versions fall back to
		// the single-argument one.
		if(Build.VERSION.SDK_INT > 20) {
			liveCircleDrawable = resources.getDrawable(R.drawable.tl_icon_live_circle, null);
			blankDrawable = resources.getDrawable(R.drawable.blank, null);
		} else {
			liveCircleDrawable = resources.getDrawable(R.drawable.tl_icon_live_circle);
			blankDrawable = resources.getDrawable(R.drawable.blank);
		}
		
		View button = rootView.findViewById(R.id.button_left);
		button.setOnClickListener(this);
		button = rootView.findViewById(R.id.button_right);
		button.setOnClickListener(this);
		button = rootView.findViewById(R.id.recommend_live_touch_layout);
		button.setOnClickListener(this);
		
		
		// The player reports start, pause, end and failure back through RecommendPlaybackListener;
		// it starts muted, with controls, and with its own automatic start and stop turned off.
		player.setRecommendPlaybackListener(this);
		player.setMuteSound(true);
		player.setUseController(true);
		player.setAutoStartStop(false, null);
		player.setIsResizeThumnailHeight(false);
		
		// Every message just calls showNext, whatever its content.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				showNext();
			}
			
		};
	}
	
	private void setupRequest() {
		requestItem = new MoreListItem();
		// This one request item, with type code 2 and the popular tab, is reused by both list
		// commands and by refresh.
		requestItem.setTypeCode(2);
		requestItem.setMovieTab(movieTab);
		
		getMovieLiveList();
	}
	
	public void onClick(View v) {
		if(loading) return;	// 로딩중에는 이벤트 처리를 할 수 없음.
		
		switch (v.getId()) {
		case R.id.button_left:
			showPrevious();
			break;
		case R.id.button_right:
			showNext();
			break;
		case R.id.recommend_live_touch_layout:
			// The touch area opens the movie detail while a movie is showing and the live screen
			// while a live item is showing.
			if(liveShowing) openMovieDetail();
			else openLive();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Nothing resumes on attach until movies have arrived, while detaching always pauses.
		if(movies.size() <= 0) return;
		
		resumePlayback();
 	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		pausePlayback();
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		
		// Hiding the view pauses the player and showing it again resumes it.
		if(visibility == VISIBLE) resumePlayback();
		else pausePlayback();
	}
	
	/**
	 * Clears the pending advance, releases the player and nulls it along with the movie list and
	 * views; showMovieAt and the list callbacks check for these nulls so that a late response
	 * changes nothing.
	 */
	public void onDestroy() {
		handler.removeMessages(0);
		player.release();
		player.setRecommendPlaybackListener(null);
		movies.clear();
		
		coverImage = null;
		pictureView = null;
		requestItem = null;
		movies = null;
		player = null;
	}
	
	/**
	 * Shows a movie only when the index is in range: it cancels the live timer, hides the live
	 * icon, releases the previous content, updates the date and title, and loads the movie, which
	 * then reports through the playback callbacks.
	 */
	private synchronized void showMovieAt(int index) {
		if(movies == null || movies.size() <= index) return;
		
		handler.removeMessages(0);
		liveShowing = true;
		liveIconLayout.setVisibility(GONE);
		liveIconCircle.setVisibility(GONE);
		currentIndex = index;
		MoreMovieItem tmpItem = movies.get(currentIndex);
		player.releaseForRecommend();
		
		// 타이틀 변경. 
		regDateText.setText(TimeUtils.getTimeLineListItemDate(getContext(), tmpItem.getRegDt()));
		titleText.setText(tmpItem.getTitle());
		
		player.cmdDetailViewData(tmpItem,movieType);
	}
	
	private synchronized void showLiveAt(int index) {
		// Only emptiness is checked; callers pass an index that is already inside lives.
		if(lives == null || lives.size() <= 0) return;
		
		liveShowing = false;
		liveIconLayout.setVisibility(VISIBLE);
		liveIconCircle.setVisibility(VISIBLE);
		currentIndex = index;
		MoreLiveItem tmpItem = lives.get(currentIndex);
		player.releaseForRecommend();
		
		// Two 500 ms frames, the circle and a blank drawable, looping without end, make the live
		// icon blink once per second.
		AnimationDrawable frameAnimation = new AnimationDrawable();
		frameAnimation.addFrame(liveCircleDrawable, 500);
    	frameAnimation.addFrame(blankDrawable, 500);
    	frameAnimation.setOneShot(false);
    	
    	// setBackground needs API 16; older versions use setBackgroundDrawable.
    	if(Build.VERSION.SDK_INT > 15) {
    		liveIconCircle.setBackground(frameAnimation);
    	} else {
    		liveIconCircle.setBackgroundDrawable(frameAnimation);
    	}
    	frameAnimation.start();
		
		// 타이틀 변경. 
		regDateText.setText(TimeUtils.getTimeLineListItemDate(getContext(), tmpItem.getRegDt()));
		titleText.setText(tmpItem.getTitle());
		// Only the thumbnail path goes to the player for a live item, not a stream.
		player.cmdDetailViewLiveData(tmpItem.getThumbPath());
		
		// Replacing any pending message keeps a single timer, which moves on from this live item
		// after 10000 ms.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 10000);
	}
	
	/**
	 * 재생 재개
	 */
	private void resumePlayback() {
	    if (player != null) player.playContinue();
	}

	/**
	 * 일시 정지
	 */
	private void pausePlayback() {
	    if (player != null) player.pause();
	}
	
	
	/**
	 * Steps forward and, on wrapping past the end of one list, switches to the start of the other;
	 * with 2 lives and 3 movies the order is live 0, live 1, movie 0, movie 1, movie 2, then live
	 * 0 again. With only one list filled, wrapping stays inside it.
	 */
	private void showNext() {
		if(lives.size() <= 0 && movies.size() <= 0) return;
		
		if(lives.size() > 0 && !liveShowing) {
			if(currentIndex < lives.size() - 1) currentIndex++;
			else currentIndex = 0;
			
			if(currentIndex == 0 && movies.size() > 0) {
				liveShowing = true;
				showMovieAt(currentIndex);
			} else showLiveAt(currentIndex);
		} else {
			if(currentIndex < movies.size() - 1)	currentIndex++;
			else currentIndex = 0;
			
			if(currentIndex == 0 && lives.size() > 0) {
				liveShowing = false;
				showLiveAt(currentIndex);
			} else showMovieAt(currentIndex);
		}
	}
	
	/**
	 * Mirrors showNext: stepping back from the first item of one list lands on the last item of
	 * the other, so with 2 lives and 3 movies, back from live 0 gives movie 2 and back from movie
	 * 0 gives live 1.
	 */
	private void showPrevious() {
		if(lives.size() <= 0 && movies.size() <= 0) return;
		
		if(lives.size() > 0 && !liveShowing) {
			// Setting the index to the list size before the decrement turns index 0 into the last
			// index.
			if(currentIndex <= 0) currentIndex = lives.size();
			currentIndex--;
			
			if(currentIndex == lives.size() - 1 && movies.size() > 0) {
				liveShowing = true;
				currentIndex = movies.size() - 1;
				showMovieAt(currentIndex);
			} else showLiveAt(currentIndex);
		} else {
			if(currentIndex <= 0) currentIndex = movies.size();
			currentIndex--;
			
			if(currentIndex == movies.size() - 1 && lives.size() > 0) {
				liveShowing = false;
				currentIndex = lives.size() - 1;
				showLiveAt(currentIndex);
			} else showMovieAt(currentIndex);
		}
	}
	
	
	/**
	 * Pauses the preview and opens the detail screen for the current movie, with the single-top
	 * flag and request code 600; the cast below requires the view's context to be an Activity.
	 */
	private void openMovieDetail() {
		if(movies.size() <= 0) return;
		
		pausePlayback();
		MoreMovieItem tmpItem = movies.get(currentIndex);
		long timeOffset = 0;
		if (player != null) timeOffset = player.getCurrentPosition();
		Intent intent = DetailAireActivity.makeIntent(getContext(), String.valueOf(tmpItem.getMovieseq()), movieType, Intent.FLAG_ACTIVITY_SINGLE_TOP, "RecommendVideo");
		((Activity)getContext()).startActivityForResult(intent, 600);
	}
	/**
	 * Reached only while a live item shows, so currentIndex indexes lives; the item's broadcast
	 * number goes to LiveViewFActivity.startIfBroadcastStatusA.
	 */
	private void openLive() {
		if(lives.size() <= 0) return;
		MoreLiveItem tmpItem = lives.get(currentIndex);
		int broadcastNo = tmpItem.getBroadcastNo();
		LiveViewFActivity.startIfBroadcastStatusA(getContext(), broadcastNo, false);
	}

	
	/**
	 * Releases the player, clears the movies, resets the index and asks for the combined list
	 * again; lives stay as they are until a non-empty live list replaces them, and no request is
	 * sent while one is already loading.
	 */
	public void refresh() {
		player.release();
		movies.clear();
		currentIndex = 0;
		getMovieLiveList();
	}
	
	/**
	 * Requests the popular movie list alone, drops the excluded sequence number, replaces movies
	 * and shows the first one.
	 */
	private void getMovieList() {
		if(loading) return;
		loading = true;
		
		DefaultResultListener listener = new DefaultResultListener(){
            @Override
            public void onResult(Object result) {
            	handleMovieResult((MoreMovieResult)result);
            }

            @SuppressWarnings("unchecked")
			private void handleMovieResult(MoreMovieResult result) {
            	// The response can arrive after the view is gone; without a context no toast or
            	// update is made.
            	if(getContext() == null) return;
            	
            	if(result == null) {
            		ToastManager.showCardToast(getContext(), R.string.str_more_list_load_fail);
            	} else {
            		int resultCode = result.getResultCodeInt();
            		// Code 100 is the only success path; any other code shows a failure toast
            		// unless the server message is empty.
            		if(resultCode == 100) {
                		if(result.getResultData() == null) {
                			ToastManager.showCardToast(getContext(), R.string.str_more_list_load_fail);
                			return;
                		}
                		
                		MoreMainSubData<MoreMovieItem> resultData = result.getResultData();
                		List<MoreMovieItem> list;
                		if(resultData == null) {
                    		list = new ArrayList<MoreMovieItem>();
                    	} else {
                    		list = (List<MoreMovieItem>) resultData.getList();
                    		
                    		MoreMovieItem excludeMovie = null;
                    		// Only the first movie with the excluded sequence number is removed.
                    		for (MoreMovieItem movie : list) {
								if(excludedMovieSeq.equals(movie.getMovieseq())) {
									excludeMovie = movie;
									break;
								}
							}
                    		
                    		if(excludeMovie != null) list.remove(excludeMovie);
                    	}
                		
                		// A destroyed view has null movies or player, so the result is dropped.
                		if(movies == null || player == null) return;
                		
                		movies.clear();
                		movies.addAll(list);
                		
                		showMovieAt(0);
                	} else {
                		if(!result.getResultMessage().equalsIgnoreCase(""))	ToastManager.showCardToast(getContext(), R.string.str_common_loading_fail);
                	}
            	}
            }
            
            @Override
            public void onFinish() {
            	super.onFinish();
            	
            	// loading is cleared only here, so clicks and new requests stay blocked until the
            	// command calls onFinish.
            	loading = false;
            }
            
            @Override
            public void onFail() {}
		};
		MoreMovieListCommand movieCommand = new MoreMovieListCommand(listener, getContext(), MoreMovieResult.class, false, requestItem);
        movieCommand.execute();
	}
	
	/**
	 * One request returns both the popular movie list and the list of broadcasts that are
	 * currently live.
	 */
	private void getMovieLiveList() {
		if(loading) return;
		loading = true;
		
		DefaultResultListener listener = new DefaultResultListener(){
            @Override
            public void onResult(Object result) {
            	handleMovieLiveResult((MoreMovieLiveData)result);
            }

            @SuppressWarnings("unchecked")
			private void handleMovieLiveResult(MoreMovieLiveData result) {
            	if(getContext() == null) return;
            	
            	if(result == null) {
            		ToastManager.showCardToast(getContext(), R.string.str_more_list_load_fail);
            	} else {
            		int resultCode = result.getResultCodeInt();
            		
            		if(resultCode == 100) {
                		if(result.getResultData() == null) {
                			ToastManager.showCardToast(getContext(), R.string.str_more_list_load_fail);
                			return;
                		}
                		
                		MoreMainSubData<MoreMovieItem> popularMovieResultData = result.getResultData().getPopularMovieList();
                		MoreMainSubData<MoreLiveItem> liveResultData = result.getResultData().getLiveOnList();
                		List<MoreMovieItem> movieList;
                		if(popularMovieResultData == null) {
                    		movieList = new ArrayList<MoreMovieItem>();
                    	} else {
                    		movieList = (List<MoreMovieItem>) popularMovieResultData.getList();
                    	}
                		
                		// An empty movie list leaves the earlier movies in place rather than
                		// clearing them.
                		if(movieList.size() > 0) {
                			if(movies != null && player != null) {
                				movies.clear();
                    			movies.addAll(movieList);
                    		}
                		}
                		
                		List<MoreLiveItem> liveList;
                    	if(liveResultData == null) {
                    		liveList = new ArrayList<MoreLiveItem>();
                    	} else {
                    		liveList = (List<MoreLiveItem>) liveResultData.getList();
                    	}
                		
                		// Lives take priority: when any are live the carousel starts at live 0,
                		// otherwise at movie 0 if movies arrived; with neither, the current
                		// display stays as it is.
                		if(liveList.size() > 0) {
                			if(lives != null && player != null) {
                				lives.clear();
                    			lives.addAll(liveList);
                    			showLiveAt(0);
                    		}
                		} else {
                			if(movieList.size() > 0) {
                				showMovieAt(0);
                			}
                		}
                	} else {
                		if(!result.getResultMessage().equalsIgnoreCase(""))	ToastManager.showCardToast(getContext(), R.string.str_common_loading_fail);
                	}
            	}
            }
            
            @Override
            public void onFinish() {
            	super.onFinish();
            	
            	loading = false;
            }
            
            @Override
            public void onFail() {}
		};
		MoreMovieLiveListCommand liveMovieCommand = new MoreMovieLiveListCommand(listener, getContext(), MoreMovieLiveData.class, false, requestItem);
		liveMovieCommand.execute();
	}

	/**
	 * The failed item is removed and whatever now sits at the same index is tried. If the failed
	 * item was last, the first movie is tried instead.
	 */
	public void onDetailViewFailed(MoreMovieItem item) {
		movies.remove(item);
		if(currentIndex >= movies.size()) currentIndex = 0;
		showMovieAt(currentIndex);
	}

	public void onPlayEnded() {
		// State 5 keeps a repeated end callback from advancing twice; onPlayStart sets it back to
		// 4 for the next movie.
		if(playState != 5) {
	    	playState = 5;
	    	
	    	coverImage.setVisibility(VISIBLE);
	    	
	    	showNext();
		}
	}

	/**
	 * Hides both the cover and the picture so the video itself is visible once playback begins.
	 */
	public void onPlayStart() {
		playState = 4;
	    
	    coverImage.setVisibility(GONE);
	    pictureView.setVisibility(GONE);
	}

	public void onPlayPause() {
		coverImage.setVisibility(VISIBLE);
	}
}
