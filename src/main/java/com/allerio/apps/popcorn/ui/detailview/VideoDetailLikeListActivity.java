/*
 * Shows the list of users who liked a content item. It reads the content number and type code from
 * its starting intent and passes them as arguments to a ReactionListLikeWeldedexFragment placed in
 * the container. The total like count arrives on the Otto bus as a LikeCntEvent and is written to
 * the header. Registering in onCreate and unregistering in onDestroy limits event delivery to the
 * activity's lifetime.
 */
package com.allerio.apps.popcorn.ui.detailview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.allerio.apps.popcorn.ui.detailview.event.LikeCntEvent;
import com.allerio.apps.popcorn.ui.detailview.reactionlistpager.ReactionListLikeWeldedexFragment;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.ui.activity.BaseToolBarActivity;
import com.squareup.otto.Subscribe;

public class VideoDetailLikeListActivity extends BaseToolBarActivity
{
	private FragmentManager fragmentManager;

	@BindView(R.id.totalCntTxtView)
	TextView totalCntTxtView;
	@BindView(R.id.profileImageView)
	ImageView profileImageView;
	@BindView(R.id.nickNameTxtView)
	TextView nickNameTxtView;

	// intent extra
	public static final String KEY_CONTENTNO = "KEY_CONTENTNO";
	public static final String KEY_CONTENTTYPECODE = "KEY_CONTENTTYPECODE";
	public static final String TAG_SEARCH = "TAG_VIDEO_LIKE_LIST";

	// value
	private String contentNo;
	private String contentTypeCode;

	private String homeId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BusProvider.getInstance().register(this);
		fragmentManager = getSupportFragmentManager();
		// The bound views are already usable here, so binding must happen inside super.onCreate.
		// The name and profile slots are reused to show a like label and icon.
		nickNameTxtView.setText(R.string.str_common_label_like_simple);
		profileImageView.setImageResource(R.drawable.icon_view_like_p);
		profileImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		Intent intent = getIntent();

		// Missing extras leave these values null, and the fragment then receives null under the
		// same keys.
		if(intent.hasExtra(KEY_CONTENTNO))
			contentNo = intent.getStringExtra(KEY_CONTENTNO);
		if(intent.hasExtra(KEY_CONTENTTYPECODE))
			contentTypeCode = intent.getStringExtra(KEY_CONTENTTYPECODE);
		ReactionListLikeWeldedexFragment fragment = new ReactionListLikeWeldedexFragment();

		Bundle arguments = new Bundle();
		arguments.putString(KEY_CONTENTNO, contentNo);
		arguments.putString(KEY_CONTENTTYPECODE, contentTypeCode);
		fragment.setArguments(arguments);
		// The fragment is added only on a fresh start; after recreation the FragmentManager
		// restores the earlier fragment with its saved arguments, so the instance built above goes
		// unused. executePendingTransactions runs the add at once instead of later.
		if(null == savedInstanceState)
		{
			fragmentManager.beginTransaction().add(R.id.container, fragment, TAG_SEARCH).commit();
			fragmentManager.executePendingTransactions();
		}

		homeId = getIntent().getStringExtra("homeId");
	}

	@Override
	public void initView()
	{
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public int getLayoutResId()
	{
		return R.layout.activity_video_like_list;
	}

	@Override
	public void stopRequest()
	{

	}

	@Override
	public String getToolbarTitle()
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void subScibeLikeCntEvent(LikeCntEvent event)
	{
		int dataCount = event.getmDataCount();
		// Appending "" makes a String; passing the int directly would select the setText overload
		// that treats it as a string resource id.
		totalCntTxtView.setText(dataCount + "");
	}
}
