/*
 * Event that carries a cart component under a name chosen by the caller.
 */
package page.result

import app.route.event.Event
import page.ultron.parser.CartComponentBase

class NamedEvent(name: String, obj: CartComponentBase) : Event<CartComponentBase>(name, obj)
