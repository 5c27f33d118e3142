/*
 * Asks the platform media scanner to index files and reports scan progress. startFileMediaScan
 * only broadcasts a scan request for one path. mediaScanner registers a temporary receiver for
 * scanner start and finish broadcasts, calls onScanCreate, and scans dirPath through
 * MediaScannerConnection. It unregisters the receiver when that scan completes. The listener may
 * be null at every step.
 */
package com.allerio.apps.popcorn.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import timber.log.Timber;

public class MediaScan {
	public interface onMediaScannerLisenter {
		void onScanStart(Context cxt, Intent intent);

		void onScanFinish(Context cxt, Intent intent);

		void onScanCreate();
	}



	public static void startFileMediaScan(Context context, String filePath)
	{
		context.sendBroadcast(
				new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + filePath)    // 지정한 위치 업데이트
				)
		);

	}
	public static void mediaScanner(final Context context, final onMediaScannerLisenter listener, String dirPath) {

		// 미디어 스캐너플 위한 리시버
		final BroadcastReceiver mediaScanStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context cxt, Intent intent) {
				if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
					Toast.makeText(context, intent.getData().getPath() + "media scann start!", Toast.LENGTH_SHORT).show();
					if (listener != null) {
						listener.onScanStart(cxt, intent);
					}
				} else if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
					Toast.makeText(context, intent.getData().getPath() + "media scann finish!", Toast.LENGTH_SHORT).show();
					if (listener != null) {
						listener.onScanFinish(cxt, intent);
					}
				}
			}

		};

		IntentFilter filterMediaScanState = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filterMediaScanState.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// The start and finish broadcasts carry a file URI as data, and a filter without a data
		// scheme does not match intents that carry data, so without this line the receiver would
		// never fire.
		filterMediaScanState.addDataScheme("file");

		context.registerReceiver(mediaScanStateReceiver, filterMediaScanState);

		// 미디어 스캐너 업데이트
		if (listener != null) {
			listener.onScanCreate();
		}

		Timber.i("mediaScanner :: dirPath :: file:/" +dirPath);
		MediaScannerConnection.scanFile(context, new String[]{dirPath}, null, new MediaScannerConnection.OnScanCompletedListener() { // 지정한 위치 업데이트
			@Override
			public void onScanCompleted(String path, Uri uri) {
				// Pairs with the registerReceiver call above so that each mediaScanner call leaves
				// no receiver behind; it uses the outer context because the receiver was
				// registered on that one.
				context.unregisterReceiver(mediaScanStateReceiver);
			}
		});

	}
}
