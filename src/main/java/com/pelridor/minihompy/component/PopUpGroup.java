/*
 * Builds a popup panel as a table: an optional title bar row on top, a bottom row of one or two
 * styled buttons, and a Bitmap background loaded from a raw resource. setButtonView creates the
 * buttons, records in ButtonType whether one or two exist, and registers this object as their
 * click and touch listener. Touches go to checkButtonState, which swaps the tap and normal
 * drawables and text colors. Clicks are passed unchanged to the caller's listener stored by
 * setButtonView. The title appears above the buttons only if setTitleView is called first, since
 * rows stack in the order addView is called.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.io.IOException;
import java.io.InputStream;

public class PopUpGroup extends TableLayout implements OnClickListener,
		OnTouchListener {
	private View.OnClickListener m_click;
	private Context m_context;
	private String TitleText;
	private int ComponentType;
	private int ButtonType;
	private String[] ButtonText;

	private Button Bottom_ButtonSingle;
	private Button Bottom_ButtonLeft;
	private Button Bottom_ButtonRight;

	private OnTouchListener m_Listener;

	// 기본 text size, color, gravity 지정
	private int Title_Bar_Text_Size = 30;
	/**
	 * Near-white title text color; the size 30 is scaled by 0.666 when applied, giving 19.98
	 * scaled pixels.
	 */
	private int Title_Bar_Text_Color = Color.rgb(248, 245, 245);
	private int Title_Bar_Text_Gravity = Gravity.CENTER_HORIZONTAL
			| Gravity.CENTER_VERTICAL;

	private int Bottom_Btn_Text_Size = 30;
	/**
	 * Button text is this blue while idle and switches to the tap color, white, between
	 * ACTION_DOWN and the next touch event.
	 */
	private int Bottom_Btn_Text_Color_Nor = Color.rgb(41, 84, 112);
	private int Bottom_Btn_Text_Color_Tap = Color.rgb(255, 255, 255);

	/**
	 * View ids given to the buttons by the two-argument setButtonView, so the caller's click
	 * listener can tell them apart with view.getId(); the three-argument form uses the caller's
	 * ids instead.
	 */
	private int DOUBLE_BUTTON_LEFT = 100;
	private int DOUBLE_BUTTON_RIGHT = 200;
	private int SINGLE_BUTTON = 300;

	/**
	 * Values stored in ButtonType by setButtonView; checkButtonState treats anything other than
	 * BUTTON_TYPE_DOUBLE as the single-button layout.
	 */
	private int BUTTON_TYPE_SINGLE = 0; // 일반형
	private int BUTTON_TYPE_DOUBLE = 1; // 이중형

	public static int onlyText;

	public PopUpGroup(Context context) {
		super(context);
		m_context = context;
	}

	public void setTitleText(String title) {

		this.TitleText = title;
	}

	public String getTitleText() {
		return this.TitleText;
	}

	public void setComponentType(int componenttype) {

		this.ComponentType = componenttype;
	}

	public int getComponentType() {
		return this.ComponentType;
	}

	/**
	 * setButtonView overwrites this value with the layout it actually built, and a later call here
	 * changes which buttons checkButtonState restyles.
	 */
	public void setBottonButtonType(int buttontype) {
		this.ButtonType = buttontype;
	}

	public int getsetBottonButtonType() {
		return this.ButtonType;
	}

	public void setButtonText(String[] buttons) {
		this.ButtonText = buttons;
	}

	/**
	 * Adds the title as a new row at the current end of the table, with width -1 (MATCH_PARENT)
	 * and height -2 (WRAP_CONTENT); each call adds another row.
	 */
	public void setTitleView(String TitleText) {

		TextView Title_Bar = new TextView(m_context);
		Title_Bar.setText(TitleText);
		Title_Bar.setGravity(this.Title_Bar_Text_Gravity);
		Title_Bar.setTextSize(this.Title_Bar_Text_Size * 0.666f);
		Title_Bar.setTextColor(this.Title_Bar_Text_Color);
		Title_Bar.setBackgroundResource(R.drawable.common_popup_background_top);
		addView(Title_Bar, -1, -2);

	}

	public void setPopUpGroupTouchListener(OnTouchListener litener) {
		m_Listener = litener;
	}

	/**
	 * Img must be a Bitmap, such as the result of loadImage; any other type fails the cast with
	 * ClassCastException.
	 */
	public void setBackgroundImg(Object Img) {
		Drawable DrawableImg = changeBitmapToDrawable((Bitmap) Img);
		this.setBackgroundDrawable(DrawableImg);
	}

	private Drawable changeBitmapToDrawable(Bitmap Img) {
		BitmapDrawable bd = new BitmapDrawable((Bitmap) Img);
		Drawable DrawableImg = (Drawable) bd;
		return DrawableImg;
	}

	/**
	 * Opens a raw resource, decodes it through makeBitmap, then closes the stream; a failure while
	 * closing is ignored because the bitmap is already built.
	 */
	public Bitmap loadImage(int imgID) {
		InputStream is = m_context.getResources().openRawResource(imgID);
		Bitmap bitmapResult = makeBitmap(is);
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return bitmapResult;
	}

	/**
	 * Decodes the stream, then copies it into a new ARGB_8888 bitmap through an int array of w*h
	 * pixels, e.g. an image 100 wide by 50 high needs 5000 entries. The resource must decode to an
	 * image, since a null result has no width.
	 */
	private Bitmap makeBitmap(InputStream is) {
		Bitmap mBitmapDec = BitmapFactory.decodeStream(is);

		int w = mBitmapDec.getWidth();
		int h = mBitmapDec.getHeight();
		int pixels[] = new int[w * h];
		Bitmap mBitmapResult = createBitmap(mBitmapDec, w, h, pixels);
		return mBitmapResult;
	}

	/**
	 * getPixels fills the array row by row with stride w, and Bitmap.createBitmap reads it back
	 * with the same offset 0 and stride, so the copy matches the source pixel for pixel.
	 */
	private Bitmap createBitmap(Bitmap mBitmapDec, int w, int h, int[] pixels) {
		mBitmapDec.getPixels(pixels, 0, w, 0, 0, w, h);

		Bitmap mBitmapResult = Bitmap.createBitmap(pixels, 0, w, w, h,
				Config.ARGB_8888);
		return mBitmapResult;
	}

	/**
	 * With more than one label, builds a row of left and right buttons with ids 100 and 200;
	 * otherwise adds a single button with id 300. Only the first two labels are used, and an empty
	 * array fails at buttons[0].
	 */
	public void setButtonView(String[] buttons, OnClickListener click) {
		m_click = click;
		if (buttons.length > 1) {
			TableRow row1 = new TableRow(m_context);

			Bottom_ButtonLeft = new Button(m_context);
			Bottom_ButtonLeft
					.setBackgroundResource(R.drawable.common_popup_bt_2button_l_nor);
			Bottom_ButtonLeft.setClickable(true);
			Bottom_ButtonLeft.setText(buttons[0]);
			Bottom_ButtonLeft.setTextSize(this.Bottom_Btn_Text_Size * 0.666f);
			Bottom_ButtonLeft.setTextColor(this.Bottom_Btn_Text_Color_Nor);
			Bottom_ButtonLeft.setOnClickListener(this);
			Bottom_ButtonLeft.setOnTouchListener(this);
			Bottom_ButtonLeft.setId(this.DOUBLE_BUTTON_LEFT);

			Bottom_ButtonRight = new Button(m_context);
			Bottom_ButtonRight.setText(buttons[1]);
			Bottom_ButtonRight.setTextSize(this.Bottom_Btn_Text_Size * 0.666f);
			Bottom_ButtonRight.setTextColor(this.Bottom_Btn_Text_Color_Nor);
			Bottom_ButtonRight
					.setBackgroundResource(R.drawable.common_popup_bt_2button_r_nor);
			Bottom_ButtonRight.setOnTouchListener(this);
			Bottom_ButtonRight.setOnClickListener(this);
			Bottom_ButtonRight.setId(this.DOUBLE_BUTTON_RIGHT);

			row1.addView(Bottom_ButtonLeft, -2, -2);
			row1.addView(Bottom_ButtonRight, -2, -2);
			addView(row1);

			// Recorded so checkButtonState knows which buttons exist and which drawables to swap.
			this.ButtonType = BUTTON_TYPE_DOUBLE;

		} else {

			Bottom_ButtonSingle = new Button(m_context);
			Bottom_ButtonSingle
					.setBackgroundResource(R.drawable.common_popup_bt_1button_nor);
			Bottom_ButtonSingle.setClickable(true);
			Bottom_ButtonSingle.setText(buttons[0]);
			Bottom_ButtonSingle.setTextSize(this.Bottom_Btn_Text_Size * 0.666f);
			Bottom_ButtonSingle.setTextColor(this.Bottom_Btn_Text_Color_Nor);
			Bottom_ButtonSingle.setOnClickListener(this);
			Bottom_ButtonSingle.setOnTouchListener(this);
			Bottom_ButtonSingle.setId(this.SINGLE_BUTTON);
			addView(Bottom_ButtonSingle, -2, -2);

			this.ButtonType = BUTTON_TYPE_SINGLE;
		}
	}

	/**
	 * Same layout as the two-argument form, but the caller picks the ids: the left or single
	 * button gets viewId and the right button gets viewId + 1, e.g. 10 and 11.
	 */
	public void setButtonView(String[] buttons, OnClickListener click, int viewId) {
		m_click = click;
		if (buttons.length > 1) {
			TableRow row1 = new TableRow(m_context);

			Bottom_ButtonLeft = new Button(m_context);
			Bottom_ButtonLeft
					.setBackgroundResource(R.drawable.common_popup_bt_2button_l_nor);
			Bottom_ButtonLeft.setClickable(true);
			Bottom_ButtonLeft.setText(buttons[0]);
			Bottom_ButtonLeft.setTextSize(this.Bottom_Btn_Text_Size * 0.666f);
			Bottom_ButtonLeft.setTextColor(this.Bottom_Btn_Text_Color_Nor);
			Bottom_ButtonLeft.setOnClickListener(this);
			Bottom_ButtonLeft.setOnTouchListener(this);
			Bottom_ButtonLeft.setId(viewId);

			Bottom_ButtonRight = new Button(m_context);
			Bottom_ButtonRight.setText(buttons[1]);
			Bottom_ButtonRight.setTextSize(this.Bottom_Btn_Text_Size * 0.666f);
			Bottom_ButtonRight.setTextColor(this.Bottom_Btn_Text_Color_Nor);
			Bottom_ButtonRight
					.setBackgroundResource(R.drawable.common_popup_bt_2button_r_nor);
			Bottom_ButtonRight.setOnTouchListener(this);
			Bottom_ButtonRight.setOnClickListener(this);
			Bottom_ButtonRight.setId(viewId + 1);

			row1.addView(Bottom_ButtonLeft, -2, -2);
			row1.addView(Bottom_ButtonRight, -2, -2);
			addView(row1);

			this.ButtonType = BUTTON_TYPE_DOUBLE;

		} else {

			Bottom_ButtonSingle = new Button(m_context);
			Bottom_ButtonSingle
					.setBackgroundResource(R.drawable.common_popup_bt_1button_nor);
			Bottom_ButtonSingle.setClickable(true);
			Bottom_ButtonSingle.setText(buttons[0]);
			Bottom_ButtonSingle.setTextSize(this.Bottom_Btn_Text_Size * 0.666f);
			Bottom_ButtonSingle.setTextColor(this.Bottom_Btn_Text_Color_Nor);
			Bottom_ButtonSingle.setOnClickListener(this);
			Bottom_ButtonSingle.setOnTouchListener(this);
			Bottom_ButtonSingle.setId(viewId);
			addView(Bottom_ButtonSingle, -2, -2);

			this.ButtonType = BUTTON_TYPE_SINGLE;
		}
	}

	@Override
	public void onClick(View view) {
		// Forwards each button click unchanged; m_click is assigned in setButtonView just before
		// the buttons that call here are created.
		m_click.onClick(view);
	}

	/**
	 * Restyles a button for one touch event. ACTION_DOWN shows the tap drawable and white text,
	 * and every other action, including MOVE, UP and CANCEL, restores the normal look. In the
	 * double layout, any view that is not the right button is treated as the left one.
	 */
	public void checkButtonState(View buttons, MotionEvent etc) {
		if (ButtonType == BUTTON_TYPE_DOUBLE) {
			if (etc.getAction() == MotionEvent.ACTION_DOWN) {
				if (Bottom_ButtonRight == buttons) {
					Bottom_ButtonRight
							.setBackgroundResource(R.drawable.common_popup_bt_2button_r_tap);
					Bottom_ButtonRight
							.setTextColor(this.Bottom_Btn_Text_Color_Tap);
					Bottom_ButtonRight.invalidate();
				} else {
					Bottom_ButtonLeft
							.setBackgroundResource(R.drawable.common_popup_bt_2button_l_tap);
					Bottom_ButtonLeft
							.setTextColor(this.Bottom_Btn_Text_Color_Tap);
					Bottom_ButtonLeft.invalidate();

				}

			} else {
				if (Bottom_ButtonRight == buttons) {
					Bottom_ButtonRight
							.setBackgroundResource(R.drawable.common_popup_bt_2button_r_nor);
					Bottom_ButtonRight
							.setTextColor(this.Bottom_Btn_Text_Color_Nor);
					Bottom_ButtonRight.invalidate();
				} else {
					Bottom_ButtonLeft
							.setBackgroundResource(R.drawable.common_popup_bt_2button_l_nor);
					Bottom_ButtonLeft
							.setTextColor(this.Bottom_Btn_Text_Color_Nor);
					Bottom_ButtonLeft.invalidate();
				}
			}

		} else // 일반형

		{
			if (etc.getAction() == MotionEvent.ACTION_DOWN) {
				Bottom_ButtonSingle
						.setBackgroundResource(R.drawable.common_popup_bt_1button_tap);
				Bottom_ButtonSingle.invalidate();
				Bottom_ButtonSingle.setTextColor(this.Bottom_Btn_Text_Color_Tap);
			} else {
				Bottom_ButtonSingle
						.setBackgroundResource(R.drawable.common_popup_bt_1button_nor);
				Bottom_ButtonSingle.setTextColor(this.Bottom_Btn_Text_Color_Nor);
				Bottom_ButtonSingle.invalidate();
			}
		}
	}

	/*************************************************
	 * Listener
	 *************************************************/
	public boolean onTouch(View view, MotionEvent motion) {
		checkButtonState(view, motion);
		// Returning false leaves the event unconsumed, so the Button still runs its own click
		// handling and onClick fires.
		return false;
	}
}
