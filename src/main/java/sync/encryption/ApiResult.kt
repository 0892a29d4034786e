package sync.encryption

/** The outcome of one call to the encryption key API, with its HTTP status code. */
sealed class ApiResult<out T>(val code: Int)

/** A 2xx answer; [data] is the parsed body, null when the answer had none. */
class ApiSuccess<out T>(code: Int, val data: T?) : ApiResult<T>(code)

/** Any other answer, or no answer at all (code 0 when the call itself failed). */
class ApiError(code: Int) : ApiResult<Nothing>(code)
