/*
 * Defines the app's own tracking events as a sealed tree of actions and screen views. Each event
 * carries a fixed rawValue string, and the tracking extensions use it when building names.
 */
package at.quaratro.rewe.tracking

import com.lorrilix.core.tracking.TrackingEvent

sealed class ReweTrackingEvent(val rawValue: String){

    sealed class Action(name: String) : ReweTrackingEvent(name) {
        // UI navigation
        object ScannerOpen: Action("Scanner.Open")
        object ScannerClose: Action("Scanner.Close")
        object RegistrationCancel: Action("Registration.Cancel")
        object RegistrationSuccess: Action("Registration.Success")
        object TapProfile: Action("Tap.Profile")
        object TapRegister: Action("Tap.Register")

        // Profile navigation
        object Logout: Action("Logout")

        // Login
        data class LoginSuccessful(val automatic: Boolean) : Action("Login.Successful")
        data class LoginFail(val automatic: Boolean) : Action("Login.Fail")
    }

    sealed class ScreenView(name: String) : ReweTrackingEvent(name) {
        object Onboarding: ScreenView("onboarding")
        object Manual: ScreenView("manual")
        object Login: ScreenView("login")
        object PaymentDone: ScreenView("thank-you")
        /**
         * Carries the core library's order data alongside the screen name, and its rawValue stays
         * "order-confirmation" whatever the data.
         */
        data class OrderConfirmation(val orderData: TrackingEvent.Action.OrderData): ScreenView("order-confirmation")
    }
}
