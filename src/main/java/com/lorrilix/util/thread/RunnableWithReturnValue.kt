/*
 * Provides Runnable bases: one whose run calls doRun and discards the result, and one that passes
 * a stored parameter to doRun.
 */
package com.lorrilix.util.thread

abstract class RunnableWithReturnValue<T> : Runnable {

    override fun run() {
        doRun()
    }

    abstract fun doRun(): T

    abstract class CompletionHandlerRunnable<T> : Runnable {

        /**
         * Stays null if setParam is not called before run, so doRun has to accept null.
         */
        private var param: T? = null

        fun setParam(param: T) {
            this@CompletionHandlerRunnable.param = param
        }

        override fun run() {
            doRun(param)
        }

        abstract fun doRun(param: T?)

    }

}
