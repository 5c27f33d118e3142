/*
 * Runs a tag editor screen: it loads the caller's tag list from the launching intent, shows it in
 * a TagFlowLayout, and lets the user add tags by typing or by tapping a recommended tag. Every
 * addition goes through addUserTag, which validates, de-duplicates and appends to tagList and the
 * flow layout together, so the two stay in the same order. Removals arrive as RemoveTagItemEvent
 * on the bus, which is registered only between onResume and onPause. The action bar's second
 * button returns the edited list with RESULT_COMPLETE, and it is enabled only while the flow's
 * merged tag differs from the snapshot taken at load.
 */
package com.weldedex.minihompy.write.upload.tag;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.registration.TagFlowLayout;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.write.event.RemoveTagItemEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class WriteSetTagActivity extends BaseChocoFragmentActivity implements View.OnClickListener, WriteRecomTagAdapter.OnEventListener {
    /**
     * Working list that is returned to the caller; the flow layout is rebuilt from it, so it is
     * the single source of order.
     */
    private ArrayList<tagParcelable> tagList = new ArrayList<tagParcelable>();
    /**
     * Merged tag string captured right after the initial load, used by checkBackgroundReturn to
     * detect edits.
     */
    private String initialTag;
    RecyclerView recomTagRecyclerView;
    WriteRecomTagAdapter recomTagAdapter;
    private View addTagButton;
    EditText tagEditText;
    private TagFlowLayout tagFlowLayout;
    public final static int RESULT_COMPLETE = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_set_tag_main);
        // Must run before dismissDimPopup: this one binds the views and loads tags, and the action
        // bar setup that follows leaves the complete button disabled.
        showDimPopup();
        dismissDimPopup();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause means removal events are delivered only
        // while this screen is in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    private void showDimPopup() {

        recomTagRecyclerView = (RecyclerView) findViewById(R.id.recom_tag);
        recomTagAdapter = new WriteRecomTagAdapter(this);
        recomTagRecyclerView.setAdapter(recomTagAdapter);
        recomTagRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recomTagRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recomTagAdapter.setEventListener(this);


        tagEditText = (EditText) findViewById(R.id.edit_tag);
        tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the DONE action adds a tag, but returning true consumes every editor
                // action; the field is cleared even when the tag is rejected, unlike the add
                // button path.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickRecomTag(v.getText().toString());
                    tagEditText.setText("");
                    hideKeyboard();
                }
                return true;
            }
        });

        tagEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the add button disabled whenever the field is empty.
                if (s.length() > 0)
                    addTagButton.setEnabled(true);
                else
                    addTagButton.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addTagButton = (View) findViewById(R.id.add_tag_btn);
        addTagButton.setEnabled(false);
        addTagButton.setOnClickListener(this);

        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tag_flow_layout);
        tagFlowLayout.setTagLayoutCallback(new TagFlowLayout.TagLayoutCallback() {
            @Override
            public void onRemoveTag() {
                // Removing a chip from the flow can return the tags to their initial state, so the
                // complete button is re-evaluated.
                checkBackgroundReturn();
            }
        });
        if (getIntent() != null) {
            tagList = getIntent().getParcelableArrayListExtra("tagList");
            // A missing extra yields null; an empty list keeps later size() and add() calls
            // working.
            if (tagList == null)
                tagList = new ArrayList<tagParcelable>();
            refreshTagFlow();
        }
        // Taken after refreshTagFlow so the snapshot matches what is shown at start.
        initialTag = tagFlowLayout.getMergedTag();
    }

    private void dismissDimPopup() {
        setActionBarLayout(R.layout.actionbar_weldedex_tag);
        setActionBarText1(getResources().getString(R.string.writetag_title_input_tag));

        setActionBarButton1OnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                onBackPressed();
            }
        });
        setActionBarButton2OnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        // Nothing has changed yet, so completion starts disabled until checkBackgroundReturn says
        // otherwise.
        setActionBarButton2Enabled(false);
    }

    private void checkBackgroundReturn() {
        String currentTag = null;
        currentTag = tagFlowLayout.getMergedTag();

        // Enables completion only when the merged tag changed: both null keeps it off, a null
        // snapshot with any current value turns it on, otherwise equals decides; for example
        // initial "a" and current "ab" enables it.
        if (initialTag == null && currentTag == null) {
            setActionBarButton2Enabled(false);
        } else if (initialTag == null || !initialTag.equals(currentTag))
            setActionBarButton2Enabled(true);
        else
            setActionBarButton2Enabled(false);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the window of whichever view has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private void finishWithResult() {
        // Reuses the launching intent as the result, overwriting its "tagList" extra with the
        // edited list.
        Intent result = getIntent();
        result.putParcelableArrayListExtra("tagList", tagList);
        setResult(RESULT_COMPLETE, result);
        finish();
    }

    private boolean hasTag(String input) {
        int n = tagList.size();
        for (int i = 0; i < n; i++) {
            // Exact, case-sensitive match, so "Tag" and "tag" count as different tags.
            if (tagList.get(i).getHashTag().equals(input)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the tag was appended to both tagList and the flow; callers use that
     * to decide whether to clear the input.
     */
    private boolean addUserTag(String input) {

        if (hasTag(input)) {
            ToastManager.showToast(this, R.string.writetag_aleady_tag);
            return false;
        }
		// Any character outside the allowed ranges rejects the whole input rather than being
		// stripped; for example "a b" or "#sale" strips to "ab" or "sale", differs from the input,
		// and shows the special-character toast.
		if(!input.equals(stripInvalidChars(input))){
			ToastManager.showToast(this, R.string.writetag_no_specialcharter);
			return false;
		}
        String regEx = "[^\u1100-\u11ff\u3131-\u318e\uac00-\ud7a3\u3041-\u3096\u3099-\u309f\u30a0-\u30ff\u31f0-\u31ff\u4e00-\u9fd5\uf900-\ufad9\u3300-\u33ff\u3400-\u4db5" + "0-9a-zA-Z_-]";
        input = input.replaceAll(regEx, "");

        // A lone underscore passes the character check but is rejected silently.
        if (input.equals("_"))
            return false;
        if (input.length() == 0 || input.equals("") || input.equals(" ") || input.equals("  "))
            return false;

        if (hasTag(input))
            return false;

        tagParcelable t = new tagParcelable();
        t.setHashTag(input);
        // Tags typed or chosen here always get type 1.
        t.setType(1);
        tagList.add(t);
        // Appended to the flow directly instead of rebuilding, which keeps flow order equal to
        // tagList order.
        addTagToFlow(t);
        checkBackgroundReturn();
        return true;
    }


    private void addTagToFlow(tagParcelable t) {
        tagFlowLayout.addTag(t.getHashTag());
    }



    private void refreshTagFlow() {
        // Clears first so tags are not shown twice; the flow is rebuilt in tagList order.
        tagFlowLayout.clearTags();
        int n = tagList.size();
        for (int i = 0; i < n; i++) {
            addTagToFlow(tagList.get(i));
        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_tag_btn:
            // The field is cleared only on success, so a rejected entry stays visible for
            // correction.
            if (addUserTag(tagEditText.getText().toString()))
                tagEditText.setText("");
            break;
        default:
            break;
        }
    }
    @Override
	public void onClickRecomTag(String tag) {
	    // Also reached from the DONE editor action with the typed text, so both paths share the
	    // same validation.
	    addUserTag(tag);
    }
    private String stripInvalidChars(String str) {
    	// Removes every character that is not in the listed Unicode ranges, ASCII digits, letters,
    	// underscore or hyphen.
    	return str.replaceAll("[^\u1100-\u11ff\u3131-\u318e\uac00-\ud7a3\u3041-\u3096\u3099-\u309f\u30a0-\u30ff\u31f0-\u31ff\u4e00-\u9fd5\uf900-\ufad9\u3300-\u33ff\u3400-\u4db5" + "0-9a-zA-Z_-]", "");
    }

    @Override
    public String getScreenName() {
        return WriteSetTagActivity.class.getSimpleName();
    }

    @Subscribe
    public void subscribeRemoveTagItemEvent(RemoveTagItemEvent event) {

        String tag = StringUtils.nullStrToEmpty(event.getTag());

        String old_tag = "";
        if(tagList != null) {
            int n = tagList.size();
            for (int i = 0; i < n; i++) {
            	old_tag= tagList.get(i).getHashTag();

                // Only the first matching tag is removed; breaking right away also avoids using
                // indices shifted by the removal.
                if(tag.equals(old_tag)) {
                	tagList.remove(i);
                    break;
                }
            }
            // Rebuilds the flow from the updated list so the two stay in step.
            refreshTagFlow();
        }
    }
}
