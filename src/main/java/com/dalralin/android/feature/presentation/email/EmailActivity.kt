/*
 * Hosts the email screen in Compose. It renders EmailViewModel's uiState through EmailContent and
 * sends UI events back through the view model's dispatchEvent. It also listens to the view model's
 * userAction flow and closes itself when a dismiss action arrives. Callers start it with
 * createIntent, which stores an optional reward coin count in the launch intent.
 */
package com.dalralin.android.feature.presentation.email

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collectLatest

import theme.AppTheme

@AndroidEntryPoint
class EmailActivity : Hilt_EmailActivity() {

    private val viewModel by viewModels<EmailViewModel>()

    companion object {
        private const val EXTRA_REWARD_COINS = "EXTRA_REWARD_COINS"

        @JvmStatic
        fun createIntent(context: Context, rewardCoins: Int?): Intent {
            return Intent(context, EmailActivity::class.java).apply {
                // A null rewardCoins is still written under the key, so the extra is present even
                // when there is no reward.
                putExtra(EXTRA_REWARD_COINS, rewardCoins)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme(
                colors = AppTheme.colors,
                typography = AppTheme.typography,
                shapes = AppTheme.shapes,
                assets = AppTheme.assets,
            ) {
                EmailContent(
                    state = viewModel.uiState.collectAsStateWithLifecycle().value,
                    dispatchEvent = remember { viewModel::dispatchEvent },
                )
                CollectUserAction()
            }
        }
    }

    @Composable
    fun CollectUserAction() {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keying the effect on viewModel starts the collection once and restarts it only if a
        // different view model instance is supplied.
        LaunchedEffect(viewModel) {
            // Collection runs only while the activity is at least STARTED. It is cancelled on stop
            // and started again on the next start, so actions are not handled in the background.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userAction.collectLatest {
                    when (it) {
                        // Dismissal is the only action handled here; receiving it ends the
                        // activity.
                        DismissEmailAction.INSTANCE -> finish()
                    }
                }
            }
        }
    }
}
