package com.pelbetra.detail.components.service

/** One row of the service sheet: a title, an HTML content and an icon URL. */
data class ListItem(val title: String?, val content: String?, val icon: String?)
