/*
 * Provides a static factory method that returns a new, stateless instance on each call.
 */
package app.search.srp.refine.factory;

public class SrpRefineFactory {


    public static SrpRefineFactory create() {
        return new SrpRefineFactory();
    }


}
