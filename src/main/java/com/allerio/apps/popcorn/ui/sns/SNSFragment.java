/*
 * Checks an SNS account against existing members and guides the user by the server's result code,
 * for subclasses that supply the SNS login. A subclass fills mSNSUserInfo, mSNSLoginInterface and
 * mFActivity, then calls snsOverlapJoinStart. That method shows a loading popup, sends an
 * SNSOverlapJoinCommand with the account and device fields, and hands the reply to an anonymous
 * listener. The listener picks a dialog or toast per result code, and its buttons start sign-up,
 * fetch a password-change ticket for a web page, or push the email to the login screen. Both the
 * finish and failure paths call the subclass's logoutSNS.
 */
package com.allerio.apps.popcorn.ui.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.join.SNSOverlapJoinCommand;
import com.allerio.apps.popcorn.model.join.SNSUserInfo;
import com.allerio.apps.popcorn.model.setting.JoinInfoResult;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.join.JoinFActivity;
import com.allerio.apps.popcorn.ui.login.NewLoginFActivity;
import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.app.api.ApiManager;
import com.weldedex.minihompy9.remote.weldedex.CyMember;
import com.weldedex.minihompy9.remote.weldedex.vo.ChangePWByEmailForMemChg;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public abstract class SNSFragment extends ChocoFragment{
  /**
   * These two codes set snsType and are the request codes onActivityResult reacts to.
   */
  public final static int FACEBOOK = 100;
  public final static int GOOGLE_PLUS = 101;

  /**
   * Not null-checked before use, so it must be set before snsOverlapJoinStart runs.
   */
  protected SNSLoginInterface mSNSLoginInterface;

  /**
   * Must be filled by the subclass before snsOverlapJoinStart; a missing value or empty email only
   * produces a toast.
   */
  protected SNSUserInfo mSNSUserInfo;

  private SNSOverlapJoinCommand overlapJoinCommand;
  private ResultListener<JoinInfoResult> overlapJoinListener;

  /**
   * Cast to NewLoginFActivity when the email is pushed to the login screen, so that path needs
   * this host activity.
   */
  protected Activity mFActivity;

  /**
   * Stays FACEBOOK unless the subclass check in snsOverlapJoinStart sets GOOGLE_PLUS; it is passed
   * to the password-change web page.
   */
  private int snsType = FACEBOOK;

  protected ChocoApplication mChocoApplication;

  /**
   * Read by permissionResult: true returns RESULT_OK to the caller, false opens the main screen.
   */
  private boolean externalLogin = false;
  public boolean isExternalLogin() {
    return externalLogin;
  }

  public void setExternalLogin(boolean externalLogin) {
    this.externalLogin = externalLogin;
  }
  public interface SNSLoginInterface {
    void loadingPopupWindow(boolean bShow);
  }

  /**
   * The popup is shown and the command executed only while the host activity exists and is not
   * finishing.
   */
  public void snsOverlapJoinStart(int snsFacebook) {
    if (mSNSUserInfo != null && !StringUtils.isEmpty(mSNSUserInfo.getEmail())) {
        if(getActivity() != null && !getActivity().isFinishing()) {
            mSNSLoginInterface.loadingPopupWindow(true);
        }
      // Any other subclass keeps the snsType left from the previous call.
      if (this instanceof GooglePlusFragment) {
        snsType = GOOGLE_PLUS;
      } else if (this instanceof FacebookFragment) {
        snsType = FACEBOOK;
      }
      overlapJoinListener = new DefaultResultListener() {
        @Override
        public void onResult(Object object) {
          handleOverlapJoinResult((JoinInfoResult) object);
        }

        // Logs out of the SNS session and hides the loading popup shown at the start of the
        // request.
        @Override
        public void onFinish() {
          super.onFinish();
          logoutSNS();

          if (getActivity() != null && !getActivity().isFinishing()) {
            mSNSLoginInterface.loadingPopupWindow(false);
          }
        }

        public void handleOverlapJoinResult(JoinInfoResult result) {
          if (getActivity() != null && !getActivity().isFinishing()) {

            // A null user or null result ends here with no message.
            if (mSNSUserInfo == null || result == null) {

            } else if (mSNSUserInfo == null || StringUtils.isEmpty(mSNSUserInfo.getEmail())) {
                ToastManager.showToast(mActivity,R.string.str_getting_failed_facebook_login_info);
            } else if (!mSNSUserInfo.getEmail().contains("@")) {
              ToastManager.showToast(mActivity, R.string.str_facebook_login_info);
            } else {
              // Each known code below builds one dialog whose single negative button does its
              // action and then dismisses it.
              int resultCode = result.getResultCodeInt();
              Timber.d("resultCode " + resultCode + " / " + result.getResultMessage());
              final CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(mFActivity);
              customDialogBuilder.setCancelableAndOutTouch(false);
              customDialogBuilder.setAutoLink(Linkify.WEB_URLS | Linkify.MAP_ADDRESSES);

                      if(resultCode == 100){//sns 연동 불가
                          customDialogBuilder.setCustomNegativeButton(R.string.str_common_ok, view -> startJoin(customDialogBuilder, view));
                          customDialogBuilder.setCustomMessage(R.string.str_sns_reason_not_support_join);
                          customDialogBuilder.show();
                      }else if(resultCode == 953){
                          // Codes 953, 914, 954 and unknown codes clear the subclass result first;
                          // code 100 does not.
                          resetResult(getActivity());
                          customDialogBuilder.setCustomNegativeButton(R.string.str_sns_reason_not_support_newpwd, view -> requestPasswordChange(customDialogBuilder, view));
                          customDialogBuilder.setTitle(R.string.str_sns_reason_not_support_title);
                          customDialogBuilder.setHtmlTextMessage(true);
                          customDialogBuilder.setTypeface(Typeface.NORMAL);
                          // The message is an HTML string with the user's email placed into it.
                          customDialogBuilder.setCustomMessage(getString(R.string.str_sns_reason_not_support, mSNSUserInfo.getEmail()));
                          customDialogBuilder.show();
                      }else if(resultCode == 914 || resultCode == 954){//아이디로 로그인해, 이메일로로그인해이면
                          resetResult(getActivity());
                          customDialogBuilder.setCustomNegativeButton(R.string.str_common_ok, view -> notifyLoginWithEmail(customDialogBuilder,view));
                          customDialogBuilder.setCustomMessage(R.string.str_sns_reason_not_support_login);
                          customDialogBuilder.show();

                      }else {
                          resetResult(getActivity());
                          // Unknown codes show the server message only when it is not empty.
                          if(StringUtils.isNotEmpty(result.getResultMessage()))
                          ToastManager.showToast(getActivity(), result.getResultMessage());
                  }
            }
          }
        }

          // Opens sign-up with the SNS email passed in, then closes the dialog.
          private void startJoin(CustomDialogBuilder customDialogBuilder, View view) {
              JoinFActivity.start(mFActivity, mSNSUserInfo.getEmail());
              customDialogBuilder.dismiss();
          }

          // Requests a password-change ticket for the email and name; the dialog closes right
          // away, without waiting for the reply.
          private void requestPasswordChange(CustomDialogBuilder customDialogBuilder, View view) {
              bind(
                new CyMember.GetChangePWByEmailForMemChg("WELDEDEX", mSNSUserInfo.getEmail(), mSNSUserInfo.getName())
                  .fetch()
              ).subscribe(
                chg->openPasswordChangePage(chg),
                e->logOverlapJoinError(e)
              );
              customDialogBuilder.dismiss();
          }

          private void openPasswordChangePage(ChangePWByEmailForMemChg chg) throws Exception {
              // The page address is the CyMember base URL plus the ticket, e.g. ticket "abc" gives
              // ".../changePWByEmailFormForMemChg.sk?auth_ticket=abc&search_type=SNS&domain=WELDEDEX&cp=CYAPP".
              String uri = ApiManager.baseUrlOf(CyMember.class)+"/mcy/helpdesk/changePWByEmailFormForMemChg.sk?auth_ticket="+chg.getTicket()+"&search_type=SNS&domain=WELDEDEX&cp=CYAPP";
              // Only "success" opens the page; otherwise a toast appears only when the alert type
              // is "alert".
              if(chg.getResultType().equals("success")){
                  WebViewActivity.loginTryStartsWithResult(getActivity(),uri, snsType);
              } else {
                  if(chg.getResultAlertType().equals("alert")){
                      ToastManager.showToast(mActivity,chg.getResultString());
                  }
              }
          }

          private void logOverlapJoinError(Throwable t) throws Exception {
              Timber.w("snsOverlapJoinStart(): onFailed : "+t.getMessage());
          }

          // Pushes the email to the login activity's subject so that screen can continue an email
          // login.
          private void notifyLoginWithEmail(CustomDialogBuilder customDialogBuilder, View view) {
              ((NewLoginFActivity)mFActivity).behaviorSubject.onNext(mSNSUserInfo.getEmail());
              customDialogBuilder.dismiss();
          }

          @Override
        public void onFail() {
          resetResult(getActivity());
          logoutSNS();
        }
      };
      // Keys the SNS id, type, token, email and name plus device data that the command sends.
      overlapJoinCommand = new SNSOverlapJoinCommand(overlapJoinListener, getActivity(), JoinInfoResult.class, true);
      overlapJoinCommand.put("joinsnsid", mSNSUserInfo.getId());
      overlapJoinCommand.put("joincertitype", mSNSUserInfo.getType());
      overlapJoinCommand.put("snsAccessToken", mSNSUserInfo.getSnsAccessToken());
      overlapJoinCommand.put("userid", mSNSUserInfo.getEmail());
      overlapJoinCommand.put("nickname", mSNSUserInfo.getName());

      overlapJoinCommand.put("regkey", "");
      overlapJoinCommand.put("osVersion", DeviceUtils.getOSVersion());
      overlapJoinCommand.put("deviceKey", DeviceUtils.getDeviceKey(getActivity(), false));
      overlapJoinCommand.put("version", DeviceUtils.getAppVersion(getActivity()));
      if(getActivity() != null && !getActivity().isFinishing()){
        overlapJoinCommand.execute();
      }

    } else {
        // Reached when there is no user info or its email is empty; no request is sent.
        ToastManager.showToast(mActivity,R.string.str_getting_failed_facebook_login_info);
    }
  }


  /**
   * Called when the request finishes or fails.
   */
  public abstract void logoutSNS();

  /**
   * Only request code 72 is handled; a missing LIST_LOGIN permission shows a toast, but the screen
   * still moves on.
   */
  public void permissionResult(int requestCode) {
    if (requestCode == 72) {
      if (!PermissionUtils.checkPermission(getActivity(), DefinePermission.Permission.LIST_LOGIN)) {

        ToastManager.showCardToast(getActivity(), PermissionUtils.getPermissionFailString(getActivity(), DefinePermission.Permission.LIST_LOGIN));
      }
      if(isExternalLogin()){
        mFActivity.setResult(Activity.RESULT_OK);
        mFActivity.finish();
      }else{
        MainFragmentActivity.start(getActivity());
        getActivity().finish();
      }
    }
  }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if((requestCode ==  GOOGLE_PLUS || requestCode == FACEBOOK) && resultCode == Activity.RESULT_OK) {
            ((NewLoginFActivity)mFActivity).behaviorSubject.onNext(mSNSUserInfo.getEmail());
        }
    }

    /**
     * Called before the result dialogs and on failure to clear the subclass's stored login result.
     */
    public abstract void resetResult(Context context);
    }
