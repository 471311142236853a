/*
 * Global settings, read at the moment of use, and the common base fragment of the teacher screens.
 */
package dynamic.school.base

import androidx.fragment.app.Fragment

object AppSettings {
    var isNepaliDate = false
    var LANGUAGE_CODE = "en"
    // The school backend the app's ApiService talks to.
    var BASE_URL = "http://localhost:8080/"
}

abstract class BaseFragment : Fragment()
