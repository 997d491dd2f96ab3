package app.model

/**
 * Fits the start / stop thresholds to the "Is it blowing?" answers. A blowing answer says the
 * delta was still above the stop point, an idle one that it was still below the start point. The
 * start point is the typical delta of the blowing answers, the stop point that of the idle ones;
 * without answers of one side that side keeps its default (+0.3 / -0.3 °C). Learned once there
 * are three answers of each side and the stop point lies below the start point.
 */
fun fitThresholds(samples: List<LearnAnswer>): FitResult {
    val blowing = samples.filter { it.running }
    val idle = samples.filter { !it.running }
    val start = median(blowing.map { it.deltaC }) ?: 0.3
    val stop = median(idle.map { it.deltaC }) ?: -0.3
    val overlap = blowing.isNotEmpty() && idle.isNotEmpty() && stop >= start
    val consistent = samples.count { if (it.running) it.deltaC > stop else it.deltaC < start }
    val learned = blowing.size >= 3 && idle.size >= 3 && !overlap
    return FitResult(
        thresholds = StartStopThresholds(start, stop, learned),
        consistent = consistent,
        total = samples.size,
        starts = samples.count { it.kind == LearnEventKind.START },
        stops = samples.count { it.kind == LearnEventKind.STOP },
        learned = learned,
        blowing = blowing.size,
        idle = idle.size,
        overlap = overlap,
    )
}

private fun median(values: List<Double>): Double? {
    if (values.isEmpty()) return null
    val sorted = values.sorted()
    val mid = sorted.size / 2
    return if (sorted.size % 2 == 1) sorted[mid] else (sorted[mid - 1] + sorted[mid]) / 2
}
