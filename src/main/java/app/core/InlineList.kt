/*
 * Keeps zero, one or several elements in one untyped holder value: null is empty, a lone non-list
 * value is one element, and an ArrayList holds two or more. Callers keep the holder that plus
 * returns and pass it back into plus or forEach.
 */
package app.core

inline class InlineList<E> constructor(private val holder: Any? = null) {
    companion object {
        fun wrap(o: Any?): Any? {
            return o
        }

        inline fun forEach(o: Any?, v: (Any?) -> Unit) {
            if (o == null) {
            } else if (o !is ArrayList<*>) {
                v(o)
            } else {
                // A list is walked from last to first, so a holder built by plus from a, then b,
                // then c is visited as c, b, a.
                var i = o.size - 1
                while (0 <= i) {
                    v(o[i])
                    i--
                }
            }
        }

        fun plus(o: Any?, o1: Any?): Any? {
            return if (o == null) {
                wrap(o1)
            } else if (o is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                (o as ArrayList<Any?>).add(o1)
                wrap(o)
            } else {
                val list = ArrayList<Any?>(4)
                list.add(o)
                list.add(o1)
                wrap(list)
            }
        }

        fun toStringOf(o: Any?): String {
            return "InlineList(holder=$o)"
        }
    }

    override fun toString(): String = toStringOf(this.holder)
}
