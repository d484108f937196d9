package unnamed

import kotlin.coroutines.Continuation

class SuspendLambdaBlock(
    completion: Continuation<Any?>?,
    @JvmField val receiver: Continuation<Any?>?,
    @JvmField val block: BinaryFunction
) : ContinuationBase(completion) {

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Label 0 is the first run, 1 is the single resume after block suspended, and any later
        // resume is rejected.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            label = 2
            ResultUtils.throwIfFailure(result)
            return result
        }
        label = 1
        ResultUtils.throwIfFailure(result)
        return block.invoke(receiver, this)
    }
}
