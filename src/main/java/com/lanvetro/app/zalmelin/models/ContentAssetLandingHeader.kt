package com.lanvetro.app.zalmelin.models

/**
 * The two-tab header of a landing page ("two_tab_header"); only its type and paddings are read.
 */
class ContentAssetLandingHeader : ContentAsset()
