package app.glance.layout

/** Creates a new [ModifierNode] instance. */
internal class ModifierFactory : Function0<ModifierNode> {
    override fun invoke(): ModifierNode = ModifierNode()

    companion object {
        // Stateless, so one shared instance serves every caller.
        val instance = ModifierFactory()
    }
}
