/*
 * Fixed-arity lambda base over c_2, with the same toString rule: without a completion it prints
 * its lambda signature.
 */
package lb

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class i_2(public override val arity: Int, completion: Continuation<Any?>?) : c_2(completion), FunctionBase<Any?> {
    public override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
