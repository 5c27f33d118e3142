/*
 * Shows one year of a guest book, page by page, for either a mini-homepage or a blog; which one is
 * decided by whether an id contains "a". onCreate reads the login key from shared preferences and
 * resolves main ids through UserDefine. It then loads a page through DisplayGuestBook or
 * DisplayBlogGuestBook and builds the title, the message rows, the page control and the soft keys.
 * Loaders and display methods share fields such as CONNETION_CODE, the current year and page, the
 * page counts and the static m_GuestBookData, so a display method must follow a successful load.
 * Page control, popup menu, soft key and dialog callbacks repeat this load-then-display sequence,
 * and delete mode swaps in checkable rows and sends requests through GuestBookDelete.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.component.BlogMessageDeleteView;
import com.pelridor.minihompy.component.BlogMessageView;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MCTabControl;
import com.pelridor.minihompy.component.MessageDeleteView;
import com.pelridor.minihompy.component.MessageView;
import com.pelridor.minihompy.component.MiddleButtonList;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.MiddleTextWithCheckBox;
import com.pelridor.minihompy.component.MiniHompyNetPopupManager;
import com.pelridor.minihompy.component.PageControl;
import com.pelridor.minihompy.component.PageControlEventListener;
import com.pelridor.minihompy.component.PopupMenuWindow;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.BlogGuestBookDataSet;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.parser.IlchonContactDataSet;
import com.pelridor.minihompy.parser.MiniBlogLmenuDataSet;
import com.pelridor.minihompy.parser.MiniBlogProfileDataSet;
import com.pelridor.minihompy.parser.MyMiniHomepyDataSet;
import com.pelridor.minihompy.pm.DisplayBlogGuestBook;
import com.pelridor.minihompy.pm.DisplayGuestBook;
import com.pelridor.minihompy.pm.GuestBookDelete;
import com.pelridor.minihompy.pm.IlchonContact;
import com.pelridor.minihompy.pm.MiniBlogLmenu;
import com.pelridor.minihompy.pm.MiniBlogProfile;
import com.pelridor.minihompy.pm.MyMiniHomepy;
import com.pelridor.minihompy.pm.UserDefine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class GuestBookForm extends Activity implements View.OnClickListener,PageControlEventListener, View.OnTouchListener, MCTabControl.MCTabEventListener, SoftKeyControl.SoftkeyEventListener, DialogInterface.OnKeyListener, PopupMenuWindow.PopupMenuEventListener, MiniHompyNetPopupManager.NetPopupEventListener {
    
    /**
     * Component id given to the popups built in this class; onClick matches view.getId() against
     * it and then acts on m_PopupType.
     */
    private static final int    POPUP_YES_BUTTON_ID                   = 200;
    /**
     * Id that onClick answers by only dismissing m_DialBox, with no other action.
     */
    private static final int    POPUP_NO_BUTTON_ID                    = 201;
    
    /**
     * Last parsed mini-homepage page. setMiniHompyGuestBookConnection and getSearchWritenPage
     * replace it, and the row builders read entries 0 to m_PerPage_Message_Num - 1 from it by
     * index. Because it is static, one value is shared by every instance of this activity.
     */
    public static DisplayGuestBookDataSet m_GuestBookData = null;
    
    MiddleButtonList                    m_ListView;
    MiddleTextWithCheckBox              m_ListView2;
    
	private TextView 			        m_Title_Middle_Text             = null;
	private TextView 					m_Middle_TapPageNumText         = null;
	private TextView                    m_Title_TapMessageText          = null;
	/**
	 * Either created in code by displayMiddleNoMoreWritenGuestBook or looked up from the empty
	 * layout by displayMiddleNoMoreContentView; onClick and onTouch recognise it by object
	 * identity, so the field must point at the view currently on screen.
	 */
	private TextView                    m_WriteGuestBook_Button         = null;
	private TextView					m_Last_Year_text                = null;
    
    private RelativeLayout              m_Title_Left_Button             = null;
    private RelativeLayout              m_Title_Right_Button            = null;
    
    private ImageButton                 m_Title_WriteButton             = null;
    private ImageButton                 m_Title_BackButton              = null;
    private ImageButton                 m_Title_CancelButton            = null;
    private ImageButton                 m_Title_DeleteButton            = null;
    
    /**
     * Loader for the current mini-homepage page; replaced with a new instance on every
     * setMiniHompyGuestBookConnection call.
     */
    private DisplayGuestBook            m_minihompyGuestBook_Connection = null;
    /**
     * The "cylogindata" preferences, opened in getLoginUserInfo and read again at logout for the
     * "autologin" flag.
     */
    private SharedPreferences           m_LoginUserInfo                 = null;
    
    private TableLayout                 m_Middle_MessageTable           = null;
    /**
     * Container for the tab label that switches between all entries and the user's own entries;
     * filled only for visitors, and cleared before it is rebuilt so the label is not added twice.
     */
    private TableLayout                 m_Title_TabMessage_Table_       = null;

    
    /**
     * Looked up again from the layout by each display method, because setContentView may have
     * replaced the view it pointed to.
     */
    private PageControl                 m_Bottom_PageControl            = null;
    /**
     * The most recent dialog; each displayPopupType call replaces it, so the yes and no handlers
     * dismiss only the latest one.
     */
    private DialMsgBox                  m_DialBox                       = null;

    private MiddleText                  m_Popup_Textview                = null;
    
    /**
     * Popup list built by displayBottomPopupMenu and shown by SoftKeyEvent when the more key is
     * pressed; stays null until a build succeeds.
     */
    private PopupWindow                 m_PopupMenu                     = null;
    
    /**
     * Anchor view for showing m_PopupMenu; it is assigned at the end of displayBottomSoftkey,
     * after the menu itself has been built.
     */
    private LinearLayout                m_Main_Layout                   = null;
    private ImageButton                 m_GoIlchon_Button               = null;
    private MiniBlogLmenuDataSet        m_MiniBlogLmenuDataSet          = null;
    /**
     * Last parsed blog page. It has no item count, so every reader walks it by increasing index
     * until an IndexOutOfBoundsException ends the walk.
     */
    private BlogGuestBookDataSet        m_BlogDataSet                   = null;
    
    private MiniHompyNetPopupManager    m_MiniHompyNetPopupManager      = null;
    
    /**
     * "New" marker in the tab row; once found it is reused and shown or hidden instead of being
     * looked up again.
     */
    private ImageView                   m_Title_TapNewImage               = null;
    
    /**
     * True when the guest book on screen was loaded through the mini-homepage loader. It chooses
     * MessageView or BlogMessageView rows, the delete path and the reload path in EventListener,
     * and it is set by connectUserHompy.
     */
    private boolean                     isLoginUserMiniHompy            = false;
    /**
     * True when the logged-in user owns the guest book on screen, as worked out by
     * isLoginUserHompy. It decides title text, soft key highlight, popup entries, scroll height
     * and the flag passed to each row view.
     */
    private boolean                     isMasterUser                    = false;
    
    /**
     * Main id of the shown user, resolved through UserDefine; null when that lookup failed.
     */
    private String                      m_UserMainCmn                   = null;
    /**
     * Main id of the logged-in user, resolved the same way. Blog menu, soft key and ownership
     * checks read it.
     */
    private String                      m_LoginUserMainCmn              = null;
    private String                      m_Search_Item_Seq               = null;
    private String                      m_Search_Item_Reply_Seq         = null;
    /**
     * Login id and auth key read from preferences; each defaults to "" when its key is missing.
     * Every network call passes the auth key.
     */
    private String                      m_LoginUser_Cmn                 = null;
    private String                      m_User_Cmn                      = null;
    private String                      m_LoginUser_AuthKey             = null;
    /**
     * Year of the list as a decimal string; it starts as the device year and is changed by the
     * intent extras or by page control events. m_Pre_Year_Num is kept one lower and handed to the
     * page control.
     */
    private String                      m_Current_Year_Num              = null;
    private String                      m_Pre_Year_Num                  = "";
    
    private String                      name                            = "##\t GuestBookForm";                               
    
    /**
     * Delete-mode row views, kept so deleteMinihompyConnection and deleteBlogConnection can read
     * each row's checked state and selected replies.
     */
    private ArrayList<MessageDeleteView>    MinihompyMessageVec         = null;
     private ArrayList<BlogMessageDeleteView>BlogMessageVec              = null;
    
    /**
     * Text of each popup entry in the same order as the menu. moveBlogPopupMenuEvent uses its size
     * to find the last two entries, so every entry added to the menu array must also be added
     * here.
     */
    private ArrayList<String>           m_Bottom_MenuList_Text_ArrList  = null;
    /**
     * Sequence numbers and names of the blog menus shown in the popup, in menu order; popup
     * position p maps to element p - 2.
     */
    private ArrayList<String>           m_PopupMenu_Lmenu_Seq           = null;
    private ArrayList<String>           m_PopupMenu_Lmenu_Name          = null;
    
    /**
     * Selects what the yes button does in onClick: delete, logout or reload after a delete.
     */
    private int                         m_PopupType                     = 0;
    /**
     * Filled from the total-count field of the last load and shown after the slash in the tab
     * counter, as in "( 3/42 )".
     */
    private int                         m_Total_PageNum                 = 0;
    /**
     * Number of pages in the current year. When it is zero, isGuestbookContentEmpty sets no list
     * layout, and the my-writings scans fetch no page.
     */
    private int                         m_Total_Year_PageNum            = 0;
    /**
     * Row count of the current mini-homepage page; the row loops run from 0 up to this value.
     */
    private int                         m_PerPage_Message_Num           = 0;
    /**
     * 1-based page number. Loaders overwrite it with the page number the server reports.
     */
    private int                         m_Current_PageNum               = 1;
    /**
     * Number of new entries from the last mini-homepage load; shown before the slash in the tab
     * counter and decides whether the new marker appears.
     */
    private int                         m_New_Cnt                       = 0;
    private int                         m_last_Year                     = 0;
    /**
     * Values passed to the row views as the owner flag: 1 for the owner and 0 for a visitor.
     */
    private int                         m_MasterUser                    = 1;
    private int                         m_UnMasterUser                  = 0;
    
    
	/**
	 * Height in pixels of the owner's scroll view; LinearLayout.LayoutParams take pixel sizes.
	 */
	private final int 					SCROLL_VIEW_HEIGHT 				= 610;
    
    private final int                   SCROLL_VIEW_PADDING_LEFT        = 10;
    private final int                   SCROLL_VIEW_PADDING_TOP         = 0;
    private final int                   SCROLL_VIEW_PADDING_RIGHT       = 10;
    private final int                   SCROLL_VIEW_PADDING_BOTTOM      = 0; 
    
    private final int                   TITLE_TAP_TABLE_PADDING_LEFT    = 10;
    private final int                   TITLE_TAP_TABLE_PADDING_TOP     = 0;
    private final int                   TITLE_TAP_TABLE_PADDING_RIGHT   = 10;
    private final int                   TITLE_TAP_TABLE_PADDING_BOTTOM  = 0; 
    
    /**
     * Text sizes are multiplied by 0.666f before setTextSize(float), which takes sp, so 32 becomes
     * about 21.3 sp.
     */
    private final int	                TITLE_TAP_TABLE_TEXT_SIZE                        =20;
    private final int	                TITLE_MIDDLE_TEXT_VIEW_TEXT_SIZE                 =32;
    private final int	 			    EMPTY_MESSAGE_VIEW_PADDING_LEFT                  =10;
    private final int	 			    EMPTY_MESSAGE_VIEW_PADDING_TOP                   =100;
    private final int	 			    EMPTY_MESSAGE_VIEW_PADDING_RIGHT                 =10;
    private final int 				    EMPTY_MESSAGE_VIEW_PADDING_BOTTOM                =0; 
    private final int 				    EMPTY_MESSAGE_VIEW_TEXT_SIZE                     =24; 
    private final int                   EMPTY_MESSAGE_VIEW_TEXT_COLOR                    = Color.rgb(136, 137, 137);
    
    private final int                   TITLE_PAGE_NUM_VIEW_TOTAL_PAGE_COLOR             = Color.rgb(98, 98, 98);
    private final int                   TITLE_PAGE_NUM_VIEW_TOTAL_CURRENTPAGE_COLOR      = Color.rgb(219, 114, 52);
    private final int                   TITLE_PAGE_NUM_VIEW_COLOR                        = Color.rgb(98, 98, 98);
    private final int                   TITLE_PAGE_NUM_VIEW__TEXT_SIZE                   = 22;
    private final int                   TITLE_PAGE_NUM_VIEW_BackgroundColor              = Color.rgb( 243, 243, 243);
    
    private final int                   MESSAGE_TABLE_VIEW_BACKGROUND_COLOR              = Color.rgb(243, 243, 243);
	
	/**
	 * Status of the last loader call. Many branches act only when it equals 200, and
	 * getMainMinihompyId, getSearchWritenPage and displayMiddleErrorTypeView overwrite it, so its
	 * value depends on which call ran last.
	 */
	private  int				        CONNETION_CODE                                   = 0; 

	/**
	 * Statuses compared with loader results; each picks a branch in displayMiddleErrorTypeView or
	 * in EventListener.
	 */
	private final int				    CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK          = 503;
	private final int				    CONNETION_ERROR_CODE_NO_MORE_CONTENT             = 204;
	private final int				    CONNETION_ERROR_CODE_SERVER_ERROR                = 500;
	private final int				    CONNETION_ERROR_CODE_NO_AUTHORITY                = 403;
    private final int                   CONNETION_CODE_SUCCESS                           = 200;
	/**
	 * Internal code, not a network status; it asks displayMiddleErrorTypeView to add the
	 * empty-result rows to the my-writings view.
	 */
	private final int                   CONNETION_ERROR_CODE_NO_WRITEN_CONTENT           = 100;
    
	private final int                   BOTTOM_SOFTKEY_GUESTBOOK_DELETE_MODE             = 0;
	private final int                   BOTTOM_SOFTKEY_GO_MY_MINIHOMPY                   = 1;
	private final int                   BOTTOM_SOFTKEY_GO_MY_BLOG                        = 1;
    private final int                   BOTTOM_SOFTKEY_GO_MY_PICTUREBOOK                 = 2;
    private final int                   BOTTOM_SOFTKEY_GO_MY_GUESTBOOK                   = 3;
    private final int                   BOTTOM_SOFTKEY_GO_MY_DIARY                       = 4;
	
	/**
	 * Text put in the empty-message view by displayMiddleNoMoreWritenGuestBook and by the owner
	 * branch of displayMiddleNoMoreContentView.
	 */
	private final String 				MIDDLE_EMPTY_MESSAGE                        = "\ubc29\uba85\ub85d\uc5d0 \uc791\uc131\ub41c \ub0b4\uc6a9\uc774 \uc5c6\uc2b5\ub2c8\ub2e4 \uc624\ub79c\ub9cc\uc5d0 \uc77c \ucd0c \ud30c\ub3c4\ud0c0\uae30 \uc5b4\ub54c\uc694?";
	private final String 				TITLE_MIDDLE_TEXT_VIEW_TEXT                 = "\ubc29\uba85\ub85d";
    
	/**
	 * The tab label doubles as view state. PopupMenuEvent, displayBottomPopupMenu and the
	 * my-writings methods compare the label text with these constants to tell which list is shown.
	 */
	private final String 				TITLE_TAP_MIDDLE_TEXT_MY_WRITEN             = "\ub0b4\uac00 \uc4f4\ubc29\uba85\ub85d";
	private final String 				TITLE_TAP_MIDDLE_TEXT_ALLVIEW               = "\uc804\uccb4\ubcf4\uae30";
    /**
     * Fixed entries of the blog popup: delete and home fill the first two slots, version info and
     * logout the last two.
     */
    private final String 				BOTTOM_POPUP_DELETE_GUESTBOOK               = "\ubc29\uba85\ub85d\uae00 \uc0ad\uc81c ";
    private final String                BOTTOM_POPUP_USER_BLOG                      = "\ube14\ub85c\uadf8 \ud648";
    private final String                BOTTOM_POPUP_USER_MYBLOG                    = "\ub0b4 \ube14\ub85c\uadf8 \ud648";
    private final String                BOTTOM_POPUP_VERSION_INFO                   = "\ubc84\uc804 \uc815\ubcf4 ";
    private final String                BOTTOM_POPUP_LOGOUT                         = "\ub85c\uadf8\uc544\uc6c3 ";
    
    /**
     * Values accepted by displayPopupType; it also accepts 200, which it treats as the
     * delete-success message.
     */
    private final int 					POPUP_TYPE_NOT_SELECT_DELETE_CONTENT        = 0;
    private final int 					POPUP_TYPE_DELETE                           = 1;
    private final int 					POPUP_TYPE_LOGOUT                           = 2;
    private final int 					POPUP_TYPE_DELETE_SUCCESS                   = 3;
    private final int 					POPUP_TYPE_NO_DELETE_AUTHORITY              = 4;
    private final int                   POPUP_TYPE_NO_DELETE_CONTENT                = 5;
    
    
    /**
     * Number of checked delete rows. onClick raises it for id 1 and lowers it for id 0 but never
     * below zero; the delete button asks for confirmation only when it is above zero.
     */
    private int                         m_DeleteContent_Count                       = 0;
    
    /**
     * Set when a year change finds no guest book (503 or 500). displayMiddleNoMoreContentView then
     * gives the page control no previous year, and it resets this flag after reading it.
     */
    private boolean                     m_No_MoreContent_In_No_guestbook            = false;
    
    private int                         m_NetResult                                 = 0;
    /**
     * Values of the "visitbook_type" extra: 1 opens at the page that holds a searched item, 2
     * opens at a given year and page.
     */
    private int                         m_ReplyListView_Index                       = 1;
    private int                         m_WriteForm_Index                           = 2;
    
    /**
     * Name of the blog menu whose require_type is "2", filled by displayBottomPopupMenu;
     * displayTopTitleView uses it as the blog title when it is set.
     */
    private String                      m_Blog_GuestBookName                        = null;
    
    private boolean                     m_IsConnection                              = false;
    
    private TextView                    m_Empty_Message                             = null;
    
    /**
     * Set by deleteMinihompyConnection; displayPopupType reads them to choose the text of the
     * delete confirmation.
     */
    private boolean                     m_IsDeleteMode_OnlyParentContent            = false;
    private boolean                     m_IsDeleteMode_OnlyReplyContent             = false;
    /**
     * Set by EventListener when the page control reports a year; displayMiddleComoponentView then
     * sets the page control info a second time.
     */
    private boolean                     m_IsChangeYearNum                           = false;
    private int                            m_calledHompy                               = 0;
    /**
     * Set when the blog loader returns 204 and cleared on a 200. The delete entry of the blog
     * popup checks it first and shows the no-content popup instead of delete mode.
     */
    private boolean                     m_BlogNodata                                = false;
    
    /**
     * Number of the user's own entries found by the mini-homepage my-writings scan; reset to 0 on
     * destroy, cancel and reload.
     */
    private int                         m_MyGestbook_index                          = 0;
    /**
     * True while the user's own entries are shown. EventListener then repeats the filter for the
     * new page or year instead of loading one page.
     */
    private boolean                     m_MyViewSet                                 = false;
    /**
     * Toggle that lets code 100 add its rows on one call and skip the next. The mini-homepage scan
     * reports an empty result twice in a row, so the rows appear only once.
     */
    private boolean                     m_MyViewDeleteSet                           = false;
    /**
     * Set by EventListener when the page control reports year "2005"; together with year "2006" it
     * decides whether delete mode survives a page change.
     */
    private boolean                     m_isLastYear                                = false;
    private DisplayGuestBook            allGuestBook                                = null;
    /**
     * True while delete-mode rows are shown. Page control events then rebuild the delete view
     * instead of the normal list.
     */
    private boolean                     m_IsDeletemode                              = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a garbage collection before the screen is built.
        System.gc();

        // Year from the device clock; the previous year is derived by parsing it and subtracting
        // one.
        m_Current_Year_Num                  = getCurrentYear();
        m_Pre_Year_Num            = Integer.toString(Integer.parseInt(m_Current_Year_Num)-1);
        // Must run before any network call, because every loader and the UserDefine lookups below
        // take m_LoginUser_AuthKey.
        getLoginUserInfo();
        
        // getExtras() must not be null here. A missing "visitbook_type" reads as 0, which matches
        // neither branch below, so the page stays 1 and the year stays the device year.
        m_calledHompy                       = this.getIntent().getExtras().getInt("visitbook_type");
        m_User_Cmn                          = this.getIntent().getExtras().getString("visitbook_Cmn");
        
        // Each call is a UserDefine request. A failure goes to displayMiddleErrorTypeView and
        // leaves the id null.
        m_UserMainCmn                       = getMainMinihompyId(m_User_Cmn);
        m_LoginUserMainCmn                  = getMainMinihompyId(m_LoginUser_Cmn);
        
        // Search mode: year and sequence numbers come from the extras, a missing year becomes "",
        // and the page holding the item is looked up before anything is drawn.
        if( m_calledHompy == m_ReplyListView_Index ) {
            m_Search_Item_Seq           = this.getIntent().getExtras().getString("visitbook_Item_seq");
            m_Search_Item_Reply_Seq     = this.getIntent().getExtras().getString("visitbook_Item_reply");
            m_Current_Year_Num          = this.getIntent().getExtras().getString("visitbook_Item_year");
            if(m_Current_Year_Num==null) {
            	m_Current_Year_Num = "" ; 
            }
            m_Current_PageNum           =  getSearchWritenPage(m_UserMainCmn,m_Search_Item_Reply_Seq,m_Current_Year_Num);
        
            // getSearchWritenPage returns 0 when no page held the item, so the list opens on page
            // 1.
            if( m_Current_PageNum == 0 ) 
            {
                m_Current_PageNum = 1;
            }
        }
        else if( m_calledHompy == m_WriteForm_Index ) {
            m_Current_Year_Num          = this.getIntent().getExtras().getString("visitbook_Item_year");
            m_Current_PageNum           = Integer.parseInt( this.getIntent().getExtras().getString("visitbook_Page"));
        }
        // Needs m_LoginUserMainCmn, so it has to follow the main-id lookups above.
        isLoginUserHompy();

        // Loads the first page and sets CONNETION_CODE, the counts and the dataset fields read by
        // the display calls below.
        connectUserHompy();
        
        if( CONNETION_CODE == CONNETION_CODE_SUCCESS ) {
            CONNETION_CODE = CONNETION_CODE_SUCCESS;
            // Sets the list layout and rows only when the year has pages; the title and soft key
            // calls then look up views in whatever layout is current.
            isGuestbookContentEmpty();
            
            displayTopTitleView();
            
            displayBottomSoftkey();
            
        }
        else {
            // Any non-200 status from the load is routed to the matching error view.
            displayMiddleErrorTypeView(CONNETION_CODE);
        }
        // Calls the activity's low-memory handler directly, as the framework would on a memory
        // warning.
        onLowMemory();
    }
    
    /**
     * Routes a status to its view: 503 closes this screen and opens the shown user's main page;
     * 403 shows a one-button notice, then closes and opens that page; 204 switches to the empty
     * layout; 100 adds the empty-result rows to the my-writings view; 200 and 500 go to
     * MiniHompyNetPopupManager. Every status is stored in CONNETION_CODE, so later checks for 200
     * fail until a load succeeds again.
     */
    private void displayMiddleErrorTypeView(int errorType) {
        
        m_IsConnection          = false;
        
        CONNETION_CODE          = errorType;
        if(errorType == CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK) {
                // finish() does not end this method, so goMainHompy still starts the next screen.
                finish();
                goMainHompy(m_UserMainCmn);
            }
        else if( errorType == CONNETION_ERROR_CODE_NO_AUTHORITY ) {
            MiddleText m_QuestionPopup      = new MiddleText(this);
            String[] file  =  {"\ud655\uc778" } ;

            m_QuestionPopup.setTitleText( getResources().getString(R.string.alrim) );
            m_QuestionPopup.setCompClickListener( this );
            
            m_QuestionPopup.setMssageText( "\ubc29\uba85\ub85d\uc744 \uc0ac\uc6a9\ud558\uace0 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",
                    (int)getResources().getDimension( R.dimen.ilchonrequest_Font_24 ), 
                    (int)getResources().getDimension( R.dimen.ilchonrequest_Question_Popup_Width ),
                    Color.BLACK, Gravity.CENTER, R.drawable.popup_background_middle);

            m_QuestionPopup.setButtonText( file );
            m_QuestionPopup.setButtontype( 1 );
            m_QuestionPopup.setCompId( POPUP_YES_BUTTON_ID );
            m_QuestionPopup.displayPopup();
            
            DialMsgBox      DialBox         = new DialMsgBox(this);
            
            DialBox.setView(m_QuestionPopup, 0, 0, 0, 0);
            DialBox.show();
            finish();
            goMainHompy(m_UserMainCmn);
        }
        else if( errorType == CONNETION_ERROR_CODE_NO_MORE_CONTENT ) {
            // The empty layout supplies the views that the three calls below look up.
            setContentView(R.layout.guestbookempty);
            displayMiddleNoMoreContentView();
            displayTopTitleView();
            displayBottomSoftkey();
        }
        else if( errorType == CONNETION_ERROR_CODE_NO_WRITEN_CONTENT ) {
           
            // Trace of the toggle: with the flag false the rows are added and the flag becomes
            // true; the next code-100 call only sets it back to false. Two calls in a row
            // therefore add the rows once.
            if( m_MyViewDeleteSet) {
                m_MyViewDeleteSet = false;
            }
            else {
               displayMiddleNoMoreWritenGuestBook();
               if( !m_MyViewDeleteSet) {
                   m_MyViewDeleteSet = true;
               }
            }
        }
        else if(CONNETION_CODE_SUCCESS == errorType ||  errorType == CONNETION_ERROR_CODE_SERVER_ERROR ) 
        {
            // Passes m_NetResult to the manager and registers this activity, so the manager's
            // choice comes back through netPopupEvent.
            m_MiniHompyNetPopupManager      = new MiniHompyNetPopupManager(this);
            m_MiniHompyNetPopupManager.setNetPopupView( m_NetResult );
            m_MiniHompyNetPopupManager.SetNetPopupEventListener( this );
        }
            
    }

    /**
     * Ids without "a" are owned when the login id equals the shown id exactly; for example a login
     * id "123" and a shown id "123" give true. For ids with "a", the login user's main id is
     * compared instead, and a null main id means not the owner. The result is both stored and
     * returned.
     */
    private boolean isLoginUserHompy( ) {
        if( !m_User_Cmn.contains("a") ) {
            if( m_LoginUser_Cmn.equals(m_User_Cmn) ) {
                isMasterUser    = true;
            }
            else {
                isMasterUser    = false;
            }
        }
        else {
            if( m_LoginUserMainCmn == null ) {
                isMasterUser    = false;
                return      isMasterUser;
            }
            
            if( m_LoginUserMainCmn.equals(m_User_Cmn) ) {
                isMasterUser    = true;
            }
            else {
                isMasterUser    = false;
            }
        }
            
        return isMasterUser;
    }
    
    /**
     * With a page count of zero the current layout is kept and no rows are built.
     */
    private void isGuestbookContentEmpty() {
        
         if(m_Total_Year_PageNum!=0) {
            setContentView(R.layout.guestbookform);
            displayMiddleComoponentView();
        }
    }
    
    /**
     * Builds the popup first so m_PopupMenu exists before a key can open it. It also fills
     * m_Blog_GuestBookName; displayTopTitleView runs before this in onCreate, so it sees that name
     * only on later redraws.
     */
    private void displayBottomSoftkey() {
        displayBottomPopupMenu();

        RelativeLayout softkey = (RelativeLayout)findViewById(R.id.minihomealrimsoftkey);
        SoftKeyControl  softKeyControl    = null;
        
        // Key set depends on the login user's main id. The owner gets slot 2 highlighted and a
        // visitor slot 3, and every key press comes back through SoftKeyEvent.
        if( !m_LoginUserMainCmn.contains("a") ) {
            softKeyControl = new SoftKeyControl(GuestBookForm.this, R.drawable.bt_softkey_mycyworld,R.drawable.bt_softkey_myhomepy,R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more );
            softKeyControl.SetSoftkeyEventListener(GuestBookForm.this);
            if( isMasterUser) {
                softKeyControl.selcet(2,R.drawable.common_softkey_bt_myhomepy_sel);
            }
            else {
                softKeyControl.selcet(3,R.drawable.common_softkey_bt_neighborhood_sel);
            }
        }
        else {
            softKeyControl = new SoftKeyControl(GuestBookForm.this, R.drawable.bt_softkey_mycyworld,R.drawable.bt_softkey_myblog,R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more );
            softKeyControl.SetSoftkeyEventListener(GuestBookForm.this);
            if( isMasterUser) {
                softKeyControl.selcet(2,R.drawable.common_softkey_bt_myblog_sel);
            }
            else {
                softKeyControl.selcet(3,R.drawable.common_softkey_bt_neighborhood_sel);
            }
        }
        softkey.addView(softKeyControl);
        // Set after the soft keys so SoftKeyEvent has an anchor for the popup.
        m_Main_Layout               = (LinearLayout)findViewById(R.id.diary_total_layout);
    }
    
	@Override
	protected void onDestroy() {


		// Resets the three shared view-mode flags; each check only guards an assignment to the
		// default value.
		if( m_MyGestbook_index!=0) {
            m_MyGestbook_index = 0;
        }
		
		if( m_MyViewSet) {
            m_MyViewSet = false;
        }
		
		if(m_IsDeletemode) {
			m_IsDeletemode=false;
		}
		
		super.onDestroy();
	}
    /**
     * Makes one network call: a blog profile for ids containing "a", otherwise mini-homepage info.
     * Returns null when the call does not answer 200; the title code turns null into "".
     */
    private String getTitleUserName(String cmn)
    {
        String user_name=null; 
        if( cmn.contains("a")) {
            MiniBlogProfile     m_MiniBlogProfile       = new MiniBlogProfile();
             
            int connection =    m_MiniBlogProfile.connect(this, m_LoginUser_AuthKey, cmn);

            if( connection == CONNETION_CODE_SUCCESS ) {
                MiniBlogProfileDataSet     m_MiniBlogProfileData   = m_MiniBlogProfile.parsedData();

                user_name = m_MiniBlogProfileData.get_name();
            }
        }
        else { 
            MyMiniHomepy    m_myMiniHomepy              = new MyMiniHomepy();
            
            int connection = m_myMiniHomepy.connect(this, m_LoginUser_AuthKey, cmn);
            
            if( connection == CONNETION_CODE_SUCCESS ) 
            {
                MyMiniHomepyDataSet m_myMiniHomepyData =  m_myMiniHomepy.parsedData();
                user_name = m_myMiniHomepyData.get_ma_name();
            }
        }
        
        return    user_name;
    }
    
    /**
     * Makes one contact request for the given id; the result stays "" when the status is not 200.
     */
    private String getUserPhoneNum( String cmn)
    {
        String phoneNum     = "";
        IlchonContact       ilchonContact           = new IlchonContact();
        
        int connection = ilchonContact.connect(this, m_LoginUser_AuthKey, cmn);
        
        if( connection == CONNETION_CODE_SUCCESS ) {
            IlchonContactDataSet     m_IlchonContactDataSet   = ilchonContact.parsedData();
            phoneNum = m_IlchonContactDataSet.getProfile_cellphone();
        }
        return phoneNum;
    }
    
    /**
     * Builds the title text and the write and back buttons. A blog with a known guest book name
     * shows it plainly to its owner, and to a visitor as the large user name followed by a smaller
     * suffix and the name. Without a name, and for visitors of a mini-homepage, the suffix text is
     * fixed, and a mini-homepage owner gets a fixed title. TextView.append adds to whatever text
     * the view already holds.
     */
    private void displayTopTitleView() {
        
        m_Title_Middle_Text             = (TextView) findViewById(R.id.guestbookform_title);
        m_Title_Middle_Text.setBackgroundResource(R.drawable.common_top_background01);
        m_Title_Middle_Text.setTextColor(Color.rgb(248, 245, 245));
        
        
        if(m_UserMainCmn.contains("a")) {
            m_Title_Middle_Text.setTextSize(TITLE_MIDDLE_TEXT_VIEW_TEXT_SIZE *0.666f);
            if( m_Blog_GuestBookName != null ) 
            {
                if( isMasterUser ) 
                {
                    m_Title_Middle_Text.setText(m_Blog_GuestBookName);   
                }
                else 
                {
                    String userName = getTitleUserName(m_UserMainCmn);
                    if( userName == null ) 
                    { 
                        userName = "";
                    }
                    SpannableStringBuilder  sp1    = new SpannableStringBuilder(userName);
                    // getDimension returns pixels and AbsoluteSizeSpan(int) takes pixels, so this
                    // span overrides the view's sp size for the name only.
                    sp1.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension( R.dimen.miniBlog_Font_32 )), 0, sp1.length() , android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    String title_Name;
                    // A 12-character name becomes its first 9 characters plus "..", 11 characters
                    // in all; a name of exactly 10 characters is kept whole.
                    if( m_Blog_GuestBookName.length() > 10 ) 
                    {
                        title_Name = m_Blog_GuestBookName.substring(0,9) + "..";
                    }
                    else 
                    {
                        title_Name = m_Blog_GuestBookName;
                    }
                    SpannableStringBuilder  sp2    = new SpannableStringBuilder("\ub2d8\uc758 "+title_Name);
                    sp2.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension( R.dimen.miniBlog_Font_20 )), 0, sp2.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    m_Title_Middle_Text.append(sp1);
                    m_Title_Middle_Text.append(sp2);
                
                }
            }
            else 
            {
                String userName = getTitleUserName(m_UserMainCmn);
                if( userName == null ) 
                {
                    userName = "";
                }
                SpannableStringBuilder  sp1    = new SpannableStringBuilder(userName);
                sp1.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension( R.dimen.miniBlog_Font_32 )), 0, sp1.length() , android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                
                SpannableStringBuilder  sp2    = new SpannableStringBuilder("\ub2d8\uc758 \ubc29\uba85\ub85d");
                sp2.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension( R.dimen.miniBlog_Font_20 )), 0, sp2.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                
                m_Title_Middle_Text.append(sp1);
                m_Title_Middle_Text.append(sp2);
            }
        }
        else { 
            if( isMasterUser){
                m_Title_Middle_Text.setTextSize(TITLE_MIDDLE_TEXT_VIEW_TEXT_SIZE *0.666f);
                m_Title_Middle_Text.setText("\ubc29\uba85\ub85d");
                
                
            }
            else {
                String userName = getTitleUserName(m_UserMainCmn);
                if( userName == null ) 
                {
                    userName = "";
                }
                SpannableStringBuilder  sp1    = new SpannableStringBuilder(userName);
                sp1.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension( R.dimen.miniBlog_Font_32 )), 0, sp1.length() , android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                
                SpannableStringBuilder  sp2    = new SpannableStringBuilder("\ub2d8\uc758 \ubc29\uba85\ub85d");
                sp2.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension( R.dimen.miniBlog_Font_20 )), 0, sp2.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                
                m_Title_Middle_Text.append(sp1);
                m_Title_Middle_Text.append(sp2);
            }
        }
        
        m_Title_Right_Button            = (RelativeLayout)findViewById(R.id.guestbookform_right_button);
        

        // New buttons are added to the title containers, and onClick recognises them by identity
        // through these fields.
        m_Title_WriteButton             = new ImageButton(this);
        m_Title_WriteButton.setBackgroundResource(R.drawable.guestbookform_write);
        m_Title_WriteButton.setOnClickListener(this);
        m_Title_Right_Button.addView(m_Title_WriteButton);
        
        
        m_Title_Left_Button            = (RelativeLayout)findViewById(R.id.guestbookform_left_button);
        

        m_Title_BackButton             = new ImageButton(this);
        m_Title_BackButton.setBackgroundResource(R.drawable.guestbookform_back);
        m_Title_BackButton.setOnClickListener(this);
        m_Title_Left_Button.addView(m_Title_BackButton);
        
    }
    
    /**
     * Chooses the loader. A shown id without "a" whose main id also lacks "a" loads the
     * mini-homepage book. If only its main id has "a", the blog of that main id is loaded and
     * m_User_Cmn is replaced by it. A shown id with "a" loads its blog. A shown id without "a"
     * whose main id is null loads nothing, and CONNETION_CODE keeps the status from the failed
     * lookup.
     */
    private void connectUserHompy()
    {
        if( !m_User_Cmn.contains("a") ) {
            if( m_UserMainCmn != null )
            {
                if( !m_UserMainCmn.contains("a") ) {
                    CONNETION_CODE                  = setMiniHompyGuestBookConnection(m_Current_PageNum,m_Current_Year_Num);
                    isLoginUserMiniHompy            = true;
                }
                else
                {
                        CONNETION_CODE              = setBlogGuestBookConnection(m_UserMainCmn,m_Current_PageNum,m_Current_Year_Num);
                        m_User_Cmn                  = m_UserMainCmn;
                        isLoginUserMiniHompy        = false;
                    }
            }
        }
        else {
                CONNETION_CODE                      = setBlogGuestBookConnection(m_User_Cmn,m_Current_PageNum,m_Current_Year_Num);
            isLoginUserMiniHompy            = false;
        }
    }

    /**
     * Calendar.getInstance uses the default time zone and locale, so the year follows the device
     * settings.
     */
    private String getCurrentYear() 
    {
        Date      date =  new Date (System.currentTimeMillis());
        Calendar        cal      = Calendar.getInstance();
        cal.setTime(date);

        int         time_year        = cal.get(Calendar.YEAR);
        String   StrYear             = Integer.toString( time_year);
        return StrYear;
    }

    /**
     * Sets the title and back button and styles the empty-message view; the current layout must
     * contain guestbookform_title, guestbookform_left_button and guestbookform_empty_text.
     */
    private void displayMiddleNoPageView() {
    	
        m_Title_Middle_Text             = (TextView) findViewById( R.id.guestbookform_title );
        
        m_Title_Middle_Text.setBackgroundResource(R.drawable.common_top_background01);
        m_Title_Middle_Text.setTextSize(TITLE_MIDDLE_TEXT_VIEW_TEXT_SIZE *0.666f);
        	
        if( isMasterUser){
            m_Title_Middle_Text.setText("\ubc29\uba85\ub85d");
            
            
        }
        else {  
                m_Title_Middle_Text.setText("\ubc29\uba85\ub85d ");
            }


        m_Title_Left_Button             = (RelativeLayout)findViewById(R.id.guestbookform_left_button);
        

        m_Title_BackButton             = new ImageButton(this);
        m_Title_BackButton.setBackgroundResource(R.drawable.guestbookform_back);
        m_Title_BackButton.setOnClickListener(this);
        m_Title_Left_Button.addView(m_Title_BackButton);
        
        TextView         Empty_Message  = (TextView)findViewById(R.id.guestbookform_empty_text);
        Empty_Message.setTextColor(EMPTY_MESSAGE_VIEW_TEXT_COLOR);
        Empty_Message.setPadding( EMPTY_MESSAGE_VIEW_PADDING_LEFT, EMPTY_MESSAGE_VIEW_PADDING_TOP, EMPTY_MESSAGE_VIEW_PADDING_RIGHT, EMPTY_MESSAGE_VIEW_PADDING_BOTTOM );
        Empty_Message.setTextSize(EMPTY_MESSAGE_VIEW_TEXT_SIZE*0.666f);
        
    }
    /**
     * Appends to m_Middle_MessageTable, which the my-writings methods set just before, rather than
     * switching layouts. Paddings are in pixels, and -2 is WRAP_CONTENT for both width and height
     * of the added table.
     */
    private void displayMiddleNoMoreWritenGuestBook() {
        m_Empty_Message         = new TextView(this);
        m_Empty_Message.setTextColor(EMPTY_MESSAGE_VIEW_TEXT_COLOR);
        m_Empty_Message.setPadding( EMPTY_MESSAGE_VIEW_PADDING_LEFT, 80, EMPTY_MESSAGE_VIEW_PADDING_RIGHT, EMPTY_MESSAGE_VIEW_PADDING_BOTTOM );
        m_Empty_Message.setTextSize(24*0.666f);
        m_Empty_Message.setText(MIDDLE_EMPTY_MESSAGE);
        m_Empty_Message.setGravity(Gravity.CENTER);
        m_Middle_MessageTable.addView(m_Empty_Message);
        
        TableLayout writeGuestBook_Rel   = new TableLayout(this);
        writeGuestBook_Rel.setPadding(80, 50, 0, 0);
        writeGuestBook_Rel.setGravity(Gravity.CENTER);
        
        m_WriteGuestBook_Button = new TextView(this);
        m_WriteGuestBook_Button.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
        m_WriteGuestBook_Button.setOnTouchListener(this);
        m_WriteGuestBook_Button.setOnClickListener(this);
        
        m_WriteGuestBook_Button.setTextColor(Color.rgb(255, 255, 255));
        
        m_WriteGuestBook_Button.setText("\ubc29\uba85\ub85d\uc744 \ub0a8\uaca8\uc8fc\uc138\uc694");
        m_WriteGuestBook_Button.setTextSize(28*0.666f);
        m_WriteGuestBook_Button.setGravity(Gravity.CENTER);
        writeGuestBook_Rel.addView(m_WriteGuestBook_Button);
        
        m_Middle_MessageTable.addView(writeGuestBook_Rel,-2,-2);
        
        m_No_MoreContent_In_No_guestbook = false;
    }
    /**
     * Fills the empty layout. The owner gets a button that opens IlchonForm plus the empty
     * message, with the write button hidden; a visitor gets the write button, with the button area
     * hidden. The page control gets one page, and the previous year is left out when the
     * no-guest-book flag is set.
     */
    private void displayMiddleNoMoreContentView() {
        
        TextView         Empty_Message  = (TextView)findViewById(R.id.guestbookform_empty_text);
        Empty_Message.setTextColor(EMPTY_MESSAGE_VIEW_TEXT_COLOR);
        Empty_Message.setPadding( EMPTY_MESSAGE_VIEW_PADDING_LEFT, EMPTY_MESSAGE_VIEW_PADDING_TOP, EMPTY_MESSAGE_VIEW_PADDING_RIGHT, EMPTY_MESSAGE_VIEW_PADDING_BOTTOM );
        Empty_Message.setTextSize(24*0.666f);
        
        m_WriteGuestBook_Button   = (TextView)findViewById(R.id.guestbookform_write_guestbook);
        
        RelativeLayout  goIlchon_Rel   = (RelativeLayout)findViewById(R.id.guestbookform_go_ilchon);
        
        
        if( isMasterUser ) {
            m_GoIlchon_Button = new ImageButton(this);
            m_GoIlchon_Button.setBackgroundResource(R.drawable.tabguestbookgoilchon);
            m_GoIlchon_Button.setOnClickListener(this);
            goIlchon_Rel.addView(m_GoIlchon_Button);
            
            Empty_Message.setText(MIDDLE_EMPTY_MESSAGE);
            m_WriteGuestBook_Button.setVisibility(View.GONE);
        }
        else {
            m_WriteGuestBook_Button.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
            m_WriteGuestBook_Button.setOnTouchListener(this);
            m_WriteGuestBook_Button.setOnClickListener(this);
            m_WriteGuestBook_Button.setTextColor(Color.rgb(255, 255, 255));
            goIlchon_Rel.setVisibility(View.GONE);
        }
        
        // Replaces the padding set above, so the top padding ends at 60 pixels, not 100.
        Empty_Message.setPadding( 10, 60, 10, 0 );
        
        m_Bottom_PageControl            = (PageControl)findViewById(R.id.btn_photofolder_page);
        
        if( m_No_MoreContent_In_No_guestbook ) 
        {
            m_Bottom_PageControl.SetPageControlInfo(1, 1,m_Current_Year_Num,"");
        }
        else 
        {
            m_Bottom_PageControl.SetPageControlInfo(1, 1,m_Current_Year_Num,m_Pre_Year_Num);
        }
        m_Bottom_PageControl.SetEventListener(this);
        m_No_MoreContent_In_No_guestbook = false;
    }
    
    /**
     * Swaps the title buttons for cancel and delete and rebuilds the rows as checkable views that
     * report through onClick. Rows whose date key equals the previous row's get true as the last
     * constructor argument, so a day is marked only on its first row.
     */
    private void displayMiddleDeleteComponentView() {
        
		m_IsDeletemode=true;
        m_Title_Right_Button.removeAllViews();
        m_Title_Left_Button.removeAllViews();
        
        if( m_Middle_MessageTable != null ) 
        {
            m_Middle_MessageTable.removeAllViews();
        }
        
        int  is_Master;
        if( isMasterUser) is_Master = m_MasterUser;
        else is_Master = m_UnMasterUser;
        
        m_Title_CancelButton             = new ImageButton(this);
        m_Title_CancelButton.setBackgroundResource(R.drawable.guestbook_delete_form_cancel);
        m_Title_CancelButton.setOnClickListener(this);
        m_Title_Left_Button.addView(m_Title_CancelButton);
        
        m_Title_DeleteButton            = new ImageButton(this);
        m_Title_DeleteButton.setBackgroundResource(R.drawable.guestbook_delete_form_delete);
        m_Title_DeleteButton.setOnClickListener(this);
        m_Title_Right_Button.addView(m_Title_DeleteButton);
        
        m_Title_Right_Button.invalidate();
        m_Title_Left_Button.invalidate();
        
        int count           = 0;
        
        String      PreDate     = "";
        int         isLoginUser_Count   = 0;
        // Mini-homepage rows come from the static dataset. Their date key is characters 6 and 7 of
        // write_dt, and strings of 7 characters or fewer give "", so they all match one another.
        if( isLoginUserMiniHompy ) 
        {
            MinihompyMessageVec = new ArrayList<MessageDeleteView>();
            
            for( count = 0; count < m_PerPage_Message_Num; count++ ) 
            {
                String date         = m_GuestBookData.getVi(count).getWrite_dt();
                String writer_Date  = "";
                
                if( date.length() > 7 ) 
                {
                    writer_Date  = date.substring( 6, 8 );
                }
            	
                String writer_Id    = Integer.toString(m_GuestBookData.getVi(count).getWriter_id());
                if( PreDate.equals(writer_Date) ) 
                { 
                    MessageDeleteView            visitStr    = new MessageDeleteView(this,count,is_Master,true);
                    visitStr.setCompClickListener( this );
                    MinihompyMessageVec.add( visitStr );
                    m_Middle_MessageTable.addView(visitStr);
                }
                else 
                {
                    MessageDeleteView            visitStr    = new MessageDeleteView(this,count,is_Master,false);
                    visitStr.setCompClickListener( this );
                    MinihompyMessageVec.add( visitStr );
                    m_Middle_MessageTable.addView(visitStr);
                }
                PreDate = writer_Date;
                // Counts rows written by the login user; the id is compared as a decimal string.
                if( m_LoginUser_Cmn.equals(writer_Id)) 
                {
                    isLoginUser_Count ++;
                }
            }
        }
        else 
        {
            BlogMessageVec = new ArrayList<BlogMessageDeleteView>();
            
            // the blog list has no item count, so it is read until the index runs out
            try{    
                for( count=0;;count++) 
                {
                    String date         = m_BlogDataSet.getVisitbookList(count).getWriter_dt();
                    String write_Date   = "";
                    
                    // Blog date keys are characters 8 and 9 of the date; dates of 9 characters or
                    // fewer give "".
                    if(date.length() > 9) 
                    {
                        write_Date       = date.substring(8,10);
                    }
                    String writer_Id    = m_BlogDataSet.getVisitbookList(count).getWriter_id();
                    
                    if( PreDate.equals(write_Date) ) 
                    {
                        BlogMessageDeleteView            visitStr    = new BlogMessageDeleteView(this,count,is_Master,true);
                        m_Middle_MessageTable.addView(visitStr,-2,-2);
                        visitStr.setCompClickListener( this );
                        BlogMessageVec.add( visitStr );
                    }
                    else 
                    {
                        BlogMessageDeleteView            visitStr    = new BlogMessageDeleteView(this,count,is_Master,false);
                        m_Middle_MessageTable.addView(visitStr,-2,-2);
                        visitStr.setCompClickListener( this );
                        BlogMessageVec.add( visitStr );
                    }
                    PreDate  = write_Date;
                    if( m_LoginUser_Cmn.equals(writer_Id)) 
                    {
                        isLoginUser_Count ++;
                    }
                }
            }
            catch (IndexOutOfBoundsException e) 
            {
                // The exception ends the walk normally. A visitor with no rows of their own is
                // told there is nothing to delete.
                if( isLoginUser_Count == 0 && !isMasterUser)
                {
                    displayPopupType( POPUP_TYPE_NO_DELETE_CONTENT);
                }
            }
        }
        
        // The page control is reset to the current year and page, because the delete view replaced
        // the rows but not the layout.
        m_Bottom_PageControl            = (PageControl)findViewById(R.id.btn_photofolder_page);
        m_Bottom_PageControl.SetEventListener(this);
        m_Bottom_PageControl.SetPageControlInfo(m_Total_Year_PageNum, m_Current_PageNum,m_Current_Year_Num,m_Pre_Year_Num);
        if( m_Current_PageNum != 1 ) {
            m_Bottom_PageControl.MoveToPage(Integer.toString(m_Current_PageNum));
        }
    }
    /**
     * For each checked row (id 1): if its reply count is non-null, every reply in
     * getClickedAllIndex is deleted before the entry; if it is null, only the parent-only flag is
     * set. An unchecked row with selected replies has just those replies deleted. The result is
     * the status of the last request, 0 when none was sent, and reply-delete results before an
     * entry delete are not kept.
     */
    private int deleteMinihompyConnection() 
        {
        int     connect         = 0;
        GuestBookDelete     GuestBook_Delete    = new GuestBookDelete();
        
        String  item            = null;
        String  reply           = null;
            
        for( int location = 0; location < MinihompyMessageVec.size(); location++ ) {
                    if( MinihompyMessageVec.get(location).getId() == 1 ) {
                        if( MinihompyMessageVec.get(location).getNewReplyCount() != null )
                        {
                            item        = Integer.toString(MinihompyMessageVec.get(location).getItem_seq());
                            for( int  i = 0; i < MinihompyMessageVec.get(location).getClickedAllIndex().size(); i++ ) 
                            {
                                reply   = (String) MinihompyMessageVec.get(location).getClickedAllIndex().get(i);
                                GuestBook_Delete.connectMinihompyReplyMessageDelete(this, m_LoginUser_AuthKey, m_User_Cmn,m_Current_Year_Num,item,reply );
                            }
                        }
                        else {
                            m_IsDeleteMode_OnlyParentContent = true;
                        }
                    item        = Integer.toString(MinihompyMessageVec.get(location).getItem_seq());
                        connect     = GuestBook_Delete.connectMinihompyMessageDelete(this, m_LoginUser_AuthKey, m_User_Cmn,m_Current_Year_Num,item );
                }
                else if( MinihompyMessageVec.get(location).getNewReplyCount() != null  && 
                        MinihompyMessageVec.get(location).getClickedIndex().size() > 0 ) {
                    m_IsDeleteMode_OnlyReplyContent  = true;
                    for( int  i = 0; i < MinihompyMessageVec.get(location).getClickedIndex().size(); i++ ) 
                    {
                        item        = Integer.toString(MinihompyMessageVec.get(location).getItem_seq());
                        reply       = (String) MinihompyMessageVec.get(location).getClickedIndex().get(i);
                        connect = GuestBook_Delete.connectMinihompyReplyMessageDelete(this, m_LoginUser_AuthKey, m_User_Cmn,m_Current_Year_Num,item,reply );
                    }
                }
            }
            
            return connect;
        }
    
    /**
     * Same walk for blog rows. A checked row with a reply count other than "0" has each reply
     * deleted before the entry, and otherwise only the entry is deleted. An unchecked row with a
     * non-null count deletes its selected replies. The status of the last request is returned, 0
     * when nothing was sent.
     */
    private int deleteBlogConnection() 
        {
        int     connection          = 0;
        GuestBookDelete     GuestBook_Delete    = new GuestBookDelete();
        
        String  item            = null;
        String  reply           = null;
            
        for( int location = 0; location < BlogMessageVec.size(); location++ ) 
            {
                    if( BlogMessageVec.get(location).getId() == 1 ) 
                    {
                        if( !BlogMessageVec.get(location).getNewReplyCount().equals("0") ) 
                        {
                            item        = Integer.toString(BlogMessageVec.get(location).getItem_seq());
                            for( int  i = 0; i < BlogMessageVec.get(location).getClickedAllIndex().size(); i++ ) 
                            {
                                reply   = (String) BlogMessageVec.get(location).getClickedAllIndex().get(i);
                                GuestBook_Delete.connectBlogReplyMessageDelete(this, m_LoginUser_AuthKey, m_User_Cmn,m_Current_Year_Num,item,reply );
                            }
                            connection = GuestBook_Delete.connectBlogMessageDelete(this, m_LoginUser_AuthKey, m_User_Cmn,m_Current_Year_Num,item );
                        }
                        else 
                        {
                            item        = Integer.toString(BlogMessageVec.get(location).getItem_seq());
                            connection  = GuestBook_Delete.connectBlogMessageDelete(this, m_LoginUser_AuthKey, m_User_Cmn,m_Current_Year_Num,item );
                        }
                    }
                    else if( BlogMessageVec.get(location).getNewReplyCount() != null ) 
                    {
                        for( int  i = 0; i < BlogMessageVec.get(location).getClickedIndex().size(); i++ ) 
                        {
                            item        = Integer.toString(BlogMessageVec.get(location).getItem_seq());
                            reply       = (String) BlogMessageVec.get(location).getClickedIndex().get(i);
                            connection = GuestBook_Delete.connectBlogReplyMessageDelete(this, m_LoginUser_AuthKey, m_User_Cmn,m_Current_Year_Num,item,reply );
                        }
                    }
                }
            
            return connection;
        }

    /**
     * Fetches every page of the year, resolves each writer id to a main id, and keeps the entries
     * whose main id equals the login user's. Each kept row costs one UserDefine request, and a
     * failed lookup goes through displayMiddleErrorTypeView. The pages are parsed into a local
     * dataset, so m_BlogDataSet keeps the page loaded before.
     */
    private void displayMiddleMyBlogWritenVisitBook() 
    {
        m_Title_TapMessageText.setText(TITLE_TAP_MIDDLE_TEXT_MY_WRITEN);
        m_Title_TapMessageText.invalidate();

        if( m_Middle_MessageTable != null ) 
        {
            m_Middle_MessageTable.removeAllViews();
        }
        m_Middle_TapPageNumText.setText("");
        if( m_Title_TapNewImage != null ) 
        {
            m_Title_TapNewImage.setVisibility(View.GONE);
        }
        m_Middle_MessageTable	= (TableLayout) findViewById(R.id.guestbook_text);
        int       is_Master;
        if( isMasterUser) is_Master = m_MasterUser;
        else is_Master = m_UnMasterUser;
        
        
        
        DisplayBlogGuestBook    all_GuestBook_Connection            = new DisplayBlogGuestBook();
        ArrayList<BlogMessageView>  message_Vec              = new ArrayList<BlogMessageView>();
        
        int index = 0;
        BlogGuestBookDataSet GuestBookData                     = null;
        // Pages run from 1 to m_Total_Year_PageNum inclusive, and a non-200 page ends the scan
        // early.
        for( int  page = 1; page < m_Total_Year_PageNum + 1 ; page++ )
        {
            int connection = all_GuestBook_Connection.connect(this, m_LoginUser_AuthKey, m_UserMainCmn, m_Current_Year_Num, Integer.toString(page) );

            if( connection == CONNETION_CODE_SUCCESS ) 
            {
                CONNETION_CODE = CONNETION_CODE_SUCCESS;
                GuestBookData             = all_GuestBook_Connection.parsedData();
                int perPage_Count = Integer.parseInt(GuestBookData.getPerPage());
                
                for( index = 0;;index++) 
                {
                    try 
                    {
                        String writer_Id    = GuestBookData.getVisitbookList(index).getWriter_id();
                        String mainCmn      = getMainMinihompyId(writer_Id);
                        if( mainCmn != null ) 
                        {
                            if( mainCmn.equals(m_LoginUserMainCmn))
                            {
                                BlogMessageView              visitStr    = new BlogMessageView(this,index,is_Master,m_Current_PageNum,false,true);
                                m_Middle_MessageTable.addView(visitStr);
                                message_Vec.add( visitStr );
                            }
                        }
                    }catch (IndexOutOfBoundsException e) {
                        m_Bottom_PageControl        = (PageControl)findViewById(R.id.btn_photofolder_page);
                        m_Bottom_PageControl.SetEventListener(this);
                        m_Bottom_PageControl.setVisibility(View.VISIBLE);
                        m_Bottom_PageControl.SetPageControlInfo(1, 1,m_Current_Year_Num,m_Pre_Year_Num);
                        if( m_Current_PageNum != 1 ) {
                            m_Bottom_PageControl.MoveToPage(Integer.toString(m_Current_PageNum));
                        }
                        
                        break;
                    }
                }
            }
            else 
            {
                break;
            }
        }
        
		// No kept rows gives the empty-result view. The counter is rebuilt only when the tab label
		// differs from the my-writings text set at the top.
		if (message_Vec.size() == 0) {
			displayMiddleErrorTypeView(CONNETION_ERROR_CODE_NO_WRITEN_CONTENT);
			m_Bottom_PageControl.setVisibility(View.VISIBLE);
		} else if (!m_Title_TapMessageText.getText().equals(
				TITLE_TAP_MIDDLE_TEXT_MY_WRITEN)) {
		    SpannableStringBuilder    Title_PageNum_TotalPage            = new SpannableStringBuilder("/"+m_Total_PageNum+" )");
		    Title_PageNum_TotalPage.setSpan(new ForegroundColorSpan(TITLE_PAGE_NUM_VIEW_TOTAL_PAGE_COLOR), 0, Title_PageNum_TotalPage.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    
		    SpannableStringBuilder    Title_PageNum_CurrentPage            = new SpannableStringBuilder(
		            ""+ m_New_Cnt);
		    Title_PageNum_CurrentPage.setSpan(new ForegroundColorSpan(TITLE_PAGE_NUM_VIEW_TOTAL_CURRENTPAGE_COLOR), 0, Title_PageNum_CurrentPage.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    
		    m_Middle_TapPageNumText             = (TextView) findViewById(R.id.guestbookform_page);
		    m_Middle_TapPageNumText.setBackgroundResource(R.drawable.minihompy_img_news_bg_top);
		    m_Middle_TapPageNumText.setTextColor(TITLE_PAGE_NUM_VIEW_COLOR);
		    m_Middle_TapPageNumText.setTextSize(TITLE_PAGE_NUM_VIEW__TEXT_SIZE*0.666f);
		    m_Middle_TapPageNumText.setText("( ");
		    m_Middle_TapPageNumText.setBackgroundColor(TITLE_PAGE_NUM_VIEW_BackgroundColor);
		    m_Middle_TapPageNumText.append(Title_PageNum_CurrentPage);
		    m_Middle_TapPageNumText.append(Title_PageNum_TotalPage);
		    
		    if( m_New_Cnt != 0 ) 
		    {
		        m_Title_TapNewImage = (ImageView)findViewById(R.id.guestbookform_new);
		        m_Title_TapNewImage.setImageResource(R.drawable.contact_nateon_new);
		    }
		    else
		    {
		        m_Middle_TapPageNumText.setPadding(30, 0, 0, 0);
		    }
		}
    }
    
    
    /**
     * Scans every page of the year and keeps the entries whose writer id equals the login id.
     * m_LoginUser_Cmn must parse as a decimal int, or Integer.parseInt throws before any request
     * is sent. Each page is loaded into a new allGuestBook, and the static m_GuestBookData is left
     * unchanged.
     */
    private void displayMiddleMyMinihompyWritenVisitBook() 
    {
        m_Title_TapMessageText.setText(TITLE_TAP_MIDDLE_TEXT_MY_WRITEN);
        m_Title_TapMessageText.invalidate();
        
        if( m_Middle_MessageTable != null ) 
        {
            m_Middle_MessageTable.removeAllViews();
        }
        
        m_Middle_TapPageNumText.setText("");
        if( m_Title_TapNewImage != null ) 
        {
            m_Title_TapNewImage.setVisibility(View.GONE);
        }
        
        m_Middle_MessageTable               = (TableLayout) findViewById(R.id.guestbook_text);

        
        int     is_Master;
        if( isMasterUser) is_Master = m_MasterUser;
        else is_Master = m_UnMasterUser;
        
        int login = Integer.parseInt(m_LoginUser_Cmn);
        ArrayList<MessageView> message_Vec          = new ArrayList<MessageView>();
        int page_count = 0;
        for( int page = 1;  page < m_Total_Year_PageNum+1; page++) 
        {   
            allGuestBook      = new DisplayGuestBook();
            
            int con = allGuestBook.connect(this, m_LoginUser_AuthKey, page, m_User_Cmn, m_Current_Year_Num);
            if( con == 200 ) 
            {
                CONNETION_CODE  = CONNETION_CODE_SUCCESS;
                DisplayGuestBookDataSet     GuestBookData       = allGuestBook.parsedData();
                page_count                                      = GuestBookData.getP_vi_num();
                for( int index = 0; index < page_count; index++ ) 
                {
                    int writer_Id    = GuestBookData.getVi(index).getWriter_id();
                    
                    if( writer_Id == login )
                    {
                        MessageView              visitStr    = new MessageView(this,index,is_Master,m_Current_PageNum,false,true);
                        m_Middle_MessageTable.addView(visitStr);
                        message_Vec.add( visitStr );
                    }
                }
            }
            else 
            {
                break;
            }
        }
        
        
        // The result count; zero reports the empty result twice, at this point and below, and
        // m_MyViewDeleteSet lets the rows be added only once.
        m_MyGestbook_index=message_Vec.size();
        
        if( m_MyGestbook_index == 0 ) 
        {
            displayMiddleErrorTypeView( CONNETION_ERROR_CODE_NO_WRITEN_CONTENT );
        }
        
        // The filtered view spans one page, so the page control shows 1 of 1 for the current year.
        m_Bottom_PageControl        = (PageControl)findViewById(R.id.btn_photofolder_page);
        m_Bottom_PageControl.SetEventListener(this);
        m_Bottom_PageControl.setVisibility(View.VISIBLE);
        m_Bottom_PageControl.SetPageControlInfo(1, 1,m_Current_Year_Num,m_Pre_Year_Num);
        if( m_Current_PageNum != 1 ) {
            m_Bottom_PageControl.MoveToPage(Integer.toString(m_Current_PageNum));
        }
        if( message_Vec.size() == 0 ) {
            displayMiddleErrorTypeView(CONNETION_ERROR_CODE_NO_WRITEN_CONTENT);
            m_Bottom_PageControl.setVisibility(View.VISIBLE);
            
        }
        else if( !m_Title_TapMessageText.getText().equals(TITLE_TAP_MIDDLE_TEXT_MY_WRITEN))
        {
            SpannableStringBuilder    TitlePageNum_TotalPage            = new SpannableStringBuilder("/"+m_Total_PageNum+" )");
            TitlePageNum_TotalPage.setSpan(new ForegroundColorSpan(TITLE_PAGE_NUM_VIEW_TOTAL_PAGE_COLOR), 0, TitlePageNum_TotalPage.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            SpannableStringBuilder    TitlePageNum_Total_CurrentPage            = new SpannableStringBuilder(
                    ""+ m_New_Cnt);
            TitlePageNum_Total_CurrentPage.setSpan(new ForegroundColorSpan(TITLE_PAGE_NUM_VIEW_TOTAL_CURRENTPAGE_COLOR), 0, TitlePageNum_Total_CurrentPage.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            m_Middle_TapPageNumText             = (TextView) findViewById(R.id.guestbookform_page);
            m_Middle_TapPageNumText.setBackgroundResource(R.drawable.minihompy_img_news_bg_top);
            m_Middle_TapPageNumText.setTextColor(TITLE_PAGE_NUM_VIEW_COLOR);
            
            m_Middle_TapPageNumText.setTextSize( TITLE_PAGE_NUM_VIEW__TEXT_SIZE*0.666f );
            m_Middle_TapPageNumText.setText("( ");
            m_Middle_TapPageNumText.setBackgroundColor(TITLE_PAGE_NUM_VIEW_BackgroundColor);
            m_Middle_TapPageNumText.append(TitlePageNum_Total_CurrentPage);
            m_Middle_TapPageNumText.append(TitlePageNum_TotalPage);
            
            if( m_New_Cnt != 0 ) 
            {
                m_Title_TapNewImage = (ImageView)findViewById(R.id.guestbookform_new);
                m_Title_TapNewImage.setImageResource(R.drawable.contact_nateon_new);
            }
            else
            {
                m_Middle_TapPageNumText.setPadding(30, 0, 0, 0);
            }
        }
    }
    
    
    
    /**
     * Main list builder. For visitors with pages it creates the tab label that opens the all/mine
     * selector, then builds the "( new / total )" counter, sets the owner's fixed scroll height
     * and adds one row view per entry of the loaded page. The page control is then set to the
     * year's page count and moved to the current page.
     */
    private void displayMiddleComoponentView() {
        
        m_IsConnection  = true;
        		
        if( m_Middle_MessageTable != null ) 
        {
            m_Middle_MessageTable.removeAllViews();
        }
        if( m_Total_Year_PageNum!=0 && !isMasterUser ) {
            
                if( m_Title_TabMessage_Table_ != null ) {
                    m_Title_TabMessage_Table_.removeAllViews();
                }
                m_Title_TabMessage_Table_            = (TableLayout)findViewById(R.id.guestform_taplist);
                
                m_Title_TabMessage_Table_.setBackgroundResource(R.drawable.minihompy_directory_add_popmenu_bg);
                
                TableLayout         Title_TapMessage_Table          = new TableLayout(this);
                Title_TapMessage_Table.setPadding( 10, 0, 10, 0 );
                Title_TapMessage_Table.setGravity(Gravity.CENTER);
                m_Title_TapMessageText         = new TextView(this);
                
                m_Title_TapMessageText.setText(TITLE_TAP_MIDDLE_TEXT_ALLVIEW);
                m_Title_TapMessageText.setTextSize(TITLE_TAP_TABLE_TEXT_SIZE*0.666f);
                m_Title_TapMessageText.setTextColor(Color.BLACK);
                m_Title_TapMessageText.setGravity(Gravity.CENTER);
                m_Title_TapMessageText.setBackgroundResource(R.drawable.minihompy_guestbook_list_bg);
                m_Title_TapMessageText.setOnTouchListener(this);
                m_Title_TapMessageText.setOnClickListener(this);
                Title_TapMessage_Table.addView(m_Title_TapMessageText);
                
                m_Title_TabMessage_Table_.addView(Title_TapMessage_Table);
        }
        
            // With m_New_Cnt 3 and m_Total_PageNum 42 the text reads "( 3/42 )", with the 3 in the
            // accent color.
            SpannableStringBuilder    Title_PageNum_TotalPage            = new SpannableStringBuilder("/"+m_Total_PageNum+" )");
            Title_PageNum_TotalPage.setSpan(new ForegroundColorSpan(TITLE_PAGE_NUM_VIEW_TOTAL_PAGE_COLOR), 0, Title_PageNum_TotalPage.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            SpannableStringBuilder    Title_PageNum_CurrentPage        = new SpannableStringBuilder( ""+ m_New_Cnt);
            Title_PageNum_CurrentPage.setSpan(new ForegroundColorSpan(TITLE_PAGE_NUM_VIEW_TOTAL_CURRENTPAGE_COLOR), 0, Title_PageNum_CurrentPage.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            
            m_Middle_TapPageNumText             = (TextView) findViewById(R.id.guestbookform_page);
            m_Middle_TapPageNumText.setBackgroundResource(R.drawable.minihompy_img_news_bg_top);
            m_Middle_TapPageNumText.setTextColor(TITLE_PAGE_NUM_VIEW_COLOR);
            
            m_Middle_TapPageNumText.setTextSize( TITLE_PAGE_NUM_VIEW__TEXT_SIZE*0.666f );
            m_Middle_TapPageNumText.setText("( ");
            m_Middle_TapPageNumText.setBackgroundColor(TITLE_PAGE_NUM_VIEW_BackgroundColor);
            m_Middle_TapPageNumText.append(Title_PageNum_CurrentPage);
            m_Middle_TapPageNumText.append(Title_PageNum_TotalPage);
             
            // An existing marker is made visible again; otherwise it is looked up only when there
            // are new entries, and without them the counter is indented by 30 pixels.
            if( m_Title_TapNewImage != null ) {
                m_Title_TapNewImage.setVisibility(View.VISIBLE);
            }
            else if( m_New_Cnt != 0 ) 
            {
                m_Title_TapNewImage = (ImageView)findViewById(R.id.guestbookform_new);
                m_Title_TapNewImage.setImageResource(R.drawable.minihompy_new_contents_icon);
            }
            else
            {
                m_Middle_TapPageNumText.setPadding(30, 0, 0, 0);
            }

        
        int  is_Master;
        if( isMasterUser) 
        {
            ScrollView scroll                   = (ScrollView)findViewById(R.id.guestbookform_scroll);
            
            scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SCROLL_VIEW_HEIGHT));
            
            m_Middle_MessageTable               = (TableLayout) findViewById(R.id.guestbook_text);
            m_Middle_MessageTable.setBackgroundColor(MESSAGE_TABLE_VIEW_BACKGROUND_COLOR);
            is_Master = m_MasterUser;
        }
        else 
        {
            m_Middle_MessageTable               = (TableLayout) findViewById(R.id.guestbook_text);
            m_Middle_MessageTable.setBackgroundColor(MESSAGE_TABLE_VIEW_BACKGROUND_COLOR);
            is_Master = m_UnMasterUser;
        }
        
        String      preDate          = "";
        if( isLoginUserMiniHompy ) 
        {   
            // Rows are grouped by characters 6 and 7 of write_dt, as in delete mode; equal keys on
            // consecutive rows set the fourth constructor argument to true.
            for( int count = 0; count < m_PerPage_Message_Num; count++ ) 
            {
                String date         = m_GuestBookData.getVi(count).getWrite_dt();
                String write_Date   = "";
                
                if( date.length() > 7) 
                {
                    write_Date       = date.substring(6,8);
                }
                
                if( preDate.equals(write_Date) ) 
                {
                    MessageView          visitStr   = new MessageView(this,count,is_Master,m_Current_PageNum,true,true);
                    m_Middle_MessageTable.addView(visitStr);
                }
                else 
                {
                    MessageView              visitStr    = new MessageView(this,count,is_Master,m_Current_PageNum,false,true);
                    m_Middle_MessageTable.addView(visitStr);
                }
                preDate = write_Date;
            }
        }
        else {
            
            try
            {
                for( int count = 0; ;count++) 
                {
                    String date         = m_BlogDataSet.getVisitbookList(count).getWriter_dt();
                    String write_Date   = "";
                    
                    if(date.length() > 9) 
                    {
                        // Normal blog rows use the last two characters of the date as the key,
                        // while the blog delete view uses characters 8 and 9.
                        write_Date       = date.substring(date.length() - 2 ,date.length());
                    }
                    if( preDate.equals(write_Date) ) 
                    {
                        BlogMessageView          visitStr   = new BlogMessageView(this,count,is_Master,m_Current_PageNum,true,true);
                        m_Middle_MessageTable.addView(visitStr);
                    }
                    else 
                    {
                        BlogMessageView              visitStr    = new BlogMessageView(this,count,is_Master,m_Current_PageNum,false,true);
                        m_Middle_MessageTable.addView(visitStr);
                    }
                    
                    preDate = write_Date;
                }
            }catch (IndexOutOfBoundsException e) {}
        }
        
        
        m_Bottom_PageControl        = (PageControl)findViewById(R.id.btn_photofolder_page);
        m_Bottom_PageControl.SetEventListener(this);
        m_Bottom_PageControl.SetPageControlInfo(m_Total_Year_PageNum, m_Current_PageNum,m_Current_Year_Num,m_Pre_Year_Num);
        if( m_Current_PageNum != 1 ) 
        {
            m_Bottom_PageControl.MoveToPage(Integer.toString(m_Current_PageNum));
        }
        // A year change sets the page control info again after the move to the current page.
        if( m_IsChangeYearNum ) 
        {
            m_Bottom_PageControl.SetPageControlInfo(m_Total_Year_PageNum, m_Current_PageNum,m_Current_Year_Num,m_Pre_Year_Num);
        }
    }
    
    /**
     * One UserDefine request; returns the main id, or null when the status is not 200. On failure
     * the status is routed to displayMiddleErrorTypeView, which may finish this activity.
     */
    private String getMainMinihompyId(String id) {
        String      flag        = null;
        UserDefine  user        = new UserDefine();
        
        int connect = user.connect(this, m_LoginUser_AuthKey, id);
        
        if( connect == CONNETION_CODE_SUCCESS ) {
            CONNETION_CODE = CONNETION_CODE_SUCCESS;
            flag                            = user.parsedData().getMain_id();
        }
        else {
            displayMiddleErrorTypeView(connect);
        }
        return flag;
    }
    
    /**
     * Finds the page that holds an item; 0 means not found. The blog path fetches page "0" for the
     * page count, then checks at most 9 entries per page against search and returns the first
     * match. The mini-homepage path checks every entry of every page against m_Search_Item_Seq, so
     * a later match replaces an earlier one. Example: an item on page 3 of 5 gives 3.
     */
    private int getSearchWritenPage(String    userCmn,String search,String year)
    {
        int searchPage              = 0;
        
        if( userCmn != null ) {
            if( userCmn.contains("a") ) {
                DisplayBlogGuestBook    blogGuestBook               = new DisplayBlogGuestBook();
                
                CONNETION_CODE                                      = blogGuestBook.connect(this, m_LoginUser_AuthKey, userCmn, year, "0");
                
                if( CONNETION_CODE == CONNETION_CODE_SUCCESS ) 
                {
                    CONNETION_CODE                                  = CONNETION_CODE_SUCCESS;
                    int total_page                                  = Integer.parseInt( blogGuestBook.parsedData().getTotalPage());
                    for( int page = 1; page < total_page+1; page++ ) 
                    {
                        // The status of each page load is stored, but the page is parsed whatever
                        // the status.
                        CONNETION_CODE                                  = blogGuestBook.connect(this, m_LoginUser_AuthKey, userCmn, year, Integer.toString(page));
                        BlogGuestBookDataSet blogDataSet                = blogGuestBook.parsedData();
                        for( int index = 0 ; index < 9; index++ ) 
                        {
                            try {
                                String item_seq  = blogDataSet.getVisitbookList(index).getItem_seq();
                                    if( search.equals(item_seq) ) 
                                    {
                                        searchPage = page;
                                        return searchPage;
                                    }
                            }
                            catch (IndexOutOfBoundsException e) 
                            {
                                break;
                            }
                        }
                    }
                }
                else 
                {
                    displayMiddleErrorTypeView( CONNETION_CODE );
                }
                
            }
            else {
                DisplayGuestBook minihompyGuestBook                  = new DisplayGuestBook();
                // Passes m_User_Cmn rather than userCmn. Page 0 (sent as page 1) gives the page
                // count; pages 1 to total are then searched. Every page loaded replaces the static
                // m_GuestBookData.
                CONNETION_CODE                                      = minihompyGuestBook.connect(this, m_LoginUser_AuthKey, 0, m_User_Cmn, year);
                int total_page;
                
                if( CONNETION_CODE == CONNETION_CODE_SUCCESS ) 
                {
                    CONNETION_CODE                 = CONNETION_CODE_SUCCESS;
                    m_GuestBookData                 = minihompyGuestBook.parsedData();
                    total_page                      = m_GuestBookData.getTot_page();
                    
                    for(int page =1;page <= total_page;page++) 
                    {
                        try 
                        {
                            minihompyGuestBook.connect(this, m_LoginUser_AuthKey, page, m_User_Cmn, year);
                            m_GuestBookData                                     = minihompyGuestBook.parsedData();
                            int p_vi_num        = m_GuestBookData.getP_vi_num();
                            for(int index = 0;index < p_vi_num; index++)
                            {
                                int     item_seq  = m_GuestBookData.getVi(index).getItem_seq();
                                    if( m_Search_Item_Seq.equals(Integer.toString(item_seq))) 
                                    {
                                        searchPage  = page;         
                                    }
                            }
                        }
                        catch (IndexOutOfBoundsException e) 
                        {
                            break;
                        }
                    }
                }
                else 
                {
                    displayMiddleErrorTypeView( CONNETION_CODE );
                }
            }
        }
        
        return  searchPage;
    }
    
    /**
     * On 200 the counts are parsed from strings, so a non-numeric field throws
     * NumberFormatException, and m_Current_PageNum takes the page the server reports. A 204 sets
     * m_BlogNodata. Any other status leaves every field as it was.
     */
    private int setBlogGuestBookConnection(String    bolgId, int page, String YearNum) {
        
        DisplayBlogGuestBook blogGuestBook  = new DisplayBlogGuestBook();
        int connection              = blogGuestBook.connect(this, m_LoginUser_AuthKey, bolgId, YearNum, Integer.toString(page) );
        if( connection == CONNETION_CODE_SUCCESS )
        {
            CONNETION_CODE                  = CONNETION_CODE_SUCCESS;
            
            m_BlogDataSet                   = blogGuestBook.parsedData();
            m_Total_PageNum                 = Integer.parseInt(m_BlogDataSet.getTotalCount());
            m_Current_PageNum               = Integer.parseInt(m_BlogDataSet.getPageNo());
            m_Total_Year_PageNum            = Integer.parseInt(m_BlogDataSet.getTotalPage());
            m_PerPage_Message_Num           = Integer.parseInt(m_BlogDataSet.getPerPage()); 
            int total_Page                  = Integer.parseInt(m_BlogDataSet.getTotalPage());
            m_BlogNodata = false;
        }
		else if( connection == CONNETION_ERROR_CODE_NO_MORE_CONTENT ) {
            m_BlogNodata=true;
        }
        return connection;
    }
    
    /**
     * Always loads for m_User_Cmn. On 200 it replaces the static dataset and the five counters,
     * and on any other status the previous values stay.
     */
    private int setMiniHompyGuestBookConnection(int page, String YearNum)
    {
        int connection;
        m_minihompyGuestBook_Connection         = new DisplayGuestBook();
        
        connection = m_minihompyGuestBook_Connection.connect(this, m_LoginUser_AuthKey, page, m_User_Cmn, YearNum);
        if( connection == CONNETION_CODE_SUCCESS ){
            CONNETION_CODE                      = CONNETION_CODE_SUCCESS;
            m_GuestBookData                     = m_minihompyGuestBook_Connection.parsedData();
            m_Total_PageNum                     = m_GuestBookData.getTot_num();
            m_Current_PageNum                   = m_GuestBookData.getP_page();
            m_New_Cnt                           = m_GuestBookData.getNew_cnt();
            m_Total_Year_PageNum                = m_GuestBookData.getTot_page();
            m_PerPage_Message_Num               = m_GuestBookData.getP_vi_num();
        
        }   
        return connection;
    }
    
    private void getLoginUserInfo() {
        // Opened in private mode; the same file is opened again at logout.
        m_LoginUserInfo                = getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
        m_LoginUser_AuthKey            = m_LoginUserInfo.getString("authkey", "");
        m_LoginUser_Cmn                = m_LoginUserInfo.getString("cmn", "");
    }

   
    
    /**
     * Sends the deletes, then on 200 reloads the current page so counts and data match the server;
     * from then on delete_connection holds the reload status. Success and the 403/503 branch both
     * set m_PopupType to DELETE_SUCCESS, so the popup's yes button reloads the list either way.
     */
    private void deleteGuestBookContent() {
        int delete_connection;
        if( isLoginUserMiniHompy ) {
            delete_connection           = deleteMinihompyConnection();
            if( delete_connection == CONNETION_CODE_SUCCESS )
            {
                delete_connection       = setMiniHompyGuestBookConnection(m_Current_PageNum,m_Current_Year_Num);
            }
        }
        else {
            delete_connection           = deleteBlogConnection();
            if( delete_connection == CONNETION_CODE_SUCCESS ) 
            {
                delete_connection       = setBlogGuestBookConnection(m_UserMainCmn,m_Current_PageNum,m_Current_Year_Num);
            }
        }
        
        if( delete_connection == CONNETION_CODE_SUCCESS  ) 
        {
            CONNETION_CODE              = CONNETION_CODE_SUCCESS;
            m_PopupType                 = POPUP_TYPE_DELETE_SUCCESS;
            // Passes the status 200 itself, which displayPopupType handles as its delete-success
            // message.
            displayPopupType(CONNETION_CODE_SUCCESS);
        }
        else if( delete_connection == CONNETION_ERROR_CODE_NO_AUTHORITY || 
                delete_connection == CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK  ) 
        {
            m_PopupType                 = POPUP_TYPE_DELETE_SUCCESS;
            displayPopupType(POPUP_TYPE_NO_DELETE_AUTHORITY);
        }
        else {
            displayMiddleErrorTypeView(delete_connection);
        }
    }
    
    /**
     * Every popup starts as a one-type MiddleText carrying the yes id. The type picks the title,
     * message and button texts, and a type that matches no branch shows the popup with no text
     * set. Only the logout type sets m_PopupType here; callers set it for the others.
     */
    private void displayPopupType( int type ) {
        
        String[] titleName_Confirm = { "\ud655 \uc778" };
        String[] titleName_YesNo   = { "\uc608" , "\uc544\ub2c8\uc694" };
        
        m_Popup_Textview            = new MiddleText(this);
        m_Popup_Textview.setCompClickListener(this);
        m_Popup_Textview.setButtontype(1);
        m_Popup_Textview.setCompId(POPUP_YES_BUTTON_ID);
        
        if( type == POPUP_TYPE_NOT_SELECT_DELETE_CONTENT ) {
            m_Popup_Textview.setTitleText("\uc54c \ub9bc");
            m_Popup_Textview.setMssageText      ( "\uc0ad\uc81c\ud560 \ubc29\uba85\ub85d\uc744 \n\uc120\ud0dd\ud574 \uc8fc\uc2ed\uc2dc\uc694 ",
                    28, 345,
                    Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle);
            m_Popup_Textview.setButtonText(titleName_Confirm);
        }
        else if( POPUP_TYPE_DELETE == type ) {
            
            // The owner's text depends on the reply-only flag and a visitor's on the parent-only
            // flag; both flags come from the previous deleteMinihompyConnection call.
            if( isMasterUser ) { 
                if( m_IsDeleteMode_OnlyReplyContent ) {
                    m_Popup_Textview.setTitleText("\ubc29\uba85\ub85d  \ub313\uae00  \uc0ad\uc81c");
                    m_Popup_Textview.setMssageText      ( "\uc815\ub9d0  \uc0ad\uc81c \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c? ",
                                                         28, 345,
                                                         Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle);
                }
                else {
                    m_Popup_Textview.setTitleText("\ubc29\uba85\ub85d  \uae00  \uc0ad\uc81c");
                    m_Popup_Textview.setMssageText      ( "\ubc29\uba85\ub85d \uc0ad\uc81c\uc2dc \n\ub2f5\uae00\ub3c4 \uac19\uc774 \uc0ad\uc81c \ub429\ub2c8\ub2e4 .\n \uc815\ub9d0\ub85c \uc0ad\uc81c \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c? ",
                                                         28, 345,
                                                         Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle);
                }
            }
            else {
                m_Popup_Textview.setTitleText("\ubc29\uba85\ub85d  \uae00  \uc0ad\uc81c");
                if( !m_IsDeleteMode_OnlyParentContent ) {
                    m_Popup_Textview.setMssageText      ( "\uc815\ub9d0  \uc0ad\uc81c \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c? ",
                                                         28, 345,
                                                         Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle);
                }
                else {
                    m_Popup_Textview.setMssageText      ( "\ubc29\uba85\ub85d \uc0ad\uc81c\uc2dc \n\ub2f5\uae00\ub3c4 \uac19\uc774 \uc0ad\uc81c \ub429\ub2c8\ub2e4 .\n \uc815\ub9d0\ub85c \uc0ad\uc81c \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c? ",
                                     28, 345,
                                     Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle);
                }
            }
            m_Popup_Textview.setButtonText(titleName_YesNo);
        }
        else if( POPUP_TYPE_LOGOUT == type ) {
            m_PopupType         = POPUP_TYPE_LOGOUT;
            m_Popup_Textview.setTitleText( getResources().getString(R.string.logout) );
            m_Popup_Textview.setMssageText(getResources().getString(R.string.logoutcontext), 
            (int)getResources().getDimension( R.dimen.ilchonrequest_Font_24 ), 
            (int)getResources().getDimension( R.dimen.ilchonrequest_Question_Popup_Width ),
            Color.BLACK, Gravity.CENTER,R.drawable.popup_background_middle);
            m_Popup_Textview.setButtonText(titleName_YesNo);
        }
        else if( CONNETION_CODE_SUCCESS == type ) {
            m_Popup_Textview.setTitleText("\uc0ad  \uc81c");
            m_Popup_Textview.setMssageText      ( "\uc0ad\uc81c\uac00 \uc644\ub8cc \ub418\uc5c8\uc2b5\ub2c8\ub2e4 ",
                                                 28, 345,
                                                 Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle);
            m_Popup_Textview.setButtonText(titleName_Confirm);
        }
        else if( POPUP_TYPE_NO_DELETE_AUTHORITY == type ) 
        {
            m_Popup_Textview.setTitleText("\uc0ad  \uc81c");
            m_Popup_Textview.setMssageText      ( "\ub313\uae00\uc774 \ub2ec\ub9b0 \uae00\uc740 \n\uc0ad\uc81c\ud558\uc2e4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4 ",
                                                 28, 345,
                                                 Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle);
            m_Popup_Textview.setButtonText(titleName_Confirm);
        }
        else if( POPUP_TYPE_NO_DELETE_CONTENT == type ) 
        {
            m_Popup_Textview.setTitleText("\uc0ad  \uc81c");
            m_Popup_Textview.setMssageText      ( "\uc791\uc131\ud558\uc2e0 \ubc29\uba85\ub85d\uae00 \n\uc774 \uc5c6\uc2b5\ub2c8\ub2e4 ",
                                                 28, 345,
                                                 Color.rgb(85, 86, 87), Gravity.CENTER, R.drawable.common_popup_background_middle);
            m_Popup_Textview.setButtonText(titleName_Confirm);
        }
        
        m_Popup_Textview.displayPopup();
        
        m_DialBox                   = new DialMsgBox(this);
        m_DialBox.setView(m_Popup_Textview, -10, -10, -10, -10);
        // onKey returns false, so key events are left to the dialog's default handling.
        m_DialBox.setOnKeyListener(this);
        m_DialBox.show();
    }
    
    /**
     * Ids without "a" open MyMinihompyForm and ids with "a" open MiniBlogForm; both get the id as
     * "MainId".
     */
    private void goMainHompy(String cmn) {
        if( !cmn.contains("a") ) {
            Intent              intent_DisplayGuestBook                 = new Intent(this,MyMinihompyForm.class);
            intent_DisplayGuestBook.putExtra("MainId", cmn);
            startActivity(intent_DisplayGuestBook);
        }
        else {
            Intent              intent_DisplayGuestBook                 = new Intent(this,MiniBlogForm.class);
            intent_DisplayGuestBook.putExtra("MainId", cmn);
            startActivity(intent_DisplayGuestBook);
        }
            
    }
    
    /**
     * Builds the popup entries and the parallel text list. The user-name lookup is one network
     * request made on every call. Mini-homepage entries come from resource arrays; blog entries
     * come from a MiniBlogLmenu request for the login user's main id (owner) or the shown main id
     * (visitor). If that request fails, neither m_PopupMenu nor the text list is rebuilt.
     */
    private void displayBottomPopupMenu() {
        PopupMenuWindow            m_popwindow      = new PopupMenuWindow( this );

        String  userName = getTitleUserName(m_UserMainCmn) + "\ub2d8" ;
        
        m_popwindow.SetPopupMenuEventListener( this );
        
        // A visitor gets a label that is not attached to any layout, so later comparisons of the
        // label text have a view to read.
        if( m_Title_TapMessageText == null ) 
        {
            if( !isMasterUser ) 
            {
                m_Title_TapMessageText         = new TextView(this);
                m_Title_TapMessageText.setText(TITLE_TAP_MIDDLE_TEXT_ALLVIEW);
            }
        }
        
        if( !m_UserMainCmn.contains("a")) 
        {
            m_Bottom_MenuList_Text_ArrList     = new ArrayList<String>();
            
            if( isMasterUser ) 
            {
                String[] m_PopupString              = getResources().getStringArray( R.array.guestbook_reply_option_my_hompy );
                
                for(int count=0;count<m_PopupString.length;count++) 
                {
                    // Entries other than the first and last get a fixed prefix in place; for a
                    // 5-entry array, entries 1 to 3 change.
                    if( count ==0 || count == m_PopupString.length-1 ) 
		                {
		                }
                    else 
                    {
                        m_PopupString[count] = "\ub0b4 " + m_PopupString[count];
                    }
                    m_Bottom_MenuList_Text_ArrList.add(m_PopupString[count]);
                }
                
                m_PopupMenu                 = m_popwindow.MakePopupMenu(m_PopupString);
            }
            else 
            {
                String[] m_PopupString              = null ;
                
                int count_Index = 0;
                // The visitor array depends on which list the tab label shows, so this method must
                // run again after the label changes, as onActivityResult does.
                if( m_Title_TapMessageText.getText().equals(TITLE_TAP_MIDDLE_TEXT_MY_WRITEN)) 
                {
                    m_PopupString = getResources().getStringArray( R.array.guestbook_reply_option_other_hompy_mywriten );
                }
                else 
                {
                    m_PopupString = getResources().getStringArray( R.array.guestbook_reply_option_other_hompy );
                    count_Index = 0;
                }
                for(int count=count_Index;count<m_PopupString.length;count++)
                {
                    // For a 6-entry array, entries 1 to 3 get the user name in front; entry 0 and
                    // the last two stay unchanged.
                    if( count != 0 && count != m_PopupString.length-1 && count != m_PopupString.length-2 ) 
                    {
                        m_PopupString[count] = userName + m_PopupString[count];
                    }
                    m_Bottom_MenuList_Text_ArrList.add(m_PopupString[count]);
                }
                m_PopupMenu                 = m_popwindow.MakePopupMenu(m_PopupString);
            }
        }
        else 
        {
            m_Bottom_MenuList_Text_ArrList     = new ArrayList<String>();
            MiniBlogLmenu       m_MiniBlogLmenu = new MiniBlogLmenu();
            
            int connection  = 0;
        
            m_PopupMenu_Lmenu_Seq           = new ArrayList<String>();
            m_PopupMenu_Lmenu_Name          = new ArrayList<String>();

            if( isMasterUser ) 
            {
                connection  = m_MiniBlogLmenu.connect(this, m_LoginUser_AuthKey, m_LoginUserMainCmn);
            }
            else 
            {
                connection  = m_MiniBlogLmenu.connect(this, m_LoginUser_AuthKey, m_UserMainCmn);
            }
            
            int m_LmenuCount    = 0;
            if( connection == CONNETION_CODE_SUCCESS ) 
            {
                CONNETION_CODE  =  CONNETION_CODE_SUCCESS;
                m_MiniBlogLmenuDataSet  = m_MiniBlogLmenu.parsedData();
                m_LmenuCount            = m_MiniBlogLmenuDataSet.get_Lmenu().size();
                // Two extra slots are reserved for version info and logout at the end. Once the
                // entries of type "0" are placed, the array is cut to them and the four fixed slots,
                // so it matches the text list, e.g. 5 menus with 3 shown give 7 slots.
                String[] m_Blog_PopupList_Arr  = new String[m_LmenuCount + 2];
                
                if(isMasterUser) 
                {
                    m_Blog_PopupList_Arr[0]       = BOTTOM_POPUP_DELETE_GUESTBOOK;
                    m_Blog_PopupList_Arr[1]       = BOTTOM_POPUP_USER_MYBLOG;
                    m_Bottom_MenuList_Text_ArrList.add(BOTTOM_POPUP_DELETE_GUESTBOOK);
                    m_Bottom_MenuList_Text_ArrList.add(BOTTOM_POPUP_USER_MYBLOG);
                    
                    int index   = 2;
                    String type = "";
                    for( int count = 0; count < m_LmenuCount; count++ ) 
                    { 
                        type = m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_require_type();
                        // Only menus of type "0" become popup entries, each adding its sequence
                        // number and name at matching positions; a type "2" menu supplies the
                        // guest book name instead.
                        if( type.equals("0") ) 
                        {
                            m_Bottom_MenuList_Text_ArrList.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_menu_nm());
                            m_Blog_PopupList_Arr[index] = "\ub0b4  " +  m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_menu_nm(); 
                            m_PopupMenu_Lmenu_Seq.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_lmenu_seq());
                            m_PopupMenu_Lmenu_Name.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_menu_nm());
                            index++;
                        }
                        else if( type.equals("2") ) 
                        {
                            m_Blog_GuestBookName    = m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_menu_nm();
                        }
                    }
                    m_Blog_PopupList_Arr = Arrays.copyOf(m_Blog_PopupList_Arr, index + 2);
                    m_Blog_PopupList_Arr[m_Blog_PopupList_Arr.length-2]       = BOTTOM_POPUP_VERSION_INFO;
                    m_Bottom_MenuList_Text_ArrList.add(BOTTOM_POPUP_VERSION_INFO);
                    m_Blog_PopupList_Arr[m_Blog_PopupList_Arr.length-1]       = BOTTOM_POPUP_LOGOUT;
                    m_Bottom_MenuList_Text_ArrList.add(BOTTOM_POPUP_LOGOUT);
                    
                }
                else 
                {
                    m_Blog_PopupList_Arr[0]       = BOTTOM_POPUP_DELETE_GUESTBOOK;
                    m_Blog_PopupList_Arr[1]       = userName+BOTTOM_POPUP_USER_BLOG;
                    
                    m_Bottom_MenuList_Text_ArrList.add(BOTTOM_POPUP_DELETE_GUESTBOOK);
                    m_Bottom_MenuList_Text_ArrList.add(userName+BOTTOM_POPUP_USER_BLOG);
                    int index   = 2;
                    String type = "";
                    for( int count = 0; count < m_LmenuCount; count++ ) 
                    { 
                        type = m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_require_type();
                        if( type.equals("0") ) 
                        {
                            m_Bottom_MenuList_Text_ArrList.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_menu_nm());
                            m_Blog_PopupList_Arr[index] = userName +  m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_menu_nm(); 
                            m_PopupMenu_Lmenu_Seq.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_lmenu_seq());
                            m_PopupMenu_Lmenu_Name.add(m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_menu_nm());
                            index++;
                        }
                        else if( type.equals("2") ) 
                        {
                            m_Blog_GuestBookName    = m_MiniBlogLmenuDataSet.get_Lmenu_up(count).get_menu_nm();
                        }
                    }
                    m_Blog_PopupList_Arr = Arrays.copyOf(m_Blog_PopupList_Arr, index + 2);
                    m_Blog_PopupList_Arr[m_Blog_PopupList_Arr.length-2]       = BOTTOM_POPUP_VERSION_INFO;
                    m_Bottom_MenuList_Text_ArrList.add(BOTTOM_POPUP_VERSION_INFO);
                    m_Blog_PopupList_Arr[m_Blog_PopupList_Arr.length-1]       = BOTTOM_POPUP_LOGOUT;
                    m_Bottom_MenuList_Text_ArrList.add(BOTTOM_POPUP_LOGOUT);
                }
                m_PopupMenu                 = m_popwindow.MakePopupMenu( m_Blog_PopupList_Arr );
            }
        }
    }
    /**
     * Maps a blog popup position to an action: 0 delete mode, 1 blog home, size-2 version info,
     * size-1 logout, any other position a blog menu at position - 2. With 7 entries, positions 2
     * to 4 open menus 0 to 2; with no menus the size is 4, so 2 is version info and 3 is logout.
     */
    private void moveBlogPopupMenuEvent( int itemIndex )
    {
        if( itemIndex == 0 ) 
        {
            // A 204 from the last blog load wins over CONNETION_CODE, so the no-content popup is
            // shown even if a later call set the code to 200.
            if( m_BlogNodata )
            {
                displayPopupType( POPUP_TYPE_NO_DELETE_CONTENT );
            }
            else if( CONNETION_CODE == CONNETION_CODE_SUCCESS ) 
            {
                CONNETION_CODE = CONNETION_CODE_SUCCESS;
                displayMiddleDeleteComponentView();
            }
            else
            {
                displayPopupType(POPUP_TYPE_NOT_SELECT_DELETE_CONTENT);
            }
        }
        else if(itemIndex == 1 ) 
        {
            Intent                              m_intent                       = new Intent(this,MiniBlogForm.class);
            if( isMasterUser ) {
                m_intent.putExtra("MainId", m_LoginUserMainCmn);
            }
            else { 
                m_intent.putExtra("MainId", m_UserMainCmn);
            }

            startActivity(m_intent);
        }
        else if( itemIndex == (m_Bottom_MenuList_Text_ArrList.size()-2) ) 
        {
            Intent              m_intent                    = new Intent(this,VersionInfoForm.class);
            startActivity(m_intent);
        }
        else if( itemIndex == (m_Bottom_MenuList_Text_ArrList.size()-1) )
        {
            displayPopupType(POPUP_TYPE_LOGOUT);
            
        }
        else {
            Intent              m_intent                    = new Intent(this,MiniblogContentsViewForm.class);
            if( isMasterUser ) {
                m_intent.putExtra("MainId", m_LoginUserMainCmn);
            }
            else { 
                m_intent.putExtra("MainId", m_UserMainCmn);
            }
    
            m_intent.putExtra("MenuId", m_PopupMenu_Lmenu_Seq.get(itemIndex - 2));
            m_intent.putExtra("MenuName", m_PopupMenu_Lmenu_Name.get(itemIndex - 2));
            m_intent.putExtra("contnetType", "All");
            // CLEAR_TOP reuses an existing menu screen in the task and closes the screens above
            // it.
            m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    
            startActivity(m_intent);
        }
    }
    
    /**
     * Fixed mapping: 0 delete mode, 1 main page, 2 photo folders, 3 guest book, 4 diary, 5 version
     * info, 6 logout; other positions do nothing. The owner's screens get the login ids and a
     * visitor's the shown ids.
     */
    private void moveMinihompyPopupMenuEvent( int itemIndex ) {
        
        if( itemIndex == 0 ) 
        {
            if( CONNETION_CODE == CONNETION_CODE_SUCCESS ) 
            {
                CONNETION_CODE = CONNETION_CODE_SUCCESS;
                displayMiddleDeleteComponentView();
            }
            else
            {
                displayPopupType(POPUP_TYPE_NOT_SELECT_DELETE_CONTENT);
            }
        }
        else if( itemIndex == 1 ) 
        {
            Intent              m_Intent                    = new Intent(this,MyMinihompyForm.class);
            if( isMasterUser ) {
                m_Intent.putExtra("MainId", m_LoginUser_Cmn);
            }
            else { 
                m_Intent.putExtra("MainId", m_User_Cmn);
            }


            startActivity(m_Intent);
        }
        else if( itemIndex == 3 )
        {
            // The new GuestBookForm gets no "visitbook_type", so its onCreate reads 0 and opens
            // the first page of the current year.
            Intent              m_Intent                    = new Intent(this,GuestBookForm.class);
            if( isMasterUser ) {
                m_Intent.putExtra("visitbook_Cmn", m_LoginUser_Cmn);
            }
            else { 
                m_Intent.putExtra("visitbook_Cmn", m_User_Cmn);
            }
            
            startActivity(m_Intent);
            
        }
        else if( itemIndex == 2 ) 
        {
            Intent              m_Intent                    = new Intent(this,PhotoFolderFolderView.class);
            
            if( isMasterUser ) {
                m_Intent.putExtra("AuthKey", m_LoginUser_AuthKey);
                m_Intent.putExtra("OtherCMN", m_LoginUserMainCmn);
            }
            else { 
                m_Intent.putExtra("AuthKey", m_LoginUser_AuthKey);
                m_Intent.putExtra("OtherCMN", m_UserMainCmn);
            }
            startActivity(m_Intent);
        }
        else if( itemIndex == 4)
        {
            Intent              m_Intent                    = new Intent(this,DiaryTotalForm.class);
            if( isMasterUser ) {
                m_Intent.putExtra("Cmn",m_LoginUserMainCmn);
            }
            else { 
                m_Intent.putExtra("Cmn",m_UserMainCmn);
            }
            
            startActivity(m_Intent);
        }
        else if( itemIndex == 5 )
        {
            Intent              m_Intent                    = new Intent(this,VersionInfoForm.class);
            startActivity(m_Intent);
        }
        else if( itemIndex == 6 )
        {
            displayPopupType(POPUP_TYPE_LOGOUT);
        }
    }
    
    /**
     * Check changes from rows are counted first, and the same click then runs through the identity
     * checks below. Only buttons created by this class match those checks, and the popup ids are
     * tested last.
     */
    public void onClick(View view)
    {
        // message rows report a check change through id 0 (unchecked) or 1 (checked)
        if( view.getId() == 0 || view.getId() == 1 ) {
            if( view.getId() == 0 ) 
            {
                if( m_DeleteContent_Count > 0 )   m_DeleteContent_Count--;
            }
            else 
            {
                m_DeleteContent_Count++;
            }
        }
        
        if( m_Title_WriteButton == view )
        {
            Intent              intent_WriteForm                = new Intent(this,GuestBookWriteForm.class);
            intent_WriteForm.putExtra("visitbook_write_Cmn", m_User_Cmn);
            startActivity(intent_WriteForm);
        }
        else if( m_Title_BackButton == view ) 
        {
            finish();
        }
        else if( m_Title_TapMessageText == view) 
        {
            Intent              intent_DeleteForm                = new Intent(this,GuestBookSelectForm.class);
            // Request code 10 is the one onActivityResult answers with the all/mine choice.
            startActivityForResult(intent_DeleteForm,10);
        }
        else if( m_WriteGuestBook_Button == view ) 
        {
            Intent              intent_WriteForm                = new Intent(this,GuestBookWriteForm.class);
            intent_WriteForm.putExtra("visitbook_write_Cmn", m_User_Cmn);
            startActivity(intent_WriteForm);
        }
        else if( m_Last_Year_text == view ) 
        {
            m_Current_Year_Num   = Integer.toString(m_last_Year);
            setContentView(R.layout.guestbookform);
            
            if( !m_UserMainCmn.contains("a") ) 
            {
                CONNETION_CODE                  = setMiniHompyGuestBookConnection(m_Current_PageNum,m_Current_Year_Num);
            }
            else {
                CONNETION_CODE                  = setBlogGuestBookConnection(m_UserMainCmn,m_Current_PageNum,m_Current_Year_Num);
            }
            
            if( CONNETION_CODE == CONNETION_CODE_SUCCESS ) 
            {
                CONNETION_CODE = CONNETION_CODE_SUCCESS;
                isGuestbookContentEmpty();
                
                displayTopTitleView();
                
                displayBottomSoftkey();
            }
            else 
            {
                displayMiddleErrorTypeView(CONNETION_CODE);
            }
        }
        else if( m_Title_CancelButton == view) 
        {
            // Cancel rebuilds from a fresh layout: the mode flags are reset, the current page of
            // the current year is reloaded and the normal view is drawn again.
            setContentView(R.layout.guestbookform);
            if( m_MyGestbook_index!=0) {
                m_MyGestbook_index = 0;
            }
            if( m_MyViewSet) {
                m_MyViewSet = false;
            }
            if(m_IsDeletemode) {
            	m_IsDeletemode=false;
            }
            if( !m_UserMainCmn.contains("a") ) 
            {
                CONNETION_CODE                  = setMiniHompyGuestBookConnection(m_Current_PageNum,m_Current_Year_Num);
            }
            else {
                CONNETION_CODE                  = setBlogGuestBookConnection(m_UserMainCmn,m_Current_PageNum,m_Current_Year_Num);
            }
            
            if( CONNETION_CODE == CONNETION_CODE_SUCCESS ) 
            {
                CONNETION_CODE = CONNETION_CODE_SUCCESS;
                isGuestbookContentEmpty();
                
                displayTopTitleView();
                
                displayBottomSoftkey();
            }
            else 
            {
                displayMiddleErrorTypeView(CONNETION_CODE);
            }
        }
        else if( m_Title_DeleteButton == view) 
        {
            
            // The confirmation needs at least one checked row; m_PopupType is set only after the
            // popup has been built.
            if( m_DeleteContent_Count > 0 ) 
            {
                displayPopupType(POPUP_TYPE_DELETE);
            }
            else 
            {
                displayPopupType(POPUP_TYPE_NOT_SELECT_DELETE_CONTENT);
            }
            m_PopupType = POPUP_TYPE_DELETE;
            
        }
        else if( m_GoIlchon_Button == view ) {
            Intent              m_intent    = new Intent(this,IlchonForm.class);
            startActivity(m_intent);
        }
        else if( view.getId() == POPUP_YES_BUTTON_ID ) {
            m_DialBox.dismiss();
            if( m_PopupType == POPUP_TYPE_DELETE ) {
                deleteGuestBookContent();
            }
            else if( m_PopupType == POPUP_TYPE_LOGOUT ) 
            {
                // Only the auto-login flag decides whether preferences are written; the activity
                // stack is cleared back to Minihompy and this screen closes.
                boolean auto       = m_LoginUserInfo.getBoolean("autologin", false);
                m_DialBox.dismiss();
                if(auto)
                {
                    // Mode 0 is private, as everywhere else this file is opened. Only the
                    // auto-login flag is cleared, and the stored key and cmn stay.
                    SharedPreferences settings = getSharedPreferences("cylogindata", Context.MODE_PRIVATE); 
                    SharedPreferences.Editor editor = settings.edit(); 
                    editor.putBoolean("autologin",false);
                    editor.commit();
                 }
                Intent              m_intent                    = new Intent(this,Minihompy.class);
                m_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(m_intent);
                finish();
                
            }
            else if( m_PopupType == POPUP_TYPE_DELETE_SUCCESS  ) 
            {
                
                // Runs after the delete-result popup: it clears the rows and view modes, then
                // reloads and redraws the current page exactly as cancel does.
                if( m_Middle_MessageTable != null ) 
                {
                    m_Middle_MessageTable.removeAllViews();
                }
                if( m_MyGestbook_index!=0) {
                    m_MyGestbook_index = 0;
                }
                if( m_MyViewSet) {
                    m_MyViewSet = false;
                }
                if(m_IsDeletemode) {
                	m_IsDeletemode=false;
                }
                if( !m_UserMainCmn.contains("a") ) 
                {
                    CONNETION_CODE = setMiniHompyGuestBookConnection(m_Current_PageNum,m_Current_Year_Num);
                }
                else {
                    CONNETION_CODE = setBlogGuestBookConnection(m_UserMainCmn,m_Current_PageNum,m_Current_Year_Num);
                }
                
                if( CONNETION_CODE == CONNETION_CODE_SUCCESS ) 
                {
                    CONNETION_CODE = CONNETION_CODE_SUCCESS;
                    isGuestbookContentEmpty();
                    
                    displayTopTitleView();
                    
                    displayBottomSoftkey();
                }
                else 
                {
                    displayMiddleErrorTypeView(CONNETION_CODE);
                }
            }
        } 
        else if( view.getId() == POPUP_NO_BUTTON_ID ) 
        {
            m_DialBox.dismiss();
        } 
    }
    
    /**
     * Only RESULT_OK is handled. For request 10 the "folerName" extra picks the view: "my" runs
     * the owner-filtered scan and "all" reloads and redraws the full list. The soft keys and popup
     * are then rebuilt so the menu entries match the new tab label.
     */
    protected void onActivityResult( int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        if( resultCode == Activity.RESULT_OK ) 
        {
            if( requestCode == 10 ) 
            {
                String folder = data.getStringExtra("folerName");
                if( folder.equals("my") ) 
                {
                    m_MyViewSet = true;
                    if( !m_UserMainCmn.contains("a") ) {
                        displayMiddleMyMinihompyWritenVisitBook();
                    }
                    else 
                    {
                        displayMiddleMyBlogWritenVisitBook();
                    }
                }
                else if( folder.equals("all"))
                {
                    m_MyViewSet = false;
                    // Uses the main ids resolved in onCreate and reloads the current page and
                    // year, refreshing the dataset fields read by the rebuild below.
                    connectUserHompy();
                    m_Title_TapMessageText.setText(TITLE_TAP_MIDDLE_TEXT_ALLVIEW);
                    m_Title_TapMessageText.invalidate();
                    m_Middle_MessageTable.removeAllViews();
                    m_Title_TabMessage_Table_.removeAllViews();
                    displayMiddleComoponentView();
                    
                    m_Bottom_PageControl        = (PageControl)findViewById(R.id.btn_photofolder_page);
                    m_Bottom_PageControl.SetEventListener(this);
                    m_Bottom_PageControl.setVisibility(View.VISIBLE);
                    m_Bottom_PageControl.SetPageControlInfo(m_Total_Year_PageNum, m_Current_PageNum,m_Current_Year_Num,m_Pre_Year_Num);
                    if( m_Current_PageNum != 1 ) 
                    {
                        m_Bottom_PageControl.MoveToPage(Integer.toString(m_Current_PageNum));
                    }
                }
            }
           displayBottomSoftkey();
        }
    }
    
    /**
     * Page control callback with a year and a page. It sets the year, previous year and page, then
     * either repeats the my-writings filter or delete view, or loads the page and redraws. "NULL"
     * as the page means page 1, and yearNum must parse as an int.
     */
    public void EventListener(String yearNum, String pageNum) 
    {
        if( m_Current_Year_Num != yearNum)
        {
            m_IsChangeYearNum = true;
        }
        else 
        {
            m_IsChangeYearNum = false;
        }
        m_Current_Year_Num              = yearNum;
        m_Pre_Year_Num         = new Integer(Integer.parseInt(yearNum)-1).toString();
        
    	if( pageNum.equals("NULL") ) 
        {
            m_Current_PageNum       = 1;
        }
        else {
            m_Current_PageNum               = Integer.parseInt(pageNum);
        }
    
    	if(!m_isLastYear &&  m_Current_Year_Num.equals("2005")) { 
    		m_isLastYear=true;
    	}
    	
        // In the filtered view no single-page load happens; the filter or the delete view is
        // rebuilt for the new year and page.
        if( m_MyViewSet ) 
        {
        	if( !m_IsDeletemode) {
	            if( !m_UserMainCmn.contains("a") ) 
	            {
	                displayMiddleMyMinihompyWritenVisitBook();
	            }
	            else 
	            {
	                displayMiddleMyBlogWritenVisitBook();
	            }
            } else {
               displayMiddleDeleteComponentView();
            }
        }
        else 
        {  
            int currentYear_connection;
            if( isLoginUserMiniHompy ) 
            {
                currentYear_connection = setMiniHompyGuestBookConnection(m_Current_PageNum,m_Current_Year_Num);
            }
            else 
            {
                currentYear_connection = setBlogGuestBookConnection(m_UserMainCmn,m_Current_PageNum,m_Current_Year_Num);
            }
            if( currentYear_connection == CONNETION_CODE_SUCCESS ) 
            {
                
                CONNETION_CODE = CONNETION_CODE_SUCCESS;
                // When m_isLastYear is false, delete mode keeps the delete view. When it is true,
                // the delete view is kept for any year but "2006"; that year falls to the rebuild,
                // which clears both flags.
                if( m_IsDeletemode && (!m_isLastYear || 
                	 (m_isLastYear &&  !m_Current_Year_Num.equals("2006")))) {
                	displayMiddleDeleteComponentView();
                }
                else {
                	m_isLastYear = false;
                	m_IsDeletemode = false;
                	isGuestbookContentEmpty();
                    
                    displayTopTitleView();
                }
                displayBottomSoftkey();
            }
            else
            {
            	m_IsDeletemode = false;
                // A year with no guest book (503) or a server error (500) shows the empty layout
                // without a previous-year link; other statuses go to their own error views.
                if( CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK == currentYear_connection || 
                     CONNETION_ERROR_CODE_SERVER_ERROR == currentYear_connection )
                {
                    m_No_MoreContent_In_No_guestbook = true;
                    displayMiddleErrorTypeView(CONNETION_ERROR_CODE_NO_MORE_CONTENT);
                }
                else {
                    displayMiddleErrorTypeView(currentYear_connection);
                }
            }
        }
    }
    
    /**
     * Swaps pressed and released backgrounds. Returning false leaves the event unconsumed, so the
     * click listener still fires.
     */
    public  boolean onTouch(View view, MotionEvent motion) 
    {
        if( motion.getAction() == MotionEvent.ACTION_DOWN ) 
        {
            if( m_Title_TapMessageText == view ) 
            {
                m_Title_TapMessageText.setBackgroundResource(R.drawable.minihompy_guestbook_list_tap_bg);
            }
            else if( m_WriteGuestBook_Button == view) 
            {
                m_WriteGuestBook_Button.setBackgroundResource(R.drawable.minihompy_bt_non_tap);
            }
            else if( m_Last_Year_text == view)
            {
                m_Last_Year_text.setBackgroundResource(R.drawable.minihompy_guestbook_yaer_bt);
            }
        }
        else 
        {
            if( m_Title_TapMessageText == view ) 
            {
                m_Title_TapMessageText.setBackgroundResource(R.drawable.minihompy_guestbook_list_bg);
            }
            else if( m_WriteGuestBook_Button == view) 
            {
                m_WriteGuestBook_Button.setBackgroundResource(R.drawable.minihompy_bt_non_nor);
            }
            else if( m_Last_Year_text == view)
            {
                m_Last_Year_text.setBackgroundResource(R.drawable.minihompy_guestbook_yaer_tap_bt);
            }
        }
        return false;
    }

	/**
	 * Any tab event closes this screen.
	 */
	public void tabEvent(CharSequence tabInfo) {
		this.finish();
	}

	
	public boolean onKey(DialogInterface dial, int index, KeyEvent key) {
		return false;
	}
	
	/**
	 * For mini-homepages, the position is shifted by one while the tab shows the my-writings text,
	 * so position 0 runs action 1; blogs map positions through moveBlogPopupMenuEvent without
	 * shifting.
	 */
	public void PopupMenuEvent(View view, int itemIndex) {
        if( !m_UserMainCmn.contains("a")) 
        {
            if( m_Title_TapMessageText != null ) 
            {
                if( m_Title_TapMessageText.getText().equals(TITLE_TAP_MIDDLE_TEXT_MY_WRITEN)) 
                {
                    moveMinihompyPopupMenuEvent(itemIndex+1);
                }
                else 
                {
                    moveMinihompyPopupMenuEvent(itemIndex);
                }
            }
            else 
            {
                moveMinihompyPopupMenuEvent(itemIndex);
            }
        }
        else {
            moveBlogPopupMenuEvent( itemIndex );
        }
	}

	/**
	 * The drawable id of the pressed key identifies it. The more key opens the popup at (0, 0)
	 * over m_Main_Layout, and only if it was built. The key that opens the main form also closes
	 * this screen; the others leave it on the stack.
	 */
	public void SoftKeyEvent(int idRes) {
		if( idRes == R.drawable.common_softkey_bt_list_more) {
            if( m_PopupMenu != null ) 
            {
                m_PopupMenu.showAtLocation(m_Main_Layout, Gravity.NO_GRAVITY,0,0);
            }
        }
        else if (idRes == R.drawable.bt_softkey_myhomepy){
            Intent               m_intent                    = new Intent(this,MyMinihompyForm.class);
            m_intent.putExtra("MainId", m_LoginUser_Cmn);
            startActivity(m_intent);
        }
        else if (idRes == R.drawable.bt_softkey_myblog){
            Intent               m_intent                    = new Intent(this,MiniBlogForm.class);
            m_intent.putExtra("MainId", m_LoginUserMainCmn);
            
            startActivity(m_intent);
        }
        else if (idRes == R.drawable.bt_softkey_mycyworld){
            Intent               m_intent                    = new Intent(this,MycyworldMainForm.class);
            startActivity(m_intent);
            finish();
        }
        else if (idRes== R.drawable.bt_softkey_neighborhood){
            Intent               m_intent                    = new Intent(this,IlchonForm.class);
            startActivity(m_intent);
        }
	}

	/**
	 * A 503 leaves the screen open; every other status closes it.
	 */
	public void netPopupEvent(int errorType) 
    {
        if( errorType == CONNETION_ERROR_CODE_NOT_HAVE_GUESTBOOK ) 
        {
            
        }
        else {
            finish();
        }
	}
   
	
	
}
