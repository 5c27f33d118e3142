/*
 * Shows a popup for a viewer of a live broadcast, with the broadcast title, the broadcaster's
 * thumbnail and one button whose action depends on whether the broadcast is open or group. Callers
 * launch it through start, which packs every argument into intent extras. onCreate unpacks them
 * into fields before initViews runs, because initViews reads isOpen to pick the layout variant. A
 * click either opens the broadcaster's movie folder or enters the group chat room, and sets
 * clicked so that onStop finishes the popup once the new screen hides it.
 */
package com.allerio.apps.popcorn.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity;
import com.allerio.apps.popcorn.ui.hompy.mov.FolderMovieActivity;
import com.pelridor.minihompy.R;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.HashMap;

public class LiveViewerClosePopupActivity extends BaseChocoFragmentActivity implements View.OnClickListener {

	public static final String PARAM_LIVE_TITLE = "LIVE_TITLE";
	public static final String PARAM_BROADCAST_USERNO = "BROADCAST_USER_NO";
	public static final String PARAM_ROOMINFO = "ROOMINFO";
	public static final String PARAM_NICKNAME = "NICKNAME";
	public static final String PARAM_THUMBNAIL = "THUMBNAIL";
	public static final String PARAM_REQUESTCODE = "requestCode";
	public static final String PARAM_ISOPEN = "isOpen";

	private String liveTitle;
	private String broadcastUserNo;
	private RoomInfo roomInfo;
	private int callFrom;
	private String nickname;
	private String thumbnail;

	private TextView mainTitleView;
	private TextView liveTitleView;
	private ImageView mainImageView;
	private ImageView thumbnailView;
	private int requestCode;

	private TextView groupLiveContents;
	private View openLiveContents;
	private TextView typeTextView;
	private boolean isOpen;
	private TextView closeButton;
	private boolean clicked = false;

	public static final String PARAM_CALLFROM = "callFrom";

	/**
	 * Builds the intent that onCreate reads back. NEW_TASK lets a non-activity context start it,
	 * and CLEAR_TOP closes any screens above an existing instance of this popup in its task
	 * instead of stacking another copy.
	 */
	public static void start(Context context, String liveTitle, RoomInfo roomInfo, String broadcastUserNo,
							 int callFrom, String nickname, String thumbnail, int requestCode, boolean isOpen) {
		Intent intent = new Intent(context, LiveViewerClosePopupActivity.class);
		intent.putExtra(PARAM_LIVE_TITLE, liveTitle);
		intent.putExtra(PARAM_BROADCAST_USERNO, broadcastUserNo);
		intent.putExtra(PARAM_ROOMINFO, roomInfo);
		intent.putExtra(PARAM_CALLFROM, callFrom);
		intent.putExtra(PARAM_NICKNAME, nickname);
		intent.putExtra(PARAM_THUMBNAIL, thumbnail);
		intent.putExtra(PARAM_REQUESTCODE, requestCode);
		intent.putExtra(PARAM_ISOPEN, isOpen);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_viewer_close_popup);

		Intent intent = getIntent();
		liveTitle = intent.getStringExtra(PARAM_LIVE_TITLE);
		broadcastUserNo = intent.getStringExtra(PARAM_BROADCAST_USERNO);
		roomInfo = (RoomInfo) intent.getSerializableExtra(PARAM_ROOMINFO);
		callFrom = intent.getIntExtra(PARAM_CALLFROM, 0);
		nickname = intent.getStringExtra(PARAM_NICKNAME);
		thumbnail = intent.getStringExtra(PARAM_THUMBNAIL);
		requestCode = intent.getIntExtra(PARAM_REQUESTCODE, 0);
		// Missing extras fall back to 0 and false, so a launch without PARAM_ISOPEN gets the group
		// variant and the chat button.
		isOpen = intent.getBooleanExtra(PARAM_ISOPEN, false);

		// Must follow the extras reads because initViews branches on isOpen, and the two lines
		// after it need the views that initViews looks up.
		initViews();

		liveTitleView.setText(liveTitle);
		// R.drawable.thumb_basic is passed as the default image for the thumbnail load.
		ImageViewKt.loadProfileImage(thumbnailView, thumbnail, R.drawable.thumb_basic);
	}

	private void initViews() {
		mainImageView = (ImageView) findViewById(R.id.main_image_view);
		thumbnailView = (ImageView) findViewById(R.id.thumbnail_view);
		mainTitleView = (TextView) findViewById(R.id.main_title_view);
		liveTitleView = (TextView) findViewById(R.id.live_title_name_view);
		typeTextView = (TextView) findViewById(R.id.type_text_view);

		groupLiveContents = (TextView) findViewById(R.id.grouplive_contents);
		openLiveContents = findViewById(R.id.openlive_contents);

		closeButton = (TextView) findViewById(R.id.close_button);
		// Only the group case is changed here; for an open broadcast the layout's own texts,
		// background and visibilities are left as they are.
		if (!isOpen) {
			groupLiveContents.setVisibility(View.VISIBLE);
			openLiveContents.setVisibility(View.GONE);
			typeTextView.setText(getResources().getString(R.string.str_live_grouplive_title));
			typeTextView.setBackground(getResources().getDrawable(R.drawable.hm_bg_group));
			closeButton.setText(getResources().getString(R.string.str_live_group_go_to_chat));
		}
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Open broadcasts lead to the broadcaster's movie folder; group broadcasts open the chat
		// room from roomInfo, launched from the application's main root activity rather than from
		// this popup.
		if (isOpen) {
			openFolderMovie();
		} else {
			ChatRoomFActivity.startByList(ChocoApplication.getInstance().getMainRootActivity(), roomInfo);
		}
		// Set after launching so that onStop can tell the popup was left for the chosen screen
		// rather than sent to the background some other way.
		clicked = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The progress screen is hidden through the application object on every stop, whether or
		// not the button was pressed.
		ProgressDialog.hideWeldedexProgressScreen(ChocoApplication.getInstance());
		// Finishing here rather than in onClick keeps the popup alive until the target screen has
		// covered it; without a click, the popup survives going to the background.
		if (clicked) {
			finish();
		}
	}

	private void openFolderMovie() {
		// FolderMovieActivity.start2 receives these keys. The folder name comes from a string
		// resource, the widget sequence is left empty and the video type is fixed to "0".
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("KEY_FOLDER_NAME", ChocoApplication.getInstance().getApplicationContext().getString(R.string.folder_allerio_second_video_lable));
		param.put("KEY_WIDGETSEQ", "");
		param.put("userNo", broadcastUserNo);
		param.put("VIDEO_TYPE", String.valueOf(0));
		param.put("thumnailUrl", thumbnail);
		param.put("nickName", nickname);
		FolderMovieActivity.start2(this, param, broadcastUserNo);
	}
}
