package at.quaratro.billa_checkout.joe

import android.content.Intent
import android.graphics.Matrix
import android.net.Uri

import androidx.annotation.StringRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewmodel.compose.viewModel

import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.theme.JoeColor
import at.quaratro.billa_checkout.joe.theme.JoeTheme
import at.quaratro.billa_checkout.joe.theme.joeTypography
import at.quaratro.billa_checkout.user.onUserAttemptsLogin
import at.quaratro.rewe.onboarding.login.ReweUserRepository

import kotlinx.coroutines.launch

/**
 * Joe banner whose content depends on the user's login state and joe membership.
 */
@Composable
fun JoeBanner(
    modifier: Modifier = Modifier,
    mode: Mode,
    fragmentManager: FragmentManager,
    joConnectUri: Uri = Uri.parse(stringResource(R.string.sc_jo_connect_url)),
    viewModel: JoeViewModel = viewModel()
) {
    // Everything below is drawn inside JoeTheme, so the joeTypography and JoeColor values used by
    // JoeBannerPlain apply to this whole banner.
    JoeTheme {
        val context = LocalContext.current

        // user is read as Compose state, so each new value the view model emits recomposes the
        // banner and picks the branch below again. That is how a membership change becomes visible
        // without any other call.
        val user by viewModel.user.collectAsState()
        OnResumeListener { viewModel.onResume() }

        when {
            // Anonymous and not-logged-in users get the same login prompt. Large mode shows a
            // title and subtitle, Small mode shows only a title. Any user state matched by neither
            // branch renders nothing.
            user is ReweUserRepository.User.LoggedIn.Anonymous || user == ReweUserRepository.User.NotLoggedIn -> {
                val title = when (mode) {
                    Mode.Large -> R.string.sc_jo_home_screen_not_logged_in_title
                    Mode.Small -> R.string.sc_jo_cart_screen_not_logged_in_title
                }
                val subtitle = when (mode) {
                    Mode.Large -> R.string.sc_jo_home_screen_not_logged_in_subtitle
                    Mode.Small -> null
                }
                JoeBannerPlain(
                    modifier = modifier,
                    title = title,
                    subtitle = subtitle,
                    onClick = { onUserAttemptsLogin(context, fragmentManager) }
                )
            }
            // A signed-in user either sees the coin balance (member) or a prompt that opens a
            // bottom sheet offering the connection (non-member).
            user is ReweUserRepository.User.LoggedIn.ReweUser -> {
                val showBottomSheet = remember { mutableStateOf(false) }
                // skipPartiallyExpanded makes the sheet open straight to its full height instead
                // of stopping halfway.
                val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                val coroutineScope = rememberCoroutineScope()

                // hide() suspends while the sheet animates out, so it needs a coroutine. The
                // visibility flag is cleared only afterwards, and only if the sheet really ended
                // hidden. If the hide was cancelled and the sheet is still visible, removing it
                // from composition here would make it vanish without its animation.
                fun closeBottomSheet() {
                    coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            showBottomSheet.value = false
                        }
                    }
                }
                // The explicit cast is needed because user is a delegated property, and Kotlin
                // cannot smart-cast it after the check above.
                val joeMembership = (user as ReweUserRepository.User.LoggedIn.ReweUser).joeMembership
                // This runs on every composition in which the user is a member. So after the user
                // connects outside the app and a new user value arrives, any open sheet is
                // animated closed.
                if (joeMembership?.joeMember == true) {
                    // Once the user is a joe member, close the bottom sheet
                    closeBottomSheet()
                }
                // The sheet exists in composition only while the flag is true. The non-member
                // banner's click sets it, and dismissal or a completed hide clears it.
                if (showBottomSheet.value) {
                    ModalBottomSheet(
                        onDismissRequest = { showBottomSheet.value = false },
                        sheetState = sheetState,
                        containerColor = Color.Transparent,
                        dragHandle = {}
                    ) {
                        // The view model is told about the connection before the app hands
                        // joConnectUri to whatever handles ACTION_VIEW. The sheet stays open
                        // meanwhile and is closed by the membership check above once joeMember
                        // becomes true.
                        JoeBottomSheetContent(
                            onConnectClick = {
                                viewModel.onJoeConnectionStarted()
                                context.startActivity(Intent(Intent.ACTION_VIEW, joConnectUri))
                            },
                            onCancel = { closeBottomSheet() }
                        )
                    }
                }

                // A null membership counts as not a member, because only an explicit true takes
                // this branch.
                if (joeMembership?.joeMember == true) {
                    when (mode) {
                        Mode.Large -> {
                            // The member banner has no onClick, so it is not clickable and shows
                            // no chevron. It shows joeCoins next to the title instead.
                            JoeBannerPlain(
                                modifier = modifier,
                                title = R.string.sc_user_profile_joe_label,
                                joeCoins = joeMembership.joeCoins
                            )
                        }
                        // Don't show anything if mode is small and the user is a joe member
                        Mode.Small -> { }
                    }
                } else {
                    val title = when (mode) {
                        Mode.Large -> R.string.sc_jo_home_screen_logged_in_not_connected_title
                        Mode.Small -> R.string.sc_jo_cart_screen_logged_in_not_connected_title
                    }
                    val subtitle = when (mode) {
                        Mode.Large -> R.string.sc_jo_home_screen_logged_in_not_connected_subtitle
                        Mode.Small -> null
                    }
                    // For non-members the banner only opens the sheet. The actual connection
                    // starts from the sheet's connect button.
                    JoeBannerPlain(
                        modifier = modifier,
                        title = title,
                        subtitle = subtitle,
                        onClick = { showBottomSheet.value = true }
                    )
                }
            }
        }
    }
}

/**
 * The previews call JoeBannerPlain directly with fixed strings, so they need no view model, user
 * state or FragmentManager.
 */
@Preview
@Composable
private fun PreviewLoggedInMember() {
    JoeBannerPlain(title = R.string.sc_user_profile_joe_label, joeCoins = 231)
}

@Preview
@Composable
private fun PreviewLoggedInNotMember() {
    JoeBannerPlain(
        title = R.string.sc_jo_home_screen_logged_in_not_connected_title,
        subtitle = R.string.sc_jo_home_screen_logged_in_not_connected_subtitle,
        onClick = {}
    )
}

@Preview
@Composable
private fun PreviewLoggedInNotMemberShort() {
    JoeBannerPlain(
        title = R.string.sc_jo_cart_screen_logged_in_not_connected_title,
        onClick = {}
    )
}

@Preview
@Composable
private fun PreviewNotLoggedIn() {
    JoeBannerPlain(
        title = R.string.sc_jo_home_screen_not_logged_in_title,
        subtitle = R.string.sc_jo_home_screen_not_logged_in_subtitle,
        onClick = {}
    )
}

/**
 * This draws one banner row: logo, then title with an optional subtitle, then an optional coin
 * count, then a chevron shown only when the row is clickable.
 */
@Composable
private fun JoeBannerPlain(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    joeCoins: Int? = null,
    onClick: (() -> Unit)? = null,
) {
    // The order of these modifiers matters. clip comes first, so both the ripple and the animated
    // background are cut to the rounded corners. clickable and joeBackground sit outside the
    // padding, so the click area and background cover the padded space too.
    val modifier = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(4.dp))
        .then(
            if (onClick != null) {
                // The interaction source is remembered only in the clickable branch. It gives the
                // ripple indication a stable source across recompositions.
                val rippleInteractionSource = remember { MutableInteractionSource() }
                Modifier.clickable(
                    interactionSource = rippleInteractionSource,
                    indication = ripple(),
                    onClick = onClick
                )
            } else {
                // A plain Modifier adds nothing to the chain, so a banner without onClick gets no
                // click handling and no ripple.
                Modifier
            }
        )
        .joeBackground()
        .padding(horizontal = 13.dp, vertical = 15.dp)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.joe_logo),
            contentDescription = "joe logo",
        )
        // weight(1f) lets the text take all the width the other items leave over. This pushes the
        // coin count and chevron to the right edge.
        Text(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .wrapContentHeight(align = Alignment.CenterVertically),
            text = buildAnnotatedString {
                withStyle(
                    joeTypography.titleSmall.toSpanStyle().copy(color = JoeColor.textLight)
                ) {
                    append(stringResource(id = title))
                }
                // The subtitle goes into the same Text as the title, after a newline and with a
                // smaller style, so both lines wrap together within the weighted width.
                if (subtitle != null) {
                    append('\n')
                    withStyle(
                        joeTypography.bodySmall.toSpanStyle().copy(color = JoeColor.textLight)
                    ) {
                        append(stringResource(id = subtitle))
                    }
                }
            },
            style = joeTypography.bodySmall
        )
        if (joeCoins != null) {
            // joeCoins is passed as the format argument of the points string.
            Text(
                text = stringResource(R.string.sc_user_profile_joe_points, joeCoins),
                color = JoeColor.textLight,
                style = joeTypography.labelLarge,
            )
        }
        if (onClick != null) {
            Image(
                painter = painterResource(id = R.drawable.ic_chevron),
                contentDescription = "joe logo",
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }
}

/**
 * This has to be composable because it remembers an infinite animation, so it can only be applied
 * during composition, as JoeBannerPlain does.
 */
@Composable
private fun Modifier.joeBackground(
    joesSize: Dp = 90.dp
): Modifier {
    val infiniteTransition = rememberInfiniteTransition()
    // offsetFraction runs linearly from 1 to 0 over 10 seconds, then jumps back to 1, because
    // RepeatMode.Restart starts each cycle from the beginning.
    val offsetFraction by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 10000,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        )
    )

    val image = ImageBitmap.imageResource(id = R.drawable.joe_banner_background_tile)
    // "this then" keeps the caller's modifiers. The gradient is painted first, and drawBehind then
    // paints the tile pattern over it but still behind the row's content.
    return this then Modifier
        .background(Brush.linearGradient(listOf(JoeColor.joeGradientDark, JoeColor.joeGradientLight)))
        .drawBehind {
        // The scale makes one tile exactly joesSize tall. For example, 90.dp at density 2 is 180
        // px, and a 60 px tall image gives a scale of 3.
        val scale = joesSize.toPx() / image.height
        val matrix = Matrix()
        // setTranslate followed by preScale scales the image first and then shifts it. The shift
        // is offsetFraction times one tile height, so in the example it runs from 180 px down to 0
        // and the pattern scrolls upward. Since a full tile height looks the same as no shift, the
        // jump at restart is invisible.
        matrix.setTranslate(0f, offsetFraction * joesSize.toPx())
        matrix.preScale(scale, scale)
        // Only the vertical axis repeats. The horizontal tile mode keeps its default, Clamp, so
        // past the image width its edge pixels are stretched.
        val shader = ImageShader(
            image = image,
            tileModeY = TileMode.Repeated
        )
        shader.setLocalMatrix(matrix)
        // Without explicit bounds, drawRect fills the whole modified area with the shifted shader.
        drawRect(
            brush = ShaderBrush(shader)
        )
    }
}
