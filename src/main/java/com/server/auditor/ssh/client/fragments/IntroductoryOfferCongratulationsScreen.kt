/*
 * Shows the screen that congratulates the user on an introductory offer, driven by a Moxy
 * presenter built from the navigation argument. The presenter calls the view methods to play the
 * animation, fill in the access and payment text, wire up the continue button and close the
 * activity with a result code. Each of those callbacks runs its work through repeatOnCreated. The
 * view binding exists only between onCreateView and onDestroyView. The back-press callback lives
 * from onAttach to onDetach and sends every back press to the presenter.
 */
package com.server.auditor.ssh.client.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted
import com.server.auditor.ssh.client.contracts.OfferView
import com.server.auditor.ssh.client.presenters.IntroductoryOfferCongratulationsPresenter
import app.lifecycle.repeatOnCreated
import databinding.IntroductoryOfferCongratulationsScreenBinding
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.talmelio.ui.IntroductoryOfferCongratulationsScreenArgs
import java.util.Calendar
import java.util.Locale

class IntroductoryOfferCongratulationsScreen : MvpAppCompatFragment(), OfferView  {

    companion object {
        /**
         * Month names are always formatted in English, whatever the device locale is.
         */
        private val englishLocale = Locale.ENGLISH
    }

    private val args by navArgs<IntroductoryOfferCongratulationsScreenArgs>()

    private var binding: IntroductoryOfferCongratulationsScreenBinding? = null

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private fun setupInsets() {
        // Pads the root view so its content sits below the system bars' top inset and above the
        // keyboard, then returns the insets unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(requireBinding.root) { view, windowInsets ->
            val topInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            // The bottom padding uses only the IME inset, so the navigation bar's height is not
            // added to it.
            val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            view.updatePadding(top = topInset, bottom = bottomInset)
            windowInsets
        }
    }

    /**
     * Throws if it is read before onCreateView or after onDestroyView, so every callback that
     * touches the view must run while the view exists.
     */
    private val requireBinding: IntroductoryOfferCongratulationsScreenBinding
        get() = binding ?: throw IllegalStateException()

    private val presenter by moxyPresenter {
        // The presenter is created once from the granted-offer navigation argument and decides
        // which view callbacks to make.
        IntroductoryOfferCongratulationsPresenter(args.introductoryOfferGranted)
    }

    private fun setupButtonListener() {
        requireBinding.continueButton.setOnClickListener {
            presenter.onContinueButtonClicked()
        }
    }

    override fun showOfferScreen() {
        repeatOnCreated {
            requireBinding.animationView.playAnimation()
        }
    }

    override fun showOfferGranted(offerType: IntroductoryOfferGranted) {
        repeatOnCreated {
            // The when covers all three offer kinds, and only Purchased carries a first charge
            // date.
            val string = when (offerType) {
                IntroductoryOfferGranted.Education -> {
                    getString(R.string.free_of_charge_with_the_github_student_developer_pack)
                }

                IntroductoryOfferGranted.FreeTrial -> {
                    getString(R.string.no_need_to_cancel_in_advance_switch_to_a_free_starter_plan_afterwards)
                }

                is IntroductoryOfferGranted.Purchased -> {
                    val firstPaymentChargeDate = offerType.firstPaymentChargeDate
                    val day = firstPaymentChargeDate.get(Calendar.DAY_OF_MONTH)
                    val month = firstPaymentChargeDate.getDisplayName(Calendar.MONTH, Calendar.LONG, englishLocale)
                    val year = firstPaymentChargeDate.get(Calendar.YEAR)
                    // The date is built as the long month name, then the day, then the year, so a
                    // day of 5 in March gives "March 5, " followed by the year.
                    getString(R.string.payment_charge_until_info, "$month $day, $year")
                }
            }

            requireBinding.paymentInfo.run {
                text = string
            }
        }
    }

    override fun initView() {
        repeatOnCreated {
            setupButtonListener()
        }
    }

    override fun showOfferCount(daysCount: Int?) {
        repeatOnCreated {
            // A null daysCount gives the general access message with no number in it.
            val accessText = if (daysCount != null) {
                getString(R.string.you_ve_got_full_termius_access_for_n_days, daysCount)
            } else {
                getString(R.string.you_ve_got_full_termius_access)
            }

            requireBinding.accessInfo.run {
                text = accessText
            }
        }
    }

    override fun closeWithResult(resultCode: Int) {
        repeatOnCreated {
            // Setting the result before finishing passes resultCode back through the host
            // activity.
            requireActivity().run {
                setResult(resultCode)
                finish()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is tied to this fragment's lifecycle. It is added disabled and then enabled
        // at once.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this, false) {
            presenter.onBackPressed()
        }.apply {
            isEnabled = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The last argument is false so the inflated view is returned rather than attached to the
        // container.
        binding = IntroductoryOfferCongratulationsScreenBinding.inflate(inflater, container, false)

        setupInsets()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding releases the destroyed view, and requireBinding throws from here
        // on.
        binding = null
    }

    override fun onDetach() {
        // Removing the callback here stops the presenter from getting back presses once the
        // fragment is detached.
        onBackPressedCallback.remove()

        super.onDetach()
    }

}
