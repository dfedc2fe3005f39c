/*
 * Resolves a fixed sequence of built-in app codes through QuickMenuApp.find and appends
 * QuickMenuApp's custom apps, giving the editor's starting list.
 */
package app.core

/** The apps the quick-menu editor offers: the built-in catalogue, then the custom entries. */
object QuickMenuDefaults {
    private val CODES = arrayOf(
        QuickMenuApp.EXPL_CODE, QuickMenuApp.NPAD_CODE, QuickMenuApp.PANT_CODE, QuickMenuApp.CMMD_CODE,
        QuickMenuApp.TMGR_CODE, QuickMenuApp.CALC_CODE, QuickMenuApp.WPAD_CODE, QuickMenuApp.CPNL_CODE,
        QuickMenuApp.AWIZ_CODE, QuickMenuApp.REDT_CODE, QuickMenuApp.ONSK_CODE, QuickMenuApp.MTSC_CODE,
        QuickMenuApp.IEXP_CODE, QuickMenuApp.CHRM_CODE, QuickMenuApp.FFOX_CODE, QuickMenuApp.WORD_CODE,
        QuickMenuApp.EXCL_CODE, QuickMenuApp.PPNT_CODE, QuickMenuApp.OLOK_CODE,
    )

    /**
     * A code that find can't resolve is dropped, so the list may be shorter than CODES. The
     * built-in order is kept, and the custom apps follow in their map's order.
     */
    @JvmStatic
    fun defaultItems(): List<QuickMenuApp> = CODES.mapNotNull { QuickMenuApp.find(it) } + QuickMenuApp.getCustomApps().values
}
