/*
 * Screen for writing a diary entry with optional text, one attached image, a target folder and a
 * hidden flag. onCreate reads the stored auth key and the caller's extras (folder, draft text,
 * image Uri) and shows today's date. The attach popup leads to the gallery or camera, and
 * onActivityResult stores the chosen image in m_FilePath. Save starts DiaryWriteTask, whose
 * background step runs diaryWrite: it uploads the image first, then posts the entry, and the
 * status code is passed to the UI thread to choose a popup. The popup buttons come back through
 * onClick under the POPUP_* ids.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.FileUploadDataSet;
import com.pelridor.minihompy.pm.DiaryWrite;
import com.pelridor.minihompy.pm.HttpUploadUtil;
import com.pelridor.minihompy.util.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class DiaryWriteForm extends Activity implements View.OnClickListener, View.OnTouchListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	private ImageButton m_Undo = null;
	private ImageButton m_Save = null;
	private TextView m_CurrentDate = null;
	private ImageView m_checkbox = null;
	private ImageView m_FolderSelect = null;
	private TextView m_FolderName = null;
	private ImageView m_ImageAttatch = null;
	private ImageView m_ImageDelete = null;
	private EditText m_Message = null;
	private String m_FolderNumber = null;
	private String m_SelcetFolderName = null;
	private String m_IntentMessage = null;
	private Uri m_IntentImage = null;
	/**
	 * Hidden flag for the entry, flipped by the checkbox and sent as the last argument of
	 * DiaryWrite.connect.
	 */
	private boolean m_Toggle = false;
	/**
	 * Captured once in onCreate, so the date shown and the date submitted are both the day the
	 * screen was opened.
	 */
	private Calendar m_Today = null;
	private String m_AuthKey = null;
	private String m_Cmn = null;
	private SharedPreferences m_LoginInfo = null;
	private DiaryWrite m_DiaryWrite = null;

	// 이미지 업로드 관련
	private Uri m_FilePath = null;
	private String m_FileName = null;
	private FileUploadDataSet m_UploadDataSet = null;
	public final int REQUEST_CODE_ATTACH_IMAGE = 10;
	public final int REQUEST_CODE_TAKE_PICTURE = 11;
	private DialMsgBox m_DialBox = null;
	
	/**
	 * Button ids for the attach popup, handled in onClick alongside the view ids.
	 */
	private final int POPUP_PHONEALBUM = 0;
	private final int POPUP_CAMERA = 1;
	
	/**
	 * Ids given to alert popups so that their buttons land in the matching onClick case.
	 */
	private final int POPUP_CANCEL = 300;
	private final int POPUP_CONFIRM = 400;
	private final int POPUP_NOMESSAGE_CONFIRM = 500;
	private final int POPUP_NONETWORK_CONFIRM = 600;
	
	/**
	 * Status returned by DiaryWrite.connect; onProgressUpdate treats 200 as success and 0 as no
	 * network.
	 */
	private int m_NetStatus = 0; 
	private boolean m_SetCamera = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diarywrite);
		
		m_Undo = (ImageButton)findViewById(R.id.diary_write_undo);
		m_Save = (ImageButton)findViewById(R.id.diary_write_save);
		m_CurrentDate = (TextView)findViewById(R.id.diary_write_currentdate);
		m_checkbox = (ImageView)findViewById(R.id.diary_write_hiddencheckbox);
		m_FolderSelect = (ImageView)findViewById(R.id.diary_write_folerselect);
		m_FolderName = (TextView)findViewById(R.id.diary_write_folername);
		m_ImageAttatch = (ImageView)findViewById(R.id.diary_write_imageattatch);
		m_ImageDelete = (ImageView)findViewById(R.id.diary_write_imagedelete);
		m_Message = (EditText)findViewById(R.id.diary_write_message);
		
		m_Undo.setOnClickListener(this);
		m_Save.setOnClickListener(this);
		m_checkbox.setOnClickListener(this);
		m_FolderSelect.setOnClickListener(this);
		m_FolderSelect.setOnTouchListener(this);
		m_ImageAttatch.setOnClickListener(this);
		m_ImageDelete.setOnClickListener(this);
		m_ImageDelete.setVisibility(View.GONE);

		// An absent "authkey" yields the empty string rather than null.
		m_LoginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_AuthKey = m_LoginInfo.getString("authkey", "");
		m_DiaryWrite = new DiaryWrite();
		
		// 메인화면에서 가지고 있는 정보들
		Intent intent = getIntent();
		// The caller must supply extras, because they are read without a null check.
		Bundle extras = intent.getExtras();
		m_Cmn = extras.getString("Cmn");
		m_FolderNumber = extras.getString("FolderNumber");
		m_SelcetFolderName = extras.getString("FolderName");
		m_IntentMessage = extras.getString("Message");
		// The folder-select screen receives the draft text and image under these same keys, as set
		// in onClick.
		m_IntentImage = (Uri)extras.getParcelable("ImagePath");
		
		m_Message.setText(m_IntentMessage);
		
		// Restores a previously attached image as a 480x400 preview and keeps it as the upload
		// source.
		if ( m_IntentImage != null )
		{
			m_ImageDelete.setVisibility(View.VISIBLE);
			
			Bitmap attatchImage = Utils.getResizedImageData(this, m_IntentImage, 480, 400, 0);
			m_ImageAttatch.setImageBitmap(attatchImage);
			m_FilePath = m_IntentImage;
		}
		
		
		// Without a folder name from the caller, the label shows the default prompt string.
		if ( m_SelcetFolderName == null )
			m_FolderName.setText(getResources().getString(R.string.diaryinput));
		else
			m_FolderName.setText(m_SelcetFolderName);
		
		m_Today = Calendar.getInstance(Locale.KOREA);
		
		// Calendar.MONTH is zero-based, so a MONTH value of 2 is shown as "3월".
		m_CurrentDate.setText(String.valueOf(m_Today.get(Calendar.YEAR)) + "년 " +
				   String.valueOf(m_Today.get(Calendar.MONTH) + 1) + "월 " +
				   String.valueOf(m_Today.get(Calendar.DAY_OF_MONTH)) + "일 " +
				   weekName(m_Today.get(Calendar.DAY_OF_WEEK)));
	}
	
	@Override
	protected void onPause() 
	{
	   InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	   mgr.hideSoftInputFromWindow(m_Message.getWindowToken(), 0);
	   super.onPause();
	}
	
	/**
	 * Maps a Calendar day constant (SUNDAY=1 through SATURDAY=7) to its one-letter Korean label in
	 * parentheses, for example MONDAY gives "(월)". Any other value returns null.
	 */
	private String weekName( int Week )
	{
		String weekName = null;
		
		switch(Week)
		{
			case Calendar.SUNDAY :
				weekName = "(일)";
				break;
			case Calendar.MONDAY :
				weekName = "(월)";
				break;
			case Calendar.TUESDAY :
				weekName = "(화)";
				break;
			case Calendar.WEDNESDAY :
				weekName = "(수)";
				break;
			case Calendar.THURSDAY :
				weekName = "(목)";
				break;
			case Calendar.FRIDAY :
				weekName = "(금)";
				break;
			case Calendar.SATURDAY :
				weekName = "(토)";
				break;
		}
		
		return weekName;
	}
	
	/**
	 * Maps open states 0, 1 and 4 to entries 0, 1 and 2 of the diary_folder_list_bopen array,
	 * wrapped in parentheses. Any other state returns null.
	 */
	private String bOpen( int openState )
	{
		String boPenState = null;
		String[] bOpen = getResources().getStringArray(R.array.diary_folder_list_bopen);
		
		switch(openState)
		{
			case 0:
				boPenState = "(" + bOpen[0] + ")";
				break;
			case 1:
				boPenState = "(" + bOpen[1] + ")";
				break;
			case 4:
				boPenState = "(" + bOpen[2] + ")";
				break;
		}
		
		return boPenState;
	}

	/**
	 * Creates /sdcard/temp when it is missing. mkdir builds only the last directory level, and its
	 * result is ignored.
	 */
	private static void makeDirectory()
	{
		String Path_name = "/sdcard/temp";
		File m_File = new File(Path_name);
	
		if(m_File.exists() == false)
			m_File.mkdir();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.diary_write_undo :
				finish();
				break;
			case R.id.diary_write_save :
				// Each tap starts a new task, and every task runs diaryWrite on its own.
				new DiaryWriteTask().execute();
				break;
			case R.id.diary_write_folerselect :
				// Hands the current draft text and image to the folder-select screen so that the
				// draft can be carried along.
				Intent intent = new Intent(this,DiaryFolderSelectForm.class);
				intent.putExtra("Cmn", m_Cmn);
				intent.putExtra("FolderName", m_FolderName.getText());
				intent.putExtra("ClassName", "DiaryWriteForm");
				// 작성 중인 텍스트와 이미지 경로를 폴더선택화면으로 넘겨준다.
				intent.putExtra("Message", m_Message.getText().toString());
				intent.putExtra("ImagePath", m_FilePath);
				startActivity(intent);
				
				break;
			case R.id.diary_write_imageattatch :
				m_DialBox = Utils.alertBtnPopup(this, this, m_DialBox, 
									getResources().getString(R.string.photofolder_albumview_text), 
									getResources().getStringArray(R.array.photofolder_folderview_write),
									getResources().getStringArray(R.array.photofolder_messagebox_cancel), POPUP_CANCEL);
				break;
			// Reverts to the default picture and clears both path fields, so diaryWrite then posts
			// text only.
			case R.id.diary_write_imagedelete :
				
				m_ImageDelete.setVisibility(View.GONE);
				m_ImageAttatch.setImageResource(R.drawable.minihompy_diary_default_image);
				m_FilePath = null;
				m_FileName = null;
				
				break;
			case R.id.diary_write_hiddencheckbox :
				if ( m_Toggle == false )
				{
					m_checkbox.setImageResource(R.drawable.common_bt_check_sel);
					m_Toggle = true;
				}
				else
				{
					m_checkbox.setImageResource(R.drawable.common_bt_check_nor);
					m_Toggle = false;
				}
				break;
			
			// 팝업 버튼 처리
			case POPUP_CANCEL :
				m_DialBox.cancel();
				break;
			case POPUP_CONFIRM :
				m_DialBox.cancel();
				// CLEAR_TOP brings an existing DiaryTotalForm back to the top and passes it the
				// folder the entry was written to.
				finish();
				
				Intent Totalintent = new Intent( this, DiaryTotalForm.class );

				Totalintent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				Totalintent.putExtra("Cmn", m_Cmn);
				Totalintent.putExtra("FolderNumber", m_FolderNumber);
				Totalintent.putExtra("FolderName", m_SelcetFolderName);
				
				startActivity(Totalintent);
				
				break;
			case POPUP_NOMESSAGE_CONFIRM :
				m_DialBox.cancel();
				break;
			case POPUP_PHONEALBUM :
				m_DialBox.cancel();
				
				Intent ImageIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
				
				ImageIntent.setType("image/*");
				startActivityForResult(ImageIntent, REQUEST_CODE_ATTACH_IMAGE);
                
				break;
			case POPUP_CAMERA :
				m_SetCamera = true;
				m_DialBox.cancel();
				
				// The camera writes to external storage, so the capture is offered only when that
				// storage is mounted.
				if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) )
				{
					makeDirectory();
					
					// Uses a fixed file name at the storage root, so each capture overwrites the
					// previous one. onActivityResult rebuilds this same path if the camera returns
					// no Uri.
					File file = new File(android.os.Environment.getExternalStorageDirectory(), "cyworldimage.jpg");
					m_FilePath = Uri.fromFile(file);
					m_FileName = file.getAbsolutePath();
					
					try
					{
	                    final Intent captureIntent = new Intent( android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null );
	                    // EXTRA_OUTPUT makes the camera write the full image to m_FilePath instead
	                    // of returning a thumbnail.
	                    captureIntent.putExtra( MediaStore.EXTRA_OUTPUT, m_FilePath );
	                    
	                    startActivityForResult( captureIntent, REQUEST_CODE_TAKE_PICTURE );
	                }
					catch ( Exception e )
	                {
	                    m_DialBox = Utils.alertPopup(DiaryWriteForm.this, DiaryWriteForm.this, m_DialBox, 
	        								 getResources().getString(R.string.alrim), getResources().getString(R.string.no_camera_device),
	        								 getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NOMESSAGE_CONFIRM);
	                }
				}
				else
				{
					m_DialBox = Utils.alertPopup(DiaryWriteForm.this, DiaryWriteForm.this, m_DialBox, 
							 getResources().getString(R.string.alrim), getResources().getString(R.string.photofolder_album_not_mount_sdcard),
							 getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NOMESSAGE_CONFIRM);
				}
				break;
			case POPUP_NONETWORK_CONFIRM :
				m_DialBox.cancel();
				finish();
				
				break;
		}
	}
	
	/**
	 * Returns -1 when there is nothing to post. Otherwise it returns the status from
	 * DiaryWrite.connect. It runs on the background thread and blocks through both the upload and
	 * the post.
	 */
	private int diaryWrite()
	{
		int ret = 0;
		
		// Only space characters are stripped, so text made of tabs or newlines still counts as
		// content.
		if (m_FilePath == null && m_Message.getText().toString().replace(" ", "").equals(""))
		{
			ret = -1;
		}
		else
		{
			if ( m_FilePath != null )
			{
				String[] filePath = new String[1];
				
				if ( m_FilePath.toString().contains("file:///") )
				{
					String temp_fileName = m_FilePath.toString();
					temp_fileName = temp_fileName.substring(6, temp_fileName.length());
					
					m_FileName = temp_fileName;
					m_SetCamera = false;
				}
				else
				{
					m_FileName = getRealPathFromURI(m_FilePath);
				}
				
				filePath[0] = m_FileName;
				
				// The upload must finish first, because the post sends the attachment name and
				// size taken from the first upload result.
				DoFileUpload(filePath);
				
				m_NetStatus = m_DiaryWrite.connect(m_AuthKey, m_Cmn, m_FolderNumber,
														m_UploadDataSet.GetUploadInfo(0).GetAttachName(),
														m_UploadDataSet.GetUploadInfo(0).GetAttachSize(),
														m_Message.getText().toString(),
														String.valueOf(m_Today.get(Calendar.YEAR)),
														String.valueOf(m_Today.get(Calendar.MONTH) + 1),
														String.valueOf(m_Today.get(Calendar.DAY_OF_MONTH)), m_Toggle);
			}
			else
			{
				// Text-only entries send null for the attachment name and size.
				m_NetStatus = m_DiaryWrite.connect( m_AuthKey, m_Cmn, m_FolderNumber,
														null,
														null,
														m_Message.getText().toString(),
														String.valueOf(m_Today.get(Calendar.YEAR)),
														String.valueOf(m_Today.get(Calendar.MONTH) + 1),
														String.valueOf(m_Today.get(Calendar.DAY_OF_MONTH)), m_Toggle);
			}
			
			ret = m_NetStatus;
		}
		
		return ret;
	}
	
	
	/**
	 * Uploads the given paths synchronously, with a file count of 1, and stores the parsed server
	 * response in m_UploadDataSet for diaryWrite to read.
	 */
	private void DoFileUpload( String[] FilePath ) 
	{
		HttpUploadUtil diaryImageUpload = new HttpUploadUtil();
		diaryImageUpload.FileUpload(this, FilePath, 1, null);
		
		m_UploadDataSet = diaryImageUpload.parsedData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result other than RESULT_OK clears the selected path, file name and preview, unless
		// the album picker was cancelled while an image is still attached.
		if(Activity.RESULT_OK == resultCode)
		{
			if(requestCode == REQUEST_CODE_ATTACH_IMAGE)
			{
				m_ImageDelete.setVisibility(View.VISIBLE);
				m_FilePath = data.getData();
				m_FileName = getRealPathFromURI(m_FilePath);
				
				Bitmap attatchImage = Utils.getResizedImageData(this, m_FilePath, 480, 400, 0);
				m_ImageAttatch.setImageBitmap(attatchImage);
			}
			else if(requestCode == REQUEST_CODE_TAKE_PICTURE)
			{
				// Some camera apps return a Uri in the result. Otherwise the image is in the fixed
				// file passed through EXTRA_OUTPUT.
				if (data != null && data.getData() != null)
	            {
					m_FilePath = data.getData();
					m_FileName = getRealPathFromURI(m_FilePath);
					
	            }
				else
				{
					File file = new File(android.os.Environment.getExternalStorageDirectory(), "cyworldimage.jpg");
					m_FilePath = Uri.fromFile(file);
					m_FileName = file.getAbsolutePath();
				}
				
				m_ImageDelete.setVisibility(View.VISIBLE);
				
				Bitmap attatchImage = Utils.getResizedImageData(this, m_FilePath, 480, 400, 0);
				m_ImageAttatch.setImageBitmap(attatchImage);
			}
		}
		else if (requestCode != REQUEST_CODE_ATTACH_IMAGE || m_ImageDelete.getVisibility() != View.VISIBLE)
		{
			m_FilePath = null;
			m_FileName = null;
			m_ImageDelete.setVisibility(View.GONE);
			m_ImageAttatch.setImageResource(R.drawable.minihompy_diary_default_image);
		}
    }
	
	/**
	 * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first
	 * row. The finally block closes the cursor even when the query or read throws.
	 */
	private String getRealPathFromURI(Uri contentUri) 
	{
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        
        try
        {
        	cursor = getContentResolver().query(contentUri, proj, null, null, null );
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
        	return cursor.getString(column_index);
        }
        finally
        {
        	  if ( cursor != null )
        		  cursor.close();
        }
    }
	

	/**
	 * Swaps the folder selector between its pressed and normal look. A move restores the normal
	 * look. Returning false lets the click still reach onClick.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt_tap);
			m_FolderName.setTextColor(Color.rgb(26, 27, 28));
		}
		else if ( event.getAction() == MotionEvent.ACTION_UP )
		{
			m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
			m_FolderName.setTextColor(Color.rgb(147, 149, 150));
		}
		else if ( event.getAction() == MotionEvent.ACTION_MOVE )
		{
			m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
			m_FolderName.setTextColor(Color.rgb(147, 149, 150));
		}
		
		return false;
	}
	
	/**
	 * Any network popup event closes the screen.
	 */
	@Override
	public void netPopupEvent(int netEvent)
	{
		finish();
	}
	
	/**
	 * Shows a progress dialog while diaryWrite runs off the UI thread. The result code goes
	 * through publishProgress so that the popups are built on the UI thread.
	 */
	private class DiaryWriteTask extends AsyncTask<Void, Integer, Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(DiaryWriteForm.this);
	
		@Override
		protected void onPreExecute()
		{
			Dialog.setMessage("Loading...");
			Dialog.show();
		}
	
		@Override
		protected void onPostExecute(Void unused)
		{
			// Dismissed after onProgressUpdate has shown its popup, so the popup remains on
			// screen.
			Dialog.dismiss();
		}
	
		@Override
		protected Void doInBackground(Void... params)
		{
			int ret = diaryWrite();
			
			publishProgress(ret);
			
			return null;
		}
	
		@Override
		public void onProgressUpdate(Integer... listIndex)
		{
			// Codes other than 200, -1 and 0 show no popup; only the progress dialog closes.
			switch(listIndex[0])
			{
				case 200:

					m_DialBox = Utils.alertPopup(DiaryWriteForm.this, DiaryWriteForm.this, m_DialBox, 
			 						getResources().getString(R.string.diarywrite_popup_title), getResources().getString(R.string.diarywrite_popup_text),
			 						getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_CONFIRM);
				
					break;
				case -1 :
					m_DialBox = Utils.alertPopup(DiaryWriteForm.this, DiaryWriteForm.this, m_DialBox, 
												 getResources().getString(R.string.alrim), getResources().getString(R.string.diary_write_popup_nomessage),
												 getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NOMESSAGE_CONFIRM);
				                    break;
				case 0 : 
					// A status of 0 is taken as no network, and confirming this popup closes the
					// screen.
					m_DialBox = Utils.alertPopup(DiaryWriteForm.this, DiaryWriteForm.this, m_DialBox, 
												 getResources().getString(R.string.alrim), "네트웍이 연결되지 않았습니다.\n접속 상태를 확인해 주세요.",
												 getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NONETWORK_CONFIRM);
						break;
			}
	    }
	}
}
