/*
 * Event that carries a cart component under the fixed name checkout.
 */
package page.result

import app.route.event.Event
import page.ultron.parser.CartComponentBase

class CheckoutEvent(obj: CartComponentBase) : Event<CartComponentBase>("checkout", obj)
