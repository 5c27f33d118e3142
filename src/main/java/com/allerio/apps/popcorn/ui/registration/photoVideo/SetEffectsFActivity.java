/*
 * Hosts SetEffectsFragment under an action bar whose OK button calls saveEffects and whose back
 * button finishes. Callers open it through startActivityForResult, which passes the effect
 * settings as extras.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

public class SetEffectsFActivity extends BaseChocoFragmentActivity {

    /**
     * Starts through the fragment, so the result comes back to that fragment's onActivityResult
     * under requestCode. effects is an int, while interval and size are strings.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, int effects, String interval, String size) {
        Intent i = new Intent(fragment.getActivity(), SetEffectsFActivity.class);
        i.putExtra("effects", effects);
        i.putExtra("interval", interval);
        i.putExtra("size", size);
        fragment.startActivityForResult(i, requestCode);
    }

    private SetEffectsFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_effects_fragment_layout);
        fragment = (SetEffectsFragment) getSupportFragmentManager().findFragmentById(R.id.set_effects_fragment);
        setupActionBar();
    }

    private void setupActionBar() {
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext_ok);
        setActionBarText1(getString(R.string.str_photo_video_set_effects));

        setActionBarButton2SetBackground(R.drawable.topbar_ok_button_selector);
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setActionBarButton2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.saveEffects();
            }

        });
        // OK starts disabled, and nothing here enables it.
        setActionBarButton2Enabled(false);

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
