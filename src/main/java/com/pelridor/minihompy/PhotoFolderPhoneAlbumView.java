/*
 * Shows the device's external-storage images as a paged grid of thumbnails, 15 per page in rows of
 * 3, and opens a picked image in PhotoFolderPhoneAlbumImageView. Control runs through
 * m_MsgHandler: a GET_IMAGEDATA message starts PhotoAlbumView, which queries MediaStore off the UI
 * thread, splits the rows into per-page ImageItem lists and sets the page count, then posts a
 * create, no-image or not-mounted message. CreateImageView decodes the current page's bitmaps one
 * at a time and adds a PhotoFolderPhotoItem to m_PA_GridView as each one is published. Both tasks
 * and page changes share the page fields and the m_bStopThread flag, which the background loops
 * poll to stop early. Results from the opened image are passed back to this activity's caller
 * based on the RequestForm extra.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PhotoFolderPhotoItem;
import com.pelridor.minihompy.util.Utils;

import java.util.ArrayList;

public class PhotoFolderPhoneAlbumView extends Activity implements PageControlEventListener, View.OnTouchListener, View.OnClickListener
{
	/**
	 * Stored in m_ThumbTotalCnt when storage is not mounted; being negative it cannot equal a real
	 * row count, so PhotoAlbumView.onPostExecute can tell the two cases apart.
	 */
	private static final int PHOTOFOLDER_SDCARD_NOT_READY				= -100;
	
	/**
	 * Message codes for m_MsgHandler; each one is the previous plus one, so all are distinct.
	 */
	private static final int PHOTOFOLDER_AV_SHOW_HOURGLASS				= 10000000;
	private static final int PHOTOFOLDER_AV_CLOSE_HOURGLASS				= PHOTOFOLDER_AV_SHOW_HOURGLASS + 1;
	private static final int PHOTOFOLDER_AV_GET_IMAGEDATA				= PHOTOFOLDER_AV_CLOSE_HOURGLASS + 1;
	private static final int PHOTOFOLDER_AV_CREATE_IMAGEVIEW			= PHOTOFOLDER_AV_GET_IMAGEDATA + 1;
	private static final int PHOTOFOLDER_AV_IMAGEIVIEW_UPDATE			= PHOTOFOLDER_AV_CREATE_IMAGEVIEW + 1;
	private static final int PHOTOFOLDER_AV_NO_IMAGE_ITEM				= PHOTOFOLDER_AV_IMAGEIVIEW_UPDATE + 1;
	private static final int PHOTOFOLDER_AV_NOT_MOUNT_SDCARD			= PHOTOFOLDER_AV_NO_IMAGE_ITEM + 1;
	
	private Button m_PA_Btn_Undo				= null;
	private TextView m_PA_Title				= null;
	
	private RelativeLayout m_PA_GridView		= null;
	private PageControl m_PA_Btn_Page		= null;
	private DialMsgBox m_PA_MessageBox		= null;
	
	/**
	 * Static loading icon, decoded in onCreate; it is used when a thumbnail fails to decode twice,
	 * and onProgressUpdate compares against it to flag that item.
	 */
	private static Bitmap m_PA_FaileImg				= null;
	private static Bitmap m_PA_TempImg				= null;
	
	private Cursor	m_ThumbImageCursor						= null;
	
	/**
	 * Row count of the last MediaStore query, or PHOTOFOLDER_SDCARD_NOT_READY; zero leads to the
	 * no-image popup.
	 */
	private int		m_ThumbTotalCnt							= 0;
	private int		m_Thumb_image_colum_index				= 0;
	
	private int		m_PagePerCnt							= 15;
	/**
	 * With 15 per page, 40 images give m_TotalPage 3 and m_LastPageIndex 10, while 30 images give
	 * 2 pages with 15 on the last.
	 */
	private int		m_TotalPage								= 0;
	private int		m_LastPageIndex							= 0;
	/**
	 * Zero-based, while PageControl uses one-based page strings, so conversions add or subtract 1.
	 */
	private int		m_CurrentPage							= 0;
	/**
	 * Row of the last thumbnail placed by onProgressUpdate; CreateImageView.onPostExecute uses it
	 * to size the gap above the page control.
	 */
	private int		m_MakeRow								= 0;
	private int		m_RowItemCnt							= 3;
	private int		m_ImgItemWidth							= 0;
	private int		m_ImgItemHeight							= 0;
	private int		m_nImgWidth								= 0;
	private int		m_nImgHeight							= 0;
	
	private int		m_nTopBottomMargin						= 0;
	
	private String	m_RequestForm							= "";
	
	private Message m_Message								= null;
	
	private ProgressDialog m_Hourglass						= null;
	
	/**
	 * One list per page, indexed by page number, rebuilt wholesale by each PhotoAlbumView run.
	 */
	private ArrayList<ImageItem>[] m_ArrayImageItem			= null;
	
	private ArrayList<ImageView> m_ImageItemView				= null;
	
	private PhotoAlbumView m_PhotoAlbumView					= null;
	
	/**
	 * Set by FinishThis, and by EventListener while a load runs; PhotoAlbumView clears it only
	 * when its load runs to the end.
	 */
	private	boolean	m_bStopThread							= false;	
	
	/**
	 * Built while the activity is constructed, so its messages run on the UI thread, where dialogs
	 * and task launches belong.
	 */
	private Handler m_MsgHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case PHOTOFOLDER_AV_SHOW_HOURGLASS:
					ShowHourGlass();
					break;
					
				case PHOTOFOLDER_AV_CLOSE_HOURGLASS:
					CloseHourGlass();
					break;
					
				case PHOTOFOLDER_AV_GET_IMAGEDATA:
				{
					// An AsyncTask can execute only once, so every load needs a new instance; one
					// still running is cancelled with interruption first.
					if(m_PhotoAlbumView != null)
					{
						if(m_PhotoAlbumView.getStatus() == AsyncTask.Status.RUNNING)
						{
							m_PhotoAlbumView.cancel(true);
							m_PhotoAlbumView			= null;
						}
					}
					
					m_PhotoAlbumView	= new PhotoAlbumView();
					m_PhotoAlbumView.execute("");
					
					break;
				}

				case PHOTOFOLDER_AV_CREATE_IMAGEVIEW:
				{
					// A new task per page build, for the same run-once reason.
					CreateImageView createImgView = new CreateImageView();
					createImgView.execute("");
					
					break;
				}

				case PHOTOFOLDER_AV_IMAGEIVIEW_UPDATE:
					RefreshPhoto();
					break;
					
				case PHOTOFOLDER_AV_NO_IMAGE_ITEM:
				{
					String	strMsg = getResources().getString(R.string.photofolder_album_no_image_msgbox_msg);
					ShoweErrorMsg(strMsg);
					break;
				}

				case PHOTOFOLDER_AV_NOT_MOUNT_SDCARD:
				{
					String	strMsg = getResources().getString(R.string.photofolder_album_not_mount_sdcard);
					ShoweErrorMsg(strMsg);
					break;
				}
			}
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action  = intent.getAction(); 
			if(action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED))
			{
				// A finished media scan triggers a full reload after 100 ms. The first load is
				// posted from onCreate.
				m_Message	= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_GET_IMAGEDATA);
				m_MsgHandler.sendMessageDelayed(m_Message, 100);
			}
		}
	};
	
	private PhotoFolderPhotoItem.PhotoFolderPhotoItemListener m_ImgItemEvent = new PhotoFolderPhotoItem.PhotoFolderPhotoItemListener()
	{
		@Override
		public void PhotoFolderPhotoItemEvent(PhotoFolderPhotoItem view, int nIndex)
		{
			System.gc();
			
			Class<?> nextClass												= null;
			
			nextClass														= new PhotoFolderPhoneAlbumImageView().getClass();
			
			Intent nextintent 												= new Intent(getApplicationContext(), nextClass);
			// nIndex is the position within the current page, while ActualIndex is the cursor
			// position: item 4 on page index 1 sends 19. Request code 20000006 is what
			// onActivityResult matches.
			nextintent.putExtra("AlbumIndex", m_ArrayImageItem[m_CurrentPage].get(nIndex).ActualIndex);
			nextintent.putExtra("RequestForm", m_RequestForm);
			startActivityForResult(nextintent, 20000006);
			
			System.gc();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photofolderphonealbumview);

		// A missing extra becomes "", so the equals checks in onActivityResult need no null test.
		m_RequestForm												= getIntent().getStringExtra("RequestForm");
		if(m_RequestForm == null)
			m_RequestForm											= "";
				
		m_PA_Title													= (TextView)findViewById(R.id.text_photofolder_albumview_title);
		m_PA_Title.setTextColor(Color.rgb(248, 245, 245));
		
		m_PA_Btn_Undo												= (Button)findViewById(R.id.btn_photofolder_albumview_undo);
		m_PA_Btn_Undo.setOnTouchListener(this);
		
		m_PA_Btn_Page												= (PageControl)findViewById(R.id.btn_photofolder_albumview_page);
		m_PA_Btn_Page.SetEventListener(this);
		
		m_PA_GridView												= (RelativeLayout)findViewById(R.id.view_photofolder_album);
		
		m_ImageItemView												= new ArrayList<ImageView>();
		
		m_PA_FaileImg												= BitmapFactory.decodeResource(getResources(), R.drawable.common_loading_medium_icon);
		
		m_ImgItemWidth												= (int)getResources().getDimension(R.dimen.photofolder_img_item_layout_width);
		m_ImgItemHeight												= (int)getResources().getDimension(R.dimen.photofolder_img_item_layout_height);
		
		// Thumbnails are decoded at twice the item image dimensions.
		m_nImgWidth													= (int)(getResources().getDimension(R.dimen.photofolder_img_item_width) * 2.0f);
		m_nImgHeight												= (int)(getResources().getDimension(R.dimen.photofolder_img_item_height) * 2.0f);
		
		m_nTopBottomMargin											= (int)getResources().getDimension(R.dimen.photofolder_Grid_Main_Margin_Bottom);
		
		m_bStopThread												= false;
		
		IntentFilter intentFilter									= new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Scanner broadcasts carry a file URI, and a filter without a data scheme does not match
		// intents that have data, so the scheme is required for the receiver to fire.
		intentFilter.addDataScheme("file");
		
		registerReceiver(mReceiver, intentFilter); // Register for changes.
		
        // Starts the first load. A later ACTION_MEDIA_SCANNER_FINISHED makes the receiver above
        // reload.
        m_Message													= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_GET_IMAGEDATA);
        m_MsgHandler.sendMessage(m_Message);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		System.gc();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		System.gc();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		System.gc();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		System.gc();
	}
	
	@Override	
	protected void onStop()
	{
		super.onStop();
		System.gc();
	}
	
	@Override	
	protected void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(mReceiver);          // Unregister the receiver.
		
		System.gc();
	}
	
	protected void FinishThis()
	{
		// Raised before finish so a running background loop stops at its next check.
		m_bStopThread							= true;
		
		finish();
	}

	/**
	 * Only closes the loading dialog; thumbnails are already added item by item.
	 */
	private void RefreshPhoto()
	{
		m_Message															= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_CLOSE_HOURGLASS);
		m_MsgHandler.sendMessage(m_Message);

		System.gc();
	}
	
	private void ShowHourGlass()
	{
		// Built lazily; CloseHourGlass nulls it after dismissing, so the next show builds a fresh
		// dialog.
		if(m_Hourglass == null)
		{
			m_Hourglass		= new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("Loading...");
		}

		if(!m_Hourglass.isShowing())
		{
			m_Hourglass.show();
		}
	}
	
	private void CloseHourGlass()
	{
		if(m_Hourglass != null)
		{
			if(m_Hourglass.isShowing())
			{
				m_Hourglass.dismiss();
				m_Hourglass		= null;
			}
		}
	}
	
	/**
	 * Both error cases use the no-image title. The single button carries component id 40000000
	 * with this activity as listener, so pressing it reaches onClick and finishes the activity.
	 */
	private void ShoweErrorMsg(String mainMsg)
	{
		MiddleText textview						= new MiddleText(this);
		
		String	messages[]						= null;
		
		messages								= getResources().getStringArray(R.array.photofolder_messagebox_ok);
		
		textview.setTitleText(getResources().getString(R.string.photofolder_album_no_image_msgbox_title));
		
		textview.setCompClickListener(this);
		
		textview.setMssageText(mainMsg, (int)getResources().getDimension(R.dimen.ilchonrequest_Font_24), 
												(int)getResources().getDimension(R.dimen.ilchonrequest_Question_Popup_Width), 
												Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
				
		textview.setButtonText(messages);
		
		textview.setButtontype(0);
		textview.setCompId(40000000);
		textview.displayPopup();
		
		m_PA_MessageBox							= new DialMsgBox(this);
		m_PA_MessageBox.setView(textview, 0, 0, 0, 0);
		
		m_PA_MessageBox.show();
		
		System.gc();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void EventListener(String strYear, String strPage) 
	{
		if(m_PhotoAlbumView.getStatus() == AsyncTask.Status.RUNNING)
		{
			m_bStopThread							= true;
			Utils.DelayForMiliSec(1000);
		}
		
		// Re-selecting the shown page does nothing.
		if(strPage.equals(new Integer(m_CurrentPage+1).toString()) == true)
		{
		}
		else
		{
			m_CurrentPage				= Integer.parseInt(strPage) - 1;

			m_Message						= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_SHOW_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);
		
			m_Message						= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_CREATE_IMAGEVIEW);
			m_MsgHandler.sendMessageDelayed(m_Message, 100);
		}

		System.gc();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		int nEvent	= event.getAction();
		
		// Only a finger lift on the undo button finishes; returning false lets the button keep its
		// normal touch handling.
		if(nEvent == MotionEvent.ACTION_UP)
		{
			if(v.equals(m_PA_Btn_Undo) == true)
			{
				FinishThis();
			}
		}
		
		System.gc();
		
		return false;
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		if(requestCode == 20000006)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				int		nMessageType		= intent.getIntExtra("RequestMessage", 30000000);
				
				if(nMessageType == 30000002)
				{
					if(m_RequestForm.equals("PhotoFolderFolderView") == true)
					{
						Intent pInt								= new Intent();
						
						pInt.putExtra("FilePath", intent.getStringExtra("FilePath"));
						pInt.putExtra("FileName", intent.getStringExtra("FileName"));
						pInt.putExtra("RequestMessage", 30000014);
						setResult(RESULT_OK, pInt);
						
						FinishThis();
					}
					else if(m_RequestForm.equals("PhotoFolderNoItemView") == true)
					{
						Intent pInt								= new Intent();
						
						pInt.putExtra("FilePath", intent.getStringExtra("FilePath"));
						pInt.putExtra("FileName", intent.getStringExtra("FileName"));
						pInt.putExtra("RequestMessage", 30000014);
						setResult(RESULT_OK, pInt);
						
						FinishThis();
					}
					else if(m_RequestForm.equals("PhotoFolderPhotoWrite") == true)
					{
						Intent pInt								= new Intent();
						
						pInt.putExtra("FilePath", intent.getStringExtra("FilePath"));
						pInt.putExtra("FileName", intent.getStringExtra("FileName"));
						pInt.putExtra("RequestMessage", 30000001);
						setResult(RESULT_OK, pInt);
						
						FinishThis();
					}
				}
				else if(nMessageType == 30000003)
				{
					Intent pInt								= new Intent();
					pInt.putExtra("RequestMessage", 30000003);
					setResult(RESULT_OK, pInt);
					
					FinishThis();
				}
			}
		}
		
		System.gc();
	}	

	@Override
	public void onClick(View v)
	{
		int	nId		= v.getId();
		
		if(nId == 40000000)
		{
			FinishThis();
		}
	}

	/**
	 * Cursor position of one image plus its content URI, built by appending the row's _id to the
	 * external images URI.
	 */
	private class ImageItem
	{
		public Uri ThumbUri				= null;
		public int ActualIndex			= 0;
	}
	
	/**
	 * Reads all external images into per-page ImageItem lists in doInBackground, reports the page
	 * count through onProgressUpdate, and in onPostExecute chooses the next handler message.
	 */
	private class PhotoAlbumView extends AsyncTask<String, Integer, Void>
	{
		@Override
		protected void onPreExecute()
		{
			System.gc();
			
			m_Message						= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_SHOW_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);
			
			// The page control stays hidden until CreateImageView finishes a page.
			if (m_PA_Btn_Page.isShown() == true)
			{
				m_PA_Btn_Page.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		protected void onPostExecute(Void unused)
		{
			System.gc();
			
			// A task ended by cancel() gets onCancelled instead of this method, so an early stop
			// posts nothing here.
			if(m_ThumbTotalCnt == 0)
			{
				m_Message					= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_NO_IMAGE_ITEM);
				m_MsgHandler.sendMessage(m_Message);
			}
			else if(m_ThumbTotalCnt == PHOTOFOLDER_SDCARD_NOT_READY)
			{
				m_Message					= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_NOT_MOUNT_SDCARD);
				m_MsgHandler.sendMessage(m_Message);
			}
			else
			{
				m_Message					= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_CREATE_IMAGEVIEW);
				m_MsgHandler.sendMessage(m_Message);
			}
		}
		
		@Override
		protected Void doInBackground(String... paramS)
		{
			// One-element array so the page count can go through publishProgress.
			Integer[] listIndex			= new Integer[1];
			
			if(m_bStopThread == true)
			{
				cancel(false);
			}
			else
			{
				String ExternalStorageState	= Environment.getExternalStorageState();
				
				if (ExternalStorageState.equals(Environment.MEDIA_MOUNTED) == true)
				{
					// Waits 1 s, then rechecks the flag, giving FinishThis or a page change time
					// to stop the load.
					Utils.DelayForMiliSec(1000);
					
					if(m_bStopThread == true)
					{
						cancel(false);
						
						return null;
					}
					
					// The cursor comes from managedQuery, so the activity takes care of closing it
					m_ThumbImageCursor				= managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id", null, "bucket_display_name");
					
					m_Thumb_image_colum_index 		= m_ThumbImageCursor.getColumnIndexOrThrow("_id");
					m_ThumbTotalCnt					= m_ThumbImageCursor.getCount();
					
					// Zero images also take this branch: 0 pages and a last-page count of 15, so
					// the array is empty and the loop is skipped.
					if(m_ThumbTotalCnt % m_PagePerCnt == 0)
					{
						m_TotalPage					= m_ThumbTotalCnt / m_PagePerCnt;
						m_LastPageIndex				= m_PagePerCnt;
					}
					else
					{
						m_TotalPage					= (m_ThumbTotalCnt / m_PagePerCnt) + 1;
						m_LastPageIndex				= m_ThumbTotalCnt % m_PagePerCnt;
					}
					
					listIndex[0]					= new Integer(m_TotalPage);
	
					m_ArrayImageItem				= new ArrayList[m_TotalPage];
					
					for(int nIndex=0;nIndex<m_TotalPage;nIndex++)
					{
						if(m_bStopThread == true)
						{
							cancel(false);
							
							return null;
						}
	
						int nLoopCnt				= 0;
						
						m_ArrayImageItem[nIndex]	= new ArrayList<ImageItem>();
						
						if(nIndex == m_TotalPage-1)
						{
							nLoopCnt				= m_LastPageIndex;
						}
						else
						{
							nLoopCnt				= m_PagePerCnt;
						}
						
						for(int nCnt=0;nCnt<nLoopCnt;nCnt++)
						{
							ImageItem item			= new ImageItem();
							
							// Pages are filled in cursor order: page index 2, slot 3 reads
							// position 33.
							int nActualIndex		= nIndex * m_PagePerCnt + nCnt;
							
							m_ThumbImageCursor.moveToPosition(nActualIndex);
							
							item.ActualIndex		= nActualIndex;
							
							item.ThumbUri			= Uri.withAppendedPath(
																MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
																"" + m_ThumbImageCursor.getInt(m_Thumb_image_colum_index)
																);
					
							m_ArrayImageItem[nIndex].add(item);
						}
					}
					
					publishProgress(listIndex);
					
					System.gc();
				}
				else
				{
					m_ThumbTotalCnt					= PHOTOFOLDER_SDCARD_NOT_READY;
				}
				
				// Reached only when the load was not stopped early.
				m_bStopThread					= false;
			}
			
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... listIndex)
		{
			// An empty result still shows one page.
			if(listIndex[0] == 0)
			{
				m_PA_Btn_Page.SetPageControlInfo(1);
			}
			else
			{
				m_PA_Btn_Page.SetPageControlInfo(listIndex[0]);
			}
		}
	}		
	
	/**
	 * Decodes the current page's images in the background, publishing each index so
	 * onProgressUpdate can place its item, then in onPostExecute positions the page control under
	 * the grid and closes the loading dialog.
	 */
	public class CreateImageView extends AsyncTask<String, Integer, Void>
	{
		private Bitmap[] m_ItemImgs		= null;
		
		@Override
		protected void onPreExecute()
		{
			if (m_PA_Btn_Page.isShown() == true)
			{
				m_PA_Btn_Page.setVisibility(View.INVISIBLE);
			}
			
			if(m_PA_GridView.getChildCount () > 0)
			{
				// Drops the previous page's items; new ones arrive one at a time through
				// onProgressUpdate.
				m_PA_GridView.removeAllViewsInLayout();						
				
				System.gc();
			}
			
			if(m_ImageItemView.size() > 0)
			{
				m_ImageItemView.clear();
				
				System.gc();
			}
			
			ViewGroup.MarginLayoutParams param							= new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams)m_PA_Btn_Page.getLayoutParams());
			// The top margin is zeroed while building and set to its real value in onPostExecute.
			param.setMargins(0, 0, 0, 0);
			m_PA_Btn_Page.setLayoutParams(new LinearLayout.LayoutParams(param));
		}
		
		@Override
		protected void onPostExecute(Void unused)
		{
			int	nPageHeight				= (int)getResources().getDimension(R.dimen.pageControl_Main_Height);
			int	nTitleHeight			= (int)getResources().getDimension(R.dimen.photofolder_Title_Area_Height);
			int nNormalImgViewHeight	= getWindowManager().getDefaultDisplay().getHeight() - nPageHeight - nTitleHeight;
			int	nIndicator				= (int)getResources().getDimension(R.dimen.Main_LCD_Indicator_Height);
			
			// Free height minus grid height minus the indicator, where the grid is rows times
			// (item height plus margin) plus one margin. With item 100, margin 10 and m_MakeRow 4,
			// the grid is 560; free height 700 and indicator 40 give 100.
			int nTopMargin = nNormalImgViewHeight - (((m_ImgItemHeight + m_nTopBottomMargin) * (m_MakeRow + 1)) + m_nTopBottomMargin) - nIndicator;
			
			ViewGroup.MarginLayoutParams param							= new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams)m_PA_Btn_Page.getLayoutParams());

			// A grid taller than the free space would give a negative margin, so it is clamped to
			// 0.
			if(nTopMargin < 0)
			{
				nTopMargin = 0;
			}
			
			param.setMargins(0, nTopMargin, 0, 0);
			m_PA_Btn_Page.setLayoutParams(new LinearLayout.LayoutParams(param));
			
			m_Message						= Message.obtain(m_MsgHandler, PHOTOFOLDER_AV_CLOSE_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);

			// Shows the control again and moves its selection to the one-based m_CurrentPage.
			if (m_PA_Btn_Page.isShown() == false)
			{
				m_PA_Btn_Page.setVisibility(View.VISIBLE);
				m_PA_Btn_Page.MoveToPage(new Integer(m_CurrentPage+1).toString());
			}
		}
		
		@Override
		protected Void doInBackground(String... paramS)
		{
			if(m_bStopThread == true)
			{
				cancel(false);
			}
			else
			{
				Integer[] listIndex		= new Integer[1];
				
				System.gc();
				
				m_ImageItemView.clear();
	
				int nLoopCount			= 0;
				
				// Only the last page can hold fewer than 15 items.
				if(m_CurrentPage == m_TotalPage-1)
				{
					nLoopCount			= m_LastPageIndex;
				}
				else
				{
					nLoopCount			= m_PagePerCnt;
				}
				
				m_ItemImgs				= new Bitmap[nLoopCount];
				
				for(int nIndex=0;nIndex<nLoopCount;nIndex++)
				{
					if(m_bStopThread == true)
					{
						cancel(false);
						
						return null;
					}
	
					// The decoded bitmap is built in this field and kept per index in m_ItemImgs,
					// which onProgressUpdate reads.
					m_PA_TempImg		= null;
					System.gc();
					
					m_PA_TempImg		= Utils.getResizedImageData(
															getApplicationContext(), 
															m_ArrayImageItem[m_CurrentPage].get(nIndex).ThumbUri, 
															m_nImgWidth, 
															m_nImgHeight, 
															15
															);
					
					// A failed decode is retried once after a GC; if that also fails the loading
					// icon is used.
					if(m_PA_TempImg == null)
					{
						System.gc();
						
						m_PA_TempImg	= Utils.getResizedImageData(
																getApplicationContext(), 
																m_ArrayImageItem[m_CurrentPage].get(nIndex).ThumbUri, 
																m_nImgWidth, 
																m_nImgHeight, 
																15
																);
						
						if(m_PA_TempImg == null)
						{
							m_PA_TempImg	= m_PA_FaileImg;
						}
					}
		
					m_ItemImgs[nIndex]		= m_PA_TempImg;
					listIndex[0]			= new Integer(nIndex);
					
					// A 100 ms pause between items, during which the stop flag can be raised.
					Utils.DelayForMiliSec(100);
					
					publishProgress(listIndex);
					
					System.gc();
				}
			}

			return null;
		}
		
		@Override
		public void onProgressUpdate(Integer... listIndex)
		{
			// Places items 3 per row with 12 px gaps: index 7 lands in column 1, row 2, so left is
			// one item width plus 12 and top is two item heights plus 24.
			int	nIndex		= listIndex[0];
			
			int	nLeft		= 12;
			int nRight		= 12;
			int	nBottom		= 12;
			
			int nRowCnt = nIndex % m_RowItemCnt;
			m_MakeRow	= nIndex / m_RowItemCnt;
			
			int nM_Left		= (m_ImgItemWidth + nLeft) * nRowCnt; 
			int nM_Top	= (m_ImgItemHeight + nBottom) * m_MakeRow;
			
			Bitmap tempImg	= m_ItemImgs[nIndex];
			
			// Once stopping, published items are not added.
			if(m_bStopThread == true)
			{
			}
			else
			{
				// A null bitmap and the loading icon are both passed with true; a decoded
				// thumbnail gets false.
				if(tempImg == null)
				{
					PhotoFolderPhotoItem imgItem		= new PhotoFolderPhotoItem(getApplicationContext(), nM_Left, nM_Top, nRight, nBottom);
					
					imgItem.SetItemInfo(tempImg, nIndex, true);
					imgItem.SetEventListener(m_ImgItemEvent);
					
					m_PA_GridView.addView(imgItem);
				}
				else
				{
					PhotoFolderPhotoItem imgItem		= new PhotoFolderPhotoItem(getApplicationContext(), nM_Left, nM_Top, nRight, nBottom);
					
					if(tempImg.equals(m_PA_FaileImg) == true)
					{
						imgItem.SetItemInfo(tempImg, nIndex, true);
					}
					else
					{
						imgItem.SetItemInfo(tempImg, nIndex, false);
					}
					
					imgItem.SetEventListener(m_ImgItemEvent);
					
					m_PA_GridView.addView(imgItem);
				}
			}
		}
	}
	
	/**
	 * Counts items from the current page's ImageItem list and serves views by position from
	 * m_ImageItemView; getItem and getItemId both just return the position.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		/**
		 *	Return the size of the current page 
		 */
		@Override
		public int getCount()
		{
			return m_ArrayImageItem[m_CurrentPage].size();
		}

		/**
		 * Return the data item at position
		 */
		@Override
		public Object getItem(int position) 
		{
			return position;
		}
		
		/**
		 * Return the item id at position
		 */
		@Override
        public long getItemId(int position) 
		{
            return position;
        }

		/**
		 * Get a View that displays the data at the specified position in the data set. 
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			System.gc();
			
			return m_ImageItemView.get(position);
		}
	}	
}
