/*
 * Lets the user pick which guestbook entries to view and hands the choice back to the activity
 * that started this one. onCreate builds two tappable rows, each a SelectFolerList followed by a
 * divider line. Tapping a row puts "all" (index 0) or "my" (index 1) into the extra "folerName",
 * sets RESULT_OK and finishes. The back button finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.pelridor.minihompy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class GuestBookSelectForm extends Activity implements View.OnClickListener
{
	private TextView Title_Message_Text;
	private ImageButton Title_BackButton;
	
	private TableLayout m_MessageTable;
	private TableLayout m_SelectTable;
	
	/**
	 * The text sizes are multiplied by 0.666f when applied; for example, 22 becomes about 14.65.
	 */
	private int Title_Message_Text_TextSize = 22;
	private int MiddleText_TextSize = 24;
	
	/**
	 * Row height in pixels, passed as the layout height of each row.
	 */
	private int m_MessageTable_Height = 92;
	
	private int folder_Img_Padding_Left = 20;
	private int folder_Img_Padding_Top = 20;
	private int folder_Img_Padding_Right = 0;
	private int folder_Img_Padding_Bottom = 0;
	
	private int allView_middle_Text_Padding_Left = 56;
	private int allView_middle_Text_Padding_Top = 20;
	private int allView_middle_Text_Padding_Right = 0;
	private int allView_middle_Text_Padding_Bottom = 0;
	private int allView_middle_Text_TextSize = 24;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.selectguestform);
		
		Title_Message_Text = (TextView)findViewById(R.id.title_middle_text);
		Title_Message_Text.setBackgroundResource(R.drawable.common_top_background01);
		Title_Message_Text.setTextSize(Title_Message_Text_TextSize * 0.666f);
		
		Title_BackButton = (ImageButton)findViewById(R.id.title_left_button);
		Title_BackButton.setBackgroundResource(R.drawable.guestbook_delete_form_cancel);
		Title_BackButton.setOnClickListener(this);
		
		TextView MiddleText = (TextView)findViewById(R.id.middle_text);
		MiddleText.setBackgroundResource(R.drawable.minihompy_directory_search_back);
		MiddleText.setTextSize(MiddleText_TextSize * 0.666f);
		MiddleText.setTextColor(Color.rgb(98, 98, 98));
		
		m_MessageTable = (TableLayout)findViewById(R.id.select_all_table);
		
		// A label's position in this array becomes the row index, which decides both the icon and
		// the value returned.
		String[] list = { "전체보기" ,"내가쓴방명록" };
        for(int index = 0; index< list.length;index++)
        {
        	ImageView Bottom_Line = new ImageView(this);
            Bottom_Line.setBackgroundResource(R.drawable.minihompy_diary_division_line);
        	
        	SelectFolerList select = new SelectFolerList(this, list[index],index);
        	
        	m_MessageTable.addView(select,TableLayout.LayoutParams.FILL_PARENT,m_MessageTable_Height);
        	m_MessageTable.addView(Bottom_Line);
        }
 	}
	
	/**
	 * One row, made of an icon and a label, that acts as its own click listener.
	 */
	public class SelectFolerList extends RelativeLayout implements android.view.View.OnClickListener
    {
    	String FileName;
    	
    	int Folder_Index;
    	
    	TextView allView_middle_Text;

    	/**
    	 * Leaves the row empty: no label, no icon and no click listener.
    	 */
    	public SelectFolerList( Context context)
    	{
    		super(context);
    	}
    	
    	public SelectFolerList(Context context, String name,int index)
    	{
    		super(context);
    		
    		FileName = name;
    		Folder_Index = index;

    		setOnClickListener(this);
    		
    		ImageView folder_Img = new ImageView(context);
    		
    		allView_middle_Text = new TextView(context);
    		
    		allView_middle_Text.setText(name);
    		allView_middle_Text.setGravity(Gravity.LEFT);
    		allView_middle_Text.setPadding(allView_middle_Text_Padding_Left, allView_middle_Text_Padding_Top, allView_middle_Text_Padding_Right, allView_middle_Text_Padding_Bottom);
    		allView_middle_Text.setTextSize(allView_middle_Text_TextSize * 0.666f);
    		
    		// Row 0 gets the view-all icon and grey text; any other index gets the menu icon and
    		// near-black text.
    		if(index == 0)
    		{
    			folder_Img.setImageResource(R.drawable.minihompy_icon_viewall);
    			allView_middle_Text.setTextColor(Color.rgb(98, 98, 98));
    		}
    		else
    		{
    			folder_Img.setImageResource(R.drawable.minihompy_icon_menu);
    			allView_middle_Text.setTextColor(Color.rgb(26, 27, 28));
    		}
    		
    		folder_Img.setPadding(folder_Img_Padding_Left, folder_Img_Padding_Top, folder_Img_Padding_Right, folder_Img_Padding_Bottom);
    		
    		addView(folder_Img);
    		addView(allView_middle_Text,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
    	}

    	public void onClick(View v)
    	{	
    		// Shows the pressed look before the activity closes.
    		setBackgroundResource(R.drawable.common_tapbar_92px);
    		allView_middle_Text.setTextColor(Color.rgb(255, 255, 255));
    		
    		
    		if(Folder_Index == 0)
    		{
    			String data = "all";
    			
    			// The launching intent is reused as the result data, so its extras travel back
    			// along with "folerName".
    			Intent intent = getIntent();
    	    	intent.putExtra("folerName",data);
    			setResult(RESULT_OK,intent);
    			finish();
    		}
    		else if(Folder_Index == 1)
    		{
    			String data = "my";
    				
    			Intent intent = getIntent();
    	    	intent.putExtra("folerName",data);
    			setResult(RESULT_OK,intent);
    			finish();
    		}
    	}
    }
	
	public void onClick(View v)
	{
		if(Title_BackButton == v)
		{
			finish();
		}
	}
	
}
