// Stand-in for the analytics SDK (Avo / Amplitude) that the app reports its events to. It sends
// nothing over the network: it records each event in memory so the app runs and its events can be
// read back.
package analytics

object AnalyticsSdk {

    class Event(val name: String, val properties: Map<String, Any?>)

    private val recorded = mutableListOf<Event>()

    @JvmStatic
    fun track(name: String, properties: Map<String, Any?> = emptyMap()) {
        synchronized(recorded) { recorded.add(Event(name, properties)) }
    }

    @JvmStatic
    fun events(): List<Event> = synchronized(recorded) { recorded.toList() }

    @JvmStatic
    fun clear() {
        synchronized(recorded) { recorded.clear() }
    }
}
