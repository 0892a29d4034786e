/*
 * Wraps Compose content in MaterialTheme. It picks a colour scheme and rebuilds body text styles
 * from the enclosing typography.
 */
@file:JvmName("AppThemeKt")

package ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * The Material theme the app's Compose screens draw in: [colorScheme] when given, else the dark
 * or light scheme; with [useAppFont], body text is set in the app's font (ui.buttons.AppTypography).
 * The screens pass only [useAppFont]; the three switches between keep their defaults and change
 * nothing on this build.
 */
@Composable
fun AppTheme(
    colorScheme: ColorScheme? = null,
    darkTheme: Boolean = false,
    dynamicColor: Boolean = false,
    highContrast: Boolean = false,
    edgeToEdge: Boolean = false,
    useAppFont: Boolean = true,
    content: @Composable () -> Unit,
) {
    // An explicit colorScheme takes precedence over darkTheme.
    val scheme = colorScheme ?: if (darkTheme) darkColorScheme() else lightColorScheme()
    // Reads the typography of the enclosing MaterialTheme, so nested themes build on the outer
    // one.
    val typography = MaterialTheme.typography
    // Both bodyLarge and bodyMedium get the same style. When useAppFont is false, bodyMedium
    // therefore takes bodyLarge's size rather than its own.
    val body: TextStyle = if (useAppFont) ui.buttons.AppTypography.INSTANCE.createBookTextStyle(typography) else typography.bodyLarge
    MaterialTheme(colorScheme = scheme, typography = typography.copy(bodyLarge = body, bodyMedium = body), content = content)
}
