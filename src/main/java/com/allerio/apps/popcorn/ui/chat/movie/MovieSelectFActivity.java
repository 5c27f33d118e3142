/*
 * Screen that lets the user pick movies and hands the choice back to the caller as an activity
 * result. A static helper starts it with avatar, max-count and entry-type extras. onCreate reads
 * those extras, passes the avatar flag and count to the fragment declared in the layout, then
 * wires the action bar. A result comes either from the confirm button, which sends the fragment's
 * checked list, or from the fragment calling onSelect with one item. Both paths put the payload
 * under "data" and a kind string under "type", then finish.
 */
package com.allerio.apps.popcorn.ui.chat.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allerio.apps.popcorn.model.movie.MovieSelectContent;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

import java.util.ArrayList;

public class MovieSelectFActivity extends BaseChocoFragmentActivity implements MovieSelectFragment.OnSelectListener {
    MovieSelectFragment fragment;
    private boolean includeAvatar;
    private int maxCount = 0;
    private String enterType = ENTER_CHAT;
    public static final String KEY_ENTER = "KEY_ENTER";
    public static final String ENTER_CHAT = "ENTER_CHAT";
    public static final String ENTER_VIDEO_MESSAGE = "ENTER_VIDEO_MESSAGE";

    /**
     * The context must be an Activity, since it is cast to launch for a result; the returned
     * intent has already been used to start the screen.
     */
    public static Intent startActivityForResult(Context context, Integer requestCode, boolean includeAvatar,int maxCount, String enterType) {
        Intent intent = new Intent(context, MovieSelectFActivity.class);
        Activity activity = (Activity) context;
        intent.putExtra("AVATAR", includeAvatar);
        intent.putExtra("MAXCOUNT", maxCount);
        intent.putExtra(KEY_ENTER,enterType);
        activity.startActivityForResult(intent, requestCode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.movie_select_fragment_activity_layout);

        this.fragment = (MovieSelectFragment) this.getSupportFragmentManager().findFragmentById(R.id.movie_select_fragment);

        Intent intent = getIntent();

        includeAvatar = intent.getBooleanExtra("AVATAR", false);
        this.maxCount = intent.getIntExtra("MAXCOUNT", 0);
        // enterType keeps ENTER_CHAT when the extra is absent; an extra that is present but null
        // leaves it null, which getScreenName treats like any non-chat value.
        if (intent.hasExtra("KEY_ENTER")){
            this.enterType = intent.getStringExtra("KEY_ENTER");
        }
        fragment.setIncludeAvatar(includeAvatar, this.maxCount);
        permissionHelper();
    }

    private void permissionHelper() {
        this.setActionBarVisible(true);
        this.setActionBarLayout(R.layout.actionbar_weldedex_chat_movie_selection);
        this.setActionBarText1(this.getString(R.string.str_chat_movie_select_title1));
        this.setActionBarButton1OnClick(new View.OnClickListener() {
            public void onClick(View v) {
                MovieSelectFActivity.this.finish();
            }
        });
        // Confirm sends the whole checked list, typed "AVAT" when the fragment is in avatar mode
        // and "VODE" otherwise.
        this.setActionBarButton2OnClick(new View.OnClickListener() {
            public void onClick(View v) {
                ArrayList<MovieSelectContent> list = fragment.getCheckList();
                Intent intent = new Intent();
                intent.putExtra("data", list);
                intent.putExtra("type", fragment.mIsAvatar ? "AVAT" : "VODE");
                MovieSelectFActivity.this.setResult(Activity.RESULT_OK, intent);
                MovieSelectFActivity.this.finish();
            }
        });

    }

    @Override
    public void onSelect(MovieSelectContent content, String type) {
        Intent intent = new Intent();
        intent.putExtra("data", content);
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public String getScreenName() {
        if (ENTER_CHAT.equals(enterType))
            return "채팅 > 영상선택";
        else
            return "영상쪽지보내기 > 영상선택";
    }
}
