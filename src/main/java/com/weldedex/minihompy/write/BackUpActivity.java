/*
 * Screen that shows the backup layout under the standard title bar from CommonTitleBarActivity and
 * wires the bar's controls. The title text comes from a write-screen string resource, and the left
 * button closes the screen.
 */
package com.weldedex.minihompy.write;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelridor.minihompy.R;

public class BackUpActivity extends CommonTitleBarActivity {
    public BackUpActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overridden setContentView(int) puts the title bar above backup_main, so
        // setupTitleBar can find title, btnLeft and btnRight only after this call.
        setContentView(R.layout.backup_main);
        ButterKnife.bind(this);

        setupTitleBar();
    }

    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.str_write_write));
        TextView btnLeft = (TextView) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView btnRight = (TextView) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
