package com.pelridor.minihompy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.parser.PhotoFolderDetailViewDataSet;
import com.pelridor.minihompy.pm.PhotoFolderDetailView;
import com.pelridor.minihompy.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class PhotoFolderSlideShow extends Activity implements View.OnTouchListener, Animation.AnimationListener, View.OnClickListener, MiniHompyNetPopupManager.NetPopupEventListener
{
	// 대기화면 상수
	private final static int PHOTOFOLDER_NEXT_SERVER_DATA 						= 10000000;		// 다음 이미지를 server로부터 받아온다
	private final static int PHOTOFOLDER_PRE_SERVER_DATA 						= 10000001;		// 이전 이미지를 server로부터 받아온다
	private final static int PHOTOFOLDER_REFRESH_UI 							= 10000002;		// UI를 갱신한다
	private final static int PHOTOFOLDER_SHOW_HOURGLASS							= 10000003;		// 풀스크린 사진의 loading 모래시계
	private final static int PHOTOFOLDER_CLOSE_HOURGLASS						= 10000004;		// 풀스크린 사진의 loading 모래시계
	private final static int PHOTOFOLDER_SLIDESHOW_STOP							= 10000005;		// 슬라이드쇼 중지
	private final static int PHOTOFOLDER_SHOW_NETERROR_MSG						= 10000006;		// 네트워크에러 메세지 표시
	private final static int SLIDESHOW_DELAY_TIME								= 4000;			// 자동 슬라이드 쇼 간격(ms)
	/**
	 * Bounds passed to the resizer: 480 wide and 800 high, used in either orientation.
	 */
	private final static int VERTICAL_MODE_FOR_SCREEN_SIZE						= 480;
	private final static int HORIZONTAL_MODE_FOR_SCREEN_SIZE					= 800;
	
	// 비트맵 이미지 구조체
	private class ImageItem
	{
		public Bitmap 		Image	= null;		// 비트맵 이미지 데이터
		public String 		Title	= "";		// 이미지 제목
		/**
		 * Board numbers of the neighbouring posts; an empty string means there is no neighbour in
		 * that direction.
		 */
		public String		Next	= "";		// 다음 이미지를 불러오기 위한 정보
		public String		Pre		= "";		// 이전 이미지를 불러오기 위한 정보
		public String		Current	= "";		// 현재 이미지를 불러오기 위한 정보
	}
	
	// UI 데이터 구조체
	private class SlideImageSet
	{
		private ImageItem			ItemPre			= null;
		private ImageItem			ItemNext		= null;
		private ImageItem			ItemCurrent		= null;
		
		public SlideImageSet()
		{
			ItemPre 		= null;
			ItemNext 		= null;
			ItemCurrent 	= null;
		}
		
		public void SavePreItem( ImageItem item )
		{
			ItemPre = item;
		}
		
		public void SaveNextItem( ImageItem item )
		{
			ItemNext = item;
		}
		
		public ImageItem GetPreItem()
		{
			return ItemPre;
		}
		
		public ImageItem GetNextItem()
		{
			return ItemNext;
		}
		
		public ImageItem GetCurrentItem()
		{
			return ItemCurrent;
		}
		
		/**
		 * Shifts the three-slot window forward: Current becomes Pre, Next becomes Current, and the
		 * argument fills Next. With photos A,B,C and new D the set becomes B,C,D, and A is no
		 * longer held here.
		 */
		public void AddNextItem( ImageItem next )
		{
			ItemPre 		= ItemCurrent;
			ItemCurrent 	= ItemNext;
			ItemNext 		= next;
			System.gc();
		}
		
		/**
		 * Mirror of AddNextItem: with A,B,C and new Z the set becomes Z,A,B.
		 */
		public void AddPreItem( ImageItem pre )
		{
			ItemNext 		= ItemCurrent;
			ItemCurrent 	= ItemPre;
			ItemPre 		= pre;
			System.gc();
		}
	};
	
	// 구성요소
	private TextView				m_SS_TextTitle 					= null;		// 제목 텍스트 객체
	private Button					m_SS_ButtonPre 					= null;		// '이전' 버튼 객체
	private Button					m_SS_ButtonClose 				= null;		// '닫기' 버튼 객체
	private Button					m_SS_ButtonNext 				= null;		// '다음' 버튼 객체
	private ImageView				m_SS_ImageView 					= null;		// 사진을 보여주는 이미지 객체
	private static		Animation				m_SS_LeftAnimation				= null;		// 다음 사진 보기시 애니메이션
	private static		Animation				m_SS_RightAnimation				= null;		// 이전 사진 보기시 애니메이션
	private LinearLayout			m_SS_Buttom_Button_Area			= null;		// 하단에 '이전','다음','닫기' 버튼을 가지고 있는 레이아웃
	
	private				int						m_ScreenConfig					= Configuration.ORIENTATION_PORTRAIT;	
	private				int						m_NetworkError					= 0;		// 네트워크에러를 발생 시켰을때 서버에서 받은 에러 코드
	
	// 파라미터
	private				String					m_AuthKey						= "";		// 로그인 성공후 얻은 인증키. 미니홈피 접근시 필수
	private				String					m_OtherCMN						= "";		// 다른사람의 미니홈피를 방문할때 사용하는 값
	private 			String					m_FolderNo						= "";		// 선택한 폴더의 번호(=그룹번호)
	private				String					m_FolderPage					= "";		// 선택한 폴더가 담고있는 사진 목록의 페이지 번호
	private 			String					m_PhotoBoardNo					= "";		// 선택한 폴더에 속해있는 사진의 게시물 번호 
	
	private				boolean	 				m_bUseButton					= true;		// 하단의 버튼을 사용할 수 있게 처리 하기 위한 변수(ture면 사용가능, false이면 사용불가)
	private 			boolean					m_bStopThread					= false;	// 이미지 loading 쓰레드를 멈추기 위해 true를 사용한다.
	private 			boolean					m_bDoubleData					= false;	// 현재 이미지와 함께 다음(이전) 이미지를 한번 더 loading 해야 할때 true
	private				boolean					m_bNextAni						= true;		// 다음 이미지를 보여줄때 true, 이전 이미지 버튼 클릭시 false가 된다
	private				boolean					m_IsShowTopBottomMenu			= false;
	
	private				SharedPreferences 		m_loginInfo						= null;		// 로그인 성공후 넘어온 세션 정보를 가지고 있는 객체
	private				Context					m_Context						= null;
	private 			Looper					m_Looper						= null;		// 비트맵 이미지 loading 쓰레드를 위한 looper
	private				Timer					m_SlideTimer					= null;		// 슬라이드쇼 처리를 위한 타이머 객체
	private				Message					m_Message						= null;		// ui 쓰레드와 비트맵 loading 쓰레드간 통신을 위한 message 객체
	private 			DialMsgBox				m_MessageBox					= null;		// 네트워크 에러가 발생시 메세지를 출력하기 위한 message window
	private				SlideImageSet			m_ImgSet						= null;		// 비트맵 이미지 loading을 위한 객체
	private				ProgressDialog			m_Hourglass						= null;		// 이미지 다운로드 중임을 사용자에게 알리기 위한 포그레스바
	private				PhotoFolderDetailViewDataSet 
														m_DetailViewData				= null;		// 홈피사진 상세보기시 Parsed된 Data를 담기위한 객체
	
	private				boolean					m_NextButtonSet					= false;	// 다음 이미지 버튼을 클릭하여 다음 이미지를 보여주어야 함을 알린다.
	private				boolean					m_PreButtonSet					= false;	// 이전 이미지 버튼을 클릭하여 이전 이미지를 보여주어야 함을 알린다.
	
	private 			int 					m_ThreadCount					= 0;		// loadimage 스레드 카운트
	private 			WifiManager.WifiLock 	wifiLock						= null;		// wifilock
	private 			PowerManager.WakeLock 	mWakeLock						= null;		// wakelock
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Only the vertical layout is loaded; rotation is handled by onConfigurationChanged
		// without reloading it.
		setContentView( R.layout.photofolderslideshow_vertical );
		onLowMemory();
		System.gc();
		
		m_Context				= this;	
		Intent intent			= getIntent();
		m_OtherCMN 				= intent.getStringExtra( "OtherCMN" );
		m_FolderNo 				= intent.getStringExtra( "FolderNo" );
		m_FolderPage 			= intent.getStringExtra( "FolderPage" );
		m_PhotoBoardNo 			= intent.getStringExtra( "PhotoBoardNo" );		
		m_loginInfo				= getSharedPreferences( "cylogindata", MODE_PRIVATE );
		// "FAILE" is the fallback when no key was stored; it is still sent as-is to the server.
		m_AuthKey 				= m_loginInfo.getString( "authkey", "FAILE" );
		m_ImgSet     			= new SlideImageSet();		
			
		// 왼쪽 방향 애니메이션 적용
		m_SS_LeftAnimation 	= AnimationUtils.loadAnimation( this, R.anim.slide_left_ani );
		m_SS_LeftAnimation.setInterpolator( new AccelerateInterpolator( 0.3f ) );
		m_SS_LeftAnimation.setAnimationListener( this );
				
		// 오른쪽 방향 애니메이션 적용
		m_SS_RightAnimation = AnimationUtils.loadAnimation( this, R.anim.slide_right_ani );
		m_SS_RightAnimation.setInterpolator( new AccelerateInterpolator( 0.3f ) );
		m_SS_RightAnimation.setAnimationListener( this );
		
		InitViewControl();
		ShowHourGlass();
		
		//wakelock 얻기
		PowerManager pm = (PowerManager)getSystemService( Context.POWER_SERVICE );
		// Keeps the screen on for the life of the activity; it is released only in onDestroy.
		mWakeLock = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK, "wakelock" );
		mWakeLock.acquire();
		
		//wifilock 설정
		if( wifiLock == null ){
			wifiLock = ((WifiManager)getSystemService( android.content.Context.WIFI_SERVICE )).createWifiLock( "wifilock" );
			// Reference-counted, so the single acquire here must be matched by the single release
			// in onDestroy.
			wifiLock.setReferenceCounted( true );
			wifiLock.acquire();
		}
		
		// 첫 실행시에는 현재 이미지 + 다음(이전) 이미지 2 장을 loading 해야 하므로 CreateImageNext()를 한번더 호출
		m_bNextAni 		= true;
		m_bDoubleData 	= true;
		m_Message 		= Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
		m_MsgHandler.sendMessage( m_Message );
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
		// Cancels only the task; m_SlideTimer's thread is left alive and is reused or replaced
		// later.
		StopSlideShow();
		super.onPause();
		System.gc();
	}
	
	@Override
	protected void onStop()
	{
		StopSlideShow();
		super.onStop();
		System.gc();
	}
	
	@Override
	protected void onDestroy()
	{
		StopSlideShow();
		if(wifiLock != null){
			wifiLock.release();
			wifiLock = null;
		}
		if(mWakeLock != null){
			mWakeLock.release();
			mWakeLock = null;
		}
		super.onDestroy();
		System.gc();
	}		
		
	public void InitViewControl()
	{
		// 구성요소들 객체 매핑
		m_SS_TextTitle 			= (TextView)findViewById( R.id.photofolderslideshow_title );
		m_SS_TextTitle.setTextColor( Color.rgb( 126, 126, 126 ) );
		
		//하단 영역
		m_SS_Buttom_Button_Area = (LinearLayout)findViewById( R.id.photofolderslideshow_button_area );
		
		m_SS_ButtonPre 			= (Button)findViewById( R.id.photofolderslideshow_button_pre );
		// 4 is View.INVISIBLE; both arrows stay hidden until UpdateUI knows whether neighbours
		// exist.
		m_SS_ButtonPre.setVisibility( 4 );
		m_SS_ButtonPre.setOnTouchListener( this );
		
		m_SS_ButtonClose 		= (Button)findViewById( R.id.photofolderslideshow_button_close );
		m_SS_ButtonClose.setOnTouchListener( this );
		
		m_SS_ButtonNext 		= (Button)findViewById( R.id.photofolderslideshow_button_next );
		m_SS_ButtonNext.setVisibility( 4 );
		m_SS_ButtonNext.setOnTouchListener( this );
		
		m_SS_ImageView			= (ImageView)findViewById( R.id.photofolderslideshow_image );
		m_SS_ImageView.setOnTouchListener( this );
		
		// Starts with the bars hidden; the flag mirrors the visibility and is read by the close
		// button.
		m_IsShowTopBottomMenu	= ToggleMenuShowState( false );
		System.gc();
	}
	
	private void ShowHourGlass()
	{
		// 진행 상태바 생성하고 보여주기(다운로드 중)
		if( m_Hourglass == null )
		{
			m_Hourglass = new ProgressDialog( this );
			m_Hourglass.setIndeterminate(true);
			m_Hourglass.setMessage( "Loading..." );
		}		
		if( ( m_Hourglass.isShowing() == false ) )
		{
			m_Hourglass.show();
		}
	}
	
	private void CloseHourGlass()
	{
		// 진행 상태바 감추고 메모리에서 해제
		if( m_Hourglass != null && m_Hourglass.isShowing() )
		{
			m_Hourglass.dismiss();
			// Dropping the dialog lets ShowHourGlass build a fresh one next time.
			m_Hourglass		= null;
		}
	}
	
	private void ShowMessageBoxForNetError( int nResult )
	{	
		String[]			button		= null;
		String 				strMsg 		= "";
		MiddleText			textview 	= null;
		
		// Every server code produces a dialog; 500 has its own text, and any other code not listed
		// shows the 404 text with its number.
		switch( nResult )
		{
			case 204 :
			case 400 :
			case 403 :
			case 404 :
			case 409 :
			default :
				button					= getResources().getStringArray( R.array.photofolder_messagebox_ok );
				int textsize 			= (int)getResources().getDimension( R.dimen.photofolder_text_size_24 );						
				
				switch( nResult )
				{
					case 204 :
						strMsg = getResources().getString( R.string.photofolder_network_error_text_204 );
					break;
					
					case 400 :
						strMsg = getResources().getString( R.string.photofolder_network_error_text_400 );
					break;
					
					case 403 :
						strMsg = getResources().getString( R.string.photofolder_network_error_text_403 );
					break;
					
					case 404 :
						strMsg = getResources().getString( R.string.photofolder_network_error_text_404 );
					break;
					
					case 409 :
						strMsg = getResources().getString( R.string.photofolder_network_error_text_409 );
					break;
					
					case 500 :
						strMsg = getResources().getString( R.string.photofolder_network_error_text_500 );
					break;
					
					default :
						strMsg = getResources().getString( R.string.photofolder_network_error_text_404 ) + "(" + nResult + ")";
					break;
				}					
				
				textview = new MiddleText( this );					
				textview.setTitleText( "Network Error" );
				textview.setCompClickListener( this );		
				// 275 is passed through unchanged to MiddleText.
				textview.setMssageText( strMsg, textsize, 275, Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle );			
				textview.setButtontype( 0 );
				textview.setButtonText( button );
				textview.displayPopup();				
				
				m_MessageBox = new DialMsgBox( this );
				m_MessageBox.setView( textview, 0, 0, 0, 0 );				
				m_MessageBox.show();			
				System.gc();
			break;
		}
	}
	
	private void StopSlideShow()
	{
		// 자동 슬라이드 쇼 타이머를 종료시킨다.
		if( m_SlideTimerTask != null )
		{
			m_SlideTimerTask.cancel();
			m_SlideTimerTask = null;
		}
	}
	
	private boolean ToggleMenuShowState( boolean bshow )
	{
		if( bshow )
		{
			m_SS_TextTitle.setVisibility( View.VISIBLE );
			m_SS_Buttom_Button_Area.setVisibility( View.VISIBLE );
			// Showing the bars pauses the show. The field is kept, so no new task is built until a
			// button clears it.
			if( m_SlideTimerTask!= null )
			{
				m_SlideTimerTask.cancel();
			}
		}
		else if( !bshow )
		{
			m_SS_TextTitle.setVisibility( View.INVISIBLE );
			m_SS_Buttom_Button_Area.setVisibility( View.INVISIBLE );
		}
		return bshow;
	}
	
	// 다음 비트맵 이미지를 서버로부터 가져온다.
	 private void CreateImageNext()
	 {
		onLowMemory();
		
		new Thread()
		{
			@Override
			public void run()
			{
				// Each load gets its own thread with a Looper, because the Handler posts run on
				// the main thread's Looper.
				m_Looper = Looper.myLooper();
			   if( m_Looper == null )
			   {
				   Looper.prepare(); // 쓰레드에 looper가 없으면 새로 생성한다.
			   }

			   PhotoFolderDetailView	m_DetailViewPM	= null;
			   int 						nRet			= -1;
			   
			   try
			   {
			       // A zero sleep only gives other threads a chance to run; InterruptedException
			       // from it ends the load silently.
			       sleep( 0 );
			       if( m_bStopThread )
			       {
			    	   return;
			       }
			       else
			       {
			    	   m_DetailViewPM = new PhotoFolderDetailView();
			    	   // "TOTAL" selects the all-photos request, which takes no folder number.
			    	   if( m_FolderNo.equals( "TOTAL" ) )
			    	   {
			    		   nRet = m_DetailViewPM.connect( m_Context, m_AuthKey, m_OtherCMN, m_PhotoBoardNo );
			    	   }
			    	   else
			    	   {
			    		   nRet = m_DetailViewPM.connect( m_Context, m_AuthKey, m_OtherCMN, m_FolderNo, m_PhotoBoardNo );
			    	   }
			    	   
			    	   if( nRet == 200 )
			    	   {		    		   
			    		   m_DetailViewData = m_DetailViewPM.parsedData();
			    		   System.gc();
			    		   
			    		   if( m_DetailViewData == null )
			    		   {
			    			   return;
			    		   }
			    		   else
			    		   {
			    			// 이미지 리사이징
							int nwidth = VERTICAL_MODE_FOR_SCREEN_SIZE;
							int nheight = HORIZONTAL_MODE_FOR_SCREEN_SIZE;
							Bitmap 		main	= null;
			    			main = Utils.getResizedImageData( m_Context, m_DetailViewData.GetImageUrl(), nwidth, nheight, 0 );
			    			sleep( 0 );
			    			// A failed download falls back to the loading icon, so the slot always
			    			// holds a bitmap.
			    			if( main == null )
			    			{
			    				main = BitmapFactory.decodeResource( getResources(), R.drawable.common_loading_medium_icon );
			    				sleep( 0 );
			    			}	
			    			
			    			
			    			System.gc();
			    			sleep( 0 );
			    			
			    			ImageItem item 						= new ImageItem();
			    			item.Image							= main;
			    			item.Title							= m_DetailViewData.GetBoardTitle();
			    			item.Next							= m_DetailViewData.GetNextBoardNum();
			    			item.Pre								= m_DetailViewData.GetPreBoardNum();								
			    			// Captured before m_PhotoBoardNo is moved on below, so it names this
			    			// photo; the close button returns it.
			    			item.Current						= m_PhotoBoardNo;
			    			
			    			// 비트맵 이미지를 저장하고 UI 갱신 메세지를 날린다
			    			if( m_bDoubleData )
							{
								// 이미지 객체가 두개이면 다음 이미지를 담는다.
								m_ImgSet.SaveNextItem( item );
							}
							else
							{
								// 이미지 객체가 하나이면 현재 보이는 이미지가 된다.
								m_ImgSet.AddNextItem( item );
							}
									    			
			    			if( m_bDoubleData )
							{
			    				m_bDoubleData = false;
			    				
								// The requested photo was the last one: an empty placeholder is
								// shifted in so it becomes current with no further request.
								if( m_DetailViewData.GetNextBoardNum().length() == 0 )
								{
									m_ImgSet.AddNextItem( new ImageItem() );
									m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
									m_MsgHandler.sendMessage( m_Message );
									// loop() blocks this thread indefinitely; any code after it
									// runs only if the Looper is quit.
									Looper.loop(); // 쓰레드의 looper를 동작시킨다.							
								}
								else
								{
									m_PhotoBoardNo = m_DetailViewData.GetNextBoardNum();
									m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
									m_MsgHandler.sendMessage( m_Message );
									Looper.loop(); // 쓰레드의 looper를 동작시킨다.
								}
			    				
							}
							else
							{
								m_Message 		= Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
								m_MsgHandler.sendMessage( m_Message );
								// Set from the worker thread; this field is also read by onTouch
								// on the UI thread.
								m_bUseButton 	= true;
								System.gc();
								
								Looper.loop(); // 쓰레드의 looper를 동작시킨다.
								// Reached only after loop() returns, so the bitmap shown on screen
								// is not recycled while displayed.
								if( main != null )
								{
									try
									{
										main.recycle();
									}									
									catch( Exception ex )
									{							
									}
								}
							}
	    		    	   }
		    		   }
		    		   else
		    		   {
		    			   m_NetworkError = nRet;
		    			   m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_SHOW_NETERROR_MSG );
		    			   m_MsgHandler.sendMessage( m_Message );
		    			   Looper.loop(); // 쓰레드의 looper를 동작시킨다.
		    		   }
			       }
			   }
			   catch( InterruptedException e )
			   {			
			   }
			}
		}.start();
	
		// m_NextButtonSet is true only after a Next tap, so the auto-advance task is rebuilt only
		// through that path.
		if( m_SlideTimerTask == null && m_NextButtonSet )
		{
			m_SlideTimer = null;
			m_SlideTimerTask = null;
			
			m_SlideTimerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					if( m_NextButtonSet )
					{
						// Assumes the Next slot is filled, which holds once a double load has
						// finished.
						if( m_ImgSet.GetNextItem().Next.length() > 0 )
						{
							// 현재 비트맵 이미지를 불러 왔을때 그 다음 비트맵 이미지가 있으면 그 이미지를 불러 온다.
							m_PhotoBoardNo = m_ImgSet.GetNextItem().Next;
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
							m_MsgHandler.sendMessage( m_Message );
						}
						else
						{
							// This branch builds the message but never sends it, so the redraw
							// happens only on a later message.
							m_ImgSet.AddNextItem( new ImageItem() );
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
						}
						m_NextButtonSet = false;
						m_PreButtonSet = false;
					}
					else
					{
						// 버튼을 클릭한게 아니면 무조건 자동으로 실행중인 상태이다.
						if( m_ImgSet.GetCurrentItem().Next.length() == 0 )
						{
							// 현재 비트맵이 마지막 이미지 일때는 자동 슬라이드 쇼 기능을 종료한다.
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_SLIDESHOW_STOP );
							m_MsgHandler.sendMessage( m_Message );
						}		
						else
						{
							if( m_ImgSet.GetNextItem().Next.length() > 0 ) // 저장된 다음에 이미지가 있을시 그 이미지를 가져옴.
							{
								m_PhotoBoardNo = m_ImgSet.GetNextItem().Next;
								m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
								m_MsgHandler.sendMessage( m_Message );
							}
							else // 다음 이미지 정보가 없으면 서버에 데이터를 요청하지 않고 UI를 갱신함.
							{
								m_ImgSet.AddNextItem( new ImageItem() );
								m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
								m_MsgHandler.sendMessage( m_Message );							
							}
						}
					}
				}
			};
			
			// A new non-daemon timer thread per rebuild; an earlier timer is only dropped, never
			// cancelled here.
			m_SlideTimer = new Timer( false );
			// First tick after 4000 ms, then every 4000 ms.
			m_SlideTimer.schedule( m_SlideTimerTask, SLIDESHOW_DELAY_TIME, SLIDESHOW_DELAY_TIME );						
		}
	}
	
	private void CreateImagePre() // 이전 비트맵 이미지를 서버로부터 가져온다.
	{
		onLowMemory();
		
		new Thread()
		{
			@Override
			public void run()
			{
				m_Looper = Looper.myLooper();
			   if( m_Looper == null )
			   {
				   Looper.prepare(); // 쓰레드에 looper가 없으면 새로 생성한다.
			   }

			   PhotoFolderDetailView		m_DetailViewPM	= null;
			   int 							nRet			= -1;
			   
			   try
			   {
			       sleep( 10 );
			       if( m_bStopThread )
			       {
			    	   return;
			       }
			       else
			       {
			    	   m_DetailViewPM = new PhotoFolderDetailView();
			    	   if( m_FolderNo.equals( "TOTAL" ) )
			    	   {
			    		   nRet = m_DetailViewPM.connect( m_Context, m_AuthKey, m_OtherCMN, m_PhotoBoardNo );
			    	   }
			    	   else
			    	   {
			    		   nRet = m_DetailViewPM.connect( m_Context, m_AuthKey, m_OtherCMN, m_FolderNo, m_PhotoBoardNo );
			    	   }
			    	   				    	   
			    	   // 404 is treated like 200 here and still parsed, unlike the forward load,
			    	   // which shows an error.
			    	   if( nRet != 200 && nRet != 404 )
			    	   {
			    		   m_NetworkError = nRet;
			    		   m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_SHOW_NETERROR_MSG );
			    		   m_MsgHandler.sendMessage( m_Message );
			    		   Looper.loop(); // 쓰레드의 looper를 동작시킨다.
			    	   }
			    	   else
			    	   {		    		   					
						m_DetailViewData = m_DetailViewPM.parsedData();
		    			// 이미지 리사이징
						int nwidth = VERTICAL_MODE_FOR_SCREEN_SIZE;
						int nheight = HORIZONTAL_MODE_FOR_SCREEN_SIZE;
						Bitmap 		main	= null;		    		    			
		    			main = Utils.getResizedImageData( m_Context, m_DetailViewData.GetImageUrl(), nwidth, nheight, 0 );
		    			sleep( 10 );
		    			if( main == null )
		    			{
		    				main = BitmapFactory.decodeResource( getResources(), R.drawable.common_loading_medium_icon );
		    				sleep( 10 );
		    			}
		    			
			    		ImageItem item 						= new ImageItem();
		    			item.Image							= main;
		    			item.Title							= m_DetailViewData.GetBoardTitle();
		    			item.Next							= m_DetailViewData.GetNextBoardNum();
		    			item.Pre							= m_DetailViewData.GetPreBoardNum();									    			
		    			item.Current						= m_PhotoBoardNo;
		    			
		    			// 비트맵 이미지를 저장하고 UI 갱신 메세지를 날린다
		    			if( m_bDoubleData )
						{
							// 이미지 객체가 두개이면 이전 이미지를 담는다.
							m_ImgSet.SavePreItem( item );
						}
						else
						{
							// 이미지 객체가 하나이면 현재 보이는 이미지가 된다.
							m_ImgSet.AddPreItem( item );
						}
							    			
		    			if( m_bDoubleData )
						{
		    				m_bDoubleData = false;
		    				
							// The previous photo is the first one: an empty placeholder is shifted
							// in so it becomes current with no further request.
							if( m_DetailViewData.GetPreBoardNum().length() == 0 )
							{
								m_ImgSet.AddPreItem( new ImageItem() );
								m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
								m_MsgHandler.sendMessage( m_Message );
								Looper.loop(); // 쓰레드의 looper를 동작시킨다.
							}
							else
							{
								// The second backward fetch uses the previous photo's own Pre id.
								m_PhotoBoardNo = m_DetailViewData.GetPreBoardNum();
								m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_PRE_SERVER_DATA );
								m_MsgHandler.sendMessage( m_Message );
								Looper.loop(); // 쓰레드의 looper를 동작시킨다.
							}
						}
						else
						{
							m_Message 		= Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
							m_MsgHandler.sendMessage( m_Message );
							m_bUseButton 	= true;
							System.gc();
							
							Looper.loop(); // 쓰레드의 looper를 동작시킨다.							
						}
			    	   }
			       }
			    }
			    catch( InterruptedException e )
			    {
			    }
		    }
		}.start();
	
		if( m_SlideTimerTask == null && m_PreButtonSet )
		{
			m_SlideTimer = null;
			m_SlideTimerTask = null;
			
			m_SlideTimerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					if( m_PreButtonSet )
					{
						// Even in the backward task a pressed Pre advances forward via the Next
						// slot's id.
						if( m_ImgSet.GetNextItem().Next.length() > 0 )
						{
							m_PhotoBoardNo = m_ImgSet.GetNextItem().Next;
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
							m_MsgHandler.sendMessage( m_Message );							
						}
						else
						{
							m_ImgSet.AddPreItem( new ImageItem() );
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
							m_MsgHandler.sendMessage( m_Message );							
						}
						m_PreButtonSet = false;
						m_NextButtonSet = false;
					}
					else
					{
						// 버튼을 클릭한게 아니면 무조건 자동으로 실행중인 상태이다.
						if( m_ImgSet.GetCurrentItem().Next.length() == 0 )
						{
							// 현재 비트맵이 마지막 이미지 일때는 자동 슬라이드 쇼 기능을 종료한다.
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_SLIDESHOW_STOP );
							m_MsgHandler.sendMessage( m_Message );
						}		
						else
						{
							if( m_ImgSet.GetNextItem().Next.length() > 0 ) // 저장된 다음에 이미지가 있을시 그 이미지를 가져옴.
							{
								m_PhotoBoardNo = m_ImgSet.GetNextItem().Next;
								m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
								m_MsgHandler.sendMessage( m_Message );
							}
							else // 다음 이미지 정보가 없으면 서버에 데이터를 요청하지 않고 UI를 갱신함.
							{
								m_ImgSet.AddNextItem( new ImageItem() );
								m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
								m_MsgHandler.sendMessage( m_Message );							
							}
						}
					}
				}
			};
			
			m_SlideTimer = new Timer( false );
			m_SlideTimer.schedule( m_SlideTimerTask, SLIDESHOW_DELAY_TIME, SLIDESHOW_DELAY_TIME );						
		}
	}
	
	private void UpdateUI( ImageItem item ) // 비트맵 이미지를 받아와서 UI를 갱신.
	{
		onLowMemory();
		
		m_SS_TextTitle.setText( item.Title );
		m_SS_ImageView.setImageBitmap( item.Image );
	
		if( m_bNextAni )
		{
			m_SS_ImageView.setAnimation( m_SS_LeftAnimation );
		}
		else
		{
			m_SS_ImageView.setAnimation( m_SS_RightAnimation );
		}
		
		// setAnimation alone does not run the animation; start() triggers the slide each redraw.
		m_SS_ImageView.getAnimation().start();
		
		if( m_ImgSet.GetCurrentItem().Pre.length() > 0 )
		{
			m_SS_ButtonPre.setVisibility( View.VISIBLE );
		}
		else
		{
			m_SS_ButtonPre.setVisibility( View.INVISIBLE );
		}
		
		if( m_ImgSet.GetCurrentItem().Next.length() > 0 )
		{
			m_SS_ButtonNext.setVisibility( View.VISIBLE );
		}
		else
		{
			m_SS_ButtonNext.setVisibility( View.INVISIBLE );
		}
		
		m_IsShowTopBottomMenu = ToggleMenuShowState( false );
		m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_CLOSE_HOURGLASS );
		// Posted 10 ms later so the new bitmap and animation are set before the spinner closes.
		m_MsgHandler.sendMessageDelayed( m_Message, 10 );
		
		// Once the timer exists this block does nothing, so a task rebuilt elsewhere must be
		// scheduled by its builder.
		if( m_SlideTimer == null )
		{
			m_SlideTimer = new Timer( false );
			if( m_SlideTimerTask != null )
			{
				m_SlideTimer.schedule( m_SlideTimerTask, SLIDESHOW_DELAY_TIME, SLIDESHOW_DELAY_TIME );
			}
		}
		System.gc();
	}
	
	/**
	 * Created on the main thread, so every case runs there even when sent from a load thread or
	 * timer thread.
	 */
	private Handler m_MsgHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			switch( msg.what )
			{
				case PHOTOFOLDER_NEXT_SERVER_DATA: // 다음 이미지를 server로부터 받아온다
					CreateImageNext();
					break;
				
				case PHOTOFOLDER_PRE_SERVER_DATA: // 이전 이미지를 server로부터 받아온다.
					CreateImagePre();
					break;
				
				case PHOTOFOLDER_REFRESH_UI: // 현재의 이미지를 보여준다.
					UpdateUI( m_ImgSet.GetCurrentItem() );
					break;
				
				case PHOTOFOLDER_SHOW_HOURGLASS: // 풀스크린 사진의 loading 모래시계
					ShowHourGlass();
					break;
				
				case PHOTOFOLDER_CLOSE_HOURGLASS: // 풀스크린 사진의 loading 모래시계
					CloseHourGlass();
					break;
				
				case PHOTOFOLDER_SLIDESHOW_STOP :
					StopSlideShow();
					break;
					
				case PHOTOFOLDER_SHOW_NETERROR_MSG:
					CloseHourGlass();
					ShowMessageBoxForNetError( m_NetworkError );
					break;
			}
		}
	};
	
	public boolean onTouch( View v, MotionEvent event )
	{
		// 사용자가 화면을 터치하면 자동 슬라이드 타이머의 동작을 취소시킨다.
		if( m_SlideTimerTask != null )
		{
			// Any touch, even ACTION_DOWN, pauses the show; the task is kept, so only the button
			// paths replace it.
			m_SlideTimerTask.cancel();
		}
		
		// While a load is running (m_bUseButton false) Close still works, even with the bars
		// hidden.
		if( m_bUseButton == false && event.getAction() == MotionEvent.ACTION_UP && v.equals( m_SS_ButtonClose ) )
		{
			m_bStopThread = true;
			if( m_SlideTimerTask != null )
			{
				m_SlideTimerTask.cancel();
			}
			
			Intent intent = getIntent();
			// Assumes a current item exists; before the first load finishes it is null.
			intent.putExtra( "PhotoBoardNo", m_ImgSet.GetCurrentItem().Current );
			setResult( RESULT_OK, intent );
			finish();
			return false;
		}
		
		if( event.getAction() == MotionEvent.ACTION_UP )
		{			
			if( v.equals( m_SS_ButtonClose ) )
			{
				// 탑바나 바텁바가 보여지는 상태에서만 작동하도록 처리해준다.
				if( m_IsShowTopBottomMenu )
				{
					m_bStopThread = true;
					
					Intent intent = getIntent();
					intent.putExtra( "PhotoBoardNo", m_ImgSet.GetCurrentItem().Current );
					setResult( RESULT_OK, intent );
					finish();
					if( m_SlideTimerTask != null )
					{
						m_SlideTimerTask.cancel();
						m_SlideTimerTask = null;
					}
				}				
			}
			else if( v.equals( m_SS_ButtonPre ) )
			{
				m_PreButtonSet = true;
				
				if( m_SlideTimerTask != null )
				{
					m_SlideTimerTask.cancel();
					m_SlideTimerTask = null;
				}
			
				// No previous id means the first photo is showing; the tap only clears the task.
				if( m_ImgSet.GetCurrentItem().Pre.length() > 0 )
				{
					m_IsShowTopBottomMenu = ToggleMenuShowState( false );
					m_bUseButton = false;
					m_bNextAni = false;
					
					// The Pre slot is empty until a backward load has filled it, so two photos are
					// fetched.
					if( m_ImgSet.GetPreItem() == null )
					{
						// 이전 이미지가 아직 없으면 현재 이미지의 이전 이미지부터 2 장을 loading 한다.
						m_bDoubleData = true;						
						m_PhotoBoardNo = m_ImgSet.GetCurrentItem().Pre;
						m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_PRE_SERVER_DATA );
						m_MsgHandler.sendMessage( m_Message );
					}
					else
					{
						if( m_ImgSet.GetPreItem().Pre.length() > 0 )
						{
							m_PhotoBoardNo = m_ImgSet.GetPreItem().Pre;
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_PRE_SERVER_DATA );
							m_MsgHandler.sendMessage( m_Message );
						}
						else
						{
							// The previous item is the first one, so it is shifted in from cache
							// without a request.
							m_ImgSet.AddPreItem( new ImageItem() );
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
							m_MsgHandler.sendMessage( m_Message );
						}
					}
				}					
			}
			else if( v.equals( m_SS_ButtonNext ) )
			{
				m_NextButtonSet = true;
				
				if( m_SlideTimerTask != null )
				{
					m_SlideTimerTask.cancel();
					m_SlideTimerTask = null;
				}
				
				if( m_ImgSet.GetCurrentItem().Next.length() > 0 )
				{
					m_IsShowTopBottomMenu = ToggleMenuShowState( false );
					m_bUseButton = false;
					m_bNextAni = true;
					
					if( m_ImgSet.GetNextItem() == null )
					{
						// 다음 이미지가 아직 없으면 현재 이미지의 다음 이미지부터 2 장을 loading 한다.
						m_bDoubleData = true;
						m_PhotoBoardNo = m_ImgSet.GetCurrentItem().Next;
						m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
						m_MsgHandler.sendMessage( m_Message );
					}
					else
					{
						if( m_ImgSet.GetNextItem().Next.length() > 0 ) // 저장된 다음에 이미지가 있을시 그 이미지를 가져옴.
						{
							m_PhotoBoardNo = m_ImgSet.GetNextItem().Next;
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
							m_MsgHandler.sendMessage( m_Message );
						}
						else // 다음 이미지 정보가 없으면 서버에 데이터를 요청하지 않고 UI를 갱신함.
						{
							m_ImgSet.AddNextItem( new ImageItem() );
							m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
							m_MsgHandler.sendMessage( m_Message );							
						}
					}
				}
			}
			else if( v.equals( m_SS_ImageView ) )
			{				
				if( !m_IsShowTopBottomMenu )
				{					
					m_IsShowTopBottomMenu = ToggleMenuShowState( true );
				}
				else
				{
					m_IsShowTopBottomMenu = ToggleMenuShowState( false );
				}
				return true;					
			}
		}
		else if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			// Consuming DOWN on the image is needed for the matching UP to reach this listener.
			if( v.equals( m_SS_ImageView ) )
			{
				return true;
			}
		}
		
		System.gc();
		return false;
	}

	@Override
	public void onAnimationEnd( Animation animation )
	{
	}

	@Override
	public void onAnimationRepeat( Animation animation )
	{		
	}

	@Override
	public void onAnimationStart( Animation animation )
	{		
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{	
		super.onConfigurationChanged( newConfig );
		System.gc();
	}

	@Override
	public void onClick( View v )
	{
		CloseHourGlass();
		// Assumes the error dialog was shown; this click listener is registered only on that
		// dialog.
		m_MessageBox.dismiss();
		setResult( RESULT_CANCELED );
		finish();	
		System.gc();
	}

	@Override
	public void netPopupEvent( int netEvent )
	{
		finish();		
	}
	
	/**
	 * Initial task, not started by any code here: UpdateUI only schedules it once
	 * CreateImageNext/CreateImagePre has run and m_SlideTimer is still null. A TimerTask can be
	 * scheduled once; after cancel() a fresh task must be built, which is why the button paths
	 * null this field.
	 */
	private TimerTask m_SlideTimerTask = new TimerTask()
	{
	    @Override
	    public void run()
	    {
	    	// Runs on the timer thread, so every UI change is posted to m_MsgHandler instead of
	    	// touching views here. An empty Next on the current item means the last photo is
	    	// showing and the show stops.
	    	if( m_ImgSet.GetCurrentItem().Next.length() == 0 )
			{
				// 현재 비트맵이 마지막 이미지 일때는 자동 슬라이드 쇼 기능을 종료한다.
	    		m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_SLIDESHOW_STOP );
				m_MsgHandler.sendMessage( m_Message );
			}		
			else
			{
				// A pending button flag routes this tick in the pressed direction, then is cleared
				// so the next tick resumes forward play.
				if( m_NextButtonSet ) // 다음 이미지 버튼이 눌린 상태.
				{
					if( m_ImgSet.GetNextItem().Next.length() > 0 )
					{
						// 현재 비트맵 이미지를 불러 왔을때 그 다음 비트맵 이미지가 있으면 그 이미지를 불러 온다.
						m_PhotoBoardNo = m_ImgSet.GetNextItem().Next;
						m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
						m_MsgHandler.sendMessage( m_Message );
					}	
					else
					{
						m_ImgSet.AddNextItem( new ImageItem() );
						m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
						m_MsgHandler.sendMessage( m_Message );
					}
					
					m_NextButtonSet = false;
				}
				else if( m_PreButtonSet ) // 이전 이미지 버튼이 눌린 상태.
				{
					// Assumes the set already holds a previous item. GetPreItem() is null until a
					// backward load has stored one.
					if( m_ImgSet.GetPreItem().Pre.length() > 0 )
					{
						m_PhotoBoardNo = m_ImgSet.GetPreItem().Pre;
						m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_PRE_SERVER_DATA );
						m_MsgHandler.sendMessage( m_Message );
					}
					else
					{
						m_ImgSet.AddPreItem( new ImageItem() );
						m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
						m_MsgHandler.sendMessage( m_Message );
					}
					
					m_PreButtonSet = false;
				}
				else if( m_ImgSet.GetNextItem().Next.length() > 0 )
				{
					m_PhotoBoardNo = m_ImgSet.GetNextItem().Next;
					m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_NEXT_SERVER_DATA );
					m_MsgHandler.sendMessage( m_Message );
				}
				else
				{
					// No further id exists, so an empty ImageItem is shifted in as the trailing
					// slot, and the screen redraws from the cache without a request.
					m_ImgSet.AddNextItem( new ImageItem() );
					m_Message = Message.obtain( m_MsgHandler, PHOTOFOLDER_REFRESH_UI );
					m_MsgHandler.sendMessage( m_Message );						
				}
			}
	    }	
	};
}
