/*
 * Renders a discount collector card in Compose: a points balance header, a row of discount options
 * and, for an unavailable collector, an info line explaining why. The caller passes a
 * RabattItem.Sammler and receives option toggles through onOptionToggle; no selection state is
 * held here, so the card only shows what the caller passes back in. For an Available collector
 * each option becomes a RabattOption that is clickable only if the balance covers its points. An
 * Unavailable collector shows three fixed, disabled placeholder options instead. A pointer filter
 * on the option row lets only the first pressed finger reach the options until it is lifted.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.theme.JoeColor
import at.quaratro.billa_checkout.joe.theme.joeTypography

import kotlinx.coroutines.coroutineScope

/**
 * Stacks the header, the option row and the optional info line inside a rounded gradient column
 * with equal spacing between them.
 */
@Composable
internal fun RabattSammler(
    modifier: Modifier = Modifier,
    sammler: RabattItem.Sammler,
    onOptionToggle: (RabattItem.Sammler.Option) -> Unit,
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .background(
            brush = Brush.linearGradient(
                colors = listOf(
                    JoeColor.joeGradientDark,
                    JoeColor.joeGradientLight,
                )
            ),
            shape = RoundedCornerShape(4.dp),
        )
        .padding(12.2.dp),
    verticalArrangement = Arrangement.spacedBy(15.4.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
) {


    Balance(
        modifier = Modifier.fillMaxWidth(),
        balance = sammler.balance,
    )


    OptionSelector(
        modifier = Modifier.fillMaxWidth(),
        sammler = sammler,
        onOptionToggle = onOptionToggle,
    )

    // The info line is added only for Unavailable, so an Available card has one child fewer.
    if (sammler is RabattItem.Sammler.Unavailable) {
        UnavailableSammlerInfo(
            modifier = Modifier.fillMaxWidth(),
            unavailable = sammler,
        )
    }
}

@Preview
@Composable
private fun PreviewUnavailableRabattSammler() {
    RabattSammler(
        modifier = Modifier,
        sammler = RabattItem.Sammler.Unavailable.NoOptions(123),
        onOptionToggle = {},
    )
}

/**
 * Turns the collector state into option buttons and maps each click to one or two onOptionToggle
 * calls, so that at most one option ends up toggled on.
 */
@Composable
private fun OptionSelector(
    modifier: Modifier = Modifier,
    sammler: RabattItem.Sammler,
    onOptionToggle: (RabattItem.Sammler.Option) -> Unit,
) {
    // The filter sits on the whole row, so while one finger is down on any option, a second finger
    // on another option is ignored.
    Row(
        modifier = modifier.disableMultipleClicks(),
        horizontalArrangement = Arrangement.spacedBy(5.86.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        if (sammler is RabattItem.Sammler.Available) {
            // Sorting by points orders the buttons from cheapest to most expensive whatever the
            // input order; sortedBy is stable, so options with equal points keep their input
            // order.
            val options = sammler.options.sortedBy { it.points }
            options.forEach { option ->
                val hasEnoughPoints = option.points <= sammler.balance
                // An option costing exactly the balance is still affordable: with a balance of
                // 300, options of 150 and 300 points are clickable and one of 500 is not.
                RabattOption(
                    modifier = Modifier.weight(1f),
                    percentage = option.percentage,
                    points = option.points,
                    isSelected = option == sammler.selectedOption,
                    onClicked = if (hasEnoughPoints) {
                        {
                            // A different option is selected: toggle it off before toggling this one
                            if (sammler.selectedOption != null && sammler.selectedOption != option) {
                                onOptionToggle(sammler.selectedOption!!)
                            }
                            // Example: with A selected, tapping B calls onOptionToggle(A) then
                            // onOptionToggle(B); tapping A itself skips the branch above and calls
                            // onOptionToggle(A) once.
                            onOptionToggle(option)
                        }
                    } else {
                        // A null handler makes RabattOption draw the option at half opacity with
                        // no click handling.
                        null
                    },
                )
            }
        } else if (sammler is RabattItem.Sammler.Unavailable) {
            // The collector's own options are not read here; three disabled placeholders fill the
            // row instead.
            DummyOptions()
        }
    }
}

@Preview
@Composable
private fun PreviewNoOptionsSammlerInfo() {
    UnavailableSammlerInfo(
        modifier = Modifier,
        unavailable = RabattItem.Sammler.Unavailable.NoOptions(123),
    )
}

/**
 * The empty list does not affect this preview, because the info text depends only on the subtype.
 */
@Preview
@Composable
private fun PreviewNotEnoughPointsSammlerInfo() {
    UnavailableSammlerInfo(
        modifier = Modifier,
        unavailable = RabattItem.Sammler.Unavailable.NotEnoughPoints(
            123,
            emptyList(),
        ),
    )
}

/**
 * Picks the message by subtype: NoOptions gets the already-redeemed string and NotEnoughPoints the
 * not-enough-balance string; no other field of the state is read.
 */
@Composable
private fun UnavailableSammlerInfo(
    modifier: Modifier = Modifier,
    unavailable: RabattItem.Sammler.Unavailable,
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The icon has no content description, so accessibility services skip it and only the text is
    // announced.
    Image(
        painter = painterResource(R.drawable.sc_ic_info),
        contentDescription = null,
        colorFilter = ColorFilter.tint(Color.White),
    )

    val text = when (unavailable) {
        is RabattItem.Sammler.Unavailable.NoOptions -> {
            R.string.sc_jo_rabattsammler_already_redeemed
        }

        is RabattItem.Sammler.Unavailable.NotEnoughPoints -> {
            R.string.sc_jo_rabattsammler_not_enough_balance
        }
    }

    Text(
        text = stringResource(text),
        color = JoeColor.textLight,
        style = joeTypography.titleMedium,
    )
}

/**
 * Draws one option card with a percentage label above a points chip. Selection is shown through an
 * animated border, background, icon tint and text colour, and clickability through opacity and a
 * ripple.
 */
@Composable
private fun RabattOption(
    modifier: Modifier,
    percentage: Int,
    points: Int,
    isSelected: Boolean,
    onClicked: (() -> Unit)? = null,
) {
    // Border width animates between 0 and 2 dp whenever isSelected flips.
    val animatedBorder by animateDpAsState(if (isSelected) 2.dp else 0.dp)
    val animatedBorderColor = JoeColor
        .RabattSammler
        .Points
        .Background
        .selected
    // The border is dropped only once the width reaches 0 dp, so a deselected option keeps a
    // thinning border until its animation ends.
    val borderModifier = if (animatedBorder > 0.dp) {
        Modifier.border(
            border = BorderStroke(
                width = animatedBorder,
                color = animatedBorderColor,
            ),
            shape = RoundedCornerShape(6.dp),
        )
    } else {
        Modifier
    }

    // The order matters: the border is drawn outside a 2 dp gap, then comes the white rounded
    // background, then a clip so the ripple added later stays inside the rounded corners.
    val boxModifier = modifier
        .then(borderModifier)
        .padding(2.dp)
        .background(Color.White, RoundedCornerShape(4.dp))
        .clip(RoundedCornerShape(4.dp))

    // Clickable options show a ripple in the dark gradient colour, and alpha 1.0 leaves them fully
    // opaque.
    val clickModifier = if (onClicked != null) {
        val interactionSource = remember { MutableInteractionSource() }
        Modifier
            .alpha(1.0f)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = JoeColor.joeGradientDark),
                onClick = onClicked,
            )
    } else {
        // Without a handler the whole content is drawn at half opacity and no click modifier is
        // attached.
        Modifier
            .alpha(0.5f)
    }

    Column(
        modifier = boxModifier
            .then(clickModifier)
            .padding(6.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Shows the percentage after a leading dash character, so a percentage of 15 appears as
        // the dash followed by 15%.
        Text(
            text = "\u2013$percentage%",
            color = JoeColor.primary,
            style = joeTypography.labelLarge,
        )

        // Background, icon tint and title colour each animate on their own between their selected
        // and unselected colours, all driven by the same isSelected flag.
        val animatedBackground by animateColorAsState(
            if (isSelected) {
                JoeColor
                    .RabattSammler
                    .Points
                    .Background
                    .selected
            } else {
                JoeColor
                    .RabattSammler
                    .Points
                    .Background
                    .unselected
            }
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = animatedBackground,
                    shape = RoundedCornerShape(4.dp),
                )
                .padding(
                    horizontal = 8.dp,
                    vertical = 6.dp,
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            val animatedPointsIcon by animateColorAsState(
                if (isSelected) {
                    JoeColor
                        .RabattSammler
                        .Points
                        .JoeIcon
                        .selected
                } else {
                    JoeColor
                        .RabattSammler
                        .Points
                        .JoeIcon
                        .unselected
                }
            )

            Image(
                painter = painterResource(R.drawable.joe_small_point),
                contentDescription = null,
                colorFilter = ColorFilter.tint(color = animatedPointsIcon),
            )
            Spacer(modifier = Modifier.size(6.dp))

            val animatedTextColor by animateColorAsState(
                if (isSelected) {
                    JoeColor
                        .RabattSammler
                        .Points
                        .Title
                        .selected
                } else {
                    JoeColor
                        .RabattSammler
                        .Points
                        .Title
                        .unselected
                }
            )

            // Points are the format argument of the same points string that Balance uses for the
            // balance.
            Text(
                text = stringResource(R.string.sc_user_profile_joe_points, points),
                color = animatedTextColor,
                style = joeTypography.bodySmall,
            )
        }
    }
}

/**
 * Emits three fixed placeholder options: 10, 15 and 20 percent for 150, 300 and 500 points. None
 * of them gets onClicked, so all are dimmed and not clickable, and none is selected. It is a
 * RowScope extension because each option needs weight to share the row equally.
 */
@Composable
fun RowScope.DummyOptions() {
    RabattOption(
        modifier = Modifier.weight(1f),
        percentage = 10,
        points = 150,
        isSelected = false,
    )
    RabattOption(
        modifier = Modifier.weight(1f),
        percentage = 15,
        points = 300,
        isSelected = false,
    )
    RabattOption(
        modifier = Modifier.weight(1f),
        percentage = 20,
        points = 500,
        isSelected = false,
    )
}

@Preview
@Composable
private fun PreviewSelectedRabattOption() {
    RabattOption(
        modifier = Modifier.size(100.dp),
        percentage = 10,
        points = 150,
        isSelected = true,
        onClicked = {},
    )
}

@Preview
@Composable
private fun PreviewUnselectedRabattOption() {
    RabattOption(
        modifier = Modifier.size(100.dp),
        percentage = 10,
        points = 150,
        isSelected = false,
        onClicked = {},
    )
}

@Preview
@Composable
private fun PreviewNonClickableRabattOption() {
    RabattOption(
        modifier = Modifier.size(100.dp),
        percentage = 10,
        points = 150,
        isSelected = false,
        onClicked = null,
    )
}

/**
 * Shows the logo beside a translucent pill holding the point icon, a title and the balance;
 * balance falls back to 0 when it is not passed.
 */
@Composable
private fun Balance(
    modifier: Modifier = Modifier,
    balance: Int = 0,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(23.98.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.rabatt_sammler_logo),
            contentDescription = null,
        )

        // The pill takes all width left after the logo, and clip comes before background so the
        // 20% white fill gets the rounded corners.
        Row(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White.copy(alpha = 0.2f))
                .padding(
                    horizontal = 12.03.dp,
                    vertical = 14.02.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(6.01.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = R.drawable.joe_small_point),
                contentDescription = null,
            )

            Text(
                text = stringResource(id = R.string.sc_jo_balance_title),
                color = JoeColor.textLight,
                style = joeTypography.titleMedium,
            )

            // The weighted, end-aligned balance text takes the rest of the pill, which puts the
            // number at its right edge.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.sc_user_profile_joe_points, balance),
                color = JoeColor.textLight,
                style = joeTypography.labelMedium,
                textAlign = TextAlign.End,
            )
        }
    }
}

/**
 * Keying pointerInput on Unit starts the handler once and keeps it for as long as the modifier
 * stays in place. Listening in the Initial pass sees each event before the option buttons inside
 * the row do, so a change consumed here is ignored by their clickable handlers.
 */
private fun Modifier.disableMultipleClicks(): Modifier = this.pointerInput(Unit) {
    coroutineScope {
        // Only the first pressed pointer gets through; other pointers are consumed until it is released
        var activePointerId = -1L
        awaitPointerEventScope {
            // The loop ends only when the pointer input coroutine is cancelled, for example when
            // the modifier leaves composition.
            while (true) {
                awaitPointerEvent(PointerEventPass.Initial).changes.forEach { change ->
                    when {
                        // Example: finger 1 goes down and is recorded, and every change from
                        // finger 2 is then consumed. Once finger 1 lifts, the id resets to -1, and
                        // the next pointer that reports a pressed change becomes the active one.
                        // That includes a finger 2 that is still held down.
                        change.pressed && activePointerId == -1L -> activePointerId = change.id.value
                        !change.pressed && change.id.value == activePointerId -> activePointerId = -1L
                        activePointerId != -1L && change.id.value != activePointerId -> change.consume()
                    }
                }
            }
        }
    }
}
