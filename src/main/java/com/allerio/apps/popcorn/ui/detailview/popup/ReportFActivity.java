/*
 * Hosts the report screen. start() launches it with the content number and report content type as
 * intent extras. onCreate finds the ReportFragment declared in the layout, and that fragment reads
 * the extras itself. The action bar's back button closes the screen, and its OK button asks the
 * fragment to send the report.
 */
package com.allerio.apps.popcorn.ui.detailview.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

public class ReportFActivity extends BaseChocoFragmentActivity
{

	private ReportFragment reportFragment;

	public static void start(Context context, String contentNo, String reportContentType)
	{
		Intent intent = new Intent(context, ReportFActivity.class);
		intent.putExtra("contentNo", contentNo);
		intent.putExtra("reportContentType", reportContentType);

		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_fragment_layout);
		// This lookup must follow setContentView, because the fragment only exists once the layout
		// is inflated.
		reportFragment = (ReportFragment) getSupportFragmentManager().findFragmentById(R.id.report_fragment);
		permissionHelper();
	}

	private void permissionHelper()
	{
		setActionBarVisible(true);
		setActionBarLayout(R.layout.actionbar_back_centertext_ok);
		setActionBarText1(getString(R.string.str_common_report));
		setActionBarButton2SetBackground(R.drawable.topbar_ok_button_selector);
		setActionBarButton1OnClick(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		setActionBarButton2OnClick(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				reportFragment.sendReport();
			}
		});
	}
}
