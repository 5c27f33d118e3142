/*
 * Connects a Minihompy2ndFragment to the views of an inflated layout through ButterKnife's finder.
 * bind looks up sixteen views by numeric id, casts each into the matching field of the target, and
 * attaches a click listener to seven of them. unbind clears the same sixteen fields. Each listener
 * is built from this binder and the target, and the description strings for those seven views name
 * onCustomToolbarClick. bind must run before any code reads the target's view fields, and after
 * unbind those fields are null.
 */
package com.weldedex.minihompy.home;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.ui.view.CustomViewPager;

import unnamed.AlarmClickListener;
import unnamed.ChangeAuthClickListener;
import unnamed.DeleteClickListener;
import unnamed.HomeClickListener;
import unnamed.MoveClickListener;
import unnamed.NicknameClickListener;
import unnamed.ProfileClickListener;

public class Minihompy2ndFragment$$ViewBinder<T extends com.weldedex.minihompy.home.Minihompy2ndFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched with findRequiredView, which throws when the id is absent from source.
     * A layout missing any of these views therefore fails here instead of leaving a null field,
     * and the quoted description is the text ButterKnife uses in that error.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131689638, "field 'viewPager'");
        // castView converts the found view to the field's declared type. A view of another class
        // fails at this point and is reported with the same description.
        target.viewPager = finder.castView(view, 2131689638, "field 'viewPager'");
        view = finder.findRequiredView(source, 2131690151, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, 2131690151, "field 'tabLayout'");
        view = finder.findRequiredView(source, 2131689636, "field 'toolbar'");
        target.toolbar = finder.castView(view, 2131689636, "field 'toolbar'");
        view = finder.findRequiredView(source, 2131689748, "field 'profileImageView'");
        target.profileImageView = finder.castView(view, 2131689748, "field 'profileImageView'");
        // The seven views from here to changeAuthTxtView get both a field and a click listener.
        // The listener is set on the found view, and castView returns that same object cast to the
        // field's type.
        view = finder.findRequiredView(source, 2131689972, "field 'nickNameTxtView' and method 'onCustomToolbarClick'");
        target.nickNameTxtView = finder.castView(view, 2131689972, "field 'nickNameTxtView'");
        view.setOnClickListener(new NicknameClickListener(this, target));
        view = finder.findRequiredView(source, 2131690143, "field 'profileRLayout' and method 'onCustomToolbarClick'");
        target.profileRLayout = finder.castView(view, 2131690143, "field 'profileRLayout'");
        view.setOnClickListener(new ProfileClickListener(this, target));
        view = finder.findRequiredView(source, 2131690145, "field 'alarmImgView' and method 'onCustomToolbarClick'");
        target.alarmImgView = finder.castView(view, 2131690145, "field 'alarmImgView'");
        view.setOnClickListener(new AlarmClickListener(this, target));
        view = finder.findRequiredView(source, 2131690147, "field 'homeImgView' and method 'onCustomToolbarClick'");
        target.homeImgView = finder.castView(view, 2131690147, "field 'homeImgView'");
        view.setOnClickListener(new HomeClickListener(this, target));
        view = finder.findRequiredView(source, 2131690148, "field 'deleteTxtView' and method 'onCustomToolbarClick'");
        target.deleteTxtView = finder.castView(view, 2131690148, "field 'deleteTxtView'");
        view.setOnClickListener(new DeleteClickListener(this, target));
        view = finder.findRequiredView(source, 2131690149, "field 'moveTxtView' and method 'onCustomToolbarClick'");
        target.moveTxtView = finder.castView(view, 2131690149, "field 'moveTxtView'");
        view.setOnClickListener(new MoveClickListener(this, target));
        view = finder.findRequiredView(source, 2131690150, "field 'changeAuthTxtView' and method 'onCustomToolbarClick'");
        target.changeAuthTxtView = finder.castView(view, 2131690150, "field 'changeAuthTxtView'");
        view.setOnClickListener(new ChangeAuthClickListener(this, target));
        // From here on the views are plain fields with no listener.
        view = finder.findRequiredView(source, 2131689635, "field 'appbarLayout'");
        target.appbarLayout = finder.castView(view, 2131689635, "field 'appbarLayout'");
        view = finder.findRequiredView(source, 2131689634, "field 'mainContent'");
        target.mainContent = finder.castView(view, 2131689634, "field 'mainContent'");
        view = finder.findRequiredView(source, 2131690146, "field 'alarmNew'");
        target.alarmNew = finder.castView(view, 2131690146, "field 'alarmNew'");
        view = finder.findRequiredView(source, 2131690144, "field 'alarmLayout'");
        target.alarmLayout = finder.castView(view, 2131690144, "field 'alarmLayout'");
        view = finder.findRequiredView(source, 2131689732, "field 'bgImgView'");
        target.bgImgView = finder.castView(view, 2131689732, "field 'bgImgView'");
    }

    /**
     * Clears every field that bind set, in the same order, so the fragment no longer references
     * the old view hierarchy.
     */
    @Override public void unbind(T target) {
        target.viewPager = null;
        target.tabLayout = null;
        target.toolbar = null;
        target.profileImageView = null;
        target.nickNameTxtView = null;
        target.profileRLayout = null;
        target.alarmImgView = null;
        target.homeImgView = null;
        target.deleteTxtView = null;
        target.moveTxtView = null;
        target.changeAuthTxtView = null;
        target.appbarLayout = null;
        target.mainContent = null;
        target.alarmNew = null;
        target.alarmLayout = null;
        target.bgImgView = null;
    }
}
