/*
 * Builds one row of a folder-picker list in code and reports touches on it to a listener.
 * SetListItemData must run first: it builds either a normal row (icon, title, optional subtitle
 * and a 1-pixel underline) or a separator header row, and it stores the row's index and its kind
 * flags. The color methods then restyle the inner row layout and the title for the normal, focused
 * and selected states. SetSelectedItem stores the selection that SetNormalColorItem defers to.
 * onTouch ignores separator rows and passes down, move-out, up and other actions to the listener
 * along with the stored index.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class FolderSelectListItem extends LinearLayout implements View.OnTouchListener{
	
	private LinearLayout        m_ListItemMain       = null;
	private LinearLayout        m_ListItemUnderLine  = null;
	private TextView            m_Title              = null;
	private TextView            m_SubTitle           = null;
	/**
	 * Holds the view that received ACTION_DOWN and is cleared when a move leaves the row's bounds,
	 * so a later ACTION_UP is reported only for a press that started on this row and stayed inside
	 * it.
	 */
	private View                m_CheckView          = null;
	
	
	private boolean             m_bTotalView         = false;  // See All 일때의 폴더인지 체크
	private boolean             m_bSeperate          = false;  // 추천폴더일때의 폴더인지 체크 
	private boolean             m_bSelected          = false;  // 선택된 리스트 아이템
	/**
	 * Row position passed back to the listener with every touch event; set by SetListItemData.
	 */
	private int                 m_ListIndex          = 0;
	
	private FolderSelectListEventListener  m_EventListener  = null;
	
	public FolderSelectListItem(Context context) {
		super(context);
		// The row is its own touch listener, so touches reach onTouch without any outside wiring.
		this.setOnTouchListener(this); 
	}
	public FolderSelectListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this); 
	}
	
	// See all 폴더일때를 위한것
	public boolean IsTotalViewFolder(){
		return m_bTotalView;
	}
	
	// 추천폴더 구별을 위한,아이템
	public boolean IsSeperateItem(){
		return m_bSeperate;
	}
	
	// 현재 선택된 아이템
	public boolean IsSelectedItem(){
		return m_bSelected;
	}
	
	/**
	 * The flag is stored before recoloring because SetNormalColorItem reads m_bSelected and picks
	 * the selected look whenever it is set.
	 */
	public void SetSelectedItem(boolean state){
		if(state){
			m_bSelected = true;
			SetSelectedColorItem();
		}else{
			m_bSelected = false;
			SetNormalColorItem();
		}
		return;
	}
	
	// 리스트 만들어 주기
	public void SetListItemData(String title,String sub,boolean bSeper,boolean btotalview,int index){
		// The dimension is read in pixels and scaled by 0.666, then passed to setTextSize, which
		// treats it as scaled pixels; for example, a 30px dimension gives 30 * 0.666 = 19.98,
		// truncated to 19.
		int nTextSize         = (int)(this.getResources().getDimension(R.dimen.photofolderselect_ListText_Size) * 0.666f);
		m_ListIndex           = index;
		
	    Bitmap    Icon        = null;
		
		// A total-view row gets the view-all icon and clears the separator flag; every other row
		// gets the menu icon.
		if(btotalview){
			Icon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.minihompy_icon_viewall);
			m_bTotalView = true;
			m_bSeperate = false;
		}else{
			Icon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.minihompy_icon_menu);
			m_bTotalView = false;
		}

		// For a normal row, this view becomes a vertical container that holds the padded
		// horizontal main row above a 1-pixel underline.
		if(!bSeper){
			
			// 리스트 - 컨테이너 뷰 
			this.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.photofolderselect_ListItem_View_Width),(int)getResources().getDimension(R.dimen.photofolderselect_ListItem_View_Height)));
			this.setOrientation(VERTICAL);
		
			// 메인 리스트 뷰 만들기 
			m_ListItemMain       = new LinearLayout(getContext());
			m_ListItemMain.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Width),(int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Height)));
			m_ListItemMain.setBackgroundColor(Color.rgb(243, 243, 243));
			m_ListItemMain.setPadding((int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Margin_Left), 
					                  (int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Margin_Top), 
					                  (int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Margin_Left), 
					                  (int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Margin_Bottom));
			m_ListItemMain.setOrientation(HORIZONTAL);
			m_ListItemMain.setGravity(Gravity.CENTER_VERTICAL);
			
			// 밑줄
			m_ListItemUnderLine  = new LinearLayout(getContext());
			m_ListItemUnderLine.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Width),1));
			m_ListItemUnderLine.setBackgroundColor(Color.rgb(196, 196, 196));
			
			// 아이콘 만들기 
			ImageView m_Icon    = new ImageView(getContext());
			// The icon size is a fixed 32x28 in raw pixels, not taken from a dimension resource.
			m_Icon.setLayoutParams(new LayoutParams(32, 28));
			m_Icon.setImageBitmap(Icon);
			m_ListItemMain.addView(m_Icon);
			
			// 타이틀 만들기 
			String strTitle = title.trim();
			if(strTitle.length() > 0){
				m_Title = new TextView(getContext());
				// Titles longer than 15 characters get a fixed 285-pixel width, so the single line
				// ends in an ellipsis; shorter titles keep the default wrap-content layout.
				if(strTitle.length() > 15){
					m_Title.setLayoutParams(new LayoutParams(285,(int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Height)));
					m_Title.setGravity(Gravity.CENTER_VERTICAL);
				}
				m_Title.setText(strTitle);
				m_Title.setLines(1);
				m_Title.setEllipsize(TextUtils.TruncateAt.END);
				m_Title.setTextSize(nTextSize);
				m_Title.setTextColor(Color.rgb(26, 27, 28));
				m_Title.setPadding((int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Text_Margin_Left_nor), 0, 0, 0);
				m_ListItemMain.addView(m_Title);
			}
			
			// 서브 타이틀 만들기 
			if(sub.length() > 0){
				m_SubTitle = new TextView(getContext());
				m_SubTitle.setText(sub);
				m_SubTitle.setTextSize(nTextSize);	
				m_SubTitle.setTextColor(Color.rgb(115, 153, 178));
				m_SubTitle.setPadding((int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Text_Margin_Left_nor), 0, 0, 0);
				m_ListItemMain.addView(m_SubTitle);
			}
			
			this.addView(m_ListItemMain);
			this.addView(m_ListItemUnderLine);
		} else{
			// A separator row is built directly on this view, with gray background and left
			// padding, and gets no inner row or underline; its untrimmed title is white and uses
			// the separator text size.
			if(bSeper){
				
				nTextSize = (int)(this.getResources().getDimension(R.dimen.photofolderselect_MenuLine_Text_Size) * 0.666f);	
				m_bSeperate = true;
				m_bTotalView = false;
				
				this.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Width),(int)getResources().getDimension(R.dimen.photofolderselect_MenuLine_Height)));
				this.setPadding((int)getResources().getDimension(R.dimen.photofolderselect_ListItem_Sep_Margin_Left), 0, 0, 0);
				this.setBackgroundColor(Color.rgb(175, 178, 180));
				this.setGravity(Gravity.CENTER_VERTICAL);
			
				// 타이틀 만들기 
				if(title.length() > 0){
					m_Title = new TextView(getContext());
					m_Title.setText(title);
					m_Title.setLines(1);
					m_Title.setEllipsize(TextUtils.TruncateAt.END);
					m_Title.setTextSize(nTextSize);
					m_Title.setTextColor(Color.rgb(255, 255, 255));
					m_Title.setGravity(Gravity.CENTER_VERTICAL);
					this.addView(m_Title);
				}
			}
		}
	}
	
	// 리스트 Normal 컬러 아이템 
	public void SetNormalColorItem(){
		// A selected row keeps its selected colors here, so resetting a row after focus brings
		// back the selected look, not the normal one.
		if(m_bSelected){
			SetSelectedColorItem();
		}else{
			m_ListItemMain.setBackgroundColor(Color.rgb(243, 243, 243));
			if(m_Title == null) return;
			// The total-view folder's title is gray (98,98,98); all other titles are near-black.
			if(IsTotalViewFolder()){
				m_Title.setTextColor(Color.rgb(98,  98, 98));
			}else{
				m_Title.setTextColor(Color.rgb(26, 27, 28));
			}
		}
	}

	// 리스트 Focused 컬러 아이템
	public void SetFocusedColorItem(){
		// Focus shows an orange background with a white title, whatever the selection state.
		m_ListItemMain.setBackgroundColor(Color.rgb(234, 120, 52));
		if(m_Title != null) m_Title.setTextColor(Color.rgb(255, 255, 255));
	}
	
	// 리스트 Selected 컬러 아이템
	public void SetSelectedColorItem(){
		m_ListItemMain.setBackgroundColor(Color.rgb(222, 215, 209));
		if(m_Title == null) return;
		if(IsTotalViewFolder()){
			m_Title.setTextColor(Color.rgb(98,  98, 98));
		}else{
			m_Title.setTextColor(Color.rgb(26, 27, 28));
		}
	}
	
	public void SetEventListener(FolderSelectListEventListener eventlistener){
		m_EventListener = eventlistener;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// 추천폴더 구별
		if(IsSeperateItem()){
			return false;
		}
		
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			Rect r = new Rect();
            // For a plain view, getFocusedRect gives its drawing bounds in local coordinates,
            // which match event.getX/getY, since those are relative to the view.
            v.getFocusedRect(r);
            if(!r.contains((int) event.getX(), (int) event.getY())) {
    			// Leaving the bounds drops the pending press and tells the listener with a null
    			// view; moves that stay inside fall through and return false without notifying it.
    			m_CheckView = null;
    			if(m_EventListener != null){
    				m_EventListener.ListEventListener(null, this.m_ListIndex,event.getAction());
    			}
    			return true;
            }
		}else{
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				
    			m_CheckView = v;
    			if(m_EventListener != null){
    				m_EventListener.ListEventListener(v, this.m_ListIndex,event.getAction());
    			}
				return true;
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				
				// An up is passed on only if this same view took the down and no move has left its
				// bounds since; otherwise nothing is reported and false is returned.
				if((m_CheckView != null) && (v.equals(m_CheckView))){
					if(m_EventListener != null)
						m_EventListener.ListEventListener(v, this.m_ListIndex,event.getAction());
					return true;
				}		
				return false;
			}else{
    			// Every other action, for example a cancel, is passed to the listener, and false
    			// is returned.
    			if(m_EventListener != null){
    				m_EventListener.ListEventListener(v, this.m_ListIndex,event.getAction());
    			}
			}
		}
		return false;
	}
}
