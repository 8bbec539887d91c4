/*
 * Chooses which emoji Badge draws: Think for WhatHappened, Clap for ThankYou.
 */
package at.quaratro.billa_checkout.home.feedback

internal enum class BadgeType {
    Think, Clap
}
