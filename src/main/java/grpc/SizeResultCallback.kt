/*
 * Plain immutable data classes built by SignInGrpcRepository.toBulkAccount. Nested value types
 * make up the sections: a Subscription holds a Period, and an Account holds FeatureToggles plus
 * optional AuthorizedFeatures and Promotions. Data-class equality compares every field, so two
 * results built from the same reply are equal.
 */
package grpc

/**
 * The account a finished gRPC sign-in delivers: trial, student plan, subscriptions, the account
 * itself and its team. Sections the server did not send are null.
 */
data class SizeResultCallback(
    val trial: Trial?,
    val student: Student?,
    val personalSubscription: Subscription?,
    val teamSubscription: Subscription?,
    val account: Account?,
    val team: Team?,
) {
    /**
     * Dates are kept as strings as received; nothing here parses them.
     */
    data class Trial(val id: Int, val startDate: String?, val endDate: String?, val isActive: Boolean, val used: Boolean)

    data class Student(val id: Int, val name: String?, val school: String?, val verified: Boolean)

    data class Period(val start: String?, val end: String?)

    /**
     * price and discount are Floats, and status is a free string such as "active" or "expired".
     */
    data class Subscription(
        val id: Int,
        val planName: String?,
        val planId: String?,
        val status: String?,
        val price: Float,
        val currency: String?,
        val billingCycle: String?,
        val startDate: String?,
        val nextBillingDate: String?,
        val currentPeriod: Period,
        val trialEndDate: String?,
        val discount: Float,
        val renewal: Boolean,
        val autoRenew: Boolean,
    )

    /**
     * Feature names as plain strings; sign-in always supplies an empty list.
     */
    data class FeatureToggles(val featureToggleResponse: List<String>)

    data class AuthorizedFeatures(
        val isSsoEnabled: Boolean,
        val isTeamsEnabled: Boolean,
        val isSftpEnabled: Boolean,
        val isSnippetsEnabled: Boolean,
        val isPortForwardingEnabled: Boolean,
        val isKeyAgentEnabled: Boolean,
    )

    data class Promotions(val isEnabled: Boolean)

    /**
     * In toBulkAccount, teamId is null exactly when isTeam is false.
     */
    data class Account(
        val id: Int,
        val teamId: Int?,
        val email: String?,
        val isTeam: Boolean,
        val isActive: Boolean,
        val isVerified: Boolean,
        val isTwoFactorEnabled: Boolean,
        val isBlocked: Boolean,
        val featureToggles: FeatureToggles,
        val authorizedFeatures: AuthorizedFeatures?,
        val firstName: String?,
        val lastName: String?,
        val phone: String?,
        val address: String?,
        val city: String?,
        val country: String?,
        val avatarUrl: String?,
        val periodInfo: Period?,
        val language: String?,
        val timezone: String?,
        val companyName: String?,
        val paymentStatus: String?,
        val isPaid: Boolean,
        val promotions: Promotions?,
    )

    /**
     * role is a plain string rather than an enum; ownerId and size are non-null ints.
     */
    data class Team(
        val id: Int,
        val name: String?,
        val ownerId: Int,
        val description: String?,
        val createdAt: String?,
        val avatar: String?,
        val role: String?,
        val size: Int,
        val updatedAt: String?,
        val status: String?,
    )
}
