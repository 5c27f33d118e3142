/*
 * Shows one image full screen from the "Image" URL in the launching intent's extras.
 * Utils.getResizedImageData loads and resizes it with bounds 480 and 700. If that returns null,
 * the big loading icon is shown instead. The list menu button closes the screen.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.pelridor.minihompy.util.Utils;

public class DiaryImageViewForm extends Activity implements View.OnClickListener
{
	private ImageView m_ImageView = null;
	private ImageButton m_ListMenu = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewimage);
		m_ImageView = (ImageView)findViewById(R.id.imageview_photoimage);
		m_ListMenu = (ImageButton)findViewById(R.id.imageview_listmenu);
		m_ListMenu.setOnClickListener(this);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String imageUrl = bundle.getString("Image");
		Bitmap photo = Utils.getResizedImageData(this, imageUrl, 480, 700, 0);

		if(photo != null)
			m_ImageView.setImageBitmap(photo);
		else
			m_ImageView.setImageResource(R.drawable.common_loading_big_icon);

		// Asks the runtime for a garbage collection right after the bitmap is decoded. It is only
		// a request and may not run.
		System.gc();
    }
	public void onClick( View arg0 )
	{
		switch(arg0.getId())
		{
			case R.id.imageview_listmenu:
			finish();
			break;

			
			default:
			break;
			
		}
	}
}
