package com.hncj.android.ad.repository.model

/**
 * An inserted ad as AdViewHolder.bind shows it. Colours are strings such as "#FF8800".
 */
data class InsertBean(
    val title: String? = null,
    val intro: String? = null,
    val buttonText: String? = null,
    val buttonTextColor: String? = null,
    val buttonColor: String? = null,
    val buttonBorderColor: String? = null,
    val jumpUrl: String? = null,
    val jumpType: String? = null,
    val adPlatform: String? = null,
    val logoUrl: String? = null
)
