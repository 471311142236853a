/*
 * Turns a failed call's exception into an error Resource.
 */
package dynamic.school.ui

import dynamic.school.data.remote.apiresponse.Resource
import retrofit2.HttpException

object ResultErrorMapper {
    /**
     * An HTTP failure reads as code and error body, for example "404: nothing kept at
     * /exam/configuration". Any other exception uses its toString.
     */
    fun <T> toResource(e: Exception, resource: Resource.Companion, data: T?): Resource<T> =
        resource.error((e as? HttpException)?.let { "${it.code()}: ${it.response()?.errorBody()?.string()}" } ?: e.toString(), data)
}
