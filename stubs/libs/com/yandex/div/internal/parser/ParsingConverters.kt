// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the members the app calls.
@file:JvmName("ParsingConvertersKt")
package com.yandex.div.internal.parser

val NUMBER_TO_INT: (Number) -> Int = { it.toInt() }
