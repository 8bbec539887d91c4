/*
 * Draws the feedback banner on the home screen and the bottom sheet where a user rates an
 * abandoned purchase. Feedback renders a row whose badge, text and chevron follow the given State.
 * In WhatHappened the row is clickable and stores the purchase in a remembered rateState, and a
 * non-null rateState opens a ModalBottomSheet holding ReviewSheet. ReviewSheet keeps its own
 * message and selected tag names and hands them up. Feedback then adds the purchase, reports it
 * and calls FeedbackSheetHelpers.closeBottomSheet, which hides the keyboard and the sheet and
 * clears rateState once the sheet is gone.
 */
package at.quaratro.billa_checkout.home.feedback

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.theme.JoeTheme
import at.quaratro.billa_checkout.joe.theme.joeTypography

import com.lorrilix.core.user.feedback.UserFeedbackRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Works as a namespace for the nested Color objects; the composables below read the colors
 * straight from it.
 */
interface FeedbackTheme {
    object Color {
        object Primary {
            val dark = Color(0xFFEEC40A)
            val light = Color(0xFFFFD300)
        }
        object Secondary {
            val grey = Color(0xFF96929E)
        }
        object TextColor {
            val dark = Color(0xFF323232)
            val light = Color(0xFFFFFFFF)
        }
        object Grey {
            val gray = Color(0xFF767676)
            val silver = Color(0xFFCCCCCC)
            val mercury = Color(0xFFE2E2E2)
            val haze = Color(0xFFF0F2F1)
            /**
             * boulder points to the same value as gray, so both always match.
             */
            val boulder = gray
        }
        object Red {
            val shiraz = Color(0xFFBF0B1C)
            val bush = Color(0xFFF2CED2)
            val amour = Color(0xFFFCF3F4)
        }

        /**
         * Same value as TextColor.light, but kept as a separate val, so changing one does not
         * change the other.
         */
        val white = Color(0xFFFFFFFF)
    }
}

/**
 * Renders the banner for state and owns the rating flow opened from it. onSendFeedback receives
 * the purchase being rated, the typed message and the selected tag names; it defaults to a no-op,
 * as the previews use it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Feedback(
    modifier: Modifier = Modifier,
    onSendFeedback: (UserFeedbackRepository.AbandonedPurchaseToRate, /** message **/ String, /** tags **/ List<String>) -> Unit = { _, _, _ -> },
    state: FeedbackViewModel.State
) {
    JoeTheme {
        // Null means no sheet is shown; a purchase means the sheet is open for it. It lives only
        // as long as this composition, since remember is not saved across recreation.
        val rateState = remember { mutableStateOf<UserFeedbackRepository.AbandonedPurchaseToRate?>(null) }
        // skipPartiallyExpanded makes the sheet open straight to its full height instead of
        // stopping halfway.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            // the sheet may only be hidden once no purchase is being rated
            confirmValueChange = { it != SheetValue.Hidden || rateState.value == null }
        )
        // May be null when no keyboard controller is available, which is why closeBottomSheet
        // calls hide with ?.
        val controller = LocalSoftwareKeyboardController.current
        // Scope tied to this composition, used to run the suspending sheetState.hide from plain
        // click callbacks.
        val coroutineScope = rememberCoroutineScope()

        // One radius shapes the banner row, the sheet and every rounded element inside
        // ReviewSheet.
        val cornerRadius = dimensionResource(R.dimen.sc_button_radius)
        val cornerShape = RoundedCornerShape(cornerRadius)
        // clip comes before background and clickable so the white fill and the ripple follow the
        // rounded corners; padding comes last so the whole padded row is the touch target.
        val rowMod = modifier
            .fillMaxWidth()
            .clip(cornerShape)
            .background(color = FeedbackTheme.Color.white)
            .then(
                if (state !is FeedbackViewModel.State.WhatHappened) Modifier
                else {
                    // Remembered only inside this branch, so the interaction source exists only
                    // while the state is WhatHappened.
                    val interactionSource = remember { MutableInteractionSource() }
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = ripple(),
                        onClick = { rateState.value = state.abandonedPurchaseToRate },
                    )
                }
            )
            .padding(16.dp)

        Row(
            modifier = rowMod,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This when is used as a value without an else, so it must cover every State subtype;
            // adding a new one fails to compile here.
            Badge(
                type = when (state) {
                    FeedbackViewModel.State.ThankYou -> BadgeType.Clap
                    is FeedbackViewModel.State.WhatHappened -> BadgeType.Think
                }
            )
            when (state) {
                is FeedbackViewModel.State.WhatHappened -> {
                    // weight(1f) gives the texts all leftover width, which pushes the chevron to
                    // the end edge.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            stringResource(R.string.sc_feedback_banner_title),
                            style = joeTypography.headlineSmall.copy(color = FeedbackTheme.Color.TextColor.dark)
                        )
                        Text(
                            stringResource(R.string.sc_feedback_banner_message),
                            style = joeTypography.bodyLarge.copy(color = FeedbackTheme.Color.Secondary.grey)
                        )
                    }
                }
                // ThankYou shows a single title with no chevron and no click handler.
                FeedbackViewModel.State.ThankYou -> {
                    Text(
                        stringResource(R.string.sc_user_feedback_feedback_title),
                        style = joeTypography.headlineSmall.copy(color = FeedbackTheme.Color.TextColor.dark)
                    )
                }
            }

            // The chevron appears exactly when the row is clickable; its description reuses the
            // send label.
            if (state is FeedbackViewModel.State.WhatHappened) {
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron),
                    contentDescription = stringResource(R.string.sc_feedback_send),
                    modifier = Modifier.padding(8.dp)
                )
            }
        }
        // The sheet is composed only while a purchase is set. value is captured here, so the send
        // callback still reports this purchase even after rateState is cleared.
        rateState.value?.let { value ->
            ModalBottomSheet(
                onDismissRequest = { rateState.value = null },
                // material3 1.3.1 has no sheetGesturesEnabled and no shouldDismissOnClickOutside:
                // sheetState's confirmValueChange already keeps drags and outside taps from hiding it
                sheetState = sheetState,
                shape = RoundedCornerShape(cornerRadius),
                containerColor = FeedbackTheme.Color.Grey.haze,
                dragHandle = null,
                properties = ModalBottomSheetProperties(
                    shouldDismissOnBackPress = false,
                )
            ) {
                // Send reports first and then closes; Close only closes, so nothing is reported.
                ReviewSheet(
                    cornerRadius = cornerRadius,
                    onSendFeedback = { message, tags ->
                        onSendFeedback(value, message, tags)
                        FeedbackSheetHelpers.closeBottomSheet(controller, coroutineScope, sheetState, rateState)
                    },
                    onClose = { FeedbackSheetHelpers.closeBottomSheet(controller, coroutineScope, sheetState, rateState) }
                )
            }
        }
    }
}

/**
 * The sheet's shared steps, used by Feedback and by the sheet actions beside it.
 */
internal object FeedbackSheetHelpers {
    /**
     * Hides the soft keyboard, then launches sheetState.hide. invokeOnCompletion runs whether hide
     * finishes, is cancelled or fails, and rateState is cleared only if the sheet is then no
     * longer visible. If it is still visible, rateState keeps the purchase and the sheet stays
     * composed.
     */
    fun closeBottomSheet(
        controller: SoftwareKeyboardController?,
        coroutineScope: CoroutineScope,
        sheetState: SheetState,
        rateState: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>
    ) {
        controller?.hide()
        coroutineScope.launch {
            sheetState.hide()
        }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                rateState.value = null
            }
        }
    }

    /**
     * Plain read of rateState with no checks; null means no purchase is being rated.
     */
    fun getAbandonedPurchaseState(
        rateState: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>
    ): UserFeedbackRepository.AbandonedPurchaseToRate? = rateState.value

    /**
     * Plain write: a non-null value opens the sheet for that purchase, and null removes it.
     */
    fun setAbandonedPurchaseState(
        rateState: MutableState<UserFeedbackRepository.AbandonedPurchaseToRate?>,
        value: UserFeedbackRepository.AbandonedPurchaseToRate?
    ) {
        rateState.value = value
    }
}

/**
 * Reads and writes the review sheet's message state for the sheet actions beside it.
 */
internal object ReviewSheetHelpers {
    /**
     * Plain read of the message state, with no trimming.
     */
    fun getTextState(textState: MutableState<String>): String = textState.value

    /**
     * Plain write of the message state, with no validation.
     */
    fun setTextState(textState: MutableState<String>, value: String) {
        textState.value = value
    }
}

/**
 * Builds the sheet body: header, tag chips, message field, Send and Close. The message and tags
 * are remembered inside, so they start empty each time the sheet is composed again.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ReviewSheet(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 16.dp,
    onSendFeedback: (/** message **/ String, /** tags **/ List<String>) -> Unit = { _, _ -> },
    onClose: () -> Unit = {}
) {
    JoeTheme {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Header()

            Spacer(modifier = Modifier.height(16.dp))

            val message = remember { mutableStateOf("") }
            // Holds tag constant names such as "Payment", not their localized labels, and this is
            // what onSendFeedback receives.
            val tags = remember { mutableStateListOf<String>() }
            // True when the message has any non-whitespace character or at least one tag is
            // picked; for example "   " with no tags gives false.
            val canSend = message.value.isNotBlank() || tags.isNotEmpty()

            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Iterating entries makes chip order follow the enum's declaration order.
                FeedbackTag.entries.forEach { tag ->
                    val isSelected = tags.contains(tag.name)
                    // isSelected is read from this recomposition, so each tap toggles the tag, and
                    // a tag is never added twice.
                    FeedbackTag(
                        tag = tag,
                        isSelected = isSelected,
                        onSelect = {
                            if (isSelected) tags.remove(tag.name) else tags.add(tag.name)
                        }
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.White, shape = RoundedCornerShape(cornerRadius))
                    .border(
                        width = 1.dp,
                        color = if (message.value.isBlank()) FeedbackTheme.Color.Grey.mercury else FeedbackTheme.Color.Primary.light,
                        shape = RoundedCornerShape(cornerRadius)
                    )
            ) {
                // The same style is shared by the hint and the field; it is grey only while the
                // message is empty.
                val textStyle = joeTypography.bodyLarge.copy(color = if (message.value.isEmpty()) FeedbackTheme.Color.Grey.mercury else FeedbackTheme.Color.TextColor.dark)
                // The hint sits under the field in the same Box with the same 16dp padding, so it
                // lines up with where typed text starts. It shows while the message is blank.
                if (message.value.isBlank()) {
                    Text(
                        stringResource(R.string.sc_feedback_message_hint),
                        modifier = Modifier.padding(16.dp),
                        style = textStyle
                    )
                }
                // minLines and maxLines are both 3, which fixes the field at three lines of
                // height; longer text scrolls inside it.
                BasicTextField(
                    value = message.value,
                    onValueChange = { message.value = it },
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    textStyle = textStyle,
                    minLines = 3,
                    maxLines = 3
                )
            }

            Spacer(modifier = Modifier.height(32.dp))

            // Send is clickable only when canSend is true; otherwise it gets no click handler and
            // is drawn at 0.48 alpha. tags.toList() copies the selection into a new list, so the
            // caller does not hold the live state list.
            Text(
                stringResource(R.string.sc_feedback_send),
                modifier = Modifier
                    .then(if (!canSend) Modifier else {
                        // Remembered only while canSend is true, so a new interaction source is
                        // created each time Send becomes enabled.
                        val interactionSource = remember { MutableInteractionSource() }
                        Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = ripple(),
                            onClick = { onSendFeedback(message.value, tags.toList()) },
                        )
                    })
                    .alpha(if (canSend) 1f else 0.48f)
                    .fillMaxWidth()
                    .background(color = FeedbackTheme.Color.Primary.light, shape = RoundedCornerShape(cornerRadius))
                    .padding(15.dp),
                style = joeTypography.headlineSmall.copy(color = FeedbackTheme.Color.TextColor.dark),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Close is always clickable. It is clipped before its background and clickable, so the
            // white fill and the ripple keep the rounded shape.
            Text(
                stringResource(R.string.sc_button_close),
                modifier = Modifier
                    .then(run {
                        val interactionSource = remember { MutableInteractionSource() }
                        Modifier
                            .clip(RoundedCornerShape(cornerRadius))
                            .background(color = FeedbackTheme.Color.white, shape = RoundedCornerShape(cornerRadius))
                            .border(
                                width = 1.dp,
                                color = FeedbackTheme.Color.Grey.mercury,
                                shape = RoundedCornerShape(cornerRadius)
                            )
                            .clickable(
                                interactionSource = interactionSource,
                                indication = ripple(),
                                onClick = onClose,
                            )
                    })
                    .fillMaxWidth()
                    .padding(15.dp),
                style = joeTypography.headlineSmall.copy(color = FeedbackTheme.Color.TextColor.dark, textAlign = TextAlign.Center),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Draws one selectable chip for tag; the caller owns the selection and flips it in onSelect.
 */
@Composable
internal fun FeedbackTag(
    modifier: Modifier = Modifier,
    tag: FeedbackTag = FeedbackTag.Payment,
    isSelected: Boolean = false,
    onSelect: () -> Unit = {},
) {
    // animateColorAsState animates from the current color to the new target whenever isSelected
    // changes.
    val animatedBackgroundColor by animateColorAsState(
        if (isSelected) {
            FeedbackTheme.Color.Primary.light
        } else {
            Color.White
        },
    )
    val animatedBorderColor by animateColorAsState(
        if (isSelected) {
            FeedbackTheme.Color.Primary.dark
        } else {
            FeedbackTheme.Color.Grey.silver
        },
    )
    Text(
        stringResource(tag.textResId),
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .then(run {
                // The ripple is white on a selected yellow chip and dark yellow on an unselected
                // white chip, so it stays visible on both.
                val interactionSource = remember { MutableInteractionSource() }
                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = if (isSelected) Color.White else FeedbackTheme.Color.Primary.dark),
                    onClick = onSelect,
                )
            })
            .border(width = 1.dp, color = animatedBorderColor, shape = RoundedCornerShape(8.dp))
            .background(color = animatedBackgroundColor)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        style = joeTypography.titleMedium.copy(color = FeedbackTheme.Color.TextColor.dark)
    )
}

/**
 * As a ColumnScope extension it can only be called inside a Column. It draws the title and the
 * message, each after an 8dp spacer; the message uses a fixed grey and a 16sp font.
 */
@Composable
fun ColumnScope.Header() {
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        stringResource(R.string.sc_feedback_bottom_sheet_title),
        style = joeTypography.titleLarge.copy(
            color = FeedbackTheme.Color.TextColor.dark,
            textAlign = TextAlign.Center
        ),
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        stringResource(R.string.sc_feedback_bottom_sheet_message),
        style = joeTypography.bodyLarge.copy(
            color = Color(0xFF808080),
            textAlign = TextAlign.Center,
            fontSize = 16.sp
        )
    )
}

/**
 * The box is 40dp, and 8dp of horizontal padding leaves the emoji 24dp wide by 40dp tall.
 * contentDescription is null, so accessibility services skip it.
 */
@Composable
private fun Badge(
    modifier: Modifier = Modifier,
    type: BadgeType,
) {
    Image(
        painter = painterResource(
            id = when (type) {
                BadgeType.Think -> R.drawable.think_emoji
                BadgeType.Clap -> R.drawable.clap_emoji
            }
        ),
        contentDescription = null,
        modifier = modifier
            .size(40.dp)
            .padding(horizontal = 8.dp)
    )
}

/**
 * Previews ReviewSheet alone with its default no-op callbacks.
 */
@Composable
@Preview
fun WhatHappenedFeedback() {
    JoeTheme {
        ReviewSheet()
    }
}

/**
 * Previews the banner in ThankYou state, which has no click handler.
 */
@Composable
@Preview
fun ThankYouFeedback() {
    JoeTheme {
        Feedback(state = FeedbackViewModel.State.ThankYou)
    }
}
