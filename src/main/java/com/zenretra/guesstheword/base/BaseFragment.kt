/*
 * Gives fragments a lazily found NavController, error display through a Toast or Snackbar, and
 * progress bar toggling. A null message falls back to the error_unknown string.
 */
package com.zenretra.guesstheword.base

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.extensions.hide
import com.zenretra.guesstheword.base.extensions.show

abstract class BaseFragment :  Fragment() {
    /**
     * Resolved on first access, so it must not be read before the fragment sits in a navigation
     * host, or findNavController throws.
     */
    protected val navController: NavController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        findNavController()
    }
    protected fun showError(message: String?) {
        Toast.makeText(
            requireContext(),
            message ?: getString(R.string.error_unknown),
            Toast.LENGTH_LONG
        ).show()
    }

    protected fun showOrHideLoading(isLoading: Boolean, idRes: Int = R.id.progressBar) {
        // Does nothing when the view is gone or holds no ProgressBar with idRes.
        view?.findViewById<ProgressBar>(idRes)?.run {
            if (isLoading) show() else hide()
        }
    }

    protected fun showSnackbarError(message: String?, rootLayout: View?) {
        val errorMessage = message ?: getString(R.string.error_unknown)
        rootLayout?.run {
            Snackbar.make(this, errorMessage, Snackbar.LENGTH_SHORT).show()
        }
    }
}
