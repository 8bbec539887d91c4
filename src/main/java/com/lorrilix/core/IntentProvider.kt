/*
 * Holds one process-wide registry of intents and intent factories for opening screens. setIntent
 * stores an intent under a Type key in a shared mutable map, and getIntent or getOptionalIntent
 * read it back, so a key must be set before getIntent is called for it. Each factory property
 * starts with a default implementation supplied through mutableLazy and is declared var, so it can
 * be assigned. @JvmStatic lets Java call the members without going through INSTANCE.
 */
package com.lorrilix.core

import android.content.Intent

import com.lorrilix.core.cart.promotions.CartPromotionsIntentFactory
import com.lorrilix.core.cart.promotions.DefaultCartPromotionsIntentFactory
import com.lorrilix.core.coupon.details.CouponDetailsIntentFactory
import com.lorrilix.core.coupon.details.DefaultCouponDetailsIntentFactory
import com.lorrilix.core.ingredients.DefaultIngredientsIntentFactory
import com.lorrilix.core.ingredients.IngredientsIntentFactory
import com.lorrilix.core.main.DefaultStandaloneScanAndGoIntentFactory
import com.lorrilix.core.main.StandaloneScanAndGoIntentFactory
import com.lorrilix.core.payment.DefaultPaymentIntentFactory
import com.lorrilix.core.payment.PaymentIntentFactory
import com.lorrilix.core.product.DefaultProductIntentFactory
import com.lorrilix.core.product.ProductIntentFactory
import com.lorrilix.core.web.DefaultWebIntentFactory
import com.lorrilix.core.web.WebIntentFactory
import com.lorrilix.util.util.mutableLazy

object IntentProvider {
    /**
     * Values may be null, because setIntent accepts a null intent and stores it as given.
     */
    private val intentMap: MutableMap<Type, Intent?> = mutableMapOf()

    enum class Type {
        START,
        CART,
        MORE,
        PAYMENT_METHODS,
        RECEIPT_LIST,
        SITE,
        COUPON,
        LOGIN,
        USER_PROFILE,
        SETTINGS,
        SHOPPING_LIST
    }

    @JvmStatic
    var standaloneScanAndGoIntentFactory: StandaloneScanAndGoIntentFactory by mutableLazy {
        DefaultStandaloneScanAndGoIntentFactory()
    }

    @Deprecated(
        "lorrilixMainIntentFactory is deprecated.",
        ReplaceWith("standaloneScanAndGoIntentFactory")
    )
    @JvmStatic
    val lorrilixMainIntentFactory: StandaloneScanAndGoIntentFactory
        get() = standaloneScanAndGoIntentFactory

    @JvmStatic
    var cartPromotionsIntentFactory: CartPromotionsIntentFactory by mutableLazy {
        DefaultCartPromotionsIntentFactory()
    }
    @JvmStatic
    var ingredientsIntentFactory: IngredientsIntentFactory by mutableLazy { DefaultIngredientsIntentFactory() }
    @JvmStatic
    var paymentIntentFactory: PaymentIntentFactory by mutableLazy { DefaultPaymentIntentFactory() }
    @JvmStatic
    @get:JvmName("productIntentFactory")
    var productIntentFactory: ProductIntentFactory by mutableLazy { DefaultProductIntentFactory() }
    @JvmStatic
    @get:JvmName("couponDetailsIntentFactory")
    var couponDetailsIntentFactory: CouponDetailsIntentFactory by mutableLazy {
        DefaultCouponDetailsIntentFactory()
    }
    @JvmStatic
    var webIntentFactory: WebIntentFactory by mutableLazy { DefaultWebIntentFactory() }

    @JvmStatic
    fun getProductIntentFactory(): ProductIntentFactory = productIntentFactory
    @JvmStatic
    fun getCouponDetailsIntentFactory(): CouponDetailsIntentFactory = couponDetailsIntentFactory

    @JvmStatic
    fun getIntent(type: Type): Intent = intentMap[type]!!

    @JvmStatic
    fun getOptionalIntent(type: Type): Intent? = intentMap[type]

    @JvmStatic
    fun setIntent(type: Type, intent: Intent?) {
        // Overwrites any earlier intent for the type. Passing null keeps the key but stores null,
        // so getIntent still throws for that type.
        intentMap[type] = intent
    }
}
