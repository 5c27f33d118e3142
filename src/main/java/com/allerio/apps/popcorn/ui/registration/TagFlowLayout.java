/*
 * Shows tag strings as single-line TextView chips inside a FlowLayout. tagList is kept in the same
 * order as the chips, so getMergedTag returns the displayed order. Clicking a chip removes it from
 * both the list and the layout, posts a RemoveTagItemEvent on the bus and calls the optional
 * TagLayoutCallback. Tags can be loaded from a list with setTagList, which replaces the current
 * ones, or from a comma-joined string with setMergedTag, which appends to them.
 */
package com.allerio.apps.popcorn.ui.registration;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.write.event.RemoveTagItemEvent;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class TagFlowLayout extends RelativeLayout {
    /**
     * Stored by setMode. Only MODE_DISPLAY is checked, so that removing the last chip calls
     * addHintView.
     */
    public final static int MODE_DISPLAY = 100;
    public final static int MODE_INPUT = 101;

    private Context context;
    private Resources resources;
    private FlowLayout flowLayout;
    private ArrayList<String> tagList;
    private TagLayoutCallback callback;
    private TextView hintView;
    private int mode;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = this.context.getResources();

        initView();
    }

    private void initView() {
        inflate(context, R.layout.tag_flow_layout, this);
        setMinimumHeight((int) resources.getDimension(R.dimen.common_input_form_height));
        setBackgroundColor(resources.getColor(R.color.white));
        setPadding(0, 0, 0, 0);

        flowLayout = (FlowLayout) findViewById(R.id.tag_flowlayout);
        int margin = (int)resources.getDimension(R.dimen.addtional_info_tag_margin);
        flowLayout.setSpacing(margin, margin);
        tagList = new ArrayList<>();
    }

    public void addTag(String tag) {
        // Trimming and turning newlines into spaces keep each chip on one line. The cleaned string
        // is stored on the view so the click handler can find the matching list entry.
        tag = tag.trim().replace('\n', ' ');
        TextView item = new TextView(context);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.addtional_info_tag_text_size));
        item.setTextColor(resources.getColor(R.color.black));
        item.setIncludeFontPadding(false);
        item.setBackgroundResource(R.drawable.selector_bg_tagbg);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setSingleLine(true);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setText(tag);
        item.setTag(R.integer.tag_common, tag);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemTag = (String)v.getTag(R.integer.tag_common);
                BusProvider.getInstance().post(new RemoveTagItemEvent(itemTag));
                // remove(Object) drops the first equal string. With duplicate tags an earlier
                // entry may go instead of the clicked one, but the merged text comes out the same.
                tagList.remove(itemTag);
                flowLayout.removeView(v);

                if(MODE_DISPLAY == mode) {
                    if(flowLayout.getChildCount() == 0)
                        addHintView();
                }

                if(callback != null)
                    callback.onRemoveTag();
            }
        });

        // Before the first chip is added, any hint view is removed from the flow layout.
        if(flowLayout.getChildCount() == 0)
            removeHintView();

        flowLayout.addView(item);
        tagList.add(tag);
    }

    private void removeHintView() {
        if(hintView != null)
            flowLayout.removeView(hintView);
    }

    public void addHintView() {

    }

    public void addTagListener(OnClickListener l) {

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    /**
     * The current tags are cleared first. A null or empty list leaves no chips and calls
     * addHintView.
     */
    public void setTagList(ArrayList<String> list) {
        clearTags();

        if(list != null) {
            int listSize = list.size();

            if (listSize > 0) {
                for (int i = 0; i < listSize; i++)
                    addTag(list.get(i));
            } else {
                addHintView();
            }
        } else {
            addHintView();
        }
    }

    /**
     * Existing tags are not cleared. "a, b" adds "a" and "b" because addTag trims each piece.
     * "a,,b" adds an empty tag between them, since split keeps inner empty strings.
     */
    public void setMergedTag(String mergedTag) {
        if(StringUtils.isEmpty(mergedTag)) {
            addHintView();
        } else {
            String[] tags = mergedTag.split(",");

            for (String tag : tags)
                addTag(tag);
        }
    }

    /**
     * Joins tags with bare commas, so ["a","b"] gives "a,b". A tag that itself contains a comma
     * splits into two when passed back to setMergedTag.
     */
    public String getMergedTag() {
        StringBuffer sb = new StringBuffer();
        int listSize = tagList.size();

        for(int i = 0; i < listSize; i++) {
            if(i > 0)
                sb.append(",");

            sb.append(tagList.get(i));
        }

        return sb.toString();
    }

    /**
     * Removes every child of the flow layout, including a hint view, and empties tagList so both
     * stay in step.
     */
    public void clearTags() {
        flowLayout.removeAllViews();
        tagList.clear();
    }

    public void setTagLayoutCallback(TagLayoutCallback callback) {
        this.callback = callback;
    }

    public interface TagLayoutCallback {
        void onRemoveTag();
    }
}
