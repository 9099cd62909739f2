/*
 * Adapter for help rows; its row delegates are added by callers.
 */
package com.zenretra.guesstheword.presentation.help

import com.zenretra.guesstheword.base.adapter.BaseDelegationAdapter

class HelpAdapter : BaseDelegationAdapter<Any>()
