package com.zx.ymy.base

/**
 * The server's envelope around every answer: code 200 is success and carries data; any other code
 * is a failure whose message is shown to the user.
 */
data class BaseResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null,
) {
    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
