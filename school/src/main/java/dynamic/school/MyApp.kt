/*
 * The application object stores the app context and the single Dagger component in static fields,
 * which are set in onCreate.
 */
package dynamic.school

import android.app.Application
import android.content.Context
import dynamic.school.di.AppComponent
import dynamic.school.di.DaggerAppComponent
import timber.log.Timber

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        appComponent = DaggerAppComponent.create()
        Timber.plant(Timber.DebugTree())
    }

    companion object {
        private lateinit var appContext: Context
        private lateinit var appComponent: AppComponent

        /**
         * Both getters throw if they are called before onCreate has set the fields.
         */
        fun getAppContext(): Context = appContext

        fun getAppComponent(): AppComponent = appComponent
    }
}
