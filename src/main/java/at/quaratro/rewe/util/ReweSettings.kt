package at.quaratro.rewe.util

/**
 * In this class you can define configuration settings concerning your app.
 */
object ReweSettings {

    /**
     * Whether anonymous login is enabled.
     */
    var enableAnonymousLogin: Boolean = false
}
