// Stand-in for the User Messaging Platform SDK (com.google.android.ump).
// Consent is never required here: the info update succeeds, no form is available,
// and loading a form always fails.
@file:Suppress("UNUSED_PARAMETER")

package com.google.android.ump

import android.app.Activity
import android.content.Context

/** Entry point of the consent SDK. */
object UserMessagingPlatform {

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    private val consentInformation = ConsentInformation()

    /** Returns the single, process-wide ConsentInformation. */
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    /** No form exists here, so this always reports a FormError to onFailure. */
    fun loadConsentForm(
        context: Context,
        onSuccess: OnConsentFormLoadSuccessListener,
        onFailure: OnConsentFormLoadFailureListener
    ) {
        onFailure.onConsentFormLoadFailure(FormError(1, "No consent form is available in this stand-in"))
    }
}

/** Consent state of this app. Consent is never required here. */
class ConsentInformation internal constructor() {

    object ConsentStatus {
        const val UNKNOWN = 0
        const val REQUIRED = 1
        const val NOT_REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    val isConsentFormAvailable: Boolean
        get() = false

    /**
     * Fixed whatever the update or its parameters; the SDK's status depends on the update's
     * result.
     */
    val consentStatus: Int
        get() = ConsentStatus.NOT_REQUIRED

    /** Always succeeds at once. */
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        onSuccess.onConsentInfoUpdateSuccess()
    }
}

/** Parameters of a consent info update. */
class ConsentRequestParameters private constructor(internal val tagForUnderAgeOfConsent: Boolean) {
    class Builder {
        private var tagForUnderAgeOfConsent = false

        fun setTagForUnderAgeOfConsent(underAge: Boolean): Builder = apply {
            tagForUnderAgeOfConsent = underAge
        }

        fun build(): ConsentRequestParameters = ConsentRequestParameters(tagForUnderAgeOfConsent)
    }
}

/** A consent form. show displays nothing and reports dismissal, without an error. */
class ConsentForm internal constructor() {

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    fun show(activity: Activity, onDismissed: OnConsentFormDismissedListener) {
        onDismissed.onConsentFormDismissed(null)
    }
}

/** An error reported by the consent SDK. */
class FormError(val errorCode: Int, val message: String)
