package com.allerio.apps.popcorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ScreenUtils;

/**
 * 라이브 종료시 보여줄 Dialog
 */
public class LiveEndDialog extends AlertDialog.Builder {

    /**
     * 다중 선택 리스트 모드
     */
    final private int optionOne = 1;

    /**
     * 단일 선택 리스트 모드
     */
    final private int optionTwo = 2;

    /**
     * 체크 이미지 없는 리스트 모드
     */
    final private int optionThree = 3;

    /**
     * 외부 영역 클릭시 창 사라지는 여부
     */
    private boolean cancelableOnTouch = true;

    boolean[] checkedItems;
    private View contentView;
    private boolean autoDismiss = true;
    AlertDialog dialog;
    Context context;
    private int selectType = 0;

    /**
     * 최소 체크 횟수
     */
    int minimumCount = 0;

    /**
     * Instantiates a new live end dialog.
     * 
     * @param context
     *            the context
     */
    public LiveEndDialog(Context context) {
        super(context);
        this.context = context;

        // Inflate custom popup view
        contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.custom_dialog_live_end, null);

        TextView title = ((TextView) contentView.findViewById(R.id.popup_title));
        // Fake bold is drawn by the paint, so it applies whatever typeface the title uses.
        title.setPaintFlags(title.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        // A negative button labelled with common_ok is set up by default, with the listener from
        // LiveEndDialogSetCustomNegativeButtonNoOpClosure, so a dialog always has a visible button unless a later call
        // hides it.
        setCustomNegativeButton(this.context.getString(R.string.common_ok), null);
    }

    /**
     * 취소 및 외부 영역 클릭으로 창 닫기 허용 여부 설정
     */
    public void setCancelableAndOutTouch(boolean b) {
        // Read only in show(), so a change after the dialog is shown has no effect until it is
        // shown again.
        cancelableOnTouch = b;
    }

    /**
     * 지정한 위, 아래, 왼쪽, 오른쪽 여백만큼 다이얼로그에 padding 추가. -1이면 기존 값 유지.
     */
    public void setCustomPopupPadding(int top, int bottom, int left, int right) {
        // 기존 padding 사용 조건.
        LinearLayout lln = (LinearLayout) contentView.findViewById(R.id.popup);
        // Each side given as -1 keeps the layout's current padding; any other value, including 0,
        // replaces it. The setter's argument order is left, top, right, bottom, unlike this
        // method's.
        lln.setPadding(left == -1 ? lln.getPaddingLeft() : left, top == -1 ? lln.getPaddingTop() : top, right == -1 ? lln
                .getPaddingRight() : right, bottom == -1 ? lln.getPaddingBottom() : bottom);
    }

    /**
     * Gets the dialog.
     * 
     * @return the dialog
     */
    public AlertDialog getDialog() {
        return this.dialog;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#create()
     */
    @Override
    public AlertDialog create() {

        if (this.dialog != null)
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
            }

        // super.create() builds a fresh AlertDialog each time, so the dialog field always points
        // at the most recent one; the dismiss above closes the previous instance first so two
        // windows built from this builder are never on screen together.
        dialog = super.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Handler handler = new Handler();
        // The content view is swapped in on a later main-loop pass, after the dialog built by
        // super.create() has finished its own setup; setting it here, synchronously, would let
        // that setup replace it.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The single contentView instance is reused across repeated create() calls, and a
                // View can have only one parent, so it is first detached from the previous
                // dialog's container before being handed to setContentView.
                if (contentView != null && contentView.getParent() != null)
                    ((ViewGroup) contentView.getParent()).removeAllViews();

                DensityUtil.getDpToPix(context, 293.0);

                dialog.setContentView(contentView);
            }
        });

        return dialog;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#show()
     */
    @Override
    public AlertDialog show() {

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Cancelable must be set on the builder before super.show(), because show() creates the
        // dialog from the builder's current settings; the outside-touch flag below can only be set
        // on the created dialog.
        super.setCancelable(cancelableOnTouch);
        // super.show() calls the overridden create(), so dialog is assigned by the time the lines
        // after this run.
        super.show();

        dialog.setCanceledOnTouchOutside(cancelableOnTouch);

        int dpi = DensityUtil.getDpToPix(context, 322.0);

        // Start from the window's current attributes so that only gravity and width are overridden
        // and all other window settings are kept.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The width is fixed at 322dp converted to pixels for the current screen density, not the
        // screen width.
        params.width = dpi;

        dialog.getWindow().setAttributes(params);

        int offset = ScreenUtils.getDisplayWidth(context);
        int x = (offset - dpi) / 2;
        return dialog;
    }

    /**
     * Sets the custom title.
     * 
     * @param text
     *            the text
     * @return the dialog
     */
    public LiveEndDialog setCustomTitle(String text) {
        ((TextView) contentView.findViewById(R.id.popup_title)).setText(text);
        ((RelativeLayout) contentView.findViewById(R.id.popup_head)).setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the custom title.
     * 
     * @param pID
     *            the string resource id
     * @return the dialog
     */
    public LiveEndDialog setCustomTitle(int pID) {
        return setCustomTitle(context.getString(pID));
    }

    /**
     * @param view
     * @return
     */
    public LiveEndDialog setCustomView(View view) {
        // Any failure while adding the view, such as a view that already has a parent, is
        // swallowed and the builder is returned unchanged.
        try {
            ((RelativeLayout) contentView.findViewById(R.id.popup_body)).addView(view);
            contentView.findViewById(R.id.popup_body_text).setVisibility(View.GONE);
        } catch (Exception e) {

        }

        return this;
    }

    /**
     * With enabled true, the positive button starts enabled and is then tied to the agreement
     * checkbox: unchecking disables it and checking enables it again. Layouts without these views
     * are skipped by the null checks.
     */
    public LiveEndDialog setCustomView(View view, boolean enabled) {
        try {
            ((RelativeLayout) contentView.findViewById(R.id.popup_body)).addView(view);
            contentView.findViewById(R.id.popup_body_text).setVisibility(View.GONE);
            if (enabled) {
                if (contentView.findViewById(R.id.popup_positive) != null)
                    contentView.findViewById(R.id.popup_positive).setEnabled(true);

                final CheckBox chkBtn = (CheckBox) contentView.findViewById(R.id.check_agreement_btn);
                if (chkBtn != null) {
                    chkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                contentView.findViewById(R.id.popup_positive).setEnabled(true);
                            } else {
                                contentView.findViewById(R.id.popup_positive).setEnabled(false);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {

        }

        return this;
    }

    /**
     * Sets the custom message.
     * 
     * @param text
     *            the text
     * @return the dialog
     */
    public LiveEndDialog setCustomMessage(String text) {
        TextView tv = ((TextView) contentView.findViewById(R.id.popup_body_text));
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        return this;
    }

    public LiveEndDialog setCustomMessage2(String text) {
        TextView tv = ((TextView) contentView.findViewById(R.id.popup_body_text2));
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the custom message.
     * 
     * @param pID
     *            the string resource id
     * @return the dialog
     */
    public LiveEndDialog setCustomMessage(int pID) {
        return setCustomMessage(context.getString(pID));
    }

    /**
     * Sets the custom positive button.
     * 
     * @param text
     *            the text
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomPositiveButton(String text, final View.OnClickListener lst) {
        // Passing no listener hides the negative button, leaving a single confirm-style button.
        if (lst == null) {
            Button negaBtn = (Button) contentView.findViewById(R.id.popup_negative);
            negaBtn.setVisibility(View.GONE);
        }

        Button posiBtn = (Button) contentView.findViewById(R.id.popup_positive);
        posiBtn.setText(text);
        posiBtn.setOnClickListener(new OnCustomClickListener() {

            @Override
            public void onCustomClick(View v) {
                // A null listener still gets a clickable button that only dismisses, since the
                // wrapping OnCustomClickListener always calls dialog.dismiss().
                if (lst != null) {
                    // Below the minimum the listener is skipped and a toast shows the required
                    // count; the dialog still closes, because OnCustomClickListener dismisses
                    // after onCustomClick whatever happens here.
                    if (hasMinimumSelection())
                        lst.onClick(v);
                    else
                        ToastManager.showCardToast(context, String.format(
                                context.getString(R.string.str_select_minimum_count), minimumCount));

                }
            }
        });
        posiBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param lst
     * @return
     */
    /** Reports the chosen share type of the end dialog, and a cancel of the dialog. */
    public interface ButtonClickListner {
        void radioButtonClick(int position);

        void outMessage();
    }

    /** The share-type rows, reporting the picked type (4, 1 or 0) as a number. */
    public LiveEndDialog setOpenAllButton(final ButtonClickListner lst, int selectIndex) {
        setOnCancelListener(dialog -> lst.outMessage());
        return setOpenAllButton(new OnCustomSelectListener() {
            @Override
            public void onClick(View v, String type) {
                lst.radioButtonClick(Integer.parseInt(type));
            }
        }, selectIndex);
    }

    public LiveEndDialog setOpenAllButton(final OnCustomSelectListener lst, int selectIndex) {
        selectType = selectIndex;

        LinearLayout mLayout = (LinearLayout) contentView.findViewById(R.id.select_shared_type);
        mLayout.setVisibility(View.VISIBLE);
        final int mCount = 3;
        LinearLayout[] mLayers = new LinearLayout[mCount];
        mLayers[0] = (LinearLayout) contentView.findViewById(R.id.checkLayout1);
        mLayers[1] = (LinearLayout) contentView.findViewById(R.id.checkLayout2);
        mLayers[2] = (LinearLayout) contentView.findViewById(R.id.checkLayout3);

        final ImageView[] mImages = new ImageView[mCount];
        mImages[0] = (ImageView) contentView.findViewById(R.id.checkImage1);
        mImages[1] = (ImageView) contentView.findViewById(R.id.checkImage2);
        mImages[2] = (ImageView) contentView.findViewById(R.id.checkImage3);

        mImages[0].setSelected(false);
        mImages[1].setSelected(false);
        mImages[2].setSelected(false);

        // selectIndex maps to rows in reverse of their tags: 1 selects the middle row (tag 1), 0
        // selects the third row (tag 0), and any other value selects the first row (tag 4).
        if (selectIndex == 1) {
            mImages[1].setSelected(true);
        } else if (selectIndex == 0) {
            mImages[2].setSelected(true);
        } else {
            mImages[0].setSelected(true);
        }

        for (int i = 0; i < mCount; i++) {
            // The tag values 4, 1 and 0 are what OnCustomSelectListener hands back as strings, so
            // they must stay in step with the selectIndex mapping above.
            if (i == 0)
                mLayers[i].setTag(R.integer.tag_common, 4);
            else if (i == 1)
                mLayers[i].setTag(R.integer.tag_common, 1);
            else
                mLayers[i].setTag(R.integer.tag_common, 0);

            mLayers[i].setOnClickListener(new LiveEndDialogSetOpenAllButtonSelectClosure(this, mImages, i, lst));
        }
        return this;

    }

    /**
     * Sets the custom positive button.
     * 
     * @param pID
     *            the string resource id
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomPositiveButton(int pID, final View.OnClickListener lst) {
        return setCustomPositiveButton(context.getString(pID), lst);
    }

    /**
     * Sets the custom positive button.
     * 
     * @param pID
     *            the string resource id
     * @param enabled
     *            whether the button is enabled
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomPositiveButton(int pID, boolean enabled, final View.OnClickListener lst) {
        if (lst == null) {
            Button negaBtn = (Button) contentView.findViewById(R.id.popup_negative);
            negaBtn.setVisibility(View.GONE);
        }

        Button posiBtn = (Button) contentView.findViewById(R.id.popup_positive);
        posiBtn.setText(context.getString(pID));
        posiBtn.setOnClickListener(lst);
        posiBtn.setVisibility(View.VISIBLE);

        // Unlike the other positive button setters, this one attaches the listener directly, so no
        // minimum check runs and the dialog is not dismissed automatically.
        if (contentView.findViewById(R.id.popup_positive) != null)
            contentView.findViewById(R.id.popup_positive).setEnabled(enabled);

        return this;
    }

    public LiveEndDialog setAgreementClick(final View.OnClickListener lst) {
        TextView txt = (TextView) contentView.findViewById(R.id.agreement_text);

        if (txt != null) {
            contentView.findViewById(R.id.agreement_text).setOnClickListener(lst);
        }

        return this;
    }

    /**
     * Sets the custom neutral button.
     * 
     * @param text
     *            the text
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomNeutralButton(String text, View.OnClickListener lst) {
        // With no listener, the listener from LiveEndDialogSetCustomNeutralButtonNoOpClosure is used and the negative
        // button is hidden.
        if (lst == null) {
            lst = new LiveEndDialogSetCustomNeutralButtonNoOpClosure(this);
            Button negaBtn = (Button) contentView.findViewById(R.id.popup_negative);
            negaBtn.setVisibility(View.GONE);
        }

        Button negaBtn = (Button) contentView.findViewById(R.id.popup_neutral);
        negaBtn.setText(text);
        negaBtn.setOnClickListener(lst);
        negaBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the custom neutral button.
     * 
     * @param pID
     *            the string resource id
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomNeutralButton(int pID, final View.OnClickListener lst) {
        return setCustomNeutralButton(context.getString(pID), lst);
    }

    /**
     * Sets the custom negative button.
     * 
     * @param text
     *            the text
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomNegativeButton(String text, final View.OnClickListener lst) {
        View.OnClickListener listener = null;

        // A null listener falls back to the one from LiveEndDialogSetCustomNegativeButtonNoOpClosure.
        if (lst == null) {
            listener = new LiveEndDialogSetCustomNegativeButtonNoOpClosure(this);
        } else
            listener = lst;

        Button negaBtn = (Button) contentView.findViewById(R.id.popup_negative);
        negaBtn.setText(text);
        negaBtn.setOnClickListener(listener);
        negaBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the custom negative button.
     * 
     * @param pID
     *            the string resource id
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomNegativeButton(int pID, final View.OnClickListener lst) {
        return setCustomNegativeButton(context.getString(pID), lst);
    }

    /**
     * Sets the multi list positive button.
     * 
     * @param text
     *            the text
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setMultiListPositiveButton(String text, final OnMultiListPositiveListener lst) {
        Button posiBtn = (Button) contentView.findViewById(R.id.popup_positive);
        posiBtn.setText(text);
        posiBtn.setOnClickListener(new LiveEndDialogSetMultiListPositiveButtonMinimumSelectionClosure(this, lst));
        posiBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the multi list positive button.
     * 
     * @param pID
     *            the string resource id
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setMultiListPositiveButton(int pID, final OnMultiListPositiveListener lst) {
        return setMultiListPositiveButton(context.getString(pID), lst);
    }

    /**
     * Sets the single list positive button.
     * 
     * @param text
     *            the text
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setSingleListPositiveButton(String text, final OnSingleListPositiveListener lst) {
        OnSingleListPositiveListener listener = null;
        // A null listener falls back to LiveEndDialogSetSingleListPositiveButtonNoOpClosure; either way the dialog is dismissed
        // after the click by OnSingleListPositiveListener.
        if (lst == null)
            listener = new LiveEndDialogSetSingleListPositiveButtonNoOpClosure(this);
        else
            listener = lst;

        Button posiBtn = (Button) contentView.findViewById(R.id.popup_positive);
        posiBtn.setText(text);
        posiBtn.setOnClickListener(listener);
        posiBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Sets the single list positive button.
     * 
     * @param pID
     *            the string resource id
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setSingleListPositiveButton(int pID, final OnSingleListPositiveListener lst) {
        return setSingleListPositiveButton(context.getString(pID), lst);
    }

    /**
     * Sets the custom multi choice items.
     * 
     * @param items
     *            the items
     * @param checkedItems
     *            the checked items
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomMultiChoiceItems(String[] items, boolean[] checkedItems,
            final DialogInterface.OnMultiChoiceClickListener lst, int mode) {
        // A caller-supplied array is kept as is, not copied, so it must be at least as long as
        // items and is updated in place by later clicks.
        if (checkedItems != null)
            this.checkedItems = checkedItems;
        else
            this.checkedItems = new boolean[items.length];

        ListView lv = ((ListView) contentView.findViewById(R.id.popup_body_list));
        lv.setAdapter(new PopupListAdapter(items, 1));
        lv.setVisibility(View.VISIBLE);

        lv.setOnItemClickListener(new LiveEndDialogSetCustomMultiChoiceItemsForwardClosure(this, lst));
        return this;
    }

    /**
     * Sets the custom multi choice items.
     * 
     * @param items
     *            the items
     * @param checkedItems
     *            the checked items
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomMultiChoiceItems(String[] items, boolean[] checkedItems,
            final OnMultiListItemClickListener lst) {
        if (lst == null) {
            // With no listener this falls back to the DialogInterface overload, whose click
            // handling is set by LiveEndDialogSetCustomMultiChoiceItemsForwardClosure with a null listener.
            return this.setCustomMultiChoiceItems(items, checkedItems, null, 0);
        }

        if (checkedItems != null)
            this.checkedItems = checkedItems;
        else
            this.checkedItems = new boolean[items.length];

        ListView lv = ((ListView) contentView.findViewById(R.id.popup_body_list));
        // As in the single choice case, a one item list drops the check image.
        lv.setAdapter(new PopupListAdapter(items, items.length == 1 ? optionThree : 1));
        lv.setVisibility(View.VISIBLE);
        lv.setOnItemClickListener(lst);
        return this;
    }

    /**
     * Sets the custom multi choice items.
     * 
     * @param items
     *            the items
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomMultiChoiceItems(String[] items, final OnMultiListItemClickListener lst) {

        return setCustomMultiChoiceItems(items, null, lst);
    }

    /**
     * Sets the custom multi choice items.
     * 
     * @param pID
     *            the p id
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomMultiChoiceItems(int pID, final OnMultiListItemClickListener lst) {
        return setCustomMultiChoiceItems(context.getResources().getStringArray(pID), null, lst);
    }

    /**
     * Sets the custom multi choice items.
     * 
     * @param pID
     *            the p id
     * @param checkedItems
     *            the checked items
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomMultiChoiceItems(int pID, boolean[] checkedItems,
            final OnMultiListItemClickListener lst) {
        return setCustomMultiChoiceItems(context.getResources().getStringArray(pID), checkedItems, lst);
    }

    /**
     * Sets the custom single choice items. The first item is selected.
     * 
     * @param items
     *            the items
     * @return the dialog
     */
    public LiveEndDialog setCustomSingleChoiceItems(String[] items) {

        // Always marks the first item checked; an empty items array makes this index throw.
        this.checkedItems = new boolean[items.length];

        this.checkedItems[0] = true;

        final ListView listView = ((ListView) contentView.findViewById(R.id.popup_body_list));
        // A single item list is shown without a check image, even though its state is still
        // tracked.
        listView.setAdapter(new PopupListAdapter(items, items.length == 1 ? optionThree : 2));
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int selectPos, long arg3) {

                // Single choice is kept by clearing every entry before checking the clicked one,
                // so at most one entry is true after a click.
                for (int i = 0; i < checkedItems.length; i++) {
                    checkedItems[i] = false;
                }

                checkedItems[selectPos] = true;
                ((PopupListAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
        return this;
    }

    public LiveEndDialog setCustomSingleChoiceItems(String[] items, int selectedIndex) {
        return setCustomSingleChoiceItems(items, selectedIndex, null);
    }

    /**
     * @param items
     * @param selectedIndex
     * @param itemListener
     * @return
     */
    public LiveEndDialog setCustomSingleChoiceItems(String[] items, int selectedIndex,
            final AdapterView.OnItemClickListener itemListener) {
        this.checkedItems = new boolean[items.length];
        // A negative selectedIndex leaves every item unchecked; an index at or past items.length
        // throws.
        if (selectedIndex > -1)
            this.checkedItems[selectedIndex] = true;

        final ListView listView = ((ListView) contentView.findViewById(R.id.popup_body_list));
        listView.setAdapter(new PopupListAdapter(items, 2));
        listView.setVisibility(View.VISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int selectPos, long arg3) {

                for (int i = 0; i < checkedItems.length; i++) {
                    checkedItems[i] = false;
                }

                checkedItems[selectPos] = true;
                ((PopupListAdapter) listView.getAdapter()).notifyDataSetChanged();

                // The caller's listener runs after the state and the list are updated, so it can
                // read getFirstSelectedIndex().
                if (itemListener != null)
                    itemListener.onItemClick(arg0, arg1, selectPos, arg3);
            }
        });

        return this;
    }

    /**
     * single choice 선택된 리스트 아이템 인덱스 취득
     * 
     * @return 선택된 index, 아무것도 선택안된 경우 -1 리턴
     */
    public int getFirstSelectedIndex() {
        // Throws if no list has been set, since checkedItems is still null then.
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Sets the custom single choice items.
     * 
     * @param pID
     *            the p id
     * @return the dialog
     */
    public LiveEndDialog setCustomSingleChoiceItems(int pID) {
        return setCustomSingleChoiceItems(context.getResources().getStringArray(pID));
    }

    /**
     * Sets the custom single choice items.
     * 
     * @param pID
     *            the p id
     * @param selectedIndex
     *            the selected index
     * @return the dialog
     */
    public LiveEndDialog setCustomSingleChoiceItems(int pID, int selectedIndex) {
        return setCustomSingleChoiceItems(context.getResources().getStringArray(pID), selectedIndex);
    }

    /**
     * Set Bottom Button Area and Remove Negative Button.
     * 
     * @param height
     * @return
     */
    public LiveEndDialog setBottomButtonAreaandRemoveButton(int height) {
        // height is in pixels and replaces the bottom area's layout params, dropping any margins
        // or weight set in the layout.
        LinearLayout.LayoutParams btnLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        contentView.findViewById(R.id.ll_bottom).setLayoutParams(btnLayout);
        ((Button) contentView.findViewById(R.id.popup_negative)).setVisibility(View.GONE);

        return this;
    }

    /**
     * Sets simple list items without check images.
     * 
     * @param items
     *            the items
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomSimpleListItems(String[] items, final OnSimpleListItemClickListener lst) {
        ListView lv = ((ListView) contentView.findViewById(R.id.popup_body_list));
        lv.setAdapter(new PopupListAdapter(items, 3));
        lv.setVisibility(View.VISIBLE);
        if (lst != null) {
            lv.setOnItemClickListener(lst);
        }
        return this;
    }

    /**
     * Sets simple list items without check images.
     * 
     * @param pID
     *            the p id
     * @param lst
     *            the lst
     * @return the dialog
     */
    public LiveEndDialog setCustomSimpleListItems(int pID, final OnSimpleListItemClickListener lst) {
        return setCustomSimpleListItems(context.getResources().getStringArray(pID), lst);
    }

    /**
     * Adapter for the popup list items.
     */
    class PopupListAdapter extends BaseAdapter {

        /** The labels. */
        private String[] labels;
        private int mode;

        /**
         * Instantiates a new popup list adapter.
         * 
         * @param labels
         *            the labels
         * @param mode
         *            the mode
         */
        public PopupListAdapter(String[] labels, int mode) {
            super();
            this.labels = labels;
            this.mode = mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return labels.length;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int arg0) {
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int index, View view, ViewGroup arg2) {
            if (view == null) {
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.item_popup_list, null);
            }

            ImageView iv = ((ImageView) view.findViewById(R.id.popupImage));
            TextView tv = ((TextView) view.findViewById(R.id.popupText));

            // optionOne and optionTwo draw the same images; the difference between multi and
            // single choice lies only in the click listeners. Any other mode leaves the image as
            // inflated.
            switch (mode) {
            case optionOne:
                // checkedItems is the outer dialog's field, so it must have at least labels.length
                // entries; simple lists built by setCustomSimpleListItems use mode 3 and never
                // read it.
                if (checkedItems[index])
                    iv.setImageResource(R.drawable.btn_write_info_select_p);
                else
                    iv.setImageResource(R.drawable.btn_write_info_select_n);
                break;
            case optionTwo:
                if (checkedItems[index])
                    iv.setImageResource(R.drawable.btn_write_info_select_p);
                else
                    iv.setImageResource(R.drawable.btn_write_info_select_n);
                break;
            case optionThree:
                // Because convertView is reused, a row hidden here stays hidden if the mode later
                // changes through setMode.
                iv.setVisibility(View.GONE);
                break;
            default:
                break;
            }

            tv.setText(labels[index]);
            return view;
        }
    }

    /**
     * Item click listener for multi choice lists; toggles the clicked item's check state.
     */
    public abstract class OnMultiListItemClickListener implements AdapterView.OnItemClickListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
         * int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Toggles in place before notifying the subclass, so checkState is the new state; the
            // adapter is refreshed afterwards to redraw the check images.
            checkedItems[position] = !checkedItems[position];

            onItemClick(position, checkedItems[position]);
            ((PopupListAdapter) arg0.getAdapter()).notifyDataSetChanged();
        }

        /**
         * On item click.
         * 
         * @param position
         *            the position
         * @param checkState
         *            the check state
         */
        public abstract void onItemClick(int position, boolean checkState);
    }

    /**
     * Item click listener for simple lists; passes the clicked position and the dialog.
     */
    public abstract class OnSimpleListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        /*
         * (non-Javadoc)
         * 
         * @see
         * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
         * int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int selectPos, long arg3) {
            onItemClick(selectPos, dialog);
        }

        public abstract void onItemClick(int position, AlertDialog dialog);
    }

    /**
     * Positive button listener for single choice lists; passes the selected position (-1 if none) and
     * dismisses the dialog.
     */
    public abstract class OnSingleListPositiveListener implements android.view.View.OnClickListener {

        /*
         * (non-Javadoc)
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // Picks the first checked index; the loop runs to the end when nothing is checked,
            // which is then mapped to -1.
            int selectedPosition;
            for (selectedPosition = 0; selectedPosition < checkedItems.length; selectedPosition++)
                if (checkedItems[selectedPosition])
                    break;

            if (selectedPosition >= checkedItems.length)
                selectedPosition = -1;

            // The subclass sees the selection before the dialog is dismissed.
            onClick(v, selectedPosition);
            dialog.dismiss();
        }

        /**
         * On click.
         * 
         * @param v
         *            the v
         * @param selectedPosition
         *            the selected position, -1 if none
         */
        public abstract void onClick(View v, int selectedPosition);
    }

    /**
     * Positive button listener for multi choice lists; passes the check states and dismisses the dialog.
     */
    public abstract class OnMultiListPositiveListener implements android.view.View.OnClickListener {

        /*
         * (non-Javadoc)
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // The live checkedItems array is passed, not a copy, so changes the subclass makes to
            // it change the dialog's state.
            onClick(v, checkedItems);
            dialog.dismiss();
        }

        /**
         * On click.
         * 
         * @param v
         *            the v
         * @param selected
         *            the selected
         */
        public abstract void onClick(View v, final boolean[] selected);
    }

    /**
     * Wraps a click so the dialog is always dismissed right after onCustomClick returns, even if
     * the subclass does nothing.
     */
    public abstract class OnCustomClickListener implements android.view.View.OnClickListener {

        /*
         * (non-Javadoc)
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            onCustomClick(v);

            dialog.dismiss();
        }

        /**
         * On custom click.
         * 
         * @param v
         *            the v
         */
        public abstract void onCustomClick(View v);
    }

    /**
     * Click listener that passes the clicked view's tag as a string.
     */
    public abstract class OnCustomSelectListener implements android.view.View.OnClickListener {

        /*
         * (non-Javadoc)
         * 
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // Expects every clicked view to carry a tag under tag_common; a view without one makes
            // toString() throw. For the share-type rows set up in setOpenAllButton the string is
            // "4", "1" or "0".
            onClick(v, v.getTag(R.integer.tag_common).toString());
        }

        /**
         * On click.
         * 
         * @param v
         *            the v
         * @param _type
         *            the tag of the view
         */
        public abstract void onClick(View v, String _type);
    }

    /**
     * Sets the custom message.
     * 
     * @see android.app.AlertDialog.Builder#setMessage(int)
     */
    @Override
    public AlertDialog.Builder setMessage(int resId) {
        return setCustomMessage(resId);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setMessage(java.lang.CharSequence)
     */
    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // A null message or title is passed on as a null String rather than the text "null".
        return setCustomMessage(message == null ? null : message.toString());
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setTitle(java.lang.CharSequence)
     */
    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        return setCustomTitle(title == null ? null : title.toString());
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setTitle(int)
     */
    @Override
    public AlertDialog.Builder setTitle(int pID) {
        return setCustomTitle(pID);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setPositiveButton(int,
     * android.content.DialogInterface.OnClickListener)
     */
    @Override
    public AlertDialog.Builder setPositiveButton(int text, final DialogInterface.OnClickListener listener) {

        return setCustomPositiveButton(text, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getDialog() is read at click time, so the listener gets the dialog instance
                // showing then, not one from an earlier create().
                if (listener != null)
                    listener.onClick(getDialog(), AlertDialog.BUTTON_POSITIVE);
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setPositiveButton(java.lang.CharSequence,
     * android.content.DialogInterface.OnClickListener)
     */
    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {

        return setCustomPositiveButton(text.toString(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(getDialog(), AlertDialog.BUTTON_POSITIVE);
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setNegativeButton(int,
     * android.content.DialogInterface.OnClickListener)
     */
    @Override
    public AlertDialog.Builder setNegativeButton(int text, final DialogInterface.OnClickListener listener) {

        return setCustomNegativeButton(text, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(getDialog(), AlertDialog.BUTTON_NEGATIVE);
                dismiss();
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setNegativeButton(java.lang.CharSequence,
     * android.content.DialogInterface.OnClickListener)
     */
    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        return setCustomNegativeButton(text.toString(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(getDialog(), AlertDialog.BUTTON_NEGATIVE);
                dismiss();
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setNeutralButton(int,
     * android.content.DialogInterface.OnClickListener)
     */
    @Override
    public AlertDialog.Builder setNeutralButton(int text, final DialogInterface.OnClickListener listener) {

        return setCustomNeutralButton(text, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(getDialog(), AlertDialog.BUTTON_NEUTRAL);
                dismiss();
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.AlertDialog.Builder#setNeutralButton(java.lang.CharSequence,
     * android.content.DialogInterface.OnClickListener)
     */
    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        return setCustomNeutralButton(text.toString(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(getDialog(), AlertDialog.BUTTON_NEUTRAL);
                dismiss();
            }
        });
    }

    /**
     * Checks if is showing.
     * 
     * @return true, if is showing
     */
    public boolean isShowing() {
        // False before the first create() or show(), since no dialog exists yet.
        if (getDialog() == null)
            return false;
        else
            return getDialog().isShowing();
    }

    /**
     * Dismiss.
     */
    public void dismiss() {
        if (getDialog() == null)
            return;
        getDialog().dismiss();
    }

    /**
     * Sets the animation.
     * 
     * @param styleId
     *            the new animation
     */
    public void setAnimation(int styleId) {
        if (getDialog() == null)
            return;
        // Only takes effect on a dialog already created; called before create() or show() it does
        // nothing.
        getDialog().getWindow().getAttributes().windowAnimations = styleId;
    }

    /**
     * Find view by id.
     * 
     * @param id
     *            the id
     * @return the object
     */
    public Object findViewById(int id) {
        // Returns the view as Object, so callers must cast it.
        if (contentView == null)
            return null;
        return contentView.findViewById(id);
    }

    /**
     * Checks for minimum selection.
     * 
     * @return true, if successful
     */
    final boolean hasMinimumSelection() {
        // With no list ever set, checkedItems stays null and any positive click is allowed
        // through.
        if (checkedItems != null) {
            boolean truelable = false;
            int truelableCount = 0;
            for (int i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    truelableCount++;
                }
            }

            // When the list holds no more items than minimumCount, every item must be checked
            // instead. Example: minimumCount 3 with 5 items needs at least 3 checked; minimumCount
            // 3 with 2 items needs both checked; with minimumCount 0 any state passes.
            if (checkedItems.length > minimumCount)
                truelable = truelableCount >= minimumCount;
            else
                truelable = truelableCount >= checkedItems.length;

            return truelable;
        } else
            return true;
    }

    /**
     * Gets the allow minimum count.
     * 
     * @return the allow minimum count
     */
    public int getmAllowMinimumCount() {
        return minimumCount;
    }

    /**
     * Sets the allow minimum count.
     * 
     * @param mAllowMinimumCount
     *            the new allow minimum count
     */
    public void setmAllowMinimumCount(int mAllowMinimumCount) {
        this.minimumCount = mAllowMinimumCount;
    }

    /**
     * Sets the choice mode.
     * 
     * @param mode
     *            the new choice mode
     */
    public void setChoiceMode(int mode) {

        if (contentView != null) {
            ListView lv = ((ListView) contentView.findViewById(R.id.popup_body_list));

            PopupListAdapter ad = ((PopupListAdapter) lv.getAdapter());

            // Only the draw mode changes; the list is not refreshed here, so rows already on
            // screen keep their look until redrawn.
            if (ad != null) {
                ((PopupListAdapter) lv.getAdapter()).setMode(mode);
            }
        }

    }
}
