/*
 * Declares a component type based on BaseComponent with no members of its own.
 */
package app.search.srp.refine.component;

import com.welteria.module.search.impl.srp.model.component.BaseComponent;

public class SrpRefineComponent extends BaseComponent {
}
