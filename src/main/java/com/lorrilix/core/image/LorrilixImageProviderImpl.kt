/*
 * Keeps one process-wide map from each LorrilixImage to a drawable resource id, which callers can
 * read and override. The map starts filled with drawables from the common module's R class.
 * getImageResId looks an image up and throws when it has no entry. setImageResId and
 * setImageResIds write single or bulk overrides into that same map. Because the object is a
 * singleton, an override made anywhere is seen by every later lookup, so overrides have to be in
 * place before the lookups that should use them.
 */
package com.lorrilix.core.image

import at.quaratro.common.R
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.LorrilixImageProvider

/**
 * Being a Kotlin object, it has exactly one instance, and its map is built when the object is
 * first used. The map then lives for the rest of the process. The map is private and no method
 * removes or resets entries, so the only way back to a default is to set that default id again.
 * Code that holds the object only as a LorrilixImageProvider still reaches these same three
 * methods and this same map.
 */
object LorrilixImageProviderImpl: LorrilixImageProvider {

    /**
     * Default drawable resource ids for each LorrilixImage. Several keys start out with the same
     * drawable: RATING_* and FEEDBACK_HEADER_RATING_*, QUANTITY_BUTTON_REMOVE and ADDRESS_REMOVE
     * (both sc_ic_trash), the three discount sticker keys, SCAN_ERROR_PRODUCT_NOT_FOUND and
     * SCAN_ERROR_COUPON_NOT_FOUND, and SCAN_ERROR_PRODUCT_QUANTITY_EXCEEDED and
     * SCAN_ERROR_CART_LIMIT_REACHED. Because they are separate keys, each one can be overridden
     * alone without changing the others. Any LorrilixImage constant not listed here has no
     * default, and getImageResId throws for it until a value is set.
     */
    private val images = mutableMapOf<LorrilixImage, Int>(
        LorrilixImage.ADDABLE_PAYMENT_METHOD_INDICATOR_ACTIVE to R.drawable.sc_drawable_card_indicator_addable,
        LorrilixImage.ADDABLE_PAYMENT_METHOD_INDICATOR_INACTIVE to R.drawable.sc_drawable_card_indicator_addable_default,
        LorrilixImage.NETWORK_STATUS_BANNER_SLOW_CONNECTION to R.drawable.sc_drawable_network_status_banner_slow_connection,
        LorrilixImage.NETWORK_STATUS_BANNER_CAPTIVE_PORTAL to R.drawable.sc_drawable_network_status_banner_capative_portal,
        LorrilixImage.NETWORK_STATUS_BANNER_NOT_CONNECTED to R.drawable.sc_drawable_network_status_banner_not_connected,
        LorrilixImage.ADD_CREDIT_CARD to R.drawable.sc_ic_add_credit_card,
        LorrilixImage.ADD_PAYMENT_METHOD_FALLBACK to R.drawable.sc_ic_add_generic_payment_method,
        LorrilixImage.ADDABLE_CREDIT_CARD to R.drawable.sc_ic_addable_credit_card,
        LorrilixImage.AGE_RESTRICTION_BADGE to R.drawable.sc_ic_age_restriction,
        LorrilixImage.TOOLTIP_ARROW_DOWN to R.drawable.sc_ic_arrow_down_white,
        LorrilixImage.CHEVRON_GRAY to R.drawable.sc_ic_arrow_right_gray_small,
        LorrilixImage.CHEVRON_COLORED to R.drawable.sc_ic_arrow_right_payment_small,
        LorrilixImage.TOOLTIP_ARROW_UP to R.drawable.sc_ic_arrow_up_white,
        LorrilixImage.CART_BUTTON to R.drawable.sc_ic_cart,
        LorrilixImage.CHECKMARK_DARK to R.drawable.sc_ic_check_floor,
        LorrilixImage.CHECKMARK_LIGHT to R.drawable.sc_ic_check_high_contrast_on_success,
        LorrilixImage.CLOSE_DARK to R.drawable.sc_ic_close,
        LorrilixImage.CLOSE_LIGHT to R.drawable.sc_ic_close_detail_white,
        LorrilixImage.CLOSE_ROUND_BACKGROUND to R.drawable.sc_ic_close_details,
        LorrilixImage.LOGO_AMEX to R.drawable.sc_ic_credit_card_amex,
        LorrilixImage.LOGO_DINERS_CLUB to R.drawable.sc_ic_credit_card_diners_club,
        LorrilixImage.LOGO_MASTERCARD to R.drawable.sc_ic_credit_card_mastercard,
        LorrilixImage.LOGO_VISA to R.drawable.sc_ic_credit_card_visa,
        LorrilixImage.CHEVRON_LIGHT_GRAY to R.drawable.sc_ic_disclosure_arrow,
        LorrilixImage.CHEVRON_LIGHT to R.drawable.sc_ic_disclosure_arrow_light,
        LorrilixImage.RECEIPT to R.drawable.sc_receipt_icon,
        LorrilixImage.TORCH_OFF to R.drawable.sc_ic_flash_off,
        LorrilixImage.TORCH_ON to R.drawable.sc_ic_flash_on,
        LorrilixImage.GUIDE_CHECKOUT_INACTIVE to R.drawable.sc_ic_guide_checkout_locked,
        LorrilixImage.GUIDE_CHECKOUT_ACTIVE to R.drawable.sc_ic_guide_checkout_unlocked,
        LorrilixImage.GUIDE_PAYMENT_INACTIVE to R.drawable.sc_ic_guide_payment_locked,
        LorrilixImage.GUIDE_PAYMENT_ACTIVE to R.drawable.sc_ic_guide_payment_unblocked,
        LorrilixImage.GUIDE_SCANNING_INACTIVE to R.drawable.sc_ic_guide_scan_locked,
        LorrilixImage.GUIDE_SCANNING_ACTIVE to R.drawable.sc_ic_guide_scan_unlocked,
        LorrilixImage.GUIDE_STORE_ENTRY to R.drawable.sc_ic_guide_store_unlocked,
        LorrilixImage.PAY_AT_CASH_REGISTER_PRICE_HINT to R.drawable.sc_ic_info,
        LorrilixImage.SITE_DETECTION_LOCATION_PERMISSION to R.drawable.sc_ic_location_permission_denied,
        LorrilixImage.HOME_PROFILE to R.drawable.sc_ic_menu_account,
        LorrilixImage.HOME_SEARCH to R.drawable.sc_ic_menu_search,
        LorrilixImage.PROFILE_MISC to R.drawable.sc_ic_more,
        LorrilixImage.BACK_ARROW_COLORED to R.drawable.sc_ic_nav_back_arrow,
        LorrilixImage.BACK_ARROW_DARK to R.drawable.sc_ic_nav_back_arrow_dark,
        LorrilixImage.BACK_ARROW_LIGHT to R.drawable.sc_ic_nav_back_arrow_light,
        LorrilixImage.SITE_DETECTION_NEARBY_SITE to R.drawable.sc_ic_nearby_sites_pin,
        LorrilixImage.PROFILE_RECEIPTS to R.drawable.sc_ic_old_receipts,
        LorrilixImage.PAY_AT_CASH_REGISTER_PAYMENT_METHOD to R.drawable.sc_pay_at_cash_register_payment_method,
        LorrilixImage.PAY_AT_LORRILIX_POS_PAYMENT_METHOD to R.drawable.sc_pay_at_pos_payment_method,
        LorrilixImage.PAY_AT_LORRILIX_POS_OR_CASH_REGISTER_PAYMENT_METHOD to R.drawable.sc_pay_at_pos_or_cash_register_payment_method,
        LorrilixImage.LOGO_GOOGLEPAY to R.drawable.sc_ic_googlepay,
        LorrilixImage.PAYMENT_ERROR to R.drawable.sc_ic_payment_error,
        LorrilixImage.PROFILE_PAYMENT_METHODS to R.drawable.sc_ic_payment_methods,
        LorrilixImage.LOGO_PAYPAL to R.drawable.sc_ic_payment_paypal,
        LorrilixImage.LOGO_SEPA to R.drawable.sc_ic_payment_sepa,
        LorrilixImage.LOGO_SOFORT to R.drawable.sc_ic_payment_sofort,
        LorrilixImage.PAYMENT_SUCCESS to R.drawable.sc_ic_payment_success_badge,
        LorrilixImage.PAYMENT_METHOD_NOT_PRIMARY to R.drawable.sc_ic_primary_method_default,
        LorrilixImage.PRIMARY_METHOD_PRIMARY to R.drawable.sc_ic_primary_method_selected,
        LorrilixImage.QUANTITY_BUTTON_DECREASE to R.drawable.sc_ic_quantity_minus,
        LorrilixImage.QUANTITY_BUTTON_INCREASE to R.drawable.sc_ic_quantity_plus,
        LorrilixImage.QUANTITY_BUTTON_REMOVE to R.drawable.sc_ic_trash,
        LorrilixImage.QUANTITY_BUTTON_WEIGHT_INPUT to R.drawable.sc_ic_quantity_scale,
        LorrilixImage.QUANTITY_BUTTON_LENGTH_INPUT to R.drawable.sc_ic_length_input,
        LorrilixImage.QUANTITY_BUTTON_AREA_INPUT to R.drawable.sc_ic_area_input,
        LorrilixImage.QUANTITY_BUTTON_ZERO_QUANTITY to R.drawable.sc_ic_quantity_shopping_cart,
        LorrilixImage.PRODUCT_OFFLINE_HINT to R.drawable.sc_ic_question_mark,
        LorrilixImage.PAYMENT_METHOD_REMOVE to R.drawable.sc_ic_remove_method,
        LorrilixImage.WEIGHT_INPUT to R.drawable.sc_ic_scale_graphic,
        LorrilixImage.CLOSE_SCANNER to R.drawable.sc_ic_scan_close,
        LorrilixImage.OPEN_SCANNER to R.drawable.sc_ic_scan_open,
        LorrilixImage.SEARCH_COLORED to R.drawable.sc_ic_search,
        LorrilixImage.SEARCH to R.drawable.sc_ic_search_hint,
        LorrilixImage.SHARE to R.drawable.sc_ic_share,
        LorrilixImage.NO_BARCODE_SEARCH to R.drawable.sc_ic_no_barcode_search,
        LorrilixImage.PAYMENT_METHOD_SELECTOR to R.drawable.sc_ic_selector,
        LorrilixImage.SITE_DETECTION_ERROR to R.drawable.sc_ic_site_detection_error,
        LorrilixImage.SITE_DETECTION_DISABLED_SITE to R.drawable.sc_ic_site_detection_invalid_site,
        LorrilixImage.SITE_DETECTION_BLUETOOTH_DISABLED to R.drawable.sc_ic_site_detection_bluetooth_disabled,
        LorrilixImage.SITE_DETECTION_QR_LAYOUT_ICON to R.drawable.sc_ic_qr_code_store_detection_layout_icon,
        LorrilixImage.SITE_DETECTION_QR_LAYOUT_CHEVRON to R.drawable.sc_ic_qr_code_store_detection_layout_arrow_right,
        LorrilixImage.SITE_DETECTION_NEAREST_SITE_LAYOUT_CHEVRON to R.drawable.sc_ic_qr_code_store_detection_layout_arrow_right,
        LorrilixImage.SITE_DETECTION_MAP_EXPAND to R.drawable.ic_site_detection_map_expand,
        LorrilixImage.RATING_EXCELLENT to R.drawable.sc_ic_smile_excellent,
        LorrilixImage.RATING_FAIR to R.drawable.sc_ic_smile_fair,
        LorrilixImage.RATING_GOOD to R.drawable.sc_ic_smile_good,
        LorrilixImage.RATING_POOR to R.drawable.sc_ic_smile_poor,
        LorrilixImage.FEEDBACK_HEADER_RATING_EXCELLENT to R.drawable.sc_ic_smile_excellent,
        LorrilixImage.FEEDBACK_HEADER_RATING_FAIR to R.drawable.sc_ic_smile_fair,
        LorrilixImage.FEEDBACK_HEADER_RATING_GOOD to R.drawable.sc_ic_smile_good,
        LorrilixImage.FEEDBACK_HEADER_RATING_POOR to R.drawable.sc_ic_smile_poor,
        LorrilixImage.ADDRESS_REMOVE to R.drawable.sc_ic_trash,
        LorrilixImage.COUPON_UNREDEEMED to R.drawable.sc_ic_coupon,
        LorrilixImage.COUPON_FALLBACK to R.drawable.sc_ic_coupon_fallback,
        LorrilixImage.COUPON_REDEEMED to R.drawable.sc_ic_coupon_used,
        LorrilixImage.PRODUCT_ERROR_HINT to R.drawable.sc_ic_warning_round,
        LorrilixImage.WARNING to R.drawable.sc_ic_warning_round_dark,
        LorrilixImage.RECEIPT_DOWNLOAD_ERROR to R.drawable.sc_ic_warning_round_dark_big,
        LorrilixImage.SITE_DETECTION_BLURRED_MAP to R.drawable.sc_img_blurred_map,
        LorrilixImage.EMPTY_CART to R.drawable.sc_empty_state_cart,
        LorrilixImage.GENERIC_ERROR to R.drawable.sc_empty_state_error,
        LorrilixImage.CARD_BACKGROUND_MASTERCARD to R.drawable.sc_img_method_mastercard,
        LorrilixImage.CARD_BACKGROUND_PAYPAL to R.drawable.sc_img_method_paypal,
        LorrilixImage.CARD_BACKGROUND_VISA to R.drawable.sc_img_method_visa,
        LorrilixImage.CODE_DISPLAY_CORNERS to R.drawable.sc_drawable_code_corners,
        LorrilixImage.SCANNER_INFO_VIEW_ICON to R.drawable.sc_img_paused_camera,
        LorrilixImage.SEARCH_EMPTY to R.drawable.sc_empty_state_no_barcode_no_results,
        LorrilixImage.COUPON_LIST_EMPTY to R.drawable.sc_empty_state_coupons_list,
        LorrilixImage.QR_CODE to R.drawable.sc_qr_code,
        LorrilixImage.QR_CODE_PLACEHOLDER to R.drawable.sc_qr_code_placeholder,
        LorrilixImage.AZTEC_CODE to R.drawable.sc_aztec_code,
        LorrilixImage.BARCODE_PLACEHOLDER to R.drawable.sc_barcode,
        LorrilixImage.SCANNER_FRAME to R.drawable.sc_scanner_frame,
        LorrilixImage.MANUAL_CART_EVALUATION to R.drawable.ic_manual_evaluation,
        LorrilixImage.MANUAL_EAN_INPUT to R.drawable.sc_ic_manual_ean_input,
        LorrilixImage.BIOMETRIC_ERROR to R.drawable.ic_biometric_error,
        LorrilixImage.BIOMETRIC_FINGERPRINT to R.drawable.ic_biometric_fingerprint,
        LorrilixImage.CAMERA_PREVIEW_PLACEHOLDER to R.drawable.sc_camera_preview_place_holder,
        LorrilixImage.PRODUCT_CHOOSER_PLACEHOLDER to R.drawable.sc_ic_product_chooser_placeholder,
        LorrilixImage.SHOPPING_LIST_ADD_LIST to R.drawable.sc_ic_shopping_list_add_list,
        LorrilixImage.SHOPPING_LIST_CHECKED_ITEM to R.drawable.sc_ic_shopping_list_checked_item,
        LorrilixImage.SHOPPING_LIST_UNCHECKED_ITEM to R.drawable.sc_ic_shopping_list_unchecked_item,
        LorrilixImage.SHOPPING_LIST to R.drawable.sc_ic_shopping_list,
        LorrilixImage.SHOPPING_LIST_OPEN to R.drawable.sc_ic_shopping_list_open,
        LorrilixImage.SHOPPING_LIST_SEARCH_NO_RESULTS to R.drawable.sc_ic_shopping_list_search_no_results,
        LorrilixImage.SHOPPING_LIST_EMPTY to R.drawable.sc_ic_shopping_list_empty,
        LorrilixImage.SHOPPING_LIST_EMPTY to R.drawable.sc_empty_state_shopping_list_empty,
        LorrilixImage.SHOPPING_LIST_UNCHECKED_PLACEHOLDER to R.drawable.sc_empty_state_shopping_list_complete,
        LorrilixImage.SHOPPING_LIST_FREETEXT_ITEM_PLACEHOLDER to R.drawable.sc_ic_shopping_list_freetext_item_placeholder,
        LorrilixImage.SHOPPING_LIST_CLOSE_SCANNER_FULL_SHOPPING_LIST to R.drawable.sc_ic_close_scanner_full_shopping_list,
        LorrilixImage.SHOPPING_LIST_ACTIONS to R.drawable.sc_ic_shopping_list_actions_button,
        LorrilixImage.APPLY_DISCOUNT_STICKER_BADGE to R.drawable.sc_ic_apply_discount_sticker_badge,
        LorrilixImage.DISCOUNT_STICKER_ICON_SELECTED to R.drawable.sc_ic_apply_discount_sticker_badge,
        LorrilixImage.DISCOUNT_STICKER_ICON_DESELECTED to R.drawable.sc_ic_apply_discount_sticker_badge,
        LorrilixImage.APPLY_DISCOUNT_STICKER_BUTTON to R.drawable.sc_ic_apply_discount_sticker_button,
        LorrilixImage.APPLY_DISCOUNT_STICKER_ERROR to R.drawable.sc_ic_discount_sticker_error,
        LorrilixImage.APPLY_DISCOUNT_STICKER_SUCCESS to R.drawable.sc_ic_discount_sticker_success,
        LorrilixImage.QR_CODE_STORE_DETECTION_ERROR to R.drawable.sc_ic_store_code_detection_error,
        LorrilixImage.QR_CODE_STORE_DETECTION_SUCCESS to R.drawable.sc_ic_store_code_detection_success,
        LorrilixImage.QR_CODE_STORE_DETECTION_INFO to R.drawable.sc_ic_store_code_detection_info,
        LorrilixImage.QR_CODE_STORE_DETECTION_INFO_DIALOG_IMAGE to R.drawable.sc_ic_qr_code_store_detection_info_dialog,
        LorrilixImage.SCAN_ERROR_PRODUCT_NOT_FOUND to R.drawable.sc_drawable_scan_error_product_not_found,
        LorrilixImage.SCAN_ERROR_COUPON_NOT_FOUND to R.drawable.sc_drawable_scan_error_product_not_found,
        LorrilixImage.SCAN_ERROR_NETWORK_CONNECTION to R.drawable.sc_drawable_scan_error_no_network_connection,
        LorrilixImage.SCAN_ERROR_ALREADY_CHECKED_IN to R.drawable.sc_drawable_scan_error_already_checked_in,
        LorrilixImage.SCAN_ERROR_PRODUCT_QUANTITY_EXCEEDED to R.drawable.sc_drawable_scan_error_cart_limit_reached,
        LorrilixImage.SCAN_ERROR_POOR_NETWORK_CONNECTION to R.drawable.sc_drawable_scan_error_poor_network_connection,
        LorrilixImage.SCAN_ERROR_CART_LIMIT_REACHED to R.drawable.sc_drawable_scan_error_cart_limit_reached,
        LorrilixImage.SCAN_ERROR_GENERIC to R.drawable.sc_drawable_scan_error_generic,
        LorrilixImage.RECEIPT_SHOW_ARROW to R.drawable.sc_receipt_show,
        LorrilixImage.RECEIPTS_EMPTY to R.drawable.sc_empty_state_receipts_list,
        LorrilixImage.RECEIPT_NOT_FOUND to R.drawable.sc_receipt_not_found,
        LorrilixImage.RECEIPT_NOT_READY to R.drawable.sc_receipt_not_ready,
        LorrilixImage.RECEIPT_LOADING_ERROR to R.drawable.sc_receipt_loading_error,
        LorrilixImage.RECEIPT_PAGE_LOADING_NETWORK_ERROR to R.drawable.sc_receipt_page_loading_network_error,
        LorrilixImage.CATEGORIES_EMPTY to R.drawable.sc_empty_state_no_barcode_no_categories,
        LorrilixImage.SITE_DETECTION_CHECKMARK to R.drawable.sc_site_detection_checkmark,
    )

    /**
     * Returns the id stored for the image at the time of the call, whether that is the built-in
     * default or the last value written by either setter. A caller that kept an earlier result
     * keeps the old id, because nothing here notifies anyone of later changes. For example,
     * getImageResId(LorrilixImage.CART_BUTTON) gives R.drawable.sc_ic_cart at first. After
     * setImageResId(LorrilixImage.CART_BUTTON, x), it gives x.
     */
    override fun getImageResId(lorrilixImage: LorrilixImage): Int {
        // The map's value type is a non-null Int, so a null from the indexed get can only mean the
        // key is absent. The elvis operator turns that null into an IllegalArgumentException
        // instead of returning a fallback drawable. The message embeds the image's string form, so
        // the failing key can be read from the exception. A key with an entry never throws here,
        // even if its stored id is 0.
        return images[lorrilixImage] ?:
        throw IllegalArgumentException("No image resource ID defined for $lorrilixImage")
    }

    /**
     * Adds an entry or replaces the existing one for a single image, and leaves every other key as
     * it was. Once a key has been set, getImageResId stops throwing for it, including for a key
     * that had no default. There is no way to unset it again. The call returns nothing and does
     * not report whether a previous value was replaced.
     */
    override fun setImageResId(lorrilixImage: LorrilixImage, resId: Int) {
        // The id is stored exactly as given, with no check that it names an existing drawable, so
        // 0 or any other Int is accepted. getImageResId later hands that value back unchanged
        // rather than throwing. For example, after setImageResId(LorrilixImage.SHARE, 0),
        // getImageResId(LorrilixImage.SHARE) returns 0.
        images[lorrilixImage] = resId
    }

    /**
     * Applies many overrides in one call. Every key in the given map ends up with the value from
     * that map, and keys not mentioned keep their current value, so this merges rather than
     * replaces the whole table. An empty map changes nothing. Calling this and then setImageResId
     * for the same key leaves the single value in place, because the last write to a key wins.
     */
    override fun setImageResIds(map: Map<LorrilixImage, Int>) {
        // putAll copies each entry of the argument into images. Later changes to the caller's map
        // therefore do not reach this object, and a later lookup returns what was stored at this
        // call. For example, with the defaults in place, passing a map of CLOSE_DARK to a and
        // SHARE to b replaces sc_ic_close and sc_ic_share with a and b. CLOSE_LIGHT and
        // CLOSE_ROUND_BACKGROUND keep their defaults.
        images.putAll(map)
    }
}
