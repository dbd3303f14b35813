/*
 * Mutable holder for a single integer status code.
 */
package floor.recovery;

public class StatusHolder {

    public int status;

    public StatusHolder(int status, String desc) {
        this.status = status;
    }
}
