/*
 * Implemented by the presenter PreCertificationFragment casts to; that fragment calls
 * openCertification on click and onConfirm on the resume that follows.
 */
package app.login.presenter.contract;

import app.login.base.presenter.PresenterHost;
import passport.login.api.model.entity.PromptInfo;

/**
 * The real-name certification page: what it shows, opening the certification page, and the check
 * that follows it.
 */
public interface CertificationContract extends PresenterHost {

    PromptInfo getPromptPageData();

    void openCertification();

    void onConfirm();

    void goNext();
}
