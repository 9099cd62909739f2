/*
 * Shows an end screen with rate, share and start-over buttons, and sends an analytics event when
 * the screen opens and on each button click. Start over is handed to NoMoreWordsViewModel. The
 * view model's finished event navigates to the main screen, and its error event shows a snackbar
 * in the vgContainer layout. Observers are registered on viewLifecycleOwner, so they stop with the
 * view rather than with the fragment.
 */
package com.zenretra.guesstheword.presentation.nomorewords

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavDirections
import com.google.android.material.button.MaterialButton
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.BaseFragment
import com.zenretra.guesstheword.base.event.EventObserver
import com.zenretra.guesstheword.base.extensions.openMarketURL
import com.zenretra.guesstheword.base.extensions.sendText
import com.zenretra.guesstheword.presentation.analytics.Analytics
import com.zenretra.guesstheword.presentation.analytics.ClickRate
import com.zenretra.guesstheword.presentation.analytics.ClickShare
import com.zenretra.guesstheword.presentation.analytics.ClickStartOver
import com.zenretra.guesstheword.presentation.analytics.NoMoreWordsScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class NoMoreWordsFragment : BaseFragment() {

    private val viewModel by viewModel<NoMoreWordsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_no_more_words, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.sendEvent(NoMoreWordsScreen())
        setupViews()
        setupViewModel()
    }

    /**
     * Navigates only when the current destination defines this action, because NavController
     * throws IllegalArgumentException otherwise. For example, a late event after the screen was
     * already left is silently ignored.
     */
    private fun navigate(destination: NavDirections) = with(navController) {
        currentDestination?.getAction(destination.actionId)?.let {
            navigate(destination)
        }
    }

    private fun navigateToMain() = navigate(NoMoreWordsFragmentDirections.actionNoMoreWordsFragmentToMainFragment())

    private fun setupViewModel() = with(viewModel) {
        // The message can be null because the view model forwards Throwable.message as-is.
        errorLiveData.observe(viewLifecycleOwner, EventObserver { msg ->
            showSnackbarError(msg, requireView().findViewById<ConstraintLayout>(R.id.vgContainer))
        })

        // The Boolean payload is not read, so any finished event triggers navigation.
        onClearFinishedLiveData.observe(viewLifecycleOwner, EventObserver { finished ->
            navigateToMain()
        })
    }

    /**
     * This must run from onViewCreated or later, since requireView throws before a view exists.
     */
    private fun setupViews() = with(requireView()) {
        findViewById<MaterialButton>(R.id.btnRate).setOnClickListener {
            Analytics.sendEvent(ClickRate())
            // If the fragment is detached, activity is null and the click does nothing beyond the
            // analytics event.
            activity?.openMarketURL()
        }

        findViewById<MaterialButton>(R.id.btnShare).setOnClickListener {
            Analytics.sendEvent(ClickShare())
            activity?.sendText(getString(R.string.share_text), getString(R.string.common_share))
        }

        findViewById<MaterialButton>(R.id.btnStartOver).setOnClickListener {
            Analytics.sendEvent(ClickStartOver())
            // This call only starts the reset; its result comes back through the observers set up
            // in setupViewModel.
            viewModel.startOver()
        }
    }
}
