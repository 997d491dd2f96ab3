package app.glance.layout

/** Creates a new [ContainerNode] instance. */
internal class ContainerFactory : Function0<ContainerNode> {
    override fun invoke(): ContainerNode = ContainerNode()

    companion object {
        // Stateless, so one shared instance serves every caller.
        val instance = ContainerFactory()
    }
}
