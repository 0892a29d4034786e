/*
 * Maps the number a launching screen passes to the onboarding card it shows and to the
 * end-of-trial source it reports. getOnboardingData is a single when over four private source ids:
 * each known id gets a drawable image, and every other id falls through to a generic premium card.
 * getEndOfTrialSource reuses that mapping, so the card and the reported source always agree for
 * the same id.
 */
package datasource

import analytics.AnalyticsEvents.EndOfTrialSource
import androidx.annotation.StringRes
import com.server.auditor.ssh.client.R

/**
 * What the onboarding screen tells about the feature that sent the user there: its title, text
 * and picture ([imageRes] is a theme attribute when [isImageAttribute]), and the source the
 * end-of-trial screen reports when opened from it.
 */
data class OnboardingData(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val imageRes: Int,
    val isImageAttribute: Boolean,
    val endOfTrialSource: EndOfTrialSource,
)

/** The onboarding content for each launching screen, keyed by the source id it starts with. */
class OnboardingDataSource {

    /**
     * Any id not listed, zero or negative ones included, gets the premium card, whose image is a
     * theme attribute, hence isImageAttribute is true. For example, 119 yields the snippets card
     * with EndOfTrialSource.SNIPPETS, and 120 yields the premium card with
     * EndOfTrialSource.ONBOARDING.
     */
    fun getOnboardingData(sourceId: Int): OnboardingData = when (sourceId) {
        SOURCE_SERIAL -> OnboardingData(
            R.string.onboarding_serial_title, R.string.onboarding_serial_description,
            R.drawable.onboarding_serial_image, false, EndOfTrialSource.SERIAL,
        )
        SOURCE_SNIPPETS -> OnboardingData(
            R.string.onboarding_snippets_title, R.string.onboarding_snippets_description,
            R.drawable.onboarding_snippets_image, false, EndOfTrialSource.SNIPPETS,
        )
        SOURCE_CERTIFICATES -> OnboardingData(
            R.string.onboarding_certificates_title, R.string.onboarding_certificates_description,
            R.drawable.onboarding_certificates_image, false, EndOfTrialSource.CERTIFICATES,
        )
        SOURCE_AI_ASSISTANT -> OnboardingData(
            R.string.onboarding_ai_assistant_title, R.string.onboarding_ai_assistant_description,
            R.drawable.onboarding_ai_assistant_image, false, EndOfTrialSource.AI_ASSISTANT,
        )
        else -> OnboardingData(
            R.string.onboarding_premium_title, R.string.onboarding_premium_description,
            R.attr.onboarding_premium_image, true, EndOfTrialSource.ONBOARDING,
        )
    }

    /**
     * Builds the whole OnboardingData only to read its source; 125 gives AI_ASSISTANT.
     */
    fun getEndOfTrialSource(sourceId: Int): EndOfTrialSource = getOnboardingData(sourceId).endOfTrialSource

    private companion object {
        const val SOURCE_SERIAL = 118
        const val SOURCE_SNIPPETS = 119
        const val SOURCE_CERTIFICATES = 124
        const val SOURCE_AI_ASSISTANT = 125
    }
}
