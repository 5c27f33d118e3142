/*
 * Shows a three-choice dialog from a layout resource and reports the chosen sub-title text to the
 * listener when it closes. The views are looked up in setupViews after show() sets the content
 * view, so setTitle and setContentTextAll reach the screen only after show(). Checking a radio
 * button unchecks the other two by hand. Tapping a sub-title checks its button, stores its text
 * and dismisses. The close button dismisses with whatever text was stored, which is null if no
 * sub-title was tapped.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with three radio choices; reports the chosen text on dismiss.
 */
public class CustomRadioGroupDialog {

    /**
     * Null until a sub-title is tapped; it is passed to the listener on each dismiss() made while
     * the dialog is showing.
     */
    private String selectedItem;
    private String title = "";
    protected Context mContext;
    protected AlertDialog mDialog = null;
    private IDialogEventListener eventListener;
    /**
     * Index of the button checked at setup: 0, 1 or 2, with any other value checking the first.
     */
    private int checkedIndex;
    private Button closeButton;
    private TextView titleView;
    private List<TextView> subTitleViews;
    private List<RadioButton> radioButtons;
    private int layoutRes;
    private boolean dismissOnTouchOutside = true;

    public interface IDialogEventListener {
        void getSelectedItem(String selectedItem);
    }


    /**
     * The inflated view only seeds the AlertDialog; show() replaces it through setContentView, so
     * the listeners are wired on the replacement views.
     */
    public CustomRadioGroupDialog(Context context, int layoutRes, int checkedIndex, IDialogEventListener listener) {
        mContext = context;
        this.layoutRes = layoutRes;
        this.checkedIndex = checkedIndex;
        eventListener = listener;
        View view = View.inflate(mContext , layoutRes,null);
        mDialog = new AlertDialog.Builder(new ContextThemeWrapper( mContext , android.R.style.Theme_Dialog )).setView(view).create();
    }


    /**
     * Stores the title but writes it only to a title view that has already been found; a null
     * title leaves the shown text unchanged.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null && title != null) {
            titleView.setText(title);
        }

    }


    /**
     * Must run after show(), since subTitleViews is built in setupViews; entries map in order to
     * the sub-titles, so a list of two sets only the first two.
     */
    public void setContentTextAll(List<String> contentTextList) {
        if (contentTextList.size() != 0) {
            int index = 0;
            for (String s : contentTextList) {
                subTitleViews.get(index).setText(s);
                index++;
            }
        }
    }


    public void setCanceledOnTouchOutside(Boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }


    public Boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }


    /**
     * Order matters: the dialog is shown before setContentView and the view lookups, and each call
     * rebuilds the lists and listeners using the constructor's checkedIndex.
     */
    public void show() {
        mDialog.show();
        mDialog.setContentView(layoutRes);
        setupViews(checkedIndex);

    }

    private void setupViews(final int checkedIndex) {
        subTitleViews = new ArrayList<TextView>();
        radioButtons = new ArrayList<RadioButton>();
        titleView = (TextView) mDialog.findViewById(R.id.radio_popup_main_title);
        final TextView subTitle1 = (TextView) mDialog.findViewById(R.id.sub_title1);
        subTitleViews.add(subTitle1);
        final TextView subTitle2 = (TextView) mDialog.findViewById(R.id.sub_title2);
        subTitleViews.add(subTitle2);
        final TextView subTitle3 = (TextView) mDialog.findViewById(R.id.sub_title3);
        subTitleViews.add(subTitle3);

        final RadioButton radioButton1 = (RadioButton) mDialog.findViewById(R.id.radio_btn1);
        final RadioButton radioButton2 = (RadioButton) mDialog.findViewById(R.id.radio_btn2);
        final RadioButton radioButton3 = (RadioButton) mDialog.findViewById(R.id.radio_btn3);

        // 인덱스에 따라 기본 선택된 것.
        switch (checkedIndex) {
            case 0:
                radioButton1.setChecked(true);
                break;
            case 1:
                radioButton2.setChecked(true);
                break;
            case 2:
                radioButton3.setChecked(true);
                break;
            default:
                radioButton1.setChecked(true);
                break;

        }

        // ratio 선택 이벤트 주기 및 text 선택시도 이벤트 발생하도록

        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check event acts here; unchecking the other two fires their listeners
                // with false, which return at once, so the listeners never loop.
                if (isChecked) {
                    radioButton1.setChecked(isChecked);
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(false);

                }
            }
        });
        subTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored before dismiss() so the listener receives this row's value;
                // an unchecked button is checked first so the choice is reflected as the dialog
                // closes.
                selectedItem = subTitle1.getText().toString();
                if (!radioButton1.isChecked()) {
                    radioButton1.setChecked(true);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });

        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(isChecked);
                    radioButton3.setChecked(false);
                }
            }
        });
        subTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = subTitle2.getText().toString();
                if (!radioButton2.isChecked()) {
                    radioButton2.setChecked(true);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });


        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton1.setChecked(false);
                    radioButton2.setChecked(false);
                    radioButton3.setChecked(isChecked);


                }
            }
        });

        subTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = subTitle3.getText().toString();
                if (!radioButton3.isChecked()) {
                    radioButton3.setChecked(true);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });

        radioButtons.add(radioButton1);
        radioButtons.add(radioButton2);
        radioButtons.add(radioButton3);



        // Closing this way reports the previously stored text, or null.
        closeButton = (Button) mDialog.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    /**
     * Reports only while showing, so a repeat call, or one made before show(), sends nothing; the
     * report comes before the dialog closes, and eventListener must be non-null.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            eventListener.getSelectedItem(selectedItem);
            mDialog.dismiss();
        }
    }

    /**
     * Returns the found view typed as Object, so callers must cast it.
     */
    public Object findViewById(int id) {
        return mDialog.findViewById(id);
    }


}
