// Stands in for the outside BS/AD month calendar view library.
package com.puskal.merocalendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.puskal.merocalendar.enum_.CalendarType
import com.puskal.merocalendar.enum_.LanguageType
import com.puskal.merocalendar.model.DateModel
import java.time.LocalDate
import java.util.GregorianCalendar

/** Told of the picked day. */
interface OnDateSelectListener { fun onDateSelect(mCalendar: DateModel) }

/** A month of day buttons under a year/month [title]: calendar [calendarType], digits of [language], listener
 * [onDateSelectListener]. */
class CalendarView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var calendarType = CalendarType.AD
    var language = LanguageType.ENGLISH_US
    var onDateSelectListener: OnDateSelectListener? = null
    val title = TextView(context)
    val grid = GridLayout(context).apply { columnCount = 7 }
    var day: LocalDate = LocalDate.now()

    init {
        orientation = VERTICAL
        addView(title)
        addView(grid)
    }

    /** Draws the month that holds the shown day. */
    fun drawMonth() {
        val (start, length, name) = month()
        title.text = digits(name)
        grid.removeAllViews()
        repeat(start.dayOfWeek.value % 7) { grid.addView(View(context)) }
        for (n in 0 until length) {
            val date = start.plusDays(n.toLong())
            grid.addView(Button(context).apply {
                text = digits("${n + 1}")
                setOnClickListener {
                    val label = bs(date)?.let { (y, m, d) -> "%d-%02d-%02d".format(y, m + 1, d) } ?: "$date"
                    onDateSelectListener?.onDateSelect(DateModel(
                        GregorianCalendar(date.year, date.monthValue - 1, date.dayOfMonth), digits(label)))
                }
            })
        }
    }

    /** Shows the previous (negative [delta]) or next month. */
    fun moveMonth(delta: Int) {
        val (start, length) = month()
        day = if (delta > 0) start.plusDays(length.toLong()) else start.minusDays(1)
        drawMonth()
    }

    // First day, length and "year/month" of the month that holds the shown day.
    private fun month(): Triple<LocalDate, Int, String> {
        val (y, m, d) = bs(day) ?: return Triple(day.withDayOfMonth(1), day.lengthOfMonth(), "${day.year}/${day.monthValue}")
        return Triple(day.minusDays(d - 1L), BS_MONTHS[y - BS_FIRST_YEAR][m] - '0' + 29, "$y/${m + 1}")
    }

    // BS year, month index and day of [date] in BS mode within the table, else null (AD is shown).
    private fun bs(date: LocalDate): Triple<Int, Int, Int>? {
        if (calendarType != CalendarType.BS) return null
        var left = date.toEpochDay() - BS_START.toEpochDay()
        if (left < 0) return null
        BS_MONTHS.forEachIndexed { y, months ->
            months.forEachIndexed { m, c ->
                val length = c - '0' + 29
                if (left < length) return Triple(BS_FIRST_YEAR + y, m, left.toInt() + 1)
                left -= length
            }
        }
        return null
    }

    private fun digits(s: String) =
        if (language == LanguageType.NEPALI_NP) s.map { if (it.isDigit()) '०' + (it - '0') else it }.joinToString("") else s

    private companion object {
        const val BS_FIRST_YEAR = 2080
        val BS_START: LocalDate = LocalDate.of(2023, 4, 14)

        // Days of each BS month less 29, one string per year from BS_FIRST_YEAR.
        val BS_MONTHS = listOf("232321110011", "223321110102", "223222101011", "223221110111")
    }
}
