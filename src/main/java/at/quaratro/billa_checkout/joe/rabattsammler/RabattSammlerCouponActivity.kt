/*
 * Shows a coupon collection screen in Compose: a toolbar, a body that depends on the view model's
 * state, a scan button floating over the body, and a full-screen coupon scanner fragment that
 * fades in above everything. State flows one way, from RabattSammlerViewModel.state through Screen
 * and Content into one of ErrorContent, LoadingContent or SuccessContent. User actions flow back
 * up as lambdas and through the CouponLayoutListener built in the activity. Whether the scanner is
 * visible is a remembered flag local to the activity's content. The scan button sets it, and the
 * back handler or the fragment's onClose clears it. The empty and error bodies are classic Views
 * built by CouponListEmptyViewFactoryProvider.factory and hosted through AndroidView.
 */
package at.quaratro.billa_checkout.joe.rabattsammler

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.fragment.app.FragmentActivity
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.rememberFragmentState
import at.quaratro.billa_checkout.R
import at.quaratro.billa_checkout.joe.theme.joeTypography
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.CouponListEmptyViewFactory
import com.lorrilix.core.coupon.CouponListEmptyViewFactoryProvider
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.coupon.scanner.CouponScannerFragment
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent
import com.lorrilix.util.resource.ResourceError

/**
 * Hosts the whole screen and connects the view model, coupon taps, tracking and the scanner
 * overlay; it extends FragmentActivity so AndroidFragment can add the scanner fragment.
 */
class RabattSammlerCouponActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The delegate is re-created on each recomposition, but viewModels() resolves through
            // the activity's ViewModelStore, so every read gets the same instance.
            val viewModel: RabattSammlerViewModel by viewModels()
            // Until the state source emits, the screen renders as Loading.
            val state by viewModel.state.collectAsState(RabattSammlerViewModel.State.Loading)
            // This uses plain remember, so the flag is not saved and the scanner starts hidden
            // again whenever the activity is recreated.
            var isCouponScannerShown by remember { mutableStateOf(false) }

            Screen(
                modifier = Modifier.fillMaxSize(),
                state = state,
                onReload = { viewModel.reloadPromotions() },
                onScanCouponClick = { isCouponScannerShown = true },
                couponLayoutListener = object : CouponLayoutListener {
                    // The tracking event is chosen from coupon.isRedeemed as read after
                    // toggleState returns: true sends TapRedeemCoupon and false sends
                    // TapRemoveCoupon.
                    override fun onActionButtonClick(coupon: UICoupon) {
                        viewModel.toggleState(coupon)
                        if (coupon.isRedeemed) {
                            Track.action(TrackingEvent.Action.TapRedeemCoupon(coupon))
                        } else {
                            Track.action(TrackingEvent.Action.TapRemoveCoupon(coupon))
                        }
                        // Every action-button tap sets RESULT_OK, so the caller gets OK as soon as
                        // at least one coupon was toggled during this visit.
                        setResult(Activity.RESULT_OK)
                    }

                    // A tap on the coupon body, as opposed to its action button, opens the details
                    // screen built by IntentProvider.
                    override fun onCouponViewClick(coupon: UICoupon) {
                        startActivity(
                            IntentProvider.couponDetailsIntentFactory
                                .createIntent(this@RabattSammlerCouponActivity, coupon)
                        )
                    }
                }
            )

            // The scanner is emitted after Screen in the same content root, so when visible it
            // draws on top and covers the toolbar and list.
            CouponScanner(
                modifier = Modifier.fillMaxSize(),
                isCouponScannerShown = isCouponScannerShown,
                onBackPressed = { isCouponScannerShown = false }
            )

            // This handler is enabled only while the scanner is visible and then takes system back
            // to hide the scanner. Otherwise back falls through to the activity's normal handling.
            BackHandler(isCouponScannerShown) {
                isCouponScannerShown = false
            }
        }
    }
}

/**
 * Keeps CouponScannerFragment attached only while isCouponScannerShown is true, fading it in and
 * out, and routes the fragment's close action to onBackPressed.
 */
@Composable
fun CouponScanner(modifier: Modifier, isCouponScannerShown: Boolean, onBackPressed: () -> Unit) {
    AnimatedVisibility(
        visible = isCouponScannerShown,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The lambda is remembered per onBackPressed instance, so AndroidFragment gets a stable
        // onUpdate. The fragment's onClose is only reassigned when a new onBackPressed is passed
        // in.
        val callback = remember(onBackPressed) {
            { fragment: CouponScannerFragment -> fragment.onClose = onBackPressed }
        }

        // The fragment lives inside the AnimatedVisibility content, so it is added when the
        // scanner appears and removed once the fade-out finishes. It takes no arguments.
        AndroidFragment<CouponScannerFragment>(
            modifier = Modifier.fillMaxSize(),
            fragmentState = rememberFragmentState(),
            arguments = Bundle.EMPTY,
            onUpdate = callback,
        )
    }
}

/**
 * Full-width red pill with an icon and label, overlaid at the bottom of the screen to open the
 * scanner.
 */
@Composable
private fun ScanCouponButton(
    modifier: Modifier = Modifier,
    onScanCouponClick: () -> Unit = {},
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here. clip comes before background and clickable, so the colour and
    // the ripple both stay inside the 4dp rounded corners. padding comes after clickable, so the
    // padded area also responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFFAF2F27))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onScanCouponClick,
            )
            .padding(horizontal = 13.dp, vertical = 15.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_scan_coupon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colorResource(R.color.sc_primary)),
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(R.string.sc_scan_coupon),
            color = colorResource(R.color.sc_primary),
            style = joeTypography.titleMedium,
        )
    }
}

/**
 * The factory lambda runs only when the AndroidView is first created. Recomposition reuses the
 * same empty-list View.
 */
@Composable
internal fun EmptyView(modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context ->
            CouponListEmptyViewFactoryProvider.factory.createEmptyView(
                context, CouponListEmptyViewFactory.EmptyViewType.EmptyList,
            )
        },
        modifier = modifier,
    )
}

/**
 * Builds the shared error View once with the given error and reload action. With no update block,
 * an existing view keeps the values it was created with while it stays in composition.
 */
@Composable
private fun ErrorView(
    modifier: Modifier = Modifier,
    resourceError: ResourceError,
    onReload: () -> Unit,
) {
    AndroidView(
        factory = { context ->
            CouponListEmptyViewFactoryProvider.factory.createEmptyView(
                context, CouponListEmptyViewFactory.EmptyViewType.Error(
                    resourceError,
                    onReload,
                ),
            )
        },
        modifier = modifier,
    )
}

/**
 * Stateless layout: the toolbar and the state-dependent body are stacked in a column, and the scan
 * button sits over them in the same Box.
 */
@Composable
fun Screen(
    modifier: Modifier = Modifier,
    state: RabattSammlerViewModel.State,
    onReload: () -> Unit,
    onScanCouponClick: () -> Unit,
    couponLayoutListener: CouponLayoutListener,
) {
    Box(
        modifier = modifier.then(
            when {
                // After this branch the compiler smart-casts state to Success, which makes
                // state.items reachable on the next line.
                state !is RabattSammlerViewModel.State.Success -> Modifier.background(Color.White)
                // White is applied for Loading, Error, or Success with an empty list. A Success
                // with at least one item gets no background, and the list is drawn on whatever
                // lies behind.
                !state.items.isNotEmpty() -> Modifier.background(Color.White)

                else -> Modifier
            },
        ),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            Toolbar()
            // weight(1f) gives the body all height left below the toolbar, which is why Content
            // and its callees are ColumnScope extensions.
            Content(
                modifier = Modifier.weight(1f),
                state = state,
                onReload = onReload,
                listener = couponLayoutListener,
            )
        }
        // zIndex(1f) draws the button above the column even where they overlap at the bottom edge.
        ScanCouponButton(
            modifier = Modifier
                .zIndex(1f)
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.sc_default_margin)),
            onScanCouponClick = onScanCouponClick,
        )
    }
}

@Composable
private fun ColumnScope.Content(
    modifier: Modifier,
    state: RabattSammlerViewModel.State,
    onReload: () -> Unit,
    listener: CouponLayoutListener,
) {
    // The three states are handled exhaustively. Loading is matched by equality, and the other two
    // by type.
    when (state) {
        is RabattSammlerViewModel.State.Error -> {
            ErrorContent(
                modifier = modifier,
                state = state,
                onReload = onReload,
            )
        }

        RabattSammlerViewModel.State.Loading -> {
            LoadingContent(modifier = modifier)
        }

        is RabattSammlerViewModel.State.Success -> {
            SuccessContent(
                modifier = modifier,
                state = state,
                listener = listener,
            )
        }
    }
}

/**
 * Chooses between a bare empty view and the scrolling list, depending on whether the item list is
 * empty.
 */
@Composable
private fun ColumnScope.SuccessContent(
    modifier: Modifier,
    state: RabattSammlerViewModel.State.Success,
    listener: CouponLayoutListener,
) {
    @Composable
    fun EmptyContent(modifier: Modifier = Modifier) {
        EmptyView(modifier)
    }

    @Composable
    fun Content(modifier: Modifier) {
        // The larger bottom padding (quadruple margin) lets the last row scroll clear of the
        // floating scan button.
        LazyColumn(
            contentPadding = PaddingValues(
                start = dimensionResource(R.dimen.sc_default_margin),
                top = dimensionResource(R.dimen.sc_default_margin),
                end = dimensionResource(R.dimen.sc_default_margin),
                bottom = dimensionResource(R.dimen.sc_quadruple_default_margin),
            ), verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = modifier.fillMaxSize(),
        ) {
            // contentType is the item's runtime class, so LazyColumn only reuses compositions
            // between rows of the same RabattItem subclass.
            items(
                items = state.items,
                key = RabattItemId,
                contentType = { item -> item::class },
                itemContent = { item -> RabattItemView(item = item, listener = listener) },
            )
            // Without regular coupons, the empty view is appended below the remaining items
            val regularItems = state.items.filterIsInstance<RabattItem.Regular>()
            // For example, with two items and neither of them Regular, the list shows three rows:
            // both items, then the empty view under the fixed key "empty".
            if (regularItems.isEmpty()) {
                item(
                    key = "empty",
                    contentType = { "empty" },
                    content = { EmptyContent() },
                )
            }
        }
    }

    // With no items at all, no LazyColumn is created, and the empty view alone fills the body.
    if (state.items.isEmpty()) {
        EmptyContent(modifier = modifier.fillMaxSize())
    } else {
        Content(modifier = modifier.fillMaxSize())
    }
}

@Composable
private fun LoadingContent(modifier: Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        // The spinner is centred in the body at 64dp wide and uses the primary brand colour.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .width(64.dp),
            color = colorResource(R.color.sc_primary),
            strokeCap = StrokeCap.Square,
            strokeWidth = 7.dp,
        )
    }
}

@Composable
private fun ColumnScope.ErrorContent(
    modifier: Modifier,
    state: RabattSammlerViewModel.State.Error,
    onReload: () -> Unit,
) {
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        // The error view is centred and takes the full width, but only as much height as its
        // content needs.
        ErrorView(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .wrapContentHeight(),
            resourceError = state.resourceError,
            onReload = onReload,
        )
    }
}

@Composable
private fun Toolbar() {
    // When no dispatcher owner is present, this is null and the back arrow does nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .background(colorResource(R.color.sc_primary)),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // The arrow calls the dispatcher instead of finish(), so any enabled back callbacks run
        // exactly as they would for system back.
        Image(
            painter = painterResource(R.drawable.sc_ic_nav_back_arrow),
            contentDescription = stringResource(R.string.sc_jo_rabattsammler_go_back),
            modifier = Modifier
                .clip(CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    onClick = { onBackPressedDispatcher?.onBackPressed() },
                )
                .padding(16.dp),
        )
        // The title sits 16dp to the right of the back arrow, set by the row's spacedBy
        // arrangement.
        Text(
            text = stringResource(R.string.sc_coupons_title),
            color = colorResource(R.color.sc_high_contrast_on_primary),
            style = joeTypography.headlineSmall,
        )
    }
}
