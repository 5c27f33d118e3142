/*
 * Wires the activity's view fields for the ButterKnife binding library and clears them again. bind
 * lets the base binder fill the inherited fields first. It then looks up each view by resource id
 * in source and casts it to the field's type. unbind reverses this after the base unbind.
 */
package com.weldedex.minihompy.home;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.common.ui.activity.BaseToolBarWithNaviActivity$$ViewBinder;

public class MinihompyActivity$$ViewBinder<T extends MinihompyActivity> extends BaseToolBarWithNaviActivity$$ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        // The base binder runs first, so inherited fields are set before this subclass's own.
        super.bind(finder, target, source);

        View view;
        // A required lookup makes the finder throw, with the quoted field description, when the id
        // is absent. Any layout bound here must therefore contain the view pager, fab, fab layout,
        // navigation view and drawer layout.
        view = finder.findRequiredView(source, 2131689632, "field 'viewPager'");
        target.viewPager = finder.castView(view, 2131689632, "field 'viewPager'");
        view = finder.findRequiredView(source, 2131689785, "field 'fab'");
        target.fab = finder.castView(view, 2131689785, "field 'fab'");
        view = finder.findRequiredView(source, 2131689784, "field 'fabRelativeLayout'");
        target.fabRelativeLayout = finder.castView(view, 2131689784, "field 'fabRelativeLayout'");
        // An optional lookup passes no description and leaves the field null when the view is
        // missing. This lets one binder serve either layout from getLayoutResId, even if that
        // layout lacks some of these views.
        view = finder.findOptionalView(source, 2131690314, null);
        target.tpmnBannerAdView = finder.castView(view, 2131690314, "field 'tpmnBannerAdView'");
        view = finder.findOptionalView(source, 2131690156, null);
        target.profileImgView = finder.castView(view, 2131690156, "field 'profileImgView'");
        view = finder.findOptionalView(source, 2131690338, null);
        target.profileNameTxtView = finder.castView(view, 2131690338, "field 'profileNameTxtView'");
        view = finder.findOptionalView(source, 2131690185, null);
        target.emailTxtView = finder.castView(view, 2131690185, "field 'emailTxtView'");
        view = finder.findOptionalView(source, 2131690342, null);
        target.newsBadgeImaView = finder.castView(view, 2131690342, "field 'newsBadgeImaView'");
        view = finder.findOptionalView(source, 2131690345, null);
        target.updateBagdeImgView = finder.castView(view, 2131690345, "field 'updateBagdeImgView'");
        view = finder.findOptionalView(source, 2131690348, null);
        target.ilchonAcceptBagdeImgView = finder.castView(view, 2131690348, "field 'ilchonAcceptBagdeImgView'");
        view = finder.findOptionalView(source, 2131690079, null);
        target.celebListView = finder.castView(view, 2131690079, "field 'celebListView'");
        view = finder.findRequiredView(source, 2131689730, "field 'navigationView'");
        target.navigationView = finder.castView(view, 2131689730, "field 'navigationView'");
        view = finder.findRequiredView(source, 2131689729, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, 2131689729, "field 'drawerLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Every bound field is set to null, so the activity no longer holds views after unbind,
        // and code reading these fields afterward gets null.
        target.viewPager = null;
        target.fab = null;
        target.fabRelativeLayout = null;
        target.tpmnBannerAdView = null;
        target.profileImgView = null;
        target.profileNameTxtView = null;
        target.emailTxtView = null;
        target.newsBadgeImaView = null;
        target.updateBagdeImgView = null;
        target.ilchonAcceptBagdeImgView = null;
        target.celebListView = null;
        target.navigationView = null;
        target.drawerLayout = null;
    }
}
