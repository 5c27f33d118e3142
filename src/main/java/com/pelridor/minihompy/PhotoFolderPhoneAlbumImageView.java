/*
 * Shows the images in the device's external media store one at a time, lets the user page through
 * them, and returns the chosen image's path and name to the caller. onCreate reads the starting
 * index and request form, then posts a delayed message that starts CreateImageView. That task
 * lists image paths on a background thread, tells the page control the count, and then posts a UI
 * update. Every UI step goes through m_MsgHandler by message code: show or close the loading
 * dialog, reload the list, or decode and show the image at m_AlbumIndex. Page changes from
 * PageControl set m_AlbumIndex and repost the update, and the OK button sets the result and
 * finishes.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class PhotoFolderPhoneAlbumImageView extends Activity implements View.OnTouchListener, PageControlEventListener 
{    
	
	/**
	 * Message codes handled by m_MsgHandler; each post obtains a new Message into m_Message.
	 */
	private static final int PHOTOFOLDER_AIV_SHOW_HOURGLASS = 10000000;
	private static final int PHOTOFOLDER_AIV_CLOSE_HOURGLASS = 10000001;
	private static final int PHOTOFOLDER_AIV_GET_IMAGEDATA = 10000002;
	private static final int PHOTOFOLDER_AIV_IMAGEIVIEW_UPDATE = 10000003;

	
	private ProgressDialog m_Hourglass;
	private Button m_AlbImg_ButtonUndo = null;
	private Button m_AlbImg_ButtonOK = null;
	private TextView m_AlbImg_Title = null;
	private ImageView m_AlbImg_ImageView = null;
	private PageControl m_AlbImg_Btn_Page = null;
	
	
	/**
	 * Static, so it is shared by every instance of this activity; onCreate replaces it with a new
	 * empty list, and doInBackground fills it.
	 */
	private static ArrayList<ImageInfo> m_ArrayImageItem = null;
	
	/**
	 * Zero-based position in m_ArrayImageItem of the shown image; the page control shows it plus
	 * one.
	 */
	private int m_AlbumIndex = 0;
	/**
	 * Caller tag compared in onTouch to decide whether OK returns a result; a null extra becomes
	 * "" so the equals calls need no null check.
	 */
	private String m_RequestForm = "";
	private String m_FilePath = "";
	private Bitmap m_Image = null;
	private Message m_Message = null;
	

	private CreateImageView m_CreateImageView = null;
	
	
	
	private class ImageInfo 
	{
		String FileName = "";
		String FilePath = "";
	}
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.photofolderphonealbumimageview);        
        System.gc();
        
        Intent intent = getIntent();
        m_AlbumIndex = intent.getIntExtra("AlbumIndex",0);        
        m_RequestForm = intent.getStringExtra("RequestForm");
        if(m_RequestForm == null)
        	m_RequestForm = "";
        
        
        m_AlbImg_ButtonUndo = (Button)findViewById(R.id.btn_photofolder_album_imageview_undo);
        m_AlbImg_ButtonUndo.setOnTouchListener(this);
        
        m_AlbImg_ButtonOK = (Button)findViewById(R.id.btn_photofolder_album_imageview_OK);
        m_AlbImg_ButtonOK.setOnTouchListener(this);
        
        m_AlbImg_Title = (TextView)findViewById(R.id.text_photofolder_album_imageview_title);
        m_AlbImg_Title.setTextColor(Color.rgb(248, 245, 245));
        
        
        m_AlbImg_ImageView = (ImageView)findViewById(R.id.view_photofolder_album_imageview);
        
        int nPageHeight = (int)getResources().getDimension(R.dimen.pageControl_Main_Height);
		int nTitleHeight = (int)getResources().getDimension(R.dimen.photofolder_Title_Area_Height);
		int nIndicator = (int)getResources().getDimension(R.dimen.Main_LCD_Indicator_Height);
		// The image view gets whatever height the display leaves after the page control, title and
		// indicator areas, e.g. 800 - 60 - 50 - 38 = 652 pixels, while the width is a fixed
		// dimension.
		int nHeight = getWindowManager().getDefaultDisplay().getHeight() - nPageHeight - nTitleHeight - nIndicator;
		int nWidth = (int)getResources().getDimension(R.dimen.photofolder_Phone_ImageView_Width);
        
        m_AlbImg_ImageView.setLayoutParams(new LinearLayout.LayoutParams(nWidth, nHeight));
        
        
        
        m_AlbImg_Btn_Page = (PageControl)findViewById(R.id.btn_photofolder_album_imgview_page);
        m_AlbImg_Btn_Page.SetEventListener(this);
        
        m_ArrayImageItem = new ArrayList<ImageInfo>();
        
        // Loading starts 100 ms later through the handler rather than directly, so onCreate
        // returns before the task begins.
        m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_AIV_GET_IMAGEDATA);
        m_MsgHandler.sendMessageDelayed(m_Message, 100);        
    }
    
    protected void onStart()
    {
    	super.onStart();
    	 
    	System.gc();
    }
    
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
    
    protected void onStop()
    {
    	super.onStop();
    	System.gc();
    }
	
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}

	private void ShowHourGlass()
	{
		// The dialog is created lazily and reused while it exists.
		if(m_Hourglass == null)
		{
			m_Hourglass = new ProgressDialog(this);
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage("Loading...");
		}

		if(!m_Hourglass.isShowing())
			m_Hourglass.show();

	}


	private void CloseHourGlass()
	{
		if(m_Hourglass != null)
		{
			if(m_Hourglass.isShowing())
			{
				m_Hourglass.dismiss();
				// Dropped after dismissing so the next ShowHourGlass builds a new dialog; a dialog
				// that is not showing is kept as is.
				m_Hourglass = null;
			}
		}
	}
	
	
	/**
	 * Shows the image at m_AlbumIndex, syncs the page control to it and closes the loading dialog.
	 * An index outside m_ArrayImageItem falls back to the first image; an empty list only closes the dialog.
	 */
	public void UpdateUI()
	{
		// An index of -1 means locate m_FilePath in the list; with no path, start at the first
		// image.
		if(m_AlbumIndex == -1)
		{
			if(m_FilePath.length() != 0)
			{
				m_AlbumIndex = FindIndexByFilePath(m_FilePath);
			}
			else
			{
				m_AlbumIndex = 0;
			}
		}
		
		// For example, with 5 images an index of 7, or -1 from a path that was not found, becomes
		// 0.
		if(m_AlbumIndex < 0 || m_AlbumIndex >= m_ArrayImageItem.size())
			m_AlbumIndex = 0;
		if(m_ArrayImageItem.size() == 0)
		{
			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_AIV_CLOSE_HOURGLASS);
			m_MsgHandler.sendMessage(m_Message);
			return;
		}
		
		m_AlbImg_Title.setText(m_ArrayImageItem.get(m_AlbumIndex).FileName);
		
		// Decoded at the LCD size, not the view size; when decoding yields null, a bundled loading
		// icon is shown instead.
		int nWidth = (int)getResources().getDimension(R.dimen.Main_LCD_Width);
		int nHeight = (int)getResources().getDimension(R.dimen.Main_LCD_Height);
		Uri uri = Uri.fromFile(new File(m_ArrayImageItem.get(m_AlbumIndex).FilePath));
		m_Image = Utils.getResizedImageData(getApplicationContext(),uri, nWidth, nHeight, 1);
		if(m_Image == null)
		{
			m_Image = BitmapFactory.decodeResource(getResources(), R.drawable.common_loading_big_icon);
		}
		
		m_AlbImg_ImageView.setImageBitmap(m_Image);
		System.gc();
		
		// Page numbers are one-based, so index 2 moves the control to page "3".
		m_AlbImg_Btn_Page.MoveToPage(new Integer(m_AlbumIndex + 1).toString());
		// The dialog is closed only after the bitmap is set, so it stays up while decoding runs.
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_AIV_CLOSE_HOURGLASS);
    	m_MsgHandler.sendMessage(m_Message);
	}
	
	/**
	 * Linear scan with exact string equality; returns the first match, or -1 when nothing matches
	 * or the list is empty.
	 */
	public int FindIndexByFilePath(String path)
	{
		int index = -1;
		
		for(index = 0;index<m_ArrayImageItem.size();index++)
		{
			if(m_ArrayImageItem.get(index).FilePath.equals(path) == true)
			{
				return index;
			}
		}
		
		index = -1;
		return index;
	}
    
	
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
    }
    
    public boolean onTouch(View v, MotionEvent event) 
    {
		// Only the release of a touch acts; down and move events fall through.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{

	        if (v.equals(m_AlbImg_ButtonUndo))
	        {
	        	finish();
	        }
	        else if (v.equals(m_AlbImg_ButtonOK) && m_ArrayImageItem.size() > 0)
	        {
	        	// Each of these callers gets back the selected path and name with the same result
	        	// code. Any other RequestForm, or an empty album, leaves OK without effect.
	        	if(m_RequestForm.equals("PhotoFolderPhotoWrite"))
	        	{
	        		Intent intent = new Intent();
	        		intent.putExtra("FilePath", m_ArrayImageItem.get(m_AlbumIndex).FilePath);
					intent.putExtra("FileName", m_ArrayImageItem.get(m_AlbumIndex).FileName);
					intent.putExtra("RequestMessage", 30000002);
					setResult(RESULT_OK,intent);
				
					finish();
	        	}
	        	else if(m_RequestForm.equals("PhotoFolderFolderView"))
	        	{
	        		Intent intent = new Intent();
	        		intent.putExtra("FilePath", m_ArrayImageItem.get(m_AlbumIndex).FilePath);
					intent.putExtra("FileName", m_ArrayImageItem.get(m_AlbumIndex).FileName);
					intent.putExtra("RequestMessage", 30000002);
					setResult(RESULT_OK,intent);
				
					finish();
	        	}
	        	else if(m_RequestForm.equals("PhotoFolderNoItemView"))
	        	{
	        		Intent intent = new Intent();
	        		intent.putExtra("FilePath", m_ArrayImageItem.get(m_AlbumIndex).FilePath);
					intent.putExtra("FileName", m_ArrayImageItem.get(m_AlbumIndex).FileName);
					intent.putExtra("RequestMessage", 30000002);
					setResult(RESULT_OK,intent);
				
					finish();
	        	}
	        	
	        }
		}
  
        System.gc();
        // Returning false leaves the event unconsumed, so the buttons still get their normal
        // pressed handling.
        return false;
    }
    

    /**
     * Called by PageControl with a one-based page string; yearNum is not used here. Choosing the
     * page already shown does nothing, while, for example, pageNum "4" while showing index 0 sets
     * the index to 3.
     */
    public void EventListener(String yearNum, String pageNum)
    {
    	if(pageNum.equals(new Integer(m_AlbumIndex + 1).toString()) != true)
    	{
	    	m_AlbumIndex = Integer.parseInt(pageNum) - 1;
	    	m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_AIV_SHOW_HOURGLASS);
	    	m_MsgHandler.sendMessage(m_Message);
	    	// Posted 100 ms after the show message so the dialog is up before UpdateUI decodes on
	    	// the main thread.
	    	m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_AIV_IMAGEIVIEW_UPDATE);
	    	m_MsgHandler.sendMessageDelayed(m_Message, 100);
    	}
    	
    	System.gc();
    }
    
    public void onActivityResult(int requestCode,int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 20000007 with RESULT_OK are handled; a missing
		// RequestMessage reads as 30000000, matches neither branch, and the result is ignored.
		if(requestCode == 20000007)
		{
			if(resultCode == RESULT_OK)
			{
				if(data.getIntExtra("RequestMessage", 30000000) == 30000002)
				{
					// Reuses this activity's own launch intent as the result, so its original
					// extras go back together with the forwarded folder and board values.
					Intent intent = getIntent();
					intent.putExtra("RequestMessage", 30000002);
					intent.putExtra("RealFolderNo", data.getStringExtra("RealFolderNo"));
					intent.putExtra("NewBoardNo", data.getStringExtra("NewBoardNo"));
					intent.putExtra("bChangeData", data.getBooleanExtra("bChangeData", false));
					setResult(RESULT_OK,intent);
					
					finish();
				}
				else if(data.getIntExtra("RequestMessage", 30000000) == 30000003)
				{
					// This branch builds a fresh intent that carries only the RequestMessage.
					Intent intent = new Intent();
					intent.putExtra("RequestMessage", 30000003);
					setResult(RESULT_OK,intent);
					
					finish();
				}
				
	        }
		}
		
		System.gc();
	}
    
    private Handler m_MsgHandler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		switch(msg.what)
    		{
    			case PHOTOFOLDER_AIV_SHOW_HOURGLASS:
					ShowHourGlass();
					break;
				case PHOTOFOLDER_AIV_CLOSE_HOURGLASS:
					CloseHourGlass();
					break;
				case PHOTOFOLDER_AIV_GET_IMAGEDATA:
				{
					// Only a running task is cancelled; a finished or pending task is simply
					// replaced.
					if(m_CreateImageView != null)
					{
						if(m_CreateImageView.getStatus() == AsyncTask.Status.RUNNING)
						{
							m_CreateImageView.cancel(true);
    						m_CreateImageView = null;
						}
					}
					
					m_CreateImageView = new CreateImageView();
					m_CreateImageView.execute("");
					break;
				}
				case PHOTOFOLDER_AIV_IMAGEIVIEW_UPDATE:
					UpdateUI();
					break;
    		}
    	}
    };   
    

    public class CreateImageView extends AsyncTask<String, Integer, Void>
    {
    	
    	/**
    	 * Runs on the main thread before loading; the show request is queued, and the previous
    	 * bitmap is recycled before a new one is decoded.
    	 */
    	protected void onPreExecute()
    	{
    		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_AIV_SHOW_HOURGLASS);
        	m_MsgHandler.sendMessage(m_Message);
        	
        	if(m_Image != null)
        		m_Image.recycle();
        	
        	System.gc();
    	}
    	
    	/**
    	 * Not called if the task was cancelled; otherwise it triggers UpdateUI once the list is
    	 * filled.
    	 */
    	protected void onPostExecute(Void Result)
    	{
    		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_AIV_IMAGEIVIEW_UPDATE);
        	m_MsgHandler.sendMessage(m_Message);
    	}
    	
    	public void onProgressUpdate(Integer... listIndex)
    	{
    		// Receives the image count from doInBackground as the number of pages.
    		m_AlbImg_Btn_Page.SetPageControlInfo(listIndex[0]);
    	}
    	
		@Override
		protected Void doInBackground(String... arg0) 
		{
			int nLoopCnt = 0;
			Cursor actualImageCursor = null;
			
			try
			{
				String[] proj = { MediaStore.Images.Media.DATA };
				// Only the file path column is requested, in the media store's default order,
				// which becomes the paging order.
				actualImageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
				int actual_image_colum_index = actualImageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);		
				
				nLoopCnt = actualImageCursor.getCount();
				for(int index = 0;index<nLoopCnt;index++)
				{
					ImageInfo item = new ImageInfo();
					actualImageCursor.moveToPosition(index);
					item.FilePath = actualImageCursor.getString(actual_image_colum_index);		

					// the file name is the last "/"-separated part of the path
					StringTokenizer strToken = new StringTokenizer(item.FilePath);
					String strdelim = "";
					// The first nextToken call switches the delimiter from whitespace to "/", so
					// "/sdcard/DCIM/a.jpg" yields sdcard, DCIM and a.jpg and keeps a.jpg; an empty
					// path leaves the name as "".
					while(strToken.countTokens() != 0)
						strdelim = strToken.nextToken("/");
					
					item.FileName = strdelim;
					m_ArrayImageItem.add(item);
				}
				
				System.gc();
				
				Integer listIndex = new Integer(nLoopCnt);
				// Published once, after all rows are read, so the page control learns the total
				// only when the list is complete.
				publishProgress(listIndex);
			}
			finally
			{
				// The cursor is closed whether or not the loop or the column lookup throws.
				if (actualImageCursor != null)
		        {
		            actualImageCursor.close();
		        }
			}
			
			return null;
		}
    }
 
}
