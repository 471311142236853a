/*
 * Saves the exam-type list as JSON in private shared preferences, so it can be read back without
 * the network.
 */
package dynamic.school.data.local

import android.content.Context
import com.google.gson.Gson
import dynamic.school.data.model.teachermodel.ExamType

// The offline store: JSON kept in the app's preferences.
class LocalApiService(val context: Context) {
    private val store get() = context.getSharedPreferences("local_store", Context.MODE_PRIVATE)

    /**
     * Returns null when nothing was saved. Otherwise the stored JSON array is parsed back into a
     * list.
     */
    fun getAllExamType() = store.getString("exam_types", null)
        ?.let { Gson().fromJson(it, Array<ExamType>::class.java).toList() }

    /**
     * Each save replaces the whole stored list. apply writes in the background.
     */
    fun saveAllExamType(types: List<ExamType>) = store.edit().putString("exam_types", Gson().toJson(types)).apply()
}
