package app.glance.layout

/** Creates a new [ContentNode] instance. */
internal class ContentFactory : Function0<ContentNode> {
    override fun invoke(): ContentNode = ContentNode()

    companion object {
        // Stateless, so one shared instance serves every caller.
        val instance = ContentFactory()
    }
}
