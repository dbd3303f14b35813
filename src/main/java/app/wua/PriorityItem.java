package app.wua;

public class PriorityItem implements Comparable<PriorityItem> {
    public boolean accs = false;
    public String name;
    public String value;
    public int priority;

    public PriorityItem(String name, String value, int priority, String root) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        // accs is true only for an exact "accs" root; null or any other value gives false.
        if ("accs".equals(root)) {
            this.accs = true;
        } else {
            this.accs = false;
        }
    }

    @Override
    public String toString() {
        return this.name + ":" + this.accs;
    }

    @Override
    public int compareTo(PriorityItem o) {
        // Subtracting this from o sorts higher priorities first.
        return o.priority - this.priority;
    }
}
