package com.lanvetro.mobile.service.retro.model

/**
 * Gender codes stored on the customer: 1 male, 2 female (0 when not given).
 */
enum class Gender(val value: Int) {
    MALE(1),
    FEMALE(2)
}
