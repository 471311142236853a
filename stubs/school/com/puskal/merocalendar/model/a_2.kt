// Stands in for the outside calendar library's picked-date model.
package com.puskal.merocalendar.model

import java.util.Calendar

/** A picked day: [b] as an AD calendar, [l] its label in the view's calendar and digits. */
class a_2(val b: Calendar, val l: String)
