/*
 * Defines a country value type, a fixed set of country constants whose display titles come from
 * string resources through a shared context, and a lookup from the device's default locale to one
 * of those constants. Every constant is built when the companion object is first accessed, so the
 * context provider must already hold a context at that point. Titles are resolved only once, so
 * they keep the resource language active at that moment. ALL_COUNTRIES is the only list the locale
 * lookup searches, so a constant left out of it can never be returned by the lookup.
 */
package com.lorrilix.util.countries

import at.quaratro.common.util.R
import com.lorrilix.util.util.ContextProvider.Companion.context
import java.util.Locale

/**
 * The two codes hold ISO 3166-1 alpha-2 and alpha-3 values, for example "AT" and "AUT". The postal
 * code flag defaults to false, so only constants that pass true explicitly are marked as having
 * letters in their postal codes. Because this is a data class, two instances are equal only when
 * the title, both codes and the flag all match.
 */
data class Country(val title: String,
                   val alpha2Code: String,
                   val alpha3Code: String,
                   val hasAlphanumericPostalCode: Boolean = false) {
    
    /**
     * Every title below is read through context.getString while the companion initialises. If that
     * first access happens before a context is available, initialisation of the whole companion
     * fails, not just one constant.
     */
    companion object {
        
        /**
         * European Economic Area states
         */
        val AUSTRIA = Country(context.getString(R.string.sc_country_austria), "AT", "AUT")
        val BELGIUM = Country(context.getString(R.string.sc_country_belgium), "BE", "BEL")
        val BULGARIA = Country(context.getString(R.string.sc_country_bulgaria), "BG", "BGR")
        val CROATIA = Country(context.getString(R.string.sc_country_croatia), "HR", "HRV")
        val CYPRUS = Country(context.getString(R.string.sc_country_cyprus), "CY", "CYP")
        val CZECH_REPUBLIC = Country(context.getString(R.string.sc_country_czech_republic), "CZ", "CZE")
        val DENMARK = Country(context.getString(R.string.sc_country_denmark), "DK", "DNK")
        val ESTONIA = Country(context.getString(R.string.sc_country_estonia), "EE", "EST")
        val FINLAND = Country(context.getString(R.string.sc_country_finland), "FI", "FIN")
        val FRANCE = Country(context.getString(R.string.sc_country_france), "FR", "FRA")
        val GERMANY = Country(context.getString(R.string.sc_country_germany), "DE", "DEU")
        val GREECE = Country(context.getString(R.string.sc_country_greece), "GR", "GRC")
        val HUNGARY = Country(context.getString(R.string.sc_country_hungary), "HU", "HUN")
        val ICELAND = Country(context.getString(R.string.sc_country_iceland), "IS", "ISL")
        /**
         * Ireland, Malta, the Netherlands and the United Kingdom are the only constants that pass
         * true for alphanumeric postal codes. Every other constant keeps the default of false.
         */
        val IRELAND = Country(context.getString(R.string.sc_country_ireland), "IE", "IRL", true)
        val ITALY = Country(context.getString(R.string.sc_country_italy), "IT", "ITA")
        val LATVIA = Country(context.getString(R.string.sc_country_latvia), "LV", "LVA")
        val LIECHTENSTEIN = Country(context.getString(R.string.sc_country_liechtenstein), "LI", "LIE")
        val LITHUANIA = Country(context.getString(R.string.sc_country_lithuania), "LT", "LTU")
        val LUXEMBOURG = Country(context.getString(R.string.sc_country_luxembourg), "LU", "LUX")
        val MALTA = Country(context.getString(R.string.sc_country_malta), "MT", "MLT", true)
        val NETHERLANDS = Country(context.getString(R.string.sc_country_netherlands), "NL", "NLD", true)
        val POLAND = Country(context.getString(R.string.sc_country_poland), "PL", "POL")
        val PORTUGAL = Country(context.getString(R.string.sc_country_portugal), "PT", "PRT")
        val ROMANIA = Country(context.getString(R.string.sc_country_romania), "RO", "ROU")
        val SLOVAKIA = Country(context.getString(R.string.sc_country_slovakia), "SK", "SVK")
        val SLOVENIA = Country(context.getString(R.string.sc_country_slovenia), "SI", "SVN")
        val SPAIN = Country(context.getString(R.string.sc_country_spain), "ES", "ESP")
        val SWEDEN = Country(context.getString(R.string.sc_country_sweden), "SE", "SWE")

        /**
         * Other European states
         */
        val BOSNIA_AND_HERZEGOVINA = Country(context.getString(R.string.sc_country_bosnia_and_herzegovina), "BA", "BIH")
        val GREENLAND = Country(context.getString(R.string.sc_country_greenland), "GL", "GRL")
        val MONACO = Country(context.getString(R.string.sc_country_monaco), "MC", "MCO")
        val NORWAY = Country(context.getString(R.string.sc_country_norway), "NO", "NOR")
        val SWITZERLAND = Country(context.getString(R.string.sc_country_switzerland), "CH", "CHE")
        val TURKEY = Country(context.getString(R.string.sc_country_turkey), "TR", "TUR")
        val UKRAINE = Country(context.getString(R.string.sc_country_ukraine), "UA", "UKR")
        /**
         * The United Kingdom is the only entry outside the first group that is marked as having
         * alphanumeric postal codes.
         */
        val UNITED_KINGDOM = Country(context.getString(R.string.sc_country_united_kingdom), "GB", "GBR", true)

        /**
         * North American countries
         */
        val CANADA = Country(context.getString(R.string.sc_country_canada), "CA", "CAN")
        val MEXICO = Country(context.getString(R.string.sc_country_mexico), "MX", "MEX")
        val USA = Country(context.getString(R.string.sc_country_usa), "US", "USA")

        /**
         * South American countries
         */
        val ARGENTINA = Country(context.getString(R.string.sc_country_argentina), "AR", "ARG")
        val BRAZIL = Country(context.getString(R.string.sc_country_brazil), "BR", "BRA")

        /**
         * Asian countries
         */
        val ISRAEL = Country(context.getString(R.string.sc_country_israel), "IL", "ISR")
        val MALAYSIA = Country(context.getString(R.string.sc_country_malaysia), "MY", "MYS")
        val OMAN = Country(context.getString(R.string.sc_country_oman), "OM", "OMN")

        /**
         * African countries
         */
        val EGYPT = Country(context.getString(R.string.sc_country_egypt), "EG", "EGY")
        val NIGERIA = Country(context.getString(R.string.sc_country_nigeria), "NG", "NGA")

        /**
         * Pacific countries
         */
        val AUSTRALIA = Country(context.getString(R.string.sc_country_australia), "AU", "AUS")
        val NEW_ZEALAND = Country(context.getString(R.string.sc_country_new_zealand), "NZ", "NZL")

        /**
         * All countries supported in the app
         */
        val ALL_COUNTRIES = listOf(
            ARGENTINA,
            AUSTRALIA,
            AUSTRIA,
            BELGIUM,
            BOSNIA_AND_HERZEGOVINA,
            BRAZIL,
            BULGARIA,
            CANADA,
            CROATIA,
            CYPRUS,
            CZECH_REPUBLIC,
            DENMARK,
            EGYPT,
            ESTONIA,
            FINLAND,
            FRANCE,
            GERMANY,
            GREECE,
            GREENLAND,
            HUNGARY,
            ICELAND,
            IRELAND,
            ISRAEL,
            ITALY,
            LATVIA,
            LIECHTENSTEIN,
            LITHUANIA,
            LUXEMBOURG,
            MALAYSIA,
            MALTA,
            MEXICO,
            MONACO,
            NETHERLANDS,
            NEW_ZEALAND,
            NIGERIA,
            NORWAY,
            OMAN,
            POLAND,
            PORTUGAL,
            ROMANIA,
            SLOVAKIA,
            SLOVENIA,
            SPAIN,
            SWEDEN,
            SWITZERLAND,
            TURKEY,
            UKRAINE,
            UNITED_KINGDOM,
            USA
        )

        /**
         * Returns the catalogue entry whose alpha-3 code equals the default locale's three-letter
         * country code, or null when no entry matches. For example, en_GB gives "GBR" and returns
         * UNITED_KINGDOM, while ja_JP gives "JPN" and returns null.
         */
        fun getCountryFromLocale(): Country? {

            // Only the country part of the locale matters, not the language. For example, fr_CA
            // gives "CAN" and returns CANADA. Locale.getISO3Country throws
            // MissingResourceException when the country has no three-letter code, and nothing here
            // catches it, so the exception reaches the caller.
            val isoCountryCode = Locale.getDefault().isO3Country

            // find stops at the first match. Every alpha-3 code in ALL_COUNTRIES is distinct, so
            // at most one entry can match.
            return ALL_COUNTRIES.find { it.alpha3Code == isoCountryCode }
        }

    }
}
