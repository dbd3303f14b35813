/*
 * Defines a class with no state; its only constructor takes no arguments.
 */
package app.search.srp.change;

public class SrpChangeState{

    public SrpChangeState() {
        
    }
}
