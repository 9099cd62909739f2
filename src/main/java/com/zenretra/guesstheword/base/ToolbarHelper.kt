/*
 * Installs a fragment's toolbar as the activity's support action bar, with a title, an optional
 * back arrow, and back handling on navigation clicks.
 */
package com.zenretra.guesstheword.base

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

class ToolbarHelper(
    private val fragment: Fragment,
    private val toolbar: Toolbar
) {
    fun setupToolbar(title: String, enableBackButton: Boolean = false) {
        (fragment.activity as? AppCompatActivity)?.run {
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            actionBar?.title = title
            actionBar?.setDisplayHomeAsUpEnabled(enableBackButton)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }
}
