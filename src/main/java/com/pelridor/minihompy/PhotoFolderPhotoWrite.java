/*
 * Screen for writing one photo post: the user picks an image from the gallery or camera, enters a
 * title, chooses a target folder and ticks the privacy checkbox, then saves. Saving runs as a
 * chain of handler messages: show the hourglass, upload the file on a worker thread after 100 ms,
 * and on status 200 send the write request using the attach name and size the upload returned.
 * Each network result comes back through runOnUiThread and opens a popup built from MiddleText
 * inside DialMsgBox. The id on that popup's buttons decides what onClick does next, including the
 * success path that returns a result and finishes. The selected bitmap is held in a static field,
 * and m_FilePath and m_FileName carry the chosen file between the picker, the preview and the
 * upload.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.component.Button4TextView;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleButtonList;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.FileUploadDataSet;
import com.pelridor.minihompy.pm.HttpUploadUtil;
import com.pelridor.minihompy.pm.PhotoFolderWrite;
import com.pelridor.minihompy.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Four listener roles: onTouch for plain views, ButtonEventListener for the folder selector,
 * onClick for popup button ids and netPopupEvent for fatal network results.
 */
public class PhotoFolderPhotoWrite extends Activity implements View.OnTouchListener, Button4TextView.Button4TextViewEvent, View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	/**
	 * Message codes handled by m_MsgHandler; each one selects a single step of the load or save
	 * sequence.
	 */
	private static final int PHOTOFOLDER_WRITE_DATA = 10000000;		// 사진을 만든다
	private static final int PHOTOFOLDER_CREATE_IMAGE = 10000001;	// 임시 파일을 만들고 그림 그리기.
	private static final int PHOTOFOLDER_UPDATE_SCREEN = 10000002;  // 화면을 업데이트 한다.


	private static final int PHOTOFOLDER_SHOW_HOURGLASS = 10000003;	// 모레 시계를 표시한다.
	private static final int PHOTOFOLDER_CLOSE_HOURGLASS = 10000004;// 모레 시계를 닫는다.
	private static final int PHOTOFOLDER_FILE_UPLOADING = 10000005; // 파일 업로드를 시작한다.

	// 오류 리턴
	private static final int PHOTOFOLDER_FILE_UPLOAD_FAILE = 20000000;

	/**
	 * Built lazily by ShowHourGlass and set back to null by CloseHourGlass, so every show after a
	 * close creates a fresh dialog.
	 */
	private ProgressDialog m_Hourglass;  //모레 시계

	//변수 초기화 부분
	private Button m_PW_CancelButton = null;
	private Button m_PW_SaveButton = null;
	private Button m_PW_ImgDelButton = null;
	private TextView m_PW_Main_Title = null;

	private TextView m_PW_ScureText = null;
	private TextView m_PW_TitleText = null;
	private TextView m_PW_FolderText = null;

	private EditText m_PW_TitleEdit = null;

	private ImageView m_PW_UploadImag = null;
	private ImageButton m_PW_CheckButton = null;

	/**
	 * Custom folder selector; its touches reach ButtonEventListener instead of onTouch.
	 */
	private Button4TextView m_PW_Btn_Folder = null;

	/**
	 * View that received ACTION_DOWN. ACTION_UP acts only when it lands on this same view, and
	 * ACTION_MOVE outside the bounds clears it, so dragging off a control cancels the tap.
	 */
	private View m_PW_CheckView = null;
	/**
	 * Static, so the bitmap outlives the activity instance, which is why onCreate recycles any
	 * leftover one. Non-null means an image is selected; Save requires this, and UpdateUI branches
	 * on it.
	 */
	private static Bitmap m_PW_MainImg = null;

	/**
	 * When true, DoWritePhotoBoard sends open value "0" no matter what the folder's security is.
	 */
	private boolean m_bCheckBoxState = false;		// 비공개설정을 담당하는 변수 입니다.
	/**
	 * Set to true only after a successful write, then returned to the caller under "bChangeData".
	 */
	private boolean m_bChangeData = false;				// 데이터가 변경되었는지를 담당하는 변수 입니다.

	/**
	 * Name of the calling screen; "PhotoFolderNoItemView" makes Cancel return a result instead of
	 * finishing silently.
	 */
	private String m_RequestForm = "";
	/**
	 * Storage path of the selected image, used both to decode the preview and to upload.
	 */
	private String m_FilePath = "";
	/**
	 * Display name of the picked file; UpdateUI copies it into the title edit text as the default
	 * title.
	 */
	private String m_FileName = "";

	private String m_FolderName = "";
	private String m_RealFolderNo = "";
	/**
	 * Security code "0" to "4" for the chosen folder, mapped to an open value in
	 * DoWritePhotoBoard; defaults to "0".
	 */
	private String m_FolderSecurity = "";

	/**
	 * Read from the "cylogindata" preferences; holds "FAILE" when the key is missing.
	 */
	private String m_AuthKey = "";
	private String m_MyCMN = "";

	private String m_OtherCMN = "";
	private String m_Title = "";

	/**
	 * Item sequence from the write response; sent back to the caller when the success popup is
	 * confirmed.
	 */
	private String m_NewBoardNo = "";		// 새롭게 만들어진 포토폴더에 대한 고유번호 입니다.

	/**
	 * Reused for every handler message and obtained again just before each send.
	 */
	private Message m_Message = null;			// Ui 쓰레드를 위한 메시지 변수 입니다.
	/**
	 * Only the most recently shown message box is tracked; onClick dismisses whichever one this
	 * points to.
	 */
	private DialMsgBox m_MessageBox = null;		// 메시지 박스 처리를 담당하는 변수 입니다.

	private SharedPreferences m_loginInfo = null;	// 로그인 정보 전역변수 입니다.
	/**
	 * Filled only when the upload returns 200; entry 0 supplies the attach name and size for the
	 * write request.
	 */
	private FileUploadDataSet m_UploadDataSet = null; // 업로드하고 리턴받은 데이터 셋 입니다.

	private Context m_Context = null;	// 컨텍스트 처리를 담당하는 변수 입니다.
	private MiniHompyNetPopupManager m_MiniHompyNetPopupManager = null;

	/**
	 * Button ids of the album/camera chooser popup, matched in onClick; POPUP_CANCEL is also
	 * passed to alertBtnPopup.
	 */
	private final int POPUP_PHONEALBUM = 0;
	private final int POPUP_CAMERA = 1;
	private final int POPUP_CANCEL = 301;

	private MiddleButtonList m_ListView = null;	// popup리스트 변수
	/**
	 * Chooser popup from Utils.alertBtnPopup, kept so onClick can cancel it after a choice.
	 */
	private DialMsgBox m_DialBox = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Reads the launch extras with fallbacks and the login preferences, binds the views and
		// listeners, drops any leftover static bitmap and draws the empty state.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photofolderphotowrite);

		m_Context = this;

		//최초 데이터 셋팅 부분
		Intent intent = getIntent();

		// Missing extras are replaced with defaults ("UnKown" folder name, "0" security, empty
		// strings elsewhere) so later equals and length calls never see null.
		m_FileName = intent.getStringExtra("FileName");
		if(m_FileName == null)
			m_FileName = "";

		m_FilePath = intent.getStringExtra("FilePath");
		if(m_FilePath == null)
			m_FilePath = "";

		m_FolderName = intent.getStringExtra("FolderName");
		if(m_FolderName == null)
			m_FolderName = "UnKown";

		m_RealFolderNo = intent.getStringExtra("RealFolderNo");
		if(m_RealFolderNo == null)
			m_RealFolderNo = "";

		m_FolderSecurity = intent.getStringExtra("FolderSecurity");
		if(m_FolderSecurity == null)
			m_FolderSecurity = "0";

		m_OtherCMN = intent.getStringExtra("OtherCMN");
		if(m_OtherCMN == null)
			m_OtherCMN = "";

		m_RequestForm = intent.getStringExtra("RequestForm");
		if(m_RequestForm == null)
			m_RequestForm = "";

		//현재 로그인 되어 있는 사용자의 정보를 가져온다.
		m_loginInfo = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		m_AuthKey = m_loginInfo.getString("authkey", "FAILE");
		m_MyCMN = m_loginInfo.getString("cmn", "FAILE");

		//Ui 바인딩 부분
		m_PW_Main_Title = (TextView)findViewById(R.id.text_photofolder_photo_write_main_title);
		m_PW_Main_Title.setTextColor(Color.rgb(248, 245, 245));

		m_PW_CancelButton = (Button)findViewById(R.id.btn_photofolder_photo_write_cancel);
		m_PW_CancelButton.setOnTouchListener(this);

		m_PW_SaveButton = (Button)findViewById(R.id.btn_photofolder_photo_write_save);
		m_PW_SaveButton.setOnTouchListener(this);

		m_PW_UploadImag = (ImageView)findViewById(R.id.view_photofolder_photo_write_imageview);
		m_PW_UploadImag.setScaleType(ImageView.ScaleType.FIT_XY);
		m_PW_UploadImag.setOnTouchListener(this);

		m_PW_ImgDelButton = (Button)findViewById(R.id.btn_photofolder_photo_write_delete);
		m_PW_ImgDelButton.setOnTouchListener(this);
		m_PW_ImgDelButton.setVisibility(View.INVISIBLE);

		m_PW_TitleText = (TextView)findViewById(R.id.text_photofolder_photo_write_title);
		m_PW_TitleText.setTextColor(Color.rgb(26, 27, 28));

		m_PW_TitleEdit = (EditText)findViewById(R.id.edit_photofolder_photo_write_title);
		m_PW_TitleEdit.setTextColor(getResources().getColor(R.color.color_skt_text_color));

		m_PW_FolderText = (TextView)findViewById(R.id.text_photofolder_photo_write_folder);
		m_PW_FolderText.setTextColor(Color.rgb(26, 27, 28));

		m_PW_Btn_Folder = (Button4TextView)findViewById(R.id.btn_photofolder_photo_write_folder_select);
		m_PW_Btn_Folder.SetButtonImg(R.drawable.minihompy_myhome_photo_inputbox_bt_nor, R.drawable.minihompy_myhome_photo_inputbox_bt_tap);
		m_PW_Btn_Folder.SetTextMargin((int)getResources().getDimension(R.dimen.photofolder_photo_write_folder_selector_text_margin_left),
				(int)getResources().getDimension(R.dimen.photofolder_photo_write_folder_selector_text_margin_top),
				0, 0);
		m_PW_Btn_Folder.SetTextLayout((int)getResources().getDimension(R.dimen.photofolder_photo_write_folder_selector_text_width),
				(int)getResources().getDimension(R.dimen.photofolder_photo_write_folder_selector_text_height));
		m_PW_Btn_Folder.SetTextGravity(Gravity.CENTER_VERTICAL);
		// The size-28 dimension is scaled down by 0.666 and truncated; for example 42 px becomes
		// 27, since 42 × 0.666 = 27.97.
		m_PW_Btn_Folder.SetTextSize((int)(getResources().getDimension(R.dimen.photofolder_text_size_28) * 0.666f));
		m_PW_Btn_Folder.SetTextEllipsize();
		m_PW_Btn_Folder.SetTextSingleLine(true);
		m_PW_Btn_Folder.SetTextColor(Color.rgb(136, 137, 137));
		m_PW_Btn_Folder.SetEventListener(this);

		m_PW_CheckButton = (ImageButton)findViewById(R.id.btn_photofolder_photo_write_checkbox);
		m_PW_CheckButton.setOnTouchListener(this);

		m_PW_ScureText = (TextView)findViewById(R.id.text_photofolder_photo_write_scurity);
		m_PW_ScureText.setOnTouchListener(this);

		// 이미지 셋팅 부분은 메소드로 처리 한다.
		if(m_PW_MainImg != null)
		{
			// Recycled before UpdateUI runs, so a new screen always starts with no image and a
			// hidden delete button, even if an earlier instance left a bitmap behind.
			m_PW_MainImg.recycle();
			m_PW_MainImg = null;
		}

		UpdateUI();
	}

	@Override
	protected void onStart()
	{
		// Each lifecycle callback only calls super and then requests a garbage collection.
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
		System.gc();
	}

	/**
	 * Created on the activity's thread, so every case runs on the UI thread. Sending steps as
	 * messages makes them run one after another, in the order they were queued.
	 */
	private Handler m_MsgHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case PHOTOFOLDER_WRITE_DATA:
				{
					// 사진첩을 쓰기 위해 서버로 접속 합니다.
					DoWritePhotoBoard();
				}
					break;
				case PHOTOFOLDER_CREATE_IMAGE:
				{
					// 해당 URI에 대해 임시 사본을 생성 하고 그림을 표시 합니다.
					CreateMainImage();
				}
					break;
				case PHOTOFOLDER_UPDATE_SCREEN:
				{
					// UPDATE UI를 시작 합니다.
					UpdateUI();
				}
					break;
				case PHOTOFOLDER_SHOW_HOURGLASS:
				{
					// 모레 시계를 표시 합니다.
					ShowHourGlass();
				}
					break;
				case PHOTOFOLDER_CLOSE_HOURGLASS:
				{
					// 모레시계를 닫습니다.
					CloseHourGlass();
				}
					break;
				case PHOTOFOLDER_FILE_UPLOADING:
				{
					//파일을 업로드한다. 업로드하지 수정을 고려하여 데이터 타입을 배열로 처리한다.
					String[] filePath = new String[1];
					filePath[0] = m_FilePath;

					DoFileUpload(filePath);
				}
					break;
			}
		}
	};

	// 캡쳐 앨범으로 부터 선택된 이미지를 ImageView에 뿌린다.
	private void CreateMainImage()
	{
		// 이전에 이미지가 있다면 일단 삭제 한다.
		if(m_PW_MainImg != null)
		{
			// The previous bitmap is recycled first so two full bitmaps are never held at the same
			// time.
			m_PW_MainImg.recycle();
			m_PW_MainImg = null;
		}

		System.gc();

		// With an empty path the bitmap stays null and UpdateUI shows the empty state. If decoding
		// at image-view size fails, the loading icon is used instead, so an image is still counted
		// as selected.
		if(m_FilePath != null && m_FilePath.length() > 0)
		{
			int nWidth = (int)getResources().getDimension(R.dimen.photofolder_photo_write_imageview_width);
			int nHeight = (int)getResources().getDimension(R.dimen.photofolder_photo_write_imageview_height);

			File file = new File(m_FilePath);
			Uri uri = Uri.fromFile(file);

			m_PW_MainImg = Utils.getResizedImageData(getApplicationContext(), uri, nWidth, nHeight, 1);

			if(m_PW_MainImg == null)
				m_PW_MainImg = BitmapFactory.decodeResource(getResources(), R.drawable.common_loading_big_icon);
		}
		System.gc();

		// UpdateUI also queues the hourglass close, which ends the wait started in
		// onActivityResult.
		UpdateUI();
	}

	// 화면을 업데이트 한다.
	private void UpdateUI()
	{
		// With an image, it fills the title from m_FileName, the folder name, the preview and
		// shows the delete button; without one, it clears the title and preview. Either way the
		// title is overwritten, which is why ButtonEventListener saves the typed title into
		// m_FileName first.
		if(m_PW_MainImg != null)
		{
			// 스레드 스케줄청시 화면 깜빡임에 따른 딜레이 시간을 감안해 최대한 빠른 처리를 위해 데이터 처리부분은 !!EditText, Text 의 값 변경만을 담당한다.!!
			m_PW_TitleEdit.setText(m_FileName);
			m_PW_Btn_Folder.SetText(m_FolderName);
			m_PW_UploadImag.setImageBitmap(m_PW_MainImg);

			m_PW_ImgDelButton.setVisibility(View.VISIBLE);
		}

		else
		{
			m_PW_UploadImag.setImageBitmap(null);

			m_PW_TitleEdit.setText("");
			m_PW_Btn_Folder.SetText(m_FolderName);

			m_PW_ImgDelButton.setVisibility(View.INVISIBLE);
		}

		// 모레 시계를 닫도록 한다.
		m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
		m_MsgHandler.sendMessage(m_Message);

		System.gc();
	}

	private void ShowHourGlass()
	{
		// A new dialog is created on the first show after every close, because CloseHourGlass
		// drops the reference.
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
		// The reference is cleared only when the dialog was actually dismissed.
		if(m_Hourglass != null && m_Hourglass.isShowing())
		{
			m_Hourglass.dismiss();
			m_Hourglass = null;
		}
	}

	private void ShowMessageBox(String Title, String Msg, int nButtonType, int nComId)
	{
		// Button type 1 gives OK/Cancel and 0 gives OK only. nComId becomes the id onClick sees:
		// 100 confirms deletion, 400 confirms a successful write and 500 reports a missing title
		// or image. An empty or null Title falls back to a default title string.
		String[] button = null;
		String strMsg = null;

		if(nButtonType == 1)
			button = getResources().getStringArray(R.array.photofolder_messagebox_okcancel);
		else if(nButtonType == 0)
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);

		strMsg = Msg;

		int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);

		MiddleText textview = new MiddleText(this);

		if(Title != null && Title.length() != 0)
			textview.setTitleText(Title);
		else
			textview.setTitleText("\ud655 \uc778");

		textview.setCompId(nComId);
		textview.setCompClickListener(this);
		textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
		textview.setButtontype(nButtonType);
		textview.setButtonText(button);
		textview.displayPopup();

		m_MessageBox = new DialMsgBox(this);
		m_MessageBox.setView(textview, 0, 0, 0, 0);
		m_MessageBox.show();

		System.gc();
	}

	private void ShowMessageBoxForNetError(int nResult)
	{
		// Listed status codes and the upload-failure code open an OK-only box with comp id 300,
		// which onClick just dismisses; any other code shows nothing.
		switch(nResult)
		{
			case 204:
			case 400:
			case 403:
			case 404:
			case 409:
			case 500:
			case PHOTOFOLDER_FILE_UPLOAD_FAILE:
			{
				//시작할때 통신 실패 시 버튼 1개 OK버튼
				String[] button = getResources().getStringArray(R.array.photofolder_messagebox_ok);
				String strMsg = "";

				int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);

				switch(nResult)
				{
					case 204:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_204);
						break;
					case 400:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_400);
						break;
					case 403:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_403);
						break;
					case 404:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_404);
						break;
					case 409:
						strMsg = getResources().getString(R.string.photofolder_network_error_text_409);
						break;
					case PHOTOFOLDER_FILE_UPLOAD_FAILE:
						strMsg = getResources().getString(R.string.photofolder_photowrite_file_upload_faile);	//파일 업로드 오류 시 메시지 추가.
						break;
				}

				MiddleText textview = new MiddleText(this);

				textview.setTitleText("\uc54c \ub9bc");
				textview.setCompClickListener(this);
				textview.setCompId(300);
				textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
				textview.setButtontype(0);
				textview.setButtonText(button);
				textview.displayPopup();

				m_MessageBox = new DialMsgBox(this);
				m_MessageBox.setView(textview, 0, 0, 0, 0);
				m_MessageBox.show();

				System.gc();
			}
			break;
		}
	}

	// 해당 URI를 이용하여 서버로 파일 업로드를 한다.
	// The upload runs on a worker thread, and its result is handled back on the UI thread.
	private void DoFileUpload(final String[] filePathes)
	{
		// The upload helper is built on the UI thread; its FileUpload call runs on the worker
		// thread, and parsedData is read back on the UI thread.
		final HttpUploadUtil upload = new HttpUploadUtil();
		new Thread()
		{
			public void run()
			{
				final int nResult = upload.FileUpload(PhotoFolderPhotoWrite.this, filePathes, 1, null);

				runOnUiThread(new Runnable()
				{
					public void run()
					{
						// The parsed upload data must be stored before the write message is
						// queued, because DoWritePhotoBoard reads entry 0 from it.
						if(nResult == 200)
						{
							m_UploadDataSet = upload.parsedData();

							// 서버로 접속을 합니다.
							m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_WRITE_DATA);
							m_MsgHandler.sendMessage(m_Message);
						}
						else
						{
							// 통신망 오류시 -> 앱 종료
							if(nResult == 500 || nResult == 0)
							{
								m_MiniHompyNetPopupManager = new MiniHompyNetPopupManager(PhotoFolderPhotoWrite.this);
								m_MiniHompyNetPopupManager.setNetPopupView(nResult);
								m_MiniHompyNetPopupManager.SetNetPopupEventListener(PhotoFolderPhotoWrite.this);
								return;
							}
							else
							{
								// Any other failure closes the hourglass, then shows the
								// upload-failure box.
								m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
								m_MsgHandler.sendMessage(m_Message);

								//사진첩 쓰기 실패시 오류 메서지 박스를 보여준다.
								ShowMessageBoxForNetError(PHOTOFOLDER_FILE_UPLOAD_FAILE);
							}
						}

						System.gc();
					}
				});
			}
		}.start();
	}

	//새로운 포토폴더를 작성하기 위해 서버로 접속 합니다.
	private void DoWritePhotoBoard()
	{
		// 폴더공개 설정인지 아닌지 판단하여 서버로 보낸다.
		String bOpen = "";			// 공개 설정 값

		// 콤보 박스에서 선택한 그룹 설정과 체크 박스 공개 설정이 연관됨
		if(m_bCheckBoxState)
			bOpen = "0";
		else
		{
			// Mapping when the checkbox is clear: "0" gives "0", "1" or "2" gives "4", "3" or "4"
			// gives "1". Any other code leaves bOpen empty. For example, folder security "2" with
			// the box unticked sends "4".
			if(m_FolderSecurity.equals("0"))			//폴더 공개 설정
				bOpen = "0";
			else if(m_FolderSecurity.equals("1") ||		//서로이웃 공개, 이웃 공개
					m_FolderSecurity.equals("2"))

				bOpen = "4";
			else if(m_FolderSecurity.equals("3") ||		//일촌공개
					m_FolderSecurity.equals("4"))		//나만 보기 -> 지금은 받지 않는다.

				bOpen = "1";
		}

		// 포토 폴더 쓰기 통신을 위해 통신용 클래스를 초기화 한다.
		// The request runs on a worker thread, and its result is handled back on the UI thread.
		final PhotoFolderWrite doWrite = new PhotoFolderWrite();
		// Copied into a final local so the anonymous thread can capture it.
		final String bOpenValue = bOpen;
		new Thread()
		{
			public void run()
			{
				// m_Title was read from the edit text when Save was pressed. This step is queued
				// only from the upload's 200 branch, so m_UploadDataSet is set by the time entry 0
				// is read here.
				final int nResult = doWrite.connect(m_Context, m_AuthKey, m_OtherCMN, m_RealFolderNo, m_Title, "", m_UploadDataSet.GetUploadInfo(0).GetAttachName(), m_UploadDataSet.GetUploadInfo(0).GetAttachSize(), bOpenValue);

				runOnUiThread(new Runnable()
				{
					public void run()
					{
						// Success shows the box with id 400, whose OK returns the new board
						// number; failure shows the status-code message. The hourglass is closed
						// in both cases.
						if(nResult == 200)
						{
							// 포토폴더 쓰기에 성공 시 성공 메시지 박스를 출력해 준다.
							ShowMessageBox(getResources().getString(R.string.photofolder_photo_write), getResources().getString(R.string.photofolder_photowrite_write_success), 0, 400);

							// 이후 이 리스트로 돌아 가서 데이터를 셋팅 하기 위해 새롭게 부여 받은 데이터를 저장 한다.
							m_NewBoardNo = doWrite.parsedData().GetItemSeq();

							m_bChangeData = true;
						}
						else
							ShowMessageBoxForNetError(nResult);

						m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS);
						m_MsgHandler.sendMessage(m_Message);

						System.gc();
					}
				});
			}
		}.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Only delegates to super; nothing on this screen is rebuilt here.
		super.onConfigurationChanged(newConfig);
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		// Requests a garbage collection on every touch event before handling it.
		System.gc();

		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			m_PW_CheckView = view;

			// Returning true on DOWN for the security text and the image view makes sure they
			// receive the matching UP. The buttons return false and let their own touch handling
			// run.
			if(view.equals(m_PW_ScureText))
				return true;

			else if(view.equals(m_PW_UploadImag))
				return true;

		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// Acts only when the finger lifts on the same view it went down on.
			if(m_PW_CheckView != null && m_PW_CheckView.equals(view))
			{
				if(view.equals(m_PW_CancelButton))
				{
					// 이 화면에 진입하기 전과의 구분을 위해 Intent 를 띄워 준다.
					if(m_RequestForm.equals("PhotoFolderNoItemView"))
					{
						Intent intent = new Intent();
						intent.putExtra("RequestMessage", 30000003);
						setResult(RESULT_OK, intent);

						finish();
					}
					else
					{
						finish();
					}
				}

				else if(view.equals(m_PW_SaveButton))
				{
					//서버로 접속한다.
					m_Title = m_PW_TitleEdit.getText().toString();

					// 제목이 없거나 메인 이미지가 없다면 메시지 박스를 띄워 줍니다.
					if(m_Title.length() == 0 || m_PW_MainImg == null)
					{
						ShowMessageBox("", getResources().getString(R.string.photofolder_photowrite_no_img), 0, 500);

						return false;
					}

					// 모레 시계를 표시 합니다.
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
					m_MsgHandler.sendMessage(m_Message);

					// 이제 파일 업로드 시작
					m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_FILE_UPLOADING);
					// The delay lets the hourglass message above run and the dialog show before
					// the upload starts. DoFileUpload runs the upload on a worker thread and
					// handles its result back on the UI thread.
					m_MsgHandler.sendMessageDelayed(m_Message, 100);
				}

				else if(view.equals(m_PW_ImgDelButton))
				{
					// 이미지 삭제 여부를 묻는 메시지 박스를 띄워 준다.
					ShowMessageBox("", getResources().getString(R.string.photofolder_photowrite_image_delete), 1, 100);
					System.gc();
				}

				else if(view.equals(m_PW_CheckButton) || (view.equals(m_PW_ScureText)))
				{
					// The checkbox and its label toggle the same flag, and the checkbox drawable
					// shows the new state.
					if(m_bCheckBoxState == false)
					{
						//현재 체크 박스 결과를 저장해 놓는다.
						m_bCheckBoxState = true;
						m_PW_CheckButton.setBackgroundResource(R.drawable.common_bt_check_sel);
					}
					else if(m_bCheckBoxState == true)
					{
						//현재 체크 박스 결과를 저장해 놓는다.
						m_bCheckBoxState = false;
						m_PW_CheckButton.setBackgroundResource(R.drawable.common_bt_check_nor);
					}
				}

				else if(view.equals(m_PW_UploadImag))
				{
					// Without an image, the album/camera chooser opens. With one, a tap goes
					// straight to the gallery picker under request 20000005 to replace it.
					if(m_PW_MainImg == null)
					{
						// 일단 팝업을 띄우고 봅니다.

						m_DialBox = Utils.alertBtnPopup(this, this, m_DialBox, getResources().getString(R.string.photofolder_albumview_text), getResources().getStringArray(R.array.photofolder_folderview_write), getResources().getStringArray(R.array.photofolder_messagebox_cancel), POPUP_CANCEL);
					}
					else
					{
						System.gc();

						Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
						intent.setType("image/*");
						startActivityForResult(intent, 20000005);
					}
				}
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// 터치가 뷰 영역을 벗어나면 선택을 취소한다.
			Rect rect = new Rect();
			// getFocusedRect gives the view's bounds in its own coordinates, the same space as
			// event.getX and getY, so leaving the bounds clears the pending tap.
			view.getFocusedRect(rect);

			if(!rect.contains((int)event.getX(), (int)event.getY()))
				m_PW_CheckView = null;
		}

		return false;
	}

	@Override
	public void ButtonEventListener(View view, MotionEvent event)
	{
		// The label turns white while pressed and goes back to grey on release. Release then saves
		// the typed title into m_FileName, so it survives the redraw after returning, and opens
		// folder selection under request 20000000.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			m_PW_Btn_Folder.SetTextColor(Color.rgb(255, 255, 255));
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			m_PW_Btn_Folder.SetTextColor(Color.rgb(136, 137, 137));

			//사진 폴더 선택 화면으로 이동한다.
			// @param RequestForm	: 초기 폴더 리스트에서 넘어올 것잉지 또는 작성 화면에서 넘어올 것인지
			// @param OtherCMN	: 읽기 설정에 따른 정보

			// 진입할 화면 셋팅 하기 위해 작성하고 있는 사진 제목을 저장해 놓는다.
			m_FileName = m_PW_TitleEdit.getText().toString();

			// Instantiated only to obtain its class for the explicit intent.
			PhotoFolderFolderSelect folderSelect = new PhotoFolderFolderSelect();
			Intent intent = new Intent(this, folderSelect.getClass());

			intent.putExtra("OtherCMN", m_OtherCMN);
			intent.putExtra("RealFolderNo", m_RealFolderNo);
			intent.putExtra("RequestForm", "PhotoFolderPhotoWrite");

			startActivityForResult(intent, 20000000);
		}

		System.gc();
	}

	private String getRealPathFromURI(Uri contentUri)
	{
		// Queries the media DATA column for the picked content URI and returns the first row; the
		// finally block closes the cursor even when reading throws.
		String[] proj =
		{
				MediaStore.Images.Media.DATA
		};

		Cursor cursor = null;

		try
		{
			cursor = getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}

		finally
		{
			if(cursor != null)
				cursor.close();
		}
	}

	private String getRealFileNameFromURI(Uri contentUri)
	{
		// Same lookup using DISPLAY_NAME; the name becomes the default title.
		String[] proj =
		{
				MediaStore.Images.Media.DISPLAY_NAME
		};

		Cursor cursor = null;

		try
		{
			cursor = getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}

		finally
		{
			if(cursor != null)
				cursor.close();
		}
	}

	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request 20000005 is a gallery pick, 20000000 is a folder choice and 20000008 is a camera
		// capture; a result other than OK leaves the state unchanged.
		if(requestCode == 20000005)
		{
			if(resultCode == RESULT_OK)
			{
				Uri FilePath_temp = data.getData();
				String FilePath = getRealPathFromURI(FilePath_temp);
				String FileName = getRealFileNameFromURI(FilePath_temp);

				m_FilePath = FilePath;
				m_FileName = FileName;

				// 모레 시계를 표시 합니다.
				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_SHOW_HOURGLASS);
				m_MsgHandler.sendMessage(m_Message);

				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_CREATE_IMAGE);
				// The 100 ms delay lets the hourglass appear before decoding blocks the UI thread.
				m_MsgHandler.sendMessageDelayed(m_Message, 100);
			}
		}

		else if(requestCode == 20000000)
		{
			if(resultCode == RESULT_OK)
			{
				// 폴더 리스트 고유번호
				m_RealFolderNo = data.getStringExtra("FolderNo");
				// 폴더 이름
				m_FolderName = data.getStringExtra("FolderName");
				// 폴더 보안 설정
				m_FolderSecurity = data.getStringExtra("FolderSecurity");

				m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_UPDATE_SCREEN);
				m_MsgHandler.sendMessage(m_Message);
			}
		}

		else if(requestCode == 20000008)
		{
			if(resultCode == RESULT_OK)
			{
				// m_FilePath and m_FileName were set by RequestCameraSequence before the camera
				// started, so decoding reads the captured file directly, without the hourglass.
				CreateMainImage();
			}
		}

		System.gc();
	}

	public void onClick(View v)
	{
		// Routes popup buttons by id. 100 deletes the image, 101, 300 and 500 only dismiss, 400
		// returns the write result, 0, 1 and 301 come from the chooser popup, and 40000000 closes
		// the camera error box.
		if(v.getId() == 100)
		{
			//이미지 삭제하기

			// 사용했던 이미지 삭제
			m_PW_UploadImag.setImageBitmap(null);
			// The preview is cleared before recycling so the ImageView never draws a recycled
			// bitmap; the redraw then hides the delete button.
			m_PW_MainImg.recycle();
			m_PW_MainImg = null;
			System.gc();

			m_MessageBox.dismiss();

			m_Message = Message.obtain(m_MsgHandler, PHOTOFOLDER_UPDATE_SCREEN);
			m_MsgHandler.sendMessage(m_Message);
		}

		else if(v.getId() == 101)
		{
			m_MessageBox.dismiss();
		}

		else if(v.getId() == 300)
		{
			m_MessageBox.dismiss();
		}
		else if(v.getId() == 500)
		{
			m_MessageBox.dismiss();
		}
		else if(v.getId() == 400)
		{
			m_MessageBox.dismiss();

			// 이 화면에 진입하기 전과의 구분을 위해 Intent 를 띄워 준다.
			Intent intent = new Intent();
			// RequestMessage 30000013 tells the caller a write finished, along with the folder
			// number, new board number and change flag.
			intent.putExtra("RequestMessage", 30000013);
			intent.putExtra("RealFolderNo", m_RealFolderNo);
			intent.putExtra("NewBoardNo", m_NewBoardNo);
			intent.putExtra("bChangeData", m_bChangeData);
			setResult(RESULT_OK, intent);

			finish();
		}
		else if(v.getId() == POPUP_PHONEALBUM)
		{
			// 앨범에서 가져온다.
			m_DialBox.cancel();

			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, 20000005);
		}
		else if(v.getId() == POPUP_CAMERA)
		{
			// 카메라에서 직접 촬영한다.
			RequestCameraSequence();
			// The camera is launched before the chooser popup is cancelled.
			m_DialBox.cancel();
		}
		else if(v.getId() == POPUP_CANCEL)
		{
			m_DialBox.cancel();
		}
		else if(v.getId() == 40000000)
			m_MessageBox.cancel();

		System.gc();
	}

	@Override
	public void netPopupEvent(int netEvent)
	{
		// Any net popup event closes the screen; this is reached after an upload status of 500 or
		// 0.
		finish();
	}

	//카메라 처리 부분

	private void ShowMessageBox(String Msg, int nButtonType, int nComId)
	{
		// Variant with no title argument that always uses the default title; it is used for the
		// camera and storage errors with id 40000000.
		String[] button = null;
		String strMsg = null;

		if(nButtonType == 1)
			button = getResources().getStringArray(R.array.photofolder_messagebox_okcancel);
		else if(nButtonType == 0)
			button = getResources().getStringArray(R.array.photofolder_messagebox_ok);

		strMsg = Msg;

		int textsize = (int)getResources().getDimension(R.dimen.photofolder_text_size_24);

		MiddleText textview = new MiddleText(this);
		textview.setTitleText("\ud655 \uc778");
		textview.setCompId(nComId);
		textview.setCompClickListener(this);
		textview.setMssageText(strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);
		textview.setButtontype(nButtonType);
		textview.setButtonText(button);
		textview.displayPopup();

		m_MessageBox = new DialMsgBox(this);
		m_MessageBox.setView(textview, 0, 0, 0, 0);
		m_MessageBox.show();

		System.gc();
	}

	private static void makeDirectory()
	{
		// Creates the fixed temp directory only when it does not exist yet.
		String Path_name = "/sdcard/temp";
		File m_File = new File(Path_name);

		if(!m_File.exists())
			m_File.mkdir();
	}

	public void RequestCameraSequence()
	{
		// The camera is used only with external storage mounted, because the capture is written to
		// a fixed file in the storage root through EXTRA_OUTPUT.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			Date time = new Date();

			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				makeDirectory();

			File file = new File(Environment.getExternalStorageDirectory(), "cyworldimage.jpg");
			Uri FilePath = Uri.fromFile(file);

			// Set before launch so the 20000008 result branch decodes this file.
			m_FilePath = "sdcard/cyworldimage.jpg";
			// Title built from the current time; getYear adds 1900 and getMonth adds 1, and no
			// field is zero-padded, so 9 minutes appears as "9", not "09".
			m_FileName = new Integer(time.getYear() + 1900).toString() + "-" + new Integer(time.getMonth() + 1).toString() + "-" + new Integer(time.getDate()).toString() + " " + new Integer(time.getHours()).toString() + "." + new Integer(time.getMinutes()).toString() + "." + new Integer(time.getSeconds()).toString() + ".jpg";

			// If no activity handles the capture intent, startActivityForResult throws; the catch
			// shows the no-camera box under id 40000000.
			try
			{
				//카메라를 실행
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FilePath);
				startActivityForResult(intent, 20000008);
			}
			catch(Exception e)
			{
				ShowMessageBox(getResources().getString(R.string.no_camera_device), 0, 40000000);
			}
		}
		else
			ShowMessageBox(getResources().getString(R.string.photofolder_album_not_mount_sdcard), 0, 40000000);
	}
}
