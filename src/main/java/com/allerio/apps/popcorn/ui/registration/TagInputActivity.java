/*
 * Lets the user edit a list of tag strings and hands the edited list back to the caller. The
 * starting list arrives in the TAG_LIST extra and is loaded into a TagFlowLayout. Typed text
 * becomes a tag when it ends in a comma or '#', on the keyboard's done or enter action, or through
 * the add button, and tapping a recommended tag from WriteRecomTagAdapter adds it directly. Every
 * route ends in addTag, which strips a leading '#', trims, and rejects blanks and exact
 * duplicates. The action bar's confirm button is enabled only while the merged tag string differs
 * from the one captured right after loading, and pressing it returns the current list with
 * RESULT_OK.
 */
package com.allerio.apps.popcorn.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.upload.tag.WriteRecomTagAdapter;

import java.util.ArrayList;

public class TagInputActivity extends BaseChocoFragmentActivity implements WriteRecomTagAdapter.OnEventListener {



    private View addTagButton;
    private EditText tagEditText;
    private TagFlowLayout tagFlowLayout;
    private ScrollView tagScrollView;
    RecyclerView recomTagList;
    WriteRecomTagAdapter recomTagAdapter;

    public static final String TAG_LIST = "TAG_LIST";
    public static final String KEY_ENTER ="KEY_ENTER";
    public static final String ENTER_OPENLIVE = "ENTER_OPENLIVE";
    /**
     * Entry-point value from the KEY_ENTER extra, read only by getScreenName; it stays null when
     * the extra is absent.
     */
    private String enterKey;

    /**
     * Merged tag string captured after the starting tags are loaded, so loading them does not
     * count as a change in updateDoneButton.
     */
    private String initialMergedTag;

    /**
     * This variant always marks the entry as ENTER_OPENLIVE; the fragment variant below takes any
     * entry key from the caller, and the result goes to that fragment's onActivityResult.
     */
    public static void startActivityForResult(Activity activity, int requestCode, ArrayList<String> tagList) {
        Intent intent = new Intent(activity, TagInputActivity.class);
        intent.putExtra(TAG_LIST, tagList);
        intent.putExtra(KEY_ENTER,ENTER_OPENLIVE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, ArrayList<String> tagList , String enter) {
        Intent intent = new Intent(fragment.getActivity(), TagInputActivity.class);
        intent.putExtra(TAG_LIST, tagList);
        intent.putExtra(KEY_ENTER,enter);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.write_set_tag_main);

        setupActionBar();

        recomTagList = (RecyclerView)findViewById(R.id.recom_tag);
        recomTagAdapter = new WriteRecomTagAdapter(this);
        recomTagList.setAdapter(recomTagAdapter);
        recomTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        recomTagList.setItemAnimator(new DefaultItemAnimator());
        // The adapter reports taps on a recommended tag through onClickRecomTag.
        recomTagAdapter.setEventListener(this);


        tagScrollView = (ScrollView) findViewById(R.id.tag_flow_scroll_view);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flow_layout);
        tagFlowLayout.setMode(101);
        tagFlowLayout.setTagLayoutCallback(new TagFlowLayout.TagLayoutCallback() {
            // Removing a tag can move the list toward or away from its starting content, so the
            // confirm button state is checked again.
            @Override
            public void onRemoveTag() {
                updateDoneButton();
            }
        });


        tagEditText = (EditText) findViewById(R.id.edit_tag);
        tagEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Reads addTagButton, which is only assigned further down in onCreate; the watcher
            // fires only on later text changes, by which point the field is set.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    addTagButton.setEnabled(true);
                } else {
                    addTagButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // A trailing ',' or '#' ends the tag. For "cat,", setText("cat") strips the
                // delimiter and re-enters this watcher, which now sees none; then addTagFromInput
                // adds "cat" and clears the box. A lone typed '#' becomes an empty string, which
                // addTag drops.
                if ((length > 0 && ',' == s.charAt(length - 1)) || (length > 0 && '#' == s.charAt(length - 1))) {
                    tagEditText.setText(s.subSequence(0, length - 1));
                    addTagFromInput();
                } else if (length == 1  && '@' == s.charAt(length - 1) ) {
                    tagEditText.setText("");
                }
            }
        });
        tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the soft keyboard's done action and hardware Enter or comma key events;
                // returning true consumes them so the default handling does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_COMMA))) {
                    addTagFromInput();
                    return true;
                }
                return false;
            }
        });


        addTagButton = findViewById(R.id.add_tag_btn);
        // Starts disabled because the box starts empty; onTextChanged toggles it afterward.
        addTagButton.setEnabled(false);
        addTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTagFromInput();
            }
        });


        // A missing extra leaves the layout empty.
        ArrayList< String > tagList  = getIntent().getStringArrayListExtra(TAG_LIST);
        if (tagList == null) {
            tagList = new ArrayList<>();
        } else {
            int size = tagList.size();
            for(int i=0; i<size; i++) {
                tagFlowLayout.addTag(tagList.get(i));
            }
        }
        // Taken only after all starting tags are added, so the snapshot already includes them.
        initialMergedTag = tagFlowLayout.getMergedTag();

        Intent intent = getIntent();
        if(intent != null && intent.hasExtra(KEY_ENTER)) {
            enterKey = intent.getStringExtra(KEY_ENTER);
        }
    }

    private void setupActionBar() {
        setActionBarLayout(R.layout.actionbar_weldedex_tag);

        setActionBarText1(getResources().getString(R.string.str_more_info_tag));

        // Back path: closes the keyboard first, then leaves through onBackPressed without setting
        // a result here.
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                onBackPressed();
            }
        });

        // Confirm path: returns the layout's current tag list under TAG_LIST with RESULT_OK.
        setActionBarButton2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent resultData = new Intent();
                resultData.putExtra(TAG_LIST, tagFlowLayout.getTagList());
                setResult(RESULT_OK, resultData);
                hideKeyboard();
                finish();
            }
        });
        // 처음에는 비활성화
        setActionBarButton2Enabled(false);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tagEditText.getWindowToken(), 0);
    }


    @Override
    public void onClickRecomTag(String tag) {
        addTag(tag);
    }

    /**
     * Every typed route ends here; the box is cleared even when addTag rejects the text as blank
     * or duplicate.
     */
    private void addTagFromInput() {
        String input = tagEditText.getText().toString();
        addTag(input);
        tagEditText.setText("");
    }
    private void addTag(String text) {
        // Only one leading '#' is removed, and the check runs before trimming, so " #x" stays
        // "#x", "#x " becomes "x", and "##x" becomes "#x".
        if (text.startsWith("#")) {
            text = text.substring(1);
        }
        text = text.trim();
        if (text.length() > 0) {
            // The duplicate check is an exact, case-sensitive string match against the current
            // list.
            if (tagFlowLayout.getTagList().contains(text)) {
                ToastManager.showToast(this, R.string.str_addtional_info_tag_duplicate);
            } else {
                tagFlowLayout.addTag(text);

                // 스크롤을 맨 아래까지 이동
                tagScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        tagScrollView.scrollTo(0, tagScrollView.getBottom());
                    }
                });
                updateDoneButton();
            }
        }
    }

    private void updateDoneButton() {
        String mergedTag = tagFlowLayout.getMergedTag();
        // Disabled when both strings are null or when they are equal. Any other combination
        // enables it, including a null snapshot with a non-null current string.
        if (initialMergedTag == null && mergedTag == null || (initialMergedTag != null && initialMergedTag.equals(mergedTag))) {
            setActionBarButton2Enabled(false);

        } else {
            setActionBarButton2Enabled(true);
        }
    }


    @Override
    public String getScreenName() {
        // Maps the entry key to a screen label. Only ENTER_OPENLIVE is defined in this class; the
        // other keys are literal strings matched as callers pass them. An absent or unknown key
        // yields null.
        if("ENTER_PHOTO_VIDEO".equals(enterKey)) {
            return "사진영상>태그입력";
        } else if ("ENTER_TEN_VIDEO".equals(enterKey)) {
            return "10초영상>태그입력";
        } else if ("ENTER_VIDEO_UPLOAD".equals(enterKey)) {
            return "영상등록 태그입력";
        } else if ("ENTER_VIDEO_MODIFY".equals(enterKey)) {
            return "영상수정>상세>태그";
        } else if (ENTER_OPENLIVE.equals(enterKey)) {
            return "오픈라이브>태그입력";
        }
        return null;
    }

}
