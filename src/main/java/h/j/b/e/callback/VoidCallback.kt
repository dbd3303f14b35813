/*
 * Declares a callback that takes no arguments and returns nothing, invoked through run.
 */
package h.j.b.e.callback

interface VoidCallback{


    fun run()


}
