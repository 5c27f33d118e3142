/*
 * Hands an incoming link to SchemeUtils.branchActivityToUri. When that declines, or no uri came
 * in, it restarts the app at Splash with the same VIEW action and uri.
 */
package com.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.allerio.apps.popcorn.Splash;
import com.allerio.apps.popcorn.utils.SchemeUtils;

/**
 * Receives a link (VIEW intent with a uri) and opens the screen it names; a link the app can't
 * route opens the app from its start screen with the link. It shows nothing itself and finishes
 * at once.
 */
public class UriRcvActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() != null ? getIntent().getData() : null;
        if (uri == null || !SchemeUtils.branchActivityToUri(this, uri)) {
            Intent intent = new Intent(this, Splash.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            // CLEAR_TASK together with NEW_TASK removes the activities already in the task, so
            // Splash starts a fresh stack. The data set on the intent may be null here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Reached on every path, so this activity never stays on screen.
        finish();
    }
}
