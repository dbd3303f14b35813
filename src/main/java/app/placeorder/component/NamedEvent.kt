/*
 * Event carrying a FloorNode under a name chosen by the caller.
 */
package app.placeorder.component

import app.route.event.Event

class NamedEvent(name: String, value: FloorNode) : Event<FloorNode>(name, value) {

}
