/*
 * Dagger wiring. AppModule builds the Retrofit ApiService and the preferences-backed local store.
 * The component injects both into the two view models, and their fragments call inject right after
 * ViewModelProvider returns them.
 */
package dynamic.school.di

import dagger.*
import dynamic.school.MyApp
import dynamic.school.base.AppSettings
import dynamic.school.data.local.LocalApiService
import dynamic.school.data.remote.ApiService
import dynamic.school.ui.teacher.homeworkandassignment.HomeworkAssignmentViewModel
import dynamic.school.ui.teacher.resultsummary.ResultSummaryViewModel
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(viewModel: HomeworkAssignmentViewModel)

    fun inject(viewModel: ResultSummaryViewModel)
}

@Module
object AppModule {
    /**
     * Unscoped, so each injection builds a new client that reads BASE_URL at that moment. A
     * changed BASE_URL reaches only later injections.
     */
    @Provides
    fun apiService(): ApiService = Retrofit.Builder().baseUrl(AppSettings.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)

    @Provides
    fun localApiService() = LocalApiService(MyApp.getAppContext())
}
