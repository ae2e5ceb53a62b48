/*
 * Builds the email screen UI from an EmailStateUi. EmailContent chooses one of three layouts:
 * error, loading or the main body. Each layout is a full-size Scaffold with the same top bar.
 * Every user interaction is turned into an EmailBaseAction and passed to a single onEvent
 * callback, so the screen keeps no state of its own.
 */
package com.dalralin.android.feature.presentation.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator as DotLoading
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import theme.AppTheme
import ui.retry.ErrorRetry as ScreenError

@Composable
internal fun EmailStateContent(
    state: EmailStateUi,
    onEvent: (EmailBaseAction) -> Unit,
) {
    // The main layout passes the Scaffold's inner padding to EmailScreenBody so the body starts
    // below the top bar.
    return Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        topBar = {
            EmailTopBar(
                onEvent = onEvent
            )
        },
        content = {
            EmailScreenBody(
                modifier = Modifier.padding(it),
                state = state,
                onEvent = onEvent,
            )
        })
}

@Composable
internal fun EmailContent(
    state: EmailStateUi,
    dispatchEvent: (EmailBaseAction) -> Unit,
) {
    // The wrapper is created once and reused, so child composables receive a stable callback even
    // though it only forwards to dispatchEvent.
    val onEvent = remember { { event: EmailBaseAction -> dispatchEvent(event) } }
    // Error is checked first, so a state with both isError and isLoading set shows the error
    // layout and not the spinner.
    if (state.isError) {
        ErrorContent(onEvent)
    } else if (state.isLoading) {
        LoadingContent(onEvent)
    } else {
        EmailStateContent(
            state = state,
            onEvent = onEvent
        )
    }
}

@Composable
internal fun ErrorContent(
    onEvent: (EmailBaseAction) -> Unit,
) {
    return Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        topBar = {
            EmailTopBar(
                onEvent = onEvent
            )
        },
        content = {
            Box(modifier = Modifier.padding(it)) {
                // Retry does not reload anything directly; it sends FatalEmailUiError and leaves
                // the recovery step to whoever handles that action.
                ScreenError(onRetryClick = {
                    onEvent(EmailBaseAction.FatalEmailUiError)
                })
            }
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun EmailTopBar(onEvent: (EmailBaseAction) -> Unit) {
    val titleColor = AppTheme.colors.onBackground
    // A back arrow fills the title slot in place of title text, and the bar is transparent so the
    // Scaffold's background color shows through.
    TopAppBar(
        title = {
            IconButton(onClick = { onEvent(EmailBaseAction.OnTitleClick) }) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = titleColor,
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
        )
    )
}

@Composable
internal fun LoadingContent(
    onEvent: (EmailBaseAction) -> Unit,
) {
    return Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        topBar = {
            EmailTopBar(
                onEvent = onEvent
            )
        },
        content = {
            Box(modifier = Modifier.padding(it)) {
                // The spinner is not centered by any modifier, so it sits at the top-start corner
                // of the padded Box.
                DotLoading()
            }
        }
    )
}
