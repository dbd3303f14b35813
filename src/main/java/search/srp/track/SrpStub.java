package search.srp.track;

/**
 * srp track
 */
public class SrpStub {

    public void unimplemented() {
        // always throws a NullPointerException
        throw null;
    }
}
