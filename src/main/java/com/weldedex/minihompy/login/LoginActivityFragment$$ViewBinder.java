/*
 * Binds the login fragment's views for ButterKnife, which calls bind from ButterKnife.bind and
 * unbind from ButterKnife.unbind. bind looks up each required view in the source by its numeric id
 * and casts it into the matching package-visible field of the target fragment. For some of those
 * views it also installs a click listener built from this binder and the target. unbind clears the
 * same fields. bind must run before any code reads those fields, and the two calls pair up once
 * per view lifetime, as the fragment does in onCreateView and onDestroyView.
 */
package com.weldedex.minihompy.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import unnamed.EraseEmailClickListener;
import unnamed.FindPasswordClickListener;
import unnamed.JoinClickListener;
import unnamed.ErasePasswordClickListener;
import unnamed.KeyboardToggleClickListener;
import unnamed.KeyboardImageClickListener;
import unnamed.LoginTextClickListener;
import unnamed.LoginBridgeClickListener;
import unnamed.HangulKeyboardClickListener;
import unnamed.SignKeyboardClickListener;
import unnamed.FindIdClickListener;

public class LoginActivityFragment$$ViewBinder<T extends LoginActivityFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated layout root. The text passed with each id appears only in the exception
   * that findRequiredView or castView throws when the view is absent or has the wrong type. A
   * layout missing any of these ids therefore fails here, naming the field, rather than leaving a
   * null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable holds each looked-up view in turn, so each assignment must be
    // consumed before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, 2131690116, "field 'emailImgView'");
    target.emailImgView = finder.castView(view, 2131690116, "field 'emailImgView'");
    view = finder.findRequiredView(source, 2131690118, "field 'editText'");
    target.editText = finder.castView(view, 2131690118, "field 'editText'");
    view = finder.findRequiredView(source, 2131690117, "field 'textInputLayout'");
    target.textInputLayout = finder.castView(view, 2131690117, "field 'textInputLayout'");
    // Where the text mentions a method, the view gets both a field and a listener.
    // setOnClickListener is called on the uncast view, which works because every View supports it.
    view = finder.findRequiredView(source, 2131690119, "field 'eraserEmailImgView' and method 'onClick'");
    target.eraserEmailImgView = finder.castView(view, 2131690119, "field 'eraserEmailImgView'");
    // A new listener object is made for each view. It receives both the binder and the target, so
    // it can reach the fragment when the click arrives.
    view.setOnClickListener(new EraseEmailClickListener(this, target));
    view = finder.findRequiredView(source, 2131690115, "field 'emailLLayout'");
    target.emailLLayout = finder.castView(view, 2131690115, "field 'emailLLayout'");
    view = finder.findRequiredView(source, 2131690120, "field 'emailDividerRLayout'");
    target.emailDividerRLayout = finder.castView(view, 2131690120, "field 'emailDividerRLayout'");
    view = finder.findRequiredView(source, 2131690122, "field 'pwImgView'");
    target.pwImgView = finder.castView(view, 2131690122, "field 'pwImgView'");
    view = finder.findRequiredView(source, 2131690124, "field 'pwEditText'");
    target.pwEditText = finder.castView(view, 2131690124, "field 'pwEditText'");
    view = finder.findRequiredView(source, 2131690123, "field 'pwTextInputLayout'");
    target.pwTextInputLayout = finder.castView(view, 2131690123, "field 'pwTextInputLayout'");
    view = finder.findRequiredView(source, 2131690125, "field 'eraserPwImgView' and method 'onClick'");
    target.eraserPwImgView = finder.castView(view, 2131690125, "field 'eraserPwImgView'");
    view.setOnClickListener(new ErasePasswordClickListener(this, target));
    view = finder.findRequiredView(source, 2131690121, "field 'pwLLayout'");
    target.pwLLayout = finder.castView(view, 2131690121, "field 'pwLLayout'");
    view = finder.findRequiredView(source, 2131690126, "field 'pwDividerRLayout'");
    target.pwDividerRLayout = finder.castView(view, 2131690126, "field 'pwDividerRLayout'");
    view = finder.findRequiredView(source, 2131690128, "field 'openKeyboardLLayout'");
    target.openKeyboardLLayout = finder.castView(view, 2131690128, "field 'openKeyboardLLayout'");
    // The listener is attached after the cast, so a type mismatch throws before any listener is
    // set on this view.
    view = finder.findRequiredView(source, 2131690127, "field 'loginLableRLayout' and method 'onClick'");
    target.loginLableRLayout = finder.castView(view, 2131690127, "field 'loginLableRLayout'");
    view.setOnClickListener(new KeyboardToggleClickListener(this, target));
    view = finder.findRequiredView(source, 2131690135, "field 'keyboardImgView' and method 'onClick'");
    target.keyboardImgView = finder.castView(view, 2131690135, "field 'keyboardImgView'");
    view.setOnClickListener(new KeyboardImageClickListener(this, target));
    view = finder.findRequiredView(source, 2131690136, "field 'loginTxtView' and method 'onClick'");
    target.loginTxtView = finder.castView(view, 2131690136, "field 'loginTxtView'");
    view.setOnClickListener(new LoginTextClickListener(this, target));
    view = finder.findRequiredView(source, 2131690138, "field 'loginLableTxtView'");
    target.loginLableTxtView = finder.castView(view, 2131690138, "field 'loginLableTxtView'");
    view = finder.findRequiredView(source, 2131690137, "field 'linearLayout' and method 'onClick'");
    target.linearLayout = finder.castView(view, 2131690137, "field 'linearLayout'");
    view.setOnClickListener(new LoginBridgeClickListener(this, target));
    view = finder.findRequiredView(source, 2131690129, "field 'login_text_open'");
    target.login_text_open = finder.castView(view, 2131690129, "field 'login_text_open'");
    view = finder.findRequiredView(source, 2131690130, "field 'login_text_close'");
    target.login_text_close = finder.castView(view, 2131690130, "field 'login_text_close'");
    view = finder.findRequiredView(source, 2131690133, "field 'text_keyboard_hangul' and method 'onClick'");
    target.text_keyboard_hangul = finder.castView(view, 2131690133, "field 'text_keyboard_hangul'");
    view.setOnClickListener(new HangulKeyboardClickListener(this, target));
    view = finder.findRequiredView(source, 2131690134, "field 'text_keyboard_sign' and method 'onClick'");
    target.text_keyboard_sign = finder.castView(view, 2131690134, "field 'text_keyboard_sign'");
    view.setOnClickListener(new SignKeyboardClickListener(this, target));
    view = finder.findRequiredView(source, 2131690132, "field 'text_typeLayout'");
    target.text_typeLayout = finder.castView(view, 2131690132, "field 'text_typeLayout'");
    // The last three views are never stored in a field; only their click listeners are set, so
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, 2131690140, "method 'onClick'");
    view.setOnClickListener(new FindIdClickListener(this, target));
    view = finder.findRequiredView(source, 2131690141, "method 'onClick'");
    view.setOnClickListener(new FindPasswordClickListener(this, target));
    view = finder.findRequiredView(source, 2131690142, "method 'onClick'");
    view.setOnClickListener(new JoinClickListener(this, target));
  }

  /**
   * Nulls the 23 fields that bind assigned, in the same order. The click listeners set in bind are
   * not removed from the views here.
   */
  @Override public void unbind(T target) {
    target.emailImgView = null;
    target.editText = null;
    target.textInputLayout = null;
    target.eraserEmailImgView = null;
    target.emailLLayout = null;
    target.emailDividerRLayout = null;
    target.pwImgView = null;
    target.pwEditText = null;
    target.pwTextInputLayout = null;
    target.eraserPwImgView = null;
    target.pwLLayout = null;
    target.pwDividerRLayout = null;
    target.openKeyboardLLayout = null;
    target.loginLableRLayout = null;
    target.keyboardImgView = null;
    target.loginTxtView = null;
    target.loginLableTxtView = null;
    target.linearLayout = null;
    target.login_text_open = null;
    target.login_text_close = null;
    target.text_keyboard_hangul = null;
    target.text_keyboard_sign = null;
    target.text_typeLayout = null;
  }
}
