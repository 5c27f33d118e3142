/*
 * Builds a bar of four image buttons from a layout, giving each one a background resource id
 * chosen by the caller. Clicking a key passes that key's stored default resource id to the
 * registered SoftkeyEventListener, so callers tell keys apart by image resource rather than by
 * position. selcet shows a different resource on one key and first restores the key selected
 * before it, which is tracked in m_PreButton. The three-key constructor disables key 2 and places
 * keys 1, 3 and 4 at fixed left margins. onClick calls the listener directly, so the listener is
 * expected to be set before clicks arrive.
 */
package com.pelridor.minihompy.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pelridor.minihompy.R;

public class SoftKeyControl extends RelativeLayout implements View.OnClickListener{
	private ImageButton			m_Softkey1 = null;
	private ImageButton			m_Softkey2 = null;
	private ImageButton			m_Softkey3 = null;
	private ImageButton			m_Softkey4 = null;
	
	/**
	 * Default background of each key, and also the value reported to the listener when that key is
	 * clicked.
	 */
	private int					m_BtResid1 = 0;
	private int					m_BtResid2 = 0;
	private int					m_BtResid3 = 0;
	private int					m_BtResid4 = 0;
	
	/**
	 * Number (1-4) of the key showing a selection resource; 0 means none, which btInit ignores.
	 */
	private int					m_PreButton = 0;
	
	public Context				m_Context = null;
	
	/**
	 * Key 2 gets no resource here, so m_BtResid2 stays 0 and setBackgroundResource(0) leaves it
	 * without a background.
	 */
	public SoftKeyControl(Context context ,int SoftKeyType3_SoftKey1  ,int SoftKeyType3_SoftKey3 ,int SoftKeyType3_SoftKey4  ) 
	{
		super(context);
		m_Context = context;
		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater)getContext().getSystemService(inflateSvc);
		li.inflate(R.layout.softkeycontrol, this,true);	
		System.gc();
		m_BtResid1 = SoftKeyType3_SoftKey1;
		m_BtResid3 = SoftKeyType3_SoftKey3;
		m_BtResid4 = SoftKeyType3_SoftKey4;
		
		softKeyInit3();
	}
	
	public SoftKeyControl(Context context ,int SoftKey1 ,int SoftKey2 ,int SoftKey3 ,int SoftKey4 ) {
		super(context);
		m_Context = context;
		String inflateSvc = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater)getContext().getSystemService(inflateSvc);
		li.inflate(R.layout.softkeycontrol, this,true);	
		System.gc();
		m_BtResid1 = SoftKey1;
		m_BtResid2 = SoftKey2;
		m_BtResid3 = SoftKey3;
		m_BtResid4 = SoftKey4;
		
		softKeyInit();
	}
	
	private void softKeyInit()
	{
		m_Softkey1 = (ImageButton)findViewById(R.id.softkey1);
		m_Softkey2 = (ImageButton)findViewById(R.id.softkey2);
		m_Softkey3 = (ImageButton)findViewById(R.id.softkey3);
		m_Softkey4 = (ImageButton)findViewById(R.id.softkey4);

		m_Softkey1.setBackgroundResource(m_BtResid1);
		m_Softkey2.setBackgroundResource(m_BtResid2);
		m_Softkey3.setBackgroundResource(m_BtResid3);
		m_Softkey4.setBackgroundResource(m_BtResid4);
		
		m_Softkey1.setOnClickListener(this);
		m_Softkey2.setOnClickListener(this);
		m_Softkey3.setOnClickListener(this);
		m_Softkey4.setOnClickListener(this);
	}
	
	private void softKeyInit3()
	{
		m_Softkey1 = (ImageButton)findViewById(R.id.softkey1);
		m_Softkey2 = (ImageButton)findViewById(R.id.softkey2);
		m_Softkey3 = (ImageButton)findViewById(R.id.softkey3);
		m_Softkey4 = (ImageButton)findViewById(R.id.softkey4);

		m_Softkey1.setBackgroundResource(m_BtResid1);
		m_Softkey2.setBackgroundResource(m_BtResid2);
		m_Softkey3.setBackgroundResource(m_BtResid3);
		m_Softkey4.setBackgroundResource(m_BtResid4);
		
		m_Softkey1.setOnClickListener(this);
		m_Softkey2.setOnClickListener(this);
		m_Softkey3.setOnClickListener(this);
		m_Softkey4.setOnClickListener(this);
		
		// Key 2 has no image in this mode, so it is disabled and does not fire clicks.
		m_Softkey2.setEnabled(false);
		
		// Copying the inflated params keeps each key's width and height; the left margins are
		// pixels, 160 apart (28, 188, 348).
		MarginLayoutParams margin1 = new MarginLayoutParams(m_Softkey1.getLayoutParams());
		margin1.setMargins(28,5,0,0);
		LayoutParams params1 = new LayoutParams(margin1);
		m_Softkey1.setLayoutParams(params1);
		
		MarginLayoutParams margin3 = new MarginLayoutParams(m_Softkey3.getLayoutParams());
		margin3.setMargins(188,5,0,0);
		LayoutParams params3 = new LayoutParams(margin3);
		m_Softkey3.setLayoutParams(params3);
		
		MarginLayoutParams margin4 = new MarginLayoutParams(m_Softkey4.getLayoutParams());
		margin4.setMargins(348,5,0,0);
		LayoutParams params4 = new LayoutParams(margin4);
		m_Softkey4.setLayoutParams(params4);
	}
	
	/**
	 * Restores the previous key before recording the new one; e.g. selcet(1, a) then selcet(3, b)
	 * puts key 1 back to m_BtResid1 and gives key 3 b. A number outside 1-4 changes no image but
	 * is still stored in m_PreButton.
	 */
	public void selcet(int nNumber,int resid)
	{
		btInit(m_PreButton);
		m_PreButton = nNumber;
		
		switch(nNumber)
		{
		case 1 :	
			m_Softkey1.setBackgroundResource(resid);
			break;
		case 2 :	
			m_Softkey2.setBackgroundResource(resid);
			break;
		case 3 :	
			m_Softkey3.setBackgroundResource(resid);
			break;
		case 4 :	
			m_Softkey4.setBackgroundResource(resid);
			break;
		}
	}
	
	private void btInit(int nPrebutton)
	{
		switch(nPrebutton)
		{
		case 1 :	
			m_Softkey1.setBackgroundResource(m_BtResid1);
			break;
		case 2 :	
			m_Softkey2.setBackgroundResource(m_BtResid2);
			break;
		case 3 :	
			m_Softkey3.setBackgroundResource(m_BtResid3);
			break;
		case 4 :	
			m_Softkey4.setBackgroundResource(m_BtResid4);
			break;
		}
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			// Reports the default resource id even when selcet has given the key another image.
			case R.id.softkey1 : m_EventCallbakc.SoftKeyEvent(m_BtResid1);break;
			case R.id.softkey2 : m_EventCallbakc.SoftKeyEvent(m_BtResid2);break;
			case R.id.softkey3 : m_EventCallbakc.SoftKeyEvent(m_BtResid3);break;
			case R.id.softkey4 : m_EventCallbakc.SoftKeyEvent(m_BtResid4);break;
		}
	}
	
	
	private SoftkeyEventListener m_EventCallbakc;
	// 콜백 인터페이스 선언
	public interface SoftkeyEventListener 
	{
		public void SoftKeyEvent(int resid);
	}
	// 콜백 등록
	public void SetSoftkeyEventListener(SoftkeyEventListener call) 
	{
		m_EventCallbakc = call;
	}
	
	/**
	 * m_PreButton is not reset, so a later selcet restores that key using the new defaults.
	 */
	public void SetSoftKeyAllButtonRes(int bt1,int bt2,int bt3,int bt4)
	{
		m_BtResid1 = bt1;
		m_BtResid2 = bt2;
		m_BtResid3 = bt3;
		m_BtResid4 = bt4;
		m_Softkey1.setBackgroundResource(m_BtResid1);
		m_Softkey2.setBackgroundResource(m_BtResid2);
		m_Softkey3.setBackgroundResource(m_BtResid3);
		m_Softkey4.setBackgroundResource(m_BtResid4);
	}
	
	/**
	 * Returns null for any index outside 1-4.
	 */
	public ImageButton GetSoftKeyButtonViewByIndex(int nIndex)
	{
		ImageButton temp = null;
		
		switch(nIndex)
		{
		case 1 :	
			temp = m_Softkey1;
			break;
		case 2 :	
			temp = m_Softkey2;
			break;
		case 3 :	
			temp = m_Softkey3;
			break;
		case 4 :	
			temp = m_Softkey4;
			break;
		}
		
		return temp;
	}
}
