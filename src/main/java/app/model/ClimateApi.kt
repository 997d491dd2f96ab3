package app.model

/** The history store that [ClimateSync] records into: the last sample of a unit, new samples and changes, and pruning. */
interface ClimateApi {
    suspend fun latest(mac: String): SampleRow?

    suspend fun saveSample(row: SampleRow)

    suspend fun saveChange(row: ChangeRow)

    suspend fun deleteBefore(time: Long)
}
