/*
 * Full-screen notice that shows a service message passed in the "responseMsg" intent extra,
 * optionally split into a title and a time text. The layout and view binding are set up from
 * onCreate, and the binding is released in onDestroy. Buttons go back or open fixed social media
 * pages in an external viewer. Pressing back also posts a DestroyEvent on the shared event bus.
 */
package com.weldedex.minihompy.root;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.home.event.DestroyEvent;
import com.weldedex.minihompy9.common.base.BaseActivity;

public class EmergencyActivity extends BaseActivity {

    /**
     * Cleared to false in onDestroy; nothing in this class sets it to true.
     */
    public static boolean isLoad = false;

    @BindView(R.id.serviceTime)
    TextView serviceTime;
    @BindView(R.id.emergencyTitle)
    TextView emergencyTitle;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper();
    }

    private void permissionHelper() {
        setContentView(R.layout.emergency_service);
        // Binding happens before the null check below, so unbinder is always set by the time
        // onDestroy runs.
        unbinder = ButterKnife.bind(this);

        String time = getIntent().getStringExtra("responseMsg");
        // With no extra, the views keep whatever text the layout defines.
        if (time == null)
            return;

        // The extra is split on a literal pipe; the backslashes are needed because split takes a
        // regular expression.
        String and[] = time.split("\\|");

        // Exactly two parts fill both views, so "Notice|09:00-18:00" gives a title of "Notice" and
        // a time of "09:00-18:00"; any other count, such as "A|B|C" or text with no pipe, shows
        // the whole string as the time.
        if (and.length == 2) {
            emergencyTitle.setText(and[0]);
            serviceTime.setText(and[1]);
        } else {
            serviceTime.setText(time);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        isLoad = false;
    }

    @OnClick({R.id.buttonBack, R.id.goFacebook, R.id.goInstagram})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonBack:
                onBackPressed();
                break;
            case R.id.goFacebook:
                Intent intentFace = new Intent(Intent.ACTION_VIEW);
                intentFace.setData(Uri.parse("https://www.facebook.com/exampleservice"));
                startActivity(intentFace);
                break;
            case R.id.goInstagram:
                Intent intentInsta = new Intent(Intent.ACTION_VIEW);
                intentInsta.setData(Uri.parse("https://instagram.com/exampleservice"));
                startActivity(intentInsta);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted after super.onBackPressed(), so the activity has already begun
        // finishing when bus subscribers receive it.
        BusProvider.getInstance().post(new DestroyEvent(true));
    }

}
