package app.glance.layout

/** Creates a new [SpacerNode] instance. */
internal class SpacerFactory : Function0<SpacerNode> {
    override fun invoke(): SpacerNode = SpacerNode()

    companion object {
        // Stateless, so one shared instance serves every caller.
        val instance = SpacerFactory()
    }
}
