package com.lorrilix.core.site

/**
 * Private, so only this file can use it as a log tag.
 */
private const val TAG = "SiteRepository"
