/*
 * A screen with no UI of its own that crops the image already at the caller's resultUri, writes
 * the crop back to that same Uri, and returns the crop result. It goes straight to cropping in
 * onCreate. onActivityResult routes results by request code to cropping, to handleCropResult, or
 * to closing, and every path ends in finish().
 */
package com.allerio.apps.popcorn.widget.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class WeldedexSimpleCropperActivity extends BaseActivity
{
	private boolean aspectSquare;
	private String 	outputPath;
	private Uri 	resultUri;


	public static final String EXTRA_KEY_BITMAP_WIDTH = "BitmapWidth";
	public static final String EXTRA_KEY_BITMAP_HEIGHT = "BitmapHeihgt";

	/**
	 * The extra keys written here must match those read in onCreate.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, Uri resultUri, boolean fromCamera, boolean aspectSquare)
	{
		Intent intent = new Intent(activity, WeldedexSimpleCropperActivity.class);
		intent.putExtra("ResultUri", resultUri);
		intent.putExtra("PickFromCamera", fromCamera);
		intent.putExtra("AspectSquare", aspectSquare);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Fragment fragment, int requestCode, Uri resultUri, boolean fromCamera, boolean aspectSquare)
	{
		Intent intent = new Intent(fragment.getActivity(), WeldedexSimpleCropperActivity.class);
		intent.putExtra("ResultUri", resultUri);
		intent.putExtra("PickFromCamera", fromCamera);
		intent.putExtra("AspectSquare", aspectSquare);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		resultUri = intent.getParcelableExtra("ResultUri");
		aspectSquare = intent.getBooleanExtra("AspectSquare", false);


		if ( resultUri == null )
		{
			finish();
		}

		// The caller's Uri serves as both the crop source and the destination, so the image there
		// is replaced by its cropped version.
		cropImage(resultUri);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		// 9162: camera, 9163: image pick, 6709: crop
		if ( requestCode == 9162 ||
				requestCode == 9163 )
		{
			if ( resultCode != Activity.RESULT_OK)
			{
				finish();
				return;
			}

			// When a successful result carries no data Uri, the image is assumed to be at
			// resultUri and is cropped there.
			if ( result == null || result.getData() == null )
			{
				cropImage(resultUri);
				return;
			}

			Uri sourceUri = null;

			if ( requestCode == 9162 )
			{
				sourceUri = result.getData();
			}
			else if ( requestCode == 9163 )
			{
				sourceUri = result.getData();
				int takeFlags = result.getFlags();
				// Keeps only the read and write grant bits, the modes takePersistableUriPermission
				// (API 19, hence TargetApi) expects. If the grant fails, a toast is shown and the
				// screen closes without setting a result.
				takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				try
				{
					getContentResolver().takePersistableUriPermission(sourceUri, takeFlags);
				}
				catch (SecurityException e)
				{
					ToastManager.showCardToast(null, getString(R.string.str_permission_fail, getString(R.string.str_search_type_image)));
					finish();
					return;
				}
			}

			cropImage(sourceUri);
		}
		else if ( requestCode == 6709 )
		{
			handleCropResult(resultCode, result);
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if ( outputPath != null )
		{
			File file = new File(outputPath);
			file.delete();
		}
	}

	private void cropImage(Uri sourceUri)
	{
		if ( aspectSquare )
		{
			Crop.of(sourceUri, resultUri).asSquare().start(this);
		}
		else
		{
			Crop.of(sourceUri, resultUri).start(this);
		}
	}

	private void handleCropResult(int resultCode, Intent result)
	{

		// A successful crop forwards the library's Intent as this screen's result. On error the
		// library's message is shown in a toast, and for any other code the caller gets the
		// default RESULT_CANCELED.
		if (resultCode == Activity.RESULT_OK)
		{
			setResult(RESULT_OK, result);
		}
		else if (resultCode == 404)
		{
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
