package com.lanvetro.app.shop.plp.products

/** The PLP grid layouts: one, two or three products a row. */
enum class RowType {
    ROW_1x1,
    ROW_2x2,
    ROW_3x4
}
