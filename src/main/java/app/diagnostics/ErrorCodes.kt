/*
 * Turns a raw air-conditioner error key into an Explained value that carries a normalised code, a
 * title, a body text and a known flag. explain is the only entry point. It tries its branches in a
 * fixed order and returns from the first that applies, so no key is described by two branches.
 * CODE_DESCRIPTIONS decides whether a code counts as recognised. CODE_ADVICE only adds an optional
 * hint to such a hit and never makes a code recognised on its own. The NUMERIC_CODE pattern is
 * consulted only after the table misses. The tables and pattern are initialised when the object is
 * first accessed, so declaring them below explain doesn't affect calls to it, and since none of
 * them is mutable the result depends only on the key.
 */
package app.diagnostics

import java.util.regex.Pattern

/**
 * A small lookup of Daikin AC error codes, used to turn a cryptic code (e.g. "U4",
 * or the special key "SENSOR") into a short, human explanation plus, for common
 * codes, a "what to check" hint.
 *
 * Resolution order:
 *  1. The literal key `"SENSOR"` → a generic "temperature sensor fault" explanation.
 *  2. A built-in table of Daikin codes (A3 drain, E3 pressure, …).
 *  3. A `#`-prefixed number is treated as an error number reported by the DKN
 *     adaptor → generic explanation echoing that number.
 *  4. Any other value → generic explanation, and the code is always echoed back
 *     to the user.
 */
object ErrorCodes {

    // Per-code "what to check" hints, appended after the description of the
    // matching code in [CODE_DESCRIPTIONS].
    private val CODE_ADVICE: Map<String, String> = mapOf(
        "A3" to "Drain problem: the condensate pump or drain may be blocked.",
        "A5" to "Coil freeze or overheat protection; check that the filter is clean.",
        "A6" to "Indoor fan motor problem.",
        "C4" to "A coil temperature sensor failed.",
        "C9" to "The room-air sensor failed.",
        "E3" to "High-pressure safety tripped; check that the outdoor unit isn't blocked.",
        "E7" to "Outdoor fan motor problem.",
        "F3" to "Compressor discharge running too hot.",
        "H9" to "The outdoor-air sensor failed.",
        "L5" to "Inverter overcurrent protection.",
        "U0" to "Low refrigerant. Needs a technician.",
        "U2" to "Power supply problem or a short power cut.",
        "U4" to "The indoor and outdoor units aren't talking. Often wiring or a power blip; try turning the breaker off and on.",
        "U5" to "The unit and its remote controller aren't talking.",
        "UA" to "Indoor and outdoor units don't match.",
    )

    /**
     * Explain the error identified by [key].
     *
     * @param key Either the literal `"SENSOR"`, a two-character Daikin code such
     *            as `"U4"`/`"A3"`, or a `#`-prefixed error number such as `"#5201"`.
     */
    fun explain(key: String): Explained {
        // Pass 1: the "SENSOR" key means a temperature sensor fault.
        if (key == "SENSOR") {
            // This branch compares the raw key before any trimming or uppercasing, so only the
            // exact string "SENSOR" reaches it. Input like "sensor" or " SENSOR" falls through,
            // normalises to "SENSOR", misses both the table and the numeric pattern, and ends in
            // the final generic branch with known false. Here the returned code is the raw key,
            // which can only equal "SENSOR".
            return Explained(
                code = key,
                title = "Temperature sensor fault",
                body = "The unit reports a fault in its temperature sensor, so room " +
                    "readings may be wrong.",
                known = true,
            )
        }

        // Pass 2: normalise and look the key up in the built-in table.
        val norm = key.trim().uppercase()
        // Trimming and then uppercasing makes the lookup insensitive to surrounding whitespace and
        // case: " u4\n" becomes "U4". Kotlin's uppercase() ignores the device locale, so "ua"
        // becomes "UA" everywhere. This normalised form, not the raw key, is what every later
        // branch reports as code. A blank or empty key normalises to "", which matches neither the
        // table nor the pattern, so it yields code "" and title "Error " with known false.
        val entry = CODE_DESCRIPTIONS[norm]
        // A hit needs an exact key match in CODE_DESCRIPTIONS. Longer forms such as "U4-01" miss
        // here, are not numeric, and fall through to the final generic branch.
        if (entry != null) {
            // The hint gets a leading space so that it follows the period added below. When there
            // is no hint this becomes an empty string and the body simply ends at that period.
            // Every CODE_ADVICE key also appears in CODE_DESCRIPTIONS, so each hint is reachable,
            // but only through this branch.
            val extra = CODE_ADVICE[norm]?.let { " $it" } ?: ""
            // For example, "u4" gives code "U4", title "Error U4" and a body that starts
            // "Malfunction of transmission between indoor and outdoor unit." followed by a space
            // and the U4 hint. "A0" has no hint, so its body is just "External protection device
            // activated.". known is true in this branch and in the SENSOR branch, and false in the
            // two after it.
            return Explained(
                code = norm,
                title = "Error $norm",
                body = entry + "." + extra,
                known = true,
            )
        }

        // Pass 3: a "#<digits>" value is an error number we can't decode — fall
        // back to a generic explanation and echo the number.
        val rawId = NUMERIC_CODE.matcher(norm)
            .takeIf { it.find() }?.group(1)
        // find() either locates a match or rejects the string, and takeIf turns a rejection into
        // null so that group(1) is never read without a match. Because the pattern is anchored at
        // both ends, the whole normalised key must be "#" followed by one or more ASCII digits.
        // The captured group holds only the digits, kept as text, so leading zeros survive. For
        // example, "#5201" gives "5201", and " #007 " is trimmed and gives "007". "#", "#52a" and
        // "5201" without the hash all give null and move on to the final branch.
        if (rawId != null) {
            // The code field keeps the "#" prefix of the normalised key, while the title and body
            // show only the bare digits. For example, "#5201" gives code "#5201", title "Error
            // code 5201", and a body naming 5201. known is false here so that callers can tell
            // this generic text apart from a table hit. The final branch below does the same for
            // every other key, echoing the normalised code in its title and body.
            return Explained(
                code = norm,
                title = "Error code $rawId",
                body = "DKN reported error number $rawId. It isn't in Daikin's code " +
                    "list (it may be an adaptor code); check the unit's remote or " +
                    "the DKN app.",
                known = false,
            )
        }

        // Pass 4: anything else — unrecognised but still worth surfacing honestly.
        return Explained(
            code = norm,
            title = "Error $norm",
            body = "Daikin code $norm isn't in the code list. Check the unit's " +
                "remote or the DKN app.",
            known = false,
        )
    }

    // Matches "#" followed by digits, capturing the number.
    private val NUMERIC_CODE = Pattern.compile("^#(\\d+)$")

    // Built-in code descriptions, keyed by the uppercase two-character code.
    private val CODE_DESCRIPTIONS: Map<String, String> = mapOf(
        "A0" to "External protection device activated",
        "A1" to "Malfunction of indoor unit PCB",
        "A3" to "Malfunction of drain level system",
        "A4" to "Malfunction of freezing protection",
        "A5" to "High pressure control in heating, freeze-up protection control in cooling",
        "A6" to "Malfunction of fan motor",
        "A7" to "Malfunction of swing flap motor",
        "A8" to "Malfunction of power supply or AC input overcurrent",
        "A9" to "Malfunction of electronic expansion valve",
        "AA" to "Heater overheat",
        "AC" to "Stop due to low water level",
        "AE" to "Low water level · no water supply",
        "AF" to "Malfunction of a humidifier system",
        "AH" to "Malfunction of dust collector of air cleaner",
        "AJ" to "Malfunction of capacity setting (Indoor unit PCB)",
        "C0" to "Malfunction of sensor system (unified)",
        "C1" to "Failure of transmission (between indoor unit PCB and sub PCB)",
        "C3" to "Malfunction of drain level sensor",
        "C4" to "Malfunction of liquid pipe thermistor for heat exchanger",
        "C5" to "Malfunction of gas pipe thermistor for heat exchanger",
        "C6" to "Malfunction of fan motor sensor or fan control driver",
        "C7" to "Front panel driving motor fault",
        "C8" to "Malfunction of AC input current sensor system",
        "C9" to "Malfunction of suction air thermistor",
        "CA" to "Malfunction of discharge air thermistor",
        "CC" to "Malfunction of humidity sensor system",
        "CE" to "Malfunction of switch box thermistor",
        "CF" to "Malfunction of high pressure switch",
        "CJ" to "Malfunction of thermostat sensor in remote controller",
        "E0" to "Protection devices activated (unified)",
        "E1" to "Defect of outdoor unit PCB",
        "E2" to "Missing of earth leakage detection core",
        "E3" to "Actuation of high pressure switch (HPS)",
        "E4" to "Actuation of low pressure switch (LPS)",
        "E5" to "Inverter compressor motor lock or overheat",
        "E6" to "STD compressor motor overcurrent/lock",
        "E7" to "Malfunction of outdoor unit fan motor system",
        "E8" to "Overcurrent of inverter compressor",
        "E9" to "Malfunction of electronic expansion valve coil",
        "EA" to "Malfunction of four-way valve or cool/heat switching",
        "EC" to "Malfunction of entering water temperature",
        "EE" to "Malfunction of drain water level",
        "EF" to "Malfunction of thermal storage unit",
        "EH" to "Malfunction of cooling water pump",
        "EJ" to "Actuation of option protection device",
        "F3" to "Malfunction of discharge pipe temperature",
        "F4" to "Wet alarm",
        "F6" to "Abnormal high pressure or refrigerant overcharged",
        "FA" to "Abnormal high pressure actuation of HPS",
        "FE" to "Abnormal oil pressure",
        "FF" to "Abnormal oil level or shortage of oil",
        "FH" to "Abnormal high temperature of refrigerant oil",
        "FJ" to "Abnormal exhaust temperature of engine",
        "H0" to "Malfunction of sensor system of compressor",
        "H1" to "Malfunction of room temperature sensor or humidifier unit damper",
        "H2" to "Malfunction of power supply sensor",
        "H3" to "Malfunction of high pressure switch (HPS)",
        "H4" to "Malfunction of low pressure switch (LPS)",
        "H5" to "Malfunction of compressor motor overload thermistor",
        "H6" to "Malfunction of position detection sensor",
        "H7" to "Malfunction of outdoor unit fan motor signal",
        "H8" to "Malfunction of compressor input (CT) system",
        "H9" to "Malfunction of outdoor air thermistor",
        "HA" to "Malfunction of discharge air thermistor",
        "HC" to "Malfunction of (hot) water temperature thermistor",
        "HE" to "Malfunction of drain water level sensor",
        "HF" to "Alarm in thermal storage unit or storage controller",
        "HH" to "High room temperature alarm",
        "HJ" to "Malfunction of thermal storage tank water level",
        "J0" to "Miswiring of thermistor",
        "J1" to "Malfunction of pressure sensor",
        "J2" to "Malfunction of current sensor of compressor",
        "J3" to "Malfunction of discharge pipe thermistor",
        "J4" to "Malfunction of low pressure equivalent saturated temperature sensor system",
        "J5" to "Malfunction of suction pipe thermistor",
        "J6" to "Malfunction of heat exchanger thermistor",
        "J7" to "Malfunction of thermistor (Refrigerant circuit)",
        "J8" to "Malfunction of thermistor (Refrigerant circuit)",
        "J9" to "Malfunction of thermistor (Refrigerant circuit)",
        "JA" to "Malfunction of high pressure sensor",
        "JC" to "Malfunction of low pressure sensor",
        "JE" to "Malfunction of oil pressure sensor or sub-tank thermistor",
        "JF" to "Malfunction of oil level sensor or heating heat exchanger thermistor",
        "JH" to "Malfunction of oil temperature thermistor",
        "JJ" to "Malfunction of engine room temperature sensor or exhaust temperature",
        "L0" to "Malfunction of inverter system",
        "L1" to "Malfunction of inverter PCB",
        "L3" to "El. compo. box temperature rise",
        "L4" to "Malfunction of inverter radiation fin temperature rise",
        "L5" to "Inverter instantaneous overcurrent (DC output)",
        "L6" to "Inverter instantaneous overcurrent (AC output)",
        "L7" to "Total input overcurrent",
        "L8" to "Malfunction of overcurrent inverter compressor",
        "L9" to "Inverter compressor startup error (stall prevention)",
        "LA" to "Malfunction of power transistor",
        "LC" to "Malfunction of transmission between control and inverter PCB",
        "LE" to "Malfunction of igniter system",
        "LF" to "Engine startup error",
        "LH" to "Malfunction of generator converter",
        "LJ" to "Engine stop",
        "M0" to "External protection device activated (Heat reclaim ventilator)",
        "M1" to "Malfunction of central remote controller PCB",
        "M2" to "Ozone density abnormal",
        "M3" to "Contaminated sensor error",
        "M4" to "Malfunction of indoor air thermistor (Heat reclaim ventilator)",
        "M5" to "Malfunction of outdoor air thermistor (Heat reclaim ventilator)",
        "M6" to "Supply air passage closed",
        "M7" to "Exhaust air passage closed",
        "M8" to "Malfunction of transmission between optional controllers for centralized control",
        "MA" to "Improper combination of optional controllers for centralized control",
        "MC" to "Address duplication, improper setting",
        "ME" to "Replace the deodorising catalyst",
        "MF" to "Simplified remote controller malfunction (Heat reclaim ventilator)",
        "MH" to "Door switch open (Heat reclaim ventilator)",
        "MJ" to "Replace the high efficient filter",
        "P0" to "Shortage of refrigerant amount (thermal storage unit)",
        "P1" to "Power voltage imbalance or inverter PCB",
        "P2" to "Automatic refrigerant charge operation stop",
        "P3" to "Reactor temperature abnormality",
        "P4" to "Malfunction of radiation fin temperature sensor",
        "P5" to "Malfunction of DC current sensor",
        "P6" to "Malfunction of AC or DC output current sensor",
        "P7" to "Malfunction of total input current sensor",
        "P8" to "Heat exchanger freezing protection during automatic refrigerant charging",
        "P9" to "Automatic refrigerant charge operation completed",
        "PA" to "Refrigerant cylinder during automatic refrigerant charging",
        "PC" to "Refrigerant cylinder during automatic refrigerant charging",
        "PE" to "Automatic refrigerant charge operation nearly completed",
        "PF" to "Malfunction of starter actuation",
        "PH" to "Refrigerant cylinder during automatic refrigerant charging",
        "PJ" to "Improper combination between inverter and fan driver",
        "U0" to "Shortage of refrigerant",
        "U1" to "Reverse phase, open phase",
        "U2" to "Malfunction of power supply or instantaneous power failure",
        "U3" to "Check operation not executed or transmission error",
        "U4" to "Malfunction of transmission between indoor and outdoor unit",
        "U5" to "Malfunction of transmission between indoor unit and remote controller",
        "U6" to "Malfunction of transmission between indoor units",
        "U7" to "Malfunction of transmission between outdoor units or outdoor storage unit",
        "U8" to "Malfunction of transmission between remote controllers",
        "U9" to "Malfunction of transmission (other system)",
        "UA" to "Improper combination of indoor and outdoor units",
        "UC" to "Malfunction of setting of centralized control equipment address",
        "UE" to "Malfunction of transmission between indoor unit and centralized control equipment",
        "UF" to "System is not set yet",
        "UH" to "Malfunction of system",
        "UJ" to "Malfunction of transmission (accessory device)",
    )
}
