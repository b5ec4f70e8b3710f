/*
 * Returns a new, empty ArrayList on each call.
 */
package app.gallery

object ImageListFactory : Function0<Any> {
    override fun invoke(): Any = ArrayList<Any>()
}
