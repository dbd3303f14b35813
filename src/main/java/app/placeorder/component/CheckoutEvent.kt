/*
 * Event named "checkout" carrying the FloorNode it concerns.
 */
package app.placeorder.component

import app.route.event.Event

class CheckoutEvent(value: FloorNode) : Event<FloorNode>("checkout", value) {
}
