/*
 * Dialog-style popup that shows a PopupData.PopupItem passed as the "popupItem" parcelable extra:
 * its title and, if present, an image. A check button toggles a "don't show again" state held in
 * checked. When that state is on, closing the popup or following its link stores the item's
 * identity in preferences. The link either opens a post detail screen or a web view, depending on
 * the item's urlType, and the popup finishes in both cases.
 */
package com.weldedex.minihompy.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy.root.data.PopupData;
import com.weldedex.minihompy9.common.base.BaseActivity;
import com.weldedex.minihompy9.ui.detail.DetailPostActivity;

public class NoticeLayerActivity extends BaseActivity implements View.OnClickListener {

    TextView closeButton, titleTextView, linkButton;
    ImageView popupImageView, checkButton;
    private Context context;
    /**
     * Starts unchecked on each launch; only permissionHelper changes it.
     */
    private boolean checked = false;
    private PopupData.PopupItem popupItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        if (intent == null) {
            // With no intent the activity stays open with no content.
            return;
        }

        popupItem = intent.getParcelableExtra("popupItem");

        setContentView(R.layout.notice_dialog);

        titleTextView = (TextView) findViewById(R.id.titleText);
        linkButton = (TextView) findViewById(R.id.buttonLink);
        checkButton = (ImageView) findViewById(R.id.buttonCheck);
        closeButton = (TextView) findViewById(R.id.buttonClose);
        popupImageView = (ImageView) findViewById(R.id.popupImageView);

        linkButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        titleTextView.setText(popupItem.title);
        // The image load is skipped for a null or empty URL, so the image view keeps its layout
        // default.
        if (popupItem.image != null && popupItem.image.length() > 0) {
            ImageLoadHelper imageLoadHelper = new ImageLoadHelper();
            imageLoadHelper.loadImage(popupImageView, popupItem.image);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonLink:
                resultHelper();
                break;
            case R.id.buttonCheck:
                permissionHelper();
                break;
            case R.id.buttonClose:
                // The identity is saved only while checked is true; closing unchecked leaves the
                // stored preference as it was.
                if (checked)
                    scopeHelper();
                finish();
                break;
        }
    }

    /**
     * The image is picked from the state before it flips: if it was unchecked it shows the pressed
     * image, and then checked becomes true.
     */
    private void permissionHelper() {
        if (checked) {
            checkButton.setImageResource(R.drawable.bt_checkpop_n);
        } else {
            checkButton.setImageResource(R.drawable.bt_checkpop_p);
        }
        checked = !checked;
    }

    private void resultHelper() {
        if (checked)
            scopeHelper();

        // A urlType of 0 opens the post given by homeId and postId; any other value opens
        // popupItem.url in a web view.
        if (popupItem.urlType == 0) {
            finish();
            //팝업 홈 클릭
            String homeId = popupItem.homeId;
            String postId = popupItem.postId;
            DetailPostActivity.start(context, homeId, postId);

        } else {
            finish();
            NavigationUtil.startWebView(this, popupItem.url, true, null, -1, false);
        }
    }

    private void scopeHelper() {
        // Saves the popup identity under the "popupId" key.
        PreferenceUtil.getInstance(this).putString(context, "popupId", popupItem.identity);
    }
}
