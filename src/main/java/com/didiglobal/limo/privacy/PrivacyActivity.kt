/*
 * Shows the consent layout, sends one answer (agree or decline), then closes. requireViewById
 * throws if either button is missing from the layout, so the screen fails at once rather than
 * showing a dead button.
 */
package com.didiglobal.limo.privacy

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import app.privacy.PrivacyManager
import com.didiglobal.limo.R

/**
 * The consent screen that LimoApp opens on first launch, in the "<package>:privacy" process. The
 * answer goes to PrivacyManager, which tells the main process (or, with no main process
 * listening, stores it and starts the launcher screen).
 */
class PrivacyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        requireViewById<Button>(R.id.privacy_agree).setOnClickListener { answer(true) }
        requireViewById<Button>(R.id.privacy_decline).setOnClickListener { answer(false) }
    }

    /**
     * Both buttons go through here, so the answer is always sent before the screen finishes.
     */
    private fun answer(signed: Boolean) {
        PrivacyManager.notifyPrivacySigned(signed)
        finish()
    }
}
