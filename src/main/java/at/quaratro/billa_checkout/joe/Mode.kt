/*
 * Two size variants, Large and Small, with no behaviour of their own.
 */
package at.quaratro.billa_checkout.joe

enum class Mode {
    Large,
    Small,
}
