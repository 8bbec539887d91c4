/*
 * Builds the Compose UI for a bottom sheet: a content block with a logo, title, subtitle, a filled
 * connect button and an outlined cancel button, plus a handle area showing an animated card over a
 * coloured strip. The content block takes its colours and text styles from JoeColor and
 * joeTypography inside JoeTheme. Clicks are not handled here but are passed to the caller's
 * onConnectClick and onCancel lambdas. The handle stacks JoeCard over the strip using alignment
 * and zIndex, and the card's infinite animation runs for as long as it stays in composition.
 */
package at.quaratro.billa_checkout.joe

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.theme.JoeColor
import at.quaratro.billa_checkout.joe.theme.JoeTheme
import at.quaratro.billa_checkout.joe.theme.joeTypography

/**
 * Both callbacks default to no-ops, so a caller that passes neither gets buttons that show a
 * ripple but do nothing.
 */
@Composable
fun JoeBottomSheetContent(
    modifier: Modifier = Modifier,
    onConnectClick: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    // Dark theme and dynamic colour are both passed as false, so the sheet keeps the same palette
    // whatever the device's theme or wallpaper colours.
    JoeTheme(
        darkTheme = false,
        dynamicColor = false,
    ) {
        // The top padding is 0dp while the start, end and bottom padding are 16dp, so the title
        // row starts right at the column's top edge.
        Column(
            modifier = modifier
                .background(JoeColor.background)
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.wrapContentHeight(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null contentDescription makes accessibility services skip the logo as
                // decorative. The tint recolours the drawable to the same dark colour as the
                // title.
                Image(
                    painter = painterResource(R.drawable.joe_logo),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(JoeColor.textDark),
                )
                // The title is kept to one line and ends with an ellipsis when it is too long for
                // the row.
                Text(
                    text = stringResource(R.string.sc_jo_bottom_sheet_title),
                    color = JoeColor.textDark,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = joeTypography.titleLarge,
                )
            }

            Spacer(Modifier.size(16.dp))

            Text(
                text = stringResource(R.string.sc_jo_bottom_sheet_subtitle),
                color = JoeColor.textDark,
                style = joeTypography.bodyLarge,
            )


            Spacer(Modifier.size(24.dp))

            // The remembered interaction source lives across recompositions, and it feeds the
            // press events from clickable to the ripple indication.
            val connectInteractionSource = remember { MutableInteractionSource() }
            // Modifier order matters here: clip comes before clickable, so both the ripple and the
            // later background stay inside the 4dp rounded corners. Padding comes last, so it
            // insets only the text, and the 48dp minimum height keeps the button a comfortable
            // touch target.
            Text(
                text = stringResource(R.string.sc_jo_bottom_sheet_link_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 48.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(
                        interactionSource = connectInteractionSource,
                        indication = ripple(),
                        onClick = onConnectClick,
                    )
                    .background(JoeColor.primary)
                    .padding(16.dp),
                color = JoeColor.textLight,
                textAlign = TextAlign.Center,
                style = joeTypography.labelMedium,
            )

            Spacer(Modifier.size(16.dp))

            val cancelInteractionSource = remember { MutableInteractionSource() }
            // This has the same modifier chain as the connect button, but it draws a 2dp dark
            // border instead of a fill, giving an outlined secondary button.
            Text(
                text = stringResource(R.string.sc_button_cancel),
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 48.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(
                        interactionSource = cancelInteractionSource,
                        indication = ripple(),
                        onClick = onCancel,
                    )
                    .border(2.dp, JoeColor.textDark)
                    .padding(16.dp),
                color = JoeColor.textDark,
                textAlign = TextAlign.Center,
                style = joeTypography.labelMedium,
            )
        }
    }
}

/**
 * The handle is 130dp tall. The 90dp strip is pinned to the bottom and the card to the top, so the
 * card starts 40dp above the strip (130 - 90) and overlaps it from there.
 */
@Composable
fun JoeBottomSheetHandle(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(130.dp),
    ) {
        // The fixed-colour strip rounds only its top corners and sits at zIndex 0, beneath the
        // card.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(90.dp)
                .background(
                    Color(0xFFF5EFDF),
                    shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp),
                )
                .zIndex(0f),
        )

        // zIndex 1 draws the card above the strip, so the card keeps its place on top even if the
        // children are reordered.
        JoeCard(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .zIndex(1f),
        )
    }
}

@Composable
private fun JoeCard(
    modifier: Modifier = Modifier,
) {
    // Both images are centred in a 130dp-wide box. The 118dp card is larger than the 100dp
    // background, so the card spills past the background's edges.
    Box(
        modifier = modifier
            .wrapContentHeight()
            .width(130.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.joe_card_logo_background),
            contentDescription = "Joe Card",
            modifier = Modifier.size(100.dp),
        )

        // Card gently pulses and wobbles on top of its background
        val jumpingTransition = rememberInfiniteTransition()
        // Scale moves linearly from 0.99 to 1.01 in 1000ms and then reverses, so a full pulse
        // takes 2s.
        val cardScale by jumpingTransition.animateFloat(
            0.99f,
            1.01f,
            infiniteRepeatable(
                tween(1000, easing = LinearEasing),
                RepeatMode.Reverse,
            )
        )
        // Rotation swings between -3.5 and -5.5 degrees over 2000ms legs with the default easing.
        // Because its legs are twice as long as the scale legs, the combined motion repeats every
        // 4s.
        val cardRotation by jumpingTransition.animateFloat(
            -3.5f, -5.5f,
            infiniteRepeatable(tween(2000), RepeatMode.Reverse)
        )

        // The rotate and scale transforms both pivot on the image's centre, so the card stays
        // centred on its background while it moves.
        Image(
            painter = painterResource(R.drawable.joe_card),
            contentDescription = "Joe Card Logo",
            modifier = Modifier
                .size(118.dp)
                .rotate(cardRotation)
                .scale(cardScale),
        )
    }
}
