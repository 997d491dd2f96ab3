package app.climate.ui4

/**
 * Page of the horizontal pager: provides [theme] and the content of [pageData] as
 * composition locals around the page's composable content.
 */
class PagerPageContent(
    private val theme: R0.W0_2,
    private val pageData: HostState,
    private val content: j0.d_2,
) : Function4<z.u_2, Int, Z.I_2, Int, Unit> {
    /**
     * Each page gets the same theme and pageData content as locals, and the page index goes to
     * PageContentLambda.
     */
    override fun invoke(scope: z.u_2, page: Int, composer: Z.I_2, changed: Int) {
        Z.q_2.b(
            arrayOf<Z.s0_2>(R0.o0_2.u.a(theme), ChartPaletteLocal.a(pageData.content)),
            j0.e_2.e(1228118754, PageContentLambda(content, page, 0), composer),
            composer,
            56,
        )
    }
}
