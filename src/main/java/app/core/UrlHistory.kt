/*
 * Each address is kept once; adding one again moves it to the end.
 */
package app.core

/** Server addresses set on the About screen in this run, latest last. */
object UrlHistory {
    private val urls = LinkedHashSet<String>()

    @JvmStatic
    fun add(url: String) {
        urls.remove(url)
        urls.add(url)
    }
}
