// Stands in for the outside calendar library's picked-date model.
package com.puskal.merocalendar.model

import java.util.Calendar

/** A picked day: [calendar] as an AD calendar, [label] its label in the view's calendar and digits. */
class DateModel(val calendar: Calendar, val label: String)
