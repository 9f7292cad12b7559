package com.lanvetro.app.views

/**
 * Where a swatch preview is shown: a 1x1 or 2x2 product list row, or the product page.
 */
enum class SwatchType {
    PLP_1x1,
    PLP_2x2,
    PDP
}
