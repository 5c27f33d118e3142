/*
 * Hosts the people search screen: a search box and a container that holds either a
 * PeopleSearchFragment with results or a NoIPeopleFragment when nothing matched. A search starts
 * from the keyboard's search action or the search menu item; both reject blank text with a dialog,
 * refresh a visible results fragment by calling search(text, 1), or else replace the container
 * with a new fragment tagged TAG_PEOPLE_SEARCH. The results fragment reports an empty first page
 * over the Otto bus, which this activity hears only between onResume and onPause and answers by
 * swapping in NoIPeopleFragment.
 */
package com.weldedex.minihompy.peoplesearch;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.BusProvider;
import com.common.event.MoveFragmentEvent;
import com.common.ui.activity.BaseToolBarActivity;
import com.common.ui.dialog.CommonDialog;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.R;
import com.squareup.otto.Subscribe;

public class PeopleSearchActivity extends BaseToolBarActivity {

    /**
     * Tags given to fragments placed in R.id.container; TAG_NO_PEOPLE is also the
     * MoveFragmentEvent type that asks for the empty-result screen.
     */
    public static final String TAG_PEOPLE_SEARCH = "TAG_PEOPLE_SEARCH";
    public static final String TAG_NO_PEOPLE = "TAG_NO_PEOPLE";

    @Bind(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @Bind(R.id.serach_ic_iv)
    ImageView searchImgView;
    @Bind(R.id.search_et)
    public EditText searchEditText;
    @Bind(R.id.close_btn_iv)
    ImageView closeBtnImgView;

    @Bind(R.id.container)
    FrameLayout container;

    /**
     * The results fragment last used, either found by tag or newly created.
     */
    private PeopleSearchFragment searchFragment;
    private FragmentManager fragmentManager;
    private int pageIndex = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_people_search;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.people_search_title);
    }

    @Override
    protected void initView() {
        // mContext is set here because showMessageDialog builds its dialog from it.
        mContext = this;
        // Both search paths and moveFragment read fragmentManager, so it has to be set before any
        // of them runs.
        fragmentManager = getSupportFragmentManager();
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; any other action is ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = searchEditText.getText().toString();
                    // Blank text (per StringUtils.isBlank) gets an information dialog; otherwise
                    // the soft keyboard is hidden before the search starts.
                    if (!StringUtils.isBlank(str)) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                                (searchEditText.getWindowToken(), 0);
                        // Passes only when a TAG_PEOPLE_SEARCH fragment exists and is visible, and
                        // then that fragment reloads from page 1 with the new text. When it is
                        // missing, as after NoIPeopleFragment has replaced it, or hidden, the else
                        // branch builds a new one.
                        if (fragmentManager.findFragmentByTag(TAG_PEOPLE_SEARCH) != null
                                && (fragmentManager.findFragmentByTag(TAG_PEOPLE_SEARCH) == null || fragmentManager.findFragmentByTag
                                (TAG_PEOPLE_SEARCH).isVisible())) {
                            searchFragment = (PeopleSearchFragment) fragmentManager.findFragmentByTag(TAG_PEOPLE_SEARCH);
                            searchFragment.search(str, 1);
                        } else {
                            // replace removes whatever sits in the container, so new results also
                            // take the place of the no-result screen.
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            searchFragment = PeopleSearchFragment.newInstance(str);
                            transaction.replace(R.id.container, searchFragment, TAG_PEOPLE_SEARCH);
                            transaction.commit();
                        }
                    } else {
                        showMessageDialog(R.string.dialog_information_title, R.string.toast_msg_can_not_search_blank);
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void stopRequest() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Same flow as the keyboard search action, without hiding the keyboard; returns true
            // once a search is started and false for blank text.
            case R.id.action_search_btn:
                String str = searchEditText.getText().toString();
                if (!StringUtils.isBlank(str)) {
                    if (fragmentManager.findFragmentByTag(TAG_PEOPLE_SEARCH) != null
                            && (fragmentManager.findFragmentByTag(TAG_PEOPLE_SEARCH) == null || fragmentManager.findFragmentByTag
                            (TAG_PEOPLE_SEARCH).isVisible())) {
                        searchFragment = (PeopleSearchFragment) fragmentManager.findFragmentByTag(TAG_PEOPLE_SEARCH);
                        searchFragment.search(str, 1);
                    } else {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        searchFragment = PeopleSearchFragment.newInstance(str);
                        transaction.replace(R.id.container, searchFragment, TAG_PEOPLE_SEARCH);
                        transaction.commit();
                    }
                } else {
                    showMessageDialog(R.string.dialog_information_title, R.string.toast_msg_can_not_search_blank);
                    return false;
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a one-button CommonDialog from string resource ids; the button only dismisses it.
     */
    private void showMessageDialog(int title, int body) {
        final CommonDialog dialog = new CommonDialog(mContext, getString(title), getString(body),
                Integer.valueOf(R.string.action_close));
        dialog.setOnCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCommonButtonClicked(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed, so a MoveFragmentEvent posted while paused is not
        // delivered to moveFragment.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void moveFragment(MoveFragmentEvent event) {
        // The event type is a fragment tag; only TAG_NO_PEOPLE leads to any change.
        String tag = event.getType();
        if (PeopleSearchActivity.TAG_NO_PEOPLE.equals(tag)) {
            // Replaces only when the no-result fragment is absent or hidden, so a repeated event
            // does not rebuild one already on screen.
            if (fragmentManager.findFragmentByTag(tag) == null || fragmentManager.findFragmentByTag(tag) != null && !fragmentManager
                    .findFragmentByTag(tag).isVisible()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, new NoIPeopleFragment(), tag);
                transaction.commit();
            }
        }
    }

    @OnClick(R.id.close_btn_iv)
    public void onClickCloseBtn() {
        // Clears the text only; the results currently in the container stay shown.
        searchEditText.setText("");
    }
}
