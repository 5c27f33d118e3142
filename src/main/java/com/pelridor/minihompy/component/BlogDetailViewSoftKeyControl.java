/*
 * A compound view inflates the blogdetailviewsoftkeycontrol layout into itself and turns taps on
 * its three image buttons into numbered events. The constructor finds the buttons and registers
 * this control as their click handler. onClick maps each button id to 1, 2 or 3 and passes that
 * number to the listener set through SetblogDetailSoftkeyEventListener.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelridor.minihompy.R;

public class BlogDetailViewSoftKeyControl extends RelativeLayout implements View.OnClickListener{
	/**
	 * Receives the pressed key's number, 1 to 3 in button order.
	 */
	public static interface BlogDetailSoftkeyEventListener {
		void SoftKeyEvent(int number);
	}
	// Softkey Button
	private ImageButton m_Softkey1 = null;
	private ImageButton m_Softkey2 = null;
	private ImageButton m_Softkey3 = null;
	
    public Context m_Context = null;
	
	// Event Listener
	private BlogDetailSoftkeyEventListener m_EventCallbakc = null;
    public BlogDetailViewSoftKeyControl(Context context) {
        super(context);
        this.m_Context = context;
        
        String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(inflaterService);
        layoutInflater.inflate(R.layout.blogdetailviewsoftkeycontrol, this,  true);
        
        m_Softkey1 = (ImageButton) findViewById(R.id.blog_detail_softkey1);
        m_Softkey2 = (ImageButton) findViewById(R.id.blog_detail_softkey2);
        m_Softkey3 = (ImageButton) findViewById(R.id.blog_detail_softkey3);
        
        m_Softkey1.setOnClickListener(this);
        m_Softkey2.setOnClickListener(this);
        m_Softkey3.setOnClickListener(this);
    }

	/**
	 * The listener is called with no null check, so SetblogDetailSoftkeyEventListener must be
	 * called before any button can be tapped. Clicks from other views fall through the switch and
	 * are ignored.
	 */
	public void onClick(View v) {
		switch ( v.getId() ) {
			case R.id.blog_detail_softkey1 :
				m_EventCallbakc.SoftKeyEvent(1);
				break;
			case R.id.blog_detail_softkey2 :
				m_EventCallbakc.SoftKeyEvent(2);
				break;
			case R.id.blog_detail_softkey3 :
				m_EventCallbakc.SoftKeyEvent(3);
				break;		
		}
	}
	
	public void SetblogDetailSoftkeyEventListener(BlogDetailSoftkeyEventListener call){
		m_EventCallbakc = call;
	}
}
