/*
 * Builds a popup with a title, a list of rows that toggle a check mark, and bottom buttons on top
 * of PopUpGroup. The check bitmaps are set with setCheckImg before setColum builds one
 * SingleButton row per label, and setColum keeps each row both in arr and wrapped in a TableLayout
 * in m_Img. A tap on a row flips its selected state. That state decides which check bitmap onDraw
 * paints, and it is mirrored into a hidden ImageView's id, which getCheckAllue reads to report the
 * checked row indices.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.Vector;

public class MiddleTextWithCheckBox extends PopUpGroup implements View.OnTouchListener,PopupWindow.OnDismissListener{
	
	private String Title;
	private String[] ButtonText;

	private Context m_context;
	private View.OnClickListener m_ClickListener;
	private View.OnTouchListener m_TouchListener;
	private Vector<TableLayout> m_Img;
	private int m_ViewIndex;
	/**
	 * Rows in creation order, so a row's position here equals its index, which is what
	 * getCheckAllue reports.
	 */
	private ArrayList<SingleButton> arr;
	
	private Bitmap CheckBoxImg, CheckBoxImg_Bg, CheckBoxImg_Push;
	
	private int HEIGHT = 92;
	private String[] TextList;

	public MiddleTextWithCheckBox(Context context) {
		super(context);
		m_context=context;
	}
	
	public void setTitleText(String title){
		this.Title=title;
		super.setTitleText(this.Title);
	}
	
	/**
	 * Must run before setColum, because each row copies these bitmaps when it is built; rows built
	 * earlier keep null images.
	 */
	public void setCheckImg(int dafaultImg, int beforeImg, int afterImg){
		CheckBoxImg = super.loadImage(dafaultImg);
		CheckBoxImg_Bg = super.loadImage(beforeImg);
		CheckBoxImg_Push = super.loadImage(afterImg);
	}
	
	/**
	 * Replaces both row lists. It must run before displayPopup and getCheckAllue, which read them.
	 */
	public void setColum(String[] list) {
		m_Img = new Vector<TableLayout>();
		arr = new ArrayList<SingleButton>();
		
		TextList = list;
		
		for (int count = 0; count < list.length; count++) {
			setSingleTabPositon(count, TextList[count]);
		}
	}
	
	private void setSingleTabPositon(int count, String text) {

		TableLayout table = new TableLayout(m_context);

		SingleButton picView = new SingleButton(m_context);
		picView.setTextName(text);
		picView.setCheckBoxImg(CheckBoxImg, CheckBoxImg_Bg, CheckBoxImg_Push);
		picView.setIndex(count);
		
		
		table.addView(picView, LayoutParams.FILL_PARENT, HEIGHT);
		
		arr.add(picView);
		
		m_Img.add(table);

		return;
	}
	
	//체크된 항목의 인덱스 목록을 돌려줌
	public ArrayList<Integer> getCheckAllue(){
		// A row counts as checked when its check id is 1. For example, with four rows where rows 1
		// and 3 were tapped once, the result is [1, 3]; a row tapped twice counts as unchecked.
		ArrayList<Integer> allCheck_Num = new ArrayList<Integer>();
		
		for(int index = 0; index < arr.size();index++) {
			if(arr.get(index).getCheckValue() == 1)
				allCheck_Num.add(index);
		}
		
		return allCheck_Num;
	}

	public void setButtonText(String[] list) {
		ButtonText = list;
	}

	public void setButtontype(int type) {
		super.setBottonButtonType(type);
	}
	
	
	public void setCompTouchLitener(View.OnTouchListener listener) {
		this.m_TouchListener = listener;
	}

	public void setCompClickListener(View.OnClickListener click) {
		this.m_ClickListener = click;
	}
	
	public void DisPlayComopnets(){
		for (int location = 0; location < m_Img.size(); location++) {
			addView((TableLayout) m_Img.get(location),
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
	}
	
	public void setCompId(int viewIndex){
		this.m_ViewIndex=viewIndex;	
	}
	
	
	public void displayPopup(){
		super.setPopUpGroupTouchListener(this);
		super.setTitleView(this.Title);
		DisPlayComopnets();
		super.setButtonView(this.ButtonText, this.m_ClickListener, this.m_ViewIndex);
	}
	public void onDismiss() {}

	public boolean onTouch(View view, MotionEvent motion) {
		super.checkButtonState(view,motion);
		if (m_TouchListener != null) {
			return m_TouchListener.onTouch(view, motion);
		}
		return false;
	}
	
	public class SingleButton extends TextView implements View.OnTouchListener, View.OnClickListener {
		private String m_Str;

		private int m_Index;
		/**
		 * These equal MotionEvent.ACTION_DOWN (0) and ACTION_UP (1).
		 */
		private int ACTION_DOWN = 0;
		private int ACTION_UP = 1;
		private int text_size = 28;
		
		/**
		 * These values are stored as checkButton's view id, so that id holds the row's check
		 * state.
		 */
		private int CHECK = 1, UNCHECK = 0;
		private int Comp_Gravity;
		/**
		 * Carries the check state in its id and the current check bitmap; the checkbox the user
		 * sees is painted by onDraw.
		 */
		ImageView checkButton;
		
		private Bitmap CheckBoxDefaultImg, CheckBoxImg, CheckBoxImg_Bg, CheckBoxImg_Push;

		public SingleButton(Context context){
			super(context);
			this.setOnTouchListener(this);
			this.setOnClickListener(this);
			checkButton = new ImageView(context);
			checkButton.setPadding(200, 25, 20, 26);
			checkButton.setOnClickListener(this);
			this.setBackgroundResource(R.drawable.common_popup_background_middle);
		}

		public void setCheckBoxImg(Bitmap dafaultImg, Bitmap beforeImg, Bitmap afterImg){
			CheckBoxDefaultImg = dafaultImg;
			CheckBoxImg_Bg = beforeImg;
			CheckBoxImg_Push = afterImg;
			CheckBoxImg = CheckBoxDefaultImg;
			checkButton.setImageBitmap(CheckBoxDefaultImg);
			// Every row starts unchecked.
			checkButton.setId(UNCHECK); //default UNCHECK
		}
		
		public void setTextName(String text){
			this.m_Str = text;
			// Three leading spaces indent the label, and left gravity with 20 px top padding
			// places it in the 92 px row.
			this.setText("   " + this.m_Str);
			this.setTextSize(text_size * 0.666F);
			this.setGravity(Gravity.LEFT);
			this.setTextColor(Color.rgb(85, 86, 87));
			this.setPadding(10, 20, 0, 0);
		}

		public int getCheckValue(){
			return checkButton.getId();
		}
		
		public void setIndex(int i){
			this.m_Index = i;
			this.setId(m_Index);
		}

		public int getIndex(){
			return this.m_Index;
		}
		
		/**
		 * Only touches on the row itself change its look; returning false lets onClick still
		 * toggle the check.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			if(this == v){
				if (event.getAction() == ACTION_DOWN){ //Focused
					this.setBackgroundResource(R.drawable.common_popup_list_tap);
					this.setTextColor(Color.rgb(255, 255, 255));
				} else { //Press up
					this.setBackgroundResource(R.drawable.common_popup_background_middle);
					this.setTextColor(Color.rgb(85, 86, 87));
				}
				this.invalidate();
			}
			return false;
		}
		protected void onDraw(Canvas canvas) {
			
			// The bitmap is chosen from isSelected on every draw, so the painted check always
			// follows the row's selected state.
			if(this.isSelected()) //check
				CheckBoxImg = CheckBoxImg_Push;
			else  //uncheck
				CheckBoxImg = CheckBoxDefaultImg;
				
	 		Paint paint = new Paint();
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(text_size);
			
			// The bitmap is right-aligned with a 15 px margin at y = 20; e.g. a 480 px row with a
			// 40 px bitmap draws it at x = 425.
			canvas.drawBitmap(CheckBoxImg,(this.getWidth() - CheckBoxImg.getWidth()-15),20, paint);
			
			// The last row gets no separator. count < 2 draws count lines and otherwise count − 1,
			// all at y = 90.
			if(m_Index != TextList.length-1){
				Rect mRect = new Rect();
				Paint mPaint = new Paint();
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(Color.rgb(179, 179, 179));
				int count = this.getLineCount();
				final Rect r = mRect;
				final Paint paint2 = mPaint;
				final int index = (count < 2) ? (count) : (count - 1);
				for (int i = 0; i < index; i++) {
					this.getLineBounds(i, r);
					canvas.drawLine(r.left, 90.0f, r.right, 90.0f, paint2);
				}
			}
			super.onDraw(canvas);
		}
		
		/**
		 * The selected state drives drawing and checkButton's id drives getCheckAllue, so both are
		 * flipped together in each branch.
		 */
		public void onClick(View v) {
			if(!this.isSelected()) { //Select
				CheckBoxImg = CheckBoxImg_Push;
				checkButton.setImageBitmap(CheckBoxImg);
				checkButton.setId(CHECK);
				checkButton.invalidate();
				
				this.setSelected(true);
				this.invalidate();
			} else {  //Unselect
				CheckBoxImg = CheckBoxDefaultImg;
				checkButton.setImageBitmap(CheckBoxImg);
				checkButton.setId(UNCHECK);
				checkButton.invalidate();
				
				this.setSelected(false);
				this.invalidate();
			}
			// The listener runs after the toggle, so it sees the new state through getCheckAllue;
			// it must be set before any row is tapped.
			m_ClickListener.onClick(v);
		}
	}
}
