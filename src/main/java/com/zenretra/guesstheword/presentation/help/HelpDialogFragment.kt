/*
 * Shows the help list as a bottom sheet. onViewCreated builds the adapter with a HelpDelegate and
 * then observes the view model, whose item list fills the adapter and whose error messages go to
 * the outer listener. A tapped row is passed to that listener as its Item, and the sheet then
 * closes.
 */
package com.zenretra.guesstheword.presentation.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenretra.guesstheword.R
import com.zenretra.guesstheword.base.event.EventObserver

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The listener is passed through the constructor and is not restored from arguments, so a sheet
 * that the system recreates has none, and its rows only close it.
 */
class HelpDialogFragment(private val listener: OnClickListener? = null) : BottomSheetDialogFragment() {

    /**
     * Resolved through Koin and scoped to this fragment.
     */
    private val viewModel: HelpDialogViewModel by viewModel()
    private lateinit var helpAdapter: HelpAdapter

    private fun setupRecycler() {
        helpAdapter = HelpAdapter().apply {
            delegatesManager.addDelegate(
                HelpDelegate(
                    requireContext(),
                    object : HelpDelegate.OnClickListener {
                        // The sheet closes even when no outer listener is set.
                        override fun onItemClick(item: Item, position: Int) {
                            listener?.onItemClick(item)
                            dismiss()
                        }
                    }
                )
            )
        }
        // Needs the view, so this runs only from onViewCreated onward.
        requireView().findViewById<RecyclerView>(R.id.rvHelp).adapter = helpAdapter
    }

    private fun setupViewModel() {
        viewModel.errorLiveData.observe(
            viewLifecycleOwner,
            EventObserver {
                // A null error message is replaced with the error_unknown string before it reaches
                // the listener.
                listener?.onError(it ?: getString(R.string.error_unknown))
            }
        )
        // Observing with viewLifecycleOwner ends delivery when the sheet's view is destroyed.
        viewModel.itemsLiveData.observe(
            viewLifecycleOwner,
            Observer {
                showItems(it.items)
            }
        )
    }

    private fun showItems(items: List<Item>) {
        helpAdapter.add(items)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_help_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler goes first because the observers call showItems, which uses the lateinit
        // helpAdapter.
        setupRecycler()
        setupViewModel()
    }

    interface OnClickListener {
        fun onError(message: String)
        fun onItemClick(item: Item)
    }

}
