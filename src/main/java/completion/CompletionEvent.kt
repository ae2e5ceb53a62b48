package completion

/** Says that a task finished. */
class CompletionEvent
