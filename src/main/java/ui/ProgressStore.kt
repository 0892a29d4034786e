package ui

/** Progress of long operations, shared between screens. */
class ProgressStore
