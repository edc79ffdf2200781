// Stand-in for Google Sign-In (com.google.android.gms), a sign-in service: only the members this app calls.
package com.google.android.gms.tasks

/** A finished task: holds either a result or the exception that ended it. */
class Task<T> private constructor(private val result: T?, private val exception: Exception?) {

    /** Returns the result, or throws the failure: as is when it is an [exceptionType], else wrapped. */
    fun <X : Throwable> getResult(exceptionType: Class<X>): T? {
        val failure = exception ?: return result
        if (exceptionType.isInstance(failure)) {
            throw exceptionType.cast(failure)!!
        }
        // The library wraps it in RuntimeExecutionException, a subclass of RuntimeException.
        throw RuntimeException(failure)
    }

    companion object {
        @JvmStatic
        fun <T> forResult(result: T): Task<T> = Task(result, null)

        @JvmStatic
        fun <T> forException(exception: Exception): Task<T> = Task(null, exception)
    }
}
