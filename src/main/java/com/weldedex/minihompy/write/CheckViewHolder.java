/*
 * List row holder that keeps a checked flag, shows or hides a check mark to match, and announces
 * each state change on the shared event bus as a +1 or -1 selected-count event. Clicks on the
 * whole row go, with the adapter position, to an optional listener that decides what to check.
 * Views are bound through ButterKnife when the holder is built.
 */
package com.weldedex.minihompy.write;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.write.event.ChangeSelectedCountEvent;

public class CheckViewHolder extends RecyclerView.ViewHolder implements Checkable {
    OnItemClickListener onItemClickListener;
    VideoSelectActivity activity;
    boolean checked;
    @BindView(R.id.listItem)
    RelativeLayout listItem;
    @BindView(R.id.contentImage)
    ImageView contentImage;
    @BindView(R.id.checkImageView)
    View checkImageView;
    @BindView(R.id.textAuthLevel)
    TextView textAuthLevel;
    @BindView(R.id.textSelectCount)
    TextView textSelectCount;
    private int selectedCount;


    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public void setOnItemCheckListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CheckViewHolder(VideoSelectActivity activity, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;

        // Looks up textAuthLevel directly again and keeps the bound value if this lookup finds
        // nothing.
        View authLevel_ = itemView.findViewById(R.id.textAuthLevel);
        if (authLevel_ != null) {
            textAuthLevel = (TextView) authLevel_;
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // updating, and the listener receives it as is.
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        });
    }

    /**
     * Acts only on a real change, so setting the same value again posts no extra count event.
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            updateCheckState();
        }

    }

    /**
     * Compares extChecked with the caller's thisChecked, not with the stored flag, and returns the
     * resulting state. For example, thisChecked false and extChecked true sets the flag to true,
     * posts +1 and returns true. Equal inputs return thisChecked, leave the flag alone and post
     * nothing.
     */
    public boolean setChecked2(boolean extChecked, boolean thisChecked) {
        boolean result = thisChecked;
        if (thisChecked != extChecked) {
            result = this.checked = extChecked;
            updateCheckState();
        }

        return result;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Each call posts exactly one event, so it must run only on a real transition, or the selected
     * count drifts.
     */
    private void updateCheckState() {
        if (this.checked) {
            checkImageView.setVisibility(View.VISIBLE);
            BusProvider.getInstance().post(new ChangeSelectedCountEvent(1));
            this.selectedCount = this.selectedCount++;
        } else {
            checkImageView.setVisibility(View.GONE);
            BusProvider.getInstance().post(new ChangeSelectedCountEvent(-1));
            this.selectedCount = this.selectedCount--;
        }
    }
}
