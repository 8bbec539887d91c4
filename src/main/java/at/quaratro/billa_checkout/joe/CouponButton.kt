/*
 * Draws a full-width white, rounded, clickable row that shows a sale icon, an animated count badge
 * on the icon's corner, and a redeem label. CouponButton collects the coupon repository's
 * available-coupons flow and reduces it to a nullable count. CouponButtonPlain is stateless and
 * does all the drawing from that count. A badge appears only for a positive count, and any change
 * in its text is animated by scaling.
 */
package at.quaratro.billa_checkout.joe

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.theme.JoeColor
import at.quaratro.billa_checkout.joe.theme.JoeTheme
import at.quaratro.billa_checkout.joe.theme.joeFontFamily
import at.quaratro.billa_checkout.joe.theme.joeTypography
import com.lorrilix.core.coupon.CouponLoadingState
import com.lorrilix.core.coupon.CouponRepositoryProvider

/**
 * Wraps everything in JoeTheme and recomposes whenever the repository's availableCoupons flow
 * emits a new loading state.
 */
@Composable
fun CouponButton(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    JoeTheme {
        val availableCoupons = CouponRepositoryProvider.repository.availableCoupons
        val coupons by availableCoupons.collectAsState()
        // Any state other than Success, such as still loading, gives a null count and so no badge.
        // A Success holding 3 coupons gives a count of 3.
        val successfulCoupons = (coupons as? CouponLoadingState.Success)
        val count: Int? = successfulCoupons?.value?.size

        CouponButtonPlain(modifier, count, onClick)
    }
}

/**
 * Together, these previews show no badge (0), a one-digit badge, and two- and three-digit badges
 * that widen past the 16dp minimum.
 */
@Preview
@Composable
fun PreviewNoCouponsButtonPreview() {
    CouponButtonPlain(couponsCount = 0)
}

@Preview
@Composable
fun Preview3CouponsButtonPreview() {
    CouponButtonPlain(couponsCount = 3)
}

@Preview
@Composable
fun Preview2DigitsCouponButton() {
    CouponButtonPlain(couponsCount = 99)
}

@Preview
@Composable
fun Preview3DigitsCouponButton() {
    CouponButtonPlain(couponsCount = 123)
}

/**
 * Takes the count directly, so previews and callers can show it without a repository. A null
 * count, or one of zero or less, hides the badge.
 */
@Composable
@Suppress("MagicNumber")
fun CouponButtonPlain(modifier: Modifier = Modifier, couponsCount: Int? = null, onClick: () -> Unit = {}) {
    // Remembered so the same interaction source, and with it any ripple in progress, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // Clip comes before background and clickable so both the white fill and the ripple follow the
    // 4dp corners. Padding comes after clickable, so the 15dp side insets still respond to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(Color.White)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick,
            )
            .height(54.dp)
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Absolute.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row's centre arrangement centres this layout, inside which the icon, spacer and
        // label are linked start to end in a chain.
        ConstraintLayout {
            val (icon, text, spacer, label) = createRefs()

            CouponButtonIcon(
                modifier = Modifier
                    .size(24.dp)
                    .constrainAs(icon) {
                        start.linkTo(parent.start)
                        end.linkTo(spacer.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
            )

            // Null, 0 and negative counts all become an empty string. For example, 5 becomes "5".
            val pinText = couponsCount?.takeIf { it > 0 }?.toString() ?: ""

            // Count badge sitting on the top end corner of the icon
            AnimatedContent(
                targetState = pinText,
                modifier = Modifier
                    .padding(top = 7.dp, end = 7.dp)
                    .sizeIn(minWidth = 16.dp, minHeight = 16.dp)
                    .constrainAs(text) {
                        // Linking both start and end to icon.end, and both top and bottom to
                        // icon.top, centres the badge on the icon's top-end corner. The 7dp top
                        // and end padding then shifts it down and inward.
                        start.linkTo(icon.end)
                        end.linkTo(icon.end)
                        top.linkTo(icon.top)
                        bottom.linkTo(icon.top)
                    },
                transitionSpec = {
                    scaleIn() togetherWith scaleOut()
                },
            ) {
                // A blank state draws nothing, so when the count drops to zero the old number
                // scales out and no new badge replaces it.
                if (it.isNotBlank()) {
                    // CircleShape rounds fully, so "5" draws as a round dot and "123" as a pill.
                    Text(
                        modifier = Modifier
                            .background(color = JoeColor.couponPin, shape = CircleShape)
                            .padding(start = 3.dp, end = 3.dp, top = 2.dp),
                        text = it,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = JoeColor.textLight,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = joeFontFamily,
                        ),
                        color = JoeColor.textLight,
                    )
                }
            }

            // Holds a fixed 8dp gap between the icon and the label within the chain.
            Spacer(
                Modifier
                    .size(8.dp)
                    .constrainAs(spacer) {
                        start.linkTo(icon.end)
                        end.linkTo(label.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
            )

            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(label) {
                        start.linkTo(spacer.end)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                text = stringResource(id = R.string.sc_cart_voucher_redeem),
                color = JoeColor.textDark,
                style = joeTypography.titleMedium,
            )
        }
    }
}

/**
 * The content description gives the icon an accessible label separate from the visible text.
 */
@Composable
private fun CouponButtonIcon(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(id = R.drawable.ic_sale),
        contentDescription = stringResource(id = R.string.sc_cart_coupon_redeem),
        modifier = modifier.wrapContentSize(),
    )
}
