/*
 * Wraps a call's result with its status, its data and, on error, a message that the screens show.
 */
package dynamic.school.data.remote.apiresponse

enum class Status { SUCCESS, ERROR }

data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T) = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String, data: T?) = Resource(Status.ERROR, data, message)
    }
}
