// Stands in for the outside calendar library's calendar type and language.
package com.puskal.merocalendar.enum_

enum class CalendarType { BS, AD }

enum class LanguageType { NEPALI_NP, ENGLISH_US }
