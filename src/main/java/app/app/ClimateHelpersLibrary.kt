/*
 * Gathers several unrelated static helpers under one abstract class: a base for stepping through
 * text positions, Firebase messaging delivery reporting, EditorInfo extras for input methods,
 * Compose UI for an app logo, a login screen and a provider host, plus time-unit conversion, paint
 * setup, map chunking and Firebase component registration. Subclasses supply next and previous,
 * and the interface methods b, c, e and f are all answered from those two. exportDeliveryMetrics
 * runs hasAnalyticsFlag and logAnalyticsEvent first and then isExportToBigQueryEnabled, before it
 * turns the intent's extras into an event for a transport. loginScreen draws appLogo and keeps its
 * shield icon in the shared shieldIcon field, providerHost gets its host from rememberHostState,
 * and setInitialSurroundingText writes its result through putSurroundingText.
 */
package app.app

// The library part of ClimateHelpers.kt (merged by R8 into the same class): a text-position
// iterator, FCM analytics, WorkManager, EditorInfoCompat, Room, kotlin.time and Firebase component
// code, and the compiler output of appLogo / loginScreen. Left out of the build (see README).

abstract class ExceptionsKt : d1.d_2 {

    /**
     * Subclasses return the position after index, or -1 when there is none; e treats -1 as the
     * only "no step" value.
     */
    abstract fun next(index: Int): Int

    /**
     * Mirror of next: the position before index, or -1 when there is none, which f checks for.
     */
    abstract fun previous(index: Int): Int

    abstract fun write(data: ByteArray, offset: Int, length: Int)

    /**
     * Passes straight through to previous, with none of the look-ahead that f adds.
     */
    override fun b(index: Int): Int = previous(index)

    /**
     * Passes straight through to next, so c can return a final position that e would refuse.
     */
    override fun c(index: Int): Int = next(index)

    // Only steps forward when the step after that exists as well.
    override fun e(index: Int): Int {
        val step = next(index)
        if (step == -1) return -1
        // Example: with positions 0, 5 and 9, where next(5) is 9 and next(9) is -1, e(0) gives 5,
        // but e(5) gives -1 even though 9 exists, because nothing follows 9.
        if (next(step) == -1) return -1
        return step
    }

    // Only steps back when the step before that exists as well.
    override fun f(index: Int): Int {
        val step = previous(index)
        if (step == -1) return -1
        // Same check backwards: with previous(9) = 5, previous(5) = 0 and previous(0) = -1, f(9)
        // gives 5 while f(5) gives -1.
        if (previous(step) == -1) return -1
        return step
    }

    companion object {
        @JvmStatic
        fun goAsync(receiver: BroadcastReceiver, context: CoroutineContext, block: (Any?, Any?) -> Any?) {
            // The scope comes from the given context combined with a value from U5.D_2.e(), so the
            // caller decides which context the block runs in.
            val scope = U5.D_2.c(g1.b_2.n(U5.D_2.e(), context))
            // BroadcastReceiver.goAsync has to be called while onReceive is still running; the
            // pending result it returns keeps the broadcast open after onReceive returns, and it
            // is handed to the launched work together with the scope.
            val result = receiver.goAsync()
            U5.D_2.z(scope, null, null, X1.B_2(block, scope, result, null), 3)
        }

        // Maps a single-bit type flag to its index.
        @JvmStatic
        fun typeIndex(type: Int): Int {
            // Only single powers of two from 1 to 512 are accepted, and each maps to its bit
            // position: 64 gives 6. A combined flag such as 3, or 0, falls to the exception.
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
            }
        }

        @JvmStatic
        fun launchOperation(tracer: P2.w_2, label: String, executor: Z2.g_2, block: () -> Unit): P2.B_2 {
            // The task and the returned P2.B_2 hold the same state instance, so callers see the
            // state through the result as well as the future.
            val state = androidx.lifecycle.z_2(0)
            val future = w5.A_2.k(P2.C_2(executor, tracer, label, block, state))
            return P2.B_2(state, future)
        }

        @JvmStatic
        fun exportDeliveryMetrics(intent: Intent?) {
            // This runs before the null and direct-boot checks, but hasAnalyticsFlag itself
            // returns false for those intents, so they log nothing here either.
            if (hasAnalyticsFlag(intent)) {
                logAnalyticsEvent("_nr", intent?.extras)
            }
            // Direct-boot deliveries and null intents are not exported; only the analytics step
            // above may have run for them.
            if (intent == null || intent.action == "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT") return
            if (!isExportToBigQueryEnabled()) return

            // The transport factory is read from FirebaseMessaging.m; when it is null, the export
            // stops with an error log and no event is built.
            val transportFactory = FirebaseMessaging.m.get() as c3.e_2?
            if (transportFactory == null) {
                Log.e("FirebaseMessaging", "TransportFactory is null. Skip exporting message delivery metrics to Big Query")
                return
            }

            // A missing extras bundle is replaced by an empty one, so every lookup below falls
            // back to its default.
            val extras = intent.extras ?: Bundle.EMPTY
            // TTL: an Int is used as it is, and a String is parsed, so "3600" gives 3600 while
            // "abc" logs a warning and gives 0; any other type, or a missing key, also gives 0.
            val ttl = when (val ttlValue = extras.get("google.ttl")) {
                is Int -> ttlValue
                is String -> try {
                    ttlValue.toInt()
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Invalid TTL: $ttlValue")
                    0
                }
                else -> 0
            }
            var to = extras.getString("google.to")
            // An empty or missing "google.to" is filled by a lookup that Tasks.await finishes on
            // the calling thread.
            if (TextUtils.isEmpty(to)) {
                try {
                    val firebaseApp = e4.g_2.d()
                    to = Tasks.await((firebaseApp.b(H4.e_2::class.java) as H4.d_2).c()) as String?
                } catch (e: ExecutionException) {
                    // These wrapped failures are thrown before the try block around sending, so
                    // they reach the caller instead of being logged.
                    throw RuntimeException(e)
                } catch (e: InterruptedException) {
                    throw RuntimeException(e)
                }
            }
            val app = e4.g_2.d()
            app.a()
            val packageName = app.a.packageName
            // The extras decide between DISPLAY_NOTIFICATION and DATA_MESSAGE through Q4.c_2.v;
            // logAnalyticsEvent uses the same test to choose "display" or "data".
            val messageType = if (Q4.c_2.v(extras)) P4.b_2.DISPLAY_NOTIFICATION else P4.b_2.DATA_MESSAGE
            var priorityString = extras.getString("google.delivered_priority")
            // "google.delivered_priority" takes precedence. Only when it is absent does
            // priority_reduced = "1" force 2, and otherwise "google.priority" is read; "high"
            // gives 1, "normal" gives 2, and anything else or nothing gives 0.
            val messagePriority = run {
                if (priorityString == null) {
                    if ("1" == extras.getString("google.priority_reduced")) {
                        return@run 2
                    }
                    priorityString = extras.getString("google.priority")
                }
                when (priorityString) {
                    "high" -> 1
                    "normal" -> 2
                    else -> 0
                }
            }
            // Example: delivered priority "high" gives 1, which maps to 10; no delivered priority
            // but priority_reduced "1" gives 2, which maps to 5.
            val priority = when (messagePriority) {
                2 -> 5
                1 -> 10
                else -> 0
            }
            // "message_id" is the fallback key, and a message id that is still null becomes ""
            // when the event is built.
            var messageId = extras.getString("google.message_id")
            if (messageId == null) {
                messageId = extras.getString("message_id")
            }
            var topic = extras.getString("from")
            // Only sender values starting with "/topics/" count as a topic: "/topics/news" is kept
            // whole, while a plain number becomes "".
            if (topic == null || !topic.startsWith("/topics/")) {
                topic = null
            }
            val topicName = topic ?: ""
            // Collapse key, composer label and composer category are all sent as "" when absent,
            // never as null.
            var collapseKey = extras.getString("collapse_key")
            if (collapseKey == null) {
                collapseKey = ""
            }
            var composerLabel = extras.getString("google.c.a.m_l")
            if (composerLabel == null) {
                composerLabel = ""
            }
            var composerCategory = extras.getString("google.c.a.c_l")
            if (composerCategory == null) {
                composerCategory = ""
            }
            // Project number, in order: the "google.c.sender.id" extra, then options.e, then the
            // app id. A parse failure in either of the first two only logs a warning and moves on
            // to the next source.
            val parsedNumber = run {
                if (extras.containsKey("google.c.sender.id")) {
                    try {
                        return@run java.lang.Long.parseLong(extras.getString("google.c.sender.id"))
                    } catch (e: NumberFormatException) {
                        Log.w("FirebaseMessaging", "error parsing project number", e)
                    }
                }
                val firebaseApp = e4.g_2.d()
                firebaseApp.a()
                val options = firebaseApp.c
                val gcmSenderId = options.e
                if (gcmSenderId != null) {
                    try {
                        return@run gcmSenderId.toLong()
                    } catch (e: NumberFormatException) {
                        Log.w("FirebaseMessaging", "error parsing sender ID", e)
                    }
                }
                firebaseApp.a()
                val appId = options.b
                // An app id without the "1:" prefix is parsed whole; with the prefix, the second
                // colon-separated field is used, so "1:1234:android:abc" gives 1234, and an empty
                // field gives 0.
                if (!appId.startsWith("1:")) {
                    try {
                        appId.toLong()
                    } catch (e: NumberFormatException) {
                        Log.w("FirebaseMessaging", "error parsing app ID", e)
                        0L
                    }
                } else {
                    val parts = appId.split(":")
                    if (parts.size >= 2) {
                        val number = parts[1]
                        if (number.isNotEmpty()) {
                            try {
                                number.toLong()
                            } catch (e: NumberFormatException) {
                                Log.w("FirebaseMessaging", "error parsing app ID", e)
                                0L
                            }
                        } else {
                            0L
                        }
                    } else {
                        0L
                    }
                }
            }
            // Zero and negative results both become 0, so a sender id of "-5" is exported as 0.
            val projectNumber = if (parsedNumber > 0L) parsedNumber else 0L
            // The constructor takes its arguments by position, so this order has to match P4.d_2:
            // number, id, recipient, type, package, collapse key, priority, TTL, topic, label,
            // category.
            val exportedEvent = P4.d_2(
                projectNumber,
                messageId ?: "",
                to,
                messageType,
                packageName,
                collapseKey,
                priority,
                ttl,
                topicName,
                composerLabel,
                composerCategory
            )

            try {
                // The fixed number is used only when the intent carries no "google.product_id"
                // extra.
                val productId: Int = intent.getIntExtra("google.product_id", 111881503)
                val productData = c3.b_2(productId)
                val encoding = c3.c_2("proto")
                val transformer = C4.t_2(12)
                val factory = transportFactory as f3.n_2
                val supported = factory.a
                // An unsupported "proto" encoding throws IllegalArgumentException, which is a
                // RuntimeException, so the catch below turns it into a warning and nothing is
                // sent.
                if (!supported.contains(encoding)) {
                    throw IllegalArgumentException(
                        String.format(
                            "%s is not supported byt this factory. Supported encodings are: %s.",
                            encoding,
                            supported
                        )
                    )
                }
                // The transport is built from the factory's own fields together with the proto
                // encoding and transformer, and the event is wrapped with the product data before
                // it is sent.
                val transport = Y2.v_2(factory.b, encoding, transformer, factory.c)
                transport.G(c3.a_2(P4.e_2(exportedEvent), productData))
            } catch (e: RuntimeException) {
                // Any runtime failure while sending is only logged, so the caller never sees an
                // export error from this block.
                Log.w("FirebaseMessaging", "Failed to send big query analytics payload.", e)
            }
        }

        @JvmStatic
        fun logAnalyticsEvent(eventName: String, extras: Bundle?) {
            try {
                // This call is used only as a probe: an IllegalStateException means no default app
                // exists, and nothing is logged to analytics.
                e4.g_2.d()
            } catch (ex: IllegalStateException) {
                Log.e("FirebaseMessaging", "Default FirebaseApp has not been initialized. Skip logging event to GA.")
                return
            }
            // Null extras become an empty bundle, so every lookup below returns null and no keys
            // are copied.
            val bundle = extras ?: Bundle()
            val data = Bundle()
            // Campaign id and name are copied even when empty, whereas label and channel on the
            // next lines are copied only when non-empty.
            bundle.getString("google.c.a.c_id")?.let { data.putString("_nmid", it) }
            bundle.getString("google.c.a.c_l")?.let { data.putString("_nmn", it) }
            bundle.getString("google.c.a.m_l")?.let { if (it.isNotEmpty()) data.putString("label", it) }
            bundle.getString("google.c.a.m_c")?.let { if (it.isNotEmpty()) data.putString("message_channel", it) }
            // The topic goes in only when the sender starts with "/topics/", the same rule
            // exportDeliveryMetrics uses.
            bundle.getString("from")?.let { topic -> if (topic.startsWith("/topics/")) topic else null }?.let { data.putString("_nt", it) }
            // The timestamp has to fit in an Int; an 11-digit value fails toInt, so it is only
            // logged and left out of the bundle.
            bundle.getString("google.c.a.ts")?.let { ts ->
                try {
                    data.putInt("_nmt", ts.toInt())
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e)
                }
            }
            // use_device_time is parsed the same way, and only when its key is present.
            val udt = if (bundle.containsKey("google.c.a.udt")) bundle.getString("google.c.a.udt") else null
            udt?.let { s ->
                try {
                    data.putInt("_ndt", s.toInt())
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e)
                }
            }
            // The message kind is added only for the "_nr" and "_nf" events; every other event
            // name is logged without it.
            val messageKind = if (Q4.c_2.v(bundle)) "display" else "data"
            if ("_nr" == eventName || "_nf" == eventName) {
                data.putString("_nmc", messageKind)
            }
            // The full payload is written to logcat only when DEBUG is loggable for the
            // "FirebaseMessaging" tag.
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Logging to scion event=$eventName scionPayload=$data")
            }
            if (e4.g_2.d().b(f4.a_2::class.java) != null) {
                throw ClassCastException()
            }
            // Reached only when the component lookup returns null; the bundle built above is then
            // dropped after this warning.
            Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing")
        }

        // Passes the map to [action] in chunks of at most 999 entries.
        @JvmStatic
        fun forEachChunk(map: HashMap<Any, Any?>, action: (HashMap<Any, Any?>) -> Unit) {
            // The same HashMap is handed to action every time and cleared right after each call,
            // so action must copy any entries it wants to keep. Example: 2000 entries give calls
            // with 999, 999 and 2 entries, and an empty map gives no call at all.
            val chunk = HashMap<Any, Any?>(999)
            var count = 0
            for (key in map.keys) {
                chunk[key] = map[key]
                count++
                if (count == 999) {
                    action(chunk)
                    chunk.clear()
                    count = 0
                }
            }
            if (count > 0) {
                action(chunk)
            }
        }

        // Stores the text around the selection, trimmed to at most 2048 chars and left out for password fields.
        @JvmStatic
        fun setInitialSurroundingText(info: EditorInfo, text: CharSequence) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 30) {
                // From API 30 the work is handed to F1.d_2.j, and none of the trimming below runs.
                F1.d_2.j(info, text)
                return
            }
            if (sdk >= 30) {
                F1.d_2.j(info, text)
                return
            }
            // The selection is ordered first, so a backwards selection with start 10 and end 4 is
            // handled as 4..10.
            val start = if (info.initialSelStart > info.initialSelEnd) info.initialSelEnd else info.initialSelStart
            val end = if (info.initialSelStart > info.initialSelEnd) info.initialSelStart else info.initialSelEnd
            val length = text.length
            // A negative start, such as -1 when there is no selection, or an end past the text
            // stores null text with offsets 0 and 0.
            if (start < 0 || end > length) {
                putSurroundingText(info, null, 0, 0)
                return
            }
            // The low 12 bits hold the input class and its variation, so a text password field
            // (class 1 plus variation 128) gives 129 and is blanked.
            val variation = info.inputType and 0xfff
            if (variation == 129 || variation == 225 || variation == 18) {
                putSurroundingText(info, null, 0, 0)
                return
            }
            // Text of up to 2048 chars is stored whole, with the selection offsets unchanged.
            if (length <= 2048) {
                putSurroundingText(info, text, start, end)
                return
            }
            // Worked example: length 5000 with selection 3000..3100 keeps all 100 chars, budget is
            // 1948, and 80% of it is 1558. That gives after = min(1900, 390) = 390, before = 1558
            // and from = 1442.
            val selectionLength = end - start
            // A selection longer than 1024 chars is dropped: the slices before and after it are
            // joined, and the selection collapses to one point at before.
            val keptSelection = if (selectionLength > 1024) 0 else selectionLength
            val afterAvailable = text.length - end
            val budget = 2048 - keptSelection
            var after = Math.min(afterAvailable, budget - Math.min(start, (budget * 0.8).toInt()))
            var before = Math.min(start, budget - after)
            var from = start - before
            // If the cut starts on the second half of a surrogate pair, one char is dropped so no
            // broken pair is sent; before shrinks to match so the offsets stay right.
            if (Character.isLowSurrogate(text[from])) {
                from++
                before--
            }
            // Likewise, if the last char kept is the first half of a pair, the window ends one
            // char earlier.
            if (Character.isHighSurrogate(text[end + after - 1])) {
                after--
            }
            val newEnd = before + keptSelection
            val total = newEnd + after
            // When the selection is kept, one slice covers everything: in the example that is 1442
            // up to 1442 + 2048 = 3490, which equals end + after.
            val trimmed = if (keptSelection != selectionLength) {
                TextUtils.concat(text.subSequence(from, from + before), text.subSequence(end, after + end))
            } else {
                text.subSequence(from, total + from)
            }
            // The offsets are relative to the trimmed text, so the example stores head 1558 and
            // end 1658.
            putSurroundingText(info, trimmed, before, newEnd)
        }

        @JvmStatic
        fun setStylusHandwritingEnabled(info: EditorInfo, enabled: Boolean) {
            if (Build.VERSION.SDK_INT >= 35) {
                // On API 35 and above the value also goes through H1.a_2.a; the extras flag below
                // is written on every API level.
                H1.a_2.a(info, enabled)
            }
            if (info.extras == null) {
                info.extras = Bundle()
            }
            info.extras.putBoolean("androidx.core.view.inputmethod.EditorInfoCompat.STYLUS_HANDWRITING_ENABLED", enabled)
        }

        /**
         * Creates extras when they are missing, so it works on a fresh EditorInfo; non-null text
         * is stored as a new SpannableStringBuilder built from it.
         */
        @JvmStatic
        fun putSurroundingText(info: EditorInfo, text: CharSequence?, head: Int, end: Int) {
            if (info.extras == null) {
                info.extras = Bundle()
            }
            val builder = if (text != null) SpannableStringBuilder(text) else null
            info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", builder)
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", head)
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", end)
        }

        @JvmStatic
        fun hasAnalyticsFlag(intent: Intent?): Boolean {
            // True only for a non-null intent whose action is not direct boot, whose extras exist,
            // and whose "google.c.a.e" is exactly "1".
            if (intent != null && "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" != intent.action) {
                val extras = intent.extras ?: return false
                return "1" == extras.getString("google.c.a.e")
            }
            return false
        }

        @JvmStatic
        fun boundsInWindow(coordinates: O0.u_2): v0.c_2 {
            // Offsets pack two floats into one Long: the raw bits of the first go in the high 32
            // bits, the second in the low 32.
            val bounds = O0.x_2.e(coordinates, true)
            val topLeft = coordinates.i(bounds.d())
            val bottomRight = coordinates.i(
                (bounds.c_3.toRawBits().toLong() shl 32) or (bounds.d.toRawBits().toLong() and 0xffffffffL)
            )
            // Unpacks both converted offsets into four floats: the first offset's pair, then the
            // second offset's pair, each taken high half first.
            return v0.c_2(
                Float.fromBits((topLeft shr 32).toInt()),
                Float.fromBits((topLeft and 0xffffffffL).toInt()),
                Float.fromBits((bottomRight shr 32).toInt()),
                Float.fromBits((bottomRight and 0xffffffffL).toInt())
            )
        }

        @JvmStatic
        fun appLogo(modifier: p0.q_2, composer: Z.I_2, changed: Int) {
            composer.b0(-1233738345)
            // When the low two bits of changed equal 2 and composer.B() is true, only composer.S()
            // runs and nothing is emitted.
            if ((changed and 3) == 2 && composer.B()) {
                composer.S()
            } else {
                val corner = C.c_2(30f)
                // The same 30f corner is used for all four corners, and the gradient below is
                // drawn inside that clipped shape.
                val clipped = t0.g_2.b(modifier, C.e_2(corner, corner, corner, corner))
                val gradientColors = listOf(
                    w0.t_2(w0.A_2.d(4280250347L)),
                    w0.t_2(w0.A_2.d(4280465648L)),
                    w0.t_2(w0.A_2.d(4294091805L)),
                    w0.t_2(w0.A_2.d(4294077213L))
                )
                val background = o.z_2.d(clipped, w0.F_2(gradientColors, null, 0L, 9187343241974906880L, 0))
                val boxPolicy = v.p_2.d(p0.b_2.e, false)
                val boxHash = composer.T.hashCode()
                val boxLocals = composer.m()
                val boxModifier = p0.a_2.c(composer, background)
                val nodeFactory = Q0.f_2.b
                // Each node is opened with d0 and then either created through nodeFactory, when
                // composer.S is set, or reused through n0; after that its policy, locals, key hash
                // and modifier are applied.
                composer.d0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                val setMeasurePolicy = Q0.f_2.f
                Z.q_2.D(setMeasurePolicy, composer, boxPolicy)
                val setLocalMap = Q0.f_2.e
                Z.q_2.D(setLocalMap, composer, boxLocals)
                val setKeyHash = Q0.f_2.g
                Z.q_2.D(setKeyHash, composer, boxHash)
                val reuseCheck = Q0.f_2.h
                Z.q_2.z(composer, reuseCheck)
                val setModifier = Q0.f_2.d
                Z.q_2.D(setModifier, composer, boxModifier)
                val plain = p0.n_2.a
                val rowPolicy = v.s0_2.a(v.j_2.a, p0.b_2.s, composer, 0)
                val rowHash = composer.T.hashCode()
                val rowLocals = composer.m()
                val rowModifier = p0.a_2.c(composer, plain)
                composer.d0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                Z.q_2.D(setMeasurePolicy, composer, rowPolicy)
                Z.q_2.D(setLocalMap, composer, rowLocals)
                c.a_2.r(rowHash, composer, setKeyHash, composer, reuseCheck)
                Z.q_2.D(setModifier, composer, rowModifier)
                val icon = getAcUnitIcon()
                val iconSize = 38f
                val white = w0.t_2.c
                // Both icons share the 38f size and the white tint, and sit side by side in the
                // row.
                T.w1_2.a(icon, null, v.x0_2.h(plain, iconSize), white, composer, 3504, 0)
                T.w1_2.a(T4.u_2.u(), null, v.x0_2.h(plain, iconSize), white, composer, 3504, 0)
                // The two q(true) calls close the row and then the box, the reverse of the order
                // in which they were opened.
                composer.q(true)
                composer.q(true)
            }
            // When composer.s() returns a scope, a T.I4_2 built from the same modifier and changed
            // is stored in its d field.
            val scope = composer.s()
            if (scope != null) {
                scope.d = T.I4_2(modifier, changed, 1)
            }
        }

        @JvmStatic
        fun loginScreen(
            busy: Boolean,
            error: String?,
            message: String?,
            onLogin: (String, String) -> Unit,
            onForgot: (String) -> Unit,
            initialEmail: String?,
            composer: Z.I_2,
            changed: Int
        ) {
            composer.b0(184962956)
            // Each parameter adds one of two bits: the higher one when the composer reports a
            // change, the lower one otherwise. busy uses 4 or 2, error 32 or 16, and so on up to
            // initialEmail with 131072 or 65536.
            val dirty = changed or (if (composer.h(busy)) 4 else 2) or (if (composer.g(error)) 32 else 16) or
                (if (composer.g(message)) 256 else 128) or (if (composer.i(onLogin)) 2048 else 1024) or
                (if (composer.i(onForgot)) 16384 else 8192) or (if (composer.g(initialEmail)) 131072 else 65536)
            // The mask picks bit 0 and every lower "unchanged" bit. Example: if error changed, 32
            // is set instead of 16, the comparison fails, and the screen is rebuilt instead of
            // skipped.
            if ((dirty and 0x12493) == 74898 && composer.B()) {
                composer.S()
            } else {
                composer.Z(5004770)
                // Checks the change bit of initialEmail, so a new initial email replaces the
                // stored initializer for the email field.
                val initialEmailChanged = (dirty and 0x70000) == 131072
                var emailInit = composer.M()
                val empty = Z.k_2.a
                // Each Z/q(false) pair wraps one cached slot: the value read by M is reused unless
                // its inputs changed or the slot still holds the Z.k_2.a marker, and otherwise a
                // new value is stored with k0.
                if (initialEmailChanged || emailInit === empty) {
                    emailInit = Z4.V0_2(initialEmail, 3)
                    composer.k0(emailInit)
                }
                composer.q(false)
                val email = m0.k_2.d(arrayOf<Any?>(), emailInit as Function0<*>, composer, 0) as Z.b0_2
                composer.Z(1849434622)
                var passwordInit = composer.M()
                // The password initializer depends on no parameter, so it is built only once, when
                // its slot is empty.
                if (passwordInit === empty) {
                    passwordInit = X4.r0_2(16)
                    composer.k0(passwordInit)
                }
                composer.q(false)
                val password = m0.k_2.d(arrayOf<Any?>(), passwordInit as Function0<*>, composer, 48) as Z.b0_2
                composer.Z(1849434622)
                var visibleHolder = composer.M()
                if (visibleHolder === empty) {
                    // Password visibility starts as false and keeps its holder in the slot from
                    // then on.
                    visibleHolder = Z.q_2.v(false)
                    composer.k0(visibleHolder)
                }
                val passwordVisible = visibleHolder as Z.b0_2
                composer.q(false)
                val themeLocal = T.S1_2.b
                val colors = (composer.k(themeLocal) as T.O1_2).a
                val plain = p0.n_2.a
                val fillMax = v.x0_2.c
                // The background gradient runs from colors.c_3 to colors.n between 0 and 1400.
                val background = o.z_2.d(
                    fillMax,
                    w0.L_2.b(listOf(w0.t_2(colors.c_3), w0.t_2(colors.n)), 0.0F, 1400.0F, 10)
                )
                val boxPolicy = v.p_2.d(p0.b_2.a, false)
                val boxHash = composer.T.hashCode()
                val boxLocals = composer.m()
                val boxModifier = p0.a_2.c(composer, background)
                val nodeFactory = Q0.f_2.b
                composer.d0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                val setMeasurePolicy = Q0.f_2.f
                Z.q_2.D(setMeasurePolicy, composer, boxPolicy)
                val setLocalMap = Q0.f_2.e
                Z.q_2.D(setLocalMap, composer, boxLocals)
                val setKeyHash = Q0.f_2.g
                Z.q_2.D(setKeyHash, composer, boxHash)
                val reuseCheck = Q0.f_2.h
                Z.q_2.z(composer, reuseCheck)
                val setModifier = Q0.f_2.d
                Z.q_2.D(setModifier, composer, boxModifier)
                val columnModifier = v.c_2.z(
                    o.z_2.o(v.c_2.G(v.c_2.G(fillMax, v.c_2.d), v.c_2.f), o.z_2.n(composer), true),
                    28f,
                    0.0F,
                    2
                )
                val centered = p0.b_2.w
                val columnPolicy = v.v_2.a(v.j_2.c, centered, composer, 48)
                val columnHash = composer.T.hashCode()
                val columnLocals = composer.m()
                val columnNodeModifier = p0.a_2.c(composer, columnModifier)
                composer.d0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                Z.q_2.D(setMeasurePolicy, composer, columnPolicy)
                Z.q_2.D(setLocalMap, composer, columnLocals)
                c.a_2.r(columnHash, composer, setKeyHash, composer, reuseCheck)
                Z.q_2.D(setModifier, composer, columnNodeModifier)
                v.c_2.h(composer, v.x0_2.d(plain, 72f))
                // The logo is drawn at 96f, below a 72f spacer and above the title.
                appLogo(v.x0_2.h(plain, 96f), composer, 6)
                v.c_2.h(composer, v.x0_2.d(plain, 24f))
                T.o4.b(
                    "Climate", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    (composer.k(themeLocal) as T.O1_2).b.c, composer, 6, 0, 131070
                )
                v.c_2.h(composer, v.x0_2.d(plain, 8f))
                val subtitleStyle = (composer.k(themeLocal) as T.O1_2).b.j
                val subtitleAlign = m1.k_2(3)
                T.o4.b(
                    "Sign in with your DKN Cloud account", null, colors.s, 0L, null, 0L, subtitleAlign, 0L, 0, false,
                    0, 0, subtitleStyle, composer, 6, 0, 130042
                )
                v.c_2.h(composer, v.x0_2.d(plain, 36f))
                val emailValue = email.value as String
                val emailOptions = E.o0_2(6, 6, 115)
                val emailShape = C.g_2.a(16f)
                val emailModifier = v.x0_2.c(plain, 1.0F)
                // Both fields and the forgot button are disabled while busy, even though they stay
                // on screen.
                val enabled = !busy
                composer.Z(5004770)
                val emailStateChanged = composer.g(email)
                var onEmailChange = composer.M()
                // The change handler is rebuilt only when the email state object itself changes,
                // not when its text changes.
                if (emailStateChanged || onEmailChange === empty) {
                    onEmailChange = E.s_2(email, 16)
                    composer.k0(onEmailChange)
                }
                composer.q(false)
                T.J2_2.a(
                    emailValue, onEmailChange as Function1<*, *>, emailModifier, enabled, null, e5.o0_2.a, e5.o0_2.b,
                    null, null, emailOptions, null, true, 0, 0, emailShape, null, composer,
                    102236544, 12779520, 6127280
                )
                v.c_2.h(composer, v.x0_2.d(plain, 12f))
                val passwordValue = password.value as String
                // A visible password uses g1.F_2.a; a hidden one gets a new g1.r_2 on each pass
                // through here.
                val transformation: g1.G_2 = if (passwordVisible.value as Boolean) g1.F_2.a else g1.r_2()
                val passwordOptions = E.o0_2(7, 2, 115)
                composer.Z(-1746271574)
                val fieldsChanged = composer.g(email) or composer.g(password)
                val onLoginBits = dirty and 0x1c00
                // The keyboard done action is rebuilt when either field state changes or when the
                // onLogin bit reports a change.
                val doneChanged = fieldsChanged or (onLoginBits == 2048)
                var onDone = composer.M()
                if (doneChanged || onDone === empty) {
                    onDone = E.n_2(onLogin, email, password, 18)
                    composer.k0(onDone)
                }
                composer.q(false)
                val keyboardActions = E.n0_2(onDone as Function1<*, *>, null, 61)
                val passwordShape = C.g_2.a(16f)
                val passwordModifier = v.x0_2.c(plain, 1.0F)
                composer.Z(5004770)
                val passwordStateChanged = composer.g(password)
                var onPasswordChange = composer.M()
                if (passwordStateChanged || onPasswordChange === empty) {
                    onPasswordChange = E.s_2(password, 17)
                    composer.k0(onPasswordChange)
                }
                composer.q(false)
                val passwordLabel = e5.o0_2.c
                val passwordPlaceholder = e5.o0_2.d
                // The trailing toggle reads and flips passwordVisible, which in turn picks the
                // transformation above.
                val visibilityToggle = j0.e_2.e(-1295451422, X4.A0_2(passwordVisible, 4), composer)
                T.J2_2.a(
                    passwordValue, onPasswordChange as Function1<*, *>, passwordModifier, enabled, null,
                    passwordLabel, passwordPlaceholder, visibilityToggle, transformation, passwordOptions,
                    keyboardActions, true, 0, 0, passwordShape, null, composer, 907542912, 12779520, 6044848
                )
                composer.Z(2083159612)
                // The group around this block is opened and closed whether or not error is null,
                // so the slot layout stays the same in both cases.
                if (error != null) {
                    v.c_2.h(composer, v.x0_2.d(plain, 12f))
                    val errorShape = C.g_2.a(14f)
                    val errorModifier = v.x0_2.c(plain, 1.0F)
                    val errorContent = j0.e_2.e(-54204646, X4.O0_2(5, colors, error), composer)
                    T.f4_2.a(errorModifier, errorShape, colors.y, 0L, 0.0F, 0.0F, errorContent, composer, 12582918, 120)
                }
                composer.q(false)
                composer.Z(2083178462)
                if (message != null) {
                    v.c_2.h(composer, v.x0_2.d(plain, 12f))
                    val messageStyle = (composer.k(themeLocal) as T.O1_2).b.k
                    val messageAlign = m1.k_2(3)
                    T.o4.b(
                        message, null, colors.a, 0L, null, 0L, messageAlign, 0L, 0, false, 0, 0, messageStyle,
                        composer, (dirty shr 6) and 0xe, 0, 130042
                    )
                }
                composer.q(false)
                v.c_2.h(composer, v.x0_2.d(plain, 24f))
                // Submitting needs a non-blank email and at least one password char: an email of
                // spaces keeps the button off, while a password of one space is accepted.
                val canSubmit = !busy && !(email.value as String).isBlank() && (password.value as String).length > 0
                val buttonModifier = v.x0_2.d(v.x0_2.c(plain, 1.0F), 56f)
                val buttonShape = C.g_2.a(18f)
                composer.Z(-1746271574)
                val onLoginChanged = onLoginBits == 2048
                // The click handler captures both field states and onLogin, so it is rebuilt
                // whenever any of them changes.
                val clickChanged = composer.g(email) or onLoginChanged or composer.g(password)
                var onClick = composer.M()
                if (clickChanged || onClick === empty) {
                    onClick = A.g_2(onLogin, email, password, 13)
                    composer.k0(onClick)
                }
                composer.q(false)
                e5.o1_2.a(
                    onClick as Function0<*>, buttonModifier, canSubmit, buttonShape, null, null, null,
                    j0.e_2.e(1554865440, e5.m_2(busy, colors, 1), composer), composer, 805306416, 496
                )
                composer.Z(-1633490746)
                // Checks the change bit of onForgot; the handler also captures the email state so
                // the callback can receive the address.
                val onForgotChanged = (dirty and 0xe000) == 16384
                val forgotChanged = composer.g(email) or onForgotChanged
                var onForgotClick = composer.M()
                if (forgotChanged || onForgotClick === empty) {
                    onForgotClick = e5.G_2(onForgot, email, 1)
                    composer.k0(onForgotClick)
                }
                composer.q(false)
                // The forgot link depends only on busy; an empty email does not disable it.
                e5.o1_2.d(onForgotClick as Function0<*>, null, enabled, null, null, null, e5.o0_2.e, composer, 805306368, 506)
                v.c_2.h(composer, v.x0_2.d(plain, 32f))
                val rowAlignment = p0.b_2.t
                val rowPolicy = v.s0_2.a(v.j_2.a, rowAlignment, composer, 48)
                val rowHash = composer.T.hashCode()
                val rowLocals = composer.m()
                val rowModifier = p0.a_2.c(composer, plain)
                composer.d0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.n0()
                }
                Z.q_2.D(setMeasurePolicy, composer, rowPolicy)
                Z.q_2.D(setLocalMap, composer, rowLocals)
                c.a_2.r(rowHash, composer, setKeyHash, composer, reuseCheck)
                Z.q_2.D(setModifier, composer, rowModifier)
                // The shield vector is built on the first call and kept in the shared shieldIcon
                // field, so later passes skip the path commands.
                var shield = shieldIcon
                if (shield == null) {
                    val builder = D0.f_2("Rounded.Shield", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96)
                    val fill = w0.T_2(w0.t_2.b)
                    val path = D0.h_2(0)
                    path.i(11.3F, 2.26F)
                    path.h(-6.0F, 2.25F)
                    path.c(4.52F, 4.81F, 4.0F, 5.55F, 4.0F, 6.39F)
                    path.m(4.7F)
                    path.d(0.0F, 4.83F, 3.13F, 9.37F, 7.43F, 10.75F)
                    path.d(0.37F, 0.12F, 0.77F, 0.12F, 1.14F, 0.0F)
                    path.d(4.3F, -1.38F, 7.43F, -5.91F, 7.43F, -10.75F)
                    path.m(-4.7F)
                    path.d(0.0F, -0.83F, -0.52F, -1.58F, -1.3F, -1.87F)
                    path.h(-6.0F, -2.25F)
                    path.c(12.25F, 2.09F, 11.75F, 2.09F, 11.3F, 2.26F)
                    path.b()
                    D0.f_2.a(builder, path.b, fill, 14336)
                    shield = builder.b()
                    shieldIcon = shield
                }
                T.w1_2.a(shield, null, v.x0_2.h(plain, 16f), colors.s, composer, 432, 0)
                v.c_2.h(composer, v.x0_2.l(plain, 6f))
                val noteStyle = (composer.k(themeLocal) as T.O1_2).b.l
                T.o4.b(
                    "Your password goes only to dkncloudna.com and is stored encrypted on this phone.", null,
                    colors.s, 0L, null, 0L, null, 0L, 0, false, 0, 0, noteStyle, composer, 6, 0, 131066
                )
                // These three q(true) calls close the row, then the column, then the box; the
                // spacer between them still belongs to the column.
                composer.q(true)
                v.c_2.h(composer, v.x0_2.d(plain, 20f))
                composer.q(true)
                composer.q(true)
            }
            val scope = composer.s()
            if (scope != null) {
                // The stored e5.r_2 gets the original arguments and the raw changed value, not
                // dirty.
                scope.d = e5.r_2(busy, error, message, onLogin, onForgot, initialEmail, changed)
            }
        }

        @JvmStatic
        fun providerHost(modifier: p0.q_2, local: Z.v_2, content: j0.d_2, composer: Z.I_2, changed: Int) {
            val defaultContent = J.k_2.a
            composer.b0(-714464401)
            // Bits are worked out only for parameters whose slot in changed is 0; a non-zero slot
            // is taken from the caller without asking the composer.
            var dirty = if ((changed and 6) == 0) {
                (if (composer.g(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(local)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                // defaultContent is not a parameter, yet it is still tracked in the 0x180 slot, as
                // if it were one.
                dirty = dirty or (if (composer.i(defaultContent)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.i(content)) 2048 else 1024)
            }
            // The second argument is false only when every lower "unchanged" bit is set and bit 0
            // is clear; if composer.P then returns false, only composer.S() runs.
            if (composer.P(dirty and 1, (dirty and 0x493) != 1170)) {
                var holder = composer.M()
                // The holder is created once, with null and the Z.d_2.d policy, and the same
                // holder is reused on every later pass.
                if (holder === Z.k_2.a) {
                    val policy = Z.d_2.d
                    val created = Z.k0_2(null, policy)
                    composer.k0(created)
                    holder = created
                }
                val state = holder as Z.b0_2
                // Shifting by 6 moves the defaultContent bits down into rememberHostState's 0xe
                // slot, so 256 arrives as 4.
                val host = rememberHostState(defaultContent, composer, (dirty shr 6) and 0xe)
                Z.q_2.a(local.a(host), j0.e_2.e(274270255, L.e_2(modifier, state, content, host), composer), composer, 56)
            } else {
                composer.S()
            }
            val scope = composer.s()
            if (scope != null) {
                scope.d = E.d1_2(changed, 2, modifier, local, content)
            }
        }

        @JvmStatic
        fun rememberHostState(content: j0.d_2, composer: Z.I_2, changed: Int): L.d_2 {
            // Cases for the slot bits: 0 lets composer.g decide; 2 counts as unchanged; 4 counts
            // as changed without asking; 8 makes the XOR 14, so the composer is asked again.
            val contentChanged = ((changed and 0xe) xor 6) > 4 && composer.g(content) || (changed and 6) == 4
            var holder = composer.M()
            val empty = Z.k_2.a
            if (contentChanged || holder === empty) {
                // A new L.d_2 replaces the stored host only on a change or on the first call;
                // otherwise the same instance is returned.
                holder = L.d_2(content)
                composer.k0(holder)
            }
            val host = holder as L.d_2
            val hostChanged = composer.g(host)
            var effect = composer.M()
            // The effect lambda is keyed to the host instance, so a new host also gets a new
            // effect.
            if (hostChanged || effect === empty) {
                effect = D.w_2(host, 7)
                composer.k0(effect)
            }
            Z.q_2.c(host, effect as Function1<*, *>, composer)
            return host
        }

        // Bits in [mask] select the defaults for the mode and the filter.
        @JvmStatic
        fun setupPaint(paint: w0.f_2, mode: Int, filter: BlurMaskFilter?, mask: Int): w0.f_2 {
            val black = w0.t_2.b
            // Example: mask 6 gives mode 3 and a null filter while keeping style 1; mask 8 only
            // changes style to 0. The color is black every time.
            val resolvedMode = if ((mask and 2) != 0) 3 else mode
            val resolvedFilter = if ((mask and 4) != 0) null else filter
            val style = if ((mask and 8) != 0) 0 else 1
            paint.e(black)
            paint.d(resolvedMode)
            paint.m(style)
            // The filter is set on the Paint returned by w0.A_2.q; a null filter clears any mask
            // filter already there.
            w0.A_2.q(paint).setMaskFilter(resolvedFilter)
            return paint
        }

        @JvmStatic
        fun convertDuration(value: Double, sourceUnit: S5.c_2, targetUnit: S5.c_2): Double {
            val target = targetUnit.a
            val source = sourceUnit.a
            // factory is how many target units fit in one source unit. Seconds to milliseconds
            // gives 1000, so 1.5 becomes 1500.0.
            val factor = target.convert(1L, source)
            if (factor > 0L) {
                return value * factor
            }
            // Reached when factor is 0 because the target unit is coarser: 1500 milliseconds to
            // seconds divides by 1000 and gives 1.5, so no fraction is lost.
            return value / source.convert(1L, target)
        }

        @JvmStatic
        fun convertTimeLong(value: Long, sourceUnit: S5.c_2, targetUnit: S5.c_2): Long {
            // Result follows the long convert of the target unit, so any rounding or clamping is
            // whatever that method does.
            return targetUnit.a.convert(value, sourceUnit.a)
        }

        @JvmStatic
        fun convertUnits(value: Long, sourceUnit: S5.c_2, targetUnit: S5.c_2): Long {
            return targetUnit.a.convert(value, sourceUnit.a)
        }

        @JvmStatic
        fun versionComponent(name: String, version: String): k4.b_2 {
            // The version object is built here once, and the factory below wraps that same
            // instance.
            val libraryVersion = Q4.a_2(name, version)
            val builder = k4.b_2.a(Q4.a_2::class.java)
            builder.e = 1
            builder.f = C4.B_2(libraryVersion, 12)
            return builder.b()
        }

        @JvmStatic
        fun isExportToBigQueryEnabled(): Boolean {
            try {
                e4.g_2.d()
            } catch (e: IllegalStateException) {
                Log.i("FirebaseMessaging", "FirebaseApp has not being initialized. Device might be in direct boot mode. Skip exporting delivery metrics to Big Query")
                return false
            }
            val firebaseApp = e4.g_2.d()
            firebaseApp.a()
            val context = firebaseApp.a
            val store = context.getSharedPreferences("com.google.firebase.messaging", 0)
            // A stored preference wins over the manifest value, even when it is false.
            if (store.contains("export_to_big_query")) {
                return store.getBoolean("export_to_big_query", false)
            }
            try {
                // A null package manager or null meta-data skips this check and ends at false.
                val applicationInfo = context.packageManager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    val metadata = applicationInfo.metaData
                    if (metadata != null && metadata.containsKey("delivery_metrics_exported_to_big_query_enabled")) {
                        return applicationInfo.metaData.getBoolean("delivery_metrics_exported_to_big_query_enabled", false)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Missing package info counts as disabled.
            }
            return false
        }

        @JvmStatic
        fun logFirestoreMessage(level: Int, tag: String, format: String, vararg args: Any?) {
            // Only levels for which Q1.i_2.b gives at least 1 get through: 1 goes to Log.w, and 2
            // throws.
            if (Q1.i_2.b(level) >= 1) {
                val message = "(25.1.4) [" + tag + "]: " + String.format(format, *args)
                when (Q1.i_2.b(level)) {
                    0 -> Log.i("Firestore", message)
                    1 -> Log.w("Firestore", message)
                    2 -> throw IllegalStateException("Trying to log something on level NONE")
                }
            }
        }

        @JvmStatic
        fun objectsEqual(first: Any?, second: Any?): Boolean {
            // Same reference, including two nulls, is equal; a null first argument never equals a
            // non-null second, and otherwise first.equals(second) decides.
            return first === second || (first != null && first == second)
        }

        @JvmStatic
        fun contextVersionComponent(name: String, extractor: C4.t_2): k4.b_2 {
            val builder = k4.b_2.a(Q4.a_2::class.java)
            builder.e = 1
            // Unlike versionComponent, this declares a dependency on Context and gives the factory
            // the name and extractor instead of a ready version object.
            builder.a(k4.h_2.b(Context::class.java))
            builder.f = C4.y_2(5, name, extractor)
            return builder.b()
        }

    }
}
