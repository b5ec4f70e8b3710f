package callback

/** The action a dialog button runs (RunnableClickListener holds it as a Runnable). */
fun interface ClickCallback : Runnable
