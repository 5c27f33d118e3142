/*
 * Lists candidate dates in a RecyclerView as single-choice rows, each showing a Korean-formatted
 * date-time and a select button. setData wraps each Date in a recommandDate holder that carries a
 * selection flag, and selects the first one. A tap on a row or its button goes through selectItem,
 * which moves the flag to that row. getSelectDate lets the owning dialog read the flagged date
 * back. At most one row is flagged, and exactly one whenever the list is non-empty.
 */
package com.weldedex.minihompy.write.upload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WriteRecommandDateAdapter extends RecyclerView.Adapter<WriteRecommandDateAdapter.ViewHolder> {

    private OnWriteEventListener listener;
    ArrayList<recommandDate> dates = new ArrayList<>();
	Context context;

    public interface OnWriteEventListener {
	}
	
	public void setWriteEventListener(OnWriteEventListener listener) {
		this.listener = listener;
	}

    /**
     * Clears every flag before setting the tapped one. notifyDataSetChanged then rebinds all rows,
     * so the previously selected button loses its selected state.
     */
    private void selectItem(int position) {
        int count = dates.size();
        for (int i = 0; i < count; i++) {
            dates.get(i).mbSelected = false;
        }
        dates.get(position).mbSelected = true;
        notifyDataSetChanged();
    }

    public WriteRecommandDateAdapter(Context context) {
		this.context = context;
    }

	@Override
    public WriteRecommandDateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.write_recomm_date_row, parent, false);
        WriteRecommandDateAdapter.ViewHolder vh = new WriteRecommandDateAdapter.ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        setDateText(holder.mTextDate, getDate(position));
        // Both branches set the state, because a recycled holder may still show the selected look
        // from another row.
        if(dates.get(position).mbSelected)
        holder.mDateSelectBtn.setSelected(true);
        else
            holder.mDateSelectBtn.setSelected(false);

        // The position is captured at bind time. This holds because any change to the list calls
        // notifyDataSetChanged, which rebinds rows with their current positions.
        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });

        holder.mDateSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
    }

    public class recommandDate{
        public recommandDate(Date mDate) {
            this.mDate = mDate;
        }

        public Date mDate;
        public boolean mbSelected = false;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextDate;
        public ImageButton mDateSelectBtn;
        public RelativeLayout mRootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootLayout = (RelativeLayout) itemView;
            mTextDate = (TextView) itemView.findViewById(R.id.text_date);
            mDateSelectBtn = (ImageButton) itemView.findViewById(R.id.btn_date_select);
        }
    }

	/**
	 * Builds fresh holders from the given dates, so any previous selection is lost. The first date
	 * becomes the default choice.
	 */
	public void setData(ArrayList<Date> dates) {
		this.dates.clear();

        int count = dates.size();
        for (int i = 0; i < count; i++) {
            recommandDate rec = new recommandDate(dates.get(i));
            this.dates.add(rec);
        }

        if(this.dates.size() > 0) {
            this.dates.get(0).mbSelected = true;
        }

		notifyDataSetChanged();
	}

    public Date getDate(int position){
        return dates.get(position).mDate;
    }

    /**
     * Returns the first flagged date, or null when the list is empty.
     */
    public Date getSelectDate(){
        int count = dates.size();
        for (int i = 0; i < count; i++) {
                if(dates.get(i).mbSelected)
                return  dates.get(i).mDate;
        }
        return null;
    }

    @Override
	public int getItemCount() {
		return dates.size();
	}

    /**
     * Appends a Korean AM or PM marker and a 12-hour clock to the date part. Only hours above 12
     * count as afternoon. For example, 13:05:09 renders as "오후 01시 05 분 09초", 12:30:00 as "오전 12시
     * 30 분 00초", and 00:07:03 as "오전 00시 07 분 03초".
     */
    private void setDateText(TextView td, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일 ", Locale.KOREA);
        String dateText = sdf.format(date);
        int hour = date.getHours();
        int minute = date.getMinutes();
        int sec   = date.getSeconds();

        if (hour > 12) {
            dateText += "오후 ";
            hour -= 12;
        }
        else {
            dateText += "오전 ";
        }

        String strHour = "" + hour;
        if (hour < 10)
            strHour = "0" + strHour;
        String strMinute = "" + minute;
        if (minute < 10)
            strMinute =  "0" + strMinute;
        String strSec = "" + sec;
        if (sec < 10)
            strSec =  "0" + strSec;
        dateText += strHour + "시 " + strMinute + " 분 " + strSec + "초";

        td.setText(dateText);
    }

}
