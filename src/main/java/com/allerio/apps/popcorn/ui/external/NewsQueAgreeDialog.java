/*
 * Consent dialog for the NewsQue app, built around RxJava Singles that wrap the check and agree
 * commands. On attach it checks with the server. If the user has already agreed, it reports
 * onAgree; otherwise it shows terms rendered from an HTML string resource with a single Continue
 * button that sends the agreement. Every subscription goes into one CompositeDisposable, which is
 * disposed in onDestroy. Failures report onError, and a cancel reports onCancel.
 */
package com.allerio.apps.popcorn.ui.external;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.command.agree.CheckNewsQueAgreeCommand;
import com.allerio.apps.popcorn.command.agree.NewsQueAgreeCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

/**
 * 뉴스퀘 약관 동의 다이얼로그
 */
public class NewsQueAgreeDialog extends DialogFragment {
    /**
     * These views are bound by ButterKnife in onCreateView and set back to null when onDestroy
     * unbinds.
     */
    @BindView(R.id.newsque_agree_layout)
    ViewGroup newsque_agree_layout;
    @BindView(R.id.newsque_agree_terms)
    TextView newsque_agree_terms;
    @BindView(R.id.newsque_agree_continue)
    View newsque_agree_continue;
    /**
     * A check response with exactly this data count means the user already agreed.
     */
    private final int unitValue = 1;
    private final int zeroValue = 0;
    private boolean alreadyAgreed = false;
    private AgreeCallback callback;
    /**
     * Holds both the check and the agree subscriptions. Once it is disposed, the emitters report
     * isDisposed and the command listeners drop their results.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static NewsQueAgreeDialog newInstance(AgreeCallback callback) {
        NewsQueAgreeDialog dialog = new NewsQueAgreeDialog();
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Dialog);
        // The dialog is not cancelable during the check; showTerms turns cancelling on.
        setCancelable(false);
    }

    /**
     * Stays null until onCreateView runs, which is why onDestroy checks it.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_layout_newsque_agree, container, false);
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // The window is null-checked here, unlike in MinimeAgreeDialog.
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // The subscription is kept and disposed in onDestroy if the dialog goes away
        // before the command answers.
        checkTermAgree2();
    }

    /**
     * Runs only after showTerms has made the dialog cancelable.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancelAndDismiss();
    }

    @Override
    public void onDestroy() {
        // Disposing comes before unbinding, so a command that answers late finds its emitter
        // disposed and never reaches handlers that use the unbound views.
        disposables.dispose();
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The dialog is added through a transaction with commitAllowingStateLoss, so showing it after
     * the host saved its state does not throw.
     */
    public void show(FragmentManager manager) {
        manager.beginTransaction().add(this, NewsQueAgreeDialog.class.getSimpleName()).commitAllowingStateLoss();
    }


    /**
     * No schedulers are set, so the results arrive on whatever thread the command's listener calls
     * back on.
     */
    private void checkTermAgree2() {
        disposables.add(createCheckSingle().subscribe(
                this::onCheckResult,
                this::onCheckError
        ));
    }

    /**
     * A null response never gets here, because RxJava 2 turns a null passed to onSuccess into an
     * error, which lands in onCheckError.
     */
    private void onCheckResult(final BaseVo base) throws Exception {
        if (base.getResultCodeInt() == 100) {
            // A count of 1 closes the dialog as agreed, and any other count, such as 0, shows the
            // terms.
            alreadyAgreed = base.getResultDataCount() == unitValue;
            if (alreadyAgreed) {
                notifyAgreedAndDismiss();
            } else {
                showTerms();
            }
        } else {
            ToastManager.showToast(getContext(), base.getResultMessage());
            handleFailure(base.getResultMessage());
        }
    }

    /**
     * The exception is only logged; the user sees the generic loading-failure text.
     */
    private void onCheckError(Throwable err) throws Exception {
        Timber.w("checkTermAgree(): Failed, %s", err.toString());
        handleFailure(getString(R.string.str_common_loading_fail));
    }

    /**
     * Enables cancelling, reveals the terms panel and renders the HTML resource. From Android N
     * onward it uses compact mode; on older versions it uses the one-argument form.
     */
    private void showTerms() {
        setCancelable(true);
        newsque_agree_layout.setVisibility(View.VISIBLE);

        String html = getString(R.string.newsque_agree_terms);
        Spanned spannedHtml;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //noinspection ResourceType
            spannedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            //noinspection deprecation
            spannedHtml = Html.fromHtml(html);
        }
        newsque_agree_terms.setText(spannedHtml);

        // Each click starts a new agree subscription through requestAgreement.
        newsque_agree_continue.setOnClickListener(this::onContinueClicked);
    }

    private void onContinueClicked(View continueButton) {
        requestAgreement();
    }

    private void requestAgreement() {
        disposables.add(createAgreeSingle().subscribe(this::onAgreeResult, this::onAgreeError));
    }

    /**
     * A code other than 100 passes the server message to handleFailure, which shows it once.
     */
    private void onAgreeResult(final BaseVo base) throws Exception {
        if(base.getResultCodeInt() == 100) {
            notifyAgreedAndDismiss();
        } else {
            handleFailure(base.getResultMessage());
        }
    }

    private void onAgreeError(Throwable err) throws Exception {
        Timber.w("agreeTerm(): Failed, %s", err.toString());
        handleFailure(getString(R.string.str_common_loading_fail));
    }

    //region <RxJava>
    private Single<BaseVo> createCheckSingle() {
        // Single.create defers the command until subscribe, so each subscription runs a new
        // CheckNewsQueAgreeCommand.
        return Single.create(this::emitCheckResult);
    }

    /**
     * Adapts the command's listener callbacks into a single success or error. The isDisposed
     * checks drop results that arrive after onDestroy.
     */
    private void emitCheckResult(@NonNull SingleEmitter<BaseVo> emitter) throws Exception {
        new CheckNewsQueAgreeCommand(new DefaultResultListener() {
            @Override
            public void onResult(Object response) {
                handleResult((BaseVo) response);
            }

            public void handleResult(@Nullable BaseVo base) {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(base);
                }
            }

            @Override
            public void onFail() {
                // This exception carries a command failure to onCheckError.
                final Throwable err = new IllegalStateException("Failed to CheckNewsQueAgreeCommand");
                if (!emitter.isDisposed()) {
                    emitter.onError(err);
                }
            }
        }, getContext(), true).execute();
    }

    private Single<BaseVo> createAgreeSingle() {
        // Each subscription runs a new NewsQueAgreeCommand.
        return Single.create(this::emitAgreeResult);
    }

    /**
     * Same adaptation as emitCheckResult, for the agree command; its failures reach onAgreeError.
     */
    private void emitAgreeResult(@NonNull SingleEmitter<BaseVo> emitter) throws Exception {
        new NewsQueAgreeCommand(new DefaultResultListener() {
            @Override
            public void onResult(Object response) {
                handleResult((BaseVo) response);
            }

            public void handleResult(@Nullable BaseVo base) {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(base);
                }
            }

            @Override
            public void onFail() {
                final Throwable err = new IllegalStateException("Fail to NewsQueAgreeCommand");
                if (!emitter.isDisposed()) {
                    emitter.onError(err);
                }
            }
        }, getContext(), true).execute();
    }
    //endregion

    private void notifyAgreedAndDismiss() {
        if (callback != null) {
            callback.onAgree();
        }
        dismissAllowingStateLoss();
    }

    /**
     * Reached from onCancel. It reports onCancel before dismissing.
     */
    private void notifyCancelAndDismiss() {
        if (callback != null) {
            callback.onCancel();
        }
        dismissAllowingStateLoss();
    }

    /**
     * A toast appears only when a message is given. The caller hears onError, unlike
     * MinimeAgreeDialog, which reports onCancel on failure.
     */
    private void handleFailure(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastManager.showToast(getContext(), errorMessage);
        }
        if (callback != null) {
            callback.onError();
        }
        dismissAllowingStateLoss();
    }
}
