/*
 * Binds the activity's views and click handlers from a view source, following ButterKnife's
 * ViewBinder contract. bind looks up five required views by resource id and casts them into the
 * target's fields. It then attaches five click listeners to five other ids, each listener built
 * with this binder and the target. unbind nulls the same five fields, so bind must run before any
 * code reads them.
 */
package com.weldedex.minihompy.notlogin;

import android.view.View;

import butterknife.ButterKnife;

import unnamed.DrawerLoginListener;
import unnamed.HomeButtonListener;
import unnamed.SearchButtonListener;
import unnamed.LoginTutorialListener;
import unnamed.OpenDrawerListener;

public class NotLoginMinihompyActivity$$ViewBinder<T extends NotLoginMinihompyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string names the field in that failure.
    view = finder.findRequiredView(source, 2131689730, "field 'navigationView'");
    target.navigationView = finder.castView(view, 2131689730, "field 'navigationView'");
    view = finder.findRequiredView(source, 2131689729, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, 2131689729, "field 'drawerLayout'");
    view = finder.findRequiredView(source, 2131690079, "field 'celebListView'");
    target.celebListView = finder.castView(view, 2131690079, "field 'celebListView'");
    view = finder.findRequiredView(source, 2131689961, "field 'cyWebView'");
    target.cyWebView = finder.castView(view, 2131689961, "field 'cyWebView'");
    view = finder.findRequiredView(source, 2131690317, "field 'loginTutorialView'");
    target.loginTutorialView = finder.castView(view, 2131690317, "field 'loginTutorialView'");
    // Views that only need a click listener are looked up but not stored; the one local variable
    // is reused for every lookup.
    view = finder.findRequiredView(source, 2131690358, "method 'onClick'");
    view.setOnClickListener(new DrawerLoginListener(this, target));
    view = finder.findRequiredView(source, 2131690359, "method 'onClick'");
    view.setOnClickListener(new HomeButtonListener(this, target));
    view = finder.findRequiredView(source, 2131690360, "method 'onClick'");
    view.setOnClickListener(new SearchButtonListener(this, target));
    view = finder.findRequiredView(source, 2131690316, "method 'onClick'");
    view.setOnClickListener(new LoginTutorialListener(this, target));
    view = finder.findRequiredView(source, 2131690315, "method 'onClick'");
    view.setOnClickListener(new OpenDrawerListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to their views.
    target.navigationView = null;
    target.drawerLayout = null;
    target.celebListView = null;
    target.cyWebView = null;
    target.loginTutorialView = null;
  }
}
