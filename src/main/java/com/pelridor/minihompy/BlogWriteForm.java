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
import com.pelridor.minihompy.parser.BlogFileUploadDataSet;
import com.pelridor.minihompy.parser.BlogWriteDataSet;
import com.pelridor.minihompy.pm.BlogWrite;
import com.pelridor.minihompy.pm.HttpUploadUtil;
import com.pelridor.minihompy.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;

/*
 * 내일기 글쓰기 폼 
 * */
public class BlogWriteForm extends Activity implements View.OnClickListener, View.OnTouchListener, MiniHompyNetPopupManager.NetPopupEventListener{
	
	
	private BlogWrite m_BlogWrite = null;
	private BlogWriteDataSet m_BlogWriteDataSet = null;
	
	private ImageButton m_Undo = null;
	private ImageButton m_Save = null;
	private ImageView m_checkbox = null; 
	
	private ImageView m_MenuSelect = null;
	private TextView m_MenuName = null;
	private ImageView m_FolderSelect = null;
	private TextView m_FolderName = null;
	private ImageView m_ImageAttatch = null;
	private ImageView m_ImageDelete = null;
	private EditText m_SubjectContent = null;
	private EditText m_MessageContent = null;
		
	private String m_MenuNumber = null;
	private String m_SelcetMenuName = null;
	private String m_FolderNumber = null;
	private String m_SelcetFolderName = null;
	private String m_Subject = null;
	private String m_Message = null;	
	private Uri m_IntentImage = null;

	private boolean m_Toggle = false;
	
	private Uri m_FilePath = null;  //이미지 경로
	private String m_FileName = null;
	
	private BlogFileUploadDataSet m_BlogFileUploadDataSet = null;
	
	/**
	 * 사진첩에 접속하기 위한 플래그 
	 * 사진첩이나 카메라에서 이미지 접속하기 위한 변수 선언
	 * */
	public final int REQUEST_CODE_ATTACH_IMAGE = 10;	
	public final int REQUEST_CODE_TAKE_PICTURE = 11;	
	
	private String m_AuthKey = null; //사이월드 로그인 시 생성되는 고유 인증 코드 
	private String m_MainId = null;	//사이월드 회원 고유 아이디 저장 변수 
	
  
	private DialMsgBox m_DialBox = null;	//자체 메세지박스 멤버 변수
  
    /**
     * 메세지박스를 통한 햄버거메뉴 및 등록 , 취소 버튼에 대한 이벤트 플래그 값 정의
     */
    private final int POPUP_PHONEALBUM = 0;
    private final int POPUP_CAMERA = 1;
    private final int POPUP_CANCEL = 300;
    private final int POPUP_CONFIRM = 400;
    private final int POPUP_NOMESSAGE_CONFIRM = 500;
	private final int POPUP_NONETWORK_CONFIRM = 600;
	
	/*
	 * 네트워크 접속 및 연결과의 상태 값을 저장
	 * */
	private int m_NetStatus = 0;
  
	/*
	 * 임시 폴더가 없으면 생성한다.
	 * */
	private static void makeDirectory(){
		// The temp directory is created under a fixed path, but the camera file is saved in the
		// external storage root, not in this directory.
		String Path_name = "/sdcard/temp";
		File m_File = new File(Path_name);
		if(!m_File.exists()){
			m_File.mkdir();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blogwrite);

		m_Undo = (ImageButton) findViewById(R.id.blog_write_undo);
		m_Save = (ImageButton) findViewById(R.id.blog_write_save);
		m_checkbox = (ImageView) findViewById(R.id.blog_write_hiddencheckbox);
		
		m_MenuSelect = (ImageView) findViewById(R.id.blog_write_menuselect);
		m_MenuName = (TextView) findViewById(R.id.blog_write_menuname);
		m_FolderSelect = (ImageView) findViewById(R.id.blog_write_folderselect);
		m_FolderName = (TextView) findViewById(R.id.blog_write_foldername);
		m_ImageAttatch = (ImageView) findViewById(R.id.blog_write_imageattatch);
		m_ImageDelete = (ImageView) findViewById(R.id.blog_write_imagedelete);
		m_SubjectContent = (EditText) findViewById(R.id.blog_write_subjectcontent);
		m_MessageContent = (EditText) findViewById(R.id.blog_write_messagecontent);
				
		m_Undo.setOnClickListener(this);
		m_Save.setOnClickListener(this);		
		m_checkbox.setOnClickListener(this);
		m_MenuSelect.setOnClickListener(this);	
		m_MenuSelect.setOnTouchListener(this);
		m_FolderSelect.setOnClickListener(this);	
		m_FolderSelect.setOnTouchListener(this);
		m_ImageAttatch.setOnClickListener(this);   
		m_ImageDelete.setOnClickListener(this);
		
		/*
		 * 그림이 첨부되어 있지 않은 상태에서 그림첨부 삭제버튼이 
		 * 보이지 않게 해준다.
		 * */
		m_ImageDelete.setVisibility(View.GONE);
		
		/*
		 * 내일기 글쓰기 객체 생성
		 * */
		m_BlogWrite = new BlogWrite();
		
		/*
		 * 사이월드 인증 로그인을 하여 받은 AuthKey 값을 받는다. 
		 * 인증 코드는 login 후 가져와 변수에 저장한다.
		 * */
		SharedPreferences cyPrefs = this.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_AuthKey = cyPrefs.getString("authkey","");
		

  		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		
		// getExtras() is read without a null check, so this screen must be started with extras;
		// the menu and folder pickers pass back subject, message and image so the draft survives
		// the round trip.
		m_MainId = extras.getString("MainId");            //사이월드 고유 사용자 아이디 받기  
		m_MenuNumber = extras.getString("LmenuSeq");
		m_SelcetMenuName = extras.getString("lmenu");
		m_FolderNumber = extras.getString("SmenuSeq");
		m_SelcetFolderName = extras.getString("smenu");
		m_Subject = extras.getString("Subject");
		m_Message = extras.getString("Message");
				
		// An image URI handed back from the menu or folder picker is restored as the attachment
		// and shown at 480x400.
		m_IntentImage = (Uri) extras.getParcelable("ImagePath");    
		
		// 폼에서 입력한 제목과 내용 값을 저장 해둠. 
		m_SubjectContent.setText(m_Subject);
		m_MessageContent.setText(m_Message);
		
		if(m_IntentImage != null){
			m_ImageDelete.setVisibility(View.VISIBLE);
			Bitmap m_attatchImage = Utils.getResizedImageData(this, m_IntentImage, 480, 400, 0);			
			m_ImageAttatch.setImageBitmap(m_attatchImage);
			// The URI is restored here and the filesystem path for the upload is taken from it.
			m_FilePath = m_IntentImage;
			m_FileName = "file".equals(m_IntentImage.getScheme()) ? m_IntentImage.getPath() : getRealPathFromURI(m_IntentImage);
		}
		
		m_FolderName.setText(m_SelcetFolderName);
		m_MenuName.setText(m_SelcetMenuName);
				
	}
	/*
	 * 글쓰기 업로드를 위한 Async Task
	 * */
	 private class BlogWriteTask extends AsyncTask<Void, Integer, Void>{
			/**
			 * The progress dialog is shown before the upload and dismissed after it, whatever the
			 * result.
			 */
			private ProgressDialog Dialog = new ProgressDialog(BlogWriteForm.this);
			
			@Override
			protected void onPreExecute() {
				Dialog.setMessage("Loading...");
				Dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				Dialog.dismiss();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
					 // blogWirte returns -1 for an empty subject, otherwise the status from
					 // BlogWrite.connect; onProgressUpdate shows a popup for 200, 0 and -1 and
					 // does nothing for any other value.
					 int value = blogWirte();
					 // The result goes through publishProgress because blogWirte runs off the UI
					 // thread and the popups must be created on it.
					 publishProgress(value);
				return null;
			}
			@Override
	    	public void onProgressUpdate(Integer... listIndex) {   
				switch (listIndex[0]) {
				case 200:					  
						/*
						 * 글쓰기를 성공한 경우 메세지 박스에 글쓰기 완료 표시
						 * */
						m_DialBox = Utils.alertPopup(BlogWriteForm.this, BlogWriteForm.this, m_DialBox, 
						getResources().getString(R.string.blog_write_popup_title),
						getResources().getString(R.string.blog_write_popup_text),
						getResources().getStringArray(R.array.photofolder_messagebox_ok),
						POPUP_CONFIRM);
						break;
						
				case 0:
			 		  m_DialBox = Utils.alertPopup(BlogWriteForm.this, BlogWriteForm.this, m_DialBox, getResources().getString(R.string.alrim),
								 		("네트웍이 연결되지 않았습니다.\n접속 상태를 확인해 주세요."),
								 		getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NONETWORK_CONFIRM
					 );
						break;	
				case -1:
			 		  m_DialBox = Utils.alertPopup(BlogWriteForm.this, BlogWriteForm.this, m_DialBox, getResources().getString(R.string.alrim),
								 		getResources().getString(R.string.blog_write_popup_nosubject),
								 		getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NOMESSAGE_CONFIRM
					 );
						break;
					}
			}
	}
	 
	 /*
 	 * onPasue 호출 시 현재 제목이나 내용을 작성중인 키보드가 숨어지지 않고 화면에 
 	 * 남아있는 상태를 해결하기 위해 onPause시 키보드를 닫는 기능 추가.
 	 * */
 	@Override
 	protected void onPause() {
 		// Hiding the keyboard in onPause keeps it from staying on screen after the user leaves
 		// while typing a subject or message.
 		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
 		mgr.hideSoftInputFromWindow(m_SubjectContent.getWindowToken(), 0); 
 		super.onPause();
 	}
	  
	public void onClick(View v) {	
		
		switch (v.getId()) {
			case R.id.blog_write_undo:
				finish();
				break;
				/**********************
				 * 사진첩 첨부 다이얼로그 박스 이벤트 처리  
				 * *******************/
			    case 0:
			    	m_DialBox.cancel();
					Intent m_ImgFile = new Intent(Intent.ACTION_GET_CONTENT, null);
					m_ImgFile.setType("image/*");
					startActivityForResult(m_ImgFile, REQUEST_CODE_ATTACH_IMAGE);
					break;
					
				case 1:
			    	m_DialBox.cancel();
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
						File tempFile = null;
						// The mount state is checked a second time here; the temp directory is
						// created only when storage is mounted.
						boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
						if(isSDCardExist){
							makeDirectory();
						}
						// The camera writes to a fixed file name, so each new capture replaces the
						// one before; onActivityResult rebuilds the same path when the camera
						// returns no data.
						tempFile = new File(Environment.getExternalStorageDirectory(), "cyworldimage.jpg");
						m_FilePath = Uri.fromFile(tempFile);
						m_FileName =  tempFile.getAbsolutePath();
						try {
					        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					        intent.putExtra(MediaStore.EXTRA_OUTPUT,m_FilePath);
					            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
					            
					        } catch (Exception e) {
					        	
								/*
								 * 카메라 장치가 없습니다.
								 * */
								m_DialBox = Utils.alertPopup(BlogWriteForm.this, BlogWriteForm.this, m_DialBox, getResources().getString(R.string.alrim),
									 		getResources().getString(R.string.no_camera_device),
									 		getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NOMESSAGE_CONFIRM
									 );
					        } 
						}  else {
	
								/*
								 * SDCARD가 준비되어있지 않습니다.(Album App)
								 * */
								m_DialBox = Utils.alertPopup(BlogWriteForm.this, BlogWriteForm.this, m_DialBox, getResources().getString(R.string.alrim),
									 		getResources().getString(R.string.photofolder_album_not_mount_sdcard),
									 		getResources().getStringArray(R.array.photofolder_messagebox_ok), POPUP_NOMESSAGE_CONFIRM
									 );								
						}
					break;						
				case POPUP_CANCEL:
				case POPUP_NOMESSAGE_CONFIRM:				
			    	m_DialBox.cancel();
					break;		
					
							
				// 400 is the value of POPUP_CONFIRM, the code passed to the success popup, so this
				// case runs when that popup's confirm button is pressed.
				case 400:
					/*
					 * 글쓰기 완료 메세지 박스에서 확인 버튼 클릭 시 
					 * 내일기 디테일 폼으로 넘어가준다. 이 때 리턴받은 게시판 글번호를 
					 * 재전송 해준다. 
					* */
					m_BlogWriteDataSet = m_BlogWrite.parsedData();
			    	m_DialBox.cancel();	
					finish();
					// This activity finishes first, and FLAG_ACTIVITY_CLEAR_TOP returns to an
					// existing detail screen instead of stacking a new one.
					Intent intent = new Intent(BlogWriteForm.this, BlogDetailViewForm.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Cmn", m_MainId);
					intent.putExtra("Post_Seq", m_BlogWriteDataSet.getResponse_detail());
					startActivity(intent);
					break;	
				/*
				 * 글쓰기 네트워크 미연결 메세지박스 확인 버튼클릭시 
				 * 작성폼을 종료한다.   
				 * */		
				case POPUP_NONETWORK_CONFIRM:				
					m_DialBox.cancel();
					finish();
					break;
				case R.id.blog_write_save:
					new BlogWriteTask().execute(new Void[0]);
					break;
				case R.id.blog_write_menuselect:
					/*
					 * 선택 시 현재 인텐트 된 모든 레이아웃정보 와 메뉴 아이디,
					 * 현재 화면에 기록된 제목과 내용 그리고 첨부 된 이미지의 URI값을 넘겨준다.
					 * 
					 * 추후 리턴해주기 위한 작업이다. 
					 * */
					Intent intent2 = new Intent (this, MiniBlogPicViewFolderSelect.class); 
					intent2.putExtra("MainId", m_MainId);
					intent2.putExtra("MenuId", m_MenuNumber);
					intent2.putExtra("Class_name", "BlogWriteForm");
					intent2.putExtra("Subject", m_SubjectContent.getText().toString());
					intent2.putExtra("Message", m_MessageContent.getText().toString());				
					intent2.putExtra("ImagePath", m_FilePath);				
					startActivity(intent2);
					break;	
				case R.id.blog_write_folderselect:
					/*
					 * 선택 시 현재 인텐트 된 모든 레이아웃정보 와 메뉴 아이디,
					 * 현재 화면에 기록된 제목과 내용 그리고 첨부 된 이미지의 URI값을 넘겨준다.
					 * 
					 * 추후 리턴해주기 위한 작업이다. 
					 * */
					Intent intent3 = new Intent (this, MiniBlogSmenuFolderSelect.class); 
					intent3.putExtra("MainId", m_MainId);
					intent3.putExtra("MenuId", m_MenuNumber);
					intent3.putExtra("Class_name", "BlogWriteForm");
					intent3.putExtra("Subject", m_SubjectContent.getText().toString());
					intent3.putExtra("Message", m_MessageContent.getText().toString());				
					intent3.putExtra("ImagePath", m_FilePath);													
					startActivity(intent3);
					break;				
					/*
					 * blog_write_imageattach 버튼을 통한 이미지 첨부 시
					 * 사진첩의 사진 불러 오기 및 카메라 사용을 선택하는 PopUp Function
					 * 들이 있는 메세지 다이얼로그를 띄운다.
					 * */
				case R.id.blog_write_imageattatch:
					m_DialBox = Utils.alertBtnPopup(this, this, m_DialBox,
							getResources().getString(R.string.photofolder_albumview_text),
							getResources().getStringArray(R.array.photofolder_folderview_write),
							getResources().getStringArray(R.array.photofolder_messagebox_cancel), POPUP_CANCEL);
					break;
				case R.id.blog_write_imagedelete:
					m_ImageDelete.setVisibility(View.GONE);
					m_ImageAttatch.setImageResource(R.drawable.minihompy_diary_default_image);
					m_FilePath = null;
					m_FileName = null;
					break;
				case R.id.blog_write_hiddencheckbox:
					// m_Toggle holds the hidden-post checkbox state and is sent with the post; the
					// image only mirrors it.
					if(!m_Toggle){
						m_checkbox.setImageResource(R.drawable.common_bt_check_sel);
						m_Toggle = true;
					} else {
						m_checkbox.setImageResource(R.drawable.common_bt_check_nor);
						m_Toggle = false;
					}
					break;
				} 
			}
	
			/**
			 * Any network popup event closes the form.
			 */
			public void netPopupEvent(int netEvent){
				finish();
			}
			
	/*
	 * 작성폼 업로드 Function
	 * */
	private int blogWirte(){
		int result = 0;
		
		// Spaces are stripped before the check, so a subject made only of spaces counts as empty
		// and nothing is uploaded; other whitespace such as newlines is not stripped.
		if(m_SubjectContent.getText().toString().replace(" ", "").equals("")){
			result = -1;
		} else {
			// With an attachment, the file is uploaded first and the returned attach name and size
			// go into the post; without one, both are sent as empty strings.
			if(m_FilePath != null){
				// m_FileName is the filesystem path of the image, taken from the picker, the
				// camera result or the temp file, not the URI in m_FilePath.
				String fileData[] = {m_FileName};
				DoFileUpload(fileData);
				m_NetStatus = m_BlogWrite.connect(
						m_AuthKey
						,m_MainId 
						,m_MenuNumber
						,m_FolderNumber
						,m_SubjectContent.getText().toString()
						,m_MessageContent.getText().toString()
						,m_BlogFileUploadDataSet.getAttachName()
						,m_BlogFileUploadDataSet.getAttachSize()
						,m_Toggle
						);
			} else {
				m_NetStatus = m_BlogWrite.connect(
						m_AuthKey
						,m_MainId 
						,m_MenuNumber
						,m_FolderNumber
						,m_SubjectContent.getText().toString()
						,m_MessageContent.getText().toString()
						,""
						,""
						,m_Toggle
						);
			}
			result = m_NetStatus;
		}
		return result;
	}
	
	private void DoFileUpload(String [] FileUploadUrl){
		
		HttpUploadUtil DiaryImageUpload = new HttpUploadUtil();
		DiaryImageUpload.FileUpload(this, FileUploadUrl, 2, m_MainId);
		m_BlogFileUploadDataSet = DiaryImageUpload.blogParsedData();
	}
	
	/*************************************************************************
	 * 주어진 URI 로 부터 이미지의 절대 경로를 가져 옵니다.
	 * @param contentUri
	 *************************************************************************/
	private String getRealPathFromURI(Uri contentUri) { 
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
	    try {
	        // The cursor is not bound to the activity lifecycle; it is closed in finally,
	        // whether or not the read succeeds.
	        cursor = getContentResolver().query(contentUri,  proj, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}
		
	/*
	 * 사진첩 및 카메라를 통해 이미지 첨부 한 후 결과 값을 받기 위한 Function 
	 * 이 함수를 통해 데이터를 받아 변수에 할당한 후 화면에 이미지를 보여 준다.
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (RESULT_OK == resultCode) {              
		     if (requestCode == REQUEST_CODE_ATTACH_IMAGE) {   
		         m_ImageDelete.setVisibility(View.VISIBLE);	
		         m_FilePath = data.getData();
                 m_FileName = getRealPathFromURI(m_FilePath);
				 Bitmap m_attatchImage = Utils.getResizedImageData(this, m_FilePath, 480, 400, 0);
                 m_ImageAttatch.setImageBitmap(m_attatchImage); 
		     } else if(requestCode == REQUEST_CODE_TAKE_PICTURE){
		           Bitmap m_takePicture = null;
		           if(data != null && data.getData() != null){          
		        	   m_FilePath = data.getData();
                       m_FileName = getRealPathFromURI(m_FilePath);
		           } else {
	        			// If the camera returns no intent or no data URI, the picture is in the EXTRA_OUTPUT file
	        			// given at launch, so the path is rebuilt from the same name.
	        			File tempFile = new File(Environment.getExternalStorageDirectory(), "cyworldimage.jpg");
	        			m_FilePath = Uri.fromFile(tempFile);
	        			m_FileName =  tempFile.getAbsolutePath();		           
		           }
		          m_ImageDelete.setVisibility(View.VISIBLE);	
		          m_takePicture = Utils.getResizedImageData(this, m_FilePath, 480, 400, 0);
		          m_ImageAttatch.setImageBitmap(m_takePicture);

		     }
		 } else if (requestCode != REQUEST_CODE_ATTACH_IMAGE || m_ImageDelete.getVisibility() != View.VISIBLE) {
		     	// A cancelled album pick keeps the image already attached; any other cancel clears
		     	// the attachment and its preview together.
		     	m_FilePath = null;
		     	m_FileName = null;
		     	m_ImageDelete.setVisibility(View.GONE);
		     	m_ImageAttatch.setImageResource(R.drawable.minihompy_diary_default_image);
		 }
	}
	
	/*
	 * 폴더 선택 레이아웃 come true 값으로 Textview Font Color 값 변경 및 이미지 변경을 위한
	 * OnTouch 메소드 오버라이딩 
	 * */
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.blog_write_menuselect:
				   // Pressing the selector shows the tapped image and dark text; lifting or moving
				   // the finger restores the normal look.
				   if(event.getAction() == MotionEvent.ACTION_DOWN){
					   m_MenuSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt_tap);
					   m_MenuName.setTextColor(Color.rgb(26, 27, 28));
				   } else if(event.getAction() == MotionEvent.ACTION_UP){
					   m_MenuSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
					   m_MenuName.setTextColor(Color.rgb(147, 149, 150));
				   } else if(event.getAction() == MotionEvent.ACTION_MOVE){
					   m_MenuSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
					   m_MenuName.setTextColor(Color.rgb(147, 149, 150));
				   }
			break;	
		case R.id.blog_write_folderselect:
				   if(event.getAction() == MotionEvent.ACTION_DOWN){
					   m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt_tap);
					   m_FolderName.setTextColor(Color.rgb(26, 27, 28));
				   } else if(event.getAction() == MotionEvent.ACTION_UP){
					   m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
					   m_FolderName.setTextColor(Color.rgb(147, 149, 150));
				   } else if(event.getAction() == MotionEvent.ACTION_MOVE){
					   m_FolderSelect.setImageResource(R.drawable.minihompy_directory_add_inputbox01_bt);
					   m_FolderName.setTextColor(Color.rgb(147, 149, 150));
				   }
			break;	
		}
		// Returning false lets the click still reach onClick, so the touch styling does not block
		// opening the picker.
		return false;
	}	
}
