/*
 * Runs a two-argument block once as a coroutine step, passing receiver and this continuation.
 * label 0 starts the block, label 1 returns the resumed result, and any later resume throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class SuspendLambdaBlock(
    completion: Continuation<Any?>?,
    @JvmField val receiver: Continuation<Any?>?,
    @JvmField val block: Function2<Any?, Any?, Any?>
) : RestrictedContinuationImpl(completion) {

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            label = 2
            // Rethrows any failure delivered on resume before returning the value.
            result.getOrThrow()
            return result.getOrThrow()
        }
        label = 1
        result.getOrThrow()
        return block.invoke(receiver, this)
    }
}
