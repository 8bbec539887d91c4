package at.quaratro.billa_checkout.joe.rabattsammler

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import com.lorrilix.core.IntentProvider
import com.lorrilix.core.coupon.CouponLayoutListener
import com.lorrilix.core.coupon.UICoupon
import com.lorrilix.core.tracking.Track
import com.lorrilix.core.tracking.TrackingEvent

class RabattSammlerCouponActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val viewModel: RabattSammlerViewModel by viewModels()
            // Shows Loading until the view model's state emits its first value.
            val state by viewModel.state.collectAsState(RabattSammlerViewModel.State.Loading)
            // Kept with remember, not rememberSaveable, so the scanner closes again after a
            // configuration change.
            var isCouponScannerShown by remember { mutableStateOf(false) }

            Screen(
                modifier = Modifier.fillMaxSize(),
                state = state,
                reloadPromotions = { viewModel.reloadPromotions() },
                onScanClick = { isCouponScannerShown = true },
                couponLayoutListener = object : CouponLayoutListener {
                    override fun onActionButtonClick(coupon: UICoupon) {
                        viewModel.toggleState(coupon)
                        // isRedeemed is read after toggleState has run on the same coupon, and it
                        // picks which tap event is tracked.
                        if (coupon.isRedeemed) {
                            Track.action(TrackingEvent.Action.TapRedeemCoupon(coupon))
                        } else {
                            Track.action(TrackingEvent.Action.TapRemoveCoupon(coupon))
                        }
                        // Any toggle marks the result OK. If no coupon is toggled, the caller
                        // keeps the default RESULT_CANCELED.
                        setResult(Activity.RESULT_OK)
                    }

                    override fun onCouponViewClick(coupon: UICoupon) {
                        startActivity(
                            IntentProvider.getCouponDetailsIntentFactory()
                                .createIntent(this@RabattSammlerCouponActivity, coupon)
                        )
                    }
                }
            )

            // Placed after Screen so that, when shown, it is drawn over it.
            CouponScanner(
                modifier = Modifier.fillMaxSize(),
                isShown = isCouponScannerShown,
                onDismiss = { isCouponScannerShown = false }
            )

            // Enabled only while the scanner is shown, so Back closes the scanner first. Otherwise
            // Back keeps its normal behaviour.
            BackHandler(isCouponScannerShown) {
                isCouponScannerShown = false
            }
        }
    }
}
