/*
 * Adapts a list of CodeValue entries into rows, each showing the notice class name and a radio
 * icon. The icon is on when blockYn is "N" and off otherwise. Row views are recycled through a
 * ViewHolder stored under the tag_common key. Tapping a row's border area first lets the
 * registered listener change the data, then re-reads the entry to redraw the icon. Without a
 * listener, taps do nothing.
 */
package com.allerio.apps.popcorn.ui.notification.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.notification.setting.CodeValue;
import com.pelridor.minihompy.R;

import java.util.ArrayList;

public class NotificationSettingItemListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private ArrayList<CodeValue> codeValues;
	
	private onItemCheckClickListener checkClickListener = null;
        
    /**
     * Keeps the given list itself, so edits made by the caller show on the next redraw.
     */
    public NotificationSettingItemListAdapter(Context c, LayoutInflater inflater, ArrayList<CodeValue> codeVale) {
          this.inflater = inflater;
          this.codeValues = codeVale;
    }
    
    public ArrayList<CodeValue> getCodeValue() {
		return codeValues;
	}

	public void setCodeValue(ArrayList<CodeValue> codeValue) {
		this.codeValues = codeValue;
	}
    
	@Override
	public int getCount() {
		// A null list yields zero rows.
		if(codeValues != null)return codeValues.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return codeValues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	@Override
public View getView(final int position, View convertView, ViewGroup parent) {
    	// Only new rows inflate the layout and look up child views; recycled rows reuse the holder
    	// saved in their tag.
    	if(convertView == null){
    		convertView = inflater.inflate(R.layout.notification_setting_more_row, parent, false);
    	    ViewHolder holder = new ViewHolder();
    	    holder.nameText = (TextView)convertView.findViewById(R.id.notification_setting_diaglog_itme_list_tv);
    	    holder.radioButton = (ImageView)convertView.findViewById(R.id.notification_setting_diaglog_itme_list_btn);
    	    holder.border = convertView.findViewById(R.id.notification_setting_more_row_border);
    	    convertView.setTag(R.integer.tag_common, holder);
    	}
        
        ViewHolder holder = (ViewHolder)convertView.getTag(R.integer.tag_common);
        
        CodeValue noticeValue = (CodeValue) codeValues.get(position);
        holder.nameText.setText(noticeValue.getNoticeClassName());
        
        // "N" shows the radio on; "Y" or any other value shows it off, and a null blockYn throws.
        if ( codeValues.get(position).getBlockYn().equals("N")) {
           	holder.radioButton.setImageResource(R.drawable.ico_radio_on);
        } else {
        	holder.radioButton.setImageResource(R.drawable.ico_radio_off);
        }
        
		// A new listener replaces the old one on every bind, so a recycled row's click refers to
		// its current position.
		holder.border.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		if(checkClickListener != null) {
	    			checkClickListener.onCheckClick(position);
					// Re-reads blockYn after the listener has flipped it, e.g. "N" becomes "Y" and
					// the icon turns off; findViewById searches only v and its descendants.
					ImageView radioBtn = (ImageView)v.findViewById(R.id.notification_setting_diaglog_itme_list_btn);
                	if (codeValues.get(position).getBlockYn().equals("N")) {
		    			radioBtn.setImageResource(R.drawable.ico_radio_on);
                	} else {
                		radioBtn.setImageResource(R.drawable.ico_radio_off);
                	}
	    		}
			}
	    });
	    return convertView;
    }
    
    class ViewHolder{
        TextView nameText;
        ImageView radioButton;
        View border;
    }    
    
	public interface onItemCheckClickListener {
		void onCheckClick(int position);
	}
	
	public void setOnItemCheckClickListener(onItemCheckClickListener checkClickListener) {
		this.checkClickListener = checkClickListener;
	}
}
