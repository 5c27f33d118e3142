/*
 * Connects the activity's fields and click handling to its inflated layout. Each required view is
 * looked up in the source view, cast where the field needs a subtype, and assigned to the target.
 * The seven clickable views get a debouncing listener that forwards to target.onClick, and their
 * references are kept. unbind uses those references to detach every listener and clear every
 * field, and a null target marks the bindings as cleared.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * Holds the bound activity until unbind sets target to null.
 */
public class ChatRoomInfoFActivity_ViewBinding<T extends ChatRoomInfoFActivity> implements Unbinder {
  protected T target;

  /**
   * These view references exist only so that unbind can remove their click listeners. Close and
   * exit have no matching field on the activity.
   */
  private View chatInfoDimView;

  private View closeBtnView;

  private View inviteBtnView;

  private View alarmBtnView;

  private View kickBtnView;

  private View settingsBtnView;

  private View exitBtnView;

  public ChatRoomInfoFActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method from the
    // description string, so a layout without any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.chat_info_dim, "field 'mDimView' and method 'onClick'");
    target.mDimView = view;
    chatInfoDimView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, which
    // forwards the view to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The panel, the member list and the alarm icons have no listener; they are only assigned to
    // their fields.
    target.mPanelView = Utils.findRequiredViewAsType(source, R.id.chat_info_panel, "field 'mPanelView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.panel_invite_btn, "field 'mInviteBtn' and method 'onClick'");
    target.mInviteBtn = Utils.castView(view, R.id.panel_invite_btn, "field 'mInviteBtn'", LinearLayout.class);
    inviteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mMemberListView = Utils.findRequiredViewAsType(source, R.id.panel_memeber_list, "field 'mMemberListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.panel_kick_btn, "field 'mKickBtn' and method 'onClick'");
    target.mKickBtn = Utils.castView(view, R.id.panel_kick_btn, "field 'mKickBtn'", FrameLayout.class);
    kickBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_alarm_btn, "field 'mAlarmBtn' and method 'onClick'");
    target.mAlarmBtn = Utils.castView(view, R.id.panel_alarm_btn, "field 'mAlarmBtn'", FrameLayout.class);
    alarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The icons stay plain View fields, so no cast is needed.
    target.mAlarmIconOn = Utils.findRequiredView(source, R.id.panel_alarm_icon_on, "field 'mAlarmIconOn'");
    target.mAlarmIconOff = Utils.findRequiredView(source, R.id.panel_alarm_icon_off, "field 'mAlarmIconOff'");
    view = Utils.findRequiredView(source, R.id.panel_settings_btn, "field 'mSettingsBtn' and method 'onClick'");
    target.mSettingsBtn = Utils.castView(view, R.id.panel_settings_btn, "field 'mSettingsBtn'", FrameLayout.class);
    settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close and exit buttons are bound for clicks only and are never assigned to an activity
    // field.
    view = Utils.findRequiredView(source, R.id.panel_close_btn, "method 'onClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_exit_btn, "method 'onClick'");
    exitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDimView = null;
    target.mPanelView = null;
    target.mInviteBtn = null;
    target.mMemberListView = null;
    target.mKickBtn = null;
    target.mAlarmBtn = null;
    target.mAlarmIconOn = null;
    target.mAlarmIconOff = null;
    target.mSettingsBtn = null;

    // Removing the listeners keeps later clicks from reaching an activity whose fields have been
    // cleared.
    chatInfoDimView.setOnClickListener(null);
    chatInfoDimView = null;
    inviteBtnView.setOnClickListener(null);
    inviteBtnView = null;
    kickBtnView.setOnClickListener(null);
    kickBtnView = null;
    alarmBtnView.setOnClickListener(null);
    alarmBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    exitBtnView.setOnClickListener(null);
    exitBtnView = null;

    // Clearing target marks the binding as unbound and lets a repeated call be detected.
    this.target = null;
  }
}
