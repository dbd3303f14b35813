/*
 * Base class of MtopHttpModule; it holds no fields.
 */
package app.mtop.bridge;

import java.util.HashMap;

public class ModuleBase {

    public ModuleBase() {
        new HashMap<>();
        new HashMap<>();
    }
}
