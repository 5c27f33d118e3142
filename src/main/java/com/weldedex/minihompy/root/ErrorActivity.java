/*
 * Shows one of three error screens, chosen by the "errorCode" intent extra, along with the message
 * from the "errorMessage" extra. Some screens start a frame animation on the image view. Unknown
 * or absent codes close the activity at once without inflating any layout. The buttons either
 * close the screen or close it and open the user's own home page.
 */
package com.weldedex.minihompy.root;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

public class ErrorActivity extends BaseActivity {

    /**
     * Nothing in this class reads or writes this flag.
     */
    public static boolean isLoad = false;

    @BindView(R.id.errorText)
    TextView errorText;
    @BindView(R.id.errorImgView)
    ImageView errorImgView;
    /**
     * Kept in a field so the runnable posted by startAnimation can start it later.
     */
    AnimationDrawable animation;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper();
    }

    private void permissionHelper() {
        String errorCode = getIntent().getStringExtra("errorCode");
        String errorText = getIntent().getStringExtra("errorMessage");

        // A null code is mapped to "" because a switch on a null String throws
        // NullPointerException; "" then falls through to default.
        switch (errorCode == null ? "" : errorCode) {
            case "-404":
            case "-416":
                // Codes are grouped by screen: -404 and -416 share one layout, -415 and -417
                // another, and -600 to -602 a third.
                setContentView(R.layout.emergency_not_found_post);
                unbinder = ButterKnife.bind(this);
                startAnimation(R.drawable.animation_not_found_page);
                break;
            case "-415":
            case "-417":
                setContentView(R.layout.emergency_not_found_home);
                unbinder = ButterKnife.bind(this);
                break;
            case "-600":
            case "-601":
            case "-602":
                setContentView(R.layout.emergency_disable_home);
                unbinder = ButterKnife.bind(this);
                startAnimation(R.drawable.animation_disable_home);
                break;
            default:
                // Returning here skips the text update, because no layout is set and errorText is
                // unbound; unbinder also stays null, which is why onDestroy checks for it.
                finish();
                return;
        }
        // The local errorText String shadows the bound field, so this. is needed to reach the
        // TextView.
        this.errorText.setText(errorText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.buttonBack, R.id.goMyHome})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonBack:
                finish();
                break;
            case R.id.goMyHome:
                finish();
                // The activity finishes first, then the home screen is launched from its context.
                HompyActivityKT.start(ErrorActivity.this);
                break;
        }
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound errorImgView; the cast requires the
     * given drawable resource to be an AnimationDrawable.
     */
    private void startAnimation(int errorFileName) {
        errorImgView.setBackgroundResource(errorFileName);
        animation = (AnimationDrawable) errorImgView.getBackground();
        Handler handler = new Handler(Looper.getMainLooper());
        // Starting is posted to the main looper so it runs after the current main-thread work,
        // such as onCreate, has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }

}
