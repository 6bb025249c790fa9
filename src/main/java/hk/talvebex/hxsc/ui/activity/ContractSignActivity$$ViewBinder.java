/*
 * Wires a ContractSignActivity instance to its layout: bind looks up each required view by id in
 * source through the Finder, casts it into the matching field on the target, and reads the
 * countdown label pattern from resources. The confirm button, protocol image and get-code button
 * each get a debouncing click listener that forwards to the activity's single onClick, which tells
 * them apart by view id. unbind later clears the view fields. bind has to run before the activity
 * touches any of these fields.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hk.talvebex.hxsc.R;

public class ContractSignActivity$$ViewBinder<T extends ContractSignActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what findRequiredView reports if the id is missing from the
        // layout; it names both the field and the click method that depend on this view.
        view = finder.findRequiredView(source, R.id.tv_contract_sign_confirm, "field 'tvContractSignConfirm' and method 'onClick'");
        target.tvContractSignConfirm = finder.castView(view, R.id.tv_contract_sign_confirm, "field 'tvContractSignConfirm'");
        // The view found above is reused for the listener, so the field and the click handler
        // always refer to the same button.
        view.setOnClickListener(new ConfirmClickListener(this, target));
        target.tvContractSignNo = finder.castView(finder.findRequiredView(source, R.id.tv_contract_sign_no, "field 'tvContractSignNo'"), R.id.tv_contract_sign_no, "field 'tvContractSignNo'");
        target.tvContractSignSponsor = finder.castView(finder.findRequiredView(source, R.id.tv_contract_sign_sponsor, "field 'tvContractSignSponsor'"), R.id.tv_contract_sign_sponsor, "field 'tvContractSignSponsor'");
        target.tvContractSignReply = finder.castView(finder.findRequiredView(source, R.id.tv_contract_sign_reply, "field 'tvContractSignReply'"), R.id.tv_contract_sign_reply, "field 'tvContractSignReply'");
        target.tvContractSignSum = finder.castView(finder.findRequiredView(source, R.id.tv_contract_sign_sum, "field 'tvContractSignSum'"), R.id.tv_contract_sign_sum, "field 'tvContractSignSum'");
        target.tvContractSignData = finder.castView(finder.findRequiredView(source, R.id.tv_contract_sign_data, "field 'tvContractSignData'"), R.id.tv_contract_sign_data, "field 'tvContractSignData'");
        target.llContractSignPhone = finder.castView(finder.findRequiredView(source, R.id.ll_contract_sign_phone, "field 'llContractSignPhone'"), R.id.ll_contract_sign_phone, "field 'llContractSignPhone'");
        target.llContractSignCode = finder.castView(finder.findRequiredView(source, R.id.ll_contract_sign_code, "field 'llContractSignCode'"), R.id.ll_contract_sign_code, "field 'llContractSignCode'");
        view = finder.findRequiredView(source, R.id.iv_contract_sign_protocol, "field 'ivContractSignProtocol' and method 'onClick'");
        target.ivContractSignProtocol = finder.castView(view, R.id.iv_contract_sign_protocol, "field 'ivContractSignProtocol'");
        view.setOnClickListener(new ProtocolClickListener(this, target));
        target.etContractSignCode = finder.castView(finder.findRequiredView(source, R.id.et_contract_sign_code, "field 'etContractSignCode'"), R.id.et_contract_sign_code, "field 'etContractSignCode'");
        view = finder.findRequiredView(source, R.id.tv_contract_sign_code_get, "field 'tvContractSignCodeGet' and method 'onClick'");
        target.tvContractSignCodeGet = finder.castView(view, R.id.tv_contract_sign_code_get, "field 'tvContractSignCodeGet'");
        view.setOnClickListener(new CodeGetClickListener(this, target));
        // The string resource is resolved through the source's context because it is not a view;
        // it becomes the pattern onMessage fills with the remaining seconds.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.formatCountDownText = res.getString(R.string.register_retry_send_sms_label);
    }

    /**
     * Only the eleven view fields are nulled here, so the activity drops its view references while
     * formatCountDownText stays set.
     */
    @Override public void unbind(T target) {
        target.tvContractSignConfirm = null;
        target.tvContractSignNo = null;
        target.tvContractSignSponsor = null;
        target.tvContractSignReply = null;
        target.tvContractSignSum = null;
        target.tvContractSignData = null;
        target.llContractSignPhone = null;
        target.llContractSignCode = null;
        target.ivContractSignProtocol = null;
        target.etContractSignCode = null;
        target.tvContractSignCodeGet = null;
    }

    /**
     * The three listeners differ only in name; each debounces rapid repeated clicks and passes the
     * clicked view to activity.onClick, whose switch on the view id picks the branch.
     */
    static final class ConfirmClickListener extends DebouncingOnClickListener {

        final ContractSignActivity$$ViewBinder binder;
        final ContractSignActivity activity;

        ConfirmClickListener(ContractSignActivity$$ViewBinder binder, ContractSignActivity activity) {
            super();

            this.binder = binder;
            this.activity = activity;
        }

        @Override public final void doClick(View view) {
            activity.onClick(view);
        }
    }

    /**
     * Routes taps on the protocol image to the branch that flips the agreement state.
     */
    static final class ProtocolClickListener extends DebouncingOnClickListener {

        final ContractSignActivity$$ViewBinder binder;
        final ContractSignActivity activity;

        ProtocolClickListener(ContractSignActivity$$ViewBinder binder, ContractSignActivity activity) {
            super();

            this.binder = binder;
            this.activity = activity;
        }

        @Override public final void doClick(View view) {
            activity.onClick(view);
        }
    }

    /**
     * Routes taps on the get-code button to the branch that requests an SMS code.
     */
    static final class CodeGetClickListener extends DebouncingOnClickListener {

        final ContractSignActivity$$ViewBinder binder;
        final ContractSignActivity activity;

        CodeGetClickListener(ContractSignActivity$$ViewBinder binder, ContractSignActivity activity) {
            super();

            this.binder = binder;
            this.activity = activity;
        }

        @Override public final void doClick(View view) {
            activity.onClick(view);
        }
    }
}
