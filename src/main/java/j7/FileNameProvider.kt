package j7

/** Names the files that keys are exported to. */
object FileNameProvider
