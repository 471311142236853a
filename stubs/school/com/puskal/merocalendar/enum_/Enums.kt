// Stands in for the outside calendar library's calendar type and language.
package com.puskal.merocalendar.enum_

enum class a_2 { BS, AD }

enum class b_2 { NEPALI_NP, ENGLISH_US }
