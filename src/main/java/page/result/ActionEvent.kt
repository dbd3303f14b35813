/*
 * Event that carries a cart component under an action name chosen by the caller.
 */
package page.result

import app.route.event.Event
import page.ultron.parser.CartComponentBase

class ActionEvent(action: String, obj: CartComponentBase) : Event<CartComponentBase>(action, obj)
