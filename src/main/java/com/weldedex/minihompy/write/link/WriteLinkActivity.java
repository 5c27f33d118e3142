/*
 * Shows the link-insert writing screen. onCreate inflates its layout, and initViews then sets the
 * title bar text and attaches the cancel and next labels to listeners that each receive this
 * activity.
 */
package com.weldedex.minihompy.write.link;

import com.pelridor.minihompy.R;

import android.os.Bundle;
import android.widget.TextView;

import com.weldedex.minihompy.write.CommonTitleBarActivity;

import unnamed.WriteLinkCancelClickListener;
import unnamed.WriteLinkNextClickListener;

public class WriteLinkActivity extends CommonTitleBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_write_linkinsert);


        initViews();

    }

    /**
     * Must run after setContentView, because before the layout is inflated each lookup returns
     * null and the chained call throws.
     */
    private void initViews() {

        ((TextView) findViewById(R.id.tv_table_layout_title)).setText("글쓰기");
        ((TextView) findViewById(R.id.writelink_cancel)).setOnClickListener(new WriteLinkCancelClickListener(this));
        ((TextView) findViewById(R.id.writelink_next)).setOnClickListener(new WriteLinkNextClickListener(this));
    }

}
