/*
 * Each survey stage has its own data class: one optional choice for app usage, and sets of choices
 * for devices and tools. The classes are mutable, so a screen fills one in place and then sets
 * completed; ManageDevicesSurveyContract hands a filled ManageDevices back through
 * sendCheckedManageDevicesInfo. Every type is Parcelable, so answers survive in a Bundle.
 */
package com.server.auditor.ssh.client.contracts

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The answers of the introductory-offer survey's three questions (how the app is used, which
 * devices are managed, which tools are needed). Each answer is marked completed once submitted.
 */
sealed class IntroductoryOfferSurvey : Parcelable {

    /**
     * selectedType stays null until a choice is made, and completed is separate, so completed can
     * be true while selectedType is still null.
     */
    @Parcelize
    data class AppUsageType(
        var selectedType: IntroductoryOfferSurveyAppUsageType? = null,
        var completed: Boolean = false,
    ) : IntroductoryOfferSurvey() {
        /** True once the answer was submitted or skipped. */
        val isCompleted: Boolean get() = completed
    }

    /**
     * The set starts empty and is changed in place: several kinds can be picked, and adding one
     * twice leaves one entry. Its equals and hashCode follow the set, so an instance changes
     * identity while answered and should not serve as a hash key.
     */
    @Parcelize
    data class ManageDevices(
        val selectedTypes: MutableSet<IntroductoryOfferSurveyManageDeviceType> = mutableSetOf(),
        var completed: Boolean = false,
    ) : IntroductoryOfferSurvey() {
        /** True once the answer was submitted or skipped. */
        val isCompleted: Boolean get() = completed
    }

    /**
     * The three tool groups are separate sets, so a pick in one never touches another, and all of
     * them may stay empty.
     */
    @Parcelize
    data class NeededTools(
        val selectedTunnellingTools: MutableSet<IntroductoryOfferSurveyTunnellingTools> = mutableSetOf(),
        val selectedHardwareTools: MutableSet<IntroductoryOfferSurveyHardwareTools> = mutableSetOf(),
        val selectedSecurityTools: MutableSet<IntroductoryOfferSurveySecurityTools> = mutableSetOf(),
        var completed: Boolean = false,
    ) : IntroductoryOfferSurvey() {
        /** True once the answer was submitted or skipped. */
        val isCompleted: Boolean get() = completed
    }
}

/** What the app is used for. */
sealed class IntroductoryOfferSurveyAppUsageType : Parcelable {
    /**
     * Objects, so each choice has a single instance compared by identity; the sealed parent lets a
     * when over the choices be exhaustive.
     */
    @Parcelize object Work : IntroductoryOfferSurveyAppUsageType()
    @Parcelize object Personal : IntroductoryOfferSurveyAppUsageType()
    @Parcelize object Education : IntroductoryOfferSurveyAppUsageType()
}

/** The kinds of devices the user manages. */
sealed class IntroductoryOfferSurveyManageDeviceType : Parcelable {
    @Parcelize object OnPremiseServers : IntroductoryOfferSurveyManageDeviceType()
    @Parcelize object NetworkDevices : IntroductoryOfferSurveyManageDeviceType()
    @Parcelize object IoTDevices : IntroductoryOfferSurveyManageDeviceType()
    @Parcelize object CloudInfrastructure : IntroductoryOfferSurveyManageDeviceType()
    @Parcelize object Hardware : IntroductoryOfferSurveyManageDeviceType()
    @Parcelize object Other : IntroductoryOfferSurveyManageDeviceType()
}

/** Hardware connections the user needs. */
sealed class IntroductoryOfferSurveyHardwareTools : Parcelable {
    @Parcelize object SerialCable : IntroductoryOfferSurveyHardwareTools()
}

/** Security tools the user needs. */
sealed class IntroductoryOfferSurveySecurityTools : Parcelable {
    @Parcelize object SshCertificates : IntroductoryOfferSurveySecurityTools()
    @Parcelize object FIDO2Keys : IntroductoryOfferSurveySecurityTools()
}
